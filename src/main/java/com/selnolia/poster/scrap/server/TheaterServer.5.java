package com.selnolia.poster.scrap.server;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import com.google.gson.Gson;
import com.selnolia.control.center.tool.SelnoliaControlInfo;
import com.selnolia.poster.scrap.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.bean.EpisodeVideo;
import com.selnolia.poster.scrap.bean.TMDBCache;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.rematch.AdjustmentItem;
import com.selnolia.poster.scrap.rematch.MatchCandidate;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.PlayTool;
import com.selnolia.poster.scrap.tool.ScrapTool;

import app.dao.EntityDao;
import app.database.DatabaseManager;
import app.douban.DoubanConfig;
import app.douban.parse.MovieResultConverter;
import app.tvshow.source.TvShow;
import app.tvshow.source.TvShowApi;
import api.movie.Movie2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.talderex.movie.Movie;
import org.talderex.movie.MovieResults;
import org.talderex.movie.SimpleMovie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.garrotec.tool.compare.PinyinCompareTool;
import org.garrotec.tool.net.UriParams;
import org.solvavik.bean.Series;

public class TheaterServer {
    private Theater theater;
    private Movie doubanTvDetail;
    private HashMap<String, Object> mCache = new HashMap<>();
    private HashMap<String, Object> mAdjustmentsCache = new HashMap<>();
    private Context context;
    private AggregationPresenter aggPresenter;

