/*
 * Serves a command-style interface to the media library. serviceHandle splits a command such as
 * "name/target?query" into a handler name, an optional sub-target and URI parameters, then routes
 * it to one of many private handlers. The handlers read and change aggregations, videos, sources,
 * configuration, wallpapers and match data through the shared Theater (its data presenter, scraper
 * and image manager) and the database session. Each handler returns a response object that carries
 * JSON text (type 0) or a file path to serve (type 1 or 3), built by the success, error and image
 * helpers. Lookups that must succeed go through requireNonNull, so a missing record throws and
 * ends in the generic error reply with code 804.
 */
package com.selnolia.poster.scrap.server;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.google.gson.Gson;
import com.selnolia.control.center.tool.SelnoliaControlInfo;
import com.selnolia.poster.scrap.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.app.ConfigPresenter;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.image.LocalImages;
import com.selnolia.poster.scrap.rematch.AdjustmentItem;
import com.selnolia.poster.scrap.rematch.RematchPresenter;
import com.selnolia.poster.scrap.rematch.MatchCandidate;
import com.selnolia.poster.scrap.rematch.MatchSaver;
import com.selnolia.poster.scrap.scrape.match.CertificationManager;
import com.selnolia.poster.scrap.source.SourcePresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.BackupHelper;
import com.selnolia.poster.scrap.tool.MediaLabels;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.scrap.tool.PlayTool;
import com.selnolia.poster.scrap.tool.ResetTool;
import com.selnolia.poster.scrap.tool.ScrapTool;

import org.selmeza.TMDb;
import api.net.HttpRequest;
import api.net.ImageConfiguration;

import org.greenrobot.greendao.AbstractDao;

import app.database.DatabaseManager;

import org.talderex.DoubanApi;

import org.selmeza.find.TMDbFind;
import org.selmeza.find.FindResults;

import app.scrap.loader.ImageLoader;
import app.scrap.loader.LoaderCache;


import callback.CallbackJson;

import app.scrape.ScrapePipeline;

import tmdb.TmdbSearch;

import app.data.AppSettings;

import tvdb.TvdbApi;

import app.tvmaze.TvMazeApi;

import org.selmeza.kernel.tv.TvShow;
import app.tvshow.source.TvShowApi;
import app.tvshow.source.TvShowDetail;

import app.douban.parse.StringUtil;
import org.talderex.tool.DoubanUtils;

import app.videoinfo.VideoInfoInsertTool;

import java.io.File;
import java.io.FileFilter;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.talderex.movie.Movie;
import org.talderex.movie.MovieResults;
import org.talderex.movie.SimpleMovie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.garrotec.tool.Lig;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.compare.PinyinCompareTool;
import org.garrotec.tool.match.KeyArray;
import org.garrotec.tool.match.KeyMatcher;
import org.garrotec.tool.match.KeyName;
import org.garrotec.tool.match.MatchOptional;
import org.garrotec.tool.net.UriParams;
import org.selmeza.certification.Certification;
import org.selmeza.other.Results;
import org.solvavik.bean.Series;
import org.solvavik.bean.Summary;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;

public class OldServer {
    /**
     * Android context used for string resources, the cache and private directories, wallpaper
     * access and storage identification.
     */
    private Context context;
    /**
     * Central object every handler reaches through for configuration, the data presenter, the
     * scraper and the image manager.
     */
    private Theater theater;
    /**
     * Resolves a playable path for a VideoInfo; it is only consulted after the data presenter
     * reports the video as valid.
     */
    private PathTool pathTool;
    /**
     * Presenter created once in the constructor and shared by the aggregation handlers; the
     * display-setting handlers build a fresh AggregationPresenter per call instead.
     */
    private AggregationPresenter aggPresenter;

