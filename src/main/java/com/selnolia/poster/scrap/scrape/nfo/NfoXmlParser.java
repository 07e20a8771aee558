/*
 * Reads one nfo XML file into movie, TV show, episode or season info objects by handing each start
 * tag to the handler on top of a stack. A handler may read the element's text itself or return a
 * child handler, which is pushed and receives every following start tag until it reports the end
 * tag it owns and is popped. The top-level handlers collect titles, ids, images, people, ratings
 * and trailers in fields while the document streams past. When their own end tag arrives, onEnd
 * turns those lists into loader ids and fills derived fields such as the data type, rating and
 * poster. The root handler then exposes the finished result through getResult.
 */
package com.selnolia.poster.scrap.scrape.nfo;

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
import com.selnolia.poster.scrap.scrape.load.CastLoader;
import com.selnolia.poster.scrap.scrape.load.CrewLoader;
import com.selnolia.poster.scrap.scrape.load.GenreLoader;
import com.selnolia.poster.scrap.scrape.load.SyncDataLoader;
import com.selnolia.poster.scrap.scrape.load.VideoOfAggLoader;
import com.selnolia.poster.scrap.scrape.match.CertificationManager;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.jetbrains.annotations.NotNull;
import org.garrotec.tool.Toolc;
import org.selmeza.certification.Certification;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of every tag handler: parse receives each start tag while the handler is current and may
 * return a child handler to push, and endParse decides on each end tag whether the handler is
 * finished and should be popped.
 */
public abstract class NfoXmlParser {

    /**
     * Called with the pull parser on a START_TAG. A handler that calls nextText moves the shared
     * parser to that element's END_TAG, so the driving loop never sees that end tag. Returning
     * null keeps this handler current.
     */
    public abstract NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException, NumberFormatException, NfoParseException;
    /**
     * Called for every END_TAG event the driving loop sees while this handler is current;
     * returning true pops it so that the handler below becomes current again.
     */
    public abstract boolean endParse(String tagName);

    /**
     * Resolves a local image path read from an nfo against the folder it belongs to: an absolute
     * path keeps only its file name, a relative one is resolved in the folder. For example, folder
     * "/m/A" with "/x/poster.jpg" gives "/m/A/poster.jpg", and with "img/poster.jpg" gives
     * "/m/A/img/poster.jpg".
     */
    public static String resolveLocalPath(String folder, String path) {
        // The substring starts at the last slash, so that slash becomes the separator between
        // folder and file name. A relative path goes through File, which adds the separator
        // itself.
        return path.startsWith("/") ? folder + path.substring(path.lastIndexOf("/"))
                : new File(folder, path).getPath();
    }

