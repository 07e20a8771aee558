package com.selnolia.poster.scrap.server;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.selnolia.control.center.tool.SelnoliaControlInfo;
import com.selnolia.poster.scrap.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.app.ConfigPresenter;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.bean.PadCustomCategory;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.db.PadCustomCategoryDao;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.AggregationComparator;
import com.selnolia.poster.scrap.tool.ScrapTool;

import app.database.DatabaseManager;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import dao.EntityDao;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.garrotec.tool.compare.PinyinCompareTool;
import org.garrotec.tool.match.MatchOptional;
import org.garrotec.tool.net.UriParams;
import org.garrotec.tool.others.SelnoliaToast;
import org.dormebex.bean.AddHistoryBean;
import org.dormebex.bean.PlaybackBean;
import org.dormebex.bean.TraktMediaBean;

import callback.CallbackJson;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;

import app.trakt.TraktApi;

// Answers service requests: it reads and writes settings, poster and widget layout, sorts and
// formats aggregations, syncs Trakt playback and builds JSON replies.
public class TheaterServer {
    private OldServer oldServer = null;
    private Object LOCK = new Object();
    private Theater theater;
    private Context context;

    /**
     * Paths starting with "v2/" go to handleV2 with the prefix removed, so "v2/foo" becomes "foo".
     * Anything else goes to OldServer, which is created on first use.
     */
    public SelnoliaControlInfo serviceHandle(String url) throws RemoteException {
        if (url.startsWith("v2/")){
            return handleV2(url.substring(3));
        }
        if (oldServer == null){
            oldServer = new OldServer(context,theater);
        }
        return oldServer.serviceHandle(url);
    }

    private SelnoliaControlInfo getAggregations(List<MainVideoInfo> aggregations,int sortType,int start,int count) throws JSONException {
        Log.i("zzz", "getAggregations: page:"+sortType+",count:"+count+",aggregations size:"+aggregations.size());
        JSONArray array = new JSONArray();
        for (MainVideoInfo aggregation : aggregations) {
            array.put(getAggregation(aggregation, true));
        }
        int total = 0;
        int rStart = sortType * count;
        // sortType is used here as a 1-based page number. A full page reports one more than the
        // items up to its end, so another page is expected. A short page reports the exact total.
        // With count 20, a full page 2 gives 41 and a page 2 holding 7 items gives 27.
        total = aggregations.size() >= count ? rStart + 1 : rStart - count + aggregations.size();
        JSONObject object = new JSONObject();
        object.put("start", start);
        object.put("count", count);
        object.put("total", total);
        object.put("array", array);
        return success(object.toString());
    }

    private SelnoliaControlInfo showWatched(String json) {
        UriParams uri = new UriParams(json);
        boolean show = uri.getBoolean("show");
        AggregationPresenter presenter = new AggregationPresenter(theater);
        presenter.showWatched(show);
        return success();
    }

    private SelnoliaControlInfo showPosterTitle(String json) {
        UriParams uri = new UriParams(json);
        boolean show = uri.getBoolean("show");
        AggregationPresenter presenter = new AggregationPresenter(theater);
        presenter.showTitle(show);
        return success();
    }

    private SelnoliaControlInfo showPosterLabel(String json) {
        UriParams uri = new UriParams(json);
        boolean show = uri.getBoolean("show");
        AggregationPresenter presenter = new AggregationPresenter(theater);
        presenter.showLabel(show);
        return success();
    }

    private SelnoliaControlInfo setProtection(String json) {
        UriParams uri = new UriParams(json);
        boolean enable = uri.getBoolean("enable", false);
        AggregationPresenter presenter = new AggregationPresenter(theater);
        presenter.setProtection(enable);
        // The setting is applied through the presenter and also saved in the app config.
        theater.getAppConfig().edit()
                .setProtection(enable)
                .apply();
        return success();
    }

    private SelnoliaControlInfo setPosterSize(String json) {
        UriParams uri = new UriParams(json);
        int posterSize = uri.getInt("size");
        AggregationPresenter presenter = new AggregationPresenter(theater);
        presenter.setPosterSize(posterSize);
        return success();
    }

