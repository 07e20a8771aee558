/*
 * Writes metadata files in the .nfo XML layout next to scraped movie and episode videos, and can
 * also copy their poster and fanart images beside them. export routes a video aggregation to the
 * movie path or the episode path, based on the type of its parent. Each path resolves the file on
 * its device and picks the nfo location from the file type. It then builds a DOM tree in the
 * shared document field through one of three edit overloads and saves it at once with write.
 * Helper methods turn stored id strings into genre, crew, cast, collection and trailer elements,
 * and turn relative image paths into full URLs using the cached TMDb configuration. The static set
 * filled between prepare and release means each tvshow.nfo path is handled at most once per
 * session.
 */
package com.selnolia.poster.scrap.scrape.nfo;

import android.content.Context;
import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.aggregation.VideoOfAggregation;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.db.CastInfoDao;
import com.selnolia.poster.scrap.db.CrewInfoDao;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.db.GenreInfoDao;
import com.selnolia.poster.scrap.db.SeasonInfoDao;
import com.selnolia.poster.scrap.db.VideoOfAggregationDao;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.selmeza.TMDbConfiguration;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;
import selnolia.file.FileType;

/**
 * Exporting nfo files.
 * you should call prepare method to start exporting nfo files.
 * and you should call release method to stop exporting nfo files.
 */
public class NfoExporter {
    /**
     * Paths of tvshow.nfo files already handled in the current session, shared by every exporter
     * instance. It is null outside prepare and release, so episode export needs prepare to have
     * run first. A path is added even when its file already existed and was kept, so later
     * episodes of the same show do not check it again.
     */
    private static HashSet<String> exportedTvNfoPaths = null;

    /**
     * Supplies the image manager and data presenter used by the image export methods; it is not
     * used while building the nfo XML.
     */
    private final Theater theater;
    /**
     * When false, only nfo files are written and no poster or fanart copies are made.
     */
    private final boolean exportImages;
    /**
     * When false, an existing nfo file is left untouched and copy keeps any existing non-empty
     * image; a zero-length image file is overwritten either way.
     */
    private final boolean overrideOldFiles;

    public NfoExporter(Theater theater, boolean exportImages, boolean overrideOldFiles) {
        this.theater = theater;
        this.exportImages = exportImages;
        this.overrideOldFiles = overrideOldFiles;
    }

    /**
     * Starts a session with an empty set; calling it again drops the recorded paths, so a
     * tvshow.nfo may be written again.
     */
    public static void prepare() {
        exportedTvNfoPaths = new HashSet<>();
    }

    /**
     * Ends the session. It must follow prepare, since clear is called on the field directly and a
     * null set throws NullPointerException.
     */
    public static void release() {
        exportedTvNfoPaths.clear();
        exportedTvNfoPaths = null;
    }

    /**
     * Dispatches on the type of the video aggregation's parent: a movie parent goes to
     * exportMovie, an episode parent to exportEpisode, and any other type does nothing. A null
     * parent makes requestNotNull throw NullPointerException, and that is not caught here, unlike
     * the failures inside the two export paths.
     */
    public void export(Context context, Aggregation videoAggregation) {
        Aggregation aggregationOfVideo = requestNotNull(videoAggregation.getParent());
        if (aggregationOfVideo.getType() == Aggregation.TYPE_MOVIE) {
            exportMovie(context, aggregationOfVideo, videoAggregation);
        } else if (aggregationOfVideo.getType() == Aggregation.TYPE_TV_EPISODE) {
            exportEpisode(context, aggregationOfVideo, videoAggregation);
        }
    }

