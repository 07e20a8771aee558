package com.selnolia.poster.scrap.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.selnolia.control.center.tool.SelnoliaControlInfo;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.app.ConfigPresenter;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.bean.TMDBCache;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.db.AlbumInfoDao;
import com.selnolia.poster.scrap.db.CustomCategoryDao;
import com.selnolia.poster.scrap.rematch.MatchSaver;
import com.selnolia.poster.scrap.rematch.AdjustmentItem;
import com.selnolia.poster.scrap.rematch.RematchPresenter;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools;
import com.selnolia.poster.scrap.tool.ResetTool;
import com.selnolia.poster.scrap.tool.ScrapTool;

import config.TmdbConfig;
import app.database.DatabaseManager;
import find.FindResults;
import find.TmdbFind;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

import api.movie.Movie2;

import org.talderex.movie.Movie;
import org.talderex.movie.MovieResults;
import org.talderex.movie.SimpleMovie;
import org.json.JSONArray;
import org.json.JSONObject;
import org.garrotec.tool.Lig;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.match.KeyArray;
import org.garrotec.tool.match.KeyMatcher;
import org.garrotec.tool.match.KeyName;
import org.garrotec.tool.match.MatchOptional;
import org.garrotec.tool.net.UriParams;
import org.selmeza.certification.Certification;
import org.selmeza.other.Results;
import org.solvavik.bean.Series;
import org.solvavik.bean.Summary;

import preference.PreferenceTool;
import tmdb.TmdbSearch;
import tvdb.TvdbApi;
import app.tvmaze.TvMazeApi;
import app.tvshow.source.TvShow;
import app.tvshow.source.TvShowDetail;
import app.videoinfo.VideoInfoInsertTool;

public class TheaterServer {

    private Context context;
    private Theater theater;
    private AggregationPresenter aggPresenter;

    private Movie doubanTvDetail;
    private HashMap<String, Object> mCache = new HashMap<>();
    private HashMap<String, Object> mAdjustmentsCache = new HashMap<>();