    /**
     * Only the built-in category types -1, -3, -4 and -7 get a localized, upper-cased title. For
     * them the stored name has to be a number code. Code 6, codes with no case and all other types
     * give null.
     */
    private String getWidgetName(CustomCategory customCategory) {
        try {
            if (customCategory.getType() == -1 || customCategory.getType() == -4 || customCategory.getType() == -3 || customCategory.getType() == -7) {
                // A name that is not a number throws here; the catch logs it and the method
                // returns null.
                int name = Integer.parseInt(customCategory.getName());
                switch (name) {
                    case 1:
                        return context.getString(R.string.aggregation_type_movie).toUpperCase();
                    case 2:
                        return context.getString(R.string.tv).toUpperCase();
                    case 3:
                        return context.getString(R.string.video_type_not_match).toUpperCase();
                    case 4:
                        return context.getString(R.string.all).toUpperCase();
                    case 5:
                        return context.getString(R.string.source_manager).toUpperCase();
                    case 7:
                        return context.getString(R.string.collection).toUpperCase();
                    case 8:
                        return context.getString(R.string.blue_ray).toUpperCase();
                    case 9:
                        return context.getString(R.string.type_4k).toUpperCase();
                    case 10:
                        return context.getString(R.string.type_3d).toUpperCase();
                    case 11:
                        return context.getString(R.string.child_area).toUpperCase();
                    case 12:
                        return context.getString(R.string.no_watching).toUpperCase();
                    case 13:
                        return context.getString(R.string.dolby_vision).toUpperCase();
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Request form: "method[/subCommand]?query"
    private SelnoliaControlInfo handleV2(String value) throws RemoteException {
        // Only the part before '?' is split on '/', so "rematch/search?api=tmdb" gives key
        // "rematch" and id "search". Without a '?' the whole value is the key, slash included, and
        // id stays "". Handlers get the full value, not only the query.
        int t = value.indexOf('?');
        String key;
        String id = "";
        if (t == -1) {
            key = value;
        } else {
            key = value.substring(0, t);
            t = key.indexOf('/');
            if (t != -1) {
                id = key.substring(t + 1);
                key = key.substring(0, t);
            }
        }
        try {
            switch (key) {
                case "getAggregation":
                    return getAggregation(value);
                case "getAggregations":
                    return getAggregations(value);
                case "getRecommends":
                    return getRecommends(value);
                case "getFilterAggregations":
                    return getFilterAggregations(value);
                case "searchAggregation":
                    return searchAggregation(value);
                case "getCollection":
                    return getCollection(value);
                case "getDetail":
                    return getDetail(value);
                case "getVideoInfo":
                    return getVideoInfo(value);
                case "playVideo":
                    return playVideo(value);
                case "favorite":
                    return favorite(value);
                case "getSources":
                    return getSources();
                case "scanSource":
                    return scanSource(value);
                case "backup":
                    return backup(value);
                case "reset":
                    return reset(value);
                case "getWallpaper":
                    return getAppWallpaper();
                case "setWallpaper":
                    return setAppWallpaper(value);
                case "setDynamicBackground":
                    return setDynamicBackground(value);
                case "cancelScan":
                    return cancelScan(value);
                case "setCustomWallpaper":
                    return setCustomWallpaper(value);
                case "clearSource":
                    return clearSource(value);
                case "deleteSource":
                    return deleteSource(value);
                case "addSource":
                    return addSource(value);
                case "getFilters":
                    return getFilters();
                case "getConfig":
                    return getConfig();

                case "setPosterDirectory":
                    return setPosterDirectory(value);
                case "setConfig":
                    return setConfig(value);
                case "getSourceDirs":
                    return getSourceDirs(value);

                case "setSourceBlacklist":
                    return setSourceBlacklist(value);
                case "setPosterSize":
                    return setPosterSize(value);
                case "showPosterTitle":
                    return showPosterTitle(value);
                case "showPosterLabel":
                    return showPosterLabel(value);
                case "showWatched":
                    return showWatched(value);
                case "identify":
                    return identify(value);
                case "getChildrenLockInfo":
                    return getChildrenLockInfo();
                case "changePassword":
                    return changePassword(value);
                case "setProtection":
                    return setProtection(value);
                case "setCertification":
                    return setCertification(value);
                case "getPoster":
                    return getPoster(value);
                case "getBackdrop":
                    return getBackdrop(value);
                case "getProfile":
                    return getProfile(value);
                case "getSourcesStatus":
                    return getSourcesStatus();
                case "getDefaultWallpaper":
                    return getDefaultWallpaper();
                case "getSystemWallpaper":
                    return getSystemWallpaper();
                case "getCustomWallpaper":
                    return getCustomWallpaper();
                case "getAggregationOfFile":
                    return getAggregationOfFile(value);
                case "getAlbumAggregations":
                    return getAlbumAggregations(value);
                case "addAlbum":
                    return addAlbum(value);
                case "getAlbums":
                    return getAlbums(value);
                case "addToAlbum":
                    return addToAlbum(value);
                case "addToNewAlbum":
                    return addToNewAlbum(value);
                case "deleteAlbum":
                    return deleteAlbum(value);
                case "removeFromAlbum":
                    return removeFromAlbum(value);
                case "getAlbumsWithAggregation":
                    return getAlbumsWithAggregation(value);
                case "renameAlbum":
                    return renameAlbum(value);
                case "markAsWatched":
                    return markAsWatched(value);
                case "getTrailerList":
                    return getTrailerList(value);
                case "getTrailerUrl":
                    return getTrailerUrl(value);
                case "getClearLogoUrl":
                    return getClearLogoUrl(value);
                case "rematch":
                    return rematch(id, value);
                case "getSearchApiList":
                    return getSearchApiList(value);
                case "getTvMatchApiList":
                    return getTvMatchApiList(value);
                case "getVideoListOfSource":
                    return getVideoListOfSource(value);
                case "getVideoMediaInfo":
                    return getVideoMediaInfo(value);
                case "getCastInfo":
                    return getCastInfo(value);
                case "getAllWidgetList":
                    return getAllWidgetList(value);
                case "getWidgetAggregations":
                    return getWidgetAggregations(value);
                case "getDisplayWidgetList":
                    return getDisplayWidgetList(value);
                case "setWidgetDisplay":
                    return setWidgetDisplay(value);
                case "setWidgetIndex":
                    return setWidgetIndex(value);
                case "resetDisplayWidget":
                    return resetDisplayWidget();
                case "syncTraktPlayState":
                    return syncTraktPlayState(value);
                case "numberToChinese":
                    return numberToChinese(value);
                case "saveWebConfig":
                    return saveWebConfig(value);
                case "getWebConfig":
                    return getWebConfig(value);
            }
            // An unknown method gives an error response, not an exception.
            return error();
        } catch (Exception e) {
            Log.e("error", "operate: " + key);
            // Any handler failure reaches the remote caller as a RemoteException carrying only the
            // message; the key is logged for context.
            throw new RemoteException(e.getMessage());
        }
    }

    private SelnoliaControlInfo identify(String value) throws JSONException {
        UriParams params = new UriParams(value);
        String password = params.getString("password");
        boolean b = theater.getConfig().identify(password);
        JSONObject object = new JSONObject();
        String msg;
        int code;
        if (b) {
            msg = "success";
            code = 1;
        } else {
            msg = "fail";
            code = 0;
        }
        // The HTTP-style status is always 200; only code and msg tell a wrong password (0, "fail")
        // from a right one (1, "success").
        object.put("status", 200);
        object.put("code", code);
        object.put("msg", msg);
        return success(object.toString());
    }


    private SelnoliaControlInfo image(String path) {
        SelnoliaControlInfo info = new SelnoliaControlInfo();
        // mType 1 marks the reply as a file to send, with mFilePath as its path, not a JSON body.
        info.mType = 1;
        info.mFilePath = path;
        return info;
    }



    private SelnoliaControlInfo markAsWatched(String value) throws Exception {
        UriParams params = new UriParams(value);
        int aggregationId = params.getInt("aggregationId", -1);
        // Only 1 marks as watched; a missing parameter reads as -1, which unmarks.
        int watched = params.getInt("watched", -1);
        Aggregation aggregation = getAggregation(aggregationId);
        aggPresenter.markAsWatched(aggregation, watched == 1);
        return success();
    }

    /**
     * Resolves a rematch candidate picked from an earlier search. The dataId names the search
     * result stored in mCache, and api has to name the source that stored it, because each branch
     * casts the entry to that source's type. A missing entry, a wrong type or a bad index throws,
     * which the catch below turns into error().
     */
    private SelnoliaControlInfo match(UriParams params) throws Exception {
        try {
            int aggregationId = params.getInt("id", -1);
            int index = params.getInt("index", -1);
            int rule = params.getInt("rule", 1);
            String api = params.getString("api", "");
            String cacheKey = params.getString("dataId", "");
            Aggregation aggregation = getAggregation(aggregationId);
            aggregation = requireNonNull(aggregation);
            List<AdjustmentItem> items = null;
            boolean haveSeason = true;
            JSONObject object = new JSONObject();
            Log.v("bob", "id = " + aggregationId + "  index = " + index + "  api = " + api + "  dataId = " + cacheKey);
                Gson gson = new Gson();
                switch (api) {
                    case "tmdb": {
                        TMDBCache cache = (TMDBCache) mCache.get(cacheKey);
                        Movie2[] movies = cache.movies;
                        int moviesSize = movies != null ? movies.length : 0;
                        // TMDB results count as one list: movies first, then TV shows. With 3
                        // movies and 2 shows, index 0 to 2 picks a movie, index 4 picks
                        // tvShows[1], and index 5 or more gives no adjustments.
                        if (movies != null && index < movies.length) {
                            Movie2 movie = movies[index];
                            Log.v("bob", movie.toString());
                            haveSeason = false;
                            items = ScrapTool.adjust(aggregation, movie);
                        } else {
                            TvShow[] tvShows = cache.tvShows;
                            if (tvShows != null && index < tvShows.length + moviesSize) {
                                TvShow tvShow = tvShows[index - moviesSize];
                                // Search results are replaced by the full show detail, which is
                                // then cached under its TMDB id as a string so later calls can
                                // look it up.
                                tvShow = TvShowApi.getDetail(tvShow.getTmdbId());
                                if (tvShow == null) return error();
                                MatchCandidate.TmdbTvCandidate candidate = new MatchCandidate.TmdbTvCandidate(tvShow);
                                candidate.adjust(context, aggregation, rule);
                                items = candidate.getAdjustments();

                                mCache.put(tvShow.getTmdbId() + "", tvShow);
                                object.put("tv", new JSONObject(gson.toJson(tvShow)));
                            } else {
                                haveSeason = false;
                            }
                        }
                    }
                    break;
                    case "douban": {
                        MovieResults movieResults = (MovieResults) mCache.get(cacheKey);
                        SimpleMovie[] movies = movieResults.getMovies();
                        SimpleMovie movie = movies[index];
                        // Only the "tv" subtype goes through the season-aware candidate; anything
                        // else is matched as a single movie without season info.
                        if ("tv".equals(movie.getSubtype())) {
                            // doubanTvDetail is a field, so each Douban TV match replaces the one
                            // the last match left behind.
                            doubanTvDetail = DoubanConfig.getApi().getMovie(movie.getId());
                            // If the detail request returns nothing, the detail is built from the
                            // search result and its title is split into show name, season name and
                            // season number.
                            if (doubanTvDetail == null) {
                                doubanTvDetail = new Movie(movie);
                                Object[] os = MovieResultConverter.parseSeasonTitle(movie.getTitle());
                                String name = (String) os[0];
                                String season = (String) os[1];
                                int currentSeason = (int) os[2];
                                doubanTvDetail.setTitle(name);
                                doubanTvDetail.setSeasonName(season);
                                doubanTvDetail.setCurrentSeason(currentSeason);
                            }

                            MatchCandidate.DoubanTvCandidate candidate = new MatchCandidate.DoubanTvCandidate(movie);
                            candidate.adjust(context, aggregation, rule);
                            items = candidate.getAdjustments();
                            object.put("tv", new JSONObject(gson.toJson(doubanTvDetail)));
                        } else {
                            haveSeason = false;
                            items = ScrapTool.adjust(aggregation, movie);
                        }
                    }
                    break;
                    case "tvdb": {
                        Series[] seriesResults = (Series[]) mCache.get(cacheKey);
                        Series series = seriesResults[index];
                        MatchCandidate.TvdbSeriesCandidate candidate = new MatchCandidate.TvdbSeriesCandidate(series);
                        candidate.adjust(context, aggregation, rule);
                        items = candidate.getAdjustments();
                    }
                    break;
                    case "tvmaze": {
                        JSONArray jsonArray = (JSONArray) mCache.get(cacheKey);
                        // Each cached TV Maze element is parsed again on its own; only its show
                        // object feeds the candidate and the response.
                        org.dorreria.bean.Series series = new Gson().fromJson(jsonArray.get(index).toString(), org.dorreria.bean.Series.class);
                        MatchCandidate.TvMazeShowCandidate candidate = new MatchCandidate.TvMazeShowCandidate(series.getShow());
                        candidate.adjust(context, aggregation, rule);
                        object.put("tv", new JSONObject(gson.toJson(series.getShow())));
                        items = candidate.getAdjustments();
                    }
                    break;
                    // An unknown api gives an empty adjustment list with no season info, so the
                    // response still succeeds.
                    default:
                        items = new ArrayList<>();
                        haveSeason = false;
                        break;
                }
            // The list is cached under the same dataId as the search result it came from.
            if (items != null) {
                mAdjustmentsCache.put(cacheKey, items);
            }
            // Sorted in place by pinyin order of the video names, so Chinese names order by
            // reading rather than by code point.
            Collections.sort(items, new Comparator<AdjustmentItem>() {
                @Override
                public int compare(AdjustmentItem a, AdjustmentItem b) {
                    return PinyinCompareTool.compareCharSequence(a.getVideo().getName(), b.getVideo().getName());
                }
            });
            object.put("adjusts", generateAdjustmentSeasonInfo(items, haveSeason));
            return success(constructSuccessJson(object));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error();
    }

    private SelnoliaControlInfo numberToChinese(String value) throws Exception {
        UriParams params = new UriParams(value);
        int number = params.getInt("number", 0);
        String cn = MovieResultConverter.numberToChinese(number);
        JSONObject object = new JSONObject();
        object.put("number", number);
        object.put("chineseNumber", cn);
        return success(constructSuccessJson(object));
    }

    /**
     * Entries that are not objects, have no videoId, or whose id is not in the given array are
     * skipped. Missing operate becomes 0, and missing season and episode numbers become -1.
     */
    private ArrayList<AdjustmentItem> parseAdjust(LongSparseArray<Aggregation> array, String adjust) throws JSONException {
        ArrayList<AdjustmentItem> items = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(adjust);
        for (int i = 0, size = jsonArray.length(); i < size; i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object == null) continue;
            // optInt reads the id as an int before it widens to long, so ids past the int range do
            // not round-trip.
            long id = object.optInt("videoId", -1);
            if (id == -1) continue;
            Aggregation aggregation = array.get(id);
            if (aggregation == null) continue;
            AdjustmentItem item = new AdjustmentItem(aggregation);
            item.setOperate(object.optInt("operate", 0));
            item.setSeasonNumber(object.optInt("seasonNumber", -1));
            item.setEpisodeNumber(object.optInt("episodeNumber", -1));
            items.add(item);
        }
        return items;
    }

    /**
     * Ids may be split by commas, whitespace or both. Duplicates collapse, and null or empty input
     * gives an empty set. "3, 5 ,x" gives {3, 5}, with "x" logged and skipped.
     */
    private HashSet<Long> parseVideoIds(String videoIds) {
        HashSet<Long> result = new HashSet<>();
        if (TextUtils.isEmpty(videoIds)) {
            return result;
        }
        String[] tokens = videoIds.split("[,\\s]+");
        for (String token : tokens) {
            // A leading separator makes split return an empty first token, which is skipped here.
            if (TextUtils.isEmpty(token)) continue;
            try {
                result.add(Long.parseLong(token));
            } catch (NumberFormatException e) {
                Log.w("TheaterServer", "Invalid video id in album: " + token);
            }
        }
        return result;
    }

    /**
     * This always answers success, whether or not playback started; failures are only logged.
     */
    private SelnoliaControlInfo playVideo(String value) throws Exception {
        UriParams params = new UriParams(value);
        try {
            int id = params.getInt("id");
            int t = params.getInt("type", 0);
            // Only type 1 plays as TV; any other value, or none, plays as a movie.
            boolean tv = t == 1;
            EntityDao dao = DatabaseManager.getSession().getVideoInfoDao();
            VideoInfo videoInfo = (VideoInfo) dao.load((long) id);
            videoInfo = requireNonNull(videoInfo);
            Aggregation aggregation = ScrapTool.findDisplayAggregation(videoInfo);
            ArrayList<EpisodeVideo> videos = null;
            try {
                // If the episode list cannot be built, videos stays null and playback falls
                // through to the aggregation branch below.
                videos = ScrapTool.getEpisodeVideos(aggregation);
            } catch (Exception ex) {
            }
            TheaterConfig config = TheaterConfig.getInstance(context);
            if (videos != null) {
                // An empty episode list plays nothing, and so does an id not found in it.
                if (!videos.isEmpty()) {
                    int index = -1;
                    // The loop does not break, so if several entries have the id, the last one is
                    // the start position.
                    for (int i = 0; i < videos.size(); i++) {
                        if (videos.get(i).getVideo().getAggregationId() == id) {
                            index = i;
                        }
                    }
                    if (index >= 0) {
                        // When posters for unconnected devices are shown, playback starts only if
                        // the data presenter reports the video as valid, and otherwise nothing
                        // happens.
                        if (config.isDisplayPosterUnconnectedDevices()) {
                            VideoInfo video = (VideoInfo) videos.get(index).getVideo().getAggregation();
                            boolean valid = theater.getDataPresenter().isValidVideo(video.getId());
                            if (valid) {
                                PlayTool.play(context, aggregation, videos, index);
                            }
                        } else {
                            PlayTool.play(context, aggregation, videos, index);
                        }
                    }
                }
            } else {
                aggregation = ScrapTool.findDisplayAggregation(videoInfo);
                // Validity is checked on the first child only, and playback starts at position 0.
                if (aggregation != null && aggregation.getAggregations() != null) {
                    if (config.isDisplayPosterUnconnectedDevices()) {
                        VideoInfo video = (VideoInfo) ((Aggregation) aggregation.getAggregations().get(0)).getAggregation();
                        boolean valid = theater.getDataPresenter().isValidVideo(video.getId());
                        if (valid) {
                            PlayTool.play(context, aggregation, tv, 0);
                        }

                    } else {
                        PlayTool.play(context, aggregation, tv, 0);
                    }
                } else {
                    // A video with no display aggregation or children is wrapped in a new
                    // aggregation of its own so it can still be played.
                    aggregation = new Aggregation();
                    aggregation.setAggregation(videoInfo);
                    if (config.isDisplayPosterUnconnectedDevices()) {
                        boolean valid = theater.getDataPresenter().isValidVideo(videoInfo.getId());
                        if (valid) {
                            PlayTool.play(context, aggregation, tv);
                        }
                    } else {
                        PlayTool.play(context, aggregation, tv);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return success();
    }

    private SelnoliaControlInfo rematch(String id, String value) throws Exception {
        UriParams params = new UriParams(value);
        // id is the subcommand from the request path, e.g. "search" in "rematch/search?…". Any
        // other subcommand gives error().
        switch (id) {
            case "match":
                return match(params);
            case "search":
                return apiSearch(params);
            case "save":
                return save(params);
        }
        return error();
    }
}