    /**
     * Writes the movie nfo next to the video, then copies images. The two steps are independent:
     * with exportImages set, images are still copied when an existing nfo is kept. Any exception
     * is printed and stops the rest of this movie, including the NullPointerException raised when
     * the device path cannot be resolved.
     */
    private void exportMovie(Context context, Aggregation aggregationOfVideo, Aggregation movieAggregation) {
        try {
            VideoInfo videoInfo = (VideoInfo) movieAggregation.getAggregation();
            String devicePath = requestNotNull(identify(context, videoInfo));
            // The device root and the stored URI are joined by plain concatenation with no
            // separator added, so the URI must carry its own leading slash; root /storage/usb1 and
            // URI /Films/Heat.mkv give /storage/usb1/Films/Heat.mkv.
            File videoFile = new File(devicePath + videoInfo.getUri());
            File nfoFile = new File(getNfoPath(videoFile));
            if (overrideOldFiles || !nfoFile.exists()) {
                MovieInfo movieInfo = (MovieInfo) aggregationOfVideo.getAggregation();
                // edit stores the tree in the document field and write reads that same field, so
                // the two calls must stay adjacent; another edit in between would replace the tree
                // before it is saved.
                edit(aggregationOfVideo, movieInfo, videoInfo, videoFile.getPath(), nfoFile.getPath());
                write(nfoFile, this.document);
            }
            if (exportImages) {
                exportMovieImage(context, aggregationOfVideo, videoFile);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Picks the nfo location from FileType.getTypeX. For codes 2002000 and 1002000 the video path
     * is treated as a folder, and the nfo goes into its VIDEO_TS or BDMV subfolder. Any other file
     * gets a sibling nfo with its last extension swapped, so /m/Heat.1995.mkv becomes
     * /m/Heat.1995.nfo.
     */
    private String getNfoPath(File videoFile) {
        String nfoPath;
        switch (FileType.getTypeX(videoFile)) {
            case 2002000:
                nfoPath = videoFile.getPath() + "/VIDEO_TS/VIDEO_TS.nfo";
                break;
            case 1002000:
                nfoPath = videoFile.getPath() + "/BDMV/index.nfo";
                break;
            default:
                nfoPath = videoFile.getParent() + "/" + getName(videoFile.getName()) + ".nfo";
                break;
        }
        return nfoPath;
    }

    /**
     * Writes the show-level tvshow.nfo once per session and then the episode nfo, optionally
     * copying images for each. Nothing is written when the show row cannot be loaded by the
     * episode's tv id. The show nfo goes one folder above the video when
     * NfoTool.isSingleDirectoryVideo returns true, and otherwise into the video's own folder.
     */
    private void exportEpisode(Context context, Aggregation aggregationOfVideo, Aggregation episodeAggregation) {
        try {
            VideoInfo videoInfo = (VideoInfo) episodeAggregation.getAggregation();
            String devicePath = requestNotNull(identify(context, videoInfo));
            File videoFile = new File(devicePath + videoInfo.getUri());
            File nfoFile = new File(getNfoPath(videoFile));
            EpisodeInfo episodeInfo = (EpisodeInfo) aggregationOfVideo.getAggregation();
            TvShowInfo tvShowInfo = DatabaseManager.getSession().getTvShowInfoDao().load(episodeInfo.getTvId());

            if (tvShowInfo != null) {
                String tvNfoPath = null;
                // requireNonNull throws for a video path with no parent; the catch below prints it
                // and the episode is skipped.
                File videoFileParent = Objects.requireNonNull(videoFile.getParentFile());
                if (NfoTool.isSingleDirectoryVideo(videoFile)) {
                    // Here the show folder is one level higher. A video whose folder sits at the
                    // filesystem root has no grandparent, so no tvshow.nfo is written for it,
                    // though the episode nfo still is.
                    String grandParent = videoFileParent.getParent();
                    tvNfoPath = grandParent == null ? null : grandParent + "/tvshow.nfo";
                } else {
                    tvNfoPath = videoFileParent.getPath() + "/tvshow.nfo";
                }
                // Checks against the session set, which is null unless prepare ran; in that case
                // the NullPointerException is caught below and the whole episode is skipped.
                if (tvNfoPath != null && !exportedTvNfoPaths.contains(tvNfoPath)) {
                    File tvNfoFile = new File(tvNfoPath);
                    if (overrideOldFiles || !tvNfoFile.exists()) {
                        // The show tree must be written before the episode's edit call below,
                        // because both overloads build into the same document field.
                        edit(tvShowInfo, videoInfo, videoFile.getPath(), tvNfoPath);
                        write(tvNfoFile, this.document);
                    }
                    if (exportImages) {
                        // Show and season images go into the folder that holds tvshow.nfo, which
                        // differs from the episode's folder in the single-directory case.
                        exportImage(tvShowInfo, tvNfoFile.getParent());
                    }
                    exportedTvNfoPaths.add(tvNfoPath);
                }
                // The episode nfo applies overrideOldFiles on its own, whether or not tvshow.nfo
                // was written in this call.
                if (overrideOldFiles || !nfoFile.exists()) {
                    edit(episodeInfo, tvShowInfo, videoInfo, videoFile.getPath(), nfoFile.getPath());
                    write(nfoFile, this.document);
                }
                if (exportImages) {
                    exportImage(episodeAggregation, videoFile);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Removes only the text after the last dot: Heat.1995.mkv gives Heat.1995, and a name with no
     * dot is returned whole. A name that starts with its only dot, such as .hidden, gives an empty
     * string.
     */
    private String getName(String name) {
        int index = name.lastIndexOf('.');
        return index == -1 ? name : name.substring(0, index);
    }

    /**
     * Resolves the mount path of the device the video was scanned from. The stored device URL
     * becomes an identifier and is checked with BrowseUtils.identify. A result code of 0 yields
     * the resolved path; any other code yields null, which the callers turn into an exception
     * through requestNotNull.
     */
    private String identify(Context context, VideoInfo videoInfo) {
        long deviceId = videoInfo.getDeviceId();
        DeviceInfo deviceInfo = DatabaseManager.getSession().getDeviceInfoDao().load(deviceId);
        FileIdentifier identifier = BrowseUtils.urlToIdentifier(deviceInfo.getUrl());
        IdentifyResult identifyResult = BrowseUtils.identify(context, identifier);
        if (identifyResult.getResult() == 0) {
            return identifyResult.getPath();
        } else {
            return null;
        }
    }

    /**
     * Returns its argument unchanged when it is non-null. throw null makes the JVM raise a
     * NullPointerException, which is how export and both export paths abort on a missing parent or
     * device path.
     */
    private <T extends Object> T requestNotNull(T t) {
        if (t == null) {
            throw null;
        }
        return t;
    }

    /**
     * The DOM being built. Each edit overload replaces it with a fresh document. appendChild,
     * addDirector, appendTrailerElement and the other element helpers create nodes from it, so
     * they only work after an edit has started, and they always add to the latest tree.
     */
    private Document document;

    // Builds the movie nfo document.
    private void edit(Aggregation aggregation, MovieInfo movieInfo, VideoInfo videoInfo, String videoPath, String nfoPath) throws ParserConfigurationException {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        document = documentBuilder.newDocument();

        Element rootElement = appendChild(document, "movie");
        appendChild(rootElement, "title", movieInfo.getTitle());
        appendChild(rootElement, "originaltitle", movieInfo.getOriginalTitle());

        // The ratings element is appended even if no rating ends up inside it.
        Element ratings = appendChild(rootElement, "ratings");
        boolean defaultTrue = false;
        // The display rating is written first and marked default when its type is nonzero and its
        // value is positive. Type 1 is named douban, type 2 imdb, and any other nonzero type
        // default.
        if (movieInfo.getDisplayRatingType()!=0 && movieInfo.getDisplayRating()>0) {
            switch (movieInfo.getDisplayRatingType()) {
                case 1:
                    addRating(ratings, "douban", "true", movieInfo.getDisplayRating(), movieInfo.getDisplayRatingCount());
                    break;
                case 2:
                    addRating(ratings, "imdb","true", movieInfo.getDisplayRating(), movieInfo.getDisplayRatingCount());
                    break;
                default:
                    addRating(ratings, "default", "true", movieInfo.getDisplayRating(), movieInfo.getDisplayRatingCount());
                    break;
            }
            defaultTrue = true;
        }
        // The scraped vote average is named by getApi from the data type. It is the default only
        // when no display rating was written; otherwise its default attribute is present but
        // empty. Example: display type 2 with rating 7.5, and data type 1 with vote 8.1, give an
        // imdb rating with default true and a tmdb rating with an empty default.
        if (movieInfo.getVoteAverage() > 0) {
            addRating(ratings, getApi(movieInfo.getDataType()),defaultTrue?"":"true", movieInfo.getVoteAverage(), movieInfo.getVoteCount());
        }

        appendChild(rootElement, "plot", movieInfo.getOverview());
        appendChild(rootElement, "tagline", movieInfo.getTagLine());
        appendChild(rootElement, "runtime", String.valueOf(movieInfo.getRuntime()));

        //Poster
        String userPosterPath = addPoster(rootElement, aggregation.getPosterPath(), movieInfo.getDataType(), true);
        // The user poster is added first, then the scraped one, so both can appear as separate
        // thumb elements with a preview URL. Each call returns the full-size URL, or null, for the
        // art block further down.
        String posterPath = addPoster(rootElement, movieInfo.getPosterPath(), movieInfo.getDataType(), true);
        addLogo(rootElement, movieInfo.getLogo());

        //FanArt
        Element fanart = document.createElement("fanart");
        // Backdrops are collected into a fanart element that is not yet attached. It joins the
        // tree only when at least one backdrop URL existed, so an empty fanart never appears in a
        // movie file.
        String userBackdropPath = addPoster(fanart, aggregation.getBackdropPath(), movieInfo.getDataType(), false);
        String backdropPath = addPoster(fanart, movieInfo.getBackdropPath(), movieInfo.getDataType(), false);
        if (userBackdropPath != null || backdropPath != null) {
            rootElement.appendChild(fanart);
        }
        appendChild(rootElement, "mpaa", movieInfo.getCertification());
        appendChild(rootElement, "playcount", "0");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The last watch time is formatted as yyyy-MM-dd using the device's default locale.
        appendChild(rootElement, "lastplayed", simpleDateFormat.format(videoInfo.getLastWatchTime()));
        appendChild(rootElement, "path", videoPath);
        appendChild(rootElement, "filenameandpath", nfoPath);
        appendChild(rootElement, "basepath", videoPath);
        appendChild(rootElement, "id", movieInfo.getImdbId());
        // Unique ids are written only when present: a positive tmdb id, or a non-null imdb or
        // douban id. Each is marked default when the movie's data type belongs to that source; for
        // example, data types 1 and 1001 make tmdb the default.
        addTMDbUniqueId(rootElement, movieInfo.getTmdbId(), movieInfo.getDataType()==1 ||
                movieInfo.getDataType() == 1001);
        addUniqueId(rootElement, "imdb", movieInfo.getImdbId(), movieInfo.getDataType()==3 ||
                movieInfo.getDataType() == 1003);
        addUniqueId(rootElement, "douban", movieInfo.getDoubanId(), movieInfo.getDataType()==2 ||
                movieInfo.getDataType() == 1002);

        //Genre
        String genresIds = movieInfo.getGenres();
        // Genre ids are stored space separated and each one is resolved through the genre table. A
        // non-numeric token throws inside the try and is only printed; this includes the empty
        // token that two adjacent spaces produce. An id with no row is skipped.
        if (!TextUtils.isEmpty(genresIds)) {
            String[] ids = genresIds.split(" ");
            GenreInfoDao genreInfoDao = DatabaseManager.getSession().getGenreInfoDao();
            for (String idStr : ids) {
                try {
                    long id = Long.parseLong(idStr);
                    GenreInfo genreInfo = genreInfoDao.load(id);
                    if (genreInfo != null) {
                        appendChild(rootElement, "genre", genreInfo.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //Country
        String countries = movieInfo.getProductionCountries();
        // Countries are split on commas without trimming, so "US, FR" yields US and " FR" with a
        // leading space. An empty piece from a doubled comma is dropped by appendChild.
        if (!TextUtils.isEmpty(countries)) {
            //Production Countries
            String[] countryArray = countries.split(",");
            for (String country : countryArray) {
                appendChild(rootElement, "country", country);
            }
        }

        //Collection
        long collectionId = movieInfo.getCollectionId();
        // The scraped collection id wins when it is positive; otherwise the user's id is used when
        // it is 0 or more. For example, movie id 0 and user id 5 load collection 5, while movie id
        // 12 and user id 5 load 12.
        long userCollectionId = aggregation.getCollectionId();
        if (collectionId > 0 || userCollectionId > -1) {
            if (collectionId <= 0) {
                collectionId = userCollectionId;
            }
            MovieCollection movieCollection = DatabaseManager.getSession().getMovieCollectionDao().load(collectionId);
            if (movieCollection != null) {
                Element setElement = appendChild(rootElement, "set");
                //collection
                addTMDbUniqueId(setElement,movieCollection.getTmdbId(),true);
                appendChild(setElement, "name", movieCollection.getName());
                appendChild(setElement, "overview", movieCollection.getOverview());

                // The collection's aggregation row is looked up by type and collection id. A row
                // must exist: otherwise the getPosterPath call below throws, exportMovie's catch
                // prints it, and this movie's nfo is not written.
                Aggregation collectionAggregation = DatabaseManager.getSession().getAggregationDao().queryBuilder()
                        .where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_MOVIE_COLLECTION),
                                AggregationDao.Properties.AggregationId.eq(movieCollection.getId())).unique();
                // The scraped collection images are resolved to full-size URLs here. addPoster
                // resolves them again, which leaves an absolute http or https URL unchanged.
                String collectionPosterPath = getImageUrl(movieCollection.getPosterPath(), movieCollection.getDataType(), true, false);
                String collectionBackdropPath = getImageUrl(movieCollection.getBackdropPath(), movieCollection.getDataType(), false, false);

                // Collection images go on the root as thumbs tagged set.poster and set.fanart,
                // user images before scraped ones. The two backdrop calls build their URLs from
                // the movie's data type, not the collection's.
                addPoster(rootElement, collectionAggregation.getPosterPath(), movieCollection.getDataType(), true,"set.poster");
                addPoster(rootElement, collectionPosterPath, movieCollection.getDataType(), true,"set.poster");
                addPoster(rootElement, collectionAggregation.getBackdropPath(), movieInfo.getDataType(), false,"set.fanart");
                addPoster(rootElement, collectionBackdropPath, movieInfo.getDataType(), false,"set.fanart");
            }
        }

        //Credits
        //Directors
        String directorsIds = movieInfo.getDirectors();
        // Director ids point into the crew table, and only entries whose job is exactly Director
        // are written.
        if (!TextUtils.isEmpty(directorsIds)) {
            String[] ids = directorsIds.split(" ");
            CrewInfoDao dao = DatabaseManager.getSession().getCrewInfoDao();
            for (String idStr : ids) {
                try {
                    long id = Long.parseLong(idStr);
                    CrewInfo crewInfo = dao.load(id);
                    if (crewInfo != null) {
                        if ("Director".equals(crewInfo.getJob())) {
                            addDirector(rootElement, crewInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        String date = movieInfo.getReleaseDate();
        appendChild(rootElement, "premiered", date);
        // The year is the first four characters, but only when the release date starts with four
        // digits. 2019-05-03 gives 2019, while 05/03/2019 still writes premiered but no year.
        if (date != null && date.matches("\\d{4}.*")) {
            appendChild(rootElement, "year", date.substring(0, 4));
        }
        String productionCompanies = movieInfo.getProductionCompanies();
        // Studios are split on commas without trimming, the same way as countries.
        if (!TextUtils.isEmpty(productionCompanies)) {
            String[] companyArray = productionCompanies.split(",");
            for (String company : companyArray) {
                appendChild(rootElement, "studio", company);
            }
        }

        //Actors
        String actors = movieInfo.getActors();
        // Actor ids are space-separated cast table ids, written in the order they appear in the
        // stored string.
        if (!TextUtils.isEmpty(actors)) {
            String[] ids = actors.split(" ");
            CastInfoDao castInfoDao = DatabaseManager.getSession().getCastInfoDao();
            for (String idStr : ids) {
                try {
                    long id = Long.parseLong(idStr);
                    CastInfo castInfo = castInfoDao.load(id);
                    if (castInfo != null) {
                        addActor(rootElement, castInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //Resume
        Element resumeElement = appendChild(rootElement, "resume");
        appendChild(resumeElement, "position", String.valueOf(videoInfo.getPlayPoint()));
        appendChild(resumeElement, "total", String.valueOf(videoInfo.getDuration()));

        //Art
        Element artElement = document.createElement("art");
        // For both poster and fanart, the art block uses the user image if there is one and the
        // scraped image otherwise. The block is attached only if appendChild reported adding at
        // least one child.
        boolean hasArt = false;
        hasArt |= appendChild(artElement, "poster", str(userPosterPath, posterPath));
        hasArt |= appendChild(artElement, "fanart", str(userBackdropPath, backdropPath));
        if (hasArt) {
            rootElement.appendChild(artElement);
        }

        //Trailer
        String videoIds = movieInfo.getVideoIds();
        // All trailer ids are looked up first and only entries whose type is exactly Trailer are
        // kept. They are then written in the order the ids appear, and other video types are
        // ignored.
        if (!TextUtils.isEmpty(videoIds)) {
            VideoOfAggregationDao videoOfAggregationDao = DatabaseManager.getSession().getVideoOfAggregationDao();
            String[] ids = videoIds.split(" ");
            List<VideoOfAggregation> trailerList = new ArrayList<>();
            for (String idStr : ids) {
                try {
                    VideoOfAggregation videoOfAggregation = videoOfAggregationDao.load(Long.parseLong(idStr));
                    if (videoOfAggregation != null && "Trailer".equals(videoOfAggregation.getType())) {
                        trailerList.add(videoOfAggregation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (VideoOfAggregation videoOfAggregation : trailerList) {
                appendTrailerElement(rootElement, videoOfAggregation);
            }
        }
    }

    /**
     * Returns preferred unless it is null; an empty preferred string is still returned.
     */
    private String str(String preferred, String fallback) {
        return preferred == null ? fallback : preferred;
    }

    /**
     * Every metadata field becomes an attribute, skipped when null, while the video URL becomes
     * the element text. Size and duration are numbers, so they are always written. source comes
     * from getSource, so an unknown api gives a source attribute with an empty value.
     */
    private void appendTrailerElement(Element rootElement, VideoOfAggregation videoOfAggregation) {
        Element trailerElement = document.createElement("trailer");
        setAttr(trailerElement, "source", getSource(videoOfAggregation.getApi()));
        setAttr(trailerElement, "id", videoOfAggregation.getMid());
        setAttr(trailerElement, "language", videoOfAggregation.getLanguage());
        setAttr(trailerElement, "region", videoOfAggregation.getRegion());
        setAttr(trailerElement, "key", videoOfAggregation.getKey());
        setAttr(trailerElement, "name", videoOfAggregation.getName());
        setAttr(trailerElement, "site", videoOfAggregation.getSite());
        setAttr(trailerElement, "size", String.valueOf(videoOfAggregation.getSize()));
        setAttr(trailerElement, "thumb", videoOfAggregation.getImage());
        setAttr(trailerElement, "date", videoOfAggregation.getDate());
        setAttr(trailerElement, "duration", String.valueOf(videoOfAggregation.getDuration()));
        trailerElement.setTextContent(videoOfAggregation.getUrl());
        rootElement.appendChild(trailerElement);
    }

    /**
     * Only null skips the attribute. An empty string is still written, which is how the empty
     * default, dim and colors attributes arise. Non-null values go through String.valueOf.
     */
    private void setAttr(Element element, String name, Object value) {
        if (value != null) {
            element.setAttribute(name, String.valueOf(value));
        }
    }

    /**
     * Maps a trailer's api code to a source name: 1 tmdb, 2 douban, 3 imdb, 4 mtime, 12 and 13
     * tvdb, and anything else the empty string.
     */
    private String getSource(int api) {
        switch (api) {
            case 1:
                return "tmdb";
            case 2:
                return "douban";
            case 3:
                return "imdb";
            case 4:
                return "mtime";
            case 12:
            case 13:
                return "tvdb";
        }
        return "";
    }

    // Builds the tv show nfo document.
    private void edit(TvShowInfo tvShowInfo, VideoInfo videoInfo, String videoPath, String nfoPath) throws ParserConfigurationException {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        document = documentBuilder.newDocument();
        Element rootElement = appendChild(document, "tvshow");
        appendChild(rootElement, "title", tvShowInfo.getName());
        appendChild(rootElement, "originaltitle", tvShowInfo.getOriginalName());
        appendChild(rootElement, "showtitle", tvShowInfo.getName());

        Element ratings = appendChild(rootElement, "ratings");
        boolean defaultTrue = false;
        // Ratings follow the same rule as for movies: the display rating is the default when it is
        // present and positive, and otherwise the scraped vote average is.
        if (tvShowInfo.getDisplayRatingType()!=0 && tvShowInfo.getDisplayRating()>0 ){
            switch (tvShowInfo.getDisplayRatingType()) {
                case 1:
                    addRating(ratings, "douban", "true", tvShowInfo.getDisplayRating(), tvShowInfo.getDisplayRatingCount());
                    break;
                case 2:
                    addRating(ratings, "imdb","true", tvShowInfo.getDisplayRating(), tvShowInfo.getDisplayRatingCount());
                    break;
                default:
                    addRating(ratings, "default", "true", tvShowInfo.getDisplayRating(), tvShowInfo.getDisplayRatingCount());
                    break;
            }
            defaultTrue = true;
        }

        if (tvShowInfo.getVoteAverage() > 0) {
            addRating(ratings, getApi(tvShowInfo.getDataType()),defaultTrue?"":"true", tvShowInfo.getVoteAverage(), tvShowInfo.getVoteCount());
        }

        appendChild(rootElement, "top250", "0");
        // The season and episode counts come from the stored show totals, not from the season rows
        // loaded below.
        appendChild(rootElement, "season", String.valueOf(tvShowInfo.getNumberOfSeasons()));
        appendChild(rootElement, "episode", String.valueOf(tvShowInfo.getNumberOfEpisodes()));
        appendChild(rootElement, "plot", tvShowInfo.getOverview());
        appendChild(rootElement, "runtime", tvShowInfo.getEpisodeRunTimes());

        // The art element is filled as the seasons are processed and attached only at the end,
        // after the show images are added to it.
        Element artElement = document.createElement("art");
        Aggregation tvAggregation = ScrapTool.query(DatabaseManager.getSession().getAggregationDao().queryBuilder().where(
                AggregationDao.Properties.Type.eq(Aggregation.TYPE_TV_SHOW),
                AggregationDao.Properties.AggregationId.eq(tvShowInfo.getId())));
        // Show-level posters pass season number -1, which addSeasonPoster treats as no season, so
        // these thumbs carry only the poster aspect.
        String userPosterPath = addSeasonPoster(rootElement, -1, Objects.requireNonNull(tvAggregation).getPosterPath(), tvShowInfo.getDataType());
        String posterPath = addSeasonPoster(rootElement, -1, tvShowInfo.getPosterPath(), tvShowInfo.getDataType());
        Element fanart = document.createElement("fanart");
        String userBackdropPath = addTvFanar(fanart, tvAggregation.getBackdropPath(), tvShowInfo.getDataType(), -1);
        String backdropPath = addTvFanar(fanart, tvShowInfo.getBackdropPath(), tvShowInfo.getDataType(), -1);
        addLogo(rootElement,tvShowInfo.getLogo());
        // Season rows are read straight from the season table by show id. A season with no
        // matching season aggregation is skipped entirely, so neither its thumbs nor its art entry
        // appear.
        List<SeasonInfo> seasonList = DatabaseManager.getSession().getSeasonInfoDao().queryBuilder()
                .where(SeasonInfoDao.Properties.TvId.eq(tvShowInfo.getId())).list();
        for (SeasonInfo seasonInfo : seasonList) {
            Aggregation aggregation = ScrapTool.query(DatabaseManager.getSession().getAggregationDao().queryBuilder().where(
                    AggregationDao.Properties.Type.eq(Aggregation.TYPE_TV_SEASON),
                    AggregationDao.Properties.AggregationId.eq(seasonInfo.getId())));
            if (aggregation == null) {
                continue;
            }
            String userPath = addSeasonPoster(rootElement, seasonInfo.getSeasonNumber(), aggregation.getPosterPath(), seasonInfo.getDataType());
            String path = addSeasonPoster(rootElement, seasonInfo.getSeasonNumber(), seasonInfo.getPosterPath(), seasonInfo.getDataType());
            // For each season, the user image is used if there is one and the scraped image
            // otherwise. The art season entry is written when either a poster or a backdrop
            // exists, numbered by the season, for example num=2.
            String posterPath1 = str(userPath, path);
            String userPath1 = addTvFanar(fanart, aggregation.getBackdropPath(), seasonInfo.getDataType(), seasonInfo.getSeasonNumber());
            String path1 = addTvFanar(fanart, seasonInfo.getBackdropPath(), seasonInfo.getDataType(), seasonInfo.getSeasonNumber());
            String backdropPath1 = str(userPath1, path1);
            if (posterPath1 != null || backdropPath1 != null) {
                Element season = appendChild(artElement, "season");
                season.setAttribute("num", String.valueOf(seasonInfo.getSeasonNumber()));
                // Resolving an already resolved URL again changes nothing for any data type,
                // because the result is either absolute or was passed through untouched the first
                // time.
                appendChild(season, "poster", getImageUrl(posterPath1, seasonInfo.getDataType(), true, false));
                appendChild(season, "fanart", getImageUrl(backdropPath1, seasonInfo.getDataType(), false, false));
            }
        }
        // Unlike the movie tree, fanart is attached here even when it is empty.
        rootElement.appendChild(fanart);

        // This applies when the show overview is null, not merely empty, and there is exactly one
        // season numbered 1 in both the totals and the season rows. In that case the season's
        // overview becomes the plot. The earlier plot call wrote nothing, so no duplicate plot
        // appears.
        if (tvShowInfo.getOverview() == null) {
            if (tvShowInfo.getNumberOfSeasons() == 1 && seasonList.size() == 1) {
                SeasonInfo seasonInfo = seasonList.get(0);
                if (seasonInfo.getSeasonNumber() == 1) {
                    appendChild(rootElement, "plot", seasonInfo.getOverview());
                }
            }
        }
        appendChild(rootElement, "mpaa", tvShowInfo.getCertification());
        appendChild(rootElement, "playcount", "0");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        appendChild(rootElement, "lastplayed", simpleDateFormat.format(videoInfo.getLastWatchTime()));
        appendChild(rootElement, "file", "");
        appendChild(rootElement, "path", videoPath);
        appendChild(rootElement, "filenameandpath", nfoPath);
        appendChild(rootElement, "basepath", videoPath);
        appendChild(rootElement, "id", tvShowInfo.getImdb());
        // Show unique ids follow the movie rule: a positive tmdb id is the default for data types
        // 1 and 1001, and the imdb id for 3 and 1003.
        addTMDbUniqueId(rootElement, tvShowInfo.getTmdbId(), tvShowInfo.getDataType()==1 ||
                        tvShowInfo.getDataType() == 1001);
        addUniqueId(rootElement, "imdb", tvShowInfo.getImdb(), tvShowInfo.getDataType()==3 ||
                        tvShowInfo.getDataType() == 1003);
        // TheaterConfig.IS_USE_TVDB_V4 decides which data type codes make the tvdb id the default:
        // 13 and 1013 when it is set, 12 and 1012 otherwise.
        if(TheaterConfig.IS_USE_TVDB_V4) {
            addTVDbUniqueId(rootElement, tvShowInfo.getTvdbId(), tvShowInfo.getDataType()==13 ||
                        tvShowInfo.getDataType() == 1013);
        }else{
            addTVDbUniqueId(rootElement, tvShowInfo.getTvdbId(), tvShowInfo.getDataType()==12 ||
                        tvShowInfo.getDataType() == 1012);
        }
        String genresIds = tvShowInfo.getGenres();

        //Genre
        if (!TextUtils.isEmpty(genresIds)) {
            //Genres
            String[] ids = genresIds.split(" ");
            GenreInfoDao genreInfoDao = DatabaseManager.getSession().getGenreInfoDao();

            for (String idStr :
                    ids) {
                try {
                    long id = Long.parseLong(idStr);
                    GenreInfo genreInfo = genreInfoDao.load(id);
                    if (genreInfo != null) {
                        appendChild(rootElement, "genre", genreInfo.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //Credits
        //Directors
        String directorsIds = tvShowInfo.getDirectors();
        if (!TextUtils.isEmpty(directorsIds)) {
            String[] ids = directorsIds.split(" ");
            CrewInfoDao dao = DatabaseManager.getSession().getCrewInfoDao();
            for (String idStr : ids) {
                try {
                    long id = Long.parseLong(idStr);
                    CrewInfo crewInfo = dao.load(id);
                    if (crewInfo != null) {
                        if ("Director".equals(crewInfo.getJob())) {
                            addDirector(rootElement, crewInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The first air date gives premiered, and also the year when it starts with four digits.
        String date = tvShowInfo.getFirstAirDate();
        appendChild(rootElement, "premiered", date);
        if (date != null && date.matches("\\d{4}.*")) {
            appendChild(rootElement, "year", date.substring(0, 4));
        }
        String productionCompanies = tvShowInfo.getProductionCompanies();
        if (!TextUtils.isEmpty(productionCompanies)) {
            String[] companyArray = productionCompanies.split(",");
            for (String company : companyArray) {
                appendChild(rootElement, "studio", company);
            }
        }
        //Actors
        String actors = tvShowInfo.getActors();
        if (!TextUtils.isEmpty(actors)) {
            String[] ids = actors.split(" ");
            CastInfoDao castInfoDao = DatabaseManager.getSession().getCastInfoDao();
            for (String idStr : ids) {
                try {
                    long id = Long.parseLong(idStr);
                    CastInfo castInfo = castInfoDao.load(id);
                    if (castInfo != null) {
                        addActor(rootElement, castInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Resume uses the episode video that triggered this export, so the show file records the
        // progress of the episode whose export produced it.
        Element resumeElement = appendChild(rootElement, "resume");
        appendChild(resumeElement, "position", String.valueOf(videoInfo.getPlayPoint()));
        appendChild(resumeElement, "total", String.valueOf(videoInfo.getDuration()));
        // Show-level art is added after the per-season entries already in the art element, and the
        // element is attached whether or not it has children.
        appendChild(artElement, "poster", str(userPosterPath, posterPath));
        appendChild(artElement, "fanart", str(userBackdropPath, backdropPath));
        rootElement.appendChild(artElement);
    }

    // Builds the episode nfo document.
    private void edit(EpisodeInfo episodeInfo, TvShowInfo tvShowInfo, VideoInfo videoInfo, String videoPath, String nfoPath) throws ParserConfigurationException {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        document = documentBuilder.newDocument();
        Element rootElement = appendChild(document, "episodedetails");
        appendChild(rootElement, "title", episodeInfo.getName());
        appendChild(rootElement, "showtitle", tvShowInfo.getName());
        Element ratings = appendChild(rootElement, "ratings");
        boolean defaultTrue = false;
        if (episodeInfo.getDisplayRatingType()!=0 && episodeInfo.getDisplayRating()>0 ){
            switch (episodeInfo.getDisplayRatingType()) {
                case 1:
                    addRating(ratings, "douban", "true", episodeInfo.getDisplayRating(), episodeInfo.getDisplayRatingCount());
                    break;
                case 2:
                    addRating(ratings, "imdb","true", episodeInfo.getDisplayRating(), episodeInfo.getDisplayRatingCount());
                    break;
                default:
                    addRating(ratings, "default", "true", episodeInfo.getDisplayRating(), episodeInfo.getDisplayRatingCount());
                    break;
            }
            defaultTrue = true;
        }

        if (episodeInfo.getVoteAverage() > 0) {
            addRating(ratings, getApi(episodeInfo.getDataType()), defaultTrue?"":"true", episodeInfo.getVoteAverage(), episodeInfo.getVoteCount());
        }
        appendChild(rootElement, "top250", "0");
        appendChild(rootElement, "season", String.valueOf(episodeInfo.getSeasonNumber()));
        appendChild(rootElement, "episode", String.valueOf(episodeInfo.getEpisodeNumber()));
        appendChild(rootElement, "plot", episodeInfo.getOverview());
        appendChild(rootElement, "runtime", tvShowInfo.getEpisodeRunTimes());
        // The still is resolved once with getStillUrl and reused for both the top-level thumb and
        // the art thumb; with no still path, neither is written.
        String stillPath = getStillUrl(episodeInfo.getStillPath(), episodeInfo.getDataType());
        appendChild(rootElement, "thumb", stillPath);
        appendChild(rootElement, "mpaa", tvShowInfo.getCertification());
        appendChild(rootElement, "playcount", "0");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        appendChild(rootElement, "lastplayed", simpleDateFormat.format(videoInfo.getLastWatchTime()));
        appendChild(rootElement, "path", videoPath);
        appendChild(rootElement, "filenameandpath", nfoPath);
        appendChild(rootElement, "basepath", videoPath);
        appendChild(rootElement, "id", episodeInfo.getImdb());
        addTMDbUniqueId(rootElement, episodeInfo.getTmdbId(), episodeInfo.getDataType()==1 ||
                episodeInfo.getDataType() == 1001);
        addUniqueId(rootElement, "imdb", episodeInfo.getImdb(), episodeInfo.getDataType()==3 ||
                episodeInfo.getDataType() == 1003);
        if(TheaterConfig.IS_USE_TVDB_V4) {
            addTVDbUniqueId(rootElement, episodeInfo.getTvdbId(), episodeInfo.getDataType()==13 ||
                    episodeInfo.getDataType() == 1013);
        }else{
            addTVDbUniqueId(rootElement, episodeInfo.getTvdbId(), episodeInfo.getDataType()==12 ||
                    episodeInfo.getDataType() == 1012);
        }
        String genresIds = tvShowInfo.getGenres();

        //Genre
        if (!TextUtils.isEmpty(genresIds)) {
            //Genres
            String[] ids = genresIds.split(" ");
            GenreInfoDao genreInfoDao = DatabaseManager.getSession().getGenreInfoDao();
            for (String idStr : ids) {
                try {
                    long id = Long.parseLong(idStr);
                    GenreInfo genreInfo = genreInfoDao.load(id);
                    if (genreInfo != null) {
                        appendChild(rootElement, "genre", genreInfo.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //Credits
        //Directors
        String directorsIds = episodeInfo.getDirectors();
        if (!TextUtils.isEmpty(directorsIds)) {
            String[] ids = directorsIds.split(" ");
            CrewInfoDao dao = DatabaseManager.getSession().getCrewInfoDao();
            for (String idStr : ids) {
                try {
                    long id = Long.parseLong(idStr);
                    CrewInfo crewInfo = dao.load(id);
                    if (crewInfo != null) {
                        if ("Director".equals(crewInfo.getJob())) {
                            addDirector(rootElement, crewInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The episode's air date supplies premiered and year, with the same four-digit rule as
        // movies.
        String date = episodeInfo.getAirDate();
        appendChild(rootElement, "premiered", date);
        if (date != null && date.matches("\\d{4}.*")) {
            appendChild(rootElement, "year", date.substring(0, 4));
        }
        String productionCompanies = tvShowInfo.getProductionCompanies();
        if (!TextUtils.isEmpty(productionCompanies)) {
            String[] companyArray = productionCompanies.split(",");
            for (String company : companyArray) {
                appendChild(rootElement, "studio", company);
            }
        }
        //Actors
        String actors = episodeInfo.getActors();
        if (!TextUtils.isEmpty(actors)) {
            String[] ids = actors.split(" ");
            CastInfoDao castInfoDao = DatabaseManager.getSession().getCastInfoDao();
            for (String idStr : ids) {
                try {
                    long id = Long.parseLong(idStr);
                    CastInfo castInfo = castInfoDao.load(id);
                    if (castInfo != null) {
                        addActor(rootElement, castInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Element resumeElement = appendChild(rootElement, "resume");
        appendChild(resumeElement, "position", String.valueOf(videoInfo.getPlayPoint()));
        appendChild(resumeElement, "total", String.valueOf(videoInfo.getDuration()));
        // The art element is appended immediately, so an episode with no still gets an empty art
        // element.
        Element artElement = appendChild(rootElement, "art");
        appendChild(artElement, "thumb", stillPath);
    }

    /**
     * Adds a poster thumb for the show (seasonNumber -1) or for one season, resolving uri to a
     * full-size URL. A null uri adds nothing and returns null. Otherwise the written URL is
     * returned, so callers can reuse it in the art block.
     */
    private String addSeasonPoster(Element rootElement, int seasonNumber, String posterPath, int dataType) {
        if (posterPath != null) {
            String path = getImageUrl(posterPath, dataType, true, false);
            Element posterElement = appendChild(rootElement, "thumb");
            setAttr(posterElement, "aspect", "poster");
            posterElement.setTextContent(path);
            if (seasonNumber != -1) {
                setAttr(posterElement, "type", "season");
                setAttr(posterElement, "season", String.valueOf(seasonNumber));
            }
            return path;
        }
        return null;
    }

    /**
     * Adds one backdrop thumb under the given fanart element. The preview attribute holds the
     * small-size URL, and the text holds the full-size URL, which is also returned. The empty dim
     * and colors attributes are always present; the season attribute appears only for a real
     * season.
     */
    private String addTvFanar(Element fanart, String backdropPath, int dataType, int seasonNumber) {
        if (backdropPath != null) {
            String path0 = getImageUrl(backdropPath, dataType, false, true);
            String path1 = getImageUrl(backdropPath, dataType, false, false);
            Element fanartThumb = appendChild(fanart, "thumb");
            setAttr(fanartThumb, "dim", "");
            setAttr(fanartThumb, "colors", "");
            setAttr(fanartThumb, "preview", path0);
            if (seasonNumber != -1) {
                setAttr(fanartThumb, "season", String.valueOf(seasonNumber));
            }
            fanartThumb.setTextContent(path1);
            return path1;
        }
        return null;
    }

    /**
     * Writes one director as an element whose text and name attribute both hold the person's name,
     * with the credit details as attributes. source and mid follow the crew row's data type. Type
     * 1 gives douban with its DId; 12, 3 and 4 give tvdb, imdb and mtime with the credit id; any
     * other type gives tmdb with the numeric tmdb id.
     */
    private void addDirector(Element rootElement, CrewInfo crewInfo) {
        Element directorElement = document.createElement("director");
        directorElement.setTextContent(crewInfo.getName());
        setAttr(directorElement,"name",crewInfo.getName());
        setAttr(directorElement,"job",crewInfo.getJob());
        setAttr(directorElement,"department",crewInfo.getDepartment());
        // The adult flag is written as 1 or 0 rather than true or false.
        setAttr(directorElement,"adult",crewInfo.getAdult()?"1":"0");
        setAttr(directorElement,"gender",String.valueOf(crewInfo.getGender()));
        setAttr(directorElement,"creditId",crewInfo.getCreditId());
        setAttr(directorElement,"belong",crewInfo.getBelong());
        setAttr(directorElement,"thumb",getProfileUrl(crewInfo.getProfilePath(), crewInfo.getDataType()));
        switch (crewInfo.getDataType()) {
            case 1:
                setAttr(directorElement, "source", "douban");
                setAttr(directorElement, "mid", crewInfo.getDId());
                break;
            case 12:
                setAttr(directorElement, "source", "tvdb");
                setAttr(directorElement, "mid", crewInfo.getCreditId());
                break;
            case 3:
                setAttr(directorElement, "source", "imdb");
                setAttr(directorElement, "mid", crewInfo.getCreditId());
                break;
            case 4:
                setAttr(directorElement, "source", "mtime");
                setAttr(directorElement, "mid", crewInfo.getCreditId());
                break;
            default:
                setAttr(directorElement, "source", "tmdb");
                setAttr(directorElement, "mid", String.valueOf(crewInfo.getTmdbId()));
                break;
        }
        rootElement.appendChild(directorElement);
    }

    /**
     * Writes an actor element with child elements instead of attributes. appendChild drops empty
     * values, but order and castId are always written because they are numbers. The thumb is
     * resolved with getProfileUrl.
     */
    private void addActor(Element rootElement, CastInfo castInfo) {
        Element actorElement = appendChild(rootElement, "actor");
        appendChild(actorElement, "name", castInfo.getName());
        appendChild(actorElement, "role", castInfo.getCharacter());
        appendChild(actorElement, "order", String.valueOf(castInfo.getOrder()));
        appendChild(actorElement,"creditId",castInfo.getCreditId());
        appendChild(actorElement,"castId",String.valueOf(castInfo.getCastId()));
        appendChild(actorElement,"belong",castInfo.getBelong());
        appendChild(actorElement, "thumb", getProfileUrl(castInfo.getProfilePath(), castInfo.getDataType()));
        //Unique ID
        switch (castInfo.getDataType()) {
            case 1:
                addUniqueId(actorElement, "douban", castInfo.getDId(), false);
                break;
            case 12:
                addTVDbUniqueId(actorElement, castInfo.getCastId(), false);
                break;
            case 3:
                addUniqueId(actorElement, "imdb", castInfo.getCreditId(), false);
                break;
            case 4:
                addUniqueId(actorElement, "mtime", castInfo.getCreditId(), false);
                break;
            default:
                addTMDbUniqueId(actorElement, castInfo.getTmdbId(),true);
                break;
        }
    }

    /**
     * Numeric ids count as present only when positive, so 0 writes no uniqueid; addTVDbUniqueId
     * below applies the same rule to long ids.
     */
    private void addTMDbUniqueId(Element rootElement, int id, boolean defaultX) {
        if (id > 0){
            appendUniqueId(rootElement, "tmdb", id, defaultX);
        }
    }

    private void addTVDbUniqueId(Element rootElement, long id, boolean defaultX) {
        if (id > 0){
        appendUniqueId(rootElement, "tvdb", id, defaultX);
        }
    }

    /**
     * String ids are skipped only when null; an empty string still yields an empty uniqueid
     * element.
     */
    private void addUniqueId(Element rootElement, String type, String id, boolean defaultX) {
        if (id != null){
        appendUniqueId(rootElement, type, id, defaultX);
        }
    }

    /**
     * Produces a uniqueid element with type and default attributes (true or false) and the id as
     * text, for example type tmdb, default true, text 603.
     */
    private void appendUniqueId(Element rootElement, String type, Object id, boolean defaultX) {
        Element uniqueId = appendChild(rootElement, "uniqueid");
        setAttr(uniqueId, "type", type);
        setAttr(uniqueId, "default", defaultX ? "true" : "false");
        uniqueId.setTextContent(String.valueOf(id));
    }

    /**
     * Every rating has a maximum of 10. vote goes through String.valueOf, so 8 becomes 8.0, and
     * the vote count is written even when it is zero. defaultX is written as given, including an
     * empty string.
     */
    private void addRating(Element ratingsElement, String moviedb, String defaultX, double vote, int voteCount) {
        Element rating = appendChild(ratingsElement, "rating");
        setAttr(rating, "name", moviedb);
        setAttr(rating, "max", "10");
        setAttr(rating, "default", defaultX);
        appendChild(rating, "value", String.valueOf(vote));
        appendChild(rating, "votes", String.valueOf(voteCount));
    }

    /**
     * Posters get the poster aspect; backdrops get no aspect attribute.
     */
    private String addPoster(Element rootElement, String uri, int dataType, boolean isPoster) {
        return addPoster(rootElement,uri,dataType,isPoster,isPoster ? "poster" : null);
    }

    /**
     * Writes one thumb with a small preview URL as an attribute and the full-size URL as text; a
     * null uri adds nothing. The full-size URL is returned so callers can choose the art image.
     */
    private String addPoster(Element rootElement, String uri, int dataType, boolean isPoster, String aspectType) {
        if (uri != null) {
            String preview = getImageUrl(uri, dataType, isPoster, true);
            String path = getImageUrl(uri, dataType, isPoster, false);
            Element posterElement = appendChild(rootElement, "thumb");

            if (aspectType != null) {
                setAttr(posterElement, "aspect", aspectType);
            }
            setAttr(posterElement, "preview", preview);
            posterElement.setTextContent(path);
            return path;
        }
        return null;
    }

    /**
     * Logo URLs are used exactly as stored for both preview and text, with no base URL or size
     * added.
     */
    private void addLogo(Element rootElement, String logoUrl) {
        if (logoUrl != null) {
            Element element = appendChild(rootElement, "thumb");
            setAttr(element, "aspect", "clearlogo");
            setAttr(element, "preview", logoUrl);
            element.setTextContent(logoUrl);
        }
    }

    /**
     * Loaded on first use and kept for the life of this exporter, so every URL built by one
     * instance uses the same size lists.
     */
    private TMDbConfiguration tmdbConfig = null;

    private TMDbConfiguration getTMDbConfiguration() {
        if (tmdbConfig == null) {
            tmdbConfig = TheaterConfig.getInstance().getTmdbConfig();
        }
        return tmdbConfig;
    }

    private String getImageUrl(String uri, int dataType, boolean poster, boolean preview) {
        if (uri == null) {
            return null;
        }
        if (uri.matches("(file://|http(s)?://).*")) {
            return uri;
        } else {
            switch (dataType) {
                case 12:
                    return "https://www.thetvdb.com/banners/" + uri;
                case 13:
                    return uri;
                case 0:
                case 1:
                    return "http://image.selmeza.org/t/p/" + (poster ? getTmdbPosterSize(preview) : getTmdbBackdropSize(preview)) + uri;
            }
            return uri;
        }
    }

    /**
     * Uses the first configured size for previews and the last for full images, and falls back to
     * original when the list is null or empty.
     */
    private String getTmdbPosterSize(boolean small) {
        TMDbConfiguration tmdbConfig = getTMDbConfiguration();
        String[] posterSizes = tmdbConfig.getPosterSizes();
        if (posterSizes == null || posterSizes.length == 0) {
            return "original";
        }
        if (small) {
            return posterSizes[0];
        } else {
            return posterSizes[posterSizes.length - 1];
        }
    }

    /**
     * Makes the same first-or-last choice as for posters, over the backdrop size list.
     */
    private String getTmdbBackdropSize(boolean small) {
        TMDbConfiguration tmdbConfig = getTMDbConfiguration();
        String[] backdropSizes = tmdbConfig.getBackdropSizes();
        if (backdropSizes == null || backdropSizes.length == 0) {
            return "original";
        }
        if (small) {
            return backdropSizes[0];
        } else {
            return backdropSizes[backdropSizes.length - 1];
        }
    }

    /**
     * A null profile path gives null, so no thumb is written for that person. Only data type 0
     * gets the TMDb prefix, and type 12 is kept as-is when IS_USE_TVDB_V4 is set.
     */
    private String getProfileUrl(String uri, int dataType) {
        // Absolute file, http or https paths are returned unchanged before any prefix is
        // considered.
        if (uri == null) {
            return null;
        }
        if (uri.matches("(file://|http(s)?://).*")) {
            return uri;
        }else {
            switch (dataType) {
                case 12:
                    if (TheaterConfig.IS_USE_TVDB_V4) {
                        return uri;
                    }
                    return  "https://www.thetvdb.com/banners/" + uri;
                case 0:
                    // Profile images always use the single size from getTmdbProfileSize; there is
                    // no preview variant.
                    return "http://image.selmeza.org/t/p/" + getTmdbProfileSize() + uri;
            }
            return uri;
        }
    }

    /**
     * Resolves episode stills the same way as getImageUrl, except that type 0 and 1 stills get one
     * size taken from the still size list.
     */
    private String getStillUrl(String uri, int dataType) {
        if (uri == null) {
            return null;
        }
        if (uri.matches("(file://|http(s)?://).*")) {
            return uri;
        }else {
            switch (dataType) {
                case 12:
                    return "https://www.thetvdb.com/banners/" + uri;
                case 13:
                    return uri;
                case 0:
                case 1:
                    return "http://image.selmeza.org/t/p/" + getTmdbStillSizes() + uri;
            }
            return uri;
        }
    }

    /**
     * Takes the last listed profile size, or original when the list is null or empty.
     */
    private String getTmdbProfileSize() {
        TMDbConfiguration tmdbConfig = getTMDbConfiguration();
        String[] profileSizes = tmdbConfig.getProfileSizes();
        if (profileSizes == null || profileSizes.length == 0) {
            return "original";
        } else {
            return profileSizes[profileSizes.length - 1];
        }
    }

    /**
     * Takes the last listed still size, or original when the list is null or empty.
     */
    private String getTmdbStillSizes() {
        TMDbConfiguration tmdbConfig = getTMDbConfiguration();
        String[] stillSizes = tmdbConfig.getStillSizes();
        if (stillSizes == null || stillSizes.length == 0) {
            return "original";
        } else {
            return stillSizes[stillSizes.length - 1];
        }
    }

    /**
     * Maps an item's data type to its rating and source name. Each base code and that code plus
     * 1000 share a name (3 and 1003 both give imdb), and unknown codes give an empty name.
     */
    private String getApi(int dataType) {
        switch (dataType) {
            case 3:
            case 1003:
                return "imdb";
            case 2:
            case 1002:
                return "douban";
            case 1:
            case 1001:
                return "tmdb";
            case 12:
            case 1012:
            case 13:
            case 1013:
                return "tvdb";
            default:
                return "";
        }
    }

    /**
     * Always creates and attaches the element, even with no content, and returns it for nesting.
     */
    private Element appendChild(Node node, String name) {
        Element element = document.createElement(name);
        node.appendChild(element);
        return element;
    }

    /**
     * Skips null and empty values and reports whether an element was added; the movie art block
     * relies on that result to decide whether to attach itself.
     */
    private boolean appendChild(Node node, String name, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        Element element = document.createElement(name);
        element.setTextContent(value);
        node.appendChild(element);
        return true;
    }

    /**
     * For each child aggregation of the movie that leads to a video with a resolvable path, it
     * copies collection images beside that video. It then copies the movie's own poster and fanart
     * beside videoFile. The collection id is chosen the same way as in the movie edit, and a null
     * image source from the image manager skips that copy.
     */
    private void exportMovieImage(Context context, Aggregation aggregationOfVideo, File videoFile) {
        MovieInfo movieInfo = (MovieInfo) aggregationOfVideo.getAggregation();
        long collectionId = movieInfo.getCollectionId();
        long userCollectionId = aggregationOfVideo.getCollectionId();
        if (collectionId > 0 || userCollectionId > -1) {
            if (collectionId <= 0) {
                collectionId = userCollectionId;
            }
            MovieCollection movieCollection = DatabaseManager.getSession().getMovieCollectionDao().load(collectionId);
            if (movieCollection != null) {
                ArrayList<Aggregation> aggList = aggregationOfVideo.getAggregations();
                for (int i = 0; i < aggList.size(); i++) {
                    Aggregation videoAgg = ScrapTool.findVideoAggregation(aggList.get(i));
                    if (videoAgg != null) {
                        String path = ScrapTool.getVideoPath(context, (VideoInfo) videoAgg.getAggregation());
                        if (path != null) {
                            // exportCollectionImage reads the collection from the movie
                            // aggregation's parent, not from movieCollection, and does nothing
                            // when that parent is null.
                            exportCollectionImage(aggregationOfVideo, new File(path));
                        }
                    }
                }
            }
        }
        String path = theater.getImageManager().getPosterPath(aggregationOfVideo);
        String path1 = theater.getImageManager().getBackdropPath(aggregationOfVideo, true);
        String posterPath = null;
        String fanartPath = null;
        // File names follow the nfo layout. For code 2002000 the images go into VIDEO_TS; for
        // 1002000 they go directly into the video folder rather than BDMV. Otherwise Heat.mkv gets
        // Heat-poster.jpg and Heat-fanart.jpg beside it.
        switch (FileType.getTypeX(videoFile)) {
            case 2002000:
                posterPath = videoFile.getPath() + "/VIDEO_TS/poster.jpg";
                fanartPath = videoFile.getPath() + "/VIDEO_TS/fanart.jpg";
                break;
            case 1002000:
                posterPath = videoFile.getPath() + "/poster.jpg";
                fanartPath = videoFile.getPath() + "/fanart.jpg";
                break;
            default:
                posterPath = videoFile.getParent() + "/" + getName(videoFile.getName()) + "-poster.jpg";
                fanartPath = videoFile.getParent() + "/" + getName(videoFile.getName()) + "-fanart.jpg";
                break;
        }
        if (path != null) {
            copy(path, posterPath);
        }
        if (path1 != null) {
            copy(path1, fanartPath);
        }
    }

    /**
     * Uses the same file naming as the movie images, for one episode's poster and backdrop.
     */
    private void exportImage(Aggregation videoAggregation, File videoFile) {
        String path = theater.getImageManager().getPosterPath(videoAggregation);
        String path1 = theater.getImageManager().getBackdropPath(videoAggregation, true);
        String posterPath = null;
        String fanartPath = null;
        switch (FileType.getTypeX(videoFile)) {
            case 2002000:
                posterPath = videoFile.getPath() + "/VIDEO_TS/poster.jpg";
                fanartPath = videoFile.getPath() + "/VIDEO_TS/fanart.jpg";
                break;
            case 1002000:
                posterPath = videoFile.getPath() + "/poster.jpg";
                fanartPath = videoFile.getPath() + "/fanart.jpg";
                break;
            default:
                posterPath = videoFile.getParent() + "/" + getName(videoFile.getName()) + "-poster.jpg";
                fanartPath = videoFile.getParent() + "/" + getName(videoFile.getName()) + "-fanart.jpg";
                break;
        }
        if (path != null) {
            copy(path, posterPath);
        }
        if (path1 != null) {
            copy(path1,fanartPath);
        }
    }

    /**
     * In the default case the images are named after the collection aggregation: a collection
     * named Saga gives Saga-poster.jpg beside the video. The disc-folder cases use the fixed names
     * collection-poster.jpg and collection-fanart.jpg.
     */
    private void exportCollectionImage(Aggregation videoAggregation, File videoFile) {
        Aggregation collectionAgg = videoAggregation.getParent();
        if (collectionAgg == null) {
            return;
        }
        String path = theater.getImageManager().getPosterPath(collectionAgg);
        String path1 = theater.getImageManager().getBackdropPath(collectionAgg, true);
        String posterPath = null;
        String fanartPath = null;
        switch (FileType.getTypeX(videoFile)) {
            case 2002000:
                posterPath = videoFile.getPath() + "/VIDEO_TS/collection-poster.jpg";
                fanartPath = videoFile.getPath() + "/VIDEO_TS/collection-fanart.jpg";
                break;
            case 1002000:
                posterPath = videoFile.getPath() + "/collection-poster.jpg";
                fanartPath = videoFile.getPath() + "/collection-fanart.jpg";
                break;
            default:
                posterPath = videoFile.getParent() + "/" + collectionAgg.getName() + "-poster.jpg";
                fanartPath = videoFile.getParent() + "/" + collectionAgg.getName() + "-fanart.jpg";
                break;
        }
        if (path != null) {
            copy(path, posterPath);
        }
        if (path1 != null) {
            copy(path1, fanartPath);
        }
    }

    /**
     * Copies show and season images into dirPath. It builds an Aggregation from the stored show
     * row, attaches the loaded TvShowInfo, and adds the season aggregations from the data
     * presenter whose parent id matches the show. The image manager then picks a source for each.
     * Without a show aggregation row, nothing is copied.
     */
    private void exportImage(TvShowInfo tvShowInfo, String dirPath) {
        AggregationDao aggregationDao = DatabaseManager.getSession().getAggregationDao();
        Aggregation aggregationX = aggregationDao.queryBuilder().where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_TV_SHOW),
                AggregationDao.Properties.AggregationId.eq(tvShowInfo.getId())).unique();
        Aggregation tvAggregation;
        if (aggregationX != null) {
            tvAggregation = new Aggregation(aggregationX);
            tvAggregation.setAggregation(tvShowInfo);
        } else {
            return;
        }
        List<Aggregation> aggregationList = theater.getDataPresenter().getAggregations();
        for (Aggregation a : aggregationList) {
            // longValue turns the id into a primitive, so == compares values.
            if (a.getType() == Aggregation.TYPE_TV_SEASON && a.getParentId() == tvAggregation.getId().longValue()) {
                tvAggregation.addAggregation(a);
            }
        }
        // Without a child list on the show aggregation nothing is copied, not even the show
        // poster.
        if (tvAggregation.getAggregations() == null) {
            return;
        }
        String path = theater.getImageManager().getPosterPath(tvAggregation);
        String path1 = theater.getImageManager().getBackdropPath(tvAggregation, true);
        if (path != null) {
            String posterPath = dirPath + "/poster.jpg";
            copy(path, posterPath);
        }
        if (path1 != null) {
            String posterPath = dirPath + "/fanart.jpg";
            copy(path1, posterPath);
        }
        List<Aggregation> list = tvAggregation.getAggregations();
        for (Aggregation aggregationY : list) {
            // Each child here was added above only if its type is a season, which the SeasonInfo
            // cast relies on.
            SeasonInfo seasonInfo = (SeasonInfo) aggregationY.getAggregation();
            String path2 = theater.getImageManager().getPosterPath(aggregationY);
            String path3 = theater.getImageManager().getBackdropPath(aggregationY, true);
            if (path2 != null) {
                // Season files use the bare season number, so season 2 gives season2-poster.jpg
                // and season 0 gives season0-poster.jpg.
                String posterPath = String.format("%s/season%s-poster.jpg", dirPath, seasonInfo.getSeasonNumber());
                copy(path2, posterPath);
            }
            if (path3 != null) {
                String posterPath = String.format("%s/season%s-fanart.jpg", dirPath, seasonInfo.getSeasonNumber());
                copy(path3, posterPath);
            }
        }
    }

    /**
     * Serializes the tree as indented UTF-8 XML with the document's own XML version. Opening the
     * stream truncates any existing file. Errors are printed and not rethrown, so callers cannot
     * tell whether the file was written.
     */
    private static void write(File nfoFile, Document document){
        try {
            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer transformer = factory.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.VERSION, document.getXmlVersion());
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource domSource = new DOMSource(document);
            try (OutputStream outputStream = new FileOutputStream(nfoFile)) {
                StreamResult streamResult = new StreamResult(outputStream);
                transformer.transform(domSource, streamResult);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies an image to the destination path, from a local file or, when src begins with http,
     * from that URL. Copying a file onto itself is skipped. Without overrideOldFiles, an existing
     * non-empty destination is kept while an empty one is overwritten.
     */
    private void copy(String src, String image) {
        File imageFileSrc = new File(src);
        File imageFileDes = new File(image);
        if ( imageFileSrc.getPath().equals(imageFileDes.getPath()) ) {
            return;
        } else {
            if (!overrideOldFiles && imageFileDes.exists()) {
                if (imageFileDes.length() > 0) {
                    return;
                }
            }
        }

        InputStream in = null;
        OutputStream os = null;

        try {
            // Any src starting with http, including https, is opened as a URL connection;
            // everything else is read as a local file.
            if (src.startsWith("http")) {
                URL url = new URL(src);
                URLConnection connection = url.openConnection();
                in = connection.getInputStream();
            } else {
                in = new FileInputStream(imageFileSrc);
            }
            os = new FileOutputStream(imageFileDes);

            int len; // read length
            // Reads in chunks of up to 1 MiB (1,048,576 bytes) and writes only len bytes per read,
            // so the last partial chunk is not padded.
            byte[] bytes = new byte[1 * 1024 * 1024];
            while ((len = in.read(bytes)) != -1) {
                os.write(bytes, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here whether the copy succeeded or failed, and a close error
            // is only printed.
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