    private SelnoliaControlInfo save(UriParams params) throws Exception {
        try {
            int id = params.getInt("id");
            int index = params.getInt("index");
            String api = params.getString("api");
            String dataId = params.getString("dataId", "");
            String adjustmentsId = params.getString("adjusts");
            String extra = params.getString("extra");
            List<AdjustmentItem> items = null;
            // Adjustments are cached under the same dataId as the search results; items stays null
            // when nothing was cached for it.
            Object obj = mAdjustmentsCache.get(dataId);
            if (obj != null) {
                items = (List<AdjustmentItem>) obj;
            }
            // Adjustments are applied only when the client sends a non-empty adjusts id.
            if (!TextUtils.isEmpty(adjustmentsId)) {
                adjustmentInfo(adjustmentsId, items);
            }
            // Every branch below reads mCache by the dataId that one of the search methods
            // returned, so api must name the same source as that search and index is a position in
            // its result list.
            Aggregation sourceAggregation = requireNonNull(getAggregation(id));
            // Stays -1 when api matches no case, or when a tmdb index falls past both the movie
            // and the TV ranges.
            long aggregationId = -1L;
            Gson gson = ScrapTool.getAggregationGson();
            switch (api) {
                case "douban":
                    SimpleMovie movie = ((MovieResults)mCache.get(dataId)).getMovies()[index];
                    // TV results are saved from the doubanTvDetail field, not from the selected
                    // SimpleMovie; only movie results use the list entry itself.
                    if ("tv".equals(movie.getSubtype())) {
                        MatchSaver.DoubanMovieSaver saver = new MatchSaver.DoubanMovieSaver(context, doubanTvDetail);
                        new RematchPresenter(theater).adjust(sourceAggregation, items, saver);
                        aggregationId = saver.getEpisodeAggregation().getParentId();
                    } else {
                        MatchSaver.SimpleMovieSaver saver = new MatchSaver.SimpleMovieSaver(movie);
                        new RematchPresenter(theater).adjust(sourceAggregation, items, saver);
                        aggregationId = saver.getMovieAggregation().getId();
                    }
                    break;
                case "tvmaze":
                    ArrayList<Integer> numbers = new ArrayList<>();
                    for (int i = 0; i < 5000; i++) {
                        numbers.add(i);
                    }
                    // The cache holds each show as raw JSON, so the selected entry is parsed back
                    // into a Series here.
                    JSONArray array = (JSONArray) mCache.get(dataId);
                    org.dorreria.bean.Series series = new Gson().fromJson(array.get(index).toString(), org.dorreria.bean.Series.class);
                    MatchSaver.TvMazeEpisodeSaver saver = new MatchSaver.TvMazeEpisodeSaver(context, series.getShow(), numbers);
                    new RematchPresenter(theater).adjust(sourceAggregation, items, saver);
                    aggregationId = saver.getEpisodeAggregation().getParentId();
                    break;
                case "tvdb":
                    Series series1 = ((Series[])mCache.get(dataId))[index];
                    // For tvdb the client sends the series summary as JSON in extra, and it is
                    // parsed with the aggregation Gson.
                    String s = extra;
                    Summary summary = gson.fromJson(s, Summary.class);
                    MatchSaver.TvdbSeriesSaver saver1 = new MatchSaver.TvdbSeriesSaver(context, series1, summary);
                    new RematchPresenter(theater).adjust(sourceAggregation, items, saver1);
                    aggregationId = saver1.getEpisodeAggregation().getParentId();
                    break;
                case "tmdb":
                    TMDBCache cache = (TMDBCache) mCache.get(dataId);
                    // TMDB results are indexed as one list: movies first, then TV shows. With 3
                    // movies and 2 shows, index 4 selects tvShows[1].
                    int movieFlag = cache.movies == null ? 0 : cache.movies.length;
                    if (cache.movies != null && index < cache.movies.length) {
                        Movie2 movie2 = cache.movies[index];
                        MatchSaver.ScrapMovieSaver saver2 = new MatchSaver.ScrapMovieSaver(movie2);
                        new RematchPresenter(theater).adjust(sourceAggregation, items, saver2);
                        aggregationId = saver2.getMovieAggregation().getId();
                    } else {
                        if (cache.tvShows != null && (index < cache.tvShows.length + movieFlag)) {
                            TvShow tvShow = cache.tvShows[index - movieFlag];
                            // The show detail is read from mCache under the show's TMDB id written
                            // as a decimal string, not under dataId.
                            TvShowDetail tvShowDetail = (TvShowDetail) mCache.get("" + tvShow.getTmdbId());
                            MatchSaver.ShowSeasonSaver saver2 = new MatchSaver.ShowSeasonSaver(context, tvShowDetail);
                            new RematchPresenter(theater).adjust(sourceAggregation, items, saver2);
                            aggregationId = saver2.getEpisodeAggregation().getParentId();
                        }
                    }
                    break;
            }
            MainVideoInfo info = VideoInfoInsertTool.getMainVideoInfo(getAggregation(aggregationId));
            if (info != null) {
                JSONObject aggregation = getAggregation(info, false);
                return success(constructSuccessJson(aggregation));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error();
    }

    private SelnoliaControlInfo removeFromAlbum(String data) {
        UriParams params = new UriParams(data);
        int albumId = params.getInt("albumId", -1);
        int aggregationId = params.getInt("aggregationId", -1);
        AlbumInfo album = DatabaseManager.getSession().getAlbumInfoDao()
                .queryBuilder().where(AlbumInfoDao.Properties.Id.eq(albumId))
                .unique();
        Aggregation sourceAggregation = getAggregation(aggregationId);
        // Both the album and the aggregation must exist; a missing parameter defaults to -1 and
        // falls through to error().
        if (album != null) {
            if (sourceAggregation == null) {
                return error();
            } else {
                aggPresenter.removeFromAlbum(album, sourceAggregation);
                return success();
            }
        }
        return error();
    }

    private SelnoliaControlInfo scanSource(String params) throws Exception {
        UriParams params1 = new UriParams(params);
        // The int id, defaulting to -1, is widened to a long source id.
        long sourceId = params1.getInt("id", -1);
        SourceInfo sourceInfo = theater.getDataPresenter().getSource(sourceId);
        theater.getScraper().scan(requireNonNull(sourceInfo));
        return success();
    }

    private SelnoliaControlInfo setCertification(String params) {
        UriParams params1 = new UriParams(params);
        int type = params1.getInt("type");
        int number = params1.getInt("order");
        String name = params1.getString("name");
        Certification certification = new Certification();
        certification.setCertification(name);
        certification.setOrder(number);
        // Type 0 sets the movie certification; every other value sets the TV one.
        if (type == 0) {
            theater.getConfig().setMovieCertification(certification);
        } else {
            theater.getConfig().setTvCertification(certification);
        }
        return success();
    }

    private SelnoliaControlInfo setAppWallpaper(String params) {
        UriParams params1 = new UriParams(params);
        int mode = params1.getInt("mode");
        int shade = params1.getInt("shade");
        int vacuit = params1.getInt("vacuity");
        new ConfigPresenter(theater).setAppWallpaper(mode, shade, vacuit);
        return success();
    }

    private SelnoliaControlInfo renameAlbum(String data) throws Exception {
        try {
            UriParams params = new UriParams(data);
            int albumId = params.getInt("albumId", -1);
            String name = params.getString("name");
            if (TextUtils.isEmpty(name)) {
                return error(222, "name cannot be empty");
            }
            // Albums are stored as custom categories with type -5 whose SourceId is the album id.
            CustomCategory category = DatabaseManager.getSession().getCustomCategoryDao().queryBuilder()
                    .where(CustomCategoryDao.Properties.SourceId.eq(albumId),
                            CustomCategoryDao.Properties.Type.eq(-5)).unique();
            if (category == null) {
                return error(222, "Album not found");
            }
            HomeCustomCategoryTools.getInstance().setContext(context, theater).rename(category, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success();
    }

    private SelnoliaControlInfo reset(String path) {
        UriParams params = new UriParams(path);
        String uri = params.getString("url");
        // onResetFinished is posted only after a successful reset, and it runs on the main thread.
        if (ResetTool.reset(context, uri, theater, null)) {
            Runnable runnable = () -> onResetFinished();
            new Handler(Looper.getMainLooper()).post(runnable);
            return success();
        }
        return error();
    }

    private SelnoliaControlInfo resetDisplayWidget() {
        DatabaseManager.getSession().getPadCustomCategoryDao()
                .deleteAll();
        return success();
    }

    private SelnoliaControlInfo saveWebConfig(String data) throws Exception {
        UriParams params = new UriParams(data);
        // The value is stored as given; a missing data parameter stores an empty string.
        String dataStr = params.getString("data", "") ;
        PreferenceTool.putValue(context, "webConfigTheaterServer", dataStr);
        return success();
    }

    private JSONObject search(String key, int searchType, int start, int count) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", 200);
            object.put("key", key);
            object.put("start", start);
            object.put("count", count);
            object.put("searchType", searchType);
            // The query is compared in upper case. A blank or all-space key returns zero sizes and
            // no result lists.
            String query = key.trim().toUpperCase();
            if ("".equals(query)) {
                object.put("allSize", 0);
                object.put("movieSize", 0);
                object.put("tvSize", 0);
                object.put("collectionSize", 0);
                return object;
            }
            ArrayList<MatchOptional<MainVideoInfo>> all = new ArrayList<>();
            ArrayList<MatchOptional<MainVideoInfo>> movies = new ArrayList<>();
            ArrayList<MatchOptional<MainVideoInfo>> tvs = new ArrayList<>();
            ArrayList<MatchOptional<MainVideoInfo>> collections = new ArrayList<>();
            try {
                List<MainVideoInfo> infos = VideoInfoInsertTool.getInstance().searchWithNameTag(query);
                if (VideoInfoInsertTool.containsChinese(query)) {
                    // Chinese titles are matched character by character
                    for (int i = 0; i < infos.size(); i++) {
                        MainVideoInfo info = infos.get(i);
                        // Each title position is recorded at most once, as a one-character span.
                        // The spans follow query order, so the start passed to KeyName is the
                        // first position of the first query character found in the title. If the
                        // second query character sits at title position 0 and the first at
                        // position 3, the stack is [3, 0] and the start is 3.
                        Stack<KeyArray> stack = new Stack<>();
                        HashSet<Integer> set = new HashSet<>();
                        String title = info.getTitle();
                        for (int j = 0; j < query.length(); j++) {
                            for (int k = 0; k < title.length(); k++) {
                                if (query.charAt(j) == title.charAt(k) && !set.contains(k)) {
                                    stack.add(new KeyArray(k, 1));
                                    set.add(k);
                                }
                            }
                        }
                        // Titles that share no character with the query are dropped.
                        if (!stack.isEmpty()) {
                            KeyName name = new KeyName(title, stack, stack.get(0).getStart(), title.length());
                            all.add(new MatchOptional<>(name, info));
                        }
                    }
                } else {
                    for (int i = 0; i < infos.size(); i++) {
                        MainVideoInfo info = infos.get(i);
                        KeyName name = new KeyMatcher().match(info.getTitle(), query.toUpperCase());
                        // KeyMatcher returns null for titles that do not match, and those are
                        // dropped.
                        if (name != null) {
                            all.add(new MatchOptional<>(name, info));
                        }
                    }
                }
                // Sorting happens before bucketing, so every bucket keeps the same order as all:
                // key-name rank first, then title.
                Collections.sort(all, new Comparator<MatchOptional<MainVideoInfo>>() {
                    @Override
                    public int compare(MatchOptional<MainVideoInfo> first, MatchOptional<MainVideoInfo> second) {
                        int result = TheaterServer.this.compareKeyName(first.getKeyName(), second.getKeyName());
                        if (result != 0) {
                            return result;
                        }
                        return TheaterServer.this.compareTitle(first.getResult().getTitle(),
                                second.getResult().getTitle());
                    }
                });
                for (MatchOptional<MainVideoInfo> optional : all) {
                    MainVideoInfo result = optional.getResult();
                    // Movie and TV buckets are exclusive by video type; other types appear only in
                    // all.
                    if (result.getVideoType().intValue() == VideoInfoInsertTool.TYPE_MOVIE) {
                        movies.add(optional);
                    } else if (result.getVideoType().intValue() == VideoInfoInsertTool.TYPE_TV) {
                        tvs.add(optional);
                    }
                    // Collections are chosen by child count alone, so one item can appear both
                    // here and in the movie or TV bucket.
                    if (result.getChildSize() > 0) {
                        collections.add(optional);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Types 0 to 3 return one list; any other value, including the default -1, returns all
            // four.
            if (searchType == 0) {
                object.put("all", toArrayResult(all, start, count));
            } else if (searchType == 1) {
                object.put("movies", toArrayResult(movies, start, count));
            } else if (searchType == 2) {
                object.put("tvs", toArrayResult(tvs, start, count));
            } else if (searchType == 3) {
                object.put("collections", toArrayResult(collections, start, count));
            } else {
                object.put("all", toArrayResult(all, start, count));
                object.put("movies", toArrayResult(movies, start, count));
                object.put("tvs", toArrayResult(tvs, start, count));
                object.put("collections", toArrayResult(collections, start, count));
            }
            // Sizes are the full match counts, regardless of start and count.
            object.put("allSize", all.size());
            object.put("movieSize", movies.size());
            object.put("tvSize", tvs.size());
            object.put("collectionSize", collections.size());
            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    private SelnoliaControlInfo searchAggregation(String data) throws Exception {
        UriParams params = new UriParams(data);
        // With no type given, the default -1 asks for all four lists.
        return success(search(requireNonNull(params.getString("q")), params.getInt("type", -1),
                params.getInt("start", 0), params.getInt("count", -1)).toString());
    }

    private SelnoliaControlInfo searchDouban(String key) {
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            MovieResults results = ScrapTool.searchMovie(key, "", 0, 20);
            if (results != null && !Toolc.isEmpty(results.getMovies())) {
                for (SimpleMovie movie : results.getMovies()) {
                    // An entry that cannot be built, for example one with no images, is skipped
                    // and does not stop the others.
                    try {
                        array.put(constructSearchMovie(movie.getTitle(), movie.getImages()[0], movie.getYear(),
                                movie.getId(), "tv".equals(movie.getSubtype())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The dataId is the current time in milliseconds. Two searches in the same millisecond
            // share an id, and the later one replaces the cached results.
            String dataId = "" + System.currentTimeMillis();
            object.put("dataId", dataId);
            object.put("api", "douban");
            object.put("data", array);
            Log.v("dev", "dataId = " + dataId);
            // The results are cached even when the search returned null.
            mCache.put(dataId, results);
            return success(constructSuccessJson(object));
        } catch (Exception e) {
            Lig.e("searchDouban", e);
            e.printStackTrace();
            return error();
        }
    }

    private SelnoliaControlInfo searchTmdb(String key) {
        try {
            TmdbConfig tmdbConfig = theater.getConfig().getTmdbConfig();
            // The poster size is chosen from the configured sizes with 200 as the target width.
            String posterBase = tmdbConfig.getBaseUrl() + ScrapTool.findBestImageSize(tmdbConfig.getPosterSizes(), 200);
            Movie2[] movies = null;
            TvShow[] tvShows;
            // A key longer than six characters made of digits, with an optional "tt" prefix, is
            // looked up as an IMDb id. "1234567" becomes "tt1234567".
            if (key.length() > 6 && key.matches("(tt)?\\d+")) {
                // looks like an IMDb id
                FindResults found = TmdbFind.findById(!key.startsWith("tt") ? "tt" + key : key, "imdb_id");
                if (found != null) {
                    movies = found.getMovies();
                    tvShows = found.getTvShows();
                } else {
                    tvShows = null;
                }
            } else {
                Results movieResults = TmdbSearch.searchMovies(key);
                movies = movieResults != null ? (Movie2[]) movieResults.getResults() : null;
                Results tvResults = TmdbSearch.searchTvShows(key);
                tvShows = tvResults != null ? (TvShow[]) tvResults.getResults() : null;
            }
            // Movies are appended before TV shows, the same order save uses to map an index into
            // TMDBCache.
            JSONArray array = new JSONArray();
            if (!Toolc.isEmpty(movies)) {
                for (Movie2 movie : movies) {
                    JSONObject object = constructSearchMovie(movie.getTitle(), posterBase + movie.getPosterPath(),
                            movie.getReleaseDate(), null, false);
                    object.put("voteAverage", movie.getVoteAverage());
                    array.put(object);
                }
            }
            if (!Toolc.isEmpty(tvShows)) {
                for (TvShow tvShow : tvShows) {
                    JSONObject object = constructSearchMovie(tvShow.getName(), posterBase + tvShow.getPosterPath(),
                            tvShow.getFirstAirDate(), null, true);
                    object.put("voteAverage", tvShow.getVoteAverage());
                    array.put(object);
                }
            }
            JSONObject object = new JSONObject();
            String dataId = "" + System.currentTimeMillis();
            object.put("api", "tmdb");
            object.put("dataId", dataId);
            object.put("data", array);
            // No cache entry is written when both lookups returned null, so save with this dataId
            // fails.
            if (movies != null || tvShows != null) {
                TMDBCache cache = new TMDBCache();
                cache.movies = movies;
                cache.tvShows = tvShows;
                mCache.put(dataId, cache);
            }
            return success(constructSuccessJson(object));
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    private SelnoliaControlInfo searchTvMaze(String key) {
        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject();
            JSONArray rawArray = new JSONArray();
            JSONArray array = new JSONArray();
            List<org.dorreria.bean.Series> list = TvMazeApi.getApi().searchSeriesByName(key);
            if (!Toolc.isEmpty(list)) {
                for (org.dorreria.bean.Series series : list) {
                    // The raw show JSON is appended in the same loop as the display entry, so an
                    // index into data also indexes the cached rawArray.
                    rawArray.put(new JSONObject(gson.toJson(series)));
                    org.dorreria.bean.Series.ShowBean show = series.getShow();
                    String poster;
                    // The poster prefers the medium image, then the original, and falls back to an
                    // empty string.
                    if (show.getImage() != null) {
                        if (show.getImage().getMedium() != null) {
                            poster = show.getImage().getMedium();
                        } else if (show.getImage().getOriginal() != null) {
                            poster = show.getImage().getOriginal();
                        } else {
                            poster = "";
                        }
                    } else {
                        poster = "";
                    }
                    array.put(constructSearchMovie(show.getName(), poster, show.getPremiered(), "" + show.getId(),
                            true));
                }
            }
            String dataId = "" + System.currentTimeMillis();
            object.put("data", array);
            object.put("api", "tvmaze");
            object.put("dataId", dataId);
            if (list != null) {
                mCache.put(dataId, rawArray);
            }
            return success(constructSuccessJson(object));
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    private SelnoliaControlInfo searchTvdb(String key) {
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            TvdbApi api = TvdbApi.getApi();
            Series[] seriesArray = null;
            // If the connection fails, the response still succeeds with an empty data array, but
            // nothing is cached under the dataId.
            if (api.connect()) {
                seriesArray = api.searchSeriesByName(key);
                if (!Toolc.isEmpty(seriesArray)) {
                    for (Series series : seriesArray) {
                        array.put(constructSearchMovie(series.getSeriesName(),
                                "https://thetvdb.com" + series.getPoster(), series.getFirstAired(), "" + series.getId(),
                                true));
                    }
                }
            }
            String dataId = "" + System.currentTimeMillis();
            object.put("api", "tvdb");
            object.put("dataId", dataId);
            if (seriesArray != null) {
                mCache.put(dataId, seriesArray);
            }
            object.put("data", array);
            return success(constructSuccessJson(object));
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }
}
