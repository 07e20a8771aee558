/*
 * Builds the JSON payloads a local server returns about people and library items. It merges person
 * details from the Douban and TMDb clients with rows loaded through the shared greenDAO session.
 * Person endpoints first collect CreditAggregation pairs by matching person ids or names against
 * the space-separated id lists stored on movie, season and show rows. They then render each pair
 * through parseAggregation, which can recurse into child aggregations. getMediaInfo reads the
 * flags and stored technical codes of a single video file and falls back to what the Recognizer
 * guesses from its file name. Genre, director and actor helpers turn stored id lists back into
 * serialized rows.
 */
package com.selnolia.poster.scrap.server;

import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import com.google.gson.Gson;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.UserCollection;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.AggWatchHistory;
import com.selnolia.poster.scrap.bean.CreditAggregation;
import com.selnolia.poster.scrap.db.CastInfoDao;
import com.selnolia.poster.scrap.db.CrewInfoDao;
import com.selnolia.poster.scrap.db.MovieInfoDao;
import com.selnolia.poster.scrap.db.TvShowInfoDao;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.tool.ScrapTool;

import app.douban.DoubanConfig;

import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.selmeza.kernel.movie.Movie;

import org.talderex.image.Photo;
import org.talderex.movie.CelebrityMovie;
import org.talderex.person.Celebrity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.garrotec.tool.Toolc;
import org.selmeza.credit.CombinedCredits;
import org.selmeza.credit.MovieCast;
import org.selmeza.credit.MovieCrew;
import org.selmeza.credit.TvShowCast;
import org.selmeza.credit.TvShowCrew;
import org.selmeza.kernel.Image;

import org.selmeza.kernel.person.TMDbPerson;

import app.scrap.guess.MovieGuess;
import recognizer.Recognizer;

import org.selmeza.kernel.tv.TvShow;

import org.greenrobot.greendao.AbstractDao;

import org.selmeza.kernel.person.PersonDetail;

import api.net.ImageConfiguration;

/**
 * Static-only helper; every method takes what it needs as arguments, and database access always
 * goes through DatabaseManager.getSession().
 */
public class JsonTool {
    /**
     * Builds the person response {code:200, data:{person, images, creditAggregations}} for a
     * Douban-side person. crewInfo wins when both are given, so castInfo must be non-null whenever
     * crewInfo is null. Local credits come first in the list and Douban-only titles are appended
     * after them.
     */
    public static JSONObject getDoubanPerson(Theater theater, CrewInfo crewInfo, CastInfo castInfo) throws JSONException {
        String doubanId;
        String name;
        if (crewInfo != null) {
            doubanId = crewInfo.getDId();
            name = crewInfo.getName();
        } else {
            doubanId = castInfo.getDId();
            name = castInfo.getName();
        }
        // The Douban lookup may return null, in which case the person object carries only the
        // locally stored name.
        Celebrity celebrity = DoubanConfig.getApi().getCelebrity(doubanId);
        String personName = celebrity != null ? celebrity.getName() : name;
        Photo[] photos = DoubanConfig.getApi().getCelebrityImages(doubanId);
        // Local matches are gathered first because getCreditAggregationByDid drops any Douban
        // title whose aggregation id already appears in this list, which keeps the two sources
        // from listing the same item twice.
        ArrayList<CreditAggregation> list = JsonTool.getCreditAggregation(theater, crewInfo, castInfo);
        ArrayList<CreditAggregation> celebrityMovies = JsonTool.getCreditAggregationByDid(theater, doubanId, list);
        list.addAll(celebrityMovies);
        Gson gson = new Gson();
        JSONObject result = new JSONObject();
        result.put("code", 200);
        JSONObject data = new JSONObject();
        JSONObject person = new JSONObject();
        person.put("name", personName);
        if (celebrity != null) {
            person.put("mobileUrl", celebrity.getMobileUrl());
            person.put("summary", celebrity.getSummary());
            person.put("aka", celebrity.getAka());
            person.put("akaEn", celebrity.getAkaEn());
            // Gender is normalised for the client: the character for female becomes 1, the
            // character for male becomes 2, and any other non-empty value is passed through as the
            // raw string. An empty or null gender leaves the key out.
            if (!TextUtils.isEmpty(celebrity.getGender())) {
                if (celebrity.getGender().equals("女")) {
                    person.put("gender", 1);
                } else if (celebrity.getGender().equals("男")) {
                    person.put("gender", 2);
                } else {
                    person.put("gender", celebrity.getGender());
                }
            }
            person.put("birthday", celebrity.getBirthday());
            person.put("bornPlace", celebrity.getBornPlace());
            person.put("professions", celebrity.getProfessions());
            person.put("constellation", celebrity.getConstellation());
        }
        JSONArray images = new JSONArray();
        // A null photo array still yields an empty "images" array rather than a missing key.
        if (photos != null) {
            for (Photo photo : photos) {
                images.put(photo.getImage());
            }
        }
        JSONArray creditAggregations = new JSONArray();
        parseCreditAggregation(list, creditAggregations);
        data.put("person", person);
        data.put("images", images);
        data.put("creditAggregations", creditAggregations);
        result.put("data", data);
        return result;
    }

