/*
 * Reads a media .nfo XML file with a pull parser into a movie, show, season or episode record.
 * parseFile walks the XML events and hands each start tag to the current handler. A handler may
 * return a child handler for a nested element; that child is pushed on a stack and stays current
 * until an end tag it accepts, and then the previous handler is popped back. RootParser picks the
 * info parser from the root element name. Each info parser fills its record while reading and, at
 * its own end tag, onFinish turns names into loader ids, guesses the data type, picks ratings and
 * fills fallbacks; toResult then wraps the record in an NfoParseResult. Relative image paths are
 * resolved against the nfo folder or, for season files, the folder above it.
 */
package nfo;

import com.selnolia.poster.scrap.scrape.nfo.NfoParseException;
import com.selnolia.poster.scrap.scrape.nfo.NfoXmlParser;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.Xml;

import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.VideoOfAggregation;
import com.selnolia.poster.scrap.scrape.match.CertificationManager;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.scrap.loader.CastLoader;
import app.scrap.loader.CrewLoader;
import app.scrap.loader.GenreLoader;
import app.scrap.loader.LoaderCache;
import app.scrap.loader.VideoLoader;

import org.garrotec.tool.Toolc;
import org.selmeza.certification.Certification;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of every handler in the parse stack. parse receives each start tag that arrives while the
 * handler is current and may return a child handler to push. endParse receives each end tag and
 * returns true when the handler is done and must be popped.
 */
public abstract class NfoParser {
    /**
     * Called on a START_TAG event. An implementation that reads element text with nextText leaves
     * the pull parser on that element's END_TAG, and the loop then steps over it with next(), so
     * endParse never sees end tags of elements consumed that way. Returning null keeps this
     * handler current.
     */
    public abstract NfoParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException, NumberFormatException, NfoParseException;
    /**
     * Gets the name of every END_TAG reached while this handler is current; true makes parseFile
     * pop back to the previous handler.
     */
    public abstract boolean endParse(String tag);