    private SelnoliaControlInfo setSourceBlacklist(String json) {
        try {
            UriParams uri = new UriParams(json);
            int id = uri.getInt("id");
            String blacklist = uri.getString("blacklist");
            SourceInfo source = requireNonNull(theater.getDataPresenter().getSource(id));
            source.setBlacklist(blacklist);
            // Reached only when the source exists; the blacklist string is stored as given.
            DatabaseManager.getSession().getSourceInfoDao().update(source);
            return success();
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    private SelnoliaControlInfo setDynamicBackground(String json) {
        UriParams uri = new UriParams(json);
        boolean enable = uri.getBoolean("enable");
        int shade = uri.getInt("shade");
        int vacuity = uri.getInt("vacuity");
        ConfigPresenter configPresenter = new ConfigPresenter(theater);
        configPresenter.setDynamicBackground(enable, shade, vacuity);
        return success();
    }

    private SelnoliaControlInfo setCustomWallpaper(String json) {
        UriParams uri = new UriParams(json);
        String url = uri.getString("url");
        // A missing url and a failed set both answer error().
        if (url != null) {
            ConfigPresenter configPresenter = new ConfigPresenter(theater);
            boolean setResult = configPresenter.setCustomWallpaper(context, url);
            if (setResult) return success();
        }
        return error();
    }

    private SelnoliaControlInfo setConfig(String json) {
        try {
            UriParams uri = new UriParams(json);
            TheaterConfig config = theater.getConfig();
            String name = uri.getString("name");
            // A missing name makes the String switch throw NullPointerException, and the catch
            // below turns that into error().
            switch (name) {
                case "scrapSource":
                    int scrapSource = uri.getInt("value");
                    // The TV source is the movie source plus 10
                    switch (scrapSource) {
                        case 0:
                            config.setMovieScrapSource(0);
                            config.setTvScrapSource(10);
                            break;
                        case 1:
                            config.setMovieScrapSource(1);
                            config.setTvScrapSource(11);
                            break;
                        case 2:
                            config.setMovieScrapSource(2);
                            config.setTvScrapSource(12);
                            break;
                    }
                    // Values other than 0, 1 and 2 change nothing and still return success.
                    break;
                case "scrapSourceMovie":
                    config.setMovieScrapSource(uri.getInt("value"));
                    break;
                case "scrapSourceTv":
                    config.setTvScrapSource(uri.getInt("value"));
                    break;
                case "posterLoadMode":
                    config.setPosterLoadMode(uri.getInt("value"));
                    break;
                case "nfoMode":
                    config.setNfoMode(uri.getInt("value"));
                    break;
                case "autoUpdate":
                    config.setAutoUpdate(uri.getBoolean("value"));
                    break;
                case "localImageSupport":
                    config.setLocalImageSupport(uri.getBoolean("value"));
                    break;
                case "autoScan":
                    config.setAutoScanStorage(uri.getBoolean("value"));
                    break;
                case "displayRating":
                    config.setDisplayRating(uri.getInt("value"));
                    break;
                case "sortFilter":
                    config.setSortFilter(uri.getBoolean("value"));
                    break;
                // Unknown setting names are rejected.
                default:
                    return error();
            }
            return success();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error();
    }

    private SelnoliaControlInfo setPosterDirectory(String json) {
        try {
            UriParams uri = new UriParams(json);
            String url = uri.getString("url");
            // Errors: 1014 when url is missing, 1015 when it does not resolve, 1016 when the
            // directory is not writable.
            if (url != null) {
                FileIdentifier fileIdentifier = BrowseUtils.urlToIdentifier(url);
                IdentifyResult result = BrowseUtils.identify(context, fileIdentifier);
                // Result 0 means the URL resolved to a path; only a writable directory is stored
                // in the config.
                if (result.getResult() == 0) {
                    String path = result.getPath();
                    if (ScrapTool.checkWrite(context, fileIdentifier, path)) {
                        TheaterConfig config = theater.getConfig();
                        config.setPosterDirectoryUrl(url);
                        return success();
                    } else {
                        return error(1016, "The selected poster directory does not have write permission ! url=" + url);
                    }
                } else {
                    return error(1015, "Unable to find poster directory ! url=" + url);
                }
            }
            return error(1014, "Parameter 'url' cannot be empty!");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return error();
    }

    private SelnoliaControlInfo setWidgetDisplay(String json) {
        // Both the class monitor and LOCK are held, so this read-modify-write of indices is
        // serialized against any other code taking either lock.
        synchronized (TheaterServer.class) {
            synchronized (LOCK) {
                CustomCategory customCategory = null;
                try {
                    UriParams uri = new UriParams(json);
                    int type = uri.getInt("type", 0);
                    int id = uri.getInt("widgetId", -1);

                    List<CustomCategory> customCategories = getCustomCategories();
                    for (CustomCategory category : customCategories) {
                        if (category.getType() == type && category.getId().longValue() == id) {
                            customCategory = category;
                            break;
                        }
                    }
                    // Only a custom category whose type and id both match can be toggled; widgetId
                    // defaults to -1.
                    if (customCategory == null) return error(400, "no widget find");

                    EntityDao dao = DatabaseManager.getSession().getPadCustomCategoryDao();
                    PadCustomCategory data = (PadCustomCategory) dao.queryBuilder().where(PadCustomCategoryDao.Properties.WidgetId.eq(id)).unique();
                    // Each call toggles the widget: a row found in the pad table is removed, and a
                    // row not found is appended.
                    if (data != null) {
                        // Already displayed: remove it and renumber the remaining widgets
                        dao.delete(data);
                        List<PadCustomCategory> widgets = dao.loadAll();
                        Collections.sort(widgets, new Comparator<PadCustomCategory>() {
                            @Override
                            public int compare(PadCustomCategory o1, PadCustomCategory o2) {
                                return o1.getIndex() - o2.getIndex();
                            }
                        });
                        // Rewrite indices as 0..n-1 so no gap is left where the removed widget
                        // was; setWidgetIndex relies on this.
                        for (int i = 0; i < widgets.size(); i++) {
                            PadCustomCategory category = widgets.get(i);
                            category.setIndex(i);
                        }
                        dao.updateInTx(widgets);
                    } else {
                        PadCustomCategory category = new PadCustomCategory();
                        category.setName(customCategory.getName());
                        category.setType(customCategory.getType());
                        List<PadCustomCategory> widgets = dao.loadAll();
                        // Appending at the current count keeps the indices contiguous.
                        category.setIndex(widgets.size());
                        category.setWidgetId(customCategory.getId());
                        dao.insertOrReplace(category);
                    }
                    return success();
                } catch (Exception e) {
                    e.printStackTrace();
                    return error();
                }
            }
        }
    }

    private SelnoliaControlInfo setWidgetIndex(String json) {
        UriParams uri = new UriParams(json);
        long id = uri.getLong("id", -1);
        int index = uri.getInt("index", 0);
        EntityDao dao = DatabaseManager.getSession().getPadCustomCategoryDao();
        PadCustomCategory data = (PadCustomCategory) dao.load(id);
        if (data != null) {
            List<PadCustomCategory> widgets = dao.loadAll();
            Collections.sort(widgets, new Comparator<PadCustomCategory>() {
                @Override
                public int compare(PadCustomCategory o1, PadCustomCategory o2) {
                    return o1.getIndex() - o2.getIndex();
                }
            });
            // setWidgetDisplay keeps indices as 0..n-1 with no gaps. So after sorting, each
            // widget's stored index equals its list position, and the entry removed here is data's
            // own row.
            widgets.remove(data.getIndex());
            // An index above the remaining list size makes add throw IndexOutOfBoundsException,
            // and nothing here catches it. Data goes in at the requested position, and the loop
            // below rewrites every index.
            widgets.add(index, data);
            for (int i = 0; i < widgets.size(); i++) {
                PadCustomCategory category = widgets.get(i);
                category.setIndex(i);
            }
            dao.updateInTx(widgets);
            return success();
        }
        return error(400, "no widget find");
    }

    /**
     * Returns the children of parent as type 1 entries, then type 4 entries, then the rest, with
     * each group sorted separately.
     */
    private ArrayList<Aggregation> sort(Aggregation parent) {
        ArrayList<Aggregation> aggregations = parent.getAggregations();
        ArrayList<Aggregation> years = new ArrayList<>();
        ArrayList<Aggregation> seasons = new ArrayList<>();
        ArrayList<Aggregation> others = new ArrayList<>();
        for (Aggregation child : aggregations) {
            if (child.getType() == 1) {
                years.add(child);
            } else if (child.getType() == 4) {
                seasons.add(child);
            } else {
                others.add(child);
            }
        }
        Collections.sort(years, AggregationComparator.YEAR_COMPARATOR);
        Collections.sort(seasons, new Comparator<Aggregation>() {
            @Override
            public int compare(Aggregation o1, Aggregation o2) {
                // Type 4 entries are assumed to hold a SeasonInfo; any other payload makes this
                // cast throw ClassCastException.
                SeasonInfo season1 = (SeasonInfo) o1.getAggregation();
                SeasonInfo season2 = (SeasonInfo) o2.getAggregation();
                // Seasons of the same series are ordered by season number. Seasons of different
                // series fall back to a pinyin-aware name comparison.
                if (season1.getTvId() == season2.getTvId()) {
                    return season1.getSeasonNumber() - season2.getSeasonNumber();
                } else {
                    return PinyinCompareTool.compareCharSequence(o1.getName(), o2.getName());
                }
            }
        });
        Collections.sort(others, AggregationComparator.NAME_COMPARATOR);

        ArrayList<Aggregation> result = new ArrayList<>();
        result.addAll(years);
        result.addAll(seasons);
        result.addAll(others);
        return result;
    }

    /**
     * Reports playback to Trakt. Progress is compared against 98, so it is treated as a
     * percentage. Above 98 a history entry is added; otherwise state 0 starts a scrobble and any
     * other state pauses one.
     */
    private SelnoliaControlInfo syncTraktPlayState(String json) throws Exception {
        UriParams uri = new UriParams(json);
        int state = uri.getInt("type", 0);
        float progress = uri.getFloat("progress", 0.0F);
        String url = URLDecoder.decode(uri.getString("path"), "utf-8");
        FileIdentifier fileIdentifier = BrowseUtils.urlToIdentifier(url);
        IdentifyResult result = BrowseUtils.identify(context, fileIdentifier);
        // When the URL cannot be identified, the decoded URL itself is used to look up the video.
        String path = result.getResult() == 0 ? result.getPath() : url;
        TraktApi api = TraktApi.getApi();
        Aggregation video = ScrapTool.findVideoAggregation(context, path);
        // With no parent aggregation nothing is sent to Trakt, yet success is still returned.
        Aggregation parent = DatabaseManager.getSession().getAggregationDao().load(video.getParentId());
        PlaybackBean playback = new PlaybackBean();
        if (parent != null) {
            int type = parent.getType();
            AddHistoryBean history = null;
            if (type == 1) {
                Aggregation movie = new Aggregation(parent);
                // The movie is reported only when the copied aggregation carries no payload; its
                // MovieInfo is then read from the database.
                if (movie.getAggregation() == null) {
                    MovieInfo movieInfo = DatabaseManager.getSession().getMovieInfoDao().load(parent.getAggregationId());
                    // Nearly finished playback counts as watched
                    if (progress > 98.0F) {
                        history = new AddHistoryBean();
                        List<AddHistoryBean.MoviesBean> movies = new ArrayList<>();
                        AddHistoryBean.MoviesBean movieBean = new AddHistoryBean.MoviesBean();
                        // Movies pass -1 as the first id, while episodes pass the series' tvId
                        // narrowed to int.
                        movieBean.setIds(new TraktMediaBean.IdsBean(-1, movieInfo.getImdbId(), movieInfo.getTmdbId()));
                        movieBean.setTitle(movieInfo.getTitle());
                        movieBean.setYear(movie.getYear());
                        movies.add(movieBean);
                        history.setMovies(movies);
                    } else {
                        PlaybackBean.PlaybackMovieBean movieBean = new PlaybackBean.PlaybackMovieBean();
                        movieBean.setMovie(new TraktMediaBean.MovieBean(movieInfo.getTitle(), movie.getYear(),
                                new TraktMediaBean.IdsBean(-1, movieInfo.getImdbId(), movieInfo.getTmdbId())));
                        movieBean.setProgress(progress);
                        playback.setPlaybackMovieBean(movieBean);
                    }
                }
            } else if (parent.getType() == 5) {
                try {
                    Aggregation episode = new Aggregation(parent);
                    EpisodeInfo episodeInfo;
                    if (episode.getAggregation() == null) {
                        episodeInfo = DatabaseManager.getSession().getEpisodeInfoDao().load(parent.getAggregationId());
                        episode.setAggregation(episodeInfo);
                    } else {
                        episodeInfo = null;
                    }
                    if (episodeInfo != null) {
                        if (progress > 98.0F) {
                            history = new AddHistoryBean();
                            List<AddHistoryBean.EpisodesBean> episodes = new ArrayList<>();
                            AddHistoryBean.EpisodesBean episodeBean = new AddHistoryBean.EpisodesBean();
                            episodeBean.setIds(new TraktMediaBean.IdsBean((int) episodeInfo.getTvId(), episodeInfo.getImdb(),
                                    episodeInfo.getTmdbId()));
                            episodes.add(episodeBean);
                            history.setEpisodes(episodes);
                        } else {
                            PlaybackBean.PlaybackEpisodeBean episodeBean = new PlaybackBean.PlaybackEpisodeBean();
                            episodeBean.setProgress(progress);
                            TraktMediaBean.EpisodeBean episodeMedia = new TraktMediaBean.EpisodeBean();
                            episodeMedia.setNumber(episodeInfo.getEpisodeNumber());
                            episodeMedia.setSeason(episodeInfo.getSeasonNumber());
                            episodeMedia.setIds(new TraktMediaBean.IdsBean((int) episodeInfo.getTvId(), episodeInfo.getImdb(),
                                    episodeInfo.getTmdbId()));
                            episodeBean.setEpisode(episodeMedia);
                            playback.setPlaybackEpisodeBean(episodeBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Whenever neither branch filled it, the playback bean is sent empty. This happens for
            // parent types other than 1 or 5, an episode whose info is not loaded, or an exception
            // in the episode branch.
            if (history != null) {
                api.addToHistory(history);
            } else if (state == 0) {
                api.scrobbleStart(playback);
            } else {
                api.scrobblePause(playback);
            }
        }
        return success();
    }

    private SelnoliaControlInfo success() {
        SelnoliaControlInfo info = new SelnoliaControlInfo(0);
        info.mJson = CallbackJson.getCallBackJson(200, "success");
        return info;
    }

    private SelnoliaControlInfo success(String json) {
        SelnoliaControlInfo info = new SelnoliaControlInfo(0);
        info.mJson = json;
        return info;
    }

    private SelnoliaControlInfo success(int code, String msg, Object data) {
        SelnoliaControlInfo info = new SelnoliaControlInfo(0);
        try {
            JSONObject object = new JSONObject();
            object.put("code", code);
            object.put("msg", msg);
            // data is stored as a JSON string, not a nested object, so clients must parse it a
            // second time.
            String json = new Gson().toJson(data);
            object.put("data", json);
            info.mJson = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building the reply fails, mJson is left unset.
        return info;
    }

    private SelnoliaControlInfo error(int code, String msg) {
        SelnoliaControlInfo info = new SelnoliaControlInfo(0);
        JSONObject object = new JSONObject();
        try {
            // Error replies carry the code under "status", whereas success(int, String, Object)
            // uses "code".
            object.put("status", code);
            object.put("msg", msg);
            info.mJson = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    private void videoInfoToJson(MainVideoInfo bean, JSONObject json) {
        try {
            if (bean.getType() == 0) {
                VideoInfo data = DatabaseManager.getSession().getVideoInfoDao().load(bean.getIAggregationId());
                if (data != null) {
                    JSONObject object = new JSONObject();
                    object.put("id", data.getId());
                    object.put("name", getStr(getCharSequenceOfNumber(0)));
                    object.put("deviceId", data.getDeviceId());
                    object.put("uri", getStr(data.getUri()));
                    object.put("types", data.getTypes());
                    object.put("aggregationId", data.getAggregationId());
                    object.put("addedTime", data.getAddedTime());
                    object.put("lastWatchTime", data.getLastWatchTime());
                    // playPoint is reported as its absolute value, and duration is clamped to at
                    // least 0.
                    object.put("playPoint", Math.abs(data.getPlayPoint()));
                    object.put("duration", Math.max(data.getDuration(), 0));
                    object.put("state", data.getState());
                    object.put("sources", data.getSources());
                    json.put("videoinfo", object);
                    // object is already inside json. org.json keeps the reference, so mediaInfo
                    // added now still appears in the reply.
                    JSONObject mediaInfo = JsonTool.getMediaInfo(data, false);
                    if (mediaInfo != null) {
                        object.put("mediaInfo", mediaInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: a null aggregation yields an empty object.
     */
    private JSONObject getAggregation(MainVideoInfo aggregation, boolean videoInfo) {
        JSONObject data = new JSONObject();
        if (aggregation != null) {
            try {
                data.put("id", aggregation.getAggregationId());
                data.put("parentId", aggregation.getParentId());
                data.put("collectionId", aggregation.getCollectionId());
                data.put("aggregationId", aggregation.getIAggregationId());
                data.put("type", aggregation.getType());
                data.put("favor", aggregation.getFavor());
                data.put("lock", aggregation.isLock());
                data.put("voteAverage", aggregation.getVideoScore());
                data.put("name", getStr(aggregation.getTitle()));
                data.put("isBluRay", aggregation.getIsBluRay());
                data.put("is3d", aggregation.getIs3d());
                data.put("is4k", aggregation.getIs4k());
                data.put("isHdr", aggregation.getIsHdr());
                data.put("isFHD", aggregation.getIsFHD());
                data.put("is2k", aggregation.getIs2k());
                data.put("isHD", aggregation.getIsHD());
                data.put("isDvd", aggregation.getIsDvd());
                int releaseDate = 0;
                long release = aggregation.getReleaseDate();
                // Small values hold a plain year, larger ones a timestamp
                if (release < 5000) {
                    if (release > 0) {
                        releaseDate = (int) release;
                    }
                } else {
                    // Timestamps are epoch milliseconds formatted in the default time zone; for
                    // example, 962409600000 gives 2000.
                    releaseDate = Integer.parseInt(new SimpleDateFormat("yyyy", Locale.getDefault()).format(release));
                }
                data.put("year", releaseDate);
                // Position, duration and watched flag are added only when requested and the
                // aggregation is marked watched. A missing history video adds nothing.
                if (videoInfo && aggregation.getIsWatched()) {
                    Long historyVideoInfoId = aggregation.getHistoryVideoInfoId();
                    VideoInfo videoInfo1 = DatabaseManager.getSession().getVideoInfoDao().load(historyVideoInfoId);
                    if (videoInfo1 != null) {
                        data.put("position", videoInfo1.getPlayPoint());
                        data.put("duration", videoInfo1.getDuration());
                        data.put("watched", videoInfo1.isWatched());
                    }
                }
                if (aggregation.getType() == 0) {
                    videoInfoToJson(aggregation, data);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    private JSONArray toArrayResult(ArrayList<MatchOptional<MainVideoInfo>> aggregations, int start, int count) throws JSONException {
        JSONArray data = new JSONArray();
        Gson gson = new Gson();
        final int realCount;
        // A count of -1 returns everything from start. Otherwise the end is capped at the list
        // size; for example, start 10, count 20 and size 25 cover items 10 to 24.
        if (count == -1) {
            realCount = aggregations.size();
        } else {
            realCount = Math.min(count+start, aggregations.size());
        }
        for (int i = start; i < realCount; i++) {
            MatchOptional<MainVideoInfo> optional = aggregations.get(i);
            JSONObject object = new JSONObject();
            // keyName goes through Gson and back so that it is nested as an object. Gson output
            // that is not a JSON object makes this throw JSONException.
            object.put("keyName", new JSONObject(gson.toJson(optional.getKeyName())));
            object.put("aggregation", getAggregation(optional.getResult(), false));
            data.put(object);
        }
        return data;
    }

    private Aggregation getAggregation(long id) {
        return theater.getDataPresenter().fetchAggregation(id);
    }


    private String getStr(String str) {
        return str == null ? "" : str;
    }


    private void showResetToast() {
        SelnoliaToast.toast(context, R.string.msg_background_reset);
    }

    private String toDisplayCountry(String originCountry) {
        if (TextUtils.isEmpty(originCountry)) return "";
        // Only the first comma-separated code is used, so "us,gb" gives the name for "us".
        String code = originCountry.split(",")[0];
        // Codes that are not 2 or 3 letters, or that have no display name, come back unchanged.
        if (code.matches("[a-zA-Z]{2,3}")) {
            Locale language = Locale.forLanguageTag(TheaterConfig.getInstance().getLanguage());
            // The country code is paired with the configured language so getDisplayCountry can
            // resolve it in that language.
            Locale country = Locale.forLanguageTag(String.format("%s-%s", language.getLanguage(), code));
            String result = country.getDisplayCountry(language);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        return code;
    }

    private String toDisplayLanguage(String originLanguage) {
        if (TextUtils.isEmpty(originLanguage)) return "";
        String code = originLanguage.split(",")[0];
        // As for countries, only the first code is used, it must be 2 or 3 letters, and otherwise
        // it is returned as given.
        if (code.matches("[a-zA-Z]{2,3}")) {
            Locale language = Locale.forLanguageTag(TheaterConfig.getInstance().getLanguage());
            Locale originLocale = Locale.forLanguageTag(code);
            String result = originLocale.getDisplayLanguage(language);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        return code;
    }

    /**
     * Throws a plain Exception so that setSourceBlacklist answers error() for an unknown source
     * id.
     */
    private <T> T requireNonNull(T obj) throws Exception {
        if (obj == null) throw new Exception();
        return obj;
    }
}