    // Start tags go to the current parser; a returned child parser is pushed until its end tag is reached.
    static NfoXmlParser parse(File nfo) {
        // The root stays at the bottom of the stack for the whole parse, and it is the handler the
        // method returns for a complete document.
        final RootNfoXmlParser root = new RootNfoXmlParser();
        InputStream inputStream = null;
        try {
            // Holds the handlers below the current one, so a child that finishes can hand control
            // back to the handler that pushed it.
            Stack<NfoXmlParser> stack = new Stack<>();
            NfoXmlParser parser = root;
            inputStream = new FileInputStream(nfo);
            XmlPullParser xmlPullParser = Xml.newPullParser();
            // The stream is decoded as UTF-8 whatever encoding the XML declaration names.
            xmlPullParser.setInput(inputStream, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            // Handlers advance the same pull parser through nextText, so after a handler consumes
            // an element the next call here resumes after that element's end tag.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType){
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // A failed number parse or XML read inside one element is logged and
                        // parsing goes on with the following events. NfoParseException, which
                        // handlers throw for an unreadable title or an unknown top-level tag, is
                        // not among these types and so ends the whole parse.
                        try {
                            NfoXmlParser parse = parser.parse(xmlPullParser, nfo);
                            // The current handler is saved before the child takes over; the
                            // matching pop happens when the child's endParse returns true.
                            if (parse != null) {
                                stack.add(parser);
                                parser = parse;
                            }
                        } catch (XmlPullParserException | NumberFormatException | IOException pullParserException) {
                            pullParserException.printStackTrace();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // End tags of elements that no handler consumed also arrive here. For
                        // example, an unread year element still open under the movie handler gives
                        // endParse("year"), which does not match and so leaves the handler in
                        // place.
                        if (parser.endParse(xmlPullParser.getName())) {
                            // Only a handler that was pushed along with its parent can ever be
                            // current besides the root, and the root never ends, so the stack
                            // always holds an entry at this point.
                            parser = stack.pop();
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
            // For a well-formed document every pushed handler has been popped by its own end tag,
            // so this is the root with its chosen top-level handler.
            return parser;
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            // The input stream is closed on every path, whether the parse returned a result or
            // failed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Chooses the top-level handler from the document element's name and keeps it so that the
     * result can be read after parsing.
     */
    public static class RootNfoXmlParser extends NfoXmlParser {

        /**
         * Stays null until the document element has been seen.
         */
        private INfoXmlParser xmlParser = null;

        @Override
        public NfoXmlParser parse(XmlPullParser parser, File nfo) throws NfoParseException {
            // The root receives only the document element's start tag, because the handler it
            // returns takes every tag until the document ends. Any other element name, for example
            // musicvideo, throws and the whole parse yields null.
            switch (parser.getName()){
                case "movie":
                    xmlParser = new MovieParser();
                    break;
                case "tvshow":
                    xmlParser = new TvParser("tvshow");
                    break;
                case "episodedetails":
                    xmlParser = new EpisodeParser();
                    break;
                case "season":
                    xmlParser = new SeasonParser("season");
                    break;
                default:
                    throw new NfoParseException("Unsupported xml format!");
            }
            return xmlParser;
        }

        @Override
        public boolean endParse(String tagName) {
            // Never finishing keeps the root at the bottom, so the driving loop never pops an
            // empty stack.
            return false;
        }

        public INfoXmlParser getInfo() {
            return xmlParser;
        }

        /**
         * Returns null when no supported document element was read. Each call builds a new
         * NfoResult from the top-level handler, which is complete only once that handler's onEnd
         * has run at its end tag.
         */
        public NfoResult getResult() {
            if (xmlParser == null) {
                return null;
            }
            return xmlParser.getInfo();
        }
    }

    /**
     * Collects a movie element's children into a MovieInfo and side lists. At the closing movie
     * tag onEnd resolves genres, directors, actors and trailers to loader ids and chooses poster,
     * backdrop, data type, ids and ratings.
     */
    public static class MovieParser extends INfoXmlParser {

        private final MovieInfo movie = new MovieInfo();
        private SetParser setParser = null;
        private final List<String> genres = new ArrayList<>();
        /**
         * Country names from country elements, joined with commas in onEnd without any loader
         * lookup.
         */
        private final List<String> counties = new ArrayList<>();
        private final List<CrewInfo> directors = new ArrayList<>();
        /**
         * One RatingParser for each rating element under ratings, in document order; onEnd chooses
         * among them.
         */
        private final List<RatingParser> ratings = new ArrayList<>();
        /**
         * Actor handlers are added when their element starts and are filled as the element's
         * children arrive, so all of them are complete by the time onEnd runs.
         */
        private final List<ActorParser> actors = new ArrayList<>();
        /**
         * Filled from thumb elements with aspect poster or with no aspect; the first entry is used
         * only if no art poster set the path.
         */
        private final List<String> posters = new ArrayList<>();
        /**
         * Text of every child element inside fanart, kept without local path resolution.
         */
        private final List<String> backdrops = new ArrayList<>();
        private final List<String> clearLogos = new ArrayList<>();
        /**
         * Set images come from thumb aspects set.poster and set.fanart and are copied onto the
         * collection in getCollection.
         */
        private final List<String> setPosters = new ArrayList<>();
        private final List<String> setBackdrops = new ArrayList<>();
        private final List<String> tags = new ArrayList<>();
        private final List<VideoOfAggregation> trailers = new ArrayList<>();
        /**
         * Kept from the latest parse call because parseThumb resolves local image paths against
         * this file's folder without receiving it as an argument.
         */
        private File nfo;

        /**
         * Raw text of the id element, interpreted in onEnd once the data type is known.
         */
        private String id;
        /**
         * Used only as a fallback vote average when no rating gave a non-zero one.
         */
        private String userRating;

        MovieParser() {
            super("movie");
        }


        /**
         * Returns the live internal list, so changes made by callers affect what onEnd later
         * reads.
         */
        public List<String> getPosters( ) {
            return posters;
        }

        public List<String> getBackdrops() {
            return backdrops;
        }

        @Override
        public NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException, NfoParseException {
            this.nfo = nfo;
            String tagName = parser.getName();
            switch (tagName){
                case "title":
                    // A title whose text cannot be read, for example because it contains a child
                    // element, aborts the whole file instead of being skipped like other fields.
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
                case "ratings":
                    // The same ratings handler is reused; it is pushed for the ratings element and
                    // popped at its end tag.
                    return ratingsParser;
                case "userrating":
                    userRating = parser.nextText();
                    break;
                case "outline":
                    // Outline fills the overview only while it is empty, and plot always
                    // overwrites it. So with plot first and outline second the plot is kept, and
                    // with outline first the plot still replaces it.
                    if (movie.getOverview() == null) {
                        movie.setOverview(parser.nextText());
                    }
                    break;
                case "plot":
                    String overView = parser.nextText();
                    if (overView != null) {
                        movie.setOverview(overView);
                    }
                    break;
                case "tagline":
                    movie.setTagLine(parser.nextText());
                    break;
                case "runtime":
                    // Non-numeric text throws NumberFormatException, which the driving loop logs,
                    // leaving the runtime unset.
                    movie.setRuntime(Integer.parseInt(parser.nextText()));
                    break;
                case "thumb":
                    parseThumb(parser);
                    break;
                case "fanart":
                    // Unlike the TV handler, the fanart start tag itself is not passed in here;
                    // only its children reach the child handler.
                    return fanart;
                case "mpaa":
                    movie.setCertification(parser.nextText());
                    break;
                case "id":
                    id = parser.nextText();
                    break;
                case "uniqueid":
                    // Only the first type attribute counts; its value picks the setter, and
                    // nextText both reads the id and consumes the element. Without a type
                    // attribute the text is left unread.
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String name = parser.getAttributeName(i);
                        if ("type".equals(name)) {
                            String token = parser.getAttributeValue(i);
                            switch (token) {
                                case "imdb":
                                    movie.setImdbId(parser.nextText());
                                    break;
                                case "tmdb":
                                case "themoviedb":
                                    movie.setTmdbId(Integer.parseInt(parser.nextText()));
                                    break;
                                case "douban":
                                    movie.setDoubanId(parser.nextText());
                                    break;
                                default:
                                    String value = parser.nextText();
                                    // Any other type is accepted only when its text is an
                                    // IMDb-style id, for example tt0111161, which is stored as the
                                    // IMDb id.
                                    if (value.matches("tt\\d+")) {
                                        movie.setImdbId(value);
                                    }
                                    break;
                            }
                            break;
                        }
                    }
                    break;
                case "genre":
                    genres.add(parser.nextText());
                    break;
                case "country":
                    counties.add(parser.nextText());
                    break;
                case "set":
                    // A new handler is made for each set element, so when several appear the last
                    // one supplies the collection.
                    setParser = new SetParser();
                    return setParser;
                case "tag":
                    tags.add(parser.nextText());
                    break;
                case "director":
                    // Each director element becomes one CrewInfo, resolved to a crew id in onEnd.
                    directors.add(parseDirectory(parser));
                    break;
                case "premiered":
                    movie.setReleaseDate(parser.nextText());
                    break;
                case "year":
                    // Premiered always wins: if it comes first, year is skipped here; if year
                    // comes first, premiered later overwrites it. A skipped year element's text
                    // and end tag then pass through the loop unmatched.
                    if (movie.getReleaseDate() == null) {
                        movie.setReleaseDate(parser.nextText());
                    }
                    break;
                case "trailer":
                    // Called directly and never returned, so it reads the attributes and text
                    // itself and its end tag never reaches a handler.
                    trailer.parse(parser, nfo);
                    break;
                case "fileinfo":
                    // Pushed only to absorb the stream details nested in fileinfo, so their
                    // children cannot be taken as movie fields; the handler is popped at the
                    // fileinfo end tag.
                    return fileinfo;
                case "actor":
                    // The handler is recorded before it is returned and filled, so actors keep
                    // document order.
                    ActorParser actor = new ActorParser();
                    actors.add(actor);
                    return actor;
                case "resume":
                    return resume;
                case "art":
                    return art;
                case "api":
                    // Only the three listed values set a data type here; any other value leaves it
                    // at its current value for onEnd to derive.
                    String source = parser.nextText();
                    switch (source) {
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
            return null;
        }

        /**
         * Reads the aspect attribute and files the image in the list for that aspect. Aspects
         * other than the four listed, such as banner, leave the element's text unread.
         */
        private void parseThumb(XmlPullParser parser) throws IOException, XmlPullParserException {
            String aspect = null;
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String token = parser.getAttributeName(i);
                String value = parser.getAttributeValue(i);
                if ("aspect".equals(token)) {
                    aspect = value;
                    break;
                }
            }
            if (aspect != null) {
                switch (aspect) {
                    case "poster":
                        String poster = margeLocalPath(parser, nfo);
                        posters.add(poster);
                        break;
                    case "set.poster":
                        String setPoster = margeLocalPath(parser, nfo);
                        setPosters.add(setPoster);
                        break;
                    case "set.fanart":
                        String fanart = margeLocalPath(parser, nfo);
                        setBackdrops.add(fanart);
                        break;
                    case "clearlogo":
                        String clearlogo = margeLocalPath(parser, nfo);
                        clearLogos.add(clearlogo);
                        break;
                }
            } else {
                // A thumb without an aspect is added to the posters as raw text, without local
                // path resolution.
                posters.add(parser.nextText());
            }
        }

        // Relative image paths are resolved against the nfo file's directory.
        @NotNull
        private String margeLocalPath(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
            // Returns the element text, with any value not starting with http resolved against the
            // nfo file's folder through resolveLocalPath.
            String poster = parser.nextText();
            if (poster != null) {
                try {
                    if (!poster.startsWith("http")) {
                        poster = resolveLocalPath(nfo.getParent(), poster);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return poster;
        }

        @Override
        protected void onEnd() {
            // Each genre name is turned into an id through GenreLoader, and the ids are combined
            // by Toolc.toString with a space. This call runs even when no genre element was read.
            movie.setGenres(Toolc.toString(" ", genres, s ->
                    SyncDataLoader.execute(new GenreLoader(s)).getId()));
            movie.setProductionCountries(Toolc.toString(",", counties));

            if (!directors.isEmpty()) {
                // Each collected director is passed to CrewLoader.loadByNfo, and the returned ids
                // are combined with spaces.
                movie.setDirectors(Toolc.toString(" ", directors, s ->
                        CrewLoader.loadByNfo(s).getId()));
            }

            if (!actors.isEmpty()) {
                // Each actor handler is turned into a CastInfo, passed to CastLoader.loadByNfo,
                // and the id of the returned record is kept.
                movie.setActors(Toolc.toString(" ", actors, actorParser -> {
                    CastInfo cast = actorParser.toCast();
                    CastInfo load = CastLoader.loadByNfo(cast);
                    return load.getId();
                }));
            }
            // Paths already set by the art element win; thumb and fanart lists only fill a path
            // that is still empty.
            if (movie.getPosterPath() == null && posters.size() > 0) {
                movie.setPosterPath(posters.get(0));
            }
            if (movie.getBackdropPath() == null && backdrops.size() > 0) {
                movie.setBackdropPath(backdrops.get(0));
            }
            if (!clearLogos.isEmpty()) {
                movie.setLogo(clearLogos.get(0));
            }

            if (!tags.isEmpty()) {
                // Tags are combined with a pipe separator and are not resolved through a loader.
                movie.setTags(Toolc.toString("|", tags, s -> s));
            }

            // When no api element set a code, the code is derived from the poster, or the backdrop
            // if there is no poster, by checking the URL for two fixed substrings. Any other image
            // gives 1000, and a movie with no image keeps 0.
            if (movie.getDataType() == 0) {
                String img = movie.getPosterPath();
                if (img == null) {
                    img = movie.getBackdropPath();
                }
                if (img != null) {
                    if (img.contains("image.selmeza.org")) {
                        movie.setDataType(1001);
                    } else if (img.contains("douban")) {
                        movie.setDataType(1002);
                    } else {
                        movie.setDataType(1000);
                    }
                }
            }
            // An IMDb-style id always becomes the IMDb id. Any other value is placed only under
            // the derived codes 1002 and 1001, and never over an id already set by uniqueid. For
            // example, id 550 with code 1001 and no tmdb uniqueid sets TMDB id 550.
            if (!TextUtils.isEmpty(id)) {
                if (id.matches("tt\\d+")) {
                    movie.setImdbId(id);
                } else {
                    switch (movie.getDataType()) {
                        case 1002:
                            if (TextUtils.isEmpty(movie.getDoubanId())) {
                                movie.setDoubanId(id);
                            }
                            break;
                        case 1001:
                            try {
                                if (movie.getTmdbId() <= 0) {
                                    movie.setTmdbId(Integer.parseInt(id));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
            // The default rating supplies vote average and count. The display rating is then
            // chosen separately from the configured display type and can come from a different
            // entry in the same list.
            RatingParser rating = findDefaultRating(ratings, movie.getDataType());
            if (rating != null) {
                movie.setVoteAverage(rating.value);
                movie.setVoteCount(rating.votes);

                int displayRating = TheaterConfig.getInstance().getDisplayRating();
                RatingParser bestDisplayRating = findBestDisplayRating(ratings, rating, displayRating, movie.getDataType());
                if (bestDisplayRating != null) {
                    movie.setDisplayRating(bestDisplayRating.value);
                    movie.setDisplayRatingCount(bestDisplayRating.votes);
                    movie.setDisplayRatingType(displayRating);
                }
            }
            // A zero vote average after rating selection is replaced by userrating when that text
            // parses as a double; unparsable text is logged and the average stays 0.
            if (movie.getVoteAverage() == 0 && userRating != null) {
                try {
                    movie.setVoteAverage(Double.parseDouble(userRating));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(movie.getCertification())) {
                // The matched certification's order is copied onto the movie; an unknown
                // certification leaves the order untouched.
                Certification c = CertificationManager.getInstance().getCertification(movie.getCertification(), true);
                if (c != null) {
                    movie.setOrder(c.getOrder());
                }
            }

            if (!trailers.isEmpty()) {
                // The collected trailers are loaded in one call, and the ids of the returned
                // videos are combined with spaces.
                List<VideoOfAggregation> videos = VideoOfAggLoader.loadByNfo(trailers);
                movie.setVideoIds(Toolc.toString(" ", videos, VideoOfAggregation::getId));
            }
        }

        /**
         * Returns null when no set element was read. Otherwise the first set poster and backdrop
         * are written onto the collection on every call.
         */
        private MovieCollection getCollection() {
            if (setParser != null) {
                MovieCollection movieCollection = setParser.get();
                if (!setPosters.isEmpty()) {
                    movieCollection.setPosterPath(setPosters.get(0));
                }
                if (!setBackdrops.isEmpty()) {
                    movieCollection.setBackdropPath(setBackdrops.get(0));
                }
                return movieCollection;
            }
            return null;
        }

        @Override
        NfoResult getInfo() {
            return new NfoResult(movie, getCollection());
        }

        /**
         * For each rating element a new RatingParser first receives the rating start tag to read
         * its attributes, and is then pushed to read the value and votes children.
         */
        private final NfoXmlParser ratingsParser = new DefaultNfoXmlParser("ratings") {
            @Override
            public NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                if ("rating".equals(parser.getName())) {
                    RatingParser ratingParser = new RatingParser();
                    ratingParser.parse(parser, nfo);
                    ratings.add(ratingParser);
                    return ratingParser;
                }
                return null;
            }
        };

        /**
         * Exists only to be pushed for resume, so everything nested in that element is ignored.
         */
        private final NfoXmlParser resume = new DefaultNfoXmlParser("resume") {
            @Override
            public NfoXmlParser parse(XmlPullParser parser, File nfo) {

                return null;
            }
        };

        /**
         * Poster and fanart found here overwrite any earlier path. Since onEnd uses thumb and
         * fanart lists only for empty paths, art images win whatever their position in the file.
         */
        private final NfoXmlParser art = new DefaultNfoXmlParser("art") {
            @Override
            public NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                switch (parser.getName()){
                    case "poster":
                        String poster = margeLocalPath(parser, nfo);
                        movie.setPosterPath(poster);
                        break;
                    case "fanart":
                        String fanart = margeLocalPath(parser, nfo);
                        movie.setBackdropPath(fanart);
                        break;
                }
                return null;
            }
        };

        /**
         * Builds one trailer from the trailer element's attributes and text each time it is
         * called; it runs on the trailer start tag itself and consumes the element with nextText.
         */
        private final NfoXmlParser trailer = new DefaultNfoXmlParser("art") {
            @Override
            public NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                VideoOfAggregation trailer = new VideoOfAggregation();
                trailer.setType("Trailer");
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String key = parser.getAttributeName(i);
                    String value = parser.getAttributeValue(i);
                    switch (key) {
                        case "source":
                            trailer.setApi(getApi(value));
                            break;
                        case "id":
                            trailer.setMid(value);
                            break;
                        case "language":
                            trailer.setLanguage(value);
                            break;
                        case "region":
                            trailer.setRegion(value);
                            break;
                        case "key":
                            trailer.setKey(value);
                            break;
                        case "name":
                            trailer.setName(value);
                            break;
                        case "site":
                            trailer.setSite(value);
                            break;
                        case "size":
                            // Non-numeric size or duration throws before the trailer is stored.
                            // The loop logs the error, and the element's text is then left for the
                            // loop to skip.
                            trailer.setSize(Integer.parseInt(value));
                            break;
                        case "date":
                            trailer.setDate(value);
                            break;
                        case "duration":
                            trailer.setDuration(Integer.parseInt(value));
                            break;
                        case "thumb":
                            // A thumb not starting with http is resolved against the nfo file's
                            // folder.
                            if (!value.startsWith("http")) {
                                value = resolveLocalPath(nfo.getParent(), value);
                            }
                            trailer.setImage(value);
                            break;
                    }
                }
                // The element text becomes the trailer URL only when non-empty; the trailer is
                // stored either way.
                String url = parser.nextText();
                if (!TextUtils.isEmpty(url)) {
                    trailer.setUrl(url);
                }
                trailers.add(trailer);
                return null;
            }
        };

        /**
         * Receives each child of a fanart element and appends its text unchanged to the backdrops.
         */
        private final NfoXmlParser fanart = new DefaultNfoXmlParser("fanart") {
            @Override
            public NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                String url = parser.nextText();
                backdrops.add(url);
                return null;
            }
        };

        /**
         * Maps a trailer source attribute to a numeric API code; the tvdb code depends on a
         * configuration flag, and unknown sources give 0.
         */
        private int getApi(String source) {
            switch (source) {
                case "tmdb":
                    return 1;
                case "tvdb":
                    return TheaterConfig.IS_USE_TVDB_V4 ? 13 : 12;
                case "imdb":
                    return 3;
                case "douban":
                    return 2;
                case "mtime":
                    return 4;
            }
            return 0;
        }

        /**
         * Pushed for fileinfo only to swallow its nested elements until the fileinfo end tag.
         */
        private final NfoXmlParser fileinfo = new DefaultNfoXmlParser("fileinfo") {
            @Override
            public NfoXmlParser parse(XmlPullParser parser, File nfo) {
                return null;
            }
        };

        /**
         * Reads name, overview and a TMDB uniqueid from a set element's children into one
         * MovieCollection. A set holding only text leaves the name unset.
         */
        private static class SetParser extends SimpleNfoXmlParser {
            private final MovieCollection collection = new MovieCollection();

            SetParser() {
                super("set");
            }

            public MovieCollection get() {
                return collection;
            }

            @Override
            public NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                switch (parser.getName()){
                    case "name":
                        collection.setName(parser.nextText());
                        break;
                    case "overview":
                        collection.setOverview(parser.nextText());
                        break;
                    case "uniqueid":
                        // Only a tmdb or themoviedb type is read; any other type leaves the
                        // element's text unread.
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            String name = parser.getAttributeName(i);
                            if ("type".equals(name)) {
                                String token = parser.getAttributeValue(i);
                                switch (token) {
                                    case "tmdb":
                                    case "themoviedb":
                                        collection.setTmdbId(Integer.parseInt(parser.nextText()));
                                        break;
                                }
                                break;
                            }
                        }
                        break;
                }
                return null;
            }

            /**
             * Nothing is derived at the set's end tag; the movie handler reads the collection
             * later through get.
             */
            @Override
            protected void onEnd() {

            }
        }
    }

    /**
     * Collects a tvshow element into a TvShowInfo, with posters and backdrops grouped by season
     * number in sparse arrays. onEnd resolves genres and actors, chooses show images, data type,
     * ids and ratings, and creates SeasonInfo entries for each season index up to the highest
     * seen.
     */
    public static class TvParser extends INfoXmlParser {
        private final TvShowInfo tv = new TvShowInfo();
        /**
         * Seasons are created on demand by getSeason, both from art season elements and from the
         * fill loop in onEnd.
         */
        private final SparseArray<SeasonInfo> seasons = new SparseArray<>();
        private final List<RatingParser> ratings = new ArrayList<>();
        /**
         * Key -1 holds show-level posters; keys 0 and above hold posters of thumbs marked type
         * season.
         */
        private final SparseArray<ArrayList<String>> posterSparseArray = new SparseArray<>();
        /**
         * Key -1 holds backdrops whose thumb had no season attribute or an unparsable one.
         */
        private final SparseArray<ArrayList<String>> backdropSparseArray = new SparseArray<>();
        private final List<String> logos = new ArrayList<>();
        private final List<String> genres = new ArrayList<>();
        private final List<ActorParser> actors = new ArrayList<>();
        private final List<String> tags = new ArrayList<>();
        private File nfo;
        /**
         * Base set from a fanart element's url attribute; getBackdrops puts it in front of every
         * stored backdrop, and stored entries are then kept unresolved.
         */
        private String url;
        /**
         * Passed to margeLocalPath, where the value season moves local path resolution one folder
         * up.
         */
        private final String tag;
        private String id;
        private String userRating;

        /**
         * Returns the stored list itself, or a new empty list when that season has no poster.
         */
        public List<String> getPosters(int season) {
            List<String> list = posterSparseArray.get(season);
            if (list == null) {
                return new ArrayList<>();
            }
            return list;
        }

        /**
         * Returns a new list, so callers never see the stored entries. With url base/ and stored
         * entry s1.jpg the result holds base/s1.jpg; without a url, entries are returned as
         * stored.
         */
        public List<String> getBackdrops(int season) {
            List<String> list = backdropSparseArray.get(season);
            if (list ==null) {
                return new ArrayList<>();
            }
            List<String> result = new ArrayList<>(list.size());
            for(String d : list) {
                if (url != null) {
                    result.add(url + d);
                } else {
                    result.add(d);
                }
            }
            return result;
        }

        TvParser(String tagName) {
            super(tagName);
            tag = tagName;
        }

        @Override
        public NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException, NfoParseException {
            // Stored because parseThumb and the fanart handler resolve local paths against this
            // file.
            this.nfo = nfo;
            switch (parser.getName()){
                case "title":
                    try {
                        tv.setName(parser.nextText());
                    } catch (Exception e) {
                        throw new NfoParseException("Not find title", e);
                    }
                    break;
                case "originaltitle":
                    tv.setOriginalName(parser.nextText());
                    break;
                case "sorttitle":
                    tv.setSortTitle(parser.nextText());
                    break;
                case "ratings":
                    return ratingsParser;
                case "userrating":
                    userRating = parser.nextText();
                    break;
                case "thumb":
                    parseThumb(parser);
                    break;
                case "poster":
                    // A top-level poster element sets the path directly, but show-level thumb
                    // posters replace it in onEnd.
                    String poster = margeLocalPath(parser, nfo, tag);
                    tv.setPosterPath(poster);
                    break;
                case "fanart":
                    fanart.parse(parser, nfo);
                    // The fanart start tag is parsed first so its url attribute is captured before
                    // the handler is pushed for the thumb children.
                    return fanart;
                case "mpaa":
                    tv.setCertification(parser.nextText());
                    break;
                case "episode":
                    // Episode and season counts are strict integers; bad text is logged by the
                    // loop and the count stays unset.
                    tv.setNumberOfEpisodes(Integer.parseInt(parser.nextText()));
                    break;
                case "season":
                    tv.setNumberOfSeasons(Integer.parseInt(parser.nextText()));
                    break;
                case "plot":
                    tv.setOverview(parser.nextText());
                    break;
                case "runtime":
                    // Runtime is stored as text, unlike the movie's integer runtime.
                    tv.setEpisodeRunTimes(parser.nextText());
                    break;
                case "tvdbid":
                    // A tvdbid element and a tvdb uniqueid both write the TVDB id, so the later
                    // one in the file wins.
                    tv.setTvdbId(Integer.parseInt(parser.nextText()));
                    break;
                case "id":
                    id = parser.nextText();
                    break;
                case "uniqueid":
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String name = parser.getAttributeName(i);
                        if ("type".equals(name)) {
                            String token = parser.getAttributeValue(i);
                            switch (token) {
                                case "tvdb":
                                    // Only the first type attribute is used; TVDB ids are parsed
                                    // as long and TMDB ids as int.
                                    tv.setTvdbId(Long.parseLong(parser.nextText()));
                                    break;
                                case "imdb":
                                    tv.setImdb(parser.nextText());
                                    break;
                                case "tmdb":
                                case "themoviedb":
                                    tv.setTmdbId(Integer.parseInt(parser.nextText()));
                                    break;
                                case "douban":
                                    tv.setDouBanId(parser.nextText());
                                    break;
                                default:
                                    String value = parser.nextText();
                                    if (value.matches("tt\\d+")) {
                                        tv.setImdb(value);
                                    }
                                    break;
                            }
                            break;
                        }
                    }
                    break;
                case "genre":
                    genres.add(parser.nextText());
                    break;
                case "tag":
                    tags.add(parser.nextText());
                    break;
                case "premiered":
                    tv.setFirstAirDate(parser.nextText());
                    break;
                case "year":
                    if (tv.getFirstAirDate() == null) {
                        tv.setFirstAirDate(parser.nextText());
                    }
                    break;
                case "actor":
                    ActorParser actor = new ActorParser();
                    actors.add(actor);
                    return actor;
                case "art":
                    return art;
            }
            return null;
        }

        /**
         * The season attribute counts only when type is season. For example, a thumb with aspect
         * poster and season 2 but no type lands under -1 as a show poster, while adding type
         * season files it under 2.
         */
        private void parseThumb(XmlPullParser parser) throws IOException, XmlPullParserException {
            String aspect = null;
            String type = null;
            int season = 0;
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String key = parser.getAttributeName(i);
                String value = parser.getAttributeValue(i);
                switch (key) {
                    case "aspect":
                        aspect = value;
                        break;
                    case "type":
                        type = value;
                        break;
                    case "season":
                        // A non-numeric season attribute throws before the thumb text is read, and
                        // the loop logs it.
                        season = Integer.parseInt(value);
                        break;
                }
            }
            if ("poster".equals(aspect)) {
                if (!"season".equals(type)) {
                    season = -1;
                }
                String poster = margeLocalPath(parser, nfo, tag);
                ArrayList<String> posters = posterSparseArray.get(season);
                if (posters == null) {
                    posters = new ArrayList<>();
                    posterSparseArray.put(season, posters);
                }
                posters.add(poster);
            }
            // Clear logos ignore the season and type attributes; the first one becomes the show
            // logo.
            if ("clearlogo".equals(aspect)) {
                String clearlogo = margeLocalPath(parser, nfo, tag);
                logos.add(clearlogo);
            }
        }

        @Override
        protected void onEnd() {
            // Genre names are resolved to ids through GenreLoader and combined with spaces, even
            // when the list is empty.
            tv.setGenres(Toolc.toString(" ", genres, s ->
                    SyncDataLoader.execute(new GenreLoader(s)).getId()));

            if (!actors.isEmpty()) {
                tv.setActors(Toolc.toString(" ", actors, actorParser -> {
                    CastInfo cast = actorParser.toCast();
                    CastInfo load = CastLoader.loadByNfo(cast);
                    return load.getId();
                }));
            }

            if (!tags.isEmpty()) {
                tv.setTags(Toolc.toString("|", tags, s -> s));
            }


            // Show-level thumb posters override a poster set from a poster or art element, because
            // this assignment does not check for an existing path.
            List<String> posters = posterSparseArray.get(-1);
            if (posters != null && posters.size() > 0) {
                tv.setPosterPath(posters.get(0));
            }
            // getBackdrops applies the url prefix, so a backdrop taken from a base-url fanart
            // block is already a full path.
            List<String> backdrops = getBackdrops(-1);
            if (backdrops != null && backdrops.size() > 0) {
                tv.setBackdropPath(backdrops.get(0));
            }

            // Same derivation as for movies but with one more substring that gives 1012; a show
            // with no poster or backdrop keeps code 0.
            if (tv.getDataType() == 0) {
                String img = tv.getPosterPath();
                if (img == null) {
                    img = tv.getBackdropPath();
                }
                if (img != null) {
                    if (img.contains("image.selmeza.org")) {
                        tv.setDataType(1001);
                    } else if (img.contains("douban")) {
                        tv.setDataType(1002);
                    } else if (img.contains("thetvdb.com")) {
                        tv.setDataType(1012);
                    }else {
                        tv.setDataType(1000);
                    }
                }
            }

            // Unlike the movie handler, the raw id is not checked for the IMDb form; it fills the
            // douban, TMDB or TVDB id only under codes 1002, 1001 or 1012, and only when that id
            // is still empty.
            if (!TextUtils.isEmpty(id)) {
                switch (tv.getDataType()) {
                    case 1002:
                        if (TextUtils.isEmpty(tv.getDId())) {
                            tv.setDouBanId(id);
                        }
                        break;
                    case 1001:
                        try {
                            if (tv.getTmdbId() <= 0) {
                                tv.setTmdbId(Integer.parseInt(id));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1012:
                        try {
                            if (tv.getTvdbId() <= 0) {
                                tv.setTvdbId(Long.parseLong(id));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }


            // The same rating selection as for movies: default flag first, then a match for the
            // data type, then the first rating.
            RatingParser rating = findDefaultRating(ratings, tv.getDataType());
            if (rating != null) {
                tv.setVoteAverage(rating.value);
                tv.setVoteCount(rating.votes);

                int displayRating = TheaterConfig.getInstance().getDisplayRating();
                RatingParser bestDisplayRating = findBestDisplayRating(ratings, rating, displayRating, tv.getDataType());
                if (bestDisplayRating != null) {
                    tv.setDisplayRating(bestDisplayRating.value);
                    tv.setDisplayRatingCount(bestDisplayRating.votes);
                    tv.setDisplayRatingType(displayRating);
                }
            }

            if (tv.getVoteAverage() == 0 && userRating != null) {
                try {
                    tv.setVoteAverage(Double.parseDouble(userRating));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(tv.getCertification())) {
                // The false argument differs from the movie handler's true; otherwise the
                // certification order is copied the same way.
                Certification c = CertificationManager.getInstance().getCertification(tv.getCertification(), false);
                if (c != null) {
                    tv.setOrder(c.getOrder());
                }
            }

            // The highest index is the larger of the season count and the largest poster key. For
            // example, a count of 3 with posters under -1 and 5 gives 5, so seasons 0 to 5 are
            // created. Backdrop keys do not raise it.
            int max = tv.getNumberOfSeasons();
            for (int i = 0; i < posterSparseArray.size(); i++) {
                max = Math.max(max, posterSparseArray.keyAt(i));
            }

            // Every index from 0 to max gets a SeasonInfo, even without images. Images from art
            // season elements are kept, and stored thumbs only fill empty paths.
            for (int i = 0; i <= max; i++) {
                SeasonInfo season = getSeason(i);
                if (season.getPosterPath() == null) {
                    List<String> images = getPosters(i);
                    if (!Toolc.isEmpty(images)) {
                        season.setPosterPath(images.get(0));
                    }
                }

                if (season.getBackdropPath() == null) {
                    List<String> images = getBackdrops(i);
                    if (!Toolc.isEmpty(images)) {
                        season.setBackdropPath(images.get(0));
                    }
                }
            }
            if (!logos.isEmpty()) {
                tv.setLogo(logos.get(0));
            }
        }

        @Override
        NfoResult getInfo() {
            // Returns the live seasons array that getSeason fills, together with the show.
            return new NfoResult(tv, seasons);
        }
        /**
         * Creates a RatingParser for each rating element, lets it read the start tag's attributes,
         * records it, and pushes it for its children.
         */
        private final NfoXmlParser ratingsParser = new DefaultNfoXmlParser("ratings") {
            @Override
            public NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                String tag = parser.getName();
                switch (tag) {
                    case "rating":
                        RatingParser ratingParser = new RatingParser();
                        ratingParser.parse(parser, nfo);
                        ratings.add(ratingParser);
                        return ratingParser;
                }
                return null;
            }
        };

        private final NfoXmlParser art = new DefaultNfoXmlParser("art") {
            @Override
            public NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                String name = parser.getName();
                switch (name) {
                    case "poster":
                        // Art images here overwrite the show's paths at once, but the thumb lists
                        // in onEnd can still replace them.
                        String poster = margeLocalPath(parser, nfo, TvParser.this.tag);
                        tv.setPosterPath(poster);
                        break;
                    case "fanart":
                        String fanart = margeLocalPath(parser, nfo, TvParser.this.tag);
                        tv.setBackdropPath(fanart);
                        break;
                    case "season":
                        // A season element with a usable number gets its own handler for its
                        // poster and fanart children. Without one, nothing is pushed, and those
                        // children then reach this art handler as show images.
                        SeasonArt seasonArt = getSeasonArt(parser);
                        if (seasonArt != null) {
                            return seasonArt;
                        }
                        break;
                }
                return null;
            }
        };

        /**
         * Looks for a num or seasonnumber attribute; the first one found decides. A missing,
         * non-numeric or -1 value gives null, for example num="x" is logged and ignored.
         */
        private SeasonArt getSeasonArt(XmlPullParser parser) {
            int season = -1;
            try {
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String key = parser.getAttributeName(i);
                    if ("num".equals(key) || "seasonnumber".equals(key)) {
                        season = Integer.parseInt(parser.getAttributeValue(i));
                        break;
                    }
                }
                if (season != -1) {
                    return new SeasonArt(getSeason(season));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Handles both the fanart element, for its url attribute, and each thumb child, which is
         * stored under its season number.
         */
        private final NfoXmlParser fanart = new DefaultNfoXmlParser("fanart") {
            @Override
            public NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                String name = parser.getName();
                switch (name) {
                    case "fanart":
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            String key = parser.getAttributeName(i);
                            if ("url".equals(key)) {
                                // The url stays set for the rest of the file, so later fanart
                                // blocks without a url still treat their thumbs as relative to it.
                                url = parser.getAttributeValue(i);
                                break;
                            }
                        }
                        break;
                    case "thumb":
                        // Thumbs without a season attribute, or with an unparsable one, go under
                        // -1, the show-level key.
                        int season = -1;
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            String key = parser.getAttributeName(i);
                            if ("season".equals(key)) {
                                String s = parser.getAttributeValue(i);
                                try {
                                    season = Integer.parseInt(s);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        ArrayList<String> list = backdropSparseArray.get(season);
                        if (list == null) {
                            list = new ArrayList<>();
                            backdropSparseArray.put(season, list);
                        }
                        String backdrop;
                        // Without a base url the thumb is resolved like other local paths; with
                        // one, the text is kept raw because getBackdrops adds the base later.
                        if (url == null) {
                            backdrop = margeLocalPath(parser, nfo, tag);
                        } else {
                            backdrop = parser.nextText();
                        }
                        list.add(backdrop);
                        break;
                }
                return null;
            }
        };

        /**
         * Returns the existing SeasonInfo for an index, or creates one with data type 1000 and
         * that season number and stores it.
         */
        private SeasonInfo getSeason(int index) {
            SeasonInfo seasonInfo = seasons.get(index);
            if (seasonInfo == null) {
                seasonInfo = new SeasonInfo();
                seasonInfo.setDataType(1000);
                seasonInfo.setSeasonNumber(index);
                seasons.put(index, seasonInfo);
            }
            return seasonInfo;
        }

        /**
         * Writes poster and fanart children of one art season element onto the given SeasonInfo;
         * it is popped at the season end tag.
         */
        private static class SeasonArt extends DefaultNfoXmlParser {
            private final SeasonInfo season;

            SeasonArt(SeasonInfo seasonInfo) {
                super("season");
                season = seasonInfo;
            }

            @Override
            public NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                String name = parser.getName();
                switch (name) {
                    case "poster":
                        String poster = margeLocalPath(parser, nfo);
                        season.setPosterPath(poster);
                        break;
                    case "fanart":
                        String fanart = margeLocalPath(parser, nfo);
                        season.setBackdropPath(fanart);
                        break;
                }
                return null;
            }

            @NotNull
            private String margeLocalPath(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                String poster = parser.nextText();
                if (poster != null) {
                    try {
                        if (!poster.startsWith("http")) {
                            poster = resolveLocalPath(nfo.getParent(), poster);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return poster;
            }
        }

        // For a season nfo, relative paths are resolved one directory above the nfo file.
        @NotNull
        public String margeLocalPath(XmlPullParser parser, File nfo, String tag) throws IOException, XmlPullParserException {
            String poster = parser.nextText();
            if (poster != null) {
                try {
                    if (!poster.startsWith("http")) {
                        String folder = tag.equals("season") ? new File(nfo.getParent()).getParent() : nfo.getParent();
                        poster = resolveLocalPath(folder, poster);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return poster;
        }
    }

    /**
     * Collects an episodedetails element into an EpisodeInfo plus the show title, then resolves
     * directors and actors and derives the data type, ids and ratings at the closing tag.
     */
    public static class EpisodeParser extends INfoXmlParser {
        private final EpisodeInfo episode = new EpisodeInfo();
        private final List<RatingParser> ratings = new ArrayList<>();
        private final List<CrewInfo> directors = new ArrayList<>();
        private final List<ActorParser> actors = new ArrayList<>();
        /**
         * Taken from showtitle and returned beside the episode, since the episode info itself
         * receives no show field here.
         */
        private String tvName;
        private String userRating;
        private String id;

        EpisodeParser() {
            super("episodedetails");
        }

        @Override
        public NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException, NfoParseException {
            String name = parser.getName();
            switch (name){
                case "title":
                    try {
                        episode.setName(parser.nextText());
                    } catch (Exception e) {
                        throw new NfoParseException("Not find title", e);
                    }
                    break;
                case "showtitle":
                    tvName = parser.nextText();
                    break;
                case "ratings":
                    return ratingsParser;
                case "userrating":
                    userRating = parser.nextText();
                    break;
                case "season":
                    // Season and episode numbers are strict integers; bad text is logged by the
                    // loop and the number stays unset.
                    episode.setSeasonNumber(Integer.parseInt(parser.nextText()));
                    break;
                case "episode":
                    episode.setEpisodeNumber(Integer.parseInt(parser.nextText()));
                    break;
                case "plot":
                    episode.setOverview(parser.nextText());
                    break;
                case "thumb":
                    // A top-level thumb becomes the still image, resolved against the nfo folder
                    // unless it starts with http.
                    String poster = margeLocalPath(parser, nfo);
                    episode.setStillPath(poster);
                    break;
                case "id":
                    id = parser.nextText();
                    break;
                case "uniqueid":
                    // Only the first type attribute is used; any other type is accepted only as an
                    // IMDb-style id.
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String key = parser.getAttributeName(i);
                        if ("type".equals(key)) {
                            String value = parser.getAttributeValue(i);
                            switch (value) {
                                case "tvdb":
                                    episode.setTvdbId(Long.parseLong(parser.nextText()));
                                    break;
                                case "tmdb":
                                case "themoviedb":
                                    episode.setTmdbId(Integer.parseInt(parser.nextText()));
                                    break;
                                case "imdb":
                                    episode.setImdb(parser.nextText());
                                    break;
                                default:
                                    String data =  parser.nextText();
                                    if (data.matches("tt\\d+")) {
                                        episode.setImdb(data);
                                    }
                                    break;
                            }
                            break;
                        }
                    }
                    break;
                case "director":
                    directors.add(parseDirectory(parser));
                    break;
                case "premiered":
                    episode.setAirDate(parser.nextText());
                    break;
                case "year":
                    // Year fills the air date only while it is empty, and premiered and aired
                    // always overwrite it. So the last of premiered or aired in the file wins.
                    if (episode.getAirDate() == null) {
                        episode.setAirDate(parser.nextText());
                    }
                    break;
                case "aired":
                    String aired = parser.nextText();
                    if (aired != null) {
                        episode.setAirDate(aired);
                    }
                    break;
                case "actor":
                    ActorParser actor = new ActorParser();
                    actors.add(actor);
                    return actor;
                case "art":
                    return art;
            }
            return null;
        }

        /**
         * Same rating collection as the other handlers: the rating start tag is parsed for
         * attributes, then the handler is pushed for value and votes.
         */
        private final NfoXmlParser ratingsParser = new DefaultNfoXmlParser("ratings") {
            @Override
            public NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException  {
                String tag = parser.getName();
                switch (tag) {
                    case "rating":
                        RatingParser ratingParser = new RatingParser();
                        ratingParser.parse(parser, nfo);
                        ratings.add(ratingParser);
                        return ratingParser;
                }
                return null;
            }
        };

        private final NfoXmlParser art = new DefaultNfoXmlParser("art") {
            @Override
            public NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                String tag = parser.getName();
                // Poster, thumb and fanart inside art all write the still path, so the last one in
                // the file wins.
                switch (tag) {
                    case "poster":
                    case "thumb":
                    case "fanart":
                        String fanart = margeLocalPath(parser, nfo);
                        episode.setStillPath(fanart);
                        break;
                }
                return null;
            }
        };

        @Override
        protected void onEnd() {
            if (!directors.isEmpty()) {
                episode.setDirectors(Toolc.toString(" ", directors, s ->
                        CrewLoader.loadByNfo(s).getId()));
            }

            if (!actors.isEmpty()) {
                episode.setActors(Toolc.toString(" ", actors, actorParser -> {
                    CastInfo cast = actorParser.toCast();
                    CastInfo load = CastLoader.loadByNfo(cast);
                    return load.getId();
                }));
            }

            // Unlike movies and shows, an episode with no still image still gets code 1000 rather
            // than keeping 0.
            if (episode.getDataType() == 0) {
                String img = episode.getStillPath();
                if (img != null) {
                    if (img.contains("image.selmeza.org")) {
                        episode.setDataType(1001);
                    } else if (img.contains("thetvdb.com")) {
                        episode.setDataType(1012);
                    } else {
                        episode.setDataType(1000);
                    }
                } else {
                    episode.setDataType(1000);
                }
            }
            // A raw id fills the TMDB or TVDB id only under codes 1001 or 1012, and only when that
            // id is not already positive.
            if (!TextUtils.isEmpty(id)) {
                switch (episode.getDataType()) {
                    case 1001:
                        try {
                            if (episode.getTmdbId() <= 0) {
                                episode.setTmdbId(Integer.parseInt(id));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1012:
                        try {
                            if (episode.getTvdbId() <= 0) {
                                episode.setTvdbId(Long.parseLong(id));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
            // The default rating is chosen by flag, then by type match, then the first entry, and
            // a display rating may come from another entry.
            RatingParser rating = findDefaultRating(ratings, episode.getDataType());
            if (rating != null) {
                episode.setVoteAverage(rating.value);
                episode.setVoteCount(rating.votes);

                int displayRating = TheaterConfig.getInstance().getDisplayRating();
                RatingParser bestDisplayRating = findBestDisplayRating(ratings, rating, displayRating, episode.getDataType());
                if (bestDisplayRating != null) {
                    episode.setDisplayRating(bestDisplayRating.value);
                    episode.setDisplayRatingCount(bestDisplayRating.votes);
                    episode.setDisplayRatingType(displayRating);
                }
            }
            // userrating is the fallback only when no rating gave a non-zero vote average.
            if (episode.getVoteAverage() == 0 && userRating != null) {
                try {
                    episode.setVoteAverage(Double.parseDouble(userRating));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        NfoResult getInfo() {
            // Returns the show title with the episode; the title is null when no showtitle element
            // was read.
            return new NfoResult(tvName, episode);
        }

        @NotNull
        private String margeLocalPath(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
            String poster = parser.nextText();
            if (poster != null) {
                try {
                    if (!poster.startsWith("http")) {
                        poster = resolveLocalPath(nfo.getParent(), poster);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return poster;
        }
    }

    /**
     * Collects a season nfo into one SeasonInfo keyed by its seasonnumber. Relative art paths are
     * resolved one folder above the nfo file.
     */
    public static class SeasonParser extends INfoXmlParser {
        SeasonInfo seasonInfo = new SeasonInfo();
        /**
         * Stays -1 when no seasonnumber element is read, and the result is then keyed under -1.
         */
        int seasonNumber = -1;
        private final List<ActorParser> actors = new ArrayList<>();

        SeasonParser(String tagName) {
            super("season");
        }

        @Override
        NfoResult getInfo() {
            SparseArray<SeasonInfo> seasonInfoSparseArray = new SparseArray<>();
            // A new sparse array holding this one season is built on each call.
            seasonInfoSparseArray.put(seasonNumber, seasonInfo);
            return new NfoResult(seasonInfoSparseArray);
        }

        @Override
        protected void onEnd() {
            // Actors are resolved through CastLoader the same way as in the other handlers; no
            // other field is derived at the season end tag.
            if (!actors.isEmpty()) {
                seasonInfo.setActors(Toolc.toString(" ", actors, actorParser -> {
                    CastInfo cast = actorParser.toCast();
                    CastInfo load = CastLoader.loadByNfo(cast);
                    return load.getId();
                }));
            }
        }

        @Override
        public NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException, NumberFormatException, NfoParseException {
            switch (parser.getName()){
                case "title":
                    try {
                        seasonInfo.setName(parser.nextText());
                    } catch (Exception e) {
                        throw new NfoParseException("Not find title", e);
                    }
                    break;
                case "outline":
                case "plot":
                    seasonInfo.setOverview(parser.nextText());
                    break;
                case "seasonnumber":
                    // A non-numeric seasonnumber is logged by the loop and leaves the key at -1.
                    seasonNumber = Integer.parseInt(parser.nextText());
                    seasonInfo.setSeasonNumber(seasonNumber);
                    break;
                case "year":
                    // Year fills the air date only while it is empty; no other element here sets
                    // it.
                    if (seasonInfo.getAirDate() == null) {
                        seasonInfo.setAirDate(parser.nextText());
                    }
                    break;
                case "actor":
                    ActorParser actor = new ActorParser();
                    actors.add(actor);
                    return actor;
                case "art":
                    // The art element pushes the handler that writes poster and fanart onto this
                    // season.
                    return poster;
            }
            return null;
        }

        /**
         * Sets the season's poster or backdrop from art children, overwriting any earlier value.
         */
        private final NfoXmlParser poster = new DefaultNfoXmlParser("art") {
            @Override
            public NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
                String name = parser.getName();
                switch (name) {
                    case "poster":
                        String poster1 = margeLocalPath(parser, nfo);
                        seasonInfo.setPosterPath(poster1);
                        break;
                    case "fanart":
                        String fanart = margeLocalPath(parser, nfo);
                        seasonInfo.setBackdropPath(fanart);
                        break;
                }
                return null;
            }
        };

        @NotNull
        public String margeLocalPath(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
            String poster = parser.nextText();
            if (poster != null) {
                try {
                    if (!poster.startsWith("http")) {
                        String folder = new File(nfo.getParent()).getParent();
                        poster = resolveLocalPath(folder, poster);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return poster;
        }
    }

    /**
     * Lenient integer parse: "abc" or null give 0 instead of throwing, so a bad optional id never
     * aborts the element.
     */
    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Choice order: the first rating marked default, then the first whose name matches the data
     * type modulo 1000, then the first rating. For example, code 1001 gives 1, so without a
     * default flag a themoviedb entry wins over an earlier imdb one.
     */
    private static RatingParser findDefaultRating(List<RatingParser> ratings, int type) {
        for (RatingParser rating : ratings) {
            if (rating.def) {
                return rating;
            }
        }
        RatingParser rating = findBestRating(ratings, type % 1000);
        if (rating != null) {
            return rating;
        }
        if (ratings.size() > 0) {
            return ratings.get(0);
        }
        return null;
    }

    private static RatingParser findBestDisplayRating(List<RatingParser> ratings, RatingParser def, int displayRating, int type) {
        // A display setting of 0, or one equal to the data type's remainder, reuses the default
        // rating. Otherwise the setting is searched directly, and null leaves the display fields
        // unset.
        if (displayRating == 0 || type % 1000 == displayRating) {
            return def;
        }
        return findBestRating(ratings, displayRating);
    }

    /**
     * Returns the first named rating, in document order, whose name belongs to the given type;
     * tvdb answers to both 12 and 13, and unnamed ratings are skipped.
     */
    private static RatingParser findBestRating(List<RatingParser> ratings, int type) {
        for (RatingParser rating : ratings) {
            if (rating.name == null) {
                continue;
            }
            switch (rating.name) {
                case "imdb":
                    if (type == 3) {
                        return rating;
                    }
                    break;
                case "douban":
                    if (type == 2) {
                        return rating;
                    }
                    break;
                case "tmdb":
                case "themoviedb":
                    if (type == 1) {
                        return rating;
                    }
                    break;
                case "tvdb":
                    if (type == 12 || type == 13) {
                        return rating;
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * Holds one actor element's fields until onEnd turns them into a CastInfo for CastLoader.
     */
    private static class ActorParser extends DefaultNfoXmlParser{

        /**
         * Stays -1 unless a uniqueid element sets a code; the last uniqueid read decides it.
         */
        private int dataType = -1;
        private String name, role, thumb, creditId, dId, belong;
        private int order, castId, tmdbId;

        ActorParser() {
            super("actor");
        }

        /**
         * Copies the collected fields into a new CastInfo; fields never read keep their defaults,
         * such as null names and 0 numbers.
         */
        public CastInfo toCast() {
            CastInfo cast = new CastInfo();
            cast.setName(name);
            cast.setCharacter(role);
            cast.setOrder(order);
            cast.setProfilePath(thumb);
            cast.setCreditId(creditId);
            cast.setCastId(castId);
            cast.setDId(dId);
            cast.setBelong(belong);
            cast.setTmdbId(tmdbId);
            cast.setDataType(dataType);
            return cast;
        }

        @Override
        public NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
            String name = parser.getName();
            switch (name) {
                case "name":
                    this.name = parser.nextText();
                    break;
                case "role":
                    role = parser.nextText();
                    break;
                case "order":
                    // Order uses the strict parse, so bad text is logged by the loop and order
                    // stays 0, while castId and tmdbid use the lenient parse.
                    order = Integer.parseInt(parser.nextText());
                    break;
                case "thumb":
                    thumb = margeLocalPath(parser, nfo);
                    break;
                case "creditId":
                    creditId = parser.nextText();
                    break;
                case "castId":
                    castId = parseInt(parser.nextText());
                    break;
                case "belong":
                    belong = parser.nextText();
                    break;
                case "tmdbid":
                    tmdbId = parseInt(parser.nextText());
                    break;
                case "imdbid":
                    // An imdbid element and an imdb uniqueid share the creditId field, so the
                    // later one wins.
                    creditId = parser.nextText();
                    break;
                case "uniqueid":
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String key = parser.getAttributeName(i);
                        if ("type".equals(key)) {
                            String value = parser.getAttributeValue(i);
                            // Each known type stores its id and sets a data type code for the
                            // actor. Any other type counts only as an IMDb-style id, and text that
                            // does not match leaves the code unchanged.
                            switch (value) {
                                case "tvdb":
                                    castId = parseInt(parser.nextText());
                                    dataType = 12;
                                    break;
                                case "tmdb":
                                case "themoviedb":
                                    tmdbId = parseInt(parser.nextText());
                                    dataType = 0;
                                    break;
                                case "imdb":
                                    creditId = parser.nextText();
                                    dataType = 3;
                                    break;
                                case "douban":
                                    dId = parser.nextText();
                                    dataType = 1;
                                    break;
                                default:
                                    String text = parser.nextText();
                                    if (text.matches("tt\\d+")) {
                                        creditId = text;
                                        dataType = 3;
                                    }
                                    break;
                            }
                            break;
                        }
                    }
                    break;
            }
            return null;
        }

        @NotNull
        private String margeLocalPath(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
            String poster = parser.nextText();
            if (poster != null) {
                try {
                    if (!poster.startsWith("http")) {
                        poster = resolveLocalPath(nfo.getParent(), poster);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return poster;
        }
    }

    /**
     * Builds a director CrewInfo from a director element's attributes and text, consuming the
     * element with nextText.
     */
    private static CrewInfo parseDirectory(XmlPullParser parser) throws IOException, XmlPullParserException {
        CrewInfo info = new CrewInfo();
        info.setJob("Director");
        String source = null, id = null;
        // A bare director element is taken as a plain name with data type 1000.
        if (parser.getAttributeCount() == 0) {
            info.setDataType(1000);
            info.setName(parser.nextText());
            return info;
        }
        // With attributes but no source, the data type stays -1.
        info.setDataType(-1);
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String key = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            switch (key) {
                case "name":
                    info.setName(value);
                    break;
                case "department":
                    info.setDepartment(value);
                    break;
                case "adult":
                    info.setAdult("1".equals(value));
                    break;
                case "job":
                    info.setJob(value);
                    break;
                case "gender":
                    info.setGender(parseInt(value));
                    break;
                case "creditId":
                    info.setCreditId(value);
                    break;
                case "belong":
                    info.setBelong(value);
                    break;
                case "thumb":
                    info.setProfilePath(value);
                    break;
                case "source":
                    source = value;
                    break;
                case "mid":
                    id = value;
                    break;
            }
        }
        // The mid attribute becomes the id for the named source. Any other source, including tmdb,
        // gives code 0 with mid parsed leniently, so a missing mid yields TMDB id 0.
        if (source != null) {
            switch (source) {
                case "imdb":
                    info.setDataType(3);
                    info.setCreditId(id);
                    break;
                case "douban":
                    info.setDataType(1);
                    info.setDId(id);
                    break;
                case "tvdb":
                    info.setDataType(12);
                    info.setCreditId(id);
                    break;
                case "mtime":
                    info.setDataType(4);
                    info.setCreditId(id);
                    break;
                default:
                    info.setDataType(0);
                    info.setTmdbId(parseInt(id));
                    break;
            }
        }
        // The element text always sets the name last, so it replaces any name attribute.
        info.setName(parser.nextText());
        return info;
    }

    /**
     * Holds one rating element: the attributes name and default come from its start tag, and value
     * and votes from its children.
     */
    private static class RatingParser extends DefaultNfoXmlParser {

        private boolean def;
        private double value;
        private String name;
        private int votes;

        RatingParser() {
            super("rating");
        }

        @Override
        public NfoXmlParser parse(XmlPullParser parser, File nfo) throws IOException, XmlPullParserException {
            switch (parser.getName()) {
                // The rating start tag reaches this method once, directly from the ratings handler
                // before this handler is pushed.
                case "rating":
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String key = parser.getAttributeName(i);
                        String value = parser.getAttributeValue(i);
                        switch (key) {
                            case "name":
                                name = value;
                                break;
                            case "default":
                                // Only the exact text true marks a default rating.
                                def = "true".equals(value);
                                break;
                        }
                    }
                    break;
                case "value":
                    // Non-numeric value or votes text throws; the loop logs it and the field stays
                    // 0.
                    this.value = Double.parseDouble(parser.nextText());
                    break;
                case "votes":
                    votes = Integer.parseInt(parser.nextText());
                    break;
            }
            return null;
        }

    }

    /**
     * Marks the top-level handlers the root can choose, each able to build its NfoResult once
     * onEnd has run.
     */
    public static abstract class INfoXmlParser extends SimpleNfoXmlParser {

        INfoXmlParser(String tagName) {
            super(tagName);
        }

        abstract NfoResult getInfo();
    }


    /**
     * Adds a completion hook to name-matched ending, so the handler can finish its work when its
     * own element closes.
     */
    private static abstract class SimpleNfoXmlParser extends DefaultNfoXmlParser {

        SimpleNfoXmlParser(String tagName) {
            super(tagName);
        }

        @Override
        public boolean endParse(String tagName) {
            // onEnd runs before the driving loop pops this handler, so derived fields are set
            // before control returns to the parent.
            if (super.endParse(tagName)) {
                onEnd();
                return true;
            }
            return false;
        }

        protected abstract void onEnd();
    }

    /**
     * Ends when an end tag with the name given at construction reaches it.
     */
    public static abstract class DefaultNfoXmlParser extends NfoXmlParser {

        private final String tagName;

        DefaultNfoXmlParser(String tagName) {
            this.tagName = tagName;
        }

        @Override
        public boolean endParse(String tagName) {
            // Matching is by name only; end tags consumed by nextText never reach it, so only
            // elements left unread, or the handler's own element, can trigger a match.
            return this.tagName.equals(tagName);
        }
    }

}