    /**
     * Returns the handler that is current at END_DOCUMENT. It returns null for a cloud drive path
     * (the absolute path is lowercased before the check), for a file that cannot be opened, for an
     * XML error raised by next(), or for any exception from a handler other than the three that
     * are caught per element.
     */
    static NfoParser parseFile(File nfo) {
        if (ScrapTool.isCloudDrivePath(nfo.getAbsolutePath().toLowerCase())) {
            return null;
        }
        // Holds the handlers below the current one, with RootParser at the bottom. Because
        // RootParser.endParse always returns false, a pop only happens while a pushed handler is
        // current, so the stack is never popped empty.
        Stack<NfoParser> stack = null;
        NfoParser parser = new RootParser();
        InputStream is = null;
        try {
            // The stream is opened inside try so an opening failure also yields null and an opened
            // stream is closed in finally; setInput is given UTF-8 as the encoding for the stream.
            stack = new Stack<>();
            is = new FileInputStream(nfo);
            //创建xml解析器
            XmlPullParser parser_xml = Xml.newPullParser();
            //设置参数
            parser_xml.setInput(is, "UTF-8");
            int event_type = parser_xml.getEventType();//获取解析到哪一个元素
            while (event_type != XmlPullParser.END_DOCUMENT) {
                switch (event_type) {
                    case XmlPullParser.START_TAG: {
                        // XML, number and IO errors inside one element are logged and skipped, and
                        // parsing goes on with the next event. NfoParseException and runtime exceptions
                        // are not caught here. They reach the outer catch and the whole file
                        // yields null.
                        try {
                            // A parser returned for a nested tag takes over until its end tag
                            NfoParser next = parser.parse(parser_xml, nfo);
                            // The current handler is saved before switching so the matching end
                            // tag can restore it. Example:
                            // <movie><actor><name>A</name></actor></movie> pushes RootParser when
                            // MovieParser takes over, then pushes MovieParser when the actor
                            // handler takes over; <name> is read by nextText; </actor> pops back
                            // to MovieParser and </movie> pops back to RootParser.
                            if (next != null) {
                                stack.add(parser);
                                parser = next;
                            }
                        } catch (org.xmlpull.v1.XmlPullParserException e) {
                            // 格式错误
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            //格式错误
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        // An end tag the current handler does not accept is ignored, for example
                        // the end of a child element whose text was never read.
                        if (parser.endParse(parser_xml.getName())) {
                            parser = stack.pop();
                        }
                        break;
                    }
                    default:
                        break;
                }
                // An XML error thrown here is outside the per-element catch, so it ends the whole
                // file with null.
                event_type = parser_xml.next();//获取解析到哪一个元素
            }
            // When every pushed handler has been closed by its own end tag, this is the RootParser
            // holding the info parser.
            return parser;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    // Runs on every path out of try, including the return of the result above.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Builds a crew entry from a <director> element. Without attributes, the element text is the
     * name and the data type is 1000. With attributes, the data type starts at -1 and each known
     * attribute fills a field; source, together with mid, then decides the type and which id
     * receives mid. nextText is read last and moves the pull parser onto the element's END_TAG,
     * which the main loop then steps over.
     */
    private static CrewInfo parseDirector(XmlPullParser parser) throws IOException, XmlPullParserException {
        CrewInfo director = new CrewInfo();
        // The job defaults to Director and is replaced when a job attribute is present.
        director.setJob("Director");
        if (parser.getAttributeCount() == 0) {
            director.setDataType(1000);
            director.setName(parser.nextText());
            return director;
        }
        director.setDataType(-1);
        // mid and source are collected first and applied after the loop, because the attributes
        // may come in any order.
        String mid =null, source = null;
        int t = 0;
        while (t < parser.getAttributeCount()) {
            String key = parser.getAttributeName(t);
            String value = parser.getAttributeValue(t);
            switch (key) {
                case "mid":
                    mid = value;
                    break;
                case "source":
                    source = value;
                    break;
                case "job":
                    director.setJob(value);
                    break;
                case "name":
                    director.setName(value);
                    break;
                case "department":
                    director.setDepartment(value);
                    break;
                case "gender":
                    // A gender that is not an integer becomes 0 instead of aborting the element.
                    director.setGender(parseIntOrZero(value));
                    break;
                case "creditId":
                    director.setCreditId(value);
                    break;
                case "thumb":
                    director.setProfilePath(value);
                    break;
                case "belong":
                    director.setBelong(value);
                    break;
                // Only the exact value "1" counts as adult; any other value sets false.
                case "adult":
                    director.setAdult("1".equals(value));
                    break;
            }
            t++;
        }
        // Without a source attribute, the data type stays -1 and mid is not stored anywhere.
        if(source != null) {
            switch (source) {
                case "imdb":
                    director.setDataType(3);
                    director.setCreditId(mid);
                    break;
                case "douban":
                    director.setDataType(1);
                    director.setDId(mid);
                    break;
                case "mtime":
                    director.setDataType(4);
                    director.setCreditId(mid);
                    break;
                case "tvdb":
                    director.setDataType(12);
                    director.setCreditId(mid);
                    break;
                // Any other source, including tmdb, stores mid as the tmdb id, and a missing or
                // non-numeric mid gives 0. For example, source="tmdb" mid="525" sets data type 0
                // and tmdb id 525.
                default:
                    director.setDataType(0);
                    director.setTmdbId(parseIntOrZero(mid));
                    break;
            }
        }
        // The element text is set after the attributes, so it takes the place of a name attribute.
        director.setName(parser.nextText());
        return director;
    }
    /**
     * Used where a bad number should not abort the element: null, empty text or "12a" all give 0
     * instead of throwing.
     */
    private static int parseIntOrZero(String string) {
        try {
            return Integer.parseInt(string);
        } catch (Exception e) {
            return 0;
        }
    }
    /**
     * Bottom of the handler stack in parseFile. It keeps the info parser it created so the result
     * can be taken after parsing has ended.
     */
    public static class RootParser extends NfoParser {
        /**
         * Stays null until a supported root element has been seen.
         */
        private InfoParser info = null;

        /**
         * Only ever sees the root element, because the info parser it returns handles everything
         * below. An unknown root aborts the file through the NfoParseException.
         */
        public NfoParser parse(XmlPullParser parser, File nfo) throws NfoParseException {
            // Each supported root creates a fresh info parser whose tag equals the root name, so
            // the root's end tag both runs that parser's onFinish and pops it.
            switch (parser.getName()) {
                case "movie":
                    info = new MovieParser();
                    break;
                case "tvshow":
                    info = new TvShowParser("tvshow");
                    break;
                case "episodedetails":
                    info = new EpisodeParser();
                    break;
                case "season":
                    info = new SeasonParser("season");
                    break;
                default:
                    throw new NfoParseException("Unsupported xml format!");
            }
            return info;
        }

        /**
         * Returning false keeps this handler from ever being popped, so parseFile never pops an
         * empty stack.
         */
        public boolean endParse(String tag) {
            return false;
        }

        public InfoParser getInfo() {
            return info;
        }

        /**
         * Fields filled in the info parser's onFinish, such as loader ids, fallbacks and ratings,
         * are only present once the root end tag has been reached.
         */
        public NfoParseResult getResult() {
            return info == null ? null : info.toResult();
        }
    }

    /**
     * Collects a <movie> document. Single-value fields go straight into the MovieInfo. Repeated
     * elements such as genres, countries, directors, actors, ratings, images, tags and trailers
     * are gathered in lists and turned into record fields in onFinish at </movie>.
     */
    public static class MovieParser extends InfoParser{

        private final MovieInfo movie = new MovieInfo();
        private final List<String> genres = new ArrayList<>();
        private final List<String> countries = new ArrayList<>();
        private final List<CrewInfo> directors = new ArrayList<>();
        /**
         * One entry per <rating> inside <ratings>, in document order. The order matters when
         * neither a default rating nor a source match is found, because the first entry is then
         * used.
         */
        private final List<RatingParser> ratings = new ArrayList<>();
        private final List<ActorParser> actors = new ArrayList<>();
        /**
         * Poster candidates from <thumb> elements; the first one is only used when <art><poster>
         * left the poster unset.
         */
        private final List<String> posters = new ArrayList<>();
        private final List<String> backdrops = new ArrayList<>();
        private final List<String> logos = new ArrayList<>();
        /**
         * Images for the movie set, taken from thumbs with aspect set.poster and set.fanart, and
         * applied to the collection in buildCollection.
         */
        private final List<String> setPosters = new ArrayList<>();
        private final List<String> setBackdrops = new ArrayList<>();
        private final List<VideoOfAggregation> trailers = new ArrayList<>();
        /**
         * Raw text of <userrating> and <id>, kept until onFinish: userRating becomes the vote
         * fallback, and remoteId is matched against the data type.
         */
        private String userRating,remoteId;
        /**
         * Updated on each parse call so that parseArt, which gets no file argument, can resolve
         * relative paths.
         */
        private File nfoFile;
        /**
         * Created at <set>. A second <set> replaces it, so only the last collection is returned.
         */
        private CollectionParser collectionParser = null;
        private final List<String> tags = new ArrayList<>();
        public MovieParser() {
            super("movie");
        }


        /**
         * Dispatches each child start tag of <movie>. Most cases read the text with nextText and
         * return null. fanart, fileinfo, actor, set, art, ratings and resume return a handler that
         * takes the nested elements until its end tag.
         */
        public NfoParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException, NfoParseException {
            this.nfoFile = nfo;
            switch (parser.getName()) {
                case "tagline":
                    movie.setTagLine(parser.nextText());
                    break;
                case "title":
                    // Any failure to read the title, such as child elements inside it, becomes an
                    // NfoParseException, and the whole file is rejected.
                    try {
                        movie.setTitle(parser.nextText());
                    } catch (Exception e) {
                        throw new NfoParseException("Not find title", e);
                    }
                    break;
                case "originaltitle":
                    movie.setOriginalTitle(parser.nextText());
                    break;
                case "sorttitle":
                    movie.setSortTitle(parser.nextText());
                    break;
                case "userrating":
                    userRating = parser.nextText();
                    break;
                case "year":
                    // year only fills an empty release date, while premiered always overwrites it,
                    // so premiered wins in either order.
                    if(movie.getReleaseDate() == null)
                        movie.setReleaseDate(parser.nextText());
                    break;
                case "premiered":
                    movie.setReleaseDate(parser.nextText());
                    break;
                case "outline":
                    // outline only fills an empty overview, while plot always replaces it.
                    if(movie.getOverview() == null)
                        movie.setOverview(parser.nextText());
                    break;
                case "plot": {
                    String plot = parser.nextText();
                    if(plot!=null) movie.setOverview(plot);
                    break;
                }
                case "runtime":
                    // A non-numeric runtime throws NumberFormatException; parseFile logs it and
                    // goes on with the next tag, leaving the runtime unset.
                    movie.setRuntime(Integer.parseInt(parser.nextText()));
                    break;
                case "thumb":
                    parseArt(parser);
                    break;
                case "fanart":
                    // While fanartParser is current, every child start tag inside <fanart> has its
                    // text added to backdrops as written, without path resolution.
                    return fanartParser;
                case "mpaa":
                    movie.setCertification(parser.nextText());
                    break;
                case "tag":
                    tags.add(parser.nextText());
                    break;
                case "fileinfo":
                    // Returning a handler whose parse does nothing skips everything inside
                    // <fileinfo> until its end tag.
                    return fileInfoParser;
                case "country":
                    countries.add(parser.nextText());
                    break;
                case "genre":
                    genres.add(parser.nextText());
                    break;
                case "director":
                    // Directors are kept as CrewInfo objects and only turned into ids in onFinish.
                    directors.add(parseDirector(parser));
                    break;
                case "actor": {
                    // The actor handler is added to the list before it has read anything. It fills
                    // itself from the nested elements, and onFinish converts all actors together.
                    ActorParser actor = new ActorParser();
                    actors.add(actor);
                    return actor;
                }
                case "set":
                    collectionParser = new CollectionParser();
                    return collectionParser;
                case "api": {
                    // Only tmdb, douban and imdb set a data type (1, 2 and 3). Other text leaves
                    // the type at 0, and onFinish then guesses one from the image host.
                    String api = parser.nextText();
                    switch (api) {
                        case "tmdb":
                            movie.setDataType(1);
                            break;
                        case "douban":
                            movie.setDataType(2);
                            break;
                        case "imdb":
                            movie.setDataType(3);
                            break;
                    }
                    break;
                }
                case "art":
                    return artParser;
                case "ratings":
                    return ratingsParser;
                case "trailer":
                    // Called directly instead of being pushed. It reads the attributes and the
                    // text in one step, so the trailer's END_TAG is stepped over and never needs
                    // handling.
                    trailerParser.parse(parser, nfo);
                    break;
                case "uniqueid":
                    // Only the first type attribute counts. An element without one is left unread,
                    // and this parser ignores its end tag.
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        final String key = parser.getAttributeName(i);
                        if ("type".equals(key)) {
                            String id = parser.getAttributeValue(i);
                            switch (id) {
                                case "tmdb", "themoviedb": {
                                    // A non-numeric tmdb id throws, and parseFile's catch skips
                                    // the element.
                                    movie.setTmdbId(Integer.parseInt(parser.nextText()));
                                    break;
                                }
                                case "imdb": {
                                    movie.setImdbId(parser.nextText());
                                    break;
                                }
                                case "douban": {
                                    movie.setDoubanId(parser.nextText());
                                    break;
                                }
                                default: {
                                    // Any other type still reads the text and keeps it as the imdb
                                    // id when it looks like tt followed by digits, such as
                                    // tt1234567.
                                    String text = parser.nextText();
                                    if (text.matches("tt\\d+")) {
                                        movie.setImdbId(text);
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                case "id":
                    // Its meaning depends on the data type, so it is stored raw and resolved in
                    // onFinish.
                    remoteId = parser.nextText();
                    break;
                case "resume":
                    return resumeParser;
                default:
                    break;
            }
            return null;
        }

        /**
         * Current between <ratings> and </ratings>. Each <rating> start tag is first passed to a
         * new RatingParser so it reads the name and default attributes. That parser is then pushed
         * to read value and votes until </rating>.
         */
        private final NfoParser ratingsParser = new TagParser("ratings") {
            @Override
            public NfoParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                if("rating".equals(parser.getName())) {
                    RatingParser rating = new RatingParser();
                    rating.parse(parser, nfo);
                    ratings.add(rating);
                    return rating;
                }
                return null;
            }

        };
        private final NfoParser fanartParser = new TagParser("fanart") {
            @Override
            public NfoParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                backdrops.add(parser.nextText());
                return null;
            }
        };
        // Skips the content of <fileinfo>
        private final NfoParser fileInfoParser = new TagParser("fileinfo") {
            @Override
            public NfoParser parse(XmlPullParser parser, File nfo) {
                return null;
            }
        };
        // Skips the content of <resume>
        private final NfoParser resumeParser = new TagParser("resume") {
            @Override
            public NfoParser parse(XmlPullParser parser, File nfo) {
                return null;
            }
        };
        /**
         * Direct <art> children fanart and poster set the movie's backdrop and poster at once,
         * resolved against the nfo folder. onFinish keeps them over the thumb and fanart lists.
         */
        private final NfoParser artParser = new TagParser("art") {
            @Override
            public NfoParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                switch (parser.getName()) {
                    case "fanart": {
                        String path = margeLocalPath(parser, nfo);
                        movie.setBackdropPath(path);
                        break;
                    }
                    case "poster": {
                        String path = margeLocalPath(parser, nfo);
                        movie.setPosterPath(path);
                        break;
                    }
                }
                return null;
            }
        };
        // Reads one <trailer> element: its attributes describe the video, its text is the url
        private final NfoParser trailerParser = new TagParser("art") {
            @Override
            public NfoParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                VideoOfAggregation trailer = new VideoOfAggregation();
                trailer.setType("Trailer");
                // A size or duration that is not an integer throws before the trailer is added, so
                // parseFile skips the whole trailer.
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    final String attr_key = parser.getAttributeName(i);
                    final String attr_value = parser.getAttributeValue(i);
                    switch (attr_key) {
                        case "id" -> trailer.setMid(attr_value);
                        case "source" -> trailer.setApi(toSourceType(attr_value));
                        case "name" -> trailer.setName(attr_value);
                        case "site" -> trailer.setSite(attr_value);
                        case "key" -> trailer.setKey(attr_value);
                        case "size" -> trailer.setSize(Integer.parseInt(attr_value));
                        case "duration" -> trailer.setDuration(Integer.parseInt(attr_value));
                        case "date" -> trailer.setDate(attr_value);
                        case "language" -> trailer.setLanguage(attr_value);
                        case "region" -> trailer.setRegion(attr_value);
                        case "thumb" -> {
                            String image = attr_value;
                            if (!image.startsWith("http")) {
                                // Resolved like margeLocalPath.
                                image = NfoXmlParser.resolveLocalPath(nfo.getParent(), image);
                            }
                            trailer.setImage(image);
                        }
                    }
                }
                // Empty text leaves the url unset; the trailer is still added with its attribute
                // fields.
                String url = parser.nextText();
                if (!TextUtils.isEmpty(url)) {
                    trailer.setUrl(url);
                }

                trailers.add(trailer);
                return null;
            }
        };

        /**
         * Maps a source name to a number: tmdb 1, douban 2, imdb 3, mtime 4, and tvdb 13 or 12
         * depending on TheaterConfig.IS_USE_TVDB_V4. Any other name gives 0.
         */
        private int toSourceType(final String source) {
            switch (source) {
                case "douban": {
                    return 2;
                }
                case "tmdb": {
                    return 1;
                }
                case "imdb": {
                    return 3;
                }
                case "mtime": {
                    return 4;
                }
                case "tvdb": {
                    return TheaterConfig.IS_USE_TVDB_V4 ? 13 : 12;
                }
            }
            return 0;
        }

        // Resolves a relative image path against the folder of the nfo file
        private String margeLocalPath(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
            String path = parser.nextText();
            if (path != null) {
                try {
                    if (!path.startsWith("http")) {
                        // An absolute path keeps only the part from the last '/', appended to the
                        // nfo folder; a relative one is resolved in the nfo folder. For example,
                        // nfo "/m/A/movie.nfo" with "img/poster.jpg" gives "/m/A/img/poster.jpg".
                        // The "http" check also matches https.
                        path = NfoXmlParser.resolveLocalPath(nfo.getParent(), path);
                    }
                } catch (Exception e) {
                    // A failure while resolving is only logged, and the raw text is returned
                    // instead.
                    e.printStackTrace();
                }
            }
            return path;
        }

        /**
         * Handles a <thumb> directly under <movie>, reading only the first aspect attribute.
         * set.poster, set.fanart, poster and clearlogo go to their lists after path resolution. A
         * thumb with another aspect, such as banner, is not read at all. One without an aspect is
         * added to posters as written, without resolving it against the nfo folder.
         */
        private void parseArt(XmlPullParser parser) throws IOException, XmlPullParserException {
            String aspect = null;
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                final String attr_key = parser.getAttributeName(i);
                if ("aspect".equals(attr_key)) {
                    aspect = parser.getAttributeValue(i);
                    break;
                }
            }
            if (aspect != null) {
                switch (aspect) {
                    case "set.poster": {
                        String path = margeLocalPath(parser, nfoFile);
                        setPosters.add(path);
                        break;
                    }
                    case "set.fanart": {
                        String path = margeLocalPath(parser, nfoFile);
                        setBackdrops.add(path);
                        break;
                    }
                    case "poster": {
                        String path = margeLocalPath(parser, nfoFile);
                        posters.add(path);
                        break;
                    }
                    case "clearlogo": {
                        String path = margeLocalPath(parser, nfoFile);
                        logos.add(path);
                        break;
                    }
                }
            } else {
                posters.add(parser.nextText());
            }
        }

        /**
         * Returns null when there was no <set>. Otherwise the first set.poster and set.fanart
         * thumbs become the collection images, applied to the object held by the collection
         * parser.
         */
        private MovieCollection buildCollection() {
            if (collectionParser != null) {
                MovieCollection collection = collectionParser.get();
                if (!setPosters.isEmpty()) {
                    collection.setPosterPath(setPosters.get(0));
                }
                if (!setBackdrops.isEmpty()) {
                    collection.setBackdropPath(setBackdrops.get(0));
                }
                return collection;
            }
            return null;
        }

        /**
         * Runs once, at </movie>, after every child has been read, so these steps see the complete
         * lists whatever the element order in the file.
         */
        @Override
        protected void onFinish() {
            // Genres are always set, even from an empty list, while directors, actors and tags are
            // only set when present. Each genre name goes through GenreLoader via LoaderCache and
            // is replaced by the returned id.
            movie.setGenres(Toolc.toString(" ", genres, MovieParser::genreId));
            movie.setProductionCountries(Toolc.toString(",", countries));
            if (!directors.isEmpty()) {
                movie.setDirectors(Toolc.toString(" ", directors, MovieParser::directorId));
            }
            if (!actors.isEmpty()) {
                movie.setActors(Toolc.toString(" ", actors, MovieParser::actorId));
            }
            // Art from <art> has priority: the first thumb poster and the first fanart entry only
            // fill a poster or backdrop that is still unset.
            if (movie.getPosterPath() == null && posters.size() > 0) {
                movie.setPosterPath(posters.get(0));
            }
            if (movie.getBackdropPath() == null && backdrops.size() > 0) {
                movie.setBackdropPath(backdrops.get(0));
            }
            if (!logos.isEmpty()) {
                movie.setLogo(logos.get(0));
            }
            if (!tags.isEmpty()) {
                movie.setTags(Toolc.toString("|", tags, MovieParser::tagId));
            }
            // Guess the source of the data from the image host
            if (movie.getDataType() == 0) {
                // Only reached when no <api> type was given. The poster url is tried first, then
                // the backdrop. A url with neither host marker gives 1000, and with no image at
                // all the type stays 0.
                String url = movie.getPosterPath();
                if (url == null) url = movie.getBackdropPath();
                if (url != null) {
                    if (url.contains("image.selmeza.org")) {
                        movie.setDataType(1001);
                    } else if (url.contains("douban")) {
                        movie.setDataType(1002);
                    } else {
                        movie.setDataType(1000);
                    }
                }
            }
            // An <id> that looks like tt followed by digits is an imdb id whatever the type.
            // Otherwise it fills an unset tmdb id for type 1001, or an empty douban id for 1002,
            // and other types ignore it. Example: type 1001 with <id>603</id> and no tmdb uniqueid
            // gives tmdb id 603.
            if (!TextUtils.isEmpty(remoteId)) {
                if (remoteId.matches("tt\\d+")) {
                    movie.setImdbId(remoteId);
                } else {
                    switch (movie.getDataType()) {
                        case 1001: {
                            try {
                                if (movie.getTmdbId() <= 0) {
                                    movie.setTmdbId(Integer.parseInt(remoteId));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        case 1002: {
                            if (TextUtils.isEmpty(movie.getDoubanId())) {
                                movie.setDoubanId(remoteId);
                            }
                            break;
                        }
                    }
                }
            }
            // The vote rating is the default rating, else the one matching the data type, else the
            // first. The display rating then follows the configured display type. Example: type
            // 1001, ratings named imdb and tmdb, no default, display setting 3: the vote is the
            // tmdb rating (1001 % 1000 = 1) and the display is the imdb rating.
            RatingParser voter = selectVoteRating(ratings, movie.getDataType());
            if (voter != null) {
                movie.setVoteAverage(voter.value);
                movie.setVoteCount(voter.votes);
                int displayRating = TheaterConfig.getInstance().getDisplayRating();
                RatingParser rating = selectDisplayRating(ratings, voter, displayRating, movie.getDataType());
                // With no rating for the configured display type, the display fields stay unset
                // while the vote values are kept.
                if (rating != null) {
                    movie.setDisplayRating(rating.value);
                    movie.setDisplayRatingCount(rating.votes);
                    movie.setDisplayRatingType(displayRating);
                }
            }
            // userrating is only used if no rating gave a non-zero average; unparsable text is
            // logged and ignored.
            if (movie.getVoteAverage() == 0 && userRating != null) {
                try {
                    movie.setVoteAverage(Double.parseDouble(userRating));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(movie.getCertification())) {
                // The certification found for the mpaa text gives the record's order. Movies pass
                // true as the second argument, and shows pass false.
                Certification c = CertificationManager.getInstance().getCertification(movie.getCertification(), true);
                if (c != null) {
                    movie.setOrder(c.getOrder());
                }
            }
            if (!trailers.isEmpty()) {
                // Trailers go through VideoLoader, and only the ids of the returned videos are
                // kept on the movie, joined with a space separator.
                List<VideoOfAggregation> videos = VideoLoader.loadByNfo(trailers);
                movie.setVideoIds(Toolc.toString(" ", videos, VideoOfAggregation::getId));
            }
        }

        /**
         * Converts the parsed actor to a CastInfo, passes it to CastLoader.loadByNfo and returns
         * the id of what that gives back; called once per actor from onFinish.
         */
        private static Object actorId(ActorParser actor) {
            return CastLoader.loadByNfo(actor.toCast()).getId();
        }

        /**
         * Tags are kept as their own text, joined with "|" in onFinish.
         */
        private static Object tagId(String tag) {
            return tag;
        }

        private static Object genreId(String genre) {
            return LoaderCache.execute(new GenreLoader(genre)).getId();
        }

        private static Object directorId(CrewInfo info) {
            return CrewLoader.loadByNfo(info).getId();
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<String> getBackdrops() {
            return backdrops;
        }

        public List<String> getPosters() {
            return posters;
        }

        /**
         * Pairs the movie with the collection from buildCollection, which is null when the file
         * had no <set>.
         */
        @Override
        NfoParseResult toResult() {
            return new NfoParseResult(movie, buildCollection());
        }

        /**
         * Reads the <set> children name, overview and uniqueid into one MovieCollection; images
         * are added later by buildCollection from the movie's thumbs. Its onFinish is empty, so
         * </set> only pops it.
         */
        private static class CollectionParser extends FinishingParser {

            private final MovieCollection collection = new MovieCollection();

            CollectionParser() {
                super("set");
            }

            /**
             * Only a type of tmdb or themoviedb reads the text; other types leave the element
             * unread. A non-numeric id throws, and parseFile skips the element.
             */
            private void parseUniqueId(XmlPullParser parser) throws IOException, XmlPullParserException {
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    final String attr_key = parser.getAttributeName(i);
                    if ("type".equals(attr_key)) {
                        String id = parser.getAttributeValue(i);
                        switch (id) {
                            case "tmdb", "themoviedb": {
                                collection.setTmdbId(Integer.parseInt(parser.nextText()));
                                break;
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public NfoParser parse(XmlPullParser parser, File file) throws IOException, XmlPullParserException {
                switch (parser.getName()) {
                    case "name":
                        collection.setName(parser.nextText());
                        break;
                    case "overview":
                        collection.setOverview(parser.nextText());
                        break;
                    case "uniqueid":
                        parseUniqueId(parser);
                        break;
                }
                return null;
            }

            public MovieCollection get() {
                return collection;
            }

            @Override
            protected void onFinish() {

            }
        }
    }

    /**
     * A TagParser that runs onFinish when its own end tag arrives, right before parseFile pops it.
     * Info parsers and the collection parser build on it.
     */
    private static abstract class FinishingParser extends TagParser {
        FinishingParser(String tag) {
            super(tag);
        }

        protected abstract void onFinish();

        @Override
        public boolean endParse(String tag) {
            if (super.endParse(tag)) {
                onFinish();
                return true;
            }
            return false;
        }
    }

    /**
     * Collects a <tvshow> document into a TvShowInfo plus a map of SeasonInfo keyed by season
     * number. Posters and backdrops are grouped by season, with key -1 for the show itself.
     * onFinish picks show and season images from those groups after setting the show fields.
     */
    public static class TvShowParser extends InfoParser {
        /**
         * The root tag name. Besides ending the parser, it chooses the folder used for relative
         * paths in margeLocalPath.
         */
        private final String kind;
        private final TvShowInfo tvShow = new TvShowInfo();
        /**
         * Season records keyed by number, filled by <art><season> elements and by onFinish.
         */
        private final SparseArray<SeasonInfo> seasons = new SparseArray<>();
        /**
         * fanartBaseUrl comes from a url attribute on <fanart>. While it is set, backdrop thumbs
         * are stored raw and get the prefix when they are read back.
         */
        private String userRating,remoteId, fanartBaseUrl;
        private File nfoFile;
        private final List<RatingParser> ratings = new ArrayList<>();
        private final SparseArray<ArrayList<String>> postersBySeason = new SparseArray<>();
        private final SparseArray<ArrayList<String>> backdropsBySeason = new SparseArray<>();
        private final List<String> logos = new ArrayList<>();
        private final List<String> genres = new ArrayList<>();
        private final List<ActorParser> actors = new ArrayList<>();
        private final List<String> tags = new ArrayList<>();

        TvShowParser(String tag) {
            super(tag);
            this.kind = tag;
        }

        public NfoParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException, NfoParseException {
            this.nfoFile = nfo;
            switch (parser.getName()) {
                case "title":
                    try {
                        tvShow.setName(parser.nextText());
                    } catch (Exception e) {
                        throw new NfoParseException("Not find title", e);
                    }
                    break;
                case "originaltitle":
                    tvShow.setOriginalName(parser.nextText());
                    break;
                case "sorttitle":
                    tvShow.setSortTitle(parser.nextText());
                    break;
                case "userrating":
                    userRating = parser.nextText();
                    break;
                case "season":
                    // season and episode here are the show's counts. A non-numeric value throws
                    // and the element is skipped.
                    tvShow.setNumberOfSeasons(Integer.parseInt(parser.nextText()));
                    break;
                case "episode":
                    tvShow.setNumberOfEpisodes(Integer.parseInt(parser.nextText()));
                    break;
                case "runtime":
                    // Runtime is kept as text here, unlike the movie, where it must be an integer.
                    tvShow.setEpisodeRunTimes(parser.nextText());
                    break;
                case "mpaa":
                    tvShow.setCertification(parser.nextText());
                    break;
                case "premiered":
                    tvShow.setFirstAirDate(parser.nextText());
                    break;
                case "year":
                    if(tvShow.getFirstAirDate() == null)
                        tvShow.setFirstAirDate(parser.nextText());
                    break;
                case "poster": {
                    // A direct <poster> sets the show poster, but onFinish replaces it when a
                    // show-level poster thumb exists.
                    String path = margeLocalPath(parser, nfo, kind);
                    tvShow.setPosterPath(path);
                    break;
                }
                case "tvdbid":
                    // tvdbid and a uniqueid of type tvdb both set the tvdb id, so whichever comes
                    // later wins.
                    tvShow.setTvdbId(Integer.parseInt(parser.nextText()));
                    break;
                case "genre":
                    genres.add(parser.nextText());
                    break;
                case "actor": {
                    ActorParser actor = new ActorParser();
                    actors.add(actor);
                    return actor;
                }
                case "art":
                    return artParser;
                case "plot":
                    tvShow.setOverview(parser.nextText());
                    break;
                case "uniqueid":
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        final String key = parser.getAttributeName(i);
                        if ("type".equals(key)) {
                            String id = parser.getAttributeValue(i);
                            switch (id) {
                                case "imdb": {
                                    tvShow.setImdb(parser.nextText());
                                    break;
                                }
                                case "tmdb", "themoviedb": {
                                    tvShow.setTmdbId(Integer.parseInt(parser.nextText()));
                                    break;
                                }
                                case "tvdb": {
                                    tvShow.setTvdbId(Long.parseLong(parser.nextText()));
                                    break;
                                }
                                case "douban": {
                                    tvShow.setDouBanId(parser.nextText());
                                    break;
                                }
                                default: {
                                    String text = parser.nextText();
                                    if (text.matches("tt\\d+")) {
                                        tvShow.setImdb(text);
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                case "id":
                    remoteId = parser.nextText();
                    break;
                case "ratings":
                    return ratingsParser;
                case "tag":
                    tags.add(parser.nextText());
                    break;
                case "thumb":
                    parseThumb(parser);
                    break;
                case "fanart":
                    // The <fanart> element itself goes to fanartParser first so its url attribute
                    // is read; the parser is then pushed for the nested thumbs.
                    fanartParser.parse(parser, nfo);
                    return fanartParser;
            }
            return null;
        }

        // Relative paths of a season nfo are resolved against the show folder above it
        public String margeLocalPath(XmlPullParser parser, File nfo, String kind) throws IOException, XmlPullParserException {
            String path = parser.nextText();
            if (path != null) {
                try {
                    if (!path.startsWith("http")) {
                        // For kind "season" the folder above the nfo folder is used. For example,
                        // nfo "/tv/Show/S1/x.nfo" with "a/p.jpg" gives "/tv/Show/a/p.jpg"; for
                        // "tvshow" it gives "/tv/Show/S1/a/p.jpg".
                        String folder = kind.equals("season") ? new File(nfo.getParent()).getParent() : nfo.getParent();
                        path = NfoXmlParser.resolveLocalPath(folder, path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return path;
        }

        /**
         * Runs at the show's end tag. Genres, actors and tags become ids as for movies. Images,
         * data type, remote id, ratings, certification and seasons then follow in that order,
         * because the type guess reads the images and the rating choice reads the type.
         */
        @Override
        protected void onFinish() {
            tvShow.setGenres(Toolc.toString(" ", genres, TvShowParser::genreId));
            if (!actors.isEmpty()) {
                tvShow.setActors(Toolc.toString(" ", actors, TvShowParser::actorId));
            }
            if(!tags.isEmpty()) {
                tvShow.setTags(Toolc.toString("|", tags, TvShowParser::tagId));
            }
            // Show-level thumbs (key -1) override any poster or backdrop set through <poster> or
            // <art>; for movies, thumbs only fill unset images.
            List<String> item = postersBySeason.get(-1);
            if (item != null && item.size() > 0) {
                tvShow.setPosterPath(item.get(0));
            }
            List<String> items = getBackdrops(-1);
            if (items != null && items.size() > 0) {
                tvShow.setBackdropPath(items.get(0));
            }
            // Guess the source of the data from the image host
            if (tvShow.getDataType() == 0) {
                // In this branch the type starts at 1000 and is changed to 1001, 1002 or 1012 by
                // host. With no image it stays 1000, where a movie would stay at 0.
                tvShow.setDataType(1000);
                String url = tvShow.getPosterPath();
                if (url == null) url = tvShow.getBackdropPath();
                if (url != null) {
                    if (url.contains("image.selmeza.org")) {
                        tvShow.setDataType(1001);
                    } else if (url.contains("douban")) {
                        tvShow.setDataType(1002);
                    } else if (url.contains("thetvdb.com")) {
                        tvShow.setDataType(1012);
                    }
                }
            }
            // There is no imdb pattern check here. For 1001 the id fills an unset tmdb id, for
            // 1002 an empty douban id, and for 1012 an unset tvdb id. A non-numeric id for the
            // numeric cases is logged and ignored.
            if (!TextUtils.isEmpty(remoteId)) {
                switch (tvShow.getDataType()) {
                    case 1001: {
                        try {
                            if (tvShow.getTmdbId() <= 0) {
                                tvShow.setTmdbId(Integer.parseInt(remoteId));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 1002: {
                        if (TextUtils.isEmpty(tvShow.getDId())) {
                            tvShow.setDouBanId(remoteId);
                        }
                        break;
                    }
                    case 1012: {
                        try {
                            if (tvShow.getTvdbId() <= 0) {
                                tvShow.setTvdbId(Long.parseLong(remoteId));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
            RatingParser voter = selectVoteRating(ratings, tvShow.getDataType());
            if (voter != null) {
                tvShow.setVoteAverage(voter.value);
                tvShow.setVoteCount(voter.votes);
                int displayRating = TheaterConfig.getInstance().getDisplayRating();
                RatingParser rating = selectDisplayRating(ratings, voter, displayRating, tvShow.getDataType());
                if (rating != null) {
                    tvShow.setDisplayRating(rating.value);
                    tvShow.setDisplayRatingCount(rating.votes);
                    tvShow.setDisplayRatingType(displayRating);
                }
            }
            if (tvShow.getVoteAverage() == 0 && userRating != null) {
                try {
                    tvShow.setVoteAverage(Double.parseDouble(userRating));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(tvShow.getCertification())) {
                Certification c = CertificationManager.getInstance().getCertification(tvShow.getCertification(), false);
                if (c != null) {
                    tvShow.setOrder(c.getOrder());
                }
            }
            // Seasons 0 up to the larger of the declared season count and the highest poster
            // season number are created. Example: <season>3</season> and a poster thumb for season
            // 5 create seasons 0 to 5. Seasons above that bound get no thumb images.
            int max = tvShow.getNumberOfSeasons();
            for (int i = 0; i < postersBySeason.size(); i++) {
                int seasonNumber = postersBySeason.keyAt(i);
                max = Math.max(max, seasonNumber);
            }
            for (int i = 0; i <= max; i++) {
                SeasonInfo season = getOrCreateSeason(i);
                // Art from <art><season> is kept; the first thumb for the season only fills an
                // empty poster or backdrop.
                if (season.getPosterPath() == null) {
                    List<String> posters = getPosters(i);
                    if (!Toolc.isEmpty(posters)) {
                        season.setPosterPath(posters.get(0));
                    }
                }
                if (season.getBackdropPath() == null) {
                    List<String> backdrops = getBackdrops(i);
                    if (!Toolc.isEmpty(backdrops)) {
                        season.setBackdropPath(backdrops.get(0));
                    }
                }
            }
            // Only the first clearlogo is used.
            if(!logos.isEmpty()) tvShow.setLogo(logos.get(0));
        }

        private static Object tagId(String tag) {
            return tag;
        }

        private static Object genreId(String genre) {
            return LoaderCache.execute(new GenreLoader(genre)).getId();
        }

        private static Object actorId(ActorParser actor) {
            return CastLoader.loadByNfo(actor.toCast()).getId();
        }

        private final NfoParser ratingsParser = new TagParser("ratings") {
            @Override
            public NfoParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                if("rating".equals(parser.getName())) {
                    RatingParser rating = new RatingParser();
                    rating.parse(parser, nfo);
                    ratings.add(rating);
                    return rating;
                }
                return null;
            }
        };

        /**
         * A new season gets data type 1000 and its number. Later calls return the same object, so
         * art and thumb images end up on one record.
         */
        private SeasonInfo getOrCreateSeason(int number) {
            SeasonInfo season = seasons.get(number);
            if (season == null) {
                season = new SeasonInfo();
                season.setDataType(1000);
                season.setSeasonNumber(number);
                seasons.put(number, season);
            }
            return season;
        }

        /**
         * Reads num or seasonnumber from a <season> inside <art>. A missing or non-numeric value
         * is logged and gives null. The art parser then stays current, and the poster or fanart
         * inside that element is read as the show's own art.
         */
        private SeasonArtParser parseSeasonArt(XmlPullParser parser) {
            try {
                int number = -1;
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String attr_key = parser.getAttributeName(i);
                    if ("num".equals(attr_key) || "seasonnumber".equals(attr_key)) {
                        number = Integer.parseInt(parser.getAttributeValue(i));
                        break;
                    }
                }
                if (number != -1) {
                    return new SeasonArtParser(getOrCreateSeason(number));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // Posters without type="season" belong to the show itself (key -1)
        private void parseThumb(XmlPullParser parser) throws IOException, XmlPullParserException {
            // season defaults to 0, so a season poster without a season attribute goes to season
            // 0. A non-numeric season throws, and the thumb is skipped.
            String aspect = null, type = null;
            int season= 0;
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                final String attr_key = parser.getAttributeName(i);
                final String attr_value = parser.getAttributeValue(i);
                switch (attr_key) {
                    case "type" -> type = attr_value;
                    case "aspect" -> aspect = attr_value;
                    case "season" -> season = Integer.parseInt(attr_value);
                }
            }
            // Example: aspect="poster" type="season" season="2" goes to key 2, while
            // aspect="poster" alone goes to key -1, the show.
            if ("poster".equals(aspect)) {
                if (!"season".equals(type)) {
                    season = -1;
                }
                String path = margeLocalPath(parser, nfoFile, kind);
                ArrayList<String> items = postersBySeason.get(season);
                if (items == null) {
                    items = new ArrayList<>();
                    postersBySeason.put(season, items);
                }
                items.add(path);
            }
            // Thumbs with any aspect other than poster or clearlogo are left unread.
            if("clearlogo".equals(aspect)) {
                String logo = margeLocalPath(parser, nfoFile, kind);
                logos.add(logo);
            }

        }

        /**
         * Handles the children of <art> in a show nfo. A numbered season element pushes a
         * SeasonArtParser, while fanart and poster set the show's images directly.
         */
        private final NfoParser artParser = new TagParser("art") {
            @Override
            public NfoParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                switch (parser.getName()) {
                    case "season": {
                        SeasonArtParser seasonArtParser = parseSeasonArt(parser);
                        if (seasonArtParser != null) {
                            return seasonArtParser;
                        }
                        break;
                    }
                    case "fanart": {
                        String path =margeLocalPath(parser, nfo,kind);
                        tvShow.setBackdropPath(path);
                        break;
                    }
                    case "poster": {
                        String path =  margeLocalPath(parser, nfo,kind);
                        tvShow.setPosterPath(path);
                        break;
                    }
                }
                return null;
            }
        };
        // Thumbs inside <fanart> are relative to its url attribute, when one is given
        private final NfoParser fanartParser = new TagParser("fanart") {

            @Override
            public NfoParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                switch (parser.getName()) {
                    case "fanart":
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            String attr_key = parser.getAttributeName(i);
                            if ("url".equals(attr_key)) {
                                fanartBaseUrl = parser.getAttributeValue(i);
                                break;
                            }
                        }
                        break;
                    case "thumb":
                        // A backdrop thumb without a season attribute, or with a non-numeric one,
                        // is filed under -1, the show.
                        int season = -1;
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            String attr_key = parser.getAttributeName(i);
                            if ("season".equals(attr_key)) {
                                String value = parser.getAttributeValue(i);
                                try {
                                    season = Integer.parseInt(value);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        ArrayList<String> items = backdropsBySeason.get(season);
                        if (items == null) {
                            items = new ArrayList<>();
                            backdropsBySeason.put(season, items);
                        }
                        // With a base url the text is stored as written, because getBackdrops adds
                        // the prefix. Without one it is resolved locally through margeLocalPath.
                        String path = fanartBaseUrl == null ?  margeLocalPath(parser, nfo,kind) : parser.nextText();
                        items.add(path);
                        break;
                }
                return null;
            }
        };

        /**
         * Returns a new list. When fanartBaseUrl is set, each entry is prefixed by plain
         * concatenation; for example url "base/" and thumb "a.jpg" give "base/a.jpg". An unknown
         * season gives an empty list, never null.
         */
        public List<String> getBackdrops(int number) {
            ArrayList<String> originPaths = backdropsBySeason.get(number);
            if(originPaths == null) return new ArrayList<>();
            List<String> result = new ArrayList<>(originPaths.size());
            for (String backdrop : originPaths) {
                if(fanartBaseUrl != null) {
                    result.add(fanartBaseUrl+backdrop);
                } else {
                    result.add(backdrop);
                }
            }
            return result;
        }

        /**
         * Unlike getBackdrops, this returns the stored list itself, or a new empty list for an
         * unknown season.
         */
        public List<String> getPosters(int number) {
            ArrayList<String> item = postersBySeason.get(number);
            return item == null ? new ArrayList<>() : item;
        }

        @Override
        NfoParseResult toResult() {
            // Returns the show together with the season map, including the seasons added in
            // onFinish.
            return new NfoParseResult(tvShow, seasons);
        }
    }

    /**
     * Pushed for a numbered <season> inside a show's <art>. Its fanart and poster children go to
     * that SeasonInfo, and </season> pops it. Relative paths resolve against the nfo folder
     * itself.
     */
    private static class SeasonArtParser extends TagParser {
        private final SeasonInfo seasonInfo;

        SeasonArtParser(SeasonInfo season) {
            super("season");
            this.seasonInfo = season;
        }

        private String margeLocalPath(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
            String path = parser.nextText();
            if (path != null) {
                try {
                    if (!path.startsWith("http")) {
                        path = NfoXmlParser.resolveLocalPath(nfo.getParent(), path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return path;
        }

        @Override
        public NfoParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
            // Any child other than fanart or poster is ignored.
            switch (parser.getName()) {
                case "fanart":
                    String path = margeLocalPath(parser, nfo);
                    seasonInfo.setBackdropPath(path);
                    break;
                case "poster":
                    String poster = margeLocalPath(parser, nfo);
                    seasonInfo.setPosterPath(poster);
                    break;
            }
            return null;
        }
    }


    /**
     * Reads a season nfo, whose root is <season>, into one SeasonInfo. The number comes from
     * <seasonnumber>, and images in <art> resolve against the folder above the nfo.
     */
    public static class SeasonParser extends InfoParser {
        /**
         * Stays -1 when the file has no <seasonnumber>, and the result is then keyed by -1.
         */
        int seasonNumber = -1;
        SeasonInfo seasonInfo = new SeasonInfo();
        private final List<ActorParser> actors = new ArrayList<>();

        SeasonParser(String tag) {
            super("season");
        }

        @Override
        protected void onFinish() {
            // Only actors need work at the end; every other field was set while reading.
            if (!actors.isEmpty()) {
                seasonInfo.setActors(Toolc.toString(" ", actors, SeasonParser::actorId));
            }
        }

        private static Object actorId(ActorParser actor) {
            return CastLoader.loadByNfo(actor.toCast()).getId();
        }

        @Override
        NfoParseResult toResult() {
            // A new single-entry map is built on each call.
            SparseArray<SeasonInfo> seasonInfoSparseArray = new SparseArray<>();
            seasonInfoSparseArray.put(seasonNumber, seasonInfo);
            return new NfoParseResult(seasonInfoSparseArray);
        }

        // Season nfo files sit one folder below the show, whose folder holds the images
        public String margeLocalPath(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
            String path = parser.nextText();
            if (path != null) {
                try {
                    if (!path.startsWith("http")) {
                        // For example, nfo "/tv/Show/Season 1/season.nfo" with "art/poster.jpg"
                        // gives "/tv/Show/art/poster.jpg".
                        String folder = new File(nfo.getParent()).getParent();
                        path = NfoXmlParser.resolveLocalPath(folder, path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return path;
        }
        private final NfoParser artParser = new TagParser("art") {
            @Override
            public NfoParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                switch (parser.getName()) {
                    case "fanart":
                        String path = margeLocalPath(parser, nfo);
                        seasonInfo.setBackdropPath(path);
                        break;
                    case "poster":
                        String poster = margeLocalPath(parser, nfo);
                        seasonInfo.setPosterPath(poster);
                        break;
                }
                return null;
            }
        };
        @Override
        public NfoParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException, NumberFormatException, NfoParseException {
            // Set on every child start tag, so the record has type 1000 once any child element has
            // been read.
            seasonInfo.setDataType(1000);
            switch (parser.getName()) {
                case "title":
                    try {
                        seasonInfo.setName(parser.nextText());
                    } catch (Exception e) {
                        throw new NfoParseException("Not find title", e);
                    }
                    break;
                case "actor":
                    ActorParser actor = new ActorParser();
                    actors.add(actor);
                    return actor;
                case "year":
                    if(seasonInfo.getAirDate() == null)
                        seasonInfo.setAirDate(parser.nextText());
                    break;
                // plot and outline both overwrite the overview, so whichever comes last wins.
                case "plot":
                case "outline":
                    seasonInfo.setOverview(parser.nextText());
                    break;
                case "art":
                    return artParser;
                case "seasonnumber":
                    // A non-numeric number throws and is skipped, leaving seasonNumber unchanged.
                    seasonNumber = Integer.parseInt(parser.nextText());
                    seasonInfo.setSeasonNumber(seasonNumber);
                    break;
            }
            return null;
        }
    }



    /**
     * Reads an <episodedetails> nfo into an EpisodeInfo and keeps showtitle aside so the result
     * carries it with the episode. Images of every kind set the same still path.
     */
    public static class EpisodeParser extends InfoParser {
        private final List<CrewInfo> crews = new ArrayList<>();
        private final List<ActorParser> actors = new ArrayList<>();
        private final List<RatingParser> ratings = new ArrayList<>();
        private String userRating,remoteId, showTitle;
        private final EpisodeInfo episode = new EpisodeInfo();

        EpisodeParser() {
            super("episodedetails");
        }

        public NfoParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException, NfoParseException {
            switch (parser.getName()) {
                case "season":
                    // Season and episode numbers must be integers; bad text throws and that field
                    // is skipped.
                    episode.setSeasonNumber(Integer.parseInt(parser.nextText()));
                    break;
                case "episode":
                    episode.setEpisodeNumber(Integer.parseInt(parser.nextText()));
                    break;
                case "title":
                    try {
                        episode.setName(parser.nextText());
                    } catch (Exception e) {
                        throw new NfoParseException("Not find title", e);
                    }
                    break;
                case "userrating":
                    userRating = parser.nextText();
                    break;
                case "showtitle":
                    showTitle = parser.nextText();
                    break;
                case "id":
                    remoteId = parser.nextText();
                    break;
                // premiered and aired both overwrite the air date, so the later element wins,
                // while year only fills an empty one.
                case "premiered":
                    episode.setAirDate(parser.nextText());
                    break;
                case "aired":
                    String aired = parser.nextText();
                    if(aired!=null) episode.setAirDate(aired);
                    break;
                case "year":
                    if(episode.getAirDate() == null)
                        episode.setAirDate(parser.nextText());
                    break;
                case "plot":
                    episode.setOverview(parser.nextText());
                    break;
                case "director":
                    crews.add(parseDirector(parser));
                    break;
                case "actor":
                    ActorParser actor = new ActorParser();
                    actors.add(actor);
                    return actor;
                case "thumb":
                    // Relative paths resolve against the nfo folder.
                    String path = margeLocalPath(parser, nfo);
                    episode.setStillPath(path);
                    break;
                case "uniqueid":
                    // Unlike shows, a douban type falls to the default case here and is only
                    // stored if its text looks like an imdb id.
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String attr_key = parser.getAttributeName(i);
                        if ("type".equals(attr_key)) {
                            String id = parser.getAttributeValue(i);
                            switch (id) {
                                case "imdb": {
                                    episode.setImdb(parser.nextText());
                                    break;
                                }
                                case "tmdb", "themoviedb": {
                                    episode.setTmdbId(Integer.parseInt(parser.nextText()));
                                    break;
                                }
                                case "tvdb": {
                                    episode.setTvdbId(Long.parseLong(parser.nextText()));
                                    break;
                                }
                                default: {
                                    String text = parser.nextText();
                                    if (text.matches("tt\\d+")) {
                                        episode.setImdb(text);
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                case "art":
                    return artParser;
                case "ratings":
                    return ratingsParser;
            }
            return null;
        }
        private String margeLocalPath(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
            String path = parser.nextText();
            if (path != null) {
                try {
                    if (!path.startsWith("http")) {
                        path = NfoXmlParser.resolveLocalPath(nfo.getParent(), path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return path;
        }
        private final NfoParser artParser = new TagParser("art") {
            @Override
            public NfoParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                switch (parser.getName()) {
                    // fanart, poster and thumb all write the same still path, so the last such
                    // element wins.
                    case "fanart", "poster", "thumb":
                        String path = margeLocalPath(parser, nfo);
                        episode.setStillPath(path);
                        break;
                }
                return null;
            }
        };

        private final NfoParser ratingsParser = new TagParser("ratings") {
            @Override
            public NfoParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                if("rating".equals(parser.getName())) {
                    RatingParser rating = new RatingParser();
                    rating.parse(parser, nfo);
                    ratings.add(rating);
                    return rating;
                }
                return null;
            }
        };

        private static Object directorId(CrewInfo info) {
            return CrewLoader.loadByNfo(info).getId();
        }

        private static Object  actorId(ActorParser actor) {
            return CastLoader.loadByNfo(actor.toCast()).getId();
        }

        @Override
        protected void onFinish() {
            // Directors and actors become ids first. The data type then comes from the still path
            // host: 1001, 1012, else 1000, and also 1000 when there is no still.
            if (!crews.isEmpty()) {
                episode.setDirectors(Toolc.toString(" ", crews, EpisodeParser::directorId));
            }
            if (!actors.isEmpty()) {
                episode.setActors(Toolc.toString(" ", actors, EpisodeParser::actorId));
            }
            // Guess the source of the data from the image host
            if (episode.getDataType() == 0) {
                String url = episode.getStillPath();
                if (url != null) {
                    if (url.contains("image.selmeza.org")) {
                        episode.setDataType(1001);
                    }else if (url.contains("thetvdb.com")) {
                        episode.setDataType(1012);
                    } else {
                        episode.setDataType(1000);
                    }
                } else {
                    episode.setDataType(1000);
                }
            }

            // There is no douban case for episodes, so remoteId only fills an unset tmdb id for
            // 1001 or an unset tvdb id for 1012.
            if (!TextUtils.isEmpty(remoteId)) {
                switch (episode.getDataType()) {
                    case 1001: {
                        try {
                            if (episode.getTmdbId() <= 0) {
                                episode.setTmdbId(Integer.parseInt(remoteId));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 1012: {
                        try {
                            if (episode.getTvdbId() <= 0) {
                                episode.setTvdbId(Long.parseLong(remoteId));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }

            // Rating choice and the userrating fallback work as for movies; no certification is
            // read for episodes.
            RatingParser voter = selectVoteRating(ratings, episode.getDataType());
            if (voter != null) {
                episode.setVoteAverage(voter.value);
                episode.setVoteCount(voter.votes);
                int displayRating = TheaterConfig.getInstance().getDisplayRating();
                RatingParser rating = selectDisplayRating(ratings, voter, displayRating, episode.getDataType());
                if (rating != null) {
                    episode.setDisplayRating(rating.value);
                    episode.setDisplayRatingCount(rating.votes);
                    episode.setDisplayRatingType(displayRating);
                }
            }
            if (episode.getVoteAverage() == 0 && userRating != null) {
                try {
                    episode.setVoteAverage(Double.parseDouble(userRating));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        NfoParseResult toResult() {
            // showTitle stays null when the file has no <showtitle>.
            return new NfoParseResult(showTitle, episode);
        }
    }

    /**
     * Collects one <actor> element's children into plain fields; toCast turns them into a CastInfo
     * after parsing. dataType stays -1 unless a uniqueid with a known type, or an imdb-looking
     * text, sets it.
     */
    private static class ActorParser extends TagParser {
        private String doubanId, actorName, role, thumb, creditId , belong;
        private int castId,order , tmdbId;
        /**
         * -1 when no uniqueid type was recognised; a later uniqueid overrides an earlier one.
         */
        private int dataType = -1;
        ActorParser() {
            super("actor");
        }

        private String margeLocalPath(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
            String path = parser.nextText();
            if (path != null) {
                try {
                    if (!path.startsWith("http")) {
                        path = NfoXmlParser.resolveLocalPath(nfo.getParent(), path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return path;
        }

        @Override
        public NfoParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
            switch (parser.getName()) {
                case "name":
                    actorName = parser.nextText();
                    break;
                case "role":
                    role = parser.nextText();
                    break;
                case "thumb":
                    // Actor thumbs resolve against the nfo folder itself, also inside a season nfo
                    // whose art uses the folder above.
                    thumb = margeLocalPath(parser, nfo);
                    break;
                case "castId":
                    // Numeric fields use parseIntOrZero, except order, where bad text throws and
                    // parseFile skips the element, leaving order at 0.
                    castId = parseIntOrZero(parser.nextText());
                    break;
                case "imdbid":
                // imdbid and creditId share one field, so the later element wins.
                case "creditId":
                    creditId = parser.nextText();
                    break;
                case "belong":
                    belong = parser.nextText();
                    break;
                case "tmdbid":
                    tmdbId = parseIntOrZero(parser.nextText());
                    break;
                case "order":
                    order = Integer.parseInt(parser.nextText());
                    break;
                case "uniqueid":
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        final String key = parser.getAttributeName(i);
                        if ("type".equals(key)) {
                            String id = parser.getAttributeValue(i);
                            switch (id) {
                                case "imdb": {
                                    creditId = parser.nextText();
                                    dataType = 3;
                                    break;
                                }
                                case "tmdb", "themoviedb": {
                                    tmdbId = parseIntOrZero(parser.nextText());
                                    dataType = 0;
                                    break;
                                }
                                case "tvdb": {
                                    // A tvdb id is stored in castId.
                                    castId = parseIntOrZero(parser.nextText());
                                    dataType = 12;
                                    break;
                                }
                                case "douban": {
                                    doubanId = parser.nextText();
                                    dataType = 1;
                                    break;
                                }
                                default: {
                                    String text = parser.nextText();
                                    if (text.matches("tt\\d+")) {
                                        creditId = text;
                                        dataType = 3;
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
            }
            return null;
        }


        /**
         * Creates a new CastInfo on each call from the current fields. Unset strings stay null,
         * unset numbers stay 0, and dataType stays -1.
         */
        public CastInfo toCast() {
            CastInfo cast = new CastInfo();
            cast.setName(actorName);
            cast.setCharacter(role);
            cast.setOrder(order);
            cast.setProfilePath(thumb);
            cast.setCreditId(creditId);
            cast.setCastId(castId);
            cast.setDId(doubanId);
            cast.setBelong(belong);
            cast.setTmdbId(tmdbId);
            cast.setDataType(dataType);
            return cast;
        }
    }

    // Prefers the rating marked as default, then the one of the data source, then the first one
    private static RatingParser selectVoteRating(List<RatingParser> ratings, int dataType) {
        // If several ratings are marked default, the first one in the list wins.
        for (RatingParser r : ratings) {
            if(r.isDefault) return r;
        }
        // The data type is reduced modulo 1000, so 1001 looks for tmdb, 1002 for douban and 1012
        // for tvdb. Both 1000 and 0 give 0, which matches no source, so the first rating is used.
        RatingParser source = findRatingBySource(ratings, dataType % 1000);
        if(source != null) {
            return source;
        }
        if(ratings.size() > 0) {
            return ratings.get(0);
        }
        return null;
    }

    /**
     * A display setting of 0, or one equal to the data type's source, reuses the vote rating.
     * Otherwise the result is the first rating named for that setting, or null. Example: setting 2
     * with type 1002 returns the vote rating as is.
     */
    private static RatingParser selectDisplayRating(List<RatingParser> ratings, RatingParser selected, int displayRating, int dataType) {
        if (displayRating == 0 || dataType % 1000 == displayRating) {
            return selected;
        }
       return findRatingBySource(ratings, displayRating);
    }

    /**
     * Matches by the rating's name attribute: tmdb or themoviedb for 1, douban for 2, imdb for 3,
     * and tvdb for 12 or 13. Any other number never matches, and ratings without a name are
     * skipped. The first match in list order is returned.
     */
    private static RatingParser findRatingBySource(List<RatingParser> ratings, int displayRating) {
        for (RatingParser r : ratings) {
            if (r.source == null) continue;
            switch (r.source) {
                case "tmdb", "themoviedb": {
                    if(displayRating == 1) return r;
                    break;
                }
                case "douban": {
                    if(displayRating == 2) return r;
                    break;
                }
                case "imdb": {
                    if(displayRating == 3) return r;
                    break;
                }
                case "tvdb": {
                    if (displayRating == 12 || displayRating == 13) {
                        return r;
                    }
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Receives the <rating> start tag itself from a ratings parser and reads its name and default
     * attributes. It then stays current for value and votes until </rating>.
     */
    private static class RatingParser extends TagParser {
        private double value;
        private int votes;
        private String source;
        private boolean isDefault;
        RatingParser() {
            super("rating");
        }

        @Override
        public NfoParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
            switch (parser.getName()) {
                case "value":
                    // Bad value or votes text throws; parseFile logs it and the field keeps 0.
                    value = Double.parseDouble(parser.nextText());
                    break;
                case "votes":
                    votes = Integer.parseInt(parser.nextText());
                    break;
                case "rating":
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        final String key = parser.getAttributeName(i);
                        String attr_value = parser.getAttributeValue(i);
                        switch (key) {
                            case "name" -> {
                                source = attr_value;
                            }
                            case "default" -> {
                                // Only the exact text "true" marks the default, so "1" or "TRUE"
                                // do not.
                                isDefault = "true".equals(attr_value);
                            }
                        }
                    }
                    break;
            }
            return null;
        }
    }

    /**
     * Handler for a whole nfo root. toResult wraps the collected record in an NfoParseResult,
     * complete once onFinish has run.
     */
    public abstract static class InfoParser extends FinishingParser{
        InfoParser(String tag) {
            super(tag);
        }

        abstract NfoParseResult toResult();
    }

    // Handles the content of one element; done when the end tag of that element is reached
    public abstract static class TagParser extends NfoParser {
        /**
         * Matching is by name only, not by depth, so the first end tag with this name that reaches
         * the handler closes it, even one of a nested element with the same name.
         */
        private final String tag;
        TagParser(String tag) {
            this.tag = tag;
        }

        @Override
        public boolean endParse(String tag) {
            return this.tag.equals(tag);
        }
    }
}