    /**
     * Describes one video file as flat JSON: bluray, 3d, 4k, resolution, videoCode, soundTrack,
     * videoformat, audioCodec, dvd and tv. Stored data is preferred and the file-name guess fills
     * gaps. Any exception, such as a mediaInfos string shorter than six characters making charAt
     * throw, is printed and the partly filled object is still returned.
     */
    public static JSONObject getMediaInfo(VideoInfo videoInfo, boolean live) {
        JSONObject result = new JSONObject();
        try {
            // getTypes is a bit set: bit value 1 marks Blu-ray, 2 marks 3D and 4 marks 4K. For
            // example, types 5 gives bluray=true, 3d=false and 4k=true.
            if ((videoInfo.getTypes() & 1) != 0) {
                result.put("bluray", true);
            } else {
                result.put("bluray", false);
            }
            if ((videoInfo.getTypes() & 2) != 0) {
                result.put("3d", true);
            } else {
                result.put("3d", false);
            }
            boolean is4K = (videoInfo.getTypes() & 4) != 0;
            result.put("4k", is4K);
            String videoFormat = null;
            // Starts true, so when mediaInfos is null the file-name resolution fallback further
            // down is not used and no "resolution" key is written.
            boolean gotVideoFormat = true;
            String mediaInfos = videoInfo.getMediaInfos();
            if (mediaInfos != null) {
                {
                    // 从影片技术信息中获取分辨率
                    if (!is4K) {
                        gotVideoFormat = true;
                        switch (mediaInfos.charAt(4)) {
                            case 1:
                                result.put("resolution", "4k");
                                break;
                            case 2:
                                result.put("resolution", "2k");
                                break;
                            case 3:
                                result.put("resolution", "1080");
                                break;
                            case 4:
                                result.put("resolution", "720");
                                break;
                            case 5:
                                result.put("resolution", "480p");
                                break;
                            default:
                                gotVideoFormat = false;
                                break;
                        }
                    }
                }
                {
                    // 从影片技术信息中获取视频编码
                    switch (mediaInfos.charAt(5)) {
                        case 1:
                            videoFormat = "h265";
                            break;
                        case 2:
                            videoFormat = "h264";
                            break;
                        case 3:
                            videoFormat = "vc1";
                            break;
                        case 4:
                            videoFormat = "wvc1";
                            break;
                        case 5:
                            videoFormat = "xvid";
                            break;
                        case 6:
                            videoFormat = "divx";
                            break;
                        case 7:
                            videoFormat = "wmv";
                            break;
                        case 8:
                            videoFormat = "av1";
                            break;
                    }
                }
            }
            String fileName = videoInfo.getName();
            // The recognizer result is used for every remaining field, so a name without a
            // recognizable token simply yields empty strings for those fields.
            MovieGuess movieGuess = Recognizer.getDefault().recognizer(fileName, false);
            // Maps the guessed codec onto the same labels as the stored codes. In the regex, the
            // dot of "h.264" matches any character, so "avc", "avchd", "h.264", "mpeg-2" and
            // "mpeg4" all become "h264". "wmv3" and "wmva" become "wmv", and anything unlisted
            // becomes "".
            if (videoFormat == null) {
                if ((videoFormat = movieGuess.getVideoCodec()) != null) {
                    if (videoFormat.equals("h.265") || videoFormat.equals("hevc")) {
                        videoFormat = "h265";
                    } else if (videoFormat.matches("(avc(hd)?)|(h.264)|(mpeg[\\-]?[124])")) {
                        videoFormat = "h264";
                    } else if (videoFormat.equals("vc-1")) {
                        videoFormat = "vc1";
                    } else if (videoFormat.equals("wvc1")) {
                        videoFormat = "wvc1";
                    } else if (videoFormat.equals("xvid")) {
                        videoFormat = "xvid";
                    } else if (videoFormat.equals("divx")) {
                        videoFormat = "divx";
                    } else if (videoFormat.matches("wmv[123a]?")) {
                        videoFormat = "wmv";
                    } else {
                        videoFormat = "";
                    }
                } else {
                    videoFormat = "";
                }
            }
            result.put("videoCode", videoFormat);

            // Only Dolby and DTS tracks are reported. The family name gets the first number found
            // in the guess appended as a channel label, and a ".hd" suffix is added when "hd" also
            // appears. For example, "dolby truehd 7.1" gives "dolby7.1.hd" and "dts 5.1" gives
            // "dts5.1", while "aac 2.0" sets known=false and ends up as "".
            String soundtrack = movieGuess.getSoundTrack();
            String codec = null;
            if (soundtrack != null) {
                boolean known = true;
                // The original text is kept in track because soundtrack is overwritten with the
                // family name before the channel number is searched for.
                String track = soundtrack;
                if (soundtrack.contains("dolby")) {
                    if (soundtrack.contains("hd")) {
                        codec = "hd";
                    }
                    soundtrack = "dolby";
                } else if (soundtrack.contains("dts")) {
                    if (soundtrack.contains("hd")) {
                        codec = "hd";
                    }
                    soundtrack = "dts";
                } else {
                    known = false;
                }
                // The regex captures one digit plus an optional decimal part. So "2.35" is matched
                // whole, but "10" only yields "1".
                Pattern pattern = Pattern.compile("(\\d(\\.\\d+)?)");
                Matcher matcher = pattern.matcher(track);
                if (matcher.find()) {
                    String channel = matcher.group();
                    // Order matters: exact checks such as "2.1" and "4.1" must come before the
                    // broader startsWith("2") and startsWith("4") tests. For example, "2.0" falls
                    // through to "2" and "2.25" to "2.2", while "5" or "3.1" append nothing.
                    if (channel.startsWith("0")) {
                        soundtrack += "0";
                    } else if (channel.startsWith("1")) {
                        soundtrack += "1";
                    } else if (channel.equals("2.1")) {
                        soundtrack += "2.1";
                    } else if (channel.startsWith("2.2")) {
                        soundtrack += "2.2";
                    } else if (channel.equals("2.35")) {
                        soundtrack += "2.35";
                    } else if (channel.startsWith("2")) {
                        soundtrack += "2";
                    } else if (channel.equals("4.1")) {
                        soundtrack += "4.1";
                    } else if (channel.startsWith("4")) {
                        soundtrack += "4";
                    } else if (channel.equals("5.1")) {
                        soundtrack += "5.1";
                    } else if (channel.equals("6.1")) {
                        soundtrack += "6.1";
                    } else if (channel.equals("7.1")) {
                        soundtrack += "7.1";
                    } else if (channel.equals("9.1")) {
                        soundtrack += "9.1";
                    }
                }
                if (!known) {
                    soundtrack = null;
                }
            }
            // codec is only ever set inside the Dolby and DTS branches, so soundtrack is non-null
            // whenever this appends.
            if (codec != null) {
                soundtrack += ".";
                soundtrack += codec;
            }
            if (soundtrack == null) {
                soundtrack = "";
            }
            result.put("soundTrack", soundtrack);

            // Uses only the text after the last dot, lower-cased, and keeps it only if it is in
            // the listed container set. For example, "Film.MKV" gives "mkv", while "Film" or
            // "Film.txt" give "".
            String fileFormat = "";
            int dotIndex = fileName.lastIndexOf('.');
            if (dotIndex != -1) {
                String suffix = fileName.substring(dotIndex + 1).toLowerCase();
                switch (suffix) {
                    case "3gp":
                    case "asf":
                    case "avi":
                    case "flv":
                    case "iso":
                    case "mkv":
                    case "mpg":
                    case "mp4":
                    case "flac":
                    case "wmv":
                    case "mov":
                    case "ts":
                    case "m2ts":
                        fileFormat = suffix;
                        break;
                }
            }
            result.put("videoformat", fileFormat);

            // Only the listed audio codecs are reported verbatim; any other guess, or none,
            // becomes "".
            String audioCodec = movieGuess.getAudioCodec();
            if (audioCodec != null) {
                switch (audioCodec) {
                    case "mp3":
                    case "wav":
                    case "wma":
                    case "alac":
                    case "aiff":
                    case "aif":
                    case "aifc":
                    case "aac":
                    case "ape":
                    case "ogg":
                        break;
                    default:
                        audioCodec = "";
                }
            } else {
                audioCodec = "";
            }
            result.put("audioCodec", audioCodec);

            // The file-name resolution is used only when the file is not 4K and the stored code
            // was missing or unrecognized. A guess outside the listed labels is reported as "".
            boolean noResolution = !is4K && !gotVideoFormat;
            if (noResolution) {
                String resolution = movieGuess.getResolution();
                if (resolution != null) {
                    switch (resolution) {
                        case "720":
                        case "1080":
                        case "480p":
                        case "540p":
                        case "576p":
                        case "720p":
                        case "720i":
                        case "1080p":
                        case "1080i":
                            break;
                        default:
                            resolution = "";
                            break;
                    }
                } else {
                    resolution = "";
                }
                result.put("resolution", resolution);
            }

            String format = movieGuess.getFormat();
            // Accepts "dvd", "dvdrip", "dvd-rip" and the same forms prefixed with "hd". For
            // example, "hddvdrip" becomes "hd.dvd" and "dvd-rip" becomes "dvd"; everything else
            // gives "".
            if (format != null && format.matches("(hd)?dvd(-?rip)?")) {
                if (format.contains("hd")) {
                    format = "hd.dvd";
                } else {
                    format = "dvd";
                }
            } else {
                format = "";
            }
            result.put("dvd", format);

            result.put("tv", live);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns a flat person object straight from the TMDb detail lookup. Unlike the Douban path,
     * gender is passed through unmapped and there is no images or credits section.
     */
    public static JSONObject getTmdbPerson(int personId) throws JSONException {
        PersonDetail personDetail = TMDbPerson.getDetail(personId);
        JSONObject person = new JSONObject();
        person.put("name", personDetail.getName());
        person.put("summary", personDetail.getBiography());
        person.put("gender", personDetail.getGender());
        person.put("birthday", personDetail.getBirthDay());
        person.put("bornPlace", personDetail.getPlaceOfBirth());
        return person;
    }

    /**
     * Returns full poster URLs for every image of the person. The images come from all groups
     * returned by TMDb, flattened into one array in map iteration order.
     */
    public static JSONArray getTmdbPersonImage(Theater theater, int personId) {

        // The poster size is picked once for a 500-pixel target and prefixed to every file path.
        // Each URL is therefore base URL plus size segment plus file path.
        int sampleWidth = 500;
        ImageConfiguration configuration = theater.getConfig().getTmdbConfig();
        String posterSize = ScrapTool.findBestImageSize(configuration.getPosterSizes(), sampleWidth);
        String posterUrlPrefix = configuration.getBaseUrl() + posterSize;

        HashMap<String, Image[]> imageGroup = TMDbPerson.getImages(personId);
        JSONArray images = new JSONArray();
        Set<String> keys = imageGroup.keySet();
        for (String key : keys) {
            Image[] imgs = imageGroup.get(key);
            for (Image image : imgs) {
                images.put(posterUrlPrefix + image.getFilePath());
            }
        }
        return images;
    }

    /**
     * Converts a TMDb person's combined credits into local CreditAggregation pairs. Crew entries
     * are processed before cast entries, and only credits whose title exists in the local library
     * and has an aggregation are kept. Movies are looked up with type code 1 and TV shows with
     * type code 3.
     */
    public static ArrayList<CreditAggregation> getMoviesAndTvs(Theater theater, int personId) {
        CombinedCredits credits = TMDbPerson.getCombinedCredits(personId);
        AbstractDao movieInfoDao = DatabaseManager.getSession().getMovieInfoDao();
        AbstractDao tvShowInfoDao = DatabaseManager.getSession().getTvShowInfoDao();
        ArrayList<CreditAggregation> creditAggregations = new ArrayList<>();
        if (credits != null) {
            try {
                Object[] crews = credits.getCrews();
                if (!Toolc.isEmpty(crews)) {
                    for (Object crew : crews) {
                        if (crew instanceof MovieCrew) {
                            // Several local MovieInfo rows can share a TMDb id. The loop takes the
                            // first one that has an aggregation and then stops, so each movie
                            // credit adds at most one pair.
                            Movie movie2 = (MovieCrew) crew;
                            List<MovieInfo> list = movieInfoDao.queryBuilder().where(MovieInfoDao.Properties.TmdbId.eq(movie2.getTmdbId())).list();
                            for (int i = 0; i < list.size(); i++) {
                                MovieInfo movieInfo = list.get(i);
                                Aggregation aggregation = findAggregation(theater, 1, movieInfo.getId());
                                if (aggregation != null) {
                                    creditAggregations.add(new CreditAggregation(crew, aggregation));
                                    break;
                                }
                            }
                        } else if (crew instanceof TvShowCrew) {
                            TvShow tvShowCrew = (TvShowCrew) crew;
                            // unique() expects a single show row per TMDb id. A missing row (null,
                            // then getId fails) or duplicate rows raise an exception that this
                            // inner catch absorbs, so only that one credit is skipped.
                            try {
                                TvShowInfo tvShowInfo = (TvShowInfo) tvShowInfoDao.queryBuilder().where(TvShowInfoDao.Properties.TmdbId.eq(tvShowCrew.getTmdbId())).unique();
                                Aggregation aggregation = findAggregation(theater, 3, tvShowInfo.getId());
                                if (aggregation != null) {
                                    creditAggregations.add(new CreditAggregation(crew, aggregation));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                Object[] casts = credits.getCasts();
                if (!Toolc.isEmpty(casts)) {
                    for (Object cast : casts) {
                        if (cast instanceof MovieCast) {
                            Movie movie2 = (MovieCast) cast;
                            List<MovieInfo> list = movieInfoDao.queryBuilder().where(MovieInfoDao.Properties.TmdbId.eq(movie2.getTmdbId())).list();
                            for (int i = 0; i < list.size(); i++) {
                                MovieInfo movieInfo = list.get(i);
                                Aggregation aggregation = findAggregation(theater, 1, movieInfo.getId());
                                if (aggregation != null) {
                                    creditAggregations.add(new CreditAggregation(cast, aggregation));
                                    break;
                                }
                            }
                        } else if (cast instanceof TvShowCast) {
                            TvShow tvShowCast = (TvShowCast) cast;
                            try {
                                TvShowInfo tvShowInfo = (TvShowInfo) tvShowInfoDao.queryBuilder().where(TvShowInfoDao.Properties.TmdbId.eq(tvShowCast.getTmdbId())).unique();
                                Aggregation aggregation = findAggregation(theater, 3, tvShowInfo.getId());
                                if (aggregation != null) {
                                    creditAggregations.add(new CreditAggregation(cast, aggregation));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return creditAggregations;
    }

    /**
     * Linear scan that reports whether any existing pair already points at an aggregation with the
     * same id, compared with equals. Null entries and entries without an aggregation are skipped.
     */
    private static boolean isContainsCreditAggregations(ArrayList<CreditAggregation> creditAggregations, Aggregation aggregation) {
        for (CreditAggregation creditAggregation : creditAggregations) {
            if (creditAggregation != null && creditAggregation.getAggregation() != null && creditAggregation.getAggregation().getId().equals(aggregation.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the Douban filmography of did into pairs for local items that existing does not
     * already contain. Only the new pairs are returned and the caller merges them. Any failure of
     * the remote call or of the loop ends processing and returns what was gathered so far.
     */
    public static ArrayList<CreditAggregation> getCreditAggregationByDid(Theater theater, String did, ArrayList<CreditAggregation> creditAggregations) {
        ArrayList<CreditAggregation> creditAggregationsNew = new ArrayList<>();
        try {
            CelebrityMovie[] celebrityMovies = DoubanConfig.getApi().getCelebrityMovies(did);
            if (!Toolc.isEmpty(celebrityMovies)) {
                String seasonName;
                int seasonNumber;
                // Both tables are loaded lazily, at most once per call, and then reused for every
                // Douban title.
                List<MovieInfo> movieInfos = null;
                List<SeasonInfo> seasonInfos = null;
                for (CelebrityMovie celebrityMovie : celebrityMovies) {
                    seasonName = null;
                    seasonNumber = -1;
                    String title = celebrityMovie.getTitle();
                    // Titles shaped like "<name> <season marker>" are treated as TV seasons. For
                    // example, "ABC 第三季" is split at the last space into seasonName "ABC", and the
                    // inner characters between the first and last character of the suffix are
                    // handed to Toolc.chineseToNumber. If parsing throws, seasonNumber stays -1
                    // and the title is matched as a movie instead.
                    if (title.matches(".+\\s第.+季")) {
                        try {
                            int index = title.lastIndexOf(' ');
                            seasonName = title.substring(0, index);
                            String seasonNumberStr = title.substring(index + 1);
                            seasonNumberStr = seasonNumberStr.substring(1, seasonNumberStr.length() - 1);
                            seasonNumber = Toolc.chineseToNumber(seasonNumberStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Movie matching takes the first MovieInfo whose Douban id, original title or
                    // title equals the Douban entry, compared null-safely. It then breaks even
                    // when that row has no aggregation, so at most one movie is considered per
                    // title.
                    if (seasonNumber == -1) {
                        if (movieInfos == null) {
                            movieInfos = DatabaseManager.getSession().getMovieInfoDao().loadAll();
                        }
                        for (MovieInfo movieInfo : movieInfos) {
                            if (isSame(celebrityMovie.getCelebrityId(), movieInfo.getDoubanId()) ||
                                    isSame(celebrityMovie.getOriginalTitle(), movieInfo.getOriginalTitle()) ||
                                    isSame(celebrityMovie.getTitle(), movieInfo.getTitle())) {
                                Aggregation aggregation = findAggregation(theater, 1, movieInfo.getId());
                                if (aggregation != null) {
                                    // Attaches the loaded row to the aggregation so that
                                    // parseAggregationInfo can later serialize it without another
                                    // query.
                                    aggregation.setAggregation(movieInfo);
                                    if (!isContainsCreditAggregations(creditAggregations, aggregation)) {
                                        creditAggregationsNew.add(new CreditAggregation(celebrityMovie, aggregation));
                                    }
                                }
                                break;
                            }
                        }
                    } else {
                        if (seasonInfos == null) {
                            seasonInfos = DatabaseManager.getSession().getSeasonInfoDao().loadAll();
                        }
                        // Season matching has no break: every local season with the same show name
                        // and number adds a pair, looked up with type code 4. Duplicates are
                        // checked only against the caller's list, not against pairs added in this
                        // call.
                        for (SeasonInfo seasonInfo : seasonInfos) {
                            if (isSame(seasonInfo.getTvName(), seasonName) &&
                                    seasonInfo.getSeasonNumber() == seasonNumber) {
                                Aggregation aggregation = findAggregation(theater, 4, seasonInfo.getId());
                                if (aggregation != null) {
                                    aggregation.setAggregation(seasonInfo);
                                    if (!isContainsCreditAggregations(creditAggregations, aggregation)) {
                                        creditAggregationsNew.add(new CreditAggregation(celebrityMovie, aggregation));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return creditAggregationsNew;
    }

    /**
     * Finds every local movie, season and, for cast, TV show whose stored crew or cast id list
     * includes the given person. Because the same person can have several rows, it first collects
     * all rows for that person: by Douban id, name or TMDb id, within the matching data type. It
     * then scans the id lists. A null crewInfo selects the cast branch.
     */
    public static ArrayList<CreditAggregation> getCreditAggregation(Theater theater, CrewInfo crewInfo, CastInfo castInfo) {
        ArrayList<CreditAggregation> creditAggregations = new ArrayList<>();
        try {
            List<?> list;
            if (crewInfo != null) {
                if (crewInfo.getDataType() == 1) {
                    // The literal text "null" is treated like an empty Douban id, and the search
                    // falls back to matching by name.
                    if (!TextUtils.isEmpty(crewInfo.getDId()) && !crewInfo.getDId().equals("null")) {
                        list = DatabaseManager.getSession()
                                .getCrewInfoDao().queryBuilder()
                                .where(CrewInfoDao.Properties.DataType.eq(1),
                                        CrewInfoDao.Properties.DId.eq(crewInfo.getDId()))
                                .list();
                    } else {
                        list = DatabaseManager.getSession().getCrewInfoDao()
                                .queryBuilder()
                                .where(CrewInfoDao.Properties.DataType.eq(1),
                                        CrewInfoDao.Properties.Name.eq(crewInfo.getName()))
                                .list();
                    }
                } else {
                    // A TMDb id of -1 means no id is known, so the lookup matches by name among
                    // rows whose data type is not 1.
                    if (crewInfo.getTmdbId() == -1) {
                        list = DatabaseManager.getSession()
                                .getCrewInfoDao().queryBuilder()
                                .where(CrewInfoDao.Properties.DataType.notEq(1),
                                        CrewInfoDao.Properties.Name.eq(crewInfo.getName()))
                                .list();
                    } else {
                        list = DatabaseManager.getSession()
                                .getCrewInfoDao().queryBuilder()
                                .where(CrewInfoDao.Properties.DataType.notEq(1),
                                        CrewInfoDao.Properties.TmdbId.eq(crewInfo.getTmdbId()))
                                .list();
                    }
                }
                // Keys the matching crew rows by primary key so each id in a stored list can be
                // checked with one lookup.
                LongSparseArray<CrewInfo> crewInfos = new LongSparseArray<>();
                for (int i = 0; i < list.size(); i++) {
                    CrewInfo crew = (CrewInfo) list.get(i);
                    crewInfos.put(crew.getId(), crew);
                }
                List<MovieInfo> movieInfos = DatabaseManager.getSession().getMovieInfoDao().loadAll();
                for (MovieInfo movieInfo : movieInfos) {
                    String directors = movieInfo.getDirectors();
                    if (!TextUtils.isEmpty(directors)) {
                        // The directors field holds space-separated CrewInfo primary keys. For
                        // example, "12 40" with row 40 in crewInfos adds one pair for this movie.
                        // If both 12 and 40 belonged to the person, the movie would be added
                        // twice.
                        String[] directorIds = directors.split(" ");
                        // A token that is not a number throws NumberFormatException here. Pairs
                        // from earlier tokens of the same row are kept, the rest of that row is
                        // skipped, and the scan continues with the next row.
                        try {
                            for (String directorId : directorIds) {
                                long id = Long.parseLong(directorId);
                                CrewInfo crew = crewInfos.get(id);
                                if (crew != null) {
                                    Aggregation aggregation = findAggregation(theater, 1, movieInfo.getId());
                                    if (aggregation != null) {
                                        aggregation.setAggregation(movieInfo);
                                        creditAggregations.add(new CreditAggregation(crew, aggregation));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Seasons are scanned the same way but looked up with type code 4. The crew branch
                // does not scan TV show rows.
                List<SeasonInfo> seasonInfos = DatabaseManager.getSession().getSeasonInfoDao().loadAll();
                for (SeasonInfo seasonInfo : seasonInfos) {
                    String directors = seasonInfo.getDirectors();
                    if (!TextUtils.isEmpty(directors)) {
                        String[] directorIds = directors.split(" ");
                        try {
                            for (String directorId : directorIds) {
                                long id = Long.parseLong(directorId);
                                CrewInfo crew = crewInfos.get(id);
                                if (crew != null) {
                                    Aggregation aggregation = findAggregation(theater, 4, seasonInfo.getId());
                                    if (aggregation != null) {
                                        aggregation.setAggregation(seasonInfo);
                                        creditAggregations.add(new CreditAggregation(crew, aggregation));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Data type 12 rows are matched only by name within type 12. Data type 1 uses the
                // Douban id or name, and any other type is searched among type 0 rows by TMDb id
                // or name.
                if (castInfo.getDataType() == 12) {
                    list = DatabaseManager.getSession()
                            .getCastInfoDao().queryBuilder()
                            .where(CastInfoDao.Properties.DataType.eq(12),
                                    CastInfoDao.Properties.Name.eq(castInfo.getName()))
                            .list();
                } else {
                    if (castInfo.getDataType() == 1) {
                        String dId = castInfo.getDId();
                        if (!TextUtils.isEmpty(dId) && !dId.equals("null")) {
                            list = DatabaseManager.getSession()
                                    .getCastInfoDao().queryBuilder()
                                    .where(CastInfoDao.Properties.DataType.eq(1),
                                            CastInfoDao.Properties.DId.eq(castInfo.getDId()))
                                    .list();
                        } else {
                            list = DatabaseManager.getSession()
                                    .getCastInfoDao().queryBuilder()
                                    .where(CastInfoDao.Properties.DataType.eq(1),
                                            CastInfoDao.Properties.Name.eq(castInfo.getName()))
                                    .list();
                        }
                    } else {
                        if (castInfo.getTmdbId() == -1) {
                            list = DatabaseManager.getSession()
                                    .getCastInfoDao().queryBuilder()
                                    .where(CastInfoDao.Properties.DataType.eq(0),
                                            CastInfoDao.Properties.Name.eq(castInfo.getName()))
                                    .list();
                        } else {
                            list = DatabaseManager.getSession()
                                    .getCastInfoDao().queryBuilder()
                                    .where(CastInfoDao.Properties.DataType.eq(0),
                                            CastInfoDao.Properties.TmdbId.eq(castInfo.getTmdbId()))
                                    .list();
                        }
                    }
                }
                // Same primary-key index as the crew branch, built from CastInfo rows.
                LongSparseArray<CastInfo> castInfos = new LongSparseArray<>();
                for (int i = 0; i < list.size(); i++) {
                    CastInfo crew = (CastInfo) list.get(i);
                    castInfos.put(crew.getId(), crew);
                }
                List<MovieInfo> movieInfos = DatabaseManager.getSession().getMovieInfoDao().loadAll();
                for (MovieInfo movieInfo : movieInfos) {
                    // The actors field is a space-separated list of CastInfo primary keys, scanned
                    // exactly like the directors lists above.
                    String actors = movieInfo.getActors();
                    if (!TextUtils.isEmpty(actors)) {
                        String[] directorIds = actors.split(" ");
                        try {
                            for (String directorId : directorIds) {
                                long id = Long.parseLong(directorId);
                                CastInfo crew = castInfos.get(id);
                                if (crew != null) {
                                    Aggregation aggregation = findAggregation(theater, 1, movieInfo.getId());
                                    if (aggregation != null) {
                                        aggregation.setAggregation(movieInfo);
                                        creditAggregations.add(new CreditAggregation(crew, aggregation));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                List<SeasonInfo> seasonInfos = DatabaseManager.getSession().getSeasonInfoDao().loadAll();
                for (SeasonInfo seasonInfo : seasonInfos) {
                    String actors = seasonInfo.getActors();
                    if (!TextUtils.isEmpty(actors)) {
                        String[] directorIds = actors.split(" ");
                        try {
                            for (String directorId : directorIds) {
                                long id = Long.parseLong(directorId);
                                CastInfo crew = castInfos.get(id);
                                if (crew != null) {
                                    Aggregation aggregation = findAggregation(theater, 4, seasonInfo.getId());
                                    if (aggregation != null) {
                                        aggregation.setAggregation(seasonInfo);
                                        creditAggregations.add(new CreditAggregation(crew, aggregation));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Cast also matches show-level actor lists, using type code 3 so that the pair
                // points at the show aggregation.
                List<TvShowInfo> tvShowInfos = DatabaseManager.getSession().getTvShowInfoDao().loadAll();
                for (TvShowInfo tvShow : tvShowInfos) {
                    String actors = tvShow.getActors();
                    if (!TextUtils.isEmpty(actors)) {
                        String[] directorIds = actors.split(" ");
                        try {
                            for (String directorId : directorIds) {
                                long id = Long.parseLong(directorId);
                                CastInfo crew = castInfos.get(id);
                                if (crew != null) {
                                    Aggregation aggregation = findAggregation(theater, 3, tvShow.getId());
                                    if (aggregation != null) {
                                        aggregation.setAggregation(tvShow);
                                        creditAggregations.add(new CreditAggregation(crew, aggregation));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return creditAggregations;
    }

    /**
     * Null-safe string equality: it returns false when either side is null, so two missing values
     * never count as a match.
     */
    public static boolean isSame(String o1, String o2) {
        return o1 != null && o2 != null && o1.equals(o2);
    }

    /**
     * Appends one JSON object per pair: the aggregation rendered with its info but without
     * children, plus a "credit" key holding the pair's credit. Pairs whose aggregation fails to
     * render are skipped.
     */
    public static void parseCreditAggregation(ArrayList<CreditAggregation> list, JSONArray array) throws JSONException {
        for (CreditAggregation aggregation : list) {
            JSONObject json = parseAggregation(aggregation.getAggregation(), true, false);
            if (json == null) {
                continue;
            }
            json.put("credit", aggregation.getCredit());
            array.put(json);
        }
    }

    /**
     * Renders the common aggregation fields, and optionally its serialized info row and its child
     * aggregations. Returns null on any exception, for example when getWatchHistory returns null,
     * so callers must skip null results.
     */
    public static JSONObject parseAggregation(Aggregation aggregation, boolean info, boolean aggregations) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", aggregation.getId());
            json.put("parentId", aggregation.getParentId());
            json.put("collectionId", aggregation.getCollectionId());
            json.put("aggregationId", aggregation.getAggregationId());
            json.put("type", aggregation.getType());
            json.put("favor", aggregation.isFavor());
            json.put("lock", aggregation.isLock());
            json.put("voteAverage", aggregation.getWeightedVote());
            json.put("name", aggregation.getName());
            json.put("isBluRay", aggregation.isBluRay());
            json.put("is3d", aggregation.is3d());
            json.put("is4k", aggregation.is4k());
            json.put("isHdr", aggregation.isHdr());
            json.put("isFHD", aggregation.isFHD());
            json.put("is2k", aggregation.is2k());
            json.put("isHD", aggregation.isHD());
            json.put("isDvd", aggregation.isDvd());
            json.put("watched", aggregation.isWatched());
            AggWatchHistory watchHistory = aggregation.getWatchHistory();
            json.put("position", watchHistory.getPosition());
            json.put("duration", watchHistory.getDuration());
            json.put("year", aggregation.getYear());
            if (info) {
                JSONObject aggregationJson = parseAggregationInfo(aggregation);
                json.put("aggregation", aggregationJson);
            }
            if (aggregations) {
                // Passing true keeps the recursion going, so a requested child list includes every
                // descendant level.
                JSONArray aggregationsJson = parseAggregations(aggregation, info, true);
                json.put("aggregations", aggregationsJson);
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Renders each child with the same flags and drops children that fail. It returns an empty
     * array when there are no children and null only if iteration itself throws.
     */
    public static JSONArray parseAggregations(Aggregation aggregation, boolean info, boolean aggregations) {
        try {
            JSONArray array = new JSONArray();
            ArrayList<Aggregation> aggregations1 = aggregation.getAggregations();
            if (aggregations1 != null) {
                for (Aggregation agg : aggregations1) {
                    JSONObject json = parseAggregation(agg, info, aggregations);
                    if (json != null) {
                        array.put(json);
                    }
                }
            }
            return array;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serializes the row attached to the aggregation with the Gson from
     * ScrapTool.getAggregationGsonIgnoreMediaJson, chosen by type. The result is re-parsed into a
     * JSONObject. Unlisted types, a null row or a row of the wrong class all yield null.
     */
    public static JSONObject parseAggregationInfo(Aggregation aggregation) {
        try {
            Gson gson = ScrapTool.getAggregationGsonIgnoreMediaJson();
            String infoJson = null;
            int type = aggregation.getType();
            switch (type) {
                case Aggregation.TYPE_VIDEO:
                    infoJson = gson.toJson((VideoInfo) aggregation.getAggregation());
                    break;
                case Aggregation.TYPE_MOVIE:
                    infoJson = gson.toJson((MovieInfo) aggregation.getAggregation());
                    break;
                case Aggregation.TYPE_TV_SEASON:
                    infoJson = gson.toJson((SeasonInfo) aggregation.getAggregation());
                    break;
                case Aggregation.TYPE_TV_EPISODE:
                    infoJson = gson.toJson((EpisodeInfo) aggregation.getAggregation());
                    break;
                case Aggregation.TYPE_TV_SHOW:
                    infoJson = gson.toJson((TvShowInfo) aggregation.getAggregation());
                    break;
                case Aggregation.TYPE_MOVIE_COLLECTION:
                    infoJson = gson.toJson((MovieCollection) aggregation.getAggregation());
                    break;
                case Aggregation.TYPE_COLLECTION:
                    infoJson = gson.toJson((UserCollection) aggregation.getAggregation());
                    break;
            }
            if (infoJson != null) {
                return new JSONObject(infoJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Genres are only resolved for movie and TV show aggregations; other types, or an empty genre
     * list, return null.
     */
    public static JSONArray parseGenres(Aggregation aggregation) {
        try {
            String genresJson = null;
            Log.i("JsonTool", "parseGenres: aggregation.getType() = " + aggregation.getType());
            switch (aggregation.getType()) {
                case Aggregation.TYPE_MOVIE:
                    genresJson = parseGenres(((MovieInfo) aggregation.getAggregation()).getGenres());
                    break;
                case Aggregation.TYPE_TV_SHOW:
                    genresJson = parseGenres(((TvShowInfo) aggregation.getAggregation()).getGenres());
                    break;
            }
            if (genresJson != null) {
                return new JSONArray(genresJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "" for other types or on failure. For a movie or show with no genre ids the String
     * overload returns null, so callers can receive either.
     */
    public static String parseGenresToString(Aggregation aggregation) {
        try {
            switch (aggregation.getType()) {
                case Aggregation.TYPE_MOVIE:
                    return parseGenresToString(((MovieInfo) aggregation.getAggregation()).getGenres());
                case Aggregation.TYPE_TV_SHOW:
                    return parseGenresToString(((TvShowInfo) aggregation.getAggregation()).getGenres());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A season with no director ids of its own falls back to its parent show's directors. This
     * works because the String overload returns null for an empty list, which TextUtils.isEmpty
     * treats as empty.
     */
    public static JSONArray parseDirectors(Aggregation aggregation) {
        try {
            String directorsJson = null;
            switch (aggregation.getType()) {
                case Aggregation.TYPE_TV_SHOW:
                    directorsJson = parseDirectors(((TvShowInfo) aggregation.getAggregation()).getDirectors());
                    break;
                case Aggregation.TYPE_TV_SEASON:
                    directorsJson = parseDirectors(((SeasonInfo) aggregation.getAggregation()).getDirectors());
                    if (TextUtils.isEmpty(directorsJson)) {
                        directorsJson = parseDirectors(((TvShowInfo) aggregation.getParent().getAggregation()).getDirectors());
                    }
                    break;
                case Aggregation.TYPE_MOVIE:
                    directorsJson = parseDirectors(((MovieInfo) aggregation.getAggregation()).getDirectors());
                    break;
                case Aggregation.TYPE_TV_EPISODE:
                    directorsJson = parseDirectors(((EpisodeInfo) aggregation.getAggregation()).getDirectors());
                    break;
            }
            if (directorsJson != null) {
                return new JSONArray(directorsJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Episodes use their guest-star id list instead of a cast list. Seasons fall back to the
     * parent show's actors the same way directors do.
     */
    public static JSONArray parseActors(Aggregation aggregation) {
        try {
            String actors = null;
            switch (aggregation.getType()) {
                case Aggregation.TYPE_TV_SHOW:
                    actors = parseActors(((TvShowInfo) aggregation.getAggregation()).getActors());
                    break;
                case Aggregation.TYPE_TV_SEASON:
                    actors = parseActors(((SeasonInfo) aggregation.getAggregation()).getActors());
                    if (TextUtils.isEmpty(actors)) {
                        actors = parseActors(((TvShowInfo) aggregation.getParent().getAggregation()).getActors());
                    }
                    break;
                case Aggregation.TYPE_MOVIE:
                    actors = parseActors(((MovieInfo) aggregation.getAggregation()).getActors());
                    break;
                case Aggregation.TYPE_TV_EPISODE:
                    actors = parseGuestStars(((EpisodeInfo) aggregation.getAggregation()).getStarts());
                    break;
            }
            if (actors != null) {
                return new JSONArray(actors);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Splits the space-separated ids and loads each CastInfo by primary key, keeping the original
     * order. The array is then serialized with a default Gson. An empty or null pattern returns
     * null, and a non-numeric id throws to the caller.
     */
    private static String parseActors(String pattern) {
        if (!TextUtils.isEmpty(pattern)) {
            String[] ids = pattern.split(" ");
            CastInfo[] array = new CastInfo[ids.length];
            AbstractDao castInfoDao = DatabaseManager.getSession().getCastInfoDao();
            for (int i = 0; i < ids.length; i++) {
                array[i] = (CastInfo) castInfoDao.load(Long.parseLong(ids[i]));
            }
            return new Gson().toJson(array);
        }
        return null;
    }

    /**
     * Same as parseActors, but it loads CrewInfo rows.
     */
    private static String parseDirectors(String pattern) {
        if (!TextUtils.isEmpty(pattern)) {
            String[] ids = pattern.split(" ");
            CrewInfo[] array = new CrewInfo[ids.length];
            AbstractDao crewInfoDao = DatabaseManager.getSession().getCrewInfoDao();
            for (int i = 0; i < ids.length; i++) {
                array[i] = (CrewInfo) crewInfoDao.load(Long.parseLong(ids[i]));
            }
            return new Gson().toJson(array);
        }
        return null;
    }

    /**
     * Same as parseActors, but it loads GuestStarInfo rows.
     */
    private static String parseGuestStars(String pattern) {
        if (!TextUtils.isEmpty(pattern)) {
            String[] ids = pattern.split(" ");
            GuestStarInfo[] array = new GuestStarInfo[ids.length];
            AbstractDao guestStarInfoDao = DatabaseManager.getSession().getGuestStarInfoDao();
            for (int i = 0; i < ids.length; i++) {
                array[i] = (GuestStarInfo) guestStarInfoDao.load(Long.parseLong(ids[i]));
            }
            return new Gson().toJson(array);
        }
        return null;
    }

    /**
     * Joins genre names with commas in id order. For example, "3 7" gives "<name of 3>,<name of
     * 7>". An id with no genre row makes getName throw, and that exception reaches the caller.
     */
    public static String parseGenresToString(String pattern) {
        if (!TextUtils.isEmpty(pattern)) {
            String[] ids = pattern.split(" ");
            AbstractDao genreInfoDao = DatabaseManager.getSession().getGenreInfoDao();
            StringBuilder builder = new StringBuilder();
            for (String id : ids) {
                GenreInfo genreInfo = (GenreInfo) genreInfoDao.load(Long.parseLong(id));
                if (builder.length() == 0) {
                    builder.append(genreInfo.getName());
                } else {
                    builder.append(",");
                    builder.append(genreInfo.getName());
                }
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * Loads GenreInfo rows for the space-separated ids and serializes them as a JSON array string.
     * It returns null for an empty or null pattern.
     */
    private static String parseGenres(String pattern) {
        if (!TextUtils.isEmpty(pattern)) {
            String[] ids = pattern.split(" ");
            GenreInfo[] array = new GenreInfo[ids.length];
            AbstractDao genreInfoDao = DatabaseManager.getSession().getGenreInfoDao();
            for (int i = 0; i < ids.length; i++) {
                array[i] = (GenreInfo) genreInfoDao.load(Long.parseLong(ids[i]));
            }
            return new Gson().toJson(array);
        }
        return null;
    }

    /**
     * All aggregation lookups in this class go through the theater's data presenter, keyed by the
     * numeric type code and the row id of the library item.
     */
    public static Aggregation findAggregation(Theater theater, int type, long id) {
        return theater.getDataPresenter().findByAggregation(type, id);
    }
}