    /**
     * Recovers the detail JSON from the raw command text when updateDetail finds the parsed
     * parameter unusable. It takes everything after the first "detail=" up to and including the
     * "}" of the first "}&", then URL-decodes it as UTF-8. For
     * "update/detail?id=5&detail={%22a%22:1}&t=2" the cut gives "{%22a%22:1}", which decodes to
     * {"a":1}. Empty input returns null. When no "}&" exists the end index becomes 0, substring
     * throws, and null is returned too.
     */
    private String extractDetail(String json) {
        try {
            if (!StringUtil.isEmpty(json)) {
                int index = json.indexOf("detail=");
                json = json.substring(index + "detail=".length(), json.indexOf("}&") + 1);
                return URLDecoder.decode(json, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps the context and theater for all handlers and builds the PathTool and the shared
     * AggregationPresenter from them once.
     */
    public OldServer(Context context, Theater theater) {
        this.context = context;
        this.theater = theater;
        pathTool = new PathTool(context);
        aggPresenter = new AggregationPresenter(theater);
    }

    /**
     * Parses the command and dispatches it. Splitting happens only when a '?' is present: for
     * "update/image/poster?id=7&path=p" the name becomes "update", the target "image/poster" and
     * the query "id=7&path=p". A command without '?' is matched as a whole, with an empty target
     * and no parameters, so "getVideoCount" works but a slash in such a command is not split off.
     * Unknown names and any exception thrown by a handler end in the generic error reply.
     */
    public SelnoliaControlInfo serviceHandle(String function) {
        String name = function;
        String substring = "";
        String target = "";
        int qIndex = function.indexOf('?');
        if (qIndex != -1) {
            name = function.substring(0, qIndex);
            substring = function.substring(qIndex + 1);
            int sIndex = name.indexOf('/');
            if (sIndex != -1) {
                target = name.substring(sIndex + 1);
                name = name.substring(0, sIndex);
            }
        }
        // With no '?' the query is the empty string, so every parameter lookup in the handler sees
        // a missing key.
        UriParams params = new UriParams(substring);
        try {
            switch (name) {
                case "getVideoList":
                    return getVideoList(params);
                case "getVideoCount":
                    return getVideoCount();
                case "getFile":
                    return getFile(target, params);
                case "PlayVideo":
                    return playVideo(params);
                case "getCollection":
                    return getCollection(params);
                case "collection":
                    return collection(params);
                case "getImages":
                    return getImages(params);
                case "search":
                    return search(target, params);
                case "getAggregation":
                    return getAggregation(params);
                case "getDetail":
                    return getDetail(params);
                case "detail":
                    return detail(params);
                case "getDirectorsAndActors":
                    return success();
                case "update":
                    // The full command is passed on as well, so updateDetail can re-read the raw
                    // detail text with extractDetail.
                    return update(target, params, function);
                case "refresh":
                    return refresh(target, params);
                case "clear":
                    return clear(params);
                case "remove":
                    return remove(target, params);
                case "identify":
                    return identify(params);
                case "lock":
                    return lock(params);
                case "favorite":
                    return favorite(params);
                case "rematch":
                    return rematch(target, params);
                case "getFilters":
                    return getFilters();
                case "filter":
                    return filter(params);
                case "addToNewCollection":
                    return addToNewCollection(params);
                case "addToCollection":
                    return addToCollection(params);
                case "removeFromCollection":
                    return removeFromCollection(params);
                case "disbandCollection":
                    return disbandCollection(params);
                case "getCollectionList":
                    return getCollectionList();
                case "getEpisodeVideo":
                    return getEpisodeVideo(params);
                case "edit":
                    return editConfig(params);
                case "getSources":
                    return getSources();
                case "clearSource":
                    return clearSource(params);
                case "scanSource":
                    return scanSource(params);
                case "deleteSource":
                    return deleteSource(params);
                case "addSource":
                    return addSource(params);
                case "getConfig":
                    return getConfig();
                case "setPosterDirectory":
                    return setPosterDirectory(params);
                case "setConfig":
                    return setConfig(params);
                case "getSourceDirs":
                    return getSourceDirs(params);
                case "setSourceBlacklist":
                    return setSourceBlacklist(params);
                case "setPosterSize":
                    return setPosterSize(params);
                case "showPosterTitle":
                    return showPosterTitle(params);
                case "showPosterLabel":
                    return showPosterLabel(params);
                case "showWatched":
                    return showWatched(params);
                case "getChildrenLockInfo":
                    return getChildrenLockInfo();
                case "changePassword":
                    return changePassword(params);
                case "setProtection":
                    return setProtection(params);
                case "setCertification":
                    return setCertification(params);
                case "getSourcesStatus":
                    return getSourcesStatus();
                case "getRecommends":
                    return getRecommends();
                case "backup":
                    return backup(params);
                case "reset":
                    return reset(params);
                case "getWallpaper":
                    return getAppWallpaper();
                case "setWallpaper":
                    return setAppWallpaper(params);
                case "getDefaultWallpaper":
                    return getDefaultWallpaper();
                case "getSystemWallpaper":
                    return getSystemWallpaper();
                case "getCustomWallpaper":
                    return getCustomWallpaper();
                case "setCustomWallpaper":
                    return setCustomWallpaper(params);
                case "setDynamicBackground":
                    return setDynamicBackground(params);
                case "cancelScan":
                    return cancelScan(params);
                case "getAggregationOfFile":
                    return getAggregationOfFile(params);
                case "getVideoInfo":
                    return getVideoInfo(params);
            }
        } catch (Exception e) {
            // Handlers signal failure by throwing, mostly through requireNonNull; printing the
            // trace and falling through to error() gives every failure the same reply shape.
            e.printStackTrace();
        }
        return error();
    }

    /**
     * Finds the video aggregation for a file, given either a direct "path" or a storage "url" that
     * BrowseUtils resolves to a local path. The reply holds the path and the video, then adds
     * context from the parent: for a movie parent the movie itself with type "movie"; for an
     * episode parent the episode with type "tv" plus the season above it. A null aggregation leads
     * to the error reply.
     */
    private SelnoliaControlInfo getAggregationOfFile(UriParams params) throws Exception {
        String path = params.getString("path");
        if (path == null) {
            String url = params.getString("url");
            FileIdentifier identifier = BrowseUtils.urlToIdentifier(url);
            IdentifyResult identify = BrowseUtils.identify(context, identifier);
            // Result 0 is treated as the success code of identify throughout this class; on any
            // other result path stays null and the lookup below receives null.
            if (identify.getResult() == 0) {
                path = identify.getPath();
            }
        }
        Aggregation aggregation = ScrapTool.findVideoAggregation(context, path);
        if (aggregation != null) {
            JSONObject json = new JSONObject();
            json.put("path", path);
            json.put("video", JsonTool.parseAggregation(aggregation, true, false));
            AbstractDao aggregationDao = DatabaseManager.getSession().getAggregationDao();
            // The video's parent decides the reply type; parents that are neither movie nor
            // episode add nothing beyond the video.
            Aggregation parent = (Aggregation) aggregationDao.load(aggregation.getParentId());
            if (parent != null) {
                if (parent.getType() == Aggregation.TYPE_MOVIE) {
                    // The movie info is loaded from the DAO only when the Aggregation built from
                    // the parent has none, so parseAggregation has movie data to render.
                    Aggregation p = new Aggregation(parent);
                    if (p.getAggregation() == null) {
                        p.setAggregation(DatabaseManager.getSession().getMovieInfoDao().load(parent.getAggregationId()));
                    }
                    json.put("type", "movie");
                    json.put("movie", JsonTool.parseAggregation(p, true, false));
                } else if (parent.getType() == Aggregation.TYPE_TV_EPISODE) {
                    Aggregation p = new Aggregation(parent);
                    if (p.getAggregation() == null) {
                        p.setAggregation(DatabaseManager.getSession().getEpisodeInfoDao().load(parent.getAggregationId()));
                    }
                    json.put("type", "tv");
                    json.put("episode", JsonTool.parseAggregation(p, true, false));
                    // The episode's own parent is the season; its SeasonInfo is filled the same
                    // way before it is rendered under "season".
                    Aggregation pp = (Aggregation) aggregationDao.load(parent.getParentId());
                    if (pp != null) {
                        p = new Aggregation(pp);
                        if (p.getAggregation() == null) {
                            p.setAggregation(DatabaseManager.getSession().getSeasonInfoDao().load(p.getAggregationId()));
                        }
                        json.put("season", JsonTool.parseAggregation(p, true, false));
                    }
                }
            }
            return success(json.toString());
        }
        return error();
    }

    /**
     * The id defaults to -1, which matches no source, so a missing or unknown id makes
     * requireNonNull throw and the reply is error; the same lookup pattern guards deleteSource,
     * scanSource and clearSource.
     */
    private SelnoliaControlInfo cancelScan(UriParams params) throws Exception {
        long sourceId = params.getInt("id", -1);
        SourceInfo source = theater.getDataPresenter().getSource(sourceId);
        theater.getScraper().cancelScan(requireNonNull(source));
        return success();
    }

    /**
     * Forwards enable, shade and vacuity to ConfigPresenter unchanged and always answers success.
     */
    private SelnoliaControlInfo setDynamicBackground(UriParams params) {
        boolean enable = params.getBoolean("enable");
        int shade = params.getInt("shade");
        int vacuity = params.getInt("vacuity");
        ConfigPresenter presenter = new ConfigPresenter(theater);
        presenter.setDynamicBackground(enable, shade, vacuity);
        return success();
    }

    /**
     * Needs a url; the reply is success only when ConfigPresenter reports the custom wallpaper as
     * stored, otherwise error.
     */
    private SelnoliaControlInfo setCustomWallpaper(UriParams params) {
        String url = params.getString("url");
        if (url != null) {
            ConfigPresenter presenter = new ConfigPresenter(theater);
            if (presenter.setCustomWallpaper(context, url)) return success();
        }
        return error();
    }

    /**
     * Renders the current system wallpaper drawable into the fixed cache file Wallpaper/system,
     * replacing the previous copy on each call, and answers with that file as an image reply.
     */
    private SelnoliaControlInfo getSystemWallpaper() {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        Drawable drawable = manager.getDrawable();
        File cache = context.getCacheDir();
        File wallpaperCache = new File(cache, "Wallpaper");
        ScrapTool.mkdirs(wallpaperCache);
        File custom = new File(wallpaperCache, "system");
        ScrapTool.saveBitmap(drawable, custom);
        return image(custom.getPath());
    }

    /**
     * The custom wallpaper is a file in the app's private "wallpaper" directory whose name is
     * stored under preference key "wcn". It is decoded, passed through ScrapTool.transform with
     * the shade ("wsd") and vacuity ("wvp") values, both 0 when unset, and written to cache
     * Wallpaper/custom before being served. Without a stored name the default wallpaper is served
     * instead.
     */
    private SelnoliaControlInfo getCustomWallpaper() {
        String name = theater.getAppConfig().getSharedPreferences().getString("wcn", null);
        if (name != null) {
            File cache = context.getCacheDir();
            File wallpaperCache = new File(cache, "Wallpaper");
            ScrapTool.mkdirs(wallpaperCache);
            File custom = new File(wallpaperCache, "custom");
            SharedPreferences preferences = theater.getAppConfig().getSharedPreferences();
            int shade = preferences.getInt("wsd", 0);
            int vacuity = preferences.getInt("wvp", 0);
            Bitmap bitmap = BitmapFactory.decodeFile(context.getDir("wallpaper", Context.MODE_PRIVATE).getPath() + "/" + name);
            Bitmap forecolor = ScrapTool.transform(context, bitmap, shade, vacuity);
            ScrapTool.saveBitmap(forecolor, custom);
            return image(custom.getPath());
        }
        return getDefaultWallpaper();
    }

    /**
     * Creates the fallback wallpaper lazily: a 200 by 200 bitmap filled with one dark colour is
     * written once, and later calls reuse the file as long as it exists with a non-zero length.
     */
    private SelnoliaControlInfo getDefaultWallpaper() {
        File cache = context.getCacheDir();
        File wallpaperCache = new File(cache, "Wallpaper");
        ScrapTool.mkdirs(wallpaperCache);
        File custom = new File(wallpaperCache, "def");
        if (!custom.exists() || custom.length() <= 0) {
            Bitmap forecolor = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(forecolor);
            canvas.drawColor(Color.parseColor("#1c1d1f"));
            ScrapTool.saveBitmap(forecolor, custom);
        }
        return image(custom.getPath());
    }

    /**
     * Reports the wallpaper mode (key "wallpaper") together with the same shade and vacuity keys
     * that getCustomWallpaper applies, each 0 when never set.
     */
    private SelnoliaControlInfo getAppWallpaper() {
        try {
            SharedPreferences preferences = theater.getAppConfig().getSharedPreferences();
            int mode = preferences.getInt("wallpaper", 0);
            int shade = preferences.getInt("wsd", 0);
            int vacuity = preferences.getInt("wvp", 0);
            JSONObject json = new JSONObject();
            json.put("mode", mode);
            json.put("shade", shade);
            json.put("vacuity", vacuity);
            return success(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Hands mode, shade and vacuity to ConfigPresenter and always answers success.
     */
    private SelnoliaControlInfo setAppWallpaper(UriParams params) {
        int mode = params.getInt("mode");
        int shade = params.getInt("shade");
        int vacuity = params.getInt("vacuity");
        ConfigPresenter presenter = new ConfigPresenter(theater);
        presenter.setAppWallpaper(mode, shade, vacuity);
        return success();
    }

    /**
     * The value of the "url" parameter is what ResetTool receives as its password argument; the
     * reply mirrors ResetTool's boolean result.
     */
    private SelnoliaControlInfo reset(UriParams params) {
        String resetPassword = params.getString("url");
        boolean reset = ResetTool.reset(context, resetPassword, theater, null);
        if (reset) {
            return success();
        }
        return error();
    }

    /**
     * Always answers with a success envelope; the real outcome is inside it under "success". On a
     * failed backup fileName is null, and org.json's put with a null value removes the key, so the
     * client sees no fileName at all; on success it is the name of the helper's backup directory.
     */
    private SelnoliaControlInfo backup(UriParams params) {
        try {
            String url = params.getString("url");
            BackupHelper helper = new BackupHelper();
            boolean backup = helper.backup(context, url);
            String fileName = backup ? helper.getDir().getName() : null;
            JSONObject json = new JSONObject();
            json.put("success", backup);
            json.put("fileName", fileName);
            return success(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Serialises the whole VideoInfo with Gson and adds a readable location: the device url
     * converted by PathTool.toDisplayPath followed by the video's uri. An unknown id leaves
     * videoinfo null, the following calls throw, and serviceHandle replies with error.
     */
    private SelnoliaControlInfo getVideoInfo(UriParams params) throws Exception {
        long id = params.getInt("id");
        VideoInfo videoinfo = DatabaseManager.getSession().getVideoInfoDao().load(id);
        Gson gson = new Gson();
        JSONObject json = new JSONObject(gson.toJson(videoinfo));
        DeviceInfo deviceInfo = DatabaseManager.getSession().getDeviceInfoDao().load(videoinfo.getDeviceId());
        String displayPath = PathTool.toDisplayPath(context, deviceInfo.getUrl()) + videoinfo.getUri();
        json.put("displayPath", displayPath);
        ArrayList<String> medias = MediaLabels.toMediaInfos(videoinfo);
        // The "medias" array is added only when MediaLabels returns at least one label; otherwise
        // the key is absent rather than empty.
        if (medias.size() > 0) {
            JSONArray array = new JSONArray();
            for (String media : medias) {
                array.put(media);
            }
            json.put("medias", array);
        }
        return success(json.toString());
    }

    /**
     * Always reports the last source update time. While the scraper runs it adds a "scrap" object
     * with the pipeline's scan progress and counts, and sourceId appears only when the record has
     * a source. When idle, isScrapping is false and no scrap object is sent.
     */
    private SelnoliaControlInfo getSourcesStatus() throws JSONException {
        JSONObject json = new JSONObject();
        long updateTime = theater.getDataPresenter().getSourceUpdateTime();
        json.put("updateTime", updateTime);
        if (theater.getScraper().isScrapping()) {
            JSONObject scrap = new JSONObject();
            ScrapePipeline record = theater.getScraper().getRecord();
            SourceInfo source = record.getSource();
            if (source != null) scrap.put("sourceId", source.getId());
            scrap.put("progress", record.getScanProgress());
            scrap.put("matchedNumber", record.getMatchedNumber());
            scrap.put("successNumber", record.getMatchSuccessNumber());
            scrap.put("videoCount", record.getVideoNumber());
            json.put("isScrapping", true);
            json.put("scrap", scrap);
        } else {
            json.put("isScrapping", false);
        }
        return success(json.toString());
    }

    /**
     * Type 0 sets the movie certification and any other type, not only 1, sets the TV one. The
     * Certification is built from the name and order parameters as given.
     */
    private SelnoliaControlInfo setCertification(UriParams params) {
        int type = params.getInt("type");
        int order = params.getInt("order");
        String name = params.getString("name");
        Certification certification = new Certification();
        certification.setCertification(name);
        certification.setOrder(order);
        if (type == 0) {
            theater.getConfig().setMovieCertification(certification);
        } else {
            theater.getConfig().setTvCertification(certification);
        }
        return success();
    }

    /**
     * Applies the protection flag to a new aggregation presenter and persists it in the app
     * settings; a missing "enable" counts as false and turns protection off.
     */
    private SelnoliaControlInfo setProtection(UriParams params) {
        boolean isProtection = params.getBoolean("enable", false);
        new AggregationPresenter(theater).setProtection(isProtection);
        theater.getAppConfig().edit().setProtection(isProtection).apply();
        return success();
    }

    /**
     * Returns a success envelope in both cases, so clients must read code: 0 when
     * TheaterConfig.changePassword returns true and -1 when it returns false.
     */
    private SelnoliaControlInfo changePassword(UriParams params) throws Exception {
        String oldPassword = params.getString("oldPassword");
        String newPassword = params.getString("newPassword");
        TheaterConfig config = theater.getConfig();
        boolean result = config.changePassword(oldPassword, newPassword);
        JSONObject json = new JSONObject();
        if (result) {
            json.put("code", 0);
            json.put("msg", "success");
        } else {
            json.put("code", -1);
            json.put("msg", "fail");
        }
        return success(json.toString());
    }

    /**
     * Combines the protection flag, the current certification settings and the full lists of
     * selectable movie and TV certifications, each converted with Gson; the variable tv first
     * holds the movie list and is then reused for the TV list.
     */
    private SelnoliaControlInfo getChildrenLockInfo() throws Exception {
        TheaterConfig config = theater.getConfig();
        Gson gson = new Gson();
        JSONObject json = new JSONObject();
        json.put("protection", theater.getAppConfig().isProtection());
        json.put("certification", new JSONObject(gson.toJson(config.getCertificationConfig())));
        Certification[] tv = CertificationManager.getInstance(context).getMovieCertifications();
        json.put("movieCertifications", new JSONArray(gson.toJson(tv)));
        tv = CertificationManager.getInstance(context).getTvCertifications();
        json.put("tvCertifications", new JSONArray(gson.toJson(tv)));
        return success(json.toString());
    }

    /**
     * The next four handlers pass one display setting each to a new AggregationPresenter and
     * always answer success.
     */
    private SelnoliaControlInfo showWatched(UriParams params) {
        boolean showWatched = params.getBoolean("show");
        new AggregationPresenter(theater).showWatched(showWatched);
        return success();
    }

    private SelnoliaControlInfo showPosterLabel(UriParams params) {
        boolean showLabel = params.getBoolean("show");
        new AggregationPresenter(theater).showLabel(showLabel);
        return success();
    }

    private SelnoliaControlInfo showPosterTitle(UriParams params) {
        boolean showTitle = params.getBoolean("show");
        new AggregationPresenter(theater).showTitle(showTitle);
        return success();
    }

    private SelnoliaControlInfo setPosterSize(UriParams params) {
        int size = params.getInt("size");
        new AggregationPresenter(theater).setPosterSize(size);
        return success();
    }

    /**
     * The blacklist text is stored on the source as received and written back through the source
     * DAO; an unknown id makes requireNonNull throw inside this method's own try, giving the error
     * reply.
     */
    private SelnoliaControlInfo setSourceBlacklist(UriParams params) {
        try {
            int id = params.getInt("id");
            String blacklist = params.getString("blacklist");
            SourceInfo source = theater.getDataPresenter().getSource(id);
            requireNonNull(source).setBlacklist(blacklist);
            DatabaseManager.getSession().getSourceInfoDao().update(source);
            return success();
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Lists the immediate subfolders of a storage url: entries must be directories according to
     * ScrapTool.isDirectory, not hidden and not starting with a dot. Names are sorted with
     * PinyinCompareTool and only the names are returned as a JSON array. A url that cannot be
     * resolved gives error.
     */
    private SelnoliaControlInfo getSourceDirs(UriParams params) {
        String url = params.getString("url");
        FileIdentifier identifier = BrowseUtils.urlToIdentifier(url);
        IdentifyResult identify = BrowseUtils.identify(context, identifier);
        if (identify.getResult() == 0) {
            String path = identify.getPath();
            File[] dirs = new File(path).listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return ScrapTool.isDirectory(pathname) && !pathname.isHidden() && !pathname.getName().startsWith(".");
                }
            });
            Arrays.sort(dirs, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return PinyinCompareTool.compareCharSequence(o1.getName(), o2.getName());
                }
            });
            JSONArray array = new JSONArray();
            for (File file : dirs) {
                array.put(file.getName());
            }
            return success(array.toString());
        }
        return error();
    }

    /**
     * Sets one configuration entry named by "name". The first four names take an integer value and
     * the last four a boolean. Any other name answers error, and a missing name makes the string
     * switch throw, which is caught here as error too.
     */
    private SelnoliaControlInfo setConfig(UriParams params) {
        try {
            TheaterConfig config = theater.getConfig();
            String name = params.getString("name");
            switch (name) {
                case "posterLoadMode":
                    config.setPosterLoadMode(params.getInt("value"));
                    break;
                case "displayRating":
                    config.setDisplayRating(params.getInt("value"));
                    break;
                case "scrapSource":
                    config.setScrapSource(params.getInt("value"));
                    break;
                case "nfoMode":
                    config.setNfoMode(params.getInt("value"));
                    break;
                case "localImageSupport":
                    config.setLocalImageSupport(params.getBoolean("value"));
                    break;
                case "autoUpdate":
                    config.setAutoUpdate(params.getBoolean("value"));
                    break;
                case "autoScan":
                    config.setAutoScanStorage(params.getBoolean("value"));
                    break;
                case "sortFilter":
                    config.setSortFilter(params.getBoolean("value"));
                    break;
                default:
                    return error();
            }
            return success();
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Stores the poster directory only after the url resolves to a local path and
     * ScrapTool.checkWrite confirms it is writable. Each failure carries its own status: 1014 for
     * a missing url, 1015 when the url cannot be resolved, 1016 when it is not writable. The url
     * itself is stored, not the resolved path.
     */
    private SelnoliaControlInfo setPosterDirectory(UriParams params) {
        try {
            String url = params.getString("url");
            if (url != null) {
                FileIdentifier identifier = BrowseUtils.urlToIdentifier(url);
                IdentifyResult identify = BrowseUtils.identify(context, identifier);
                if (identify.getResult() == 0) {
                    String path = identify.getPath();
                    if (ScrapTool.checkWrite(context, identifier, path)) {
                        theater.getConfig().setPosterDirectoryUrl(url);
                        return success();
                    }
                    return error(1016, "The selected poster directory does not have write permission ! url=" + url);
                }
                return error(1015, "Unable to find poster directory ! url=" + url);
            }
            return error(1014, "Parameter 'url' cannot be empty!");
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Collects scraping settings from TheaterConfig and display settings from the app settings
     * into one object. sortFilter is read from the static TheaterConfig.sSortFilter field rather
     * than through the instance, and posterSize reports the app settings' list mode.
     */
    private SelnoliaControlInfo getConfig() {
        try {
            TheaterConfig config = theater.getConfig();
            JSONObject json = new JSONObject();
            json.put("posterDirectoryUrl", config.getPosterDirectoryUrl());
            json.put("posterLoadMode", config.getPosterLoadMode());
            json.put("displayRating", config.getDisplayRating());
            json.put("scrapSource", config.getScrapSource());
            json.put("nfoMode", config.getNfoMode());
            json.put("localImageSupport", config.isLocalImageSupport());
            json.put("autoUpdate", config.isAutoUpdate());
            json.put("autoScan", config.isAutoScanStorage());
            json.put("sortFilter", TheaterConfig.sSortFilter);
            json.put("language", config.getLanguage());
            json.put("languageDisplayName", config.getLanguageDisplayName());
            json.put("signature", ScrapTool.getSignature(context));
            AppSettings appConfig = theater.getAppConfig();
            json.put("protection", appConfig.isProtection());
            json.put("posterSize", appConfig.getListMode());
            json.put("showTitle", appConfig.isShowName());
            json.put("showLabel", appConfig.isShowLabel());
            json.put("showWatched", appConfig.isShowWatched());
            json.put("dynamicBackgroundEnable", appConfig.isDynamicBackgroundEnable());
            json.put("dynamicBackgroundShade", appConfig.getDynamicBackgroundShade());
            json.put("dynamicBackgroundVacuity", appConfig.getDynamicBackgroundVacuity());
            return success(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error();
    }

    /**
     * Registers a new source through SourcePresenter and reports its result code with a message: 0
     * is "Success", 2 "Source is exist", -1 "No write permission"; any other code is returned with
     * an empty message. The source object goes under data as a Gson string, not as a nested JSON
     * object, so clients parse it a second time.
     */
    private SelnoliaControlInfo addSource(UriParams params) {
        try {
            String url = params.getString("url");
            String name = params.getString("name");
            SourceInfo sourceInfo = new SourceInfo(url);
            sourceInfo.setName(name);
            int result = new SourcePresenter(theater).add(context, sourceInfo, true);
            String msg = "";
            switch (result) {
                case 0:
                    msg = "Success";
                    break;
                case 2:
                    msg = "Source is exist";
                    break;
                case -1:
                    msg = "No write permission";
                    break;
            }
            return success(result, msg, sourceInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Deletes the source synchronously; the missing-id rule of cancelScan applies.
     */
    private SelnoliaControlInfo deleteSource(UriParams params) throws Exception {
        long sourceId = params.getInt("id", -1);
        SourceInfo source = theater.getDataPresenter().getSource(sourceId);
        new SourcePresenter(theater).deleteSync(requireNonNull(source));
        return success();
    }

    /**
     * Starts a scan of the source through the scraper; getSourcesStatus reports its progress while
     * it runs.
     */
    private SelnoliaControlInfo scanSource(UriParams params) throws Exception {
        long sourceId = params.getInt("id", -1);
        SourceInfo source = theater.getDataPresenter().getSource(sourceId);
        theater.getScraper().scan(requireNonNull(source));
        return success();
    }

    /**
     * Clears the source synchronously with the flag set to true; the id rule matches deleteSource.
     */
    private SelnoliaControlInfo clearSource(UriParams params) throws Exception {
        long sourceId = params.getInt("id", -1);
        SourceInfo source = theater.getDataPresenter().getSource(sourceId);
        SourcePresenter presenter = new SourcePresenter(theater);
        presenter.clearSync(requireNonNull(source), true);
        return success();
    }

    /**
     * Each displayable source is converted with ScrapTool's source-specific Gson and re-parsed, so
     * the reply is one JSON array of objects.
     */
    private SelnoliaControlInfo getSources() throws Exception {
        List<SourceInfo> sources = theater.getDataPresenter().getDisplaySources();
        JSONArray array = new JSONArray();
        Gson gson = ScrapTool.getSourceGson();
        for (SourceInfo source : sources) {
            String json = gson.toJson(source);
            array.put(new JSONObject(json));
        }
        return success(array.toString());
    }

    /**
     * Builds the data for an edit screen. Every type gets the base aggregation plus directors and
     * actors. A movie adds genres, its videos and the edit config; a TV season adds its episodes,
     * then genres, certification, run times and localised countries from the parent show, plus the
     * edit config; an episode adds only its videos. Other types get the base data only.
     */
    private SelnoliaControlInfo editConfig(UriParams params) throws Exception {
        long id = params.getInt("id");
        Aggregation p1 = requireNonNull(getAggregation(id));
        JSONObject json = requireNonNull(JsonTool.parseAggregation(p1, true, false));
        aggPresenter.loadDirectorsAndActors(p1, true);
        json.put("directors", JsonTool.parseDirectors(p1));
        json.put("actors", JsonTool.parseActors(p1));
        int type = p1.getType();
        boolean isVideo = false;
        boolean isConfig = false;
        switch (type) {
            case Aggregation.TYPE_MOVIE:
                json.put("genres", JsonTool.parseGenres(p1));
                isVideo = true;
                isConfig = true;
                break;
            case Aggregation.TYPE_TV_SEASON:
                json.put("episodes", JsonTool.parseAggregations(p1, true, false));
                // The season's parent is the show; when it cannot be obtained the show-level
                // fields are skipped but the season is still answered.
                Aggregation p2 = theater.getDataPresenter().obtainAggregation(p1.getParentId());
                if (p2 != null) {
                    json.put("genres", JsonTool.parseGenres(p2));
                    TvShowInfo tvShowInfo = p2.getAggregation();
                    JSONObject certificationJson = new JSONObject();
                    certificationJson.put("name", tvShowInfo.getCertification());
                    certificationJson.put("order", tvShowInfo.getOrder());
                    json.put("certification", certificationJson);
                    json.put("episodeRunTimes", tvShowInfo.getEpisodeRunTimes());
                    String originCountries = tvShowInfo.getOriginCountries();
                    if (!TextUtils.isEmpty(originCountries)) {
                        // Country codes are turned into names in the configured language. With
                        // language "fr-FR" the locale language is "fr"; code "US" forms tag
                        // "fr-US", whose display country is the French name of that country. A
                        // code that yields an empty name is kept as it is, and the list is
                        // combined with the ',' separator and written under both country keys.
                        Locale locale = Locale.forLanguageTag(theater.getConfig().getLanguage());
                        String[] countries = originCountries.split(",");
                        List<String> list = new ArrayList<>();
                        for (String country : countries) {
                            String key = String.format("%s-%s", locale.getLanguage(), country);
                            String display = Locale.forLanguageTag(key).getDisplayCountry(locale);
                            if (display.isEmpty()) {
                                display = country;
                            }
                            list.add(display);
                        }
                        originCountries = Toolc.toString(",", list);
                        json.put("productionCountries", originCountries);
                        json.put("originCountries", originCountries);
                    }
                }
                isConfig = true;
                break;
            case Aggregation.TYPE_TV_EPISODE:
                isVideo = true;
                break;
        }
        // Videos are listed for movies and episodes. Each child that parseAggregation can render
        // is added, and its path is attached only when the data presenter considers the video
        // valid, so other videos appear without a path.
        if (isVideo) {
            ArrayList<Aggregation> aggregations = p1.getAggregations();
            if (!Toolc.isEmpty(aggregations)) {
                JSONArray videos = new JSONArray();
                for (Aggregation aggregation : aggregations) {
                    JSONObject p = JsonTool.parseAggregation(aggregation, false, false);
                    if (p != null) {
                        VideoInfo videoInfo = aggregation.getAggregation();
                        if (theater.getDataPresenter().isValidVideo(videoInfo.getId()))
                            p.put("path", pathTool.getVideoPath(videoInfo));
                        videos.put(p);
                    }
                }
                json.put("videos", videos);
            }
        }
        // Seasons and movies also receive the editing choices: every genre ScrapTool provides and
        // the certification list for movies or for TV, picked by the aggregation type.
        if (isConfig) {
            JSONObject config = new JSONObject();
            Gson gson = new Gson();
            List<?> genres = ScrapTool.getGenres();
            JSONArray genreArray = new JSONArray();
            for (int i = 0; i < genres.size(); i++) {
                genreArray.put(new JSONObject(gson.toJson(genres.get(i))));
            }
            config.put("genres", genreArray);
            CertificationManager manager;
            manager = CertificationManager.getInstance();
            Certification[] certifications = p1.getType() == Aggregation.TYPE_MOVIE ? manager.getMovieCertifications()
                    : manager.getTvCertifications();
            config.put("certifications", new JSONArray(gson.toJson(certifications)));
            json.put("config", config);
        }
        return success(json.toString());
    }

    /**
     * Adds a "videoinfo" object for a video aggregation and does nothing for other types.
     * playPoint is sent as its absolute value and duration is clamped at zero, so -1200 becomes
     * 1200 and -1 becomes 0. The media info flag is true only when parent is a TV season; the one
     * caller passes the video itself as parent, so there it is false. Any exception is swallowed
     * and leaves json as far as it got.
     */
    private void videoInfoToJson(Aggregation aggregation, JSONObject json, Aggregation parent) {
        try {
            if (aggregation.getType() == Aggregation.TYPE_VIDEO) {
                VideoInfo videoInfo = aggregation.getAggregation();
                JSONObject videoJson = new JSONObject();
                videoJson.put("id", videoInfo.getId());
                videoJson.put("name", getStr(aggregation.getName()));
                videoJson.put("deviceId", videoInfo.getDeviceId());
                videoJson.put("uri", getStr(videoInfo.getUri()));
                videoJson.put("types", videoInfo.getTypes());
                videoJson.put("aggregationId", videoInfo.getAggregationId());
                videoJson.put("addedTime", videoInfo.getAddedTime());
                videoJson.put("lastWatchTime", videoInfo.getLastWatchTime());
                videoJson.put("playPoint", Math.abs(videoInfo.getPlayPoint()));
                videoJson.put("duration", Math.max(videoInfo.getDuration(), 0));
                videoJson.put("state", videoInfo.getState());
                videoJson.put("sources", videoInfo.getSources());
                json.put("videoinfo", videoJson);
                // videoJson is already attached to json, so adding mediaInfo to it afterwards
                // still shows up in the reply.
                JSONObject mediaInfo = JsonTool.getMediaInfo(videoInfo, parent.getType() == Aggregation.TYPE_TV_SEASON);
                if (mediaInfo != null) {
                    videoJson.put("mediaInfo", mediaInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the Aggregation variant, for list entries of type 0: the VideoInfo is loaded
     * with the entry's aggregation id, the name comes from the entry's title, and media info is
     * always requested with the flag false.
     */
    private void videoInfoToJson(MainVideoInfo mainVideoInfo, JSONObject json) {
        try {
            if (mainVideoInfo.getType() == 0) {
                VideoInfo videoInfo = DatabaseManager.getSession().getVideoInfoDao().load(mainVideoInfo.getAggregationId());
                JSONObject videoJson = new JSONObject();
                videoJson.put("id", videoInfo.getId());
                videoJson.put("name", getStr(mainVideoInfo.getTitle()));
                videoJson.put("deviceId", videoInfo.getDeviceId());
                videoJson.put("uri", getStr(videoInfo.getUri()));
                videoJson.put("types", videoInfo.getTypes());
                videoJson.put("aggregationId", videoInfo.getAggregationId());
                videoJson.put("addedTime", videoInfo.getAddedTime());
                videoJson.put("lastWatchTime", videoInfo.getLastWatchTime());
                videoJson.put("playPoint", Math.abs(videoInfo.getPlayPoint()));
                videoJson.put("duration", Math.max(videoInfo.getDuration(), 0));
                videoJson.put("state", videoInfo.getState());
                videoJson.put("sources", videoInfo.getSources());
                json.put("videoinfo", videoJson);
                JSONObject mediaInfo = JsonTool.getMediaInfo(videoInfo, false);
                if (mediaInfo != null) {
                    videoJson.put("mediaInfo", mediaInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Encodes the number in base 26 with the letters A-Z
    private String getCharSequenceOfNumber(int number) {
        int remainder = number % 26;
        int quotient = number / 26;
        String letter = String.valueOf((char) (remainder + 65));
        return quotient > 0 ? getCharSequenceOfNumber(quotient) + letter : letter;
    }

    /**
     * Answers for one episode video: the JSON and people come from its parent aggregation, while
     * the media info and path come from the episode's own VideoInfo. The media flag is true only
     * when that parent is a TV episode aggregation, and the path is added only for a valid video.
     */
    private SelnoliaControlInfo getEpisodeVideo(UriParams params) throws Exception {
        long id = params.getInt("id");
        Aggregation episode = requireNonNull(getAggregation(id));
        long parentId = episode.getParentId();
        Aggregation p = requireNonNull(getAggregation(parentId));
        JSONObject json = requireNonNull(JsonTool.parseAggregation(p, true, true));
        aggPresenter.loadDirectorsAndActors(p, true);
        json.put("directors", JsonTool.parseDirectors(p));
        json.put("actors", JsonTool.parseActors(p));
        VideoInfo videoInfo = episode.getAggregation();
        json.put("medias", JsonTool.getMediaInfo(videoInfo, p.getType() == Aggregation.TYPE_TV_EPISODE));
        if (theater.getDataPresenter().isValidVideo(videoInfo.getId()))
            json.put("path", pathTool.getVideoPath(videoInfo));
        return success(json.toString());
    }

    /**
     * Disbands the collection through the shared presenter; an unknown id answers error.
     */
    private SelnoliaControlInfo disbandCollection(UriParams params) throws Exception {
        long id = params.getInt("id");
        Aggregation p = requireNonNull(getAggregation(id));
        aggPresenter.disband(p);
        return success();
    }

    /**
     * Removes the aggregation from whatever collection holds it; only the member's id is needed.
     */
    private SelnoliaControlInfo removeFromCollection(UriParams params) throws Exception {
        long id = params.getInt("id");
        Aggregation add = requireNonNull(getAggregation(id));
        aggPresenter.removeFromCollection(add);
        return success();
    }

    /**
     * Adds one or more aggregations to an existing collection. A comma in aggregationId means a
     * list: "3,8" queues two asynchronous adds, reloading the collection for each. A non-numeric
     * id, a missing collection or an unknown member answers error, though adds already queued for
     * earlier ids stay queued. Success means only that the adds were handed to the async
     * presenter.
     */
    private SelnoliaControlInfo addToCollection(UriParams params) throws Exception {
        long collectionId = params.getLong("collectionId");
        String aggregationId = params.getString("aggregationId");
        try {
            if (aggregationId.contains(",")) {
                String[] ids = aggregationId.split(",");
                for (String id : ids) {
                    Aggregation c = DatabaseManager.getSession().getAggregationDao().load(collectionId);
                    c = requireNonNull(c);
                    int aggId = Integer.parseInt(id);
                    Aggregation add = requireNonNull(getAggregation(aggId));
                    aggPresenter.async().addToCollection(c, add, null);
                }
            } else {
                Aggregation p1 = DatabaseManager.getSession().getAggregationDao().load(collectionId);
                p1 = requireNonNull(p1);
                int aggId = Integer.parseInt(aggregationId);
                Aggregation add = requireNonNull(getAggregation(aggId));
                aggPresenter.async().addToCollection(p1, add, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
        return success();
    }

    /**
     * Refuses an empty or missing name with its own message, then queues creation of a new
     * collection holding the given aggregation.
     */
    private SelnoliaControlInfo addToNewCollection(UriParams params) throws Exception {
        String name = params.getString("name");
        if (TextUtils.isEmpty(name)) {
            return error("Invalid name !!");
        }
        long id = params.getInt("id");
        Aggregation add = requireNonNull(getAggregation(id));
        aggPresenter.async().addToNewCollection(name, add, null);
        return success();
    }

    /**
     * Renders every collection from ScrapTool in a flat array, skipping those parseAggregation
     * cannot render.
     */
    private SelnoliaControlInfo getCollectionList() {
        try {
            ArrayList<Aggregation> aggregations = ScrapTool.getCollections();
            JSONArray array = new JSONArray();
            for (Aggregation aggregation : aggregations) {
                JSONObject json = JsonTool.parseAggregation(aggregation, false, false);
                if (json != null) {
                    array.put(json);
                }
            }
            return success(array.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error();
    }

    /**
     * Lists the members of a collection in the order produced by sort. Movies add country,
     * runtime, certification and genres from MovieInfo. Every non-movie member is read as a
     * SeasonInfo: with data type 2 the season's own countries and run time are used plus the
     * show's genres; otherwise country, runtime, certification and genres come from the show and
     * are left out when the show record is missing.
     */
    private SelnoliaControlInfo collection(UriParams params) throws Exception {
        long id = params.getInt("id", -1);
        Aggregation p1 = requireNonNull(getAggregation(id));
        JSONObject json = new JSONObject();
        json.put("name", p1.getName());
        List<Aggregation> aggregations = sort(p1);
        JSONArray array = new JSONArray();
        for (Aggregation aggregation : aggregations) {
            JSONObject p = new JSONObject();
            p.put("aggregation", requireNonNull(JsonTool.parseAggregation(aggregation, false, false)));
            if (aggregation.getType() == Aggregation.TYPE_MOVIE) {
                MovieInfo movieInfo = aggregation.getAggregation();
                p.put("country", movieInfo.getProductionCountries());
                p.put("runtime", movieInfo.getRuntime());
                p.put("certification", movieInfo.getCertification());
                p.put("genres", JsonTool.parseGenresToString(aggregation));
            } else {
                SeasonInfo seasonInfo = aggregation.getAggregation();
                p.put("episodeCount", seasonInfo.getEpisodeCount());
                p.put("tvName", seasonInfo.getTvName());
                TvShowInfo tvShowInfo = DatabaseManager.getSession().getTvShowInfoDao().load(seasonInfo.getTvId());
                if (seasonInfo.getDataType() == 2) {
                    p.put("country", seasonInfo.getCountries());
                    p.put("runtime", seasonInfo.getRunTime());
                    if (tvShowInfo != null) {
                        p.put("genres", JsonTool.parseGenresToString(tvShowInfo.getGenres()));
                    }
                } else {
                    if (tvShowInfo != null) {
                        p.put("country", tvShowInfo.getOriginCountries());
                        p.put("runtime", tvShowInfo.getEpisodeRunTimes());
                        p.put("certification", tvShowInfo.getCertification());
                        p.put("genres", JsonTool.parseGenresToString(tvShowInfo.getGenres()));
                    }
                }
            }
            array.put(p);
        }
        json.put("list", array);
        return success(json.toString());
    }

    /**
     * Checks the password against TheaterConfig. The envelope is always success with status 200;
     * code is 1 for a match and 0 otherwise.
     */
    private SelnoliaControlInfo identify(UriParams params) throws JSONException {
        String key = params.getString("password");
        String msg = "";
        int code = 0;
        if (theater.getConfig().identify(key)) {
            code = 1;
            msg = "success";
        } else {
            code = 0;
            msg = "fail";
        }
        JSONObject json = new JSONObject();
        json.put("status", 200);
        json.put("code", code);
        json.put("msg", msg);
        return success(json.toString());
    }

    /**
     * Only the exact text "true" locks; any other value, including a missing one, unlocks.
     * favorite follows the same rule for "favor".
     */
    private SelnoliaControlInfo lock(UriParams params) throws Exception {
        long id = params.getInt("id");
        Aggregation aggregation = requireNonNull(getAggregation(id));
        boolean lock = "true".equals(params.getString("lock"));
        aggPresenter.lock(aggregation, lock);
        return success();
    }

    private SelnoliaControlInfo favorite(UriParams params) throws Exception {
        long id = params.getInt("id");
        Aggregation aggregation = requireNonNull(getAggregation(id));
        boolean favor = "true".equals(params.getString("favor"));
        aggPresenter.favor(aggregation, favor);
        return success();
    }

    /**
     * The target after "remove/" picks the action, each resolving the id through getAggregation;
     * an unknown target answers error.
     */
    private SelnoliaControlInfo remove(String function, UriParams params) throws Exception {
        int id = params.getInt("id");
        switch (function) {
            case "aggregation":
                return removeAggregation(id);
            case "history":
                return deleteHistory(id);
            case "favorite":
                return cancelFavorite(id);
        }
        return error();
    }

    private SelnoliaControlInfo removeAggregation(int id) throws Exception {
        Aggregation aggregation = getAggregation(id);
        requireNonNull(aggregation);
        aggPresenter.remove(aggregation);
        return success();
    }

    private SelnoliaControlInfo deleteHistory(int id) throws Exception {
        Aggregation aggregation = getAggregation(id);
        requireNonNull(aggregation);
        aggPresenter.deleteHistory(aggregation);
        return success();
    }

    /**
     * Cancelling a favourite is favor with false, the same call favorite makes for any value other
     * than "true".
     */
    private SelnoliaControlInfo cancelFavorite(int id) throws Exception {
        Aggregation aggregation = getAggregation(id);
        aggPresenter.favor(requireNonNull(aggregation), false);
        return success();
    }

    /**
     * Clears the child aggregations of the given aggregation through the shared presenter.
     */
    private SelnoliaControlInfo clear(UriParams params) throws Exception {
        int id = params.getInt("id");
        Aggregation aggregation = requireNonNull(getAggregation(id));
        aggPresenter.clearAggregations(aggregation);
        return success();
    }

    /**
     * Counts by fetching the whole ALL list with sort type 0 and no paging or extras, then returns
     * status 200 and the list size.
     */
    private SelnoliaControlInfo getVideoCount() throws JSONException {
        List<MainVideoInfo> list = VideoInfoInsertTool.getInstance().executeFetchData(Collections.singletonList(NavigationInfo.Type.ALL), 0, null, null, null);
        JSONObject json = new JSONObject();
        json.put("status", 200);
        json.put("size", list.size());
        return success(json.toString());
    }

    /**
     * Uses getLong, unlike most handlers; -1 marks a missing id and answers error before any
     * lookup. The collection's own fields are written into the reply object itself, next to
     * status, size and data, and its members follow in sort order.
     */
    private SelnoliaControlInfo getCollection(UriParams params) throws Exception {
        long id = params.getLong("id", -1);
        if (id == -1) return error();
        Aggregation collection = getAggregation(id);
        requireNonNull(collection);
        JSONObject json = new JSONObject();
        json.put("status", 200);
        getAggregation(collection, json);
        ArrayList<Aggregation> aggregations = sort(collection);
        JSONArray array = new JSONArray();
        if (aggregations != null && aggregations.size() > 0) {
            int count = aggregations.size();
            json.put("size", count);
            for (int i = 0; i < count; i++) {
                JSONObject p = getAggregation(aggregations.get(i));
                if (p != null) {
                    array.put(p);
                }
            }
        } else {
            json.put("size", 0);
        }
        json.put("data", array);
        return success(json.toString());
    }

    /**
     * Only the part of the target before the first '/' selects the file type, so
     * "getPoster/anything" still means getPoster.
     */
    private SelnoliaControlInfo getFile(String function, UriParams params) throws Exception {
        int index = function.indexOf('/');
        if (index != -1) {
            function = function.substring(0, index);
        }
        switch (function) {
            case "getPoster":
                return getPoster(params);
            case "getBackdrop":
                return getBackdrop(params);
            case "getProfile":
                return getProfile(params);
        }
        return error();
    }

    /**
     * Builds a full profile image URL from a stored path. dataType 12 prefixes the TheTVDB banner
     * base; 13, 1 and 1000 leave the path unchanged; every other value, including the default 0,
     * prefixes the configured TMDb base url plus the "original" size. The result passes through
     * changeBaseUrl and is returned inside JSON, not as a file.
     */
    private SelnoliaControlInfo getProfile(UriParams params) throws Exception {
        String imdbProfilePath = params.getString("profileUri");
        int dataType = params.getInt("dataType", 0);
        if (dataType == 12) {
            imdbProfilePath = "https://www.thetvdb.com/banners/" + imdbProfilePath;
        } else if (dataType != 13 && dataType != 1 && dataType != 1000) {
            String tmdbBaseUrl = theater.getConfig().getTmdbConfig().getBaseUrl() + "original";
            imdbProfilePath = tmdbBaseUrl + imdbProfilePath;
        }
        imdbProfilePath = changeBaseUrl(theater, imdbProfilePath);
        JSONObject json = new JSONObject();
        json.put("profilePath", imdbProfilePath);
        json.put("status", 200);
        json.put("msg", "success");
        return success(json.toString());
    }

    /**
     * Answers with a backdrop path as a type 1 reply. A season is replaced by its parent show when
     * that exists, so seasons share the show's backdrop. The main video info picks which video
     * supplies images, and setAggregationData fills the aggregation before the image manager is
     * asked for the path, which changeBaseUrl then adjusts.
     */
    private SelnoliaControlInfo getBackdrop(UriParams params) throws Exception {
        long id = params.getLong("id");
        Aggregation aggregation = requireNonNull(DatabaseManager.getSession().getAggregationDao().load(id));
        if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
            Aggregation p = DatabaseManager.getSession().getAggregationDao().load(aggregation.getParentId());
            if (p != null) aggregation = p;
        }
        MainVideoInfo mainVideoInfo = VideoInfoInsertTool.getMainVideoInfo(aggregation);
        if (mainVideoInfo != null) aggregation.setVideoInfoId(mainVideoInfo.getImgVideoInfoId());
        theater.getDataPresenter().setAggregationData(aggregation);
        String backdrop = theater.getImageManager().getBackdropPath(aggregation, true);
        backdrop = changeBaseUrl(theater, backdrop);
        SelnoliaControlInfo image = new SelnoliaControlInfo();
        image.mType = 1;
        image.mFilePath = backdrop;
        return image;
    }

    /**
     * Same steps as getBackdrop without the season-to-show step, so each season keeps its own
     * poster.
     */
    private SelnoliaControlInfo getPoster(UriParams params) throws Exception {
        long id = params.getLong("id");
        Aggregation aggregation = requireNonNull(DatabaseManager.getSession().getAggregationDao().load(id));
        MainVideoInfo mainVideoInfo = VideoInfoInsertTool.getMainVideoInfo(aggregation);
        if (mainVideoInfo != null) aggregation.setVideoInfoId(mainVideoInfo.getImgVideoInfoId());
        theater.getDataPresenter().setAggregationData(aggregation);
        String poster = theater.getImageManager().getPosterPath(aggregation);
        poster = changeBaseUrl(theater, poster);
        SelnoliaControlInfo image = new SelnoliaControlInfo();
        image.mType = 1;
        image.mFilePath = poster;
        return image;
    }

    /**
     * Rewrites remote image URLs and leaves anything without "http" unchanged. For the image host
     * in the first check, a configured TMDb host ip is required: with TMDb.sUseProxy the host name
     * is replaced by the proxy host ip when that is set; otherwise the whole URL is prefixed with
     * the static poster path prefix of HomeTheater. A fanart asset URL gets the same prefix when a
     * fanart host ip is configured. In every other case the URL is returned as is.
     */
    public static String changeBaseUrl(Theater theater, String poster) {
        if (poster != null && poster.contains("http")) {
            String tmdbHostIp = theater.getConfig().getTmdbHostIp();
            String fanartHostIp = theater.getConfig().getFanartHostIp();
            if (!StringUtil.isEmpty(tmdbHostIp) && poster.contains("image.selmeza.org")) {
                if (TMDb.sUseProxy) {
                    tmdbHostIp = theater.getConfig().getTmdbProxyHostIp();
                    if (!StringUtil.isEmpty(tmdbHostIp)) {
                        poster = poster.replace("image.selmeza.org", tmdbHostIp);
                    }
                } else {
                    poster = HomeTheater.selnoliaPosterPath + poster;
                }
            } else if (!StringUtil.isEmpty(fanartHostIp) && poster.contains("assets.fanart.tv")) {
                poster = HomeTheater.selnoliaPosterPath + poster;
            }
        }
        return poster;
    }

    /**
     * A target of "person" selects the person search; anything else, including an empty target,
     * searches the library.
     */
    private SelnoliaControlInfo search(String function, UriParams params) throws Exception {
        if (function.equals("person")) {
            return searchPerson(params);
        }
        return searchAggregation(params);
    }

    /**
     * q is required; type defaults to -1, which returns all four lists, start to 0, and count to
     * -1, meaning everything from start on.
     */
    private SelnoliaControlInfo searchAggregation(UriParams params) throws Exception {
        return success(search(requireNonNull(params.getString("q")), params.getInt("type", -1),
                params.getInt("start", 0), params.getInt("count", -1)).toString());
    }

    /**
     * Forwards a person search by name to the TMDb API and returns its raw response text; a null
     * response answers error.
     */
    private SelnoliaControlInfo searchPerson(UriParams params) throws Exception {
        String name = requireNonNull(params.getString("name"));
        return success(requireNonNull(new HttpRequest("https://api.themoviedb.org/3/search/person").addParam("query", name).get()));
    }

    /**
     * Renders one page of matches. The end index is the list size when count is -1, else min(start
     * + count, size): with 10 matches, start 4 and count 3 it renders entries 4 to 6. A start at
     * or beyond the end gives an empty array. Each element pairs the match details with the
     * entry's list JSON.
     */
    private JSONArray toArrayResult(ArrayList<MatchOptional<MainVideoInfo>> mainVideoInfos, int start, int count) throws JSONException {
        JSONArray array = new JSONArray();
        Gson gson = new Gson();
        int size = count == -1 ? mainVideoInfos.size() : Math.min(count + start, mainVideoInfos.size());
        for (int i = start; i < size; i++) {
            MatchOptional<MainVideoInfo> mainVideoInfoMatchOptional = mainVideoInfos.get(i);
            JSONObject child = new JSONObject();
            child.put("keyName", new JSONObject(gson.toJson(mainVideoInfoMatchOptional.getKeyName())));
            child.put("aggregation", getAggregation(mainVideoInfoMatchOptional.getResult(), null));
            array.put(child);
        }
        return array;
    }

    /**
     * Searches library titles and returns the matches grouped four ways, echoing the request
     * parameters first. The key is trimmed and upper-cased; a blank key answers every size as 0
     * and sends no lists.
     */
    private JSONObject search(String aggregationId, int type, int start, int count) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", 200);
            json.put("key", aggregationId);
            json.put("start", start);
            json.put("count", count);
            json.put("searchType", type);
            String key = aggregationId.trim().toUpperCase();
            if (key.equals("")) {
                json.put("allSize", 0);
                json.put("movieSize", 0);
                json.put("tvSize", 0);
                json.put("collectionSize", 0);
                return json;
            }
            ArrayList<MatchOptional<MainVideoInfo>> allResult = new ArrayList<>();
            ArrayList<MatchOptional<MainVideoInfo>> movieResult = new ArrayList<>();
            ArrayList<MatchOptional<MainVideoInfo>> tvResult = new ArrayList<>();
            ArrayList<MatchOptional<MainVideoInfo>> collectionResult = new ArrayList<>();
            try {
                List<MainVideoInfo> mainVideoInfos = VideoInfoInsertTool.getInstance().searchWithNameTag(key);
                // For keys with Chinese characters, each key character marks every not-yet-used
                // title position holding the same character as a match of length 1; for key "星际"
                // and title "星际穿越" positions 0 and 1 are marked. The match start is the first
                // position recorded, and titles with no shared character are dropped.
                if (VideoInfoInsertTool.containsChinese(key)) {
                    for (int i = 0; i < mainVideoInfos.size(); i++) {
                        MainVideoInfo mainVideoInfo = mainVideoInfos.get(i);
                        Stack<KeyArray> arrays = new Stack<>();
                        Set<Integer> usedSet = new HashSet<>();
                        String title = mainVideoInfo.getTitle();
                        for (int j = 0; j < key.length(); j++) {
                            for (int k = 0; k < title.length(); k++) {
                                if (key.charAt(j) == title.charAt(k) && !usedSet.contains(k)) {
                                    arrays.add(new KeyArray(k, 1));
                                    usedSet.add(k);
                                }
                            }
                        }
                        if (!arrays.isEmpty()) {
                            KeyName keyName = new KeyName(title, arrays, arrays.get(0).getStart(), title.length());
                            MatchOptional<MainVideoInfo> mainVideoInfoMatchOptional = new MatchOptional<>(keyName, mainVideoInfo);
                            allResult.add(mainVideoInfoMatchOptional);
                        }
                    }
                } else {
                    // Other keys go through KeyMatcher, and titles it cannot match are dropped.
                    for (int i = 0; i < mainVideoInfos.size(); i++) {
                        MainVideoInfo mainVideoInfo = mainVideoInfos.get(i);
                        KeyName keyName = new KeyMatcher().match(mainVideoInfo.getTitle(), key.toUpperCase());
                        if (keyName != null) {
                            MatchOptional<MainVideoInfo> mainVideoInfoMatchOptional = new MatchOptional<>(keyName, mainVideoInfo);
                            allResult.add(mainVideoInfoMatchOptional);
                        }
                    }
                }
                // Matches are ordered by compareKeyName first, with ties broken by compareTitle.
                Collections.sort(allResult, new Comparator<MatchOptional<MainVideoInfo>>() {
                    @Override
                    public int compare(MatchOptional<MainVideoInfo> o1, MatchOptional<MainVideoInfo> o2) {
                        int i = compareKeyName(o1.getKeyName(), o2.getKeyName());
                        if (i != 0) return i;
                        return compareTitle(o1.getResult().getTitle(), o2.getResult().getTitle());
                    }
                });
                // The sorted list is split by video type into movies and TV; any entry with
                // children also goes to collections, so one entry can appear in two lists and
                // keeps the sorted order in each.
                for (MatchOptional<MainVideoInfo> mainVideoInfoMatchOptional : allResult) {
                    MainVideoInfo result = mainVideoInfoMatchOptional.getResult();
                    if (result.getVideoType() == VideoInfoInsertTool.TYPE_MOVIE) {
                        movieResult.add(mainVideoInfoMatchOptional);
                    } else if (result.getVideoType() == VideoInfoInsertTool.TYPE_TV) {
                        tvResult.add(mainVideoInfoMatchOptional);
                    }
                    if (result.getChildSize() > 0) {
                        collectionResult.add(mainVideoInfoMatchOptional);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Types 0 to 3 select one list; any other value, including the default -1, writes all
            // four.
            if (type == 0) {
                json.put("all", toArrayResult(allResult, start, count));
            } else if (type == 1) {
                json.put("movies", toArrayResult(movieResult, start, count));
            } else if (type == 2) {
                json.put("tvs", toArrayResult(tvResult, start, count));
            } else if (type == 3) {
                json.put("collections", toArrayResult(collectionResult, start, count));
            } else {
                json.put("all", toArrayResult(allResult, start, count));
                json.put("movies", toArrayResult(movieResult, start, count));
                json.put("tvs", toArrayResult(tvResult, start, count));
                json.put("collections", toArrayResult(collectionResult, start, count));
            }
            // Sizes are totals before paging, so clients can page with start and count.
            json.put("allSize", allResult.size());
            json.put("movieSize", movieResult.size());
            json.put("tvSize", tvResult.size());
            json.put("collectionSize", collectionResult.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Ranks matches: an earlier start wins, then the smaller key number, then the shorter filtered
     * name.
     */
    private int compareKeyName(KeyName o1, KeyName o2) {
        int compare = o1.getStart() - o2.getStart();
        if (compare != 0) {
            return compare;
        }
        compare = o1.getKeyNumber() - o2.getKeyNumber();
        if (compare != 0) {
            return compare;
        }
        return o1.getFilterName().length() - o2.getFilterName().length();
    }

    /**
     * Shorter titles sort first; only equal lengths fall back to PinyinCompareTool, so "Up"
     * precedes "Cars" whatever the letters.
     */
    private int compareTitle(String name1, String name2) {
        int compare;
        compare = name1.length() - name2.length();
        if (compare == 0) {
            compare = PinyinCompareTool.compareCharSequence(name1, name2);
        }
        return compare;
    }

    /**
     * Detail page data. For a TV season, directors and actors come from the season when it lists
     * any and otherwise from the show, while genres, show info, countries and languages always
     * come from the show. Every other type is read as a movie. The first country and language are
     * also turned into display names, and a vote object gives the weighted vote with the voter's
     * average and count.
     */
    private SelnoliaControlInfo detail(UriParams params) throws Exception {
        JSONObject json = new JSONObject();
        long id = params.getInt("id");
        Aggregation aggregation = requireNonNull(getAggregation(id));
        json.put("aggregation", JsonTool.parseAggregation(aggregation, true, true));
        String countries = null;
        String language = null;
        if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
            aggPresenter.loadDirectorsAndActors(aggregation, true);
            Aggregation parent = theater.getDataPresenter().obtainAggregation(aggregation.getParentId());
            SeasonInfo p1 = aggregation.getAggregation();
            if (!TextUtils.isEmpty(p1.getDirectors()) || !TextUtils.isEmpty(p1.getActors())) {
                json.put("directors", JsonTool.parseDirectors(aggregation));
                json.put("actors", JsonTool.parseActors(aggregation));
            } else {
                aggPresenter.loadDirectorsAndActors(parent, true);
                json.put("directors", JsonTool.parseDirectors(parent));
                json.put("actors", JsonTool.parseActors(parent));
            }
            json.put("genres", JsonTool.parseGenres(parent));
            json.put("tv", JsonTool.parseAggregationInfo(parent));
            TvShowInfo p2 = parent.getAggregation();
            countries = p2.getOriginCountries();
            language = p2.getLanguages();
        } else {
            aggPresenter.loadDirectorsAndActors(aggregation, true);
            json.put("directors", JsonTool.parseDirectors(aggregation));
            json.put("actors", JsonTool.parseActors(aggregation));
            json.put("genres", JsonTool.parseGenres(aggregation));
            MovieInfo p2 = aggregation.getAggregation();
            countries = p2.getProductionCountries();
            language = p2.getOriginalLanguage();
        }
        json.put("countries", countries);
        json.put("languages", language);
        json.put("displayCountry", toDisplayCountry(countries));
        json.put("displayLanguage", toDisplayLanguage(language));

        JSONObject vote = new JSONObject();
        vote.put("weightedVote", aggregation.getWeightedVote());
        vote.put("voteAverage", aggregation.getVoter().getVote());
        vote.put("count", aggregation.getVoter().getCount());
        json.put("vote", vote);
        return success(json.toString());
    }

    /**
     * The part of the target before the first '/' selects the action. For "image/poster" the text
     * after the slash, "poster", goes to updateImage; a bare "image" has no slash, so the whole
     * "image" is passed on, matches nothing there and answers error. "detail" also receives the
     * raw command.
     */
    private SelnoliaControlInfo update(String action, UriParams params, String uri) throws Exception {
        String function = action;
        int index = action.indexOf('/');
        if (index == -1) {
            function = action;
        } else {
            function = action.substring(0, index);
        }
        switch (function) {
            case "image":
                String image = action.substring(index + 1);
                return updateImage(image, params);
            case "detail":
                return updateDetail(params, uri);
        }
        return error();
    }

    /**
     * The detail parameter is used when it parses as a JSON object or array; otherwise the text is
     * taken from the raw command by extractDetail. On success the data presenter's
     * updateAggregations runs before success is returned.
     */
    private SelnoliaControlInfo updateDetail(UriParams params, String uri) {
        String aggregationId = params.getString("id");
        String detail = params.getString("detail");
        if (!isJsonValid(detail)) {
            detail = extractDetail(uri);
        }
        boolean result = aggPresenter.updateDetail(aggregationId, detail);
        if (result) {
            theater.getDataPresenter().updateAggregations();
            return success();
        }
        return error();
    }

    /**
     * Accepts only text whose first character is '{' or '[' and that org.json parses; null, blank
     * and any other text are invalid. Leading whitespace fails because the start check uses the
     * untrimmed text.
     */
    private boolean isJsonValid(String json) {
        if (json == null || json.trim().isEmpty()) {
            return false;
        }

        try {
            if (json.startsWith("{")) {
                new JSONObject(json);
            } else if (json.startsWith("[")) {
                new JSONArray(json);
            } else {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * The plain and "/UploadFile" forms reach the same handler.
     */
    private SelnoliaControlInfo updateImage(String function, UriParams params) throws Exception {
        switch (function) {
            case "poster":
            case "poster/UploadFile":
                return updatePoster(params);
            case "backdrop":
            case "backdrop/UploadFile":
                return updateBackdrop(params);
        }
        return error();
    }

    /**
     * Without a path, saveImage with true supplies a file path that is returned in a type 3 reply;
     * with a path, savePoster stores the image given by it and the reply is plain success.
     */
    private SelnoliaControlInfo updatePoster(UriParams params) throws Exception {
        long aggregationId = params.getInt("id");
        String url = params.getString("path");
        Aggregation aggregation = getAggregation(aggregationId);
        requireNonNull(aggregation);
        if (url == null) {
            String path = theater.getImageManager().saveImage(aggregation, true);
            SelnoliaControlInfo info = new SelnoliaControlInfo(3);
            info.mFilePath = path;
            return info;
        }
        theater.getImageManager().savePoster(aggregation, url);
        return success();
    }

    /**
     * Mirror of updatePoster for backdrops, passing false to saveImage and using saveBackdrop.
     */
    private SelnoliaControlInfo updateBackdrop(UriParams params) throws Exception {
        long aggregationId = params.getInt("id");
        String url = params.getString("path");
        Aggregation aggregation = getAggregation(aggregationId);
        requireNonNull(aggregation);
        if (url == null) {
            String path = theater.getImageManager().saveImage(aggregation, false);
            SelnoliaControlInfo info = new SelnoliaControlInfo(3);
            info.mFilePath = path;
            return info;
        }
        theater.getImageManager().saveBackdrop(aggregation, url);
        return success();
    }

    /**
     * Fetches the image list for an aggregation from the TMDb API by type: movie, season (through
     * its show's TMDb id and the season number), show, or movie collection, each request made with
     * setAutoLanguage(false); other types answer error. The reply adds the image base url and the
     * poster and backdrop size lists, plus any local images found beside the video file.
     */
    private SelnoliaControlInfo getImages(UriParams params) throws Exception {
        int id = params.getInt("id");
        MovieCollection collection;
        Aggregation aggregation = DatabaseManager.getSession().getAggregationDao().load((long) id);
        int type = aggregation.getType();
        String json;
        switch (type) {
            case Aggregation.TYPE_MOVIE:
                MovieInfo movieInfo = DatabaseManager.getSession().getMovieInfoDao().load(aggregation.getAggregationId());
                json = new HttpRequest("https://api.themoviedb.org/3/movie/" + movieInfo.getTmdbId() + "/images")
                        .setAutoLanguage(false).get();
                break;
            case Aggregation.TYPE_TV_SEASON:
                SeasonInfo seasonInfo = DatabaseManager.getSession().getSeasonInfoDao().load(aggregation.getAggregationId());
                TvShowInfo tvShowInfo = DatabaseManager.getSession().getTvShowInfoDao().load(seasonInfo.getTvId());
                json = new HttpRequest(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/season/%d/images",
                        tvShowInfo.getTmdbId(), seasonInfo.getSeasonNumber())).setAutoLanguage(false).get();
                break;
            case Aggregation.TYPE_TV_SHOW:
                tvShowInfo = DatabaseManager.getSession().getTvShowInfoDao().load(aggregation.getAggregationId());
                json = new HttpRequest(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/images",
                        tvShowInfo.getTmdbId())).setAutoLanguage(false).get();
                break;
            case Aggregation.TYPE_MOVIE_COLLECTION:
                collection = DatabaseManager.getSession().getMovieCollectionDao().load(aggregation.getAggregationId());
                json = new HttpRequest(String.format(Locale.ROOT, "https://api.themoviedb.org/3/collection/%d/images",
                        collection.getTmdbId())).setAutoLanguage(false).get();
                break;
            default:
                json = null;
                break;
        }
        // A null HTTP response is handled like an unsupported type.
        if (json == null) {
            return error();
        }
        JSONObject result = new JSONObject();
        ImageConfiguration configuration = theater.getConfig().getTmdbConfig();
        JSONObject config = new JSONObject();
        config.put("baseUrl", configuration.getBaseUrl());
        // Sizes are stored as the text of a JSON array, not as a nested array.
        config.put("posterSizes", imageSizesToString(configuration.getPosterSizes()));
        config.put("backdropSizes", imageSizesToString(configuration.getBackdropSizes()));
        result.put("images", new JSONObject(json));
        result.put("config", config);
        LocalImages localImages = getLocalImages(aggregation, context);
        if (localImages != null) {
            Gson gson = new Gson();
            result.put("localImages", new JSONObject(gson.toJson(localImages)));
        }
        SelnoliaControlInfo info = new SelnoliaControlInfo(0);
        info.mJson = result.toString();
        return info;
    }

    /**
     * Finds images stored beside the video: the main video info names the video used for images,
     * its device url is resolved to a local path, and ImageLoader runs on the video file through
     * LoaderCache. Returns null when there is no main video info or the device path cannot be
     * resolved.
     */
    public static LocalImages getLocalImages(Aggregation aggregation, Context context) {
        MainVideoInfo mainVideoInfo = VideoInfoInsertTool.getMainVideoInfo(aggregation);
        if (mainVideoInfo != null) {
            VideoInfo videoInfo = DatabaseManager.getSession().getVideoInfoDao().load(mainVideoInfo.getImgVideoInfoId());
            DeviceInfo device = DatabaseManager.getSession().getDeviceInfoDao().load(videoInfo.getDeviceId());
            FileIdentifier identifier = BrowseUtils.urlToIdentifier(device.getUrl());
            IdentifyResult identify = BrowseUtils.identify(context, identifier);
            if (identify.getResult() == 0) {
                String path = identify.getPath();
                File videoFile = new File(path, videoInfo.getUri());
                return LoaderCache.execute(new ImageLoader(context, aggregation, videoFile));
            }
        }
        return null;
    }

    /**
     * Only "poster" and "backdrop" are accepted; the image manager is told which image of the
     * aggregation changed.
     */
    private SelnoliaControlInfo refresh(String action, UriParams params) throws Exception {
        boolean isPoster = "poster".equals(action);
        if (isPoster || "backdrop".equals(action)) {
            long aggregationId = params.getInt("id");
            Aggregation aggregation = requireNonNull(getAggregation(aggregationId));
            theater.getImageManager().notifyImageChanged(aggregation, isPoster);
            return success();
        }
        return error();
    }

    /**
     * Rematch runs in three steps: search queries one metadata service, match previews the
     * adjustments for a chosen result, and save applies them. match and save share type codes: 0 a
     * TMDb movie, 1 a TMDb TV show, 2 a TVDB series, 3 a SimpleMovie from the Douban search, 4 a
     * Douban TV entry, where 4 is set by match.
     */
    private SelnoliaControlInfo rematch(String function, UriParams params) throws Exception {
        switch (function) {
            case "search":
                return apiSearch(params);
            case "save":
                return save(params);
            case "match":
                return match(params);
        }
        return error();
    }

    /**
     * The api parameter picks the service; a missing or unknown value falls back to TMDb.
     */
    private SelnoliaControlInfo apiSearch(UriParams params) {
        String query = params.getString("query");
        String api = params.getString("api", "");
        switch (api) {
            case "douban":
                return searchDouban(query);
            case "tvmaze":
                return searchTvMaze(query);
            case "tmdb":
                return searchTmdb(query);
            case "tvdb":
                return searchTvdb(query);
            default:
                return searchTmdb(query);
        }
    }

    /**
     * Converts each SimpleMovie returned by ScrapTool.searchMovie, called with "", 0 and 20, into
     * JSON; no results still answer success with an empty movies array.
     */
    private SelnoliaControlInfo searchDouban(String query) {
        try {
            Gson gson = new Gson();
            JSONArray array = new JSONArray();
            JSONObject json = new JSONObject();
            MovieResults results = ScrapTool.searchMovie(query, "", 0, 20);
            if (results != null && !Toolc.isEmpty(results.getMovies())) {
                for (SimpleMovie movie : results.getMovies()) {
                    array.put(new JSONObject(gson.toJson(movie)));
                }
            }
            json.put("movies", array);
            json.put("api", "douban");
            return success(json.toString());
        } catch (Exception e) {
            Lig.e("searchDouban", e);
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Input made of digits, optionally led by "tt", is treated as an IMDb id and looked up with
     * TMDbFind: "1375666" becomes "tt1375666". Other text runs separate movie and TV searches.
     * Both arrays are sent even when empty, together with an image base url built from the
     * configured base and the poster size ScrapTool picks for 200.
     */
    private SelnoliaControlInfo searchTmdb(String query) {
        try {
            boolean isId = query.matches("(tt)?\\d+");
            org.selmeza.kernel.movie.Movie[] movies = null;
            TvShow[] tvShows;
            if (isId) {
                FindResults findResult = TMDbFind.findById(!query.startsWith("tt") ? "tt" + query : query, "imdb_id");
                if (findResult != null) {
                    movies = findResult.getMovies();
                    tvShows = findResult.getTvShows();
                } else {
                    tvShows = null;
                }
            } else {
                Results movieResults = TmdbSearch.searchMovies(query);
                movies = movieResults != null ? (org.selmeza.kernel.movie.Movie[]) movieResults.getResults() : null;
                Results tvResults = TmdbSearch.searchTvShows(query);
                tvShows = tvResults != null ? (TvShow[]) tvResults.getResults() : null;
            }
            Gson gson = new Gson();
            JSONArray movieArray = new JSONArray();
            JSONArray tvArray = new JSONArray();
            if (!Toolc.isEmpty(movies)) {
                for (org.selmeza.kernel.movie.Movie movie : movies) {
                    movieArray.put(new JSONObject(gson.toJson(movie)));
                }
            }
            if (!Toolc.isEmpty(tvShows)) {
                for (TvShow tvShow : tvShows) {
                    tvArray.put(new JSONObject(gson.toJson(tvShow)));
                }
            }
            JSONObject json = new JSONObject();
            json.put("movies", movieArray);
            json.put("tvs", tvArray);
            json.put("api", "tmdb");
            ImageConfiguration configuration = theater.getConfig().getTmdbConfig();
            json.put("imageBaseUrl",
                    configuration.getBaseUrl() + ScrapTool.findBestImageSize(configuration.getPosterSizes(), 200));
            return success(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Searches TV series by name and converts each result with Gson; an empty or null list gives
     * an empty array.
     */
    private SelnoliaControlInfo searchTvMaze(String query) {
        try {
            Gson gson = new Gson();
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            List<org.dorreria.bean.Series> list = TvMazeApi.getApi().searchSeriesByName(query);
            if (!Toolc.isEmpty(list)) {
                for (org.dorreria.bean.Series series : list) {
                    array.put(new JSONObject(gson.toJson(series)));
                }
            }
            json.put("tvs", array);
            json.put("api", "tvmaze");
            return success(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    /**
     * A search is made only after connect succeeds; when it fails the reply is still success with
     * an empty tvs array.
     */
    private SelnoliaControlInfo searchTvdb(String query) {
        try {
            Gson gson = new Gson();
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            TvdbApi api = TvdbApi.getApi();
            if (api.connect()) {
                Series[] seriesArray = api.searchSeriesByName(query);
                if (!Toolc.isEmpty(seriesArray)) {
                    for (Series series : seriesArray) {
                        array.put(new JSONObject(gson.toJson(series)));
                    }
                }
            }
            json.put("tvs", array);
            json.put("api", "tvdb");
            return success(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Previews how the aggregation's videos would be reassigned to the chosen result: target is
     * the JSON of one search result and type its code. TV show targets are expanded to a full
     * TvShowDetail, and a null detail answers error. Unknown types give an empty list. The
     * adjustments are sorted and returned with the final type, which the client sends back to
     * save.
     */
    private SelnoliaControlInfo match(UriParams params) throws Exception {
        int id = params.getInt("id");
        String target = params.getString("target");
        int type = params.getInt("type", -1);
        Aggregation aggregation = requireNonNull(getAggregation(id));
        Gson gson = ScrapTool.getAggregationGson();
        JSONObject json = new JSONObject();
        List<AdjustmentItem> adjustments;
        switch (type) {
            case 0:
                adjustments = ScrapTool.adjust(aggregation, gson.fromJson(target, org.selmeza.kernel.movie.Movie.class));
                break;
            case 1:
                TvShowDetail detail = TvShowApi.getDetail(gson.fromJson(target, TvShow.class).getTmdbId());
                if (detail == null) {
                    return error();
                }
                adjustments = ScrapTool.adjust(aggregation, detail);
                json.put("tv", new JSONObject(gson.toJson(detail)));
                break;
            case 2:
                Series series = gson.fromJson(target, Series.class);
                MatchCandidate matcher = new MatchCandidate.TvdbSeriesCandidate(series);
                matcher.adjust(context, aggregation, 1);
                adjustments = matcher.getAdjustments();
                break;
            case 3:
                // A Douban result with subtype "tv" is loaded in full; when that returns null, a
                // Movie is built from the simple result with title, season name and season number
                // split from its title. The type then becomes 4, so save uses the Douban movie
                // saver.
                SimpleMovie movie = gson.fromJson(target, SimpleMovie.class);
                if ("tv".equals(movie.getSubtype())) {
                    Movie tvMovie = DoubanApi.getApi().getMovie(movie.getId());
                    if (tvMovie == null) {
                        tvMovie = new Movie(movie);
                        // title, season name and season number
                        Object[] season = DoubanUtils.parseSeasonTitle(movie.getTitle());
                        String title = (String) season[0];
                        String seasonName = (String) season[1];
                        int seasonNumber = (Integer) season[2];
                        tvMovie.setTitle(title);
                        tvMovie.setSeasonName(seasonName);
                        tvMovie.setCurrentSeason(seasonNumber);
                    }
                    adjustments = ScrapTool.adjust(aggregation, tvMovie);
                    json.put("tv", new JSONObject(gson.toJson(tvMovie)));
                    type = 4;
                } else {
                    adjustments = ScrapTool.adjust(aggregation, movie);
                }
                break;
            default:
                adjustments = new ArrayList<>();
                break;
        }
        json.put("type", type);
        // Adjustments are ordered by the names of their videos, compared with PinyinCompareTool.
        Collections.sort(adjustments, new Comparator<AdjustmentItem>() {
            @Override
            public int compare(AdjustmentItem left, AdjustmentItem right) {
                return PinyinCompareTool.compareCharSequence(left.getVideo().getName(), right.getVideo().getName());
            }
        });
        JSONArray array = new JSONArray();
        for (AdjustmentItem adjustment : adjustments) {
            array.put(new JSONObject(gson.toJson(adjustment)));
        }
        json.put("adjusts", array);
        return success(json.toString());
    }

    /**
     * Turns the client's edited adjustment list back into AdjustmentItems. Entries that are not
     * objects, lack videoId, or name a video outside the given map are skipped. operate defaults
     * to 0, seasonNumber and episodeNumber to -1.
     */
    private ArrayList<AdjustmentItem> parseAdjust(LongSparseArray<Aggregation> videos, String adjusts) throws JSONException {
        ArrayList<AdjustmentItem> list = new ArrayList<>();
        JSONArray array = new JSONArray(adjusts);
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                long videoId = item.optInt("videoId", -1);
                if (videoId != -1L) {
                    Aggregation aggregation = videos.get(videoId);
                    if (aggregation != null) {
                        AdjustmentItem adjustment = new AdjustmentItem(aggregation);
                        adjustment.setOperate(item.optInt("operate", 0));
                        adjustment.setSeasonNumber(item.optInt("seasonNumber", -1));
                        adjustment.setEpisodeNumber(item.optInt("episodeNumber", -1));
                        list.add(adjustment);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Applies a rematch. All video aggregations under the target are indexed by id, so parseAdjust
     * keeps only adjustments that refer to those videos. The type selects the saver matching
     * match's codes, and extra is read only for type 2 as the TVDB summary. An unknown type saves
     * nothing yet answers success.
     */
    private SelnoliaControlInfo save(UriParams params) throws Exception {
        int id = params.getInt("id");
        String target = params.getString("target");
        int type = params.getInt("type");
        String adjusts = params.getString("adjusts");
        String extra = params.getString("extra");
        Aggregation aggregation = requireNonNull(getAggregation(id));
        ArrayList<Aggregation> videoAggregations = ScrapTool.getVideoAggregations(aggregation);
        LongSparseArray<Aggregation> videos = new LongSparseArray<>();
        for (Aggregation video : videoAggregations) {
            videos.put(video.getId(), video);
        }
        Gson gson = new Gson();
        switch (type) {
            case 0:
                org.selmeza.kernel.movie.Movie tmdbMovie = gson.fromJson(target, org.selmeza.kernel.movie.Movie.class);
                new RematchPresenter(theater)
                        .adjust(aggregation, parseAdjust(videos, adjusts), new MatchSaver.ScrapMovieSaver(tmdbMovie));
                break;
            case 1:
                TvShowDetail detail = gson.fromJson(target, TvShowDetail.class);
                new RematchPresenter(theater)
                        .adjust(aggregation, parseAdjust(videos, adjusts), new MatchSaver.ShowSeasonSaver(context, detail));
                break;
            case 2:
                Series series = gson.fromJson(target, Series.class);
                Summary summary = gson.fromJson(extra, Summary.class);
                new RematchPresenter(theater)
                        .adjust(aggregation, parseAdjust(videos, adjusts), new MatchSaver.TvdbSeriesSaver(context, series, summary));
                break;
            case 3:
                SimpleMovie simpleMovie = gson.fromJson(target, SimpleMovie.class);
                new RematchPresenter(theater)
                        .adjust(aggregation, parseAdjust(videos, adjusts), new MatchSaver.SimpleMovieSaver(simpleMovie));
                break;
            case 4:
                Movie movie = gson.fromJson(target, Movie.class);
                new RematchPresenter(theater)
                        .adjust(aggregation, parseAdjust(videos, adjusts), new MatchSaver.DoubanMovieSaver(context, movie));
                break;
        }
        return success();
    }

    /**
     * Builds navigation filters for a library listing. Types 1 and 2 list movies or TV, type 10
     * unwatched items, and type 0 combines the optional filters; other types leave the filter list
     * empty. page and count default to 1 and 20 and are echoed in the reply.
     */
    private SelnoliaControlInfo filter(UriParams params) {
        int source = params.getInt("source", -1);
        int videoType = params.getInt("videoType", -1);
        int genre = params.getInt("genre", -1);
        int area = params.getInt("area", -1);
        String year = params.getString("year");
        int sortType = params.getInt("sort", 0);
        int type = params.getInt("type", 0);
        int index = params.getInt("page", 1);
        int count = params.getInt("count", 20);
        Map<NavigationInfo.Type, String> extra = new HashMap<>();
        List<NavigationInfo.Type> filters = new ArrayList<>();
        switch (type) {
            case 1:
                filters.add(NavigationInfo.Type.MOVIE);
                break;
            case 2:
                filters.add(NavigationInfo.Type.TV);
                break;
            case 0:
                // videoType codes 0 to 4 follow the order of the videoTypes names sent by
                // getFilters: 4K, 3D, Blu-ray, recently added, not watched.
                if (videoType > -1) {
                    switch (videoType) {
                        case 0:
                            filters.add(NavigationInfo.Type.VIDEO_4K);
                            break;
                        case 1:
                            filters.add(NavigationInfo.Type.VIDEO_3D);
                            break;

                        case 2:
                            filters.add(NavigationInfo.Type.BLU_RAY);
                            break;
                        case 3:
                            filters.add(NavigationInfo.Type.RECENTLY_ADDED);
                            break;
                        case 4:
                            filters.add(NavigationInfo.Type.NOT_WATCHED);
                            break;
                    }
                }
                // Source, genre and area also need a value, passed in extra under the same filter
                // type.
                if (source > -1) {
                    filters.add(NavigationInfo.Type.SOURCE);
                    extra.put(NavigationInfo.Type.SOURCE, String.valueOf(source));
                }
                if (genre > -1) {
                    filters.add(NavigationInfo.Type.GENRES);
                    extra.put(NavigationInfo.Type.GENRES, String.valueOf(genre));
                }
                if (area > -1) {
                    filters.add(NavigationInfo.Type.AREA);
                    extra.put(NavigationInfo.Type.AREA, String.valueOf(area));
                }
                // ALL is added when none of the filters above applied, before the year check, so a
                // year-only request carries both ALL and YEAR.
                if (filters.isEmpty()) {
                    filters.add(NavigationInfo.Type.ALL);
                }
                // year is a position in ScrapTool.createYearFilters, the same list getFilters
                // sends as years; position 2 selects the third entry. Out-of-range positions are
                // ignored, while non-numeric text throws and ends in the error reply.
                if (!TextUtils.isEmpty(year)) {
                    ArrayList<String> filterYear = ScrapTool.createYearFilters();
                    int yearPosition = Integer.parseInt(year);
                    if (yearPosition >= 0 && yearPosition <= filterYear.size() - 1) {
                        year = ScrapTool.createYearFilters().get(yearPosition);
                        filters.add(NavigationInfo.Type.YEAR);
                        extra.put(NavigationInfo.Type.YEAR, year);
                    }
                }
                break;
            case 10:
                filters.add(NavigationInfo.Type.NOT_WATCHED);
                break;
        }
        return getAggregations(VideoInfoInsertTool.getInstance().executeFetchData(filters, sortType, null, null, extra), index, count);
    }

    /**
     * Sends the choices for filter: sources as id and name pairs, the five video type names,
     * genres, areas in the configured language, year entries and five sort names. Each list is
     * stored as JSON text inside the object rather than as a nested array.
     */
    private SelnoliaControlInfo getFilters() {
        try {
            Gson gson = new Gson();
            JSONObject json = new JSONObject();
            List<SourceInfo> sources = theater.getDataPresenter().getExistSources();
            JSONArray array = new JSONArray();
            for (SourceInfo source : sources) {
                JSONObject p = new JSONObject();
                p.put("id", source.getId());
                p.put("name", source.getName());
                array.put(p);
            }
            json.put("sources", array.toString());
            String[] types = new String[]{
                    context.getString(R.string.video_type_4k),
                    context.getString(R.string.video_type_3d),
                    context.getString(R.string.video_type_blu_ray),
                    context.getString(R.string.video_type_recently_added),
                    context.getString(R.string.video_type_not_seen)
            };
            json.put("videoTypes", gson.toJson(types));
            json.put("genres", gson.toJson(ScrapTool.getGenres()));
            json.put("areas", gson.toJson(ScrapTool.getAppAreas(context, theater.getConfig().getLanguage())));
            json.put("years", gson.toJson(ScrapTool.createYearFilters()));
            types = new String[]{
                    context.getString(R.string.sort_title),
                    context.getString(R.string.sort_rate),
                    context.getString(R.string.sort_added_date),
                    context.getString(R.string.sort_year),
                    context.getString(R.string.sort_file_time)
            };
            json.put("sorts", gson.toJson(types));
            SelnoliaControlInfo info = new SelnoliaControlInfo(0);
            info.mJson = json.toString();
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error();
    }

    /**
     * Lists one navigation type. ScrapTool.getTypeFromServer maps the numeric type, extra holds an
     * empty value for that type, and page and pagesize, 1 and 20 by default, are passed to the
     * fetch and echoed in the reply.
     */
    private SelnoliaControlInfo getVideoList(UriParams params) {
        int type = params.getInt("type", 0);
        int index = params.getInt("page", 1);
        int count = params.getInt("pagesize", 20);
        NavigationInfo.Type navigationType = ScrapTool.getTypeFromServer(type);
        Map<NavigationInfo.Type, String> extra = new HashMap<>();
        extra.put(navigationType, "");
        return getAggregations(VideoInfoInsertTool.getInstance().executeFetchData(Collections.singletonList(navigationType),
                0, index, count, extra), index, count);
    }

    /**
     * Plays a video by its VideoInfo id, wrapped in a new Aggregation; type 1 asks PlayTool to
     * make a list. When the config of HomeTheater's theater displays posters of unconnected
     * devices, the video must also be valid or the reply is error; otherwise it is played without
     * that check.
     */
    private SelnoliaControlInfo playVideo(UriParams params) throws Exception {
        int id = params.getInt("id");
        int type = params.getInt("type", 0);
        boolean isMakeList = type == 1;
        VideoInfo videoInfo = DatabaseManager.getSession().getVideoInfoDao().load((long) id);
        requireNonNull(videoInfo);
        Aggregation aggregation = new Aggregation();
        aggregation.setAggregation(videoInfo);
        if (HomeTheater.getTheater().getConfig().isDisplayPosterUnconnectedDevices()) {
            if (theater.getDataPresenter().isValidVideo(videoInfo.getId())) {
                PlayTool.play(context, aggregation, isMakeList);
                return success();
            }
            return error();
        } else {
            PlayTool.play(context, aggregation, isMakeList);
            return success();
        }
    }

    /**
     * The id arrives as text and is parsed with Integer.valueOf; null or non-numeric ids are
     * caught in getDetail(String) and answer error.
     */
    private SelnoliaControlInfo getDetail(UriParams params) {
        return getDetail(params.getString("id"));
    }

    /**
     * Detail variant with the season rules of detail, except that people are loaded only for
     * whichever of season or show supplies them. displayCountry is added only when there are
     * countries; it is built from the first code alone in the configured language, with no
     * fallback to the raw code, and no language fields are sent.
     */
    private SelnoliaControlInfo getDetail(String aggregationId) {
        try {
            Aggregation aggregation = getAggregation(Integer.valueOf(aggregationId));
            if (aggregation != null) {
                JSONObject json = JsonTool.parseAggregation(aggregation, true, true);
                if (json != null) {
                    String countries = null;
                    if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
                        Aggregation parent = theater.getDataPresenter().obtainAggregation(aggregation.getParentId());
                        SeasonInfo p1 = aggregation.getAggregation();
                        if (!TextUtils.isEmpty(p1.getDirectors()) || !TextUtils.isEmpty(p1.getActors())) {
                            aggPresenter.loadDirectorsAndActors(aggregation, true);
                            json.put("directors", JsonTool.parseDirectors(aggregation));
                            json.put("actors", JsonTool.parseActors(aggregation));
                        } else {
                            aggPresenter.loadDirectorsAndActors(parent, true);
                            json.put("directors", JsonTool.parseDirectors(parent));
                            json.put("actors", JsonTool.parseActors(parent));
                        }
                        json.put("genres", JsonTool.parseGenres(parent));
                        json.put("tv", JsonTool.parseAggregationInfo(parent));
                        TvShowInfo tvShowInfo = parent.getAggregation();
                        countries = tvShowInfo.getOriginCountries();
                    } else {
                        aggPresenter.loadDirectorsAndActors(aggregation, true);
                        json.put("directors", JsonTool.parseDirectors(aggregation));
                        json.put("actors", JsonTool.parseActors(aggregation));
                        json.put("genres", JsonTool.parseGenres(aggregation));
                        MovieInfo movieInfo = aggregation.getAggregation();
                        countries = movieInfo.getProductionCountries();
                    }
                    if (!TextUtils.isEmpty(countries)) {
                        String[] array = countries.split(",");
                        Locale locale = Locale.forLanguageTag(TheaterConfig.getInstance().getLanguage());
                        String key = String.format("%s-%s", locale.getLanguage(), array[0]);
                        json.put("displayCountry", Locale.forLanguageTag(key).getDisplayCountry(locale));
                    }
                    return success(json.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error();
    }

    /**
     * Recommendations come as one page: page 1 with pagesize equal to the number of items.
     */
    private SelnoliaControlInfo getRecommends() {
        List<MainVideoInfo> infos = VideoInfoInsertTool.getInstance().getRecommend();
        return getAggregations(infos, 1, infos.size());
    }

    /**
     * Convenience form that always starts from a new object.
     */
    private JSONObject getAggregation(Aggregation aggregation) {
        return getAggregation(aggregation, null);
    }

    /**
     * Writes the list fields of an aggregation into json, creating it when null; getCollection
     * passes its reply object so the fields land at its top level. A video aggregation also gets a
     * videoinfo object. An exception stops the filling but json is still returned.
     */
    private JSONObject getAggregation(Aggregation aggregation, JSONObject json) {
        try {
            if (json == null) {
                json = new JSONObject();
            }
            json.put("id", aggregation.getId());
            json.put("parentId", aggregation.getParentId());
            json.put("collectionId", aggregation.getCollectionId());
            json.put("aggregationId", aggregation.getAggregationId());
            json.put("type", aggregation.getType());
            json.put("favor", aggregation.isFavor());
            json.put("lock", aggregation.isLock());
            json.put("voteAverage", aggregation.getWeightedVote());
            json.put("name", getStr(aggregation.getName()));
            json.put("isBluRay", aggregation.isBluRay());
            json.put("is3d", aggregation.is3d());
            json.put("is4k", aggregation.is4k());
            json.put("year", aggregation.getYear());
            if (aggregation.getType() == Aggregation.TYPE_VIDEO) {
                videoInfoToJson(aggregation, json, aggregation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * List form for MainVideoInfo entries. id comes from getAggregationId while aggregationId
     * comes from getIAggregationId. year is the release date formatted as "yyyy"; if formatting
     * throws, the remaining fields and videoinfo are skipped and the partial object is returned.
     */
    private JSONObject getAggregation(MainVideoInfo mainVideoInfo, JSONObject json) {
        try {
            if (json == null) {
                json = new JSONObject();
            }
            json.put("id", mainVideoInfo.getAggregationId());
            json.put("parentId", mainVideoInfo.getParentId());
            json.put("collectionId", mainVideoInfo.getCollectionId());
            json.put("aggregationId", mainVideoInfo.getIAggregationId());
            json.put("type", mainVideoInfo.getType());
            json.put("favor", mainVideoInfo.getFavor());
            json.put("lock", mainVideoInfo.isLock());
            json.put("voteAverage", mainVideoInfo.getVideoScore());
            json.put("name", getStr(mainVideoInfo.getTitle()));
            json.put("isBluRay", mainVideoInfo.getIsBluRay());
            json.put("is3d", mainVideoInfo.getIs3d());
            json.put("is4k", mainVideoInfo.getIs4k());
            json.put("year", new SimpleDateFormat("yyyy", Locale.getDefault()).format(mainVideoInfo.getReleaseDate()));
            if (mainVideoInfo.getType() == 0) {
                videoInfoToJson(mainVideoInfo, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns one aggregation with optional parts named in "appends", separated by spaces: "people
     * genres" adds directors, actors and genres. "aggregation" and "aggregations" become the two
     * flags of parseAggregation, and "path" adds a playback path for valid video aggregations
     * only. Unknown names are ignored.
     */
    private SelnoliaControlInfo getAggregation(UriParams params) throws Exception {
        int id = params.getInt("id");
        String append = params.getString("appends");
        Aggregation aggregation = getAggregation(id);
        requireNonNull(aggregation);
        boolean isAggregation = false;
        boolean isAggregations = false;
        boolean isGenres = false;
        boolean isPath = false;
        boolean isPeople = false;
        if (!TextUtils.isEmpty(append)) {
            String[] array = append.split(" ");
            for (String aggregationName : array) {
                switch (aggregationName) {
                    case "aggregation":
                        isAggregation = true;
                        break;
                    case "aggregations":
                        isAggregations = true;
                        break;
                    case "people":
                        isPeople = true;
                        break;
                    case "path":
                        isPath = true;
                        break;
                    case "genres":
                        isGenres = true;
                        break;
                }
            }
        }
        JSONObject json = requireNonNull(JsonTool.parseAggregation(aggregation, isAggregation, isAggregations));
        if (isPeople) {
            aggPresenter.loadDirectorsAndActors(aggregation, true);
            json.put("directors", JsonTool.parseDirectors(aggregation));
            json.put("actors", JsonTool.parseActors(aggregation));
        }
        if (isGenres) {
            json.put("genres", JsonTool.parseGenres(aggregation));
        }
        if (isPath) {
            if (aggregation.getType() == Aggregation.TYPE_VIDEO) {
                VideoInfo videoInfo = aggregation.getAggregation();
                if (theater.getDataPresenter().isValidVideo(videoInfo.getId()))
                    json.put("path", pathTool.getVideoPath(videoInfo));
            }
        }
        return success(json.toString());
    }

    /**
     * Wraps list entries in the paged reply shape: status 200, page and pagesize as given, size as
     * the number of entries, and data as their JSON. A null list gives size 0 and empty data.
     * Nothing is sliced here; the caller decides which entries are passed.
     */
    private SelnoliaControlInfo getAggregations(List<MainVideoInfo> mainVideoInfos, int index, int size) {
        SelnoliaControlInfo info = new SelnoliaControlInfo(0);
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            json.put("status", 200);
            json.put("page", index);
            json.put("pagesize", size);
            if (mainVideoInfos == null) {
                json.put("size", 0);
            } else {
                int count = mainVideoInfos.size();
                json.put("size", count);
                for (int i = 0; i < count; i++) {
                    JSONObject p = getAggregation(mainVideoInfos.get(i), null);
                    if (p != null) {
                        array.put(p);
                    }
                }
            }
            json.put("data", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.mJson = json.toString();
        return info;
    }

    /**
     * Orders a collection's members: movies by year ascending, then seasons, then everything else
     * by year. Seasons of one show follow season number, so seasons 2 and 1 come out 1, 2; seasons
     * of different shows compare by name with PinyinCompareTool.
     */
    private ArrayList<Aggregation> sort(Aggregation aggregation) {
        ArrayList<Aggregation> aggregations = aggregation.getAggregations();
        List<Aggregation> movies = new ArrayList<>();
        List<Aggregation> seasons = new ArrayList<>();
        List<Aggregation> others = new ArrayList<>();
        for (Aggregation p : aggregations) {
            if (p.getType() == Aggregation.TYPE_MOVIE) {
                movies.add(p);
            } else if (p.getType() == Aggregation.TYPE_TV_SEASON) {
                seasons.add(p);
            } else {
                others.add(p);
            }
        }
        Collections.sort(movies, new Comparator<Aggregation>() {
            @Override
            public int compare(Aggregation left, Aggregation right) {
                return left.getYear() - right.getYear();
            }
        });
        Collections.sort(seasons, new Comparator<Aggregation>() {
            @Override
            public int compare(Aggregation left, Aggregation right) {
                SeasonInfo leftInfo = left.getAggregation();
                SeasonInfo rightInfo = right.getAggregation();
                if (leftInfo.getTvId() == rightInfo.getTvId()) {
                    return leftInfo.getSeasonNumber() - rightInfo.getSeasonNumber();
                } else {
                    return PinyinCompareTool.compareCharSequence(left.getName(), right.getName());
                }
            }
        });
        Collections.sort(others, new Comparator<Aggregation>() {
            @Override
            public int compare(Aggregation left, Aggregation right) {
                return left.getYear() - right.getYear();
            }
        });
        ArrayList<Aggregation> list = new ArrayList<>();
        list.addAll(movies);
        list.addAll(seasons);
        list.addAll(others);
        return list;
    }

    /**
     * Plain success: code 200 with "success" from CallbackJson.
     */
    private SelnoliaControlInfo success() {
        SelnoliaControlInfo info = new SelnoliaControlInfo(0);
        info.mJson = CallbackJson.getCallBackJson(200, "success");
        return info;
    }

    /**
     * Error with a caller-chosen status and message, written as status and msg.
     */
    private SelnoliaControlInfo error(int status, String msg) {
        SelnoliaControlInfo info = new SelnoliaControlInfo(0);
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("msg", msg);
            info.mJson = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Sends the given JSON text unchanged as a type 0 reply.
     */
    private SelnoliaControlInfo success(String json) {
        SelnoliaControlInfo info = new SelnoliaControlInfo(0);
        info.mJson = json;
        return info;
    }

    /**
     * Result reply with code, msg and data, where data is Gson text stored as a string value.
     */
    private SelnoliaControlInfo success(int id, String msg, Object data) {
        SelnoliaControlInfo info = new SelnoliaControlInfo(0);
        try {
            JSONObject json = new JSONObject();
            json.put("code", id);
            json.put("msg", msg);
            json.put("data", new Gson().toJson(data));
            info.mJson = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Generic failure used by most handlers; it carries code 804 through error(String).
     */
    private SelnoliaControlInfo error() {
        return error("Error!!!");
    }

    /**
     * Type 1 reply that serves the file at path instead of JSON.
     */
    private SelnoliaControlInfo image(String path) {
        SelnoliaControlInfo info = new SelnoliaControlInfo();
        info.mType = 1;
        info.mFilePath = path;
        return info;
    }

    /**
     * Error envelope from CallbackJson with code 804 and the given message.
     */
    private SelnoliaControlInfo error(String msg) {
        SelnoliaControlInfo info = new SelnoliaControlInfo(0);
        info.mJson = CallbackJson.getCallBackJson(804, msg);
        return info;
    }

    /**
     * All id lookups go through the data presenter's fetchAggregation; int ids from the parameters
     * widen to long.
     */
    private Aggregation getAggregation(long id) {
        return theater.getDataPresenter().fetchAggregation(id);
    }

    /**
     * Maps null to an empty string so names and uris are always written as strings.
     */
    private String getStr(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    /**
     * Throws a plain Exception on null so a handler stops at the first missing record;
     * serviceHandle or the handler's own catch then sends the error reply.
     */
    private <T> T requireNonNull(T t) throws Exception {
        if (t == null) throw new Exception();
        return t;
    }

    /**
     * Returns the sizes as JSON array text; a null or empty list yields ["original"], so clients
     * always get at least one size.
     */
    private String imageSizesToString(String[] sizes) {
        JSONArray array = new JSONArray();
        if (!Toolc.isEmpty(sizes)) {
            for (String size : sizes) {
                array.put(size);
            }
        } else {
            array.put("original");
        }
        return array.toString();
    }

    /**
     * Shows the first country code of a comma list in the configured language: with language
     * "en-US" and value "US,GB" the tag "en-US" gives "United States". A first entry that is not
     * two or three letters, or that produces no name, is returned as it is; empty input returns an
     * empty string.
     */
    private String toDisplayCountry(String value) {
        if (TextUtils.isEmpty(value)) return "";
        String[] array = value.split(",");
        value = array[0];
        if (value.matches("[a-zA-Z]{2,3}")) {
            Locale locale = Locale.forLanguageTag(TheaterConfig.getInstance().getLanguage());
            String key = String.format("%s-%s", locale.getLanguage(), value);
            String display = Locale.forLanguageTag(key).getDisplayCountry(locale);
            if (!TextUtils.isEmpty(display)) {
                return display;
            }
        }
        return value;
    }

    /**
     * Works like toDisplayCountry for languages: "ja" in an English configuration gives
     * "Japanese". Only the first entry is used, and a value that is not two or three letters is
     * returned unchanged.
     */
    private String toDisplayLanguage(String value) {
        if (TextUtils.isEmpty(value)) return "";
        String[] array = value.split(",");
        value = array[0];
        if (value.matches("[a-zA-Z]{2,3}")) {
            Locale locale = Locale.forLanguageTag(TheaterConfig.getInstance().getLanguage());
            String display = Locale.forLanguageTag(value).getDisplayLanguage(locale);
            if (!TextUtils.isEmpty(display)) {
                return display;
            }
        }
        return value;
    }
}
