/*
 * Routes control requests to handlers that read and change the theater library through greenDAO
 * DAOs, presenters and config objects, and wraps each answer in a SelnoliaControlInfo.
 * serviceHandle sends "v2/" requests to handleV2, which splits "method[/sub]?query" and passes the
 * whole string to the matching handler; all other requests go to an OldServer built on first use.
 * Rematching spans three calls that share state: a search caches provider results in mCache under
 * a time-based dataId, match turns one result into adjustment items cached under that dataId, and
 * save applies them. The widget handlers keep displayed widget rows indexed from 0 to n-1.
 */
package com.selnolia.poster.scrap.server;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selnolia.control.center.tool.SelnoliaControlInfo;
import com.selnolia.poster.scrap.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.db.AlbumInfoDao;
import com.selnolia.poster.scrap.db.CustomCategoryDao;
import com.selnolia.poster.scrap.db.MainVideoInfoDao;
import com.selnolia.poster.scrap.rematch.AdjustmentItem;
import com.selnolia.poster.scrap.source.SourcePresenter;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.BackupHelper;
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools;
import com.selnolia.poster.scrap.tool.MainInfoComparator;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.scrap.tool.ScrapTool;

import app.database.DatabaseManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.talderex.movie.Movie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.garrotec.tool.compare.PinyinCompareTool;
import org.garrotec.tool.match.KeyName;
import org.garrotec.tool.net.UriParams;


import app.videoinfo.VideoInfoInsertTool;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;
import android.content.SharedPreferences;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.bean.AggWatchHistory;
import com.selnolia.poster.scrap.bean.CreditAggregation;
import com.selnolia.poster.scrap.bean.PadCustomCategory;
import com.selnolia.poster.scrap.db.CastInfoDao;
import com.selnolia.poster.scrap.db.CrewInfoDao;
import com.selnolia.poster.scrap.db.SeasonInfoDao;
import com.selnolia.poster.scrap.scrape.match.CertificationManager;
import app.data.AppSettings;
import app.localimage.ImageManager;
import java.util.Arrays;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import com.selnolia.poster.scrap.bean.EpisodeVideo;
import java.io.File;
import org.greenrobot.greendao.AbstractDao;
import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import com.selnolia.media.BdInfoBean;
import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.aggregation.VideoOfAggregation;
import com.selnolia.poster.scrap.bean.DirectoryVideo;
import com.selnolia.poster.scrap.tool.MediaLabels;
import com.selnolia.poster.scrap.tool.TrailerApiTool;
import com.selnolia.poster.scrap.tool.Utils;
import preference.PreferenceTool;
import app.scrape.ScrapePipeline;
import java.io.FileFilter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Set;
import android.os.RemoteException;
import android.util.LongSparseArray;
import com.selnolia.poster.scrap.bean.TMDBCache;
import com.selnolia.poster.scrap.rematch.MatchCandidate;
import com.selnolia.poster.scrap.tool.PlayTool;
import app.douban.DoubanConfig;
import app.douban.parse.MovieResultConverter;
import org.selmeza.kernel.tv.TvShow;
import app.tvshow.source.TvShowApi;
import org.talderex.movie.MovieResults;
import org.talderex.movie.SimpleMovie;
import org.solvavik.bean.Series;
import android.os.Handler;
import android.os.Looper;
import com.selnolia.poster.scrap.app.ConfigPresenter;
import com.selnolia.poster.scrap.rematch.MatchSaver;
import com.selnolia.poster.scrap.rematch.RematchPresenter;
import com.selnolia.poster.scrap.tool.ResetTool;
import org.selmeza.TMDbConfiguration;
import org.selmeza.find.FindResults;
import org.selmeza.find.TMDbFind;
import java.util.Stack;
import org.garrotec.tool.Lig;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.match.KeyArray;
import org.garrotec.tool.match.KeyMatcher;
import org.garrotec.tool.match.MatchOptional;
import org.selmeza.certification.Certification;
import org.selmeza.other.Results;
import org.solvavik.bean.Summary;
import tmdb.TmdbSearch;
import tvdb.TvdbApi;
import app.tvmaze.TvMazeApi;
import app.tvshow.source.TvShowDetail;
import com.selnolia.poster.scrap.db.PadCustomCategoryDao;
import com.selnolia.poster.scrap.tool.AggregationComparator;
import java.text.SimpleDateFormat;
import java.util.Locale;
import org.garrotec.tool.others.SelnoliaToast;
import org.dormebex.bean.AddHistoryBean;
import org.dormebex.bean.PlaybackBean;
import org.dormebex.bean.TraktMediaBean;
import callback.CallbackJson;
import org.dormebex.TraktApi;

// Answers service requests: it reads and writes settings, poster and widget layout, sorts and
// formats aggregations, syncs Trakt playback and builds JSON replies.
/**
 * Handlers that answer control requests with a SelnoliaControlInfo, either a JSON string wrapped by
 * success(...), an error(), or a file path.
 */
public class TheaterServer {
    /**
     * Used below as the fallback id when a source request carries no "id", so the lookup then asks
     * the data presenter for source -1.
     */
    public static final int KEY_START_HOME = -1;
    public static final int KEY_START_CATEGORY = -2;
    public static final int KEY_START_SOURCE = -3;
    public static final int KEY_ADD_CATEGORY = -4;
    public static final int KEY_START_NEW_CATEGORY = -5;
    public static final int KEY_FAVORITE_SOURCE = -6;
    public static final int KEY_START_HOME_ALL = -7;
    public static final int KEY_START_AREA = -8;
    public static final int KEY_START_RECOMMENDS = -9;

    /**
     * Set by match when a Douban TV result is chosen and read by save for the same api, so save
     * has to follow a match on that same result. A second Douban TV match in between replaces it,
     * and the field is shared by every caller of this instance.
     */
    private Movie doubanTvDetail;
    private Context context;
    private Theater theater;
    /**
     * Built once in the constructor; getAggregation(String) uses it to add a video's path when
     * "path" is requested.
     */
    private PathTool pathTool;
    /**
     * Shared presenter for album, favorite, watched and people loading. Several settings handlers
     * create their own AggregationPresenter instead of using this one.
     */
    private AggregationPresenter aggPresenter;
    /**
     * Instance monitor that setWidgetDisplay takes inside a lock on TheaterServer.class, so widget
     * toggles are serialized across instances as well as within one.
     */
    private Object LOCK = new Object();


    /**
     * Both helpers are bound to the given theater for the lifetime of this server; nothing else is
     * initialized until a request arrives.
     */
    public TheaterServer(Context context, Theater theater) {
        this.context = context;
        this.theater = theater;
        pathTool = new PathTool(context);
        aggPresenter = new AggregationPresenter(theater);
    }

    /**
     * Picks the provider from the "api" parameter; a missing or unknown value falls back to TMDB,
     * the same as "tmdb". Each provider search returns a dataId that the later match and save
     * calls have to send back to find the cached results.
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
        }
        return searchTmdb(query);
    }

    /**
     * Rejects a name that an album already has with status 222 before checking the aggregation, so
     * a duplicate name wins over an unknown id; a missing aggregation then gives the generic
     * error(). Creating the album and adding the item is left to the presenter.
     */
    private SelnoliaControlInfo addToNewAlbum(String query) throws Exception {
        UriParams params = new UriParams(query);
        String albumName = params.getString("albumName");
        int aggregationId = params.getInt("aggregationId", -1);
        Aggregation aggregation = getAggregation(aggregationId);
        AlbumInfo exist = DatabaseManager.getSession()
                .getAlbumInfoDao().queryBuilder()
                .where(AlbumInfoDao.Properties.Name.eq(albumName))
                .unique();
        if (exist != null) {
            return error(222, context.getString(R.string.category_create_msg));
        }
        if (aggregation == null) return error();
        aggPresenter.addToNewAlbum(albumName, aggregation);
        return success();
    }

    /**
     * Accepts one id or a comma-separated list. In the list form each entry is parsed on its own
     * and a non-numeric entry is logged and skipped, so "3,x,5" adds 3 and 5; in the single form a
     * bad number throws NumberFormatException, which handleV2 turns into a RemoteException. A
     * missing album gives error().
     */
    private SelnoliaControlInfo addToAlbum(String query) throws Exception {
        UriParams params = new UriParams(query);
        int albumId = params.getInt("albumId", -1);
        String aggregationIdStr = params.getString("aggregationId");
        AlbumInfo albumInfo = DatabaseManager.getSession()
                .getAlbumInfoDao().queryBuilder()
                .where(AlbumInfoDao.Properties.Id.eq(albumId))
                .unique();
        if (albumInfo == null) return error();
        if (aggregationIdStr.contains(",")) {
            String[] split = aggregationIdStr.split(",");
            for (String idStr : split) {
                try {
                    int id = Integer.parseInt(idStr);
                    Aggregation aggregation = getAggregation(id);
                    aggPresenter.addToAlbum(albumInfo, aggregation);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Aggregation aggregation = getAggregation(Integer.parseInt(aggregationIdStr));
            aggPresenter.addToAlbum(albumInfo, aggregation);
        }
        return success();
    }


    /**
     * Refuses an empty name with status 1014 and a name equal to either the name or the alias of
     * any custom category with status 400. Both checks use unique(), so each query expects at most
     * one row.
     */
    private SelnoliaControlInfo addAlbum(String query) {
        try {
            UriParams uriParams = new UriParams(query);
            String albumName = uriParams.getString("albumName");
            if (TextUtils.isEmpty(albumName)) {
                return error(1014, "Parameter 'albumName' cannot be empty!");
            }
            CustomCategoryDao customCategoryDao = DatabaseManager.getSession().getCustomCategoryDao();
            CustomCategory customCategory = customCategoryDao.queryBuilder()
                    .where(CustomCategoryDao.Properties.Name.eq(albumName))
                    .unique();
            CustomCategory customCategory1 = customCategoryDao.queryBuilder()
                    .where(CustomCategoryDao.Properties.Alias.eq(albumName))
                    .unique();

            if (customCategory != null || customCategory1 != null)
                return error(400, "the 'albumName' is exist!");
            AlbumInfo albumInfo = new AlbumInfo();
            albumInfo.setName(albumName);
            // The album row is inserted before the category is created because greenDAO fills the
            // generated id into the entity on insert, and createCustom is given that id.
            DatabaseManager.getSession().getAlbumInfoDao().insert(albumInfo);
            CustomCategory custom = HomeCustomCategoryTools.getInstance().createCustom(albumInfo.getName(), albumInfo.getId());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 200);
            jsonObject.put("msg", "success");
            // The new category is serialized with Gson and flagged as not displayed and editable,
            // the same flag pair getAllWidgetList gives editable album entries, and sent as "data"
            // under code 200.
            JSONObject json = new JSONObject(new Gson().toJson(custom));
            json.put("displayable", false);
            json.put("editable", true);
            jsonObject.put("data", json);
            return success(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Answers success even when the add fails: the presenter's code goes into "code" with a
     * message for -1, 0 and 2, any other code gets an empty message, and the source is serialized
     * by Gson into "data" as a JSON string. Only an exception, such as one from a malformed query,
     * gives error().
     */
    private SelnoliaControlInfo addSource(String query) {
        try {
            UriParams uriParams = new UriParams(query);
            String url = uriParams.getString("url");
            String name = uriParams.getString("name");
            SourceInfo sourceInfo = new SourceInfo(url);
            sourceInfo.setName(name);
            SourcePresenter sourcePresenter = new SourcePresenter(theater);
            int code = sourcePresenter.add(context, sourceInfo, true);
            String msg = "";
            switch (code) {
                case -1:
                    msg = "No write permission";
                    break;
                case 0:
                    msg = "Success";
                    break;
                case 2:
                    msg = "Source is exist";
                    break;
            }
            return success(code, msg, sourceInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Pages an album's library entries after sorting them by name. An unknown album id returns an
     * empty page with total 0 rather than an error.
     */
    private SelnoliaControlInfo getAlbumAggregations(String query) throws JSONException {
        UriParams uriParams = new UriParams(query);
        Long albumId = uriParams.getLong("albumId", 0L);
        int start = uriParams.getInt("start");
        int count = uriParams.getInt("count", -1);
        AlbumInfo exist = DatabaseManager.getSession()
                .getAlbumInfoDao().queryBuilder()
                .where(AlbumInfoDao.Properties.Id.eq(albumId))
                .unique();
        if (exist == null) {
            return getPagedAggregations(new ArrayList<>(), start, count, 0);
        }
        List<MainVideoInfo> mainInfos = getAlbumMainVideoInfos(exist);
        Collections.sort(mainInfos, MainInfoComparator.NAME_COMPARATOR);
        int total = mainInfos.size();
        // start below 0 is clamped to 0 and count -1 means to the end. The sum is taken as long so
        // a huge count cannot overflow; for example total 30, start 20, count 20 gives end 30 and
        // ten items, while start 40 gives an empty page.
        int startIndex = Math.max(0, start);
        int endIndex;
        if (count < 0) {
            endIndex = total;
        } else if ((long) startIndex + count > total) {
            endIndex = total;
        } else {
            endIndex = startIndex + count;
        }
        List<MainVideoInfo> pagedInfos;
        if (startIndex >= total) {
            pagedInfos = new ArrayList<>();
        } else {
            pagedInfos = new ArrayList<>(mainInfos.subList(startIndex, endIndex));
        }
        // The raw start, not the clamped startIndex, is echoed back in the reply's "start" field,
        // and total is the size before paging.
        return getPagedAggregations(pagedInfos, start, count, total);
    }

    /**
     * Turns the album's video ids into the smallest set of library entries that covers them,
     * preferring entries that cover the most videos. An album with no parseable ids, or whose
     * videos have no video aggregations, yields an empty list.
     */
    private List<MainVideoInfo> getAlbumMainVideoInfos(AlbumInfo albumInfo) {
        HashSet<Long> videoIds = parseVideoIds(albumInfo.getVideoIds());
        if (videoIds.isEmpty()) return new ArrayList<>();

        // All aggregations are loaded once into a map keyed by id so the parent walk below needs
        // no query per step.
        List<Aggregation> allAggregations = DatabaseManager.getSession()
                .getAggregationDao()
                .loadAll();
        Map<Long, Aggregation> aggregationMap = new HashMap<>(allAggregations.size());
        for (Aggregation aggregation : allAggregations) {
            aggregationMap.put(aggregation.getId(), aggregation);
        }

        // collect each album video together with all of its parent collections
        HashSet<Long> aggregationIdSet = new HashSet<>();
        for (Aggregation aggregation : allAggregations) {
            if (aggregation.getType() != Aggregation.TYPE_VIDEO || !videoIds.contains(aggregation.getAggregationId())) {
                continue;
            }

            // visitedIds ends the walk if parent links ever loop back. An aggregation marked as an
            // other-collection is stepped through but not collected, so its own parents can still
            // be added; the walk stops at the first aggregation without a parent or whose parent
            // is not in the map.
            HashSet<Long> visitedIds = new HashSet<>();
            Aggregation current = aggregation;
            while (current != null && current.getId() != null && visitedIds.add(current.getId())) {
                if (!current.isOtherCollection()) {
                    aggregationIdSet.add(current.getId());
                }
                if (!current.hasParent()) {
                    break;
                }
                current = aggregationMap.get(current.getParentCollection());
            }
        }

        if (aggregationIdSet.isEmpty()) return new ArrayList<>();

        List<Long> aggregationIds = new ArrayList<>(aggregationIdSet);
        List<MainVideoInfo> mainInfos = new ArrayList<>();
        MainVideoInfoDao mainVideoInfoDao = DatabaseManager.getSession().getMainVideoInfoDao();
        // Ids are queried in slices of 500 so each IN clause has a bounded number of bound
        // parameters. Invalid rows and rows whose hide flag is true are left out, while a null
        // hide flag counts as shown.
        for (int i = 0; i < aggregationIds.size(); i += 500) {
            int nextIndex = Math.min(i + 500, aggregationIds.size());
            mainInfos.addAll(mainVideoInfoDao.queryBuilder()
                    .where(MainVideoInfoDao.Properties.AggregationId.in(
                            aggregationIds.subList(i, nextIndex)),
                            MainVideoInfoDao.Properties.IsInvalid.eq(false))
                    .whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                            MainVideoInfoDao.Properties.IsHideVideo.eq(false))
                    .list());
        }

        final Map<Long, HashSet<Long>> mainVideoIdsMap = new HashMap<>();
        Iterator<MainVideoInfo> iterator = mainInfos.iterator();
        while (iterator.hasNext()) {
            MainVideoInfo mainVideoInfo = iterator.next();
            HashSet<Long> mainVideoIds = parseVideoIds(mainVideoInfo.getVideoIds());
            // An entry is dropped when it has no videos or includes any video that is not in the
            // album, so a collection is kept only when all of its videos are in the album.
            if (mainVideoIds.isEmpty() || !videoIds.containsAll(mainVideoIds)) {
                iterator.remove();
                continue;
            }
            mainVideoIdsMap.put(mainVideoInfo.getId(), mainVideoIds);
        }

        // Sorted by number of covered videos, most first, then entries flagged as main info before
        // others, then by name. The map lookups cannot miss because every entry left in mainInfos
        // was added to mainVideoIdsMap above.
        Collections.sort(mainInfos, new Comparator<MainVideoInfo>() {
            @Override
            public int compare(MainVideoInfo search, MainVideoInfo pending) {
                int compare = Integer.compare(
                        mainVideoIdsMap.get(pending.getId()).size(),
                        mainVideoIdsMap.get(search.getId()).size());
                if (compare != 0) return compare;
                compare = Boolean.compare(pending.getIsMainInfo(), search.getIsMainInfo());
                if (compare != 0) return compare;
                return MainInfoComparator.NAME_COMPARATOR.compare(search, pending);
            }
        });
        // keep only entries that still add videos not covered by earlier ones
        HashSet<Long> usedVideoIds = new HashSet<>();
        List<MainVideoInfo> results = new ArrayList<>();
        // Example: album videos {1,2,3}, a collection covering {1,2,3} and two movies covering {1}
        // and {2}. The collection sorts first and adds all three ids, so both movies are skipped
        // and only the collection is returned.
        for (MainVideoInfo mainInfo : mainInfos) {
            HashSet<Long> mainVideoIds = mainVideoIdsMap.get(mainInfo.getId());
            if (usedVideoIds.containsAll(mainVideoIds)) continue;
            results.add(mainInfo);
            usedVideoIds.addAll(mainVideoIds);
        }
        return results;
    }

    /**
     * Serves fixed lists by server type: the type is mapped to one navigation type with an empty
     * key, and for the recently added list the sort comes from the config rather than the "order"
     * parameter.
     */
    private SelnoliaControlInfo getAggregations(String query) throws JSONException {
        UriParams uriParams = new UriParams(query);
        int type = uriParams.getInt("type", 0);
        int start = uriParams.getInt("start");
        int count = uriParams.getInt("count", -1);
        int order = uriParams.getInt("order", 0);
        // convert the start offset into a 1-based page number
        int page;
        // Example with count 20: start 0 gives page 1; start 20 gives index 1, tempStart 20,
        // ceil(1.0) = 1 and page 2; start 19 gives index 20, equal to count, so tempStart 20 and
        // page 2 as well; start 10 gives ceil(0.5) = 1 and page 2.
        if (start == 0) {
            page = start + 1;
        } else {
            int index = (start % count) + 1;
            int tempStart = index == count ? start + 1 : start;
            double tempPage = Math.ceil((double) tempStart / (double) count);
            page = (int) (tempPage + 1);
        }
        NavigationInfo.Type sourceType = ScrapTool.getTypeFromServer(type);
        List<NavigationInfo.Type> types = Collections.singletonList(sourceType);
        Map<NavigationInfo.Type, String> keys = new HashMap();
        keys.put(sourceType, "");
        int sort;
        if (sourceType == NavigationInfo.Type.RECENTLY_ADDED) {
            int recentlyAddedSort = theater.getConfig().getRecentlyAddedSort();
            // Only two sort codes are used for this list: 104 when the configured recently added
            // sort is 1, 102 for any other value.
            sort = recentlyAddedSort == 1 ? 104 : 102;
        } else {
            sort = order;
        }
        // Fetching and paging happen in VideoInfoInsertTool, which receives the page number; the
        // formatter then gets both the page and the raw start.
        List<MainVideoInfo> mainVideoInfos = VideoInfoInsertTool.getInstance().executeFetchData(types, sort, page, count, keys);
        return getAggregations(mainVideoInfos, page, start, count);
    }

    /**
     * Only the exact string "true" favors; any other or missing "favor" value unfavors. An unknown
     * id throws through requireNonNull and reaches the client as a RemoteException.
     */
    private SelnoliaControlInfo favorite(String query) throws Exception {
        UriParams uriParams = new UriParams(query);
        Aggregation aggregation = requireNonNull(getAggregation(uriParams.getInt("id")));
        boolean favor = "true".equals(uriParams.getString("favor"));
        aggPresenter.favor(aggregation, favor);
        return success();
    }

    /**
     * Applies client edits to the cached adjustment list by position: element i of the JSON array
     * updates item i, with operate 0, season -1 and episode -1 when a key is absent. Elements
     * beyond the list, or that are not objects, throw inside the loop and are skipped, and
     * unparseable text leaves every item as it was.
     */
    private void adjustmentInfo(String adjustmentStr, List<AdjustmentItem> adjustItems) {
        try {
            JSONArray array = new JSONArray(adjustmentStr);
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject objectAt = (JSONObject) array.get(i);
                    int operate = objectAt.optInt("operate", 0);
                    int seasonNumber = objectAt.optInt("seasonNumber", -1);
                    int episodeNumber = objectAt.optInt("episodeNumber", -1);
                    AdjustmentItem item = adjustItems.get(i);
                    item.setSeasonNumber(seasonNumber);
                    item.setEpisodeNumber(episodeNumber);
                    item.setOperate(operate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits one object per item in list order, the order save relies on when it applies edits by
     * position. isTV is the same for every element and comes from the caller.
     */
    private JSONArray generateAdjustmentSeasonInfo(List<AdjustmentItem> adjustments, boolean isTV) {
        JSONArray adjustmentArray = new JSONArray();
        for (AdjustmentItem item : adjustments) {
            try {
                JSONObject object = new JSONObject();
                object.put("seasonNumber", item.getSeasonNumber());
                object.put("episodeNumber", item.getEpisodeNumber());
                object.put("operate", item.getOperate());
                object.put("name", item.getVideo().getName());
                object.put("isTV", isTV);
                adjustmentArray.put(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adjustmentArray;
    }

    /**
     * Wraps data as {"code":200,"data":...} and returns the string only; callers hand it to
     * success(String) to build the reply.
     */
    private String constructSuccessJson(JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", 200);
            json.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Builds one aggregation's JSON with extra sections chosen by the space-separated "appends"
     * parameter, for example "people genres"; unknown words are ignored and an empty value adds
     * nothing.
     */
    private SelnoliaControlInfo getAggregation(String query) throws Exception {
        UriParams uriParams = new UriParams(query);
        int id = uriParams.getInt("id");
        String appendsStr = uriParams.getString("appends");
        boolean appendPeople = false;
        boolean appendGenres = false;
        boolean appendPath = false;
        boolean appendAggregation = false;
        boolean appendAggregations = false;
        if (!TextUtils.isEmpty(appendsStr)) {
            String[] appends = appendsStr.split(" ");
            for (String append : appends) {
                switch (append) {
                    case "people":
                        appendPeople = true;
                        break;
                    case "genres":
                        appendGenres = true;
                        break;
                    case "path":
                        appendPath = true;
                        break;
                    case "aggregation":
                        appendAggregation = true;
                        break;
                    case "aggregations":
                        appendAggregations = true;
                        break;
                    default:
                        break;
                }
            }
        }
        // An unknown id, or a parse that returns null, throws so that handleV2 reports a
        // RemoteException instead of an empty reply.
        Aggregation aggregation = getAggregation(id);
        aggregation = requireNonNull(aggregation);
        JSONObject jsonObject = requireNonNull(JsonTool.parseAggregation(aggregation,
                appendAggregation, appendAggregations));
        if (appendPeople) {
            // People are loaded into the aggregation first; parseDirectors and parseActors read
            // what loadDirectorsAndActors put there, so the call has to come before them.
            aggPresenter.loadDirectorsAndActors(aggregation, true);
            jsonObject.put("directors", JsonTool.parseDirectors(aggregation));
            jsonObject.put("actors", JsonTool.parseActors(aggregation));
        }
        if (appendGenres) {
            jsonObject.put("genres", JsonTool.parseGenres(aggregation));
        }
        // The path is only added for video aggregations. When posters of unconnected devices are
        // shown, it is added only for videos the data presenter reports as valid; otherwise it is
        // always added.
        if (appendPath && aggregation.getType() == Aggregation.TYPE_VIDEO) {
            VideoInfo video = (VideoInfo) aggregation.getAggregation();
            TheaterConfig config = TheaterConfig.getInstance(context);
            if (config.isDisplayPosterUnconnectedDevices()) {
                boolean validVideo = theater.getDataPresenter().isValidVideo(video.getId());
                if (validVideo) {
                    jsonObject.put("path", pathTool.getVideoPath(video));
                }
            } else {
                jsonObject.put("path", pathTool.getVideoPath(video));
            }
        }
        return success(jsonObject.toString());
    }

    /**
     * Finds the library entry for a file given either as "path" or as a "url" that is resolved to
     * a local path. If the url cannot be identified, path stays null and the lookup runs with
     * null.
     */
    private SelnoliaControlInfo getAggregationOfFile(String query) throws Exception {
        UriParams uriParams = new UriParams(query);
        String path = uriParams.getString("path");
        if (path == null) {
            String url = uriParams.getString("url");
            FileIdentifier fileIdentifier = BrowseUtils.urlToIdentifier(url);
            IdentifyResult idy = BrowseUtils.identify(context, fileIdentifier);
            if (idy.getResult() == 0) {
                path = idy.getPath();
            }
        }
        Aggregation video = ScrapTool.findVideoAggregation(context, path);
        if (video != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("path", path);
            jsonObject.put("video", JsonTool.parseAggregation(video, true, false));
            AggregationDao aggregationDao = DatabaseManager.getSession().getAggregationDao();
            // The video's parent decides the rest of the reply: a movie parent adds "movie" and
            // type "movie", an episode parent adds "episode", its season when found, and type
            // "tv", and any other parent adds only the video. When a wrapped parent has no info
            // loaded, the info is read from the matching DAO by its aggregation id.
            Aggregation parent = aggregationDao.load(video.getParentId());
            if (parent != null) {
                if (parent.getType() == Aggregation.TYPE_MOVIE) {
                    Aggregation movie = new Aggregation(parent);
                    if (movie.getAggregation() == null) {
                        movie.setAggregation(DatabaseManager.getSession().getMovieInfoDao().load(parent.getAggregationId()));
                    }
                    jsonObject.put("type", "movie");
                    jsonObject.put("movie", JsonTool.parseAggregation(movie, true, false));
                } else if (parent.getType() == Aggregation.TYPE_TV_EPISODE) {
                    Aggregation episode = new Aggregation(parent);
                    if (episode.getAggregation() == null) {
                        episode.setAggregation(DatabaseManager.getSession().getEpisodeInfoDao().load(parent.getAggregationId()));
                    }
                    jsonObject.put("type", "tv");
                    jsonObject.put("episode", JsonTool.parseAggregation(episode, true, false));
                    Aggregation season = aggregationDao.load(parent.getParentId());
                    if (season != null) {
                        Aggregation tempSeason = new Aggregation(season);
                        if (tempSeason.getAggregation() == null) {
                            tempSeason.setAggregation(DatabaseManager.getSession().getSeasonInfoDao().load(tempSeason.getAggregationId()));
                        }
                        jsonObject.put("season", JsonTool.parseAggregation(tempSeason, true, false));
                    }
                }
            }
            return success(jsonObject.toString());
        }
        // A file with no matching video aggregation gives error().
        return error();
    }

    /**
     * The id is read as an int with default -1 (KEY_START_HOME) and widened to long; an unknown
     * source throws through requireNonNull and the scan is not touched.
     */
    private SelnoliaControlInfo cancelScan(String query) throws Exception {
        UriParams uriParams = new UriParams(query);
        long id = uriParams.getInt("id", KEY_START_HOME);
        SourceInfo source = theater.getDataPresenter().getSource(id);
        source = requireNonNull(source);
        theater.getScraper().cancelScan(source);
        return success();
    }

    /**
     * Deletes through the presenter's synchronous delete, so the reply is sent only after that
     * call returns. An unknown source throws as in cancelScan.
     */
    private SelnoliaControlInfo deleteSource(String query) throws Exception {
        UriParams uriParams = new UriParams(query);
        long id = uriParams.getInt("id", KEY_START_HOME);
        SourceInfo source = theater.getDataPresenter().getSource(id);
        source = requireNonNull(source);
        SourcePresenter sourcePresenter = new SourcePresenter(theater);
        sourcePresenter.deleteSync(source);
        return success();
    }

    /**
     * Albums are found through their custom category of type -5, whose sourceId holds the album
     * id. If that category's album row is gone only the category is deleted; otherwise the
     * presenter deletes the album. Success is returned even when no category matches.
     */
    private SelnoliaControlInfo deleteAlbum(String query) throws Exception {
        UriParams uriParams = new UriParams(query);
        Long id = uriParams.getLong("albumId", -1L);
        HomeCustomCategoryTools tools = HomeCustomCategoryTools.getInstance().setContext(context, theater);
        CustomCategoryDao customCategoryDao = DatabaseManager.getSession().getCustomCategoryDao();
        CustomCategory customCategory = customCategoryDao.queryBuilder()
                .where(CustomCategoryDao.Properties.Type.eq(-5),
                        CustomCategoryDao.Properties.SourceId.eq(id))
                .unique();
        if (customCategory != null) {
            AlbumInfo albumInfo = tools.findAlbumInfo(customCategory);
            if (albumInfo == null) {
                tools.delete(customCategory);
            } else {
                AggregationPresenter presenter = new AggregationPresenter(theater);
                presenter.deleteAlbum(albumInfo);
            }
        }
        return success();
    }

    /**
     * Reports the outcome inside a success reply. On failure fileName stays null, and org.json
     * removes a key that is put with null, so the reply then has only "success".
     */
    private SelnoliaControlInfo backup(String query) {
        try {
            UriParams uriParams = new UriParams(query);
            String url = uriParams.getString("url");
            BackupHelper backupHelper = new BackupHelper();
            boolean backup = backupHelper.backup(context, url);
            String fileName = null;
            if (backup) {
                fileName = backupHelper.getDir().getName();
            }
            JSONObject object = new JSONObject();
            object.put("success", backup);
            object.put("fileName", fileName);
            return success(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Same lookup as cancelScan; the presenter clears the source synchronously with its flag set
     * to true before the reply is sent.
     */
    private SelnoliaControlInfo clearSource(String query) throws Exception {
        UriParams uriParams = new UriParams(query);
        long id = uriParams.getInt("id", KEY_START_HOME);
        SourceInfo source = theater.getDataPresenter().getSource(id);
        source = requireNonNull(source);
        SourcePresenter sourcePresenter = new SourcePresenter(theater);
        sourcePresenter.clearSync(source, true);
        return success();
    }

    /**
     * Always answers with a success wrapper; the outcome is in the inner object, code 0 with
     * "success" when changePassword returned true and code -1 with "fail" otherwise.
     */
    private SelnoliaControlInfo changePassword(String query) throws Exception {
        UriParams uriParams = new UriParams(query);
        String oldPassword = uriParams.getString("oldPassword");
        String newPassword = uriParams.getString("newPassword");
        TheaterConfig config = theater.getConfig();
        boolean success = config.changePassword(oldPassword, newPassword);
        JSONObject object = new JSONObject();
        if (success) {
            object.put("code", 0);
            object.put("msg", "success");
        } else {
            object.put("code", -1);
            object.put("msg", "fail");
        }
        return success(object.toString());
    }

    /**
     * Generic failure: callback JSON with code 804 and a fixed message. Unlike error(int, String)
     * it carries nothing about the request.
     */
    private SelnoliaControlInfo error() {
        SelnoliaControlInfo selnoliaControlInfo = new SelnoliaControlInfo(0);
        selnoliaControlInfo.mJson = CallbackJson.getCallBackJson(804, "Error!!!");
        return selnoliaControlInfo;
    }

    /**
     * Shape shared by every provider search result: title, image, date, id and isTv as 1 or 0.
     * TMDB results pass a null id, which org.json leaves out of the object.
     */
    private JSONObject constructSearchMovie(String title, String image, String date, String id, boolean isTV) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("image", image);
            jsonObject.put("date", date);
            jsonObject.put("id", id);
            jsonObject.put("isTv", isTV ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Orders matches by where the match starts, then by the matcher's key number, then by shorter
     * filtered name; for example starts 0 and 3 give -3, so the match at position 0 sorts first.
     */
    private int compareKeyName(KeyName keyName1, KeyName keyName2) {
        int diff = keyName1.getStart() - keyName2.getStart();
        if (diff != 0)
            return diff;
        diff = keyName1.getKeyNumber() - keyName2.getKeyNumber();
        if (diff != 0)
            return diff;
        return keyName1.getFilterName().length() - keyName2.getFilterName().length();
    }

    /**
     * Shorter titles come first regardless of letters, so "Up" sorts before "Alien"; only titles
     * of equal length are compared with PinyinCompareTool.
     */
    private int compareTitle(String title1, String title2) {
        int diff = title1.length() - title2.length();
        if (diff != 0) return diff;
        return PinyinCompareTool.compareCharSequence(title1, title2);
    }

    /**
     * Folders come before videos; entries of the same kind are ordered by name.
     */
    private int compareDirectoryVideos(DirectoryVideo item1, DirectoryVideo item2) {
        if (item1.isDirectory() != item2.isDirectory()) {
            return item1.isDirectory() ? -1 : 1;
        }
        return PinyinCompareTool.compareCharSequence(item1.getName(), item2.getName());
    }

    /**
     * Search results keyed by dataId, which is the search time in milliseconds, plus TMDB show
     * details keyed by show id, stored by match and read back by save.
     */
    private HashMap<String, Object> mCache = new HashMap();
    /**
     * Adjustment lists built by match, keyed by the same dataId as mCache; save reads them and
     * edits them in place.
     */
    private HashMap<String, Object> mAdjustmentsCache = new HashMap();

    /**
     * Created on the first request that lacks the "v2/" prefix and reused afterwards.
     */
    private OldServer oldServer = null;

    /**
     * Pages album rows in load order. count -1 means all; otherwise end is clamped to the list
     * size, so start 10 and count 20 with 25 albums return ten rows. A start at or beyond the end
     * gives an empty array.
     */
    private SelnoliaControlInfo getAlbums(String path) throws Exception {
        UriParams params = new UriParams(path);
        int start = params.getInt("start");
        int count = params.getInt("count", -1);
        List<AlbumInfo> albums = DatabaseManager.getSession().getAlbumInfoDao().loadAll();
        int end;
        if (count == -1) {
            end = albums.size();
        }else {
            end = start + count;
            if (end > albums.size()) {
                end = albums.size();
            }
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = start; i < end; i ++) {
            JSONObject object = new JSONObject();
            object.put("id", albums.get(i).getId());
            object.put("name", albums.get(i).getName());
            jsonArray.put(object);
        }
        JSONObject json = new JSONObject();
        json.put("start", start);
        json.put("count", count);
        json.put("total", albums.size());
        json.put("array", jsonArray);
        return success(json.toString());
    }

    /**
     * Collects ids of albums that hold any video under the aggregation. Each album's videoIds
     * string is split on single spaces and compared with the video id as text, and an album
     * appears once per matching video, so an album holding two episodes of one show is listed
     * twice.
     */
    private SelnoliaControlInfo getAlbumsWithAggregation(String path) throws JSONException {
        UriParams params = new UriParams(path);
        int aggregationId = params.getInt("aggregationId", -1);
        List<AlbumInfo> albums = DatabaseManager.getSession().getAlbumInfoDao().loadAll();
        JSONArray array = new JSONArray();
        Aggregation aggregation = getAggregation(aggregationId);
        if (aggregation != null) {
            List<Aggregation> list = ScrapTool.getVideoAggregations(aggregation);
            for (Aggregation aggregation1 : list) {
                VideoInfo video = (VideoInfo) aggregation1.getAggregation();
                for (AlbumInfo album : albums) {
                    String videoIds = album.getVideoIds();
                    List<String> ids = Arrays.asList(videoIds.split(" "));
                    if (ids.contains(video.getId() + "")) {
                        array.put(album.getId());
                    }
                }
            }
        }
        JSONObject json = new JSONObject();
        json.put("albumIds", array);
        return success(json.toString());
    }

    /**
     * Groups all widget candidates into three titled sections: type -6 entries under sources;
     * types -9, -7, -1, -10 and -5 under categories, after a leading create entry of type 1; type
     * -8 under custom areas. Candidates of any other type are left out.
     */
    private SelnoliaControlInfo getAllWidgetList(String query){
        try {
            List<CustomCategory> customCategories = getCustomCategories();
            JSONObject object = new JSONObject();
            object.put("code", 200);
            JSONArray sources = new JSONArray();
            JSONArray category = new JSONArray();
            JSONArray custom = new JSONArray();
            // [创建分类]插入
            CustomCategory createEntry =new CustomCategory();
            createEntry.setType(1);
            createEntry.setName(context.getString(R.string.create_category).toUpperCase());
            category.put(new JSONObject(new Gson().toJson(createEntry)));
            List<PadCustomCategory> padCategories = DatabaseManager.getSession().getPadCustomCategoryDao().loadAll();
            // A candidate is marked displayable when a displayed widget row has the same type and
            // widget id. Only type -5 entries are marked editable; everything else is reset to not
            // editable.
            for (CustomCategory c : customCategories) {
                c.setDisplayable(false);
                for (PadCustomCategory pad : padCategories) {
                    if (pad.getType() == c.getType() && pad.getWidgetId().equals(c.getId())) {
                        c.setDisplayable(true);
                        break;
                    }
                }
                c.setEditable(false);
                if (c.getType() == -6) {
                    sources.put(new JSONObject(new Gson().toJson(c)));
                }else if (c.getType() == -9 ||
                        c.getType() == -7 ||
                        c.getType() == -1 ||
                        c.getType() == -10 ||
                        c.getType() == -5) {
                    if (c.getType() == -5) c.setEditable(true);
                    category.put(new JSONObject(new Gson().toJson(c)));
                }else if (c.getType() == -8) {
                    custom.put(new JSONObject(new Gson().toJson(c)));
                }
            }
            JSONArray data = new JSONArray();
            JSONObject source = new JSONObject();
            source.put("title", context.getString(R.string.sources));
            source.put("data", sources);
            data.put(source);

            JSONObject category1 = new JSONObject();
            category1.put("title", context.getString(R.string.category));
            category1.put("data", category);
            data.put(category1);

            JSONObject cus = new JSONObject();
            cus.put("title", context.getString(R.string.custom_area));
            cus.put("data", custom);
            data.put(cus);

            object.put("data", data);
            return success(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Reads the stored wallpaper mode and its two adjustments under their short preference keys
     * and renames them for the client; keys absent from the preferences read as 0.
     */
    private SelnoliaControlInfo getAppWallpaper() {
        try {
            AppSettings appConfig = theater.getAppConfig();
            SharedPreferences config = appConfig.getSharedPreferences();
            int wallpaper = config.getInt("wallpaper", 0);
            int wsd = config.getInt("wsd", 0);
            int wvp = config.getInt("wvp", 0);
            JSONObject json = new JSONObject();
            json.put("mode", wallpaper);
            json.put("shade", wsd);
            json.put("vacuity", wvp);
            return success(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Answers with a file path rather than JSON. A season is swapped for its show, when the parent
     * row exists, so seasons share the show's backdrop.
     */
    private SelnoliaControlInfo getBackdrop(String path) throws Exception {
        UriParams params = new UriParams(path);
        long id = params.getLong("id");
        Aggregation aggregation = requireNonNull(DatabaseManager.getSession().getAggregationDao().load(id));
        if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
            Aggregation parent = DatabaseManager.getSession().getAggregationDao().load(aggregation.getParentId());
            if (parent != null) {
                aggregation = parent;
            }
        }
        // videoInfoId is pointed at the main info's image video and the data presenter then fills
        // the aggregation; both have to happen before the image manager resolves the backdrop
        // path.
        MainVideoInfo mainVideoInfo = VideoInfoInsertTool.getMainVideoInfo(aggregation);
        if(mainVideoInfo != null){
            aggregation.setVideoInfoId(mainVideoInfo.getImgVideoInfoId());
        }
        theater.getDataPresenter().setAggregationData(aggregation);
        String backdrop = theater.getImageManager().getBackdropPath(aggregation, true);
        // changeBaseUrl rewrites the image path for this theater before it becomes the reply's
        // file path.
        String backdropLocalPath = OldServer.changeBaseUrl(theater, backdrop);
        SelnoliaControlInfo info = new SelnoliaControlInfo();
        info.mType = 1;
        info.mFilePath = backdropLocalPath;
        return info;
    }

    /**
     * type->0 crewInfo<br>
     * type->1 / type->4 castInfo (type 4 lists its credit aggregations)<br>
     * type->2 castInfo from TMDB<br>
     */
    private SelnoliaControlInfo getCastInfo(String path) throws Exception {
        // Every case with no matching branch, and any exception, ends in error(). Douban-type rows
        // (data type 1) return JsonTool's object unwrapped, the other branches wrap their data
        // under code 200, and crew data type 1000 falls through to error().
        try {
            UriParams params = new UriParams(path);
            int displayType = params.getInt("type");
            long id = params.getLong("id", -1);
            if (displayType == 0) {
                CrewInfo crewInfo = DatabaseManager.getSession().getCrewInfoDao().queryBuilder().where(CrewInfoDao.Properties.Id.eq(id)).unique();
                if (crewInfo != null) {
                    if (crewInfo.getDataType() == 1) {
                        JSONObject json = JsonTool.getDoubanPerson(theater, crewInfo, null);
                        return success(json.toString());
                    } else if (crewInfo.getDataType() == 1000) {
                        // nothing to show for this data type
                    } else if (crewInfo.getDataType() == 0) {
                        int tmdbId = crewInfo.getTmdbId();
                        ArrayList<CreditAggregation> moviesAndTvs = JsonTool.getMoviesAndTvs(theater, tmdbId);
                        JSONObject object = new JSONObject();
                        JSONObject tmdbPerson = JsonTool.getTmdbPerson(tmdbId);
                        JSONArray images = JsonTool.getTmdbPersonImage(theater, tmdbId);
                        object.put("person", tmdbPerson);
                        object.put("images", images);
                        JSONArray array = new JSONArray();
                        JsonTool.parseCreditAggregation(moviesAndTvs, array);
                        object.put("creditAggregations", array);
                        return success(constructSuccessJson(object));
                    }
                }
            }else if (displayType == 1 || displayType == 4) {
                CastInfo castInfo = DatabaseManager.getSession().getCastInfoDao().queryBuilder().where(CastInfoDao.Properties.Id.eq(id)).unique();
                if (castInfo != null) {
                    if (castInfo.getDataType() == 1) {
                        JSONObject json = JsonTool.getDoubanPerson(theater, null, castInfo);
                        return success(json.toString());
                    } else if (castInfo.getDataType() == 12) {
                        ArrayList<CreditAggregation> creditAggregation = JsonTool.getCreditAggregation(theater, null, castInfo);
                        JSONArray array = new JSONArray();
                        JsonTool.parseCreditAggregation(creditAggregation, array);
                        JSONObject object = new JSONObject();
                        object.put("code", 200);
                        JSONObject data = new JSONObject();
                        data.put("creditAggregations", array);
                        object.put("data", data);
                        return success(object.toString());
                    } else if (castInfo.getDataType() == 0) {
                        JSONObject person = JsonTool.getTmdbPerson(castInfo.getTmdbId());
                        JSONArray images = JsonTool.getTmdbPersonImage(theater, castInfo.getTmdbId());
                        JSONArray array = new JSONArray();
                        ArrayList<CreditAggregation> infoList = new ArrayList<>();
                        try {
                            // For a cast row with data type 0, type 4 fills the credits from
                            // getCreditAggregation and type 1 from getMoviesAndTvs. A failure
                            // there leaves the credits array empty while person and images are
                            // still returned.
                            if (displayType == 4) {
                                infoList = JsonTool.getCreditAggregation(theater, null, castInfo);
                            }else {
                                infoList = JsonTool.getMoviesAndTvs(theater, castInfo.getTmdbId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JsonTool.parseCreditAggregation(infoList, array);
                        JSONObject object = new JSONObject();
                        object.put("code", 200);
                        JSONObject data = new JSONObject();
                        data.put("person", person);
                        data.put("images", images);
                        data.put("creditAggregations", array);
                        object.put("data", data);
                        return success(object.toString());
                    }
                }
            } else if (displayType == 2) {
                CastInfo castInfo = DatabaseManager.getSession().getCastInfoDao().queryBuilder().where(CastInfoDao.Properties.Id.eq(id)).unique();
                if (castInfo != null) {
                    JSONObject person = JsonTool.getTmdbPerson(castInfo.getTmdbId());
                    JSONArray images = JsonTool.getTmdbPersonImage(theater, castInfo.getTmdbId());
                    ArrayList<CreditAggregation> infoList = JsonTool.getMoviesAndTvs(theater, castInfo.getTmdbId());
                    JSONArray array = new JSONArray();
                    JsonTool.parseCreditAggregation(infoList, array);
                    JSONObject object = new JSONObject();
                    object.put("code", 200);
                    JSONObject data = new JSONObject();
                    data.put("person", person);
                    data.put("images", images);
                    data.put("creditAggregations", array);
                    object.put("data", data);
                    return success(object.toString());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return error();
    }

    /**
     * Writes a non-negative number in base 26 with the letters A to Z as digits, most significant
     * first: 0 gives "A", 25 gives "Z", and 26 gives "BA" because 26 / 26 = 1 becomes "B" and the
     * remainder 0 becomes "A".
     */
    private String getCharSequenceOfNumber(int num){
        int modulo = num % 26;
        num = num/26;
        String letter= String.valueOf((char)(modulo+65));
        if (num>0){
            return getCharSequenceOfNumber(num)+letter;
        }else {
            return letter;
        }
    }

    /**
     * Serializes the protection flag, the current certification config and both certification
     * lists with Gson, so the client gets the chosen levels and the available ones in one reply.
     */
    private SelnoliaControlInfo getChildrenLockInfo() throws Exception {
        TheaterConfig theaterConfig = theater.getConfig();
        Gson gson = new Gson();
        JSONObject object = new JSONObject();
        AppSettings appConfig = theater.getAppConfig();
        object.put("protection", appConfig.isProtection());
        JSONObject certification = new JSONObject(gson.toJson(theaterConfig.getCertificationConfig()));
        object.put("certification", certification);
        JSONArray movie = new JSONArray(gson.toJson(CertificationManager.getInstance(context).getMovieCertifications()));
        object.put("movieCertifications", movie);
        JSONArray tv = new JSONArray(gson.toJson(CertificationManager.getInstance(context).getTvCertifications()));
        object.put("tvCertifications", tv);
        return success(object.toString());
    }

    /**
     * Finds the logo and backdrop for the file being played. Errors inside the lookup are logged
     * and swallowed, so the reply is a success holding whatever was found, with empty strings for
     * the rest.
     */
    private SelnoliaControlInfo getClearLogoUrl(String path) throws  Exception {
        String backdrop = "";
        String logoUrl = "";
        JSONObject jsonObject = new JSONObject();
        boolean playUseClearLogo = false;
        try{
            playUseClearLogo = theater.getConfig().isPlayUseClearlogo();
            UriParams params = new UriParams(path);
            String pp = params.getString("path");
            FileIdentifier identifier = BrowseUtils.urlToIdentifier(pp);
            IdentifyResult result = BrowseUtils.identify(context, identifier);
            if (result.getResult() == 0) {
                pp = result.getPath();
            }
            Aggregation aggregationTmp = null;
            Aggregation aggregation = ScrapTool.findVideoAggregation(context, pp);
            Aggregation parent = null;
            if (aggregation != null) {
                parent = DatabaseManager.getSession().getAggregationDao().load(aggregation.getParentId());
            }
            if(parent != null) {
                switch (parent.getType()) {
                    case Aggregation.TYPE_MOVIE:
                        // The movie wrapper gets this video as its only child before the logo and
                        // backdrop are resolved from it.
                        aggregationTmp = new Aggregation(parent);
                        ArrayList<Aggregation> aggregations  = new ArrayList<>();
                        aggregations.add(aggregation);
                        aggregationTmp.setAggregations(aggregations);
                        if(aggregationTmp.getAggregation() == null){
                            aggregationTmp.setAggregation(DatabaseManager.getSession().getMovieInfoDao().load(parent.getAggregationId()));
                        }
                        logoUrl = new ImageManager(context, TheaterConfig.getInstance()).getLogoPath(aggregationTmp, false);
                        backdrop = new ImageManager(context, TheaterConfig.getInstance()).getBackdropPath(aggregationTmp, true);
                        break;
                    case Aggregation.TYPE_TV_EPISODE:
                        aggregationTmp = new Aggregation(parent);
                        EpisodeInfo episodeInfo  = null;
                        // episodeInfo is only assigned when the wrapper arrives without info, so a
                        // wrapper that already holds an episode also ends at the check below with
                        // an empty logo.
                        if(aggregationTmp.getAggregation() == null){
                            episodeInfo = DatabaseManager.getSession().getEpisodeInfoDao().load(parent.getAggregationId());
                            aggregationTmp.setAggregation(episodeInfo);
                        }
                        // without an episode there is neither logo nor backdrop
                        if (episodeInfo == null) {
                            logoUrl = "";
                            break;
                        }

                        TvShowInfo tvShowInfo = DatabaseManager.getSession().getTvShowInfoDao().load(episodeInfo.getTvId());
                        if (tvShowInfo != null) {
                            // The logo comes from a season wrapper built from the first season row
                            // the query returns for the show, while the backdrop still comes from
                            // the episode. A show without season rows gets neither, but still gets
                            // its title.
                            List<SeasonInfo> seasonInfoList = DatabaseManager.getSession().getSeasonInfoDao().queryBuilder().where(SeasonInfoDao.Properties.TvId.eq(tvShowInfo.getId())).list();
                            if (seasonInfoList != null && seasonInfoList.size() > 0 ) {
                                SeasonInfo seasonInfo  = null;
                                seasonInfo = seasonInfoList.get(0);
                                Aggregation seasonAggregation  = null;
                                seasonAggregation = new Aggregation(parent);
                                seasonAggregation.setAggregation(seasonInfo);
                                seasonAggregation.setType(Aggregation.TYPE_TV_SEASON);
                                logoUrl = new ImageManager(context, TheaterConfig.getInstance()).getLogoPath(seasonAggregation, false);
                                backdrop = new ImageManager(context, TheaterConfig.getInstance()).getBackdropPath(aggregationTmp, true);
                            } else {
                                logoUrl = "";
                            }
                            jsonObject.put("displayTitle", tvShowInfo.getName());
                        } else {
                            logoUrl = "";
                        }
                        // The subtitle is the episode name passed through removeIndexTitle
                        // together with its season and episode numbers.
                        jsonObject.put("displaySubtitle", ScrapTool.removeIndexTitle(episodeInfo.getSeasonNumber(), episodeInfo.getEpisodeNumber(), episodeInfo.getName()));
                        break;
                    default:
                        logoUrl = "";
                        break;
                }
            }
            else {
                logoUrl = "";
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // clearLogoUrl is only included when the config enables clear logos for playback; backdrop
        // is always present, empty if nothing was found.
        if (playUseClearLogo)
            jsonObject.put("clearLogoUrl", logoUrl);
        jsonObject.put("backdrop", backdrop);
        return success(jsonObject.toString());
    }

    /**
     * Lists a collection's children in the order built by sort and adds details per item. Movie
     * items take runtime, country, certification and genres from MovieInfo and progress from the
     * watch history; every other item is read as a season.
     */
    private SelnoliaControlInfo getCollection(String path) throws Exception {
        UriParams params = new UriParams(path);
        int aggregationId = params.getInt("id", -1);
        Aggregation aggregation = getAggregation(aggregationId);
        requireNonNull(aggregation);
        JSONObject object = new JSONObject();
        object.put("name", aggregation.getName());
        List<Aggregation> sort = sort(aggregation);
        JSONArray array = new JSONArray();
        for (Aggregation item : sort) {
            JSONObject json = new JSONObject();
            json.put("aggregation", requireNonNull(JsonTool.parseAggregation(item, false, false)));
            if (item.getType() == Aggregation.TYPE_MOVIE) {
                MovieInfo info = (MovieInfo) item.getAggregation();
                json.put("country", info.getProductionCountries());
                json.put("runtime", info.getRuntime());
                AggWatchHistory history = item.getWatchHistory();
                json.put("position", history.getPosition());
                json.put("duration", history.getDuration());
                json.put("certification", info.getCertification());
                json.put("genres", JsonTool.parseGenresToString(item));
            } else {
                SeasonInfo info = (SeasonInfo) item.getAggregation();
                json.put("episodeCount", info.getEpisodeCount());
                json.put("tvName", info.getTvName());
                TvShowInfo tvShowInfo = DatabaseManager.getSession().getTvShowInfoDao().load(info.getTvId());
                // A season with data type 2 carries its own country and runtime; other seasons
                // take country, runtime and certification from their show and get none of them
                // when the show row is missing.
                if (info.getDataType() == 2) {
                    json.put("country", info.getCountries());
                    json.put("runtime", info.getRunTime());
                    if (tvShowInfo != null) {
                        json.put("genres", JsonTool.parseGenresToString(tvShowInfo.getGenres()));
                    }
                } else {
                    if (tvShowInfo != null) {
                        json.put("country", tvShowInfo.getOriginCountries());
                        json.put("runtime", tvShowInfo.getEpisodeRunTimes());
                        json.put("certification", tvShowInfo.getCertification());
                        json.put("genres", JsonTool.parseGenresToString(tvShowInfo.getGenres()));
                    }
                }
            }
            array.put(json);
        }
        object.put("list", array);
        return success(object.toString());
    }

    /**
     * Scraper and display settings of the theater and the app.
     */
    private SelnoliaControlInfo getConfig() {
        // Combines theater config and app settings in one flat object; any exception while reading
        // gives error().
        try {
            TheaterConfig config = theater.getConfig();
            JSONObject object = new JSONObject();
            object.put("posterDirectoryUrl", config.getPosterDirectoryUrl());
            object.put("posterLoadMode", config.getPosterLoadMode());
            object.put("displayRating", config.getDisplayRating());
            object.put("scrapSource", config.getScrapSource());
            // Metadata source for movies
            object.put("scrapSourceMovie", config.getMovieScrapSource());
            // Metadata source for TV shows
            object.put("scrapSourceTv", config.getTvScrapSource());
            object.put("nfoMode", config.getNfoMode());
            // Use local posters (image files)
            object.put("localImageSupport", config.isLocalImageSupport());
            object.put("autoUpdate", config.isAutoUpdate());
            object.put("autoScan", config.isAutoScanStorage());
            object.put("sortFilter", TheaterConfig.sSortFilter);
            object.put("language", config.getLanguage());
            object.put("languageDisplayName", config.getLanguageDisplayName());
            object.put("signature", ScrapTool.getSignature(context));

            AppSettings appConfig = theater.getAppConfig();
            object.put("protection", appConfig.isProtection());
            object.put("posterSize", appConfig.getListMode());
            object.put("showTitle", appConfig.isShowName());
            object.put("showLabel", appConfig.isShowLabel());
            object.put("showWatched", appConfig.isShowWatched());

            object.put("dynamicBackgroundEnable", appConfig.isDynamicBackgroundEnable());
            object.put("dynamicBackgroundShade", appConfig.getDynamicBackgroundShade());
            object.put("dynamicBackgroundVacuity", appConfig.getDynamicBackgroundVacuity());
            return success(object.toString());
        }catch (Exception e){
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Builds the full widget catalog from three inputs: the displayable sources, four fixed
     * entries and the stored categories. The fixed ids 888 (type -9) and 881, 882 and 883 (type
     * -10) are the ones getWidgetAggregations and the default layout in getDisplayWidgetList refer
     * to, so they have to stay in step.
     */
    private List<CustomCategory> getCustomCategories() {
        ArrayList<SourceInfo> sourceInfos = theater.getDataPresenter().getDisplaySources();
        List<CustomCategory> sources = new ArrayList<>();
        for (SourceInfo sourceInfo : sourceInfos) {
            CustomCategory customCategory = new CustomCategory();
            customCategory.setUrl(sourceInfo.getUrl());
            customCategory.setName(sourceInfo.getName());
            customCategory.setType(-6);
            customCategory.setId(sourceInfo.getId());
            customCategory.setSourceId(sourceInfo.getId());
            sources.add(customCategory);
        }
        List<CustomCategory> navigations = new ArrayList<>();
        final List<CustomCategory> cgs = DatabaseManager.getSession().getCustomCategoryDao().loadAll();
        List<CustomCategory> categories = new ArrayList<>();

        CustomCategory recommends = new CustomCategory();
        recommends.setName(context.getString(R.string.recommends).toUpperCase());
        recommends.setType(-9);
        recommends.setId(888L);
        categories.add(recommends);

        CustomCategory favor = new CustomCategory();
        favor.setName(context.getString(R.string.home_detail_favor).toUpperCase());
        favor.setIndex(0);
        favor.setId(881L);
        favor.setType(-10);
        favor.setEditable(false);
        categories.add(favor);

        CustomCategory history = new CustomCategory();
        history.setName(context.getString(R.string.history).toUpperCase());
        history.setIndex(1);
        history.setId(882L);
        history.setType(-10);
        history.setEditable(false);
        categories.add(history);

        CustomCategory recentlyAdded = new CustomCategory();
        recentlyAdded.setName(context.getString(R.string.video_type_recently_added).toUpperCase());
        recentlyAdded.setIndex(2);
        recentlyAdded.setId(883L);
        recentlyAdded.setType(-10);
        recentlyAdded.setEditable(false);
        categories.add(recentlyAdded);

        categories.addAll(cgs);

        for (CustomCategory customCategory : categories) {

            // Stored names of some types are numeric codes that getWidgetName turns into labels; a
            // non-empty alias then overrides both the stored name and the label.
            if (getWidgetName(customCategory) != null) {
                customCategory.setName(getWidgetName(customCategory));
            }
            if (!TextUtils.isEmpty(customCategory.getAlias())) {
                customCategory.setName(customCategory.getAlias());
            }
            // Stored entries of types -4, -3 and -6 are dropped, and the live sources are appended
            // last, so source entries in the catalog come from the current source list only.
            if (customCategory.getType() == -4 || customCategory.getType() == -3 || customCategory.getType() == -6) {
                continue;
            }
            navigations.add(customCategory);
        }
        navigations.addAll(sources);
        // The names were changed on entities loaded through the DAO; detachAll drops them from the
        // session's identity scope so later loads read the stored values again.
        DatabaseManager.getSession().getCustomCategoryDao().detachAll();
        return navigations;
    }


    /**
     * Without a stored file name under "wcn" the default wallpaper is served. Otherwise the image
     * is decoded from the app's private wallpaper directory, transformed with the stored wsd and
     * wvp values and written to the cache as "custom" on every call.
     */
    private SelnoliaControlInfo getCustomWallpaper() {
        String name = theater.getAppConfig().getSharedPreferences().getString("wcn", null);
        if (name == null) {
            return getDefaultWallpaper();
        }
        File cacheDir = context.getCacheDir();
        File wallpaper = new File(cacheDir, "Wallpaper");
        ScrapTool.mkdirs(wallpaper);
        File custom = new File(wallpaper, "custom");
        SharedPreferences sp = theater.getAppConfig().getSharedPreferences();
        int size = sp.getInt("wsd", 0);
        int progress = sp.getInt("wvp", 0);

        Bitmap bitmap = BitmapFactory.decodeFile(context.getDir("wallpaper", Context.MODE_PRIVATE).getPath() + "/" + name);
        bitmap = ScrapTool.transform(context, bitmap, size, progress);
        ScrapTool.saveBitmap(bitmap, custom);
        return image(custom.getPath());
    }

    /**
     * Creates a 200 by 200 single-colour bitmap only when the cached file is missing or empty,
     * then reuses that file on later calls.
     */
    private SelnoliaControlInfo getDefaultWallpaper() {
        File cacheDir = context.getCacheDir();
        File wallpaper = new File(cacheDir, "Wallpaper");
        ScrapTool.mkdirs(wallpaper);
        File custom = new File(wallpaper, "def");
        if (!custom.exists() || custom.length() <= 0) {
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.parseColor("#1c1d1f"));
            ScrapTool.saveBitmap(bitmap, custom);
        }
        return image(custom.getPath());
    }

    /**
     * Builds the detail page of a movie or a TV season. A season takes genres, countries,
     * languages and show info from its parent show and uses the show's people when it has neither
     * directors nor actors; every other type is read as a movie.
     */
    private SelnoliaControlInfo getDetail(String query) throws Exception {
        UriParams params = new UriParams(query);
        long id = params.getInt("id");
        JSONObject json = new JSONObject();
        final Aggregation aggregation = requireNonNull(this.getAggregation(id));
        json.put("aggregation", JsonTool.parseAggregation(aggregation, true, true));
        String country;
        String languages;
        if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
            aggPresenter.loadDirectorsAndActors(aggregation, true);
            final Aggregation tvAggregation = theater.getDataPresenter().obtainAggregation(aggregation.getParentId());
            final SeasonInfo seasonInfo = (SeasonInfo) aggregation.getAggregation();
            if (TextUtils.isEmpty(seasonInfo.getDirectors()) && TextUtils.isEmpty(seasonInfo.getActors())) {
                aggPresenter.loadDirectorsAndActors(tvAggregation, true);
                json.put("directors", JsonTool.parseDirectors(tvAggregation));
                json.put("actors", JsonTool.parseActors(tvAggregation));
            } else {
                json.put("directors", JsonTool.parseDirectors(aggregation));
                json.put("actors", JsonTool.parseActors(aggregation));
            }
            json.put("genres", JsonTool.parseGenres(tvAggregation));
            json.put("tv", JsonTool.parseAggregationInfo(tvAggregation));
            final TvShowInfo tvShowInfo = (TvShowInfo) tvAggregation.getAggregation();
            country = tvShowInfo.getOriginCountries();
            languages = tvShowInfo.getLanguages();
            ArrayList<EpisodeVideo> episodeVideos = ScrapTool.getEpisodeVideos(aggregation);
            int duration = episodeVideos.size();
            if (episodeVideos.size() > 0) {
                // find the episode to continue with: the last one watched, or the one after a finished episode
                Aggregation watched = null;
                long max = -1;
                int watchedIndex = -1;
                try {
                    // Example: three episodes where only the first is watched, at time 100. Step 0
                    // picks it, then clears the pick because it is watched and not last; step 1
                    // picks episode 2 because nothing is picked; step 2 changes nothing, so
                    // progress is 2. With no history at all, episode 1 wins because its time 0
                    // beats -1. The last step never clears the pick, so it is set after the loop.
                    for (int i = 0; i < episodeVideos.size(); i++) {
                        final Aggregation episode = episodeVideos.get(i).getEpisode();
                        if (watched == null) {
                            watched = episode;
                            watchedIndex = i;
                        }
                        if (episode.getLastWatchTime() > max) {
                            max = episode.getLastWatchTime();
                            watched = episode;
                            watchedIndex = i;
                        }
                        if (episode.isWatched()) {
                            if (i < episodeVideos.size() - 1) {
                                watched = null;
                                watchedIndex = i;
                            }
                        }
                    }
                    EpisodeInfo episodeInfo = (EpisodeInfo) watched.getAggregation();
                    // duration holds the number of episodes and progress the 1-based position of
                    // the chosen one.
                    json.put("duration", duration);
                    json.put("progress", (watchedIndex + 1));
                    json.put("currentWatchEpisodeNumber", episodeInfo.getEpisodeNumber());
                    json.put("currentWatchSeasonNumber", episodeInfo.getSeasonNumber());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            aggPresenter.loadDirectorsAndActors(aggregation, true);
            json.put("directors", JsonTool.parseDirectors(aggregation));
            json.put("actors", JsonTool.parseActors(aggregation));
            json.put("genres", JsonTool.parseGenres(aggregation));
            final MovieInfo movieInfo = (MovieInfo) aggregation.getAggregation();
            country = movieInfo.getProductionCountries();
            languages = movieInfo.getOriginalLanguage();
        }
        json.put("countries", country);
        json.put("languages", languages);
        // Only the first code of a comma-separated list is turned into a display name; see
        // toDisplayCountry and toDisplayLanguage.
        json.put("displayCountry", toDisplayCountry(country));
        json.put("displayLanguage", toDisplayLanguage(languages));
        int dataType;
        // dataType is read from the info class that matches the aggregation type and only feeds
        // the vote type below.
        switch (aggregation.getType()) {
            case Aggregation.TYPE_MOVIE:
                dataType = ((MovieInfo) aggregation.getAggregation()).getDataType();
                break;
            case Aggregation.TYPE_TV_SHOW:
                dataType = ((TvShowInfo) aggregation.getAggregation()).getDataType();
                break;
            case Aggregation.TYPE_TV_SEASON:
                dataType = ((SeasonInfo) aggregation.getAggregation()).getDataType();
                break;
            case Aggregation.TYPE_TV_EPISODE:
                dataType = ((EpisodeInfo) aggregation.getAggregation()).getDataType();
                break;
            default:
                dataType = 0;
                break;
        }
        // vote type follows the data source unless the config forces one
        int code;
        // Example: with displayRating 0, dataType 1002 gives voteType 2 and dataType 12 gives 4;
        // displayRating 1 forces 2, displayRating 2 forces 3, and any other setting gives 0.
        if (theater.getConfig().getDisplayRating() == 0) {
            switch (dataType) {
                case 0:
                case 1:
                case 1001:
                    code = 1;
                    break;
                case 2:
                case 1002:
                    code = 2;
                    break;
                case 3:
                case 1003:
                    code = 3;
                    break;
                case 12:
                case 13:
                case 1012:
                    code = 4;
                    break;
                default:
                    code = 0;
                    break;
            }
        } else if (theater.getConfig().getDisplayRating() == 1) {
            code = 2;
        } else if (theater.getConfig().getDisplayRating() == 2) {
            code = 3;
        } else {
            code = 0;
        }

        final JSONObject vote = new JSONObject();
        vote.put("weightedVote", aggregation.getWeightedVote());
        vote.put("voteAverage", aggregation.getVoter().getVote());
        vote.put("voteType", code);
        vote.put("count", aggregation.getVoter().getCount());
        vote.put("ratingTomatoes", aggregation.getRatingTomatoes());
        json.put("vote", vote);
        return success(json.toString());
    }


    /**
     * Returns the displayed widgets ordered by index. When no rows exist yet, a default layout is
     * built, saved and returned instead, so the first call after resetDisplayWidget seeds it
     * again.
     */
    private SelnoliaControlInfo getDisplayWidgetList(String query) {
        try {
            List<CustomCategory> customCategories = this.getCustomCategories();
            AbstractDao dao = DatabaseManager.getSession().getPadCustomCategoryDao();
            List<PadCustomCategory> pcgs = dao.loadAll();
            if (pcgs.size() > 0) {
                // Rows are ordered by stored index; each row's name is then replaced by the
                // catalog name with the same type and id, and a row whose widget is gone from the
                // catalog keeps its stored name.
                Collections.sort(pcgs, new Comparator<PadCustomCategory>() {
                    @Override
                    public int compare(PadCustomCategory lhs, PadCustomCategory rhs) {
                        return lhs.getIndex() - rhs.getIndex();
                    }
                });
                JSONArray items = new JSONArray();
                for (PadCustomCategory pcg : pcgs) {
                    JSONObject category = new JSONObject();
                    category.put("id", pcg.getId());
                    category.put("name", pcg.getName());
                    for (int j = 0; j < customCategories.size(); j++) {
                        CustomCategory customCategory = customCategories.get(j);
                        if (customCategory.getType() == pcg.getType() && customCategory.getId().equals(pcg.getWidgetId())) {
                            category.put("name", customCategory.getName());
                            break;
                        }
                    }
                    category.put("index", pcg.getIndex());
                    category.put("type", pcg.getType());
                    category.put("widgetId", pcg.getWidgetId());
                    items.put(category);
                }
                JSONObject object = new JSONObject();
                object.put("code", 200);
                object.put("data", items);
                return success(object.toString());
            } else {
                List<PadCustomCategory> cgs = new ArrayList<>();

                // The first catalog entry goes to index 0; an empty catalog throws here and the
                // catch returns error().
                CustomCategory firstCustomCategory = customCategories.get(0);
                PadCustomCategory customCategory = new PadCustomCategory();
                customCategory.setName(firstCustomCategory.getName());
                customCategory.setIndex(0);
                customCategory.setWidgetId(firstCustomCategory.getId());
                customCategory.setType(firstCustomCategory.getType());
                cgs.add(customCategory);

                PadCustomCategory favor = new PadCustomCategory();
                favor.setName(context.getString(R.string.home_detail_favor));
                favor.setIndex(1);
                favor.setWidgetId(881L);
                favor.setType(-10);
                cgs.add(favor);

                PadCustomCategory history = new PadCustomCategory();
                history.setName(context.getString(R.string.history));
                history.setIndex(2);
                history.setWidgetId(882L);
                history.setType(-10);
                cgs.add(history);

                PadCustomCategory cg11 = null;
                PadCustomCategory cg12 = null;
                // The last catalog entries with navigation types 11 and 12 become optional slots 3
                // and 5. If either is absent its index is skipped, leaving gaps such as 0, 1, 2,
                // 4.
                for (int j = 0; j < customCategories.size(); j++) {
                    CustomCategory cg = customCategories.get(j);
                    if (cg.getNavigationType() == 11) {
                        cg11 = new PadCustomCategory();
                        cg11.setName(cg.getName());
                        cg11.setWidgetId(cg.getId());
                        cg11.setType(cg.getType());
                    }
                    if (cg.getNavigationType() == 12) {
                        cg12 = new PadCustomCategory();
                        cg12.setName(cg.getName());
                        cg12.setWidgetId(cg.getId());
                        cg12.setType(cg.getType());
                    }
                }

                if (cg11 != null) {
                    cg11.setIndex(3);
                    cgs.add(cg11);
                }

                PadCustomCategory recently = new PadCustomCategory();
                recently.setName(context.getString(R.string.video_type_recently_added));
                recently.setIndex(4);
                recently.setWidgetId(883L);
                recently.setType(-10);
                cgs.add(recently);

                if (cg12 != null) {
                    cg12.setIndex(5);
                    cgs.add(cg12);
                }

                // insertInTx stores the defaults and fills their generated ids, which the reply
                // then includes.
                dao.insertInTx(cgs);

                Collections.sort(cgs, new Comparator<PadCustomCategory>() {
                    @Override
                    public int compare(PadCustomCategory lhs, PadCustomCategory rhs) {
                        return lhs.getIndex() - rhs.getIndex();
                    }
                });

                JSONArray items = new JSONArray();
                for (PadCustomCategory pcg : cgs) {
                    JSONObject category = new JSONObject();
                    category.put("id", pcg.getId());
                    // Default names are sent uppercased in the reply while the stored rows keep
                    // the original case.
                    category.put("name", pcg.getName().toUpperCase());
                    category.put("index", pcg.getIndex());
                    category.put("type", pcg.getType());
                    category.put("widgetId", pcg.getWidgetId());
                    items.put(category);
                }
                JSONObject object = new JSONObject();
                object.put("code", 200);
                object.put("data", items);
                return success(object.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Turns filter parameters into navigation types with matching keys for VideoInfoInsertTool.
     * Type 0 combines an optional video-type filter with source, genre, area and year; types 1, 2
     * and 10 use a single type and ignore the filters; any other type sends an empty list.
     */
    private SelnoliaControlInfo getFilterAggregations(String query) throws JSONException {
        UriParams uri = new UriParams(query);
        int source = uri.getInt("source", -1);
        int videoType = uri.getInt("videoType", -1);
        int genre = uri.getInt("genre", -1);
        int area = uri.getInt("area", -1);
        String year = uri.getString("year");
        int sort = uri.getInt("sort", 0);
        int type = uri.getInt("type", 0);
        int start = uri.getInt("start");
        int count = uri.getInt("count", -1);
        // page numbers start at 1
        int page;
        // Same page rule as getAggregations: with count 20, start 40 gives 40 % 20 + 1 = 1, offset
        // 40 and page ceil(2.0) + 1 = 3; start 39 gives 20, so offset 40 and page 3 as well.
        if (start == 0) {
            page = start + 1;
        } else {
            int offset = start;
            if (start % count + 1 == count) {
                offset = start + 1;
            }
            page = (int) (Math.ceil((double) offset / count) + 1.0d);
        }
        Map<NavigationInfo.Type, String> filterMap = new HashMap<>();
        final List<NavigationInfo.Type> types = new ArrayList<>();
        switch (type) {
            case 0://all
                switch (videoType) {
                    case 0://4K
                        types.add(NavigationInfo.Type.VIDEO_4K);
                        break;
                    case 1://3D
                        types.add(NavigationInfo.Type.VIDEO_3D);
                        break;
                    case 2://蓝光电影
                        types.add(NavigationInfo.Type.BLU_RAY);
                        break;
                    case 3://最新添加
                        types.add(NavigationInfo.Type.RECENTLY_ADDED);
                        break;
                    case 4://未看过
                        types.add(NavigationInfo.Type.NOT_WATCHED);
                        break;
                    default:
                        break;
                }
                if (source > -1) {
                    types.add(NavigationInfo.Type.SOURCE);
                    filterMap.put(NavigationInfo.Type.SOURCE, String.valueOf(source));
                }
                if (genre > -1) {
                    types.add(NavigationInfo.Type.GENRES);
                    filterMap.put(NavigationInfo.Type.GENRES, String.valueOf(genre));
                }
                if (area > -1) {
                    types.add(NavigationInfo.Type.AREA);
                    filterMap.put(NavigationInfo.Type.AREA, String.valueOf(area));
                }

                // ALL is added only when no other filter applied, and it is added before the year,
                // so a year-only request sends ALL and YEAR.
                if (types.isEmpty()) {
                    types.add(NavigationInfo.Type.ALL);
                }
                // year is an index into createYearFilters and the label at that index becomes the
                // key. An index out of range is ignored, and text that is not a number throws
                // NumberFormatException up to handleV2.
                if (!TextUtils.isEmpty(year)) {
                    ArrayList<String> years = ScrapTool.createYearFilters();
                    int plot = Integer.parseInt(year);
                    if (plot >= 0 && plot < years.size()) {
                        year = ScrapTool.createYearFilters().get(plot);
                        types.add(NavigationInfo.Type.YEAR);
                        filterMap.put(NavigationInfo.Type.YEAR, year);
                    }
                }

                break;
            case 1:
                types.add(NavigationInfo.Type.MOVIE);
                break;
            case 2:
                types.add(NavigationInfo.Type.TV);
                break;
            case 10:
                types.add(NavigationInfo.Type.NOT_WATCHED);
                break;
        }

        List<MainVideoInfo> videoInfos = VideoInfoInsertTool.getInstance().executeFetchData(types, sort, page, count, filterMap);
        return getAggregations(videoInfos, page, start, count);
    }

    /**
     * Each list is sent as a JSON string value rather than a nested array, so clients parse each
     * field again. The videoTypes order matches the videoType numbers 0 to 4 read by
     * getFilterAggregations.
     */
    private SelnoliaControlInfo getFilters() {
        try {
            Gson gson = new Gson();
            JSONObject filters = new JSONObject();
            List<SourceInfo> sourceInfos = theater.getDataPresenter().getExistSources();
            JSONArray sources = new JSONArray();
            for (SourceInfo sourceInfo : sourceInfos) {
                JSONObject item = new JSONObject();
                item.put("id", sourceInfo.getId());
                item.put("name", sourceInfo.getName());
                sources.put(item);
            }
            filters.put("sources", sources.toString());
            String[] videoTypes = new String[]{
                    context.getString(R.string.video_type_4k),
                    context.getString(R.string.video_type_3d),
                    context.getString(R.string.video_type_blu_ray),
                    context.getString(R.string.video_type_recently_added),
                    context.getString(R.string.video_type_not_seen)
            };
            filters.put("videoTypes", gson.toJson(videoTypes));
            filters.put("genres", gson.toJson(ScrapTool.getGenres()));
            filters.put("areas", gson.toJson(ScrapTool.getAppAreas(context, theater.getConfig().getLanguage())));
            filters.put("years", gson.toJson(ScrapTool.createYearFilters()));
            String[] sorts = new String[]{
                    context.getString(R.string.sort_title),
                    context.getString(R.string.sort_rate),
                    context.getString(R.string.sort_added_date),
                    context.getString(R.string.sort_year),
                    context.getString(R.string.sort_file_time),
                    context.getString(R.string.sort_file_duration)
            };
            filters.put("sorts", gson.toJson(sorts));
            // Built directly rather than through success(String); the reply has the same form.
            SelnoliaControlInfo info = new SelnoliaControlInfo(0);
            info.mJson = filters.toString();
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Reply fields follow the paging shape of the other list handlers, with total the full list
     * size and count -1 meaning to the end.
     */
    private SelnoliaControlInfo getHistoryAggregations(List<Aggregation> aggregations, int start, int count) throws JSONException {
        int end;
        if (count == -1) {
            end = aggregations.size();
        } else {
            end = Math.min(start + count, aggregations.size());
        }
        JSONArray array = new JSONArray();
        for (int i = start; i < end; i++) {
            final Aggregation aggregation = aggregations.get(i);
        }
        JSONObject object = new JSONObject();
        object.put("start", start);
        object.put("count", count);
        object.put("total", aggregations.size());
        object.put("array", array);
        return success(object.toString());
    }

    /**
     * Formats an already paged list. The caller's raw start goes into "start", and total is passed
     * in rather than derived from infos.
     */
    private SelnoliaControlInfo getPagedAggregations(List<MainVideoInfo> infos, int page, int size, int total) throws JSONException {
        JSONArray array = new JSONArray();
        for (MainVideoInfo videoInfo : infos) {
            array.put(this.getAggregation(videoInfo, true));
        }
        JSONObject object = new JSONObject();
        object.put("start", page);
        object.put("count", size);
        object.put("total", total);
        object.put("array", array);
        return success(object.toString());
    }

    /**
     * Same preparation as getBackdrop, without swapping a season for its show, and answered as a
     * file path.
     */
    private SelnoliaControlInfo getPoster(String query) throws Exception {
        UriParams params = new UriParams(query);
        long id = params.getLong("id");
        Aggregation aggregation = requireNonNull(DatabaseManager.getSession().getAggregationDao().load(id));
        final MainVideoInfo mainVideoInfo = VideoInfoInsertTool.getMainVideoInfo(aggregation);
        if (mainVideoInfo != null) {
            aggregation.setVideoInfoId(mainVideoInfo.getImgVideoInfoId());
        }
        theater.getDataPresenter().setAggregationData(aggregation);
        String path = theater.getImageManager().getPosterPath(aggregation);
        path = OldServer.changeBaseUrl(theater, path);
        SelnoliaControlInfo info = new SelnoliaControlInfo();
        info.mType = 1;
        info.mFilePath = path;
        return info;
    }

    /**
     * Turns a stored profile image path into a full address chosen by dataType, which is only read
     * when profileUri is present. 12 prefixes the TVDB banner location; 13, 1 and 1000 keep the
     * path as given; every other value uses the TMDB base URL with the original size.
     */
    private SelnoliaControlInfo getProfile(String query) throws Exception {
        UriParams params = new UriParams(query);
        String profilePath = params.getString("profileUri");
        int dataType = params.containsKey("profileUri") ? params.getInt("dataType", 0) : 0;
        if (dataType == 12) {
            profilePath = "https://www.thetvdb.com/banners/" + profilePath;
        } else if (dataType != 13 && dataType != 1 && dataType != 1000) {
            profilePath = theater.getConfig().getTmdbConfig().getBaseUrl() + "original" + profilePath;
        }
        profilePath = OldServer.changeBaseUrl(theater, profilePath);
        final JSONObject json = new JSONObject();
        json.put("profilePath", profilePath);

        json.put("status", 200);
        json.put("msg", "success");

        return success(json.toString());
    }

    /**
     * The query is parsed but no parameter is read; the whole recommended list is formatted with
     * page 0, start 0 and the list size as count.
     */
    private SelnoliaControlInfo getRecommends(String query) throws JSONException {
        new UriParams(query);
        List<MainVideoInfo> infos = VideoInfoInsertTool.getInstance().getRecommend();
        return this.getAggregations(infos, 0, 0, infos.size());
    }

    /**
     * Device 1 gets objects of api and title plus an index field; other devices get single-key
     * maps from label to api. Douban is offered only when the configured language contains "zh",
     * and the other map list holds only TMDB and TVDB.
     */
    private SelnoliaControlInfo getSearchApiList(String uri) throws Exception {
        UriParams params = new UriParams(uri);
        int device = params.getInt("device", -1);
        if(device == 1){
            JSONObject jo = new JSONObject();

            JSONArray ja = new JSONArray();
            JSONObject item;
            if(theater.getConfig().getLanguage().contains("zh")){
                item = new JSONObject();
                item.put("api","douban");
                item.put("title","豆瓣");
                ja.put(item);
            }

            item = new JSONObject();
            item.put("api","tmdb");
            item.put("title","TMDB");
            ja.put(item);

            item = new JSONObject();
            item.put("api","tvdb");
            item.put("title","TVDB");
            ja.put(item);

            item = new JSONObject();
            item.put("api","tvmaze");
            item.put("title","TvMaze");
            ja.put(item);

            jo.put("code",200);
            jo.put("index",0);
            jo.put("data",ja);


            return success(jo.toString());
        }else {
            JSONArray ja = new JSONArray();
            JSONObject item;
            if(theater.getConfig().getLanguage().contains("zh")){
                item = new JSONObject();
                item.put("TMDB","tmdb");
                ja.put(item);

                item = new JSONObject();
                item.put("TVDB","tvdb");
                ja.put(item);

                item = new JSONObject();
                item.put("DouBan","douban");
                ja.put(item);

                item = new JSONObject();
                item.put("TvMaze","tvmaze");
                ja.put(item);
            }else {
                item = new JSONObject();
                item.put("TMDB","tmdb");
                ja.put(item);

                item = new JSONObject();
                item.put("TVDB","tvdb");
                ja.put(item);
            }
            return success(ja.toString());
        }
    }

    /**
     * Lists visible subfolders of a source location by name. The url is URL-decoded before
     * identification, and an unidentified location or a folder that cannot be listed gives
     * error().
     */
    private SelnoliaControlInfo getSourceDirs(String uri) throws Exception {
        UriParams urlParams = new UriParams(uri);
        String url = urlParams.getString("url");
        url = URLDecoder.decode(url,"utf-8");
        FileIdentifier identifier = BrowseUtils.urlToIdentifier(url);
        IdentifyResult result = BrowseUtils.identify(context, identifier);
        if(result.getResult() == 0){
            File file = new File(result.getPath());
            File[] files = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // Hidden entries and names starting with a dot are both left out, together
                    // with anything ScrapTool does not treat as a directory.
                    return ScrapTool.isDirectory(pathname) && !pathname.isHidden() && !pathname.getName().startsWith(".");
                }
            });
            if (files == null) return error();
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return PinyinCompareTool.compareCharSequence(o1.getName(), o2.getName());
                }
            });
            JSONArray ja = new JSONArray();
            for (File f : files) {
                ja.put(f.getName());
            }
            return success(ja.toString());
        }

        return error();
    }





    /**
     * Uses the source-specific Gson from ScrapTool, so the serialized fields follow its settings
     * rather than a plain Gson.
     */
    private SelnoliaControlInfo getSources() throws Exception {
        List<SourceInfo> list = theater.getDataPresenter().getDisplaySources();
        JSONArray ja = new JSONArray();
        Gson gson = ScrapTool.getSourceGson();
        for (SourceInfo s : list) {
            String json = gson.toJson(s);
            JSONObject jo = new JSONObject(json);
            ja.put(jo);
        }
        return success(ja.toString());
    }

    /**
     * The scrap object exists only while the scraper runs; its sourceId is left out when the
     * record has no source.
     */
    private SelnoliaControlInfo getSourcesStatus() throws JSONException {
        JSONObject jo = new JSONObject();
        long updateTime = theater.getDataPresenter().getSourceUpdateTime();
        jo.put("updateTime",updateTime);
        if(theater.getScraper().isScrapping()){
            JSONObject scrap = new JSONObject();
            ScrapePipeline r = theater.getScraper().getRecord();
            SourceInfo source = r.getSource();
            if(source != null){
                scrap.put("sourceId",source.getId());
            }
            float sp = r.getScanProgress();
            scrap.put("progress",sp);
            scrap.put("matchedNumber",r.getMatchedNumber());
            scrap.put("successNumber",r.getMatchSuccessNumber());
            scrap.put("videoCount",r.getVideoNumber());

            jo.put("isScrapping",true);
            jo.put("scrap",scrap);
        }else {
            jo.put("isScrapping",false);
        }
        return success(jo.toString());
    }

    /**
     * Saves the current system wallpaper to the cache as "system" on every call and answers with
     * that file.
     */
    private SelnoliaControlInfo getSystemWallpaper(){
        WallpaperManager wp = WallpaperManager.getInstance(context);
        Drawable wallpaperDrawable = wp.getDrawable();
        File cacheDir = context.getCacheDir();
        File wpDir = new File(cacheDir,"Wallpaper");
        ScrapTool.mkdirs(wpDir);
        File file = new File(wpDir,"system");
        ScrapTool.saveBitmap(wallpaperDrawable,file);
        return image(file.getPath());
    }

    /**
     * The trailer list is serialized by Gson as a bare JSON array; the client sends an entry's
     * fields back to getTrailerUrl.
     */
    private SelnoliaControlInfo getTrailerList(String uri) throws Exception {
        UriParams params = new UriParams(uri);
        int id = params.getInt("aggregationId", -1);
        Aggregation a = getAggregation(id);
        List<VideoOfAggregation> url = TrailerApiTool.getTrailerList(context, a);
        Gson gson = new Gson();
        String json = gson.toJson(url);
        return success(json);
    }

    /**
     * Rebuilds the trailer entry from the fields sent by getTrailerList so TrailerApiTool can
     * resolve a playable address; id is echoed back so the client can pair the answer with its
     * entry.
     */
    private SelnoliaControlInfo getTrailerUrl(String uri) throws Exception {
        UriParams params = new UriParams(uri);
        int api = params.getInt("api");
        int duration = params.getInt("duration");
        Long id = params.getLong("id");
        String image = params.getString("image");
        String mid = params.getString("mid");
        String name = params.getString("name");
        int size = params.getInt("size");
        String type = params.getString("type");
        String url = params.getString("url");
        VideoOfAggregation video = new VideoOfAggregation();
        video.setApi(api);
        video.setDuration(duration);
        video.setId(id);
        video.setImage(image);
        video.setMid(mid);
        video.setName(name);
        video.setSize(size);
        video.setType(type);
        video.setUrl(url);
        String videoUrl = TrailerApiTool.getVideoUrl(video);
        JSONObject jo = new JSONObject();
        jo.put("videoUrl",videoUrl);
        jo.put("id",id);
        return success(jo.toString());
    }

    /**
     * Pairs the two string resource arrays by position; the meanings array has to be at least as
     * long as the rules array or the loop throws.
     */
    private SelnoliaControlInfo getTvMatchApiList(String uri) throws Exception {
        JSONObject jo = new JSONObject();

        JSONArray ja = new JSONArray();
        String[] rules = context.getResources().getStringArray(R.array.tv_match_rule);
        String[] meanings = context.getResources().getStringArray(R.array.tv_match_rule_meaning);
        for (int i=0;i<rules.length;i++){
            JSONObject itemJo = new JSONObject();
            itemJo.put("subtitle",meanings[i]);
            itemJo.put("title",rules[i]);
            ja.put(itemJo);
        }

        jo.put("code",200);
        jo.put("index",0);
        jo.put("data",ja);

        return success(jo.toString());
    }
    /**
     * Serializes the video row with Gson and adds a display path built from the device address and
     * the video uri. A missing video or device row throws up to handleV2.
     */
    private SelnoliaControlInfo getVideoInfo(String uri) throws Exception {
        UriParams params = new UriParams(uri);
        long videoId = params.getInt("id");
        VideoInfo load = DatabaseManager.getSession().getVideoInfoDao().load(videoId);
        Gson gson = new Gson();
        String json = gson.toJson(load);
        JSONObject jo = new JSONObject(json);

        DeviceInfo deviceInfo = DatabaseManager.getSession().getDeviceInfoDao().load(load.getDeviceId());

        StringBuilder stringBuilder = new StringBuilder(PathTool.toDisplayPath(context, deviceInfo.getUrl()));
        stringBuilder.append(load.getUri());
        jo.put("displayPath", stringBuilder.toString());


        // 添加媒体信息
        ArrayList<String> mediaInfos = MediaLabels.toMediaInfos(load);
        // medias is added only when MediaLabels finds at least one label for the video.
        if(mediaInfos.size()>0){
            JSONArray mediasInfos = new JSONArray();
            for (String v:mediaInfos) {
                mediasInfos.put(v);
            }
            jo.put("medias",mediasInfos);
        }
        return success(jo.toString());
    }

    /**
     * Shows one directory level of a source: videos directly under the directory and one folder
     * entry per first subfolder name, each folder holding its videos as children. When
     * directoryUri equals the source url, the whole source is the base.
     */
    private SelnoliaControlInfo getVideoListOfSource(String uri) throws Exception {
        UriParams params = new UriParams(uri);
        long sourceId = params.getLong("sourceId");
        String dir = params.getString("directoryUri");
        dir = URLDecoder.decode(dir,"utf-8");
        List<SourceInfo> lists = theater.getDataPresenter().getDisplaySources();
        SourceInfo source = null;
        for (SourceInfo s : lists) {
            if(s.getId() == sourceId){
                source = s;
                break;
            }
        }
        if (source == null) return error();
        String sourceUri = source.getUrl();
        if(dir.equals(sourceUri)){
            dir = "";
        }
        List<DirectoryVideo> videos = new ArrayList<>();
        // All video rows are loaded and filtered in memory against the source's id set.
        List<Long> allIds = source.getVideoIds();
        Set<Long> hashIds = new HashSet<>(allIds);

        List<VideoInfo> all = DatabaseManager.getSession().getVideoInfoDao().loadAll();
        List<VideoInfo> videoInfos = new ArrayList<>();
        for (VideoInfo video: all) {
            if (hashIds.contains(video.getId())){
                videoInfos.add(video);
            }
        }

        Map<String,DirectoryVideo> folders = new HashMap<>();
        for (VideoInfo video: videoInfos) {
            // Videos in state 5 are skipped.
            if(video.getState() == 5) continue;
            String url = Utils.getPathUri(sourceUri, video.getUri());

            if(!url.startsWith(dir)) continue;
            // Example: for a video url equal to dir + "/Movies/a.mkv", remain becomes
            // "Movies/a.mkv", folder "Movies", and the child keeps "/a.mkv"; a url of dir +
            // "/b.mkv" becomes a top-level entry "b.mkv".
            String remain = url.substring(dir.length());
            String folder = "";
            if(!remain.isEmpty()){
                if(remain.startsWith("/")) {
                    remain = remain.substring(1);
                }
                int index = remain.indexOf('/');
                if(index != -1){
                    folder = remain.substring(0,index);
                    remain = remain.substring(index);
                }
            }

            if(folder.isEmpty()){
                videos.add(new DirectoryVideo(remain,video));
            }else {
                DirectoryVideo dv = folders.get(folder);
                if (dv == null){
                    dv = new DirectoryVideo(dir, folder);
                    folders.put(folder,dv);
                }
                dv.addChild(new DirectoryVideo(remain,video));
            }
        }

        List<DirectoryVideo> result = new ArrayList<>();
        result.addAll(folders.values());
        result.addAll(videos);

        // Uris are URL-encoded as UTF-8 here; when a client sends one back as directoryUri, the
        // URLDecoder call above turns it back into the plain path.
        if(!result.isEmpty()){
            for (DirectoryVideo directoryVideo : result) {
                if(directoryVideo.getUri() != null){
                    directoryVideo.setUri(URLEncoder.encode(directoryVideo.getUri(),"utf-8"));
                }
            }
        }
        
        // Folders sort before videos; see compareDirectoryVideos.
        Collections.sort(result, (item1, item2) -> compareDirectoryVideos(item1, item2));
        JSONObject jo = new JSONObject();
        jo.put("code",200);

        // This Gson leaves media JSON out of each entry, keeping the listing small.
        Gson gson = ScrapTool.getAggregationGsonIgnoreMediaJson();
        JSONArray ja = new JSONArray(gson.toJson(result));
        jo.put("data",ja);
        return success(jo.toString());
    }

    /**
     * Returns the stored media analysis of a video: tag 10 as type 1, tag 20 as type 2 with the
     * disc and its main title. Any other tag, or a JSONException while building the disc reply,
     * gives error().
     */
    private SelnoliaControlInfo getVideoMediaInfo(String uri) throws Exception {
        UriParams params = new UriParams(uri);
        long videoId = params.getLong("videoId");
        long device = params.getLong("device",-1);
        VideoInfo videoInfo = DatabaseManager.getSession().getVideoInfoDao().load(videoId);
        if(videoInfo.getMediaJsonTag() == 10){//mediainfo
            JSONObject jo = new JSONObject();
            jo.put("code",200);
            jo.put("type",1);
            JSONObject data = new JSONObject(videoInfo.getMediaJson());
            // For device 1 each track object is reshaped into an array of one-key objects numbered
            // by zdIndex, with values turned into strings: {"A":1,"B":"x"} becomes
            // [{"A":"1","zdIndex":0},{"B":"x","zdIndex":1}]. The order is whatever keys() yields.
            if(device == 1){
                try {
                    JSONArray track = data.getJSONObject("media").getJSONArray("track");
                    for (int i=0;i<track.length();i++){
                        JSONObject metaObj = track.getJSONObject(i);
                        Iterator<String> keys = metaObj.keys();
                        int zdIndex = 0;
                        JSONArray newMetaObj = new JSONArray();
                        while (keys.hasNext()){
                            String key = keys.next();
                            String value = metaObj.get(key).toString();
                            JSONObject newMeat = new JSONObject();
                            newMeat.put(key,value);
                            newMeat.put("zdIndex",zdIndex);
                            zdIndex++;
                            newMetaObj.put(newMeat);
                        }
                        track.put(i,newMetaObj);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            jo.put("data",data);
            return success(jo.toString());
        }else if(videoInfo.getMediaJsonTag() == 20){//bdInfo
            try {
                Gson gson = new Gson();
                BdInfoBean bean = gson.fromJson(videoInfo.getMediaJson(), BdInfoBean.class);
                BdInfoBean.DiscBean disc = bean.getDisc();
                // The main title is picked from the title list by the index the disc reports as
                // its main title.
                BdInfoBean.TitleBean titleBean = bean.getTitle().get(disc.getMainTitle());
                JSONObject jo = new JSONObject();
                jo.put("code",200);
                jo.put("type",2);
                // This "data" value is replaced by the disc and title object before the reply is
                // built.
                jo.put("data",200);
                JSONObject data = new JSONObject();

                JSONObject discJa = new JSONObject(gson.toJson(disc));
                JSONObject titleJa = new JSONObject(gson.toJson(titleBean));
                // Device 1 gets Disc in the same one-key array form and the title tracks reshaped
                // in place; other devices get Disc as a plain object.
                if(device == 1) {
                    try {
                        Iterator<String> keys = discJa.keys();
                        int zdIndex = 0;
                        JSONArray newDiscJa = new JSONArray();
                        while (keys.hasNext()){
                            String key = keys.next();
                            String value = discJa.get(key).toString();
                            JSONObject oo = new JSONObject();
                            oo.put(key,value);
                            oo.put("zdIndex",zdIndex);
                            zdIndex ++ ;
                            newDiscJa.put(oo);
                        }
                        data.put("Disc",newDiscJa);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        JSONArray array = titleJa.getJSONArray("track");
                        for (int i=0;i<array.length();i++){
                            JSONObject metaObj = array.getJSONObject(i);
                            Iterator<String> keys = metaObj.keys();
                            int zdIndex = 0;
                            JSONArray newMetaObj = new JSONArray();
                            while (keys.hasNext()){
                                String key = keys.next();
                                String value = metaObj.get(key).toString();
                                JSONObject newMeat = new JSONObject();
                                newMeat.put(key,value);
                                newMeat.put("zdIndex",zdIndex);
                                zdIndex++;
                                newMetaObj.put(newMeat);
                            }
                            array.put(i,newMetaObj);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    data.put("Disc",discJa);
                }

                data.put("Title",titleJa);
                jo.put("data",data);
                return success(jo.toString());
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return error();
    }

    /**
     * Returns the stored string exactly as saveWebConfig saved it, or an empty reply body when
     * nothing was saved.
     */
    private SelnoliaControlInfo getWebConfig(String uri) throws Exception {
        String webConfig = PreferenceTool.getValue(context, "webConfigTheaterServer", "");
        return success(webConfig);
    }


    /**
     * Maps a widget, identified by type and widgetId, to a request string for an existing list
     * handler and calls that handler directly. Type -10 is matched by widgetId alone; every other
     * type has to exist in the catalog or the reply is status 400.
     */
    private SelnoliaControlInfo getWidgetAggregations(String uri){
        UriParams params = new UriParams(uri);
        try {
            int type = params.getInt("type", 0);
            int widgetId = params.getInt("widgetId", -1);
            int start = params.getInt("start", 0);
            int count = params.getInt("count", 0);
            int order = params.getInt("order", 0);
            CustomCategory nav = null;
            // The catalog is rebuilt on each call through getCustomCategories, which reads the
            // sources and stored categories again.
            if (type != -10) {
                List<CustomCategory> navs = this.getCustomCategories();
                for (CustomCategory c : navs) {
                    if (c.getType() == type && c.getId() == widgetId) {
                        nav = c;
                        break;
                    }
                }
                if(nav == null)
                    return error(400,"no widget find");
            }
            switch (type){
                case -10: {
                    switch (widgetId){
                        // The fixed ids 881, 882 and 883 are the ones set in getCustomCategories;
                        // they map to server types 1, 2 and 9, and any other id gives error().
                        case 881: {
                            String url = String.format("getAggregations?type=1&start=%s&count=%s&order=%s",
                                    start, count, order);
                            return getAggregations(url);
                        }

                        case 882: {
                            String url = String.format("getAggregations?type=2&start=%s&count=%s&order=%s",
                                    start, count, order);
                            return getAggregations(url);
                        }
                        case 883: {
                            String url = String.format("getAggregations?type=9&start=%s&count=%s&order=%s",
                                    start, count, order);
                            return getAggregations(url);
                        }
                        default:
                            return error();
                    }
                }
                case -9: {
                    String url = String.format("getRecommends?count=%s",
                            count);
                    return getRecommends(url);
                }
                case -8: {
                    // For type -8 the widget's sourceId is sent as the area filter.
                    String url = String.format("getFilterAggregations?type=-1&source=-1&videoType=-1&genre=-1&area=%s&year=&sort=%s&start=%s&count=%s",
                            (int) nav.getSourceId(), order, start, count);
                    return getFilterAggregations(url);
                }
                case -6: {//视频源

                    // A source widget with sourceId -1 or lower continues into the album case
                    // below, which then reads sourceId as an album id.
                    if(nav.getSourceId() > -1) {
                        String url = String.format("getFilterAggregations?type=0&source=%s&videoType=-1&genre=-1&area=-1&year=&sort=%s&start=%s&count=%s",
                                nav.getSourceId(), order, start, count);
                        return getFilterAggregations(url);
                    }

                    // 这里不能 break;
                }
                case -5: {//影视集
                    String url = String.format("getAlbumAggregations?albumId=%s&start=%s&count=%s",
                            nav.getSourceId(), start, count);
                    Log.v("sam", "url2=" + url);
                    return getAlbumAggregations(url);
                }
                case -7:
                case -1: // 按导航类型请求
                    // Navigation types without a case end at the call after the outer switch.
                    switch (nav.getNavigationType()) {
                        case 0: {
                            String url = String.format("getFilterAggregations?type=%s&source=-1&videoType=-1&genre=-1&area=-1&year=&start=%s&count=%s&sort=%s",
                                    0, start, count, order);
                            return getFilterAggregations(url);
                        }
                        case 3: {
                            String url = String.format("getFilterAggregations?type=%s&source=-1&videoType=-1&genre=-1&area=-1&year=&start=%s&count=%s&sort=%s",
                                    1, start, count, order);
                            return getFilterAggregations(url);
                        }
                        case 4: {
                            String url = String.format("getFilterAggregations?type=%s&source=-1&videoType=-1&genre=-1&area=-1&year=&start=%s&count=%s&sort=%s",
                                    2, start, count, order);
                            return getFilterAggregations(url);
                        }
                        case 5: {
                            String url = String.format("getAggregations?type=3&start=%s&count=%s&order=%s",
                                    start, count, order);
                            return getAggregations(url);
                        }
                        case 6: {
                            String url = String.format("getFilterAggregations?type=0&source=-1&videoType=2&genre=-1&area=-1&year=&start=%s&count=%s&sort=%s",
                                    start, count, order);
                            return getFilterAggregations(url);
                        }
                        case 7: {
                            String url = String.format("getFilterAggregations?type=0&source=-1&videoType=0&genre=-1&area=-1&year=&start=%s&count=%s&sort=%s",
                                    start, count, order);
                            return getFilterAggregations(url);
                        }
                        case 8: {
                            String url = String.format("getFilterAggregations?type=0&source=-1&videoType=1&genre=-1&area=-1&year=&start=%s&count=%s&sort=%s",
                                    start, count, order);
                            return getFilterAggregations(url);
                        }
                        case 9: {
                            String url = String.format("getFilterAggregations?type=8&source=-1&videoType=-1&genre=-1&area=-1&year=&start=%s&count=%s&sort=%s",
                                    start, count, order);
                            return getFilterAggregations(url);
                        }
                        case 11:{
                            String url = String.format("getFilterAggregations?type=10&source=-1&videoType=-1&genre=-1&area=-1&year=&start=%s&count=%s&sort=%s",
                                    start, count, order);
                            return getFilterAggregations(url);
                        }
                        case 12:{
                            String url = String.format("getAggregations?type=11&start=%s&count=%s&order=%s",
                                    start, count, order);
                            return getAggregations(url);
                        }
                        case 13:{
                            String url = String.format("getAggregations?type=13&start=%s&count=%s&order=%s",
                                    start, count, order);
                            return getAggregations(url);
                        }

                    }
                    break;
                default:
                    return error();
            }
            // 其他导航类型没有对应的请求地址
            return getFilterAggregations(null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return error();
    }

    /**
     * Only types -1, -4, -3 and -7 store a numeric code as their name; codes 1 to 5 and 7 to 13
     * map to uppercased labels. Other codes, other types and names that are not numbers give null,
     * which keeps the stored name.
     */
    private String getWidgetName(CustomCategory customCategory) {
        try {
            if (customCategory.getType() == -1 || customCategory.getType() == -4 || customCategory.getType() == -3 || customCategory.getType() == -7) {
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
        // Example: "rematch/search?api=tmdb&query=x" gives key "rematch" and id "search", while
        // "getSources" without a "?" uses the whole string as the key. A slash is only looked for
        // before the "?", so a key without a query keeps any slash.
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
            // Handlers get the full request string, method part included, and parse their own
            // parameters from it. Unknown keys give error().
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
            return error();
        } catch (Exception e) {
            // Any handler exception is logged with its key and rethrown as a RemoteException
            // carrying only the message; requireNonNull failures have no message.
            Log.e("error", "operate: " + key);
            throw new RemoteException(e.getMessage());
        }
    }

    /**
     * The outcome is in code, 1 for a match and 0 otherwise, while status is 200 either way.
     */
    private SelnoliaControlInfo identify(String value) throws JSONException {
        UriParams params = new UriParams(value);
        String password = params.getString("password");
        boolean matched = theater.getConfig().identify(password);
        JSONObject object = new JSONObject();
        String msg;
        int code;
        if (matched) {
            msg = "success";
            code = 1;
        } else {
            msg = "fail";
            code = 0;
        }
        object.put("status", 200);
        object.put("code", code);
        object.put("msg", msg);
        return success(object.toString());
    }


    /**
     * mType 1 tells the caller to serve the file at mFilePath instead of JSON.
     */
    private SelnoliaControlInfo image(String path) {
        SelnoliaControlInfo info = new SelnoliaControlInfo();
        info.mType = 1;
        info.mFilePath = path;
        return info;
    }



    /**
     * Only watched=1 marks the aggregation as watched; 0, any other value or a missing parameter
     * unmarks it.
     */
    private SelnoliaControlInfo markAsWatched(String value) throws Exception {
        UriParams params = new UriParams(value);
        int aggregationId = params.getInt("aggregationId", -1);
        int watched = params.getInt("watched", -1);
        Aggregation aggregation = getAggregation(aggregationId);
        aggPresenter.markAsWatched(aggregation, watched == 1);
        return success();
    }

    /**
     * Second step of rematching: takes result "index" from the search cached under dataId, builds
     * adjustment items for this aggregation's videos, caches them for save and returns them. rule
     * defaults to 1 and is passed to the TV candidates.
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
                        org.selmeza.kernel.movie.Movie[] movies = cache.movies;
                        int moviesSize = movies != null ? movies.length : 0;
                        // TMDB indexes count movies first and then shows, the order searchTmdb
                        // lists them in: with 3 movies and 2 shows, index 4 selects tvShows[1]. An
                        // index past both leaves items null.
                        if (movies != null && index < movies.length) {
                            org.selmeza.kernel.movie.Movie movie = movies[index];
                            Log.v("bob", movie.toString());
                            haveSeason = false;
                            items = ScrapTool.adjust(aggregation, movie);
                        } else {
                            TvShow[] tvShows = cache.tvShows;
                            if (tvShows != null && index < tvShows.length + moviesSize) {
                                TvShow tvShow = tvShows[index - moviesSize];
                                // Show details are fetched again by TMDB id and stored in mCache
                                // under that id, where save looks for them.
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
                        // A Douban TV result also sets doubanTvDetail for save. When the detail
                        // request returns null, it is built from the search entry with name,
                        // season name and season number parsed from the title.
                        if ("tv".equals(movie.getSubtype())) {
                            doubanTvDetail = DoubanConfig.getApi().getMovie(movie.getId());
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
                        org.dorreria.bean.Series series = new Gson().fromJson(jsonArray.get(index).toString(), org.dorreria.bean.Series.class);
                        MatchCandidate.TvMazeShowCandidate candidate = new MatchCandidate.TvMazeShowCandidate(series.getShow());
                        candidate.adjust(context, aggregation, rule);
                        object.put("tv", new JSONObject(gson.toJson(series.getShow())));
                        items = candidate.getAdjustments();
                    }
                    break;
                    default:
                        items = new ArrayList<>();
                        haveSeason = false;
                        break;
                }
            if (items != null) {
                // The list is cached before sorting, but the sort works in place on the same list,
                // so the cached order matches the order returned to the client; save depends on
                // that when it applies edits by position.
                mAdjustmentsCache.put(cacheKey, items);
            }
            Collections.sort(items, new Comparator<AdjustmentItem>() {
                @Override
                public int compare(AdjustmentItem a, AdjustmentItem b) {
                    return PinyinCompareTool.compareCharSequence(a.getVideo().getName(), b.getVideo().getName());
                }
            });
            // haveSeason is sent as isTV on every item; it is false for movies and for unknown
            // apis.
            object.put("adjusts", generateAdjustmentSeasonInfo(items, haveSeason));
            return success(constructSuccessJson(object));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error();
    }

    /**
     * Converts an integer with the Douban converter; a missing number converts 0.
     */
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
     * Builds items keyed by videoId against the given aggregations, skipping elements that are not
     * objects, have no videoId, or name an id not in the array. Missing fields default to operate
     * 0 and season and episode -1.
     */
    private ArrayList<AdjustmentItem> parseAdjust(LongSparseArray<Aggregation> array, String adjust) throws JSONException {
        ArrayList<AdjustmentItem> items = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(adjust);
        for (int i = 0, size = jsonArray.length(); i < size; i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object == null) continue;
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
     * Splits on runs of commas and whitespace, so "1, 2  3" gives {1,2,3}. Tokens that are not
     * longs are logged and skipped, duplicates collapse in the set, and null or empty input gives
     * an empty set.
     */
    private HashSet<Long> parseVideoIds(String videoIds) {
        HashSet<Long> result = new HashSet<>();
        if (TextUtils.isEmpty(videoIds)) {
            return result;
        }
        String[] tokens = videoIds.split("[,\\s]+");
        for (String token : tokens) {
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
     * Starts playback of a video row and answers success even when nothing was played or an error
     * inside the lookup was logged.
     */
    private SelnoliaControlInfo playVideo(String value) throws Exception {
        UriParams params = new UriParams(value);
        try {
            int id = params.getInt("id");
            int t = params.getInt("type", 0);
            boolean tv = t == 1;
            AbstractDao dao = DatabaseManager.getSession().getVideoInfoDao();
            VideoInfo videoInfo = (VideoInfo) dao.load((long) id);
            videoInfo = requireNonNull(videoInfo);
            Aggregation aggregation = ScrapTool.findDisplayAggregation(videoInfo);
            ArrayList<EpisodeVideo> videos = null;
            try {
                videos = ScrapTool.getEpisodeVideos(aggregation);
            } catch (Exception ex) {
            }
            TheaterConfig config = TheaterConfig.getInstance(context);
            if (videos != null) {
                // The episode whose video aggregation id equals the requested id is played from
                // its position in the list; if several match the last wins, and if none match
                // nothing plays.
                if (!videos.isEmpty()) {
                    int index = -1;
                    for (int i = 0; i < videos.size(); i++) {
                        if (videos.get(i).getVideo().getAggregationId() == id) {
                            index = i;
                        }
                    }
                    if (index >= 0) {
                        // When posters of unconnected devices are shown, each branch first checks
                        // that the video is valid and otherwise plays nothing.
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
                // Without an episode list, the display aggregation plays from its first child, or
                // the bare video plays when there is no child list; tv is true only for type=1.
                aggregation = ScrapTool.findDisplayAggregation(videoInfo);
                if (aggregation != null && aggregation.getAggregations() != null) {
                    if (config.isDisplayPosterUnconnectedDevices()) {
                        VideoInfo video = (VideoInfo) aggregation.getAggregations().get(0).getAggregation();
                        boolean valid = theater.getDataPresenter().isValidVideo(video.getId());
                        if (valid) {
                            PlayTool.play(context, aggregation, tv, 0);
                        }

                    } else {
                        PlayTool.play(context, aggregation, tv, 0);
                    }
                } else {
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

    /**
     * Routes the rematch sub command; the expected order is search, then match, then save with the
     * same dataId. Unknown sub commands give error().
     */
    private SelnoliaControlInfo rematch(String id, String value) throws Exception {
        UriParams params = new UriParams(value);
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

    /**
     * Last step of rematching. The adjustments cached by match for dataId are taken, edited by
     * position from the "adjusts" JSON and applied through RematchPresenter with a saver built
     * from the chosen result; the saver then names the aggregation to return.
     */
    private SelnoliaControlInfo save(UriParams params) throws Exception {
        try {
            int id = params.getInt("id");
            int index = params.getInt("index");
            String api = params.getString("api");
            String dataId = params.getString("dataId", "");
            String adjustmentsId = params.getString("adjusts");
            String extra = params.getString("extra");
            List<AdjustmentItem> items = null;
            Object obj = mAdjustmentsCache.get(dataId);
            if (obj != null) {
                items = (List<AdjustmentItem>) obj;
            }
            if (!TextUtils.isEmpty(adjustmentsId)) {
                adjustmentInfo(adjustmentsId, items);
            }
            Aggregation sourceAggregation = requireNonNull(getAggregation(id));
            long aggregationId = -1L;
            Gson gson = ScrapTool.getAggregationGson();
            switch (api) {
                case "douban":
                    SimpleMovie movie = ((MovieResults)mCache.get(dataId)).getMovies()[index];
                    if ("tv".equals(movie.getSubtype())) {
                        MatchSaver.DoubanMovieSaver saver = new MatchSaver.DoubanMovieSaver(context, doubanTvDetail);
                        new RematchPresenter(theater).adjust(sourceAggregation, items, saver);
                        // For TV savers the episode aggregation's parent id is used; for movie
                        // savers the movie aggregation's own id.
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
                    JSONArray array = (JSONArray) mCache.get(dataId);
                    org.dorreria.bean.Series series = new Gson().fromJson(array.get(index).toString(), org.dorreria.bean.Series.class);
                    MatchSaver.TvMazeEpisodeSaver saver = new MatchSaver.TvMazeEpisodeSaver(context, series.getShow(), numbers);
                    new RematchPresenter(theater).adjust(sourceAggregation, items, saver);
                    aggregationId = saver.getEpisodeAggregation().getParentId();
                    break;
                case "tvdb":
                    Series series1 = ((Series[])mCache.get(dataId))[index];
                    String s = extra;
                    // For TVDB the client sends the series summary as JSON in "extra", which is
                    // parsed with the aggregation Gson.
                    Summary summary = gson.fromJson(s, Summary.class);
                    MatchSaver.TvdbSeriesSaver saver1 = new MatchSaver.TvdbSeriesSaver(context, series1, summary);
                    new RematchPresenter(theater).adjust(sourceAggregation, items, saver1);
                    aggregationId = saver1.getEpisodeAggregation().getParentId();
                    break;
                case "tmdb":
                    TMDBCache cache = (TMDBCache) mCache.get(dataId);
                    int movieFlag = cache.movies == null ? 0 : cache.movies.length;
                    if (cache.movies != null && index < cache.movies.length) {
                        org.selmeza.kernel.movie.Movie movie2 = cache.movies[index];
                        MatchSaver.ScrapMovieSaver saver2 = new MatchSaver.ScrapMovieSaver(movie2);
                        new RematchPresenter(theater).adjust(sourceAggregation, items, saver2);
                        aggregationId = saver2.getMovieAggregation().getId();
                    } else {
                        if (cache.tvShows != null && (index < cache.tvShows.length + movieFlag)) {
                            TvShow tvShow = cache.tvShows[index - movieFlag];
                            // Reads the show details that match stored under the show's TMDB id,
                            // so a match on this show has to come first.
                            TvShowDetail tvShowDetail = (TvShowDetail) mCache.get("" + tvShow.getTmdbId());
                            MatchSaver.ShowSeasonSaver saver2 = new MatchSaver.ShowSeasonSaver(context, tvShowDetail);
                            new RematchPresenter(theater).adjust(sourceAggregation, items, saver2);
                            aggregationId = saver2.getEpisodeAggregation().getParentId();
                        }
                    }
                    break;
            }
            // The reply is the main info of the resulting aggregation in the same shape as list
            // entries; when it is missing, or any step threw, the reply is error().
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

    /**
     * Both the album and the aggregation have to exist; otherwise error().
     */
    private SelnoliaControlInfo removeFromAlbum(String data) {
        UriParams params = new UriParams(data);
        int albumId = params.getInt("albumId", -1);
        int aggregationId = params.getInt("aggregationId", -1);
        AlbumInfo album = DatabaseManager.getSession().getAlbumInfoDao()
                .queryBuilder().where(AlbumInfoDao.Properties.Id.eq(albumId))
                .unique();
        Aggregation sourceAggregation = getAggregation(aggregationId);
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

    /**
     * Starts a scan of the source; an unknown or missing id throws through requireNonNull.
     */
    private SelnoliaControlInfo scanSource(String data) throws Exception {
        UriParams params = new UriParams(data);
        long sourceId = params.getInt("id", -1);
        SourceInfo sourceInfo = theater.getDataPresenter().getSource(sourceId);
        theater.getScraper().scan(requireNonNull(sourceInfo));
        return success();
    }

    /**
     * type 0 sets the movie limit and any other value the TV limit; the level is its name plus its
     * order.
     */
    private SelnoliaControlInfo setCertification(String data) {
        UriParams params = new UriParams(data);
        int type = params.getInt("type");
        int number = params.getInt("order");
        String name = params.getString("name");
        Certification certification = new Certification();
        certification.setCertification(name);
        certification.setOrder(number);
        if (type == 0) {
            theater.getConfig().setMovieCertification(certification);
        } else {
            theater.getConfig().setTvCertification(certification);
        }
        return success();
    }

    /**
     * Stores mode, shade and vacuity through ConfigPresenter; getAppWallpaper reads them back
     * under the keys wallpaper, wsd and wvp.
     */
    private SelnoliaControlInfo setAppWallpaper(String data) {
        UriParams params = new UriParams(data);
        int mode = params.getInt("mode");
        int shade = params.getInt("shade");
        int vacuit = params.getInt("vacuity");
        new ConfigPresenter(theater).setAppWallpaper(mode, shade, vacuit);
        return success();
    }

    /**
     * Renames through the album's type -5 category found by sourceId; an empty name or an unknown
     * album gives status 222, and an exception gives error().
     */
    private SelnoliaControlInfo renameAlbum(String data) throws Exception {
        try {
            UriParams params = new UriParams(data);
            int albumId = params.getInt("albumId", -1);
            String name = params.getString("name");
            if (TextUtils.isEmpty(name)) {
                return error(222, "name cannot be empty");
            }
            CustomCategory category = DatabaseManager.getSession().getCustomCategoryDao().queryBuilder()
                    .where(CustomCategoryDao.Properties.SourceId.eq(albumId),
                            CustomCategoryDao.Properties.Type.eq(-5)).unique();
            if (category == null) {
                return error(222, "Album not found");
            }
            HomeCustomCategoryTools.getInstance().setContext(context, theater).rename(category, name);
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
        return success();
    }

    /**
     * A failed reset gives error() and posts no toast.
     */
    private SelnoliaControlInfo reset(String path) {
        UriParams params = new UriParams(path);
        String uri = params.getString("url");
        // The reset toast is posted only after a successful reset, and it runs on the main thread.
        if (ResetTool.reset(context, uri, theater)) {
            Runnable runnable = () -> showResetToast();
            new Handler(Looper.getMainLooper()).post(runnable);
            return success();
        }
        return error();
    }

    /**
     * Deletes every displayed widget row; the next getDisplayWidgetList rebuilds the default
     * layout.
     */
    private SelnoliaControlInfo resetDisplayWidget() {
        DatabaseManager.getSession().getPadCustomCategoryDao()
                .deleteAll();
        return success();
    }

    /**
     * Stores the raw data string, empty when absent, for getWebConfig to return.
     */
    private SelnoliaControlInfo saveWebConfig(String data) throws Exception {
        UriParams params = new UriParams(data);
        String dataStr = params.getString("data", "") ;
        PreferenceTool.putValue(context, "webConfigTheaterServer", dataStr);
        return success();
    }

    /**
     * Searches library entries by name tag and returns paged arrays chosen by searchType together
     * with full counts. The query is trimmed and uppercased; an empty query returns zero sizes and
     * no arrays.
     */
    private JSONObject search(String key, int searchType, int start, int count) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", 200);
            object.put("key", key);
            object.put("start", start);
            object.put("count", count);
            object.put("searchType", searchType);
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
                        Stack<KeyArray> stack = new Stack<>();
                        HashSet<Integer> set = new HashSet<>();
                        String title = info.getTitle();
                        // Each title position can be used once. For query "XY" and title "YXZ", X
                        // adds (1,1) and Y adds (0,1), and the match start is the first entry
                        // pushed, 1.
                        for (int j = 0; j < query.length(); j++) {
                            for (int k = 0; k < title.length(); k++) {
                                if (query.charAt(j) == title.charAt(k) && !set.contains(k)) {
                                    stack.add(new KeyArray(k, 1));
                                    set.add(k);
                                }
                            }
                        }
                        if (!stack.isEmpty()) {
                            KeyName name = new KeyName(title, stack, stack.get(0).getStart(), title.length());
                            all.add(new MatchOptional<>(name, info));
                        }
                    }
                } else {
                    for (int i = 0; i < infos.size(); i++) {
                        MainVideoInfo info = infos.get(i);
                        // Other queries go through KeyMatcher, and titles it does not match are
                        // dropped.
                        KeyName name = new KeyMatcher().match(info.getTitle(), query.toUpperCase());
                        if (name != null) {
                            all.add(new MatchOptional<>(name, info));
                        }
                    }
                }
                // Order: earlier match start, then key number, then shorter filtered name, then
                // shorter title, then PinyinCompareTool order.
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
                    // An entry with children lands in collections as well as in movies or tvs.
                    if (result.getVideoType().intValue() == VideoInfoInsertTool.TYPE_MOVIE) {
                        movies.add(optional);
                    } else if (result.getVideoType().intValue() == VideoInfoInsertTool.TYPE_TV) {
                        tvs.add(optional);
                    }
                    if (result.getChildSize() > 0) {
                        collections.add(optional);
                    }
                }
            } catch (Exception e) {
                // A failed search still answers with whatever was collected before the failure.
                e.printStackTrace();
            }
            // searchType 0 to 3 return one array; any other value, such as the default -1 from
            // searchAggregation, returns all four. The sizes are the full counts before paging.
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

    /**
     * q is required; type defaults to -1 so all four arrays come back, start to 0, and count -1
     * means no limit.
     */
    private SelnoliaControlInfo searchAggregation(String data) throws Exception {
        UriParams params = new UriParams(data);
        return success(search(requireNonNull(params.getString("q")), params.getInt("type", -1),
                params.getInt("start", 0), params.getInt("count", -1)).toString());
    }

    /**
     * Calls ScrapTool.searchMovie and caches the whole result object under dataId for match and
     * save, even when it is null. An entry whose fields fail to read, such as one without images,
     * is skipped.
     */
    private SelnoliaControlInfo searchDouban(String key) {
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            MovieResults results = ScrapTool.searchMovie(key, "", 0, 20);
            if (results != null && !Toolc.isEmpty(results.getMovies())) {
                for (SimpleMovie movie : results.getMovies()) {
                    try {
                        array.put(constructSearchMovie(movie.getTitle(), movie.getImages()[0], movie.getYear(),
                                movie.getId(), "tv".equals(movie.getSubtype())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            String dataId = "" + System.currentTimeMillis();
            object.put("dataId", dataId);
            object.put("api", "douban");
            object.put("data", array);
            Log.v("dev", "dataId = " + dataId);
            mCache.put(dataId, results);
            return success(constructSuccessJson(object));
        } catch (Exception e) {
            Lig.e("searchDouban", e);
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Searches movies and shows and lists movies before shows, the same index order match and save
     * use on TMDBCache.
     */
    private SelnoliaControlInfo searchTmdb(String key) {
        try {
            TMDbConfiguration tmdbConfig = theater.getConfig().getTmdbConfig();
            // The poster base joins the configured base URL with the size ScrapTool picks for 200
            // from the available poster sizes.
            String posterBase = tmdbConfig.getBaseUrl() + ScrapTool.findBestImageSize(tmdbConfig.getPosterSizes(), 200);
            org.selmeza.kernel.movie.Movie[] movies = null;
            TvShow[] tvShows;
            // A key longer than six characters made of digits with an optional "tt" is looked up
            // as an IMDb id, with "tt" added when missing: "1234567" becomes "tt1234567". A
            // shorter key such as "123456" is searched as text.
            if (key.length() > 6 && key.matches("(tt)?\\d+")) {
                // looks like an IMDb id
                FindResults found = TMDbFind.findById(!key.startsWith("tt") ? "tt" + key : key, "imdb_id");
                if (found != null) {
                    movies = found.getMovies();
                    tvShows = found.getTvShows();
                } else {
                    tvShows = null;
                }
            } else {
                Results movieResults = TmdbSearch.searchMovies(key);
                movies = movieResults != null ? (org.selmeza.kernel.movie.Movie[]) movieResults.getResults() : null;
                Results tvResults = TmdbSearch.searchTvShows(key);
                tvShows = tvResults != null ? (TvShow[]) tvResults.getResults() : null;
            }
            JSONArray array = new JSONArray();
            if (!Toolc.isEmpty(movies)) {
                for (org.selmeza.kernel.movie.Movie movie : movies) {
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
            // The cache entry is only written when at least one list is not null, so an empty
            // search leaves no entry under its dataId.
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

    /**
     * Caches each raw result as Gson JSON so match and save can rebuild the same series by index.
     * The poster prefers the medium image, then the original, else empty.
     */
    private SelnoliaControlInfo searchTvMaze(String key) {
        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject();
            JSONArray rawArray = new JSONArray();
            JSONArray array = new JSONArray();
            List<org.dorreria.bean.Series> list = TvMazeApi.getApi().searchSeriesByName(key);
            if (!Toolc.isEmpty(list)) {
                for (org.dorreria.bean.Series series : list) {
                    rawArray.put(new JSONObject(gson.toJson(series)));
                    org.dorreria.bean.Series.ShowBean show = series.getShow();
                    String poster;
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

    /**
     * Searches only after the API connects; otherwise an empty list is returned with a dataId that
     * has no cache entry. The poster path is prefixed with the site address.
     */
    private SelnoliaControlInfo searchTvdb(String key) {
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            TvdbApi api = TvdbApi.getApi();
            Series[] seriesArray = null;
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

    /**
     * The "v2/" prefix is removed before handleV2 parses the rest; OldServer is built once it is
     * first needed and reused afterwards.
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

    /**
     * Formats one fetched page; sortType holds the page number. total is estimated from that page:
     * a full page gives page * count + 1, a short page page * count - count + size. With count 20
     * on page 2, 20 items give 41 and 5 items give 25.
     */
    private SelnoliaControlInfo getAggregations(List<MainVideoInfo> aggregations,int sortType,int start,int count) throws JSONException {
        Log.i("zzz", "getAggregations: page:"+sortType+",count:"+count+",aggregations size:"+aggregations.size());
        JSONArray array = new JSONArray();
        for (MainVideoInfo aggregation : aggregations) {
            array.put(getAggregation(aggregation, true));
        }
        int total = 0;
        int rStart = sortType * count;
        total = aggregations.size() >= count ? rStart + 1 : rStart - count + aggregations.size();
        JSONObject object = new JSONObject();
        object.put("start", start);
        object.put("count", count);
        object.put("total", total);
        object.put("array", array);
        return success(object.toString());
    }

    /**
     * The flag is read as a boolean "show" and handed to a new AggregationPresenter; the same
     * pattern applies to the title and label switches below.
     */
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

    /**
     * Writes the flag through the presenter and into app settings, where getConfig and
     * getChildrenLockInfo read it; a missing "enable" turns protection off.
     */
    private SelnoliaControlInfo setProtection(String json) {
        UriParams uri = new UriParams(json);
        boolean enable = uri.getBoolean("enable", false);
        AggregationPresenter presenter = new AggregationPresenter(theater);
        presenter.setProtection(enable);
        theater.getAppConfig().edit()
                .setProtection(enable)
                .apply();
        return success();
    }

    /**
     * The size code is passed to the presenter unchanged; getConfig reports it back as posterSize
     * from the app settings.
     */
    private SelnoliaControlInfo setPosterSize(String json) {
        UriParams uri = new UriParams(json);
        int posterSize = uri.getInt("size");
        AggregationPresenter presenter = new AggregationPresenter(theater);
        presenter.setPosterSize(posterSize);
        return success();
    }

    /**
     * Stores the blacklist string on the source row and updates that row in the database; an
     * unknown source gives error().
     */
    private SelnoliaControlInfo setSourceBlacklist(String json) {
        try {
            UriParams uri = new UriParams(json);
            int id = uri.getInt("id");
            String blacklist = uri.getString("blacklist");
            SourceInfo source = requireNonNull(theater.getDataPresenter().getSource(id));
            source.setBlacklist(blacklist);
            DatabaseManager.getSession().getSourceInfoDao().update(source);
            return success();
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    /**
     * Passes the switch and both adjustments to ConfigPresenter in one call.
     */
    private SelnoliaControlInfo setDynamicBackground(String json) {
        UriParams uri = new UriParams(json);
        boolean enable = uri.getBoolean("enable");
        int shade = uri.getInt("shade");
        int vacuity = uri.getInt("vacuity");
        ConfigPresenter configPresenter = new ConfigPresenter(theater);
        configPresenter.setDynamicBackground(enable, shade, vacuity);
        return success();
    }

    /**
     * A missing url or a failed set gives error().
     */
    private SelnoliaControlInfo setCustomWallpaper(String json) {
        UriParams uri = new UriParams(json);
        String url = uri.getString("url");
        if (url != null) {
            ConfigPresenter configPresenter = new ConfigPresenter(theater);
            boolean setResult = configPresenter.setCustomWallpaper(context, url);
            if (setResult) return success();
        }
        return error();
    }

    /**
     * Changes one setting named by "name" with its "value"; unknown names and exceptions give
     * error().
     */
    private SelnoliaControlInfo setConfig(String json) {
        try {
            UriParams uri = new UriParams(json);
            TheaterConfig config = theater.getConfig();
            String name = uri.getString("name");
            switch (name) {
                case "scrapSource":
                    // scrapSource values other than 0, 1 and 2 leave both sources unchanged and
                    // still return success.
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
                default:
                    return error();
            }
            return success();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error();
    }

    /**
     * Accepts the directory only when it can be identified locally and ScrapTool confirms it is
     * writable; status 1015 means not found, 1016 not writable and 1014 no url.
     */
    private SelnoliaControlInfo setPosterDirectory(String json) {
        try {
            UriParams uri = new UriParams(json);
            String url = uri.getString("url");
            if (url != null) {
                FileIdentifier fileIdentifier = BrowseUtils.urlToIdentifier(url);
                IdentifyResult result = BrowseUtils.identify(context, fileIdentifier);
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

    /**
     * Toggles a catalog widget in the displayed list. Removing one renumbers the rest 0 to n-1 in
     * their old order; adding one puts it last with index equal to the current count. The stored
     * row is matched by widgetId alone.
     */
    private SelnoliaControlInfo setWidgetDisplay(String json) {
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
                    if (customCategory == null) return error(400, "no widget find");

                    AbstractDao dao = DatabaseManager.getSession().getPadCustomCategoryDao();
                    PadCustomCategory data = (PadCustomCategory) dao.queryBuilder().where(PadCustomCategoryDao.Properties.WidgetId.eq(id)).unique();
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

    /**
     * Moves a displayed widget to a new index and renumbers all rows 0 to n-1; for example rows A0
     * B1 C2 with C moved to 0 become C0 A1 B2. It relies on stored indexes matching positions
     * after sorting, which this method and setWidgetDisplay keep by renumbering.
     */
    private SelnoliaControlInfo setWidgetIndex(String json) {
        UriParams uri = new UriParams(json);
        long id = uri.getLong("id", -1);
        int index = uri.getInt("index", 0);
        AbstractDao dao = DatabaseManager.getSession().getPadCustomCategoryDao();
        PadCustomCategory data = (PadCustomCategory) dao.load(id);
        if (data != null) {
            List<PadCustomCategory> widgets = dao.loadAll();
            Collections.sort(widgets, new Comparator<PadCustomCategory>() {
                @Override
                public int compare(PadCustomCategory o1, PadCustomCategory o2) {
                    return o1.getIndex() - o2.getIndex();
                }
            });
            widgets.remove(data.getIndex());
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
     * Orders a collection's children: movies by year, then seasons, then all other children by
     * name. Seasons of the same show follow season number, seasons of different shows compare by
     * name.
     */
    private ArrayList<Aggregation> sort(Aggregation parent) {
        ArrayList<Aggregation> aggregations = parent.getAggregations();
        ArrayList<Aggregation> years = new ArrayList<>();
        ArrayList<Aggregation> seasons = new ArrayList<>();
        ArrayList<Aggregation> others = new ArrayList<>();
        for (Aggregation child : aggregations) {
            if (child.getType() == Aggregation.TYPE_MOVIE) {
                years.add(child);
            } else if (child.getType() == Aggregation.TYPE_TV_SEASON) {
                seasons.add(child);
            } else {
                others.add(child);
            }
        }
        Collections.sort(years, AggregationComparator.YEAR_COMPARATOR);
        Collections.sort(seasons, new Comparator<Aggregation>() {
            @Override
            public int compare(Aggregation o1, Aggregation o2) {
                SeasonInfo season1 = (SeasonInfo) o1.getAggregation();
                SeasonInfo season2 = (SeasonInfo) o2.getAggregation();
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
     * Reports playback of a file to Trakt. Progress above 98 is sent as watched history; otherwise
     * type 0 starts a scrobble and any other type pauses it. A file not found in the library is
     * answered with success and nothing is sent.
     */
    private SelnoliaControlInfo syncTraktPlayState(String json) throws Exception {
        UriParams uri = new UriParams(json);
        int state = uri.getInt("type", 0);
        float progress = uri.getFloat("progress", 0.0F);
        String url = URLDecoder.decode(uri.getString("path"), "utf-8");
        FileIdentifier fileIdentifier = BrowseUtils.urlToIdentifier(url);
        IdentifyResult result = BrowseUtils.identify(context, fileIdentifier);
        // If the path cannot be identified, the decoded url itself is used for the lookup.
        String path = result.getResult() == 0 ? result.getPath() : url;
        TraktApi api = TraktApi.getApi();
        Aggregation video = ScrapTool.findVideoAggregation(context, path);
        if (video == null) return success();
        Aggregation parent = DatabaseManager.getSession().getAggregationDao().load(video.getParentId());
        PlaybackBean playback = new PlaybackBean();
        if (parent != null) {
            int type = parent.getType();
            AddHistoryBean history = null;
            if (type == Aggregation.TYPE_MOVIE) {
                Aggregation movie = new Aggregation(parent);
                // Movie data is only read when the wrapper has no info loaded; the ids sent are
                // the IMDb and TMDB ids with -1 in the first slot.
                if (movie.getAggregation() == null) {
                    MovieInfo movieInfo = DatabaseManager.getSession().getMovieInfoDao().load(parent.getAggregationId());
                    // Nearly finished playback counts as watched
                    if (progress > 98.0F) {
                        history = new AddHistoryBean();
                        List<AddHistoryBean.MoviesBean> movies = new ArrayList<>();
                        AddHistoryBean.MoviesBean movieBean = new AddHistoryBean.MoviesBean();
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
            } else if (parent.getType() == Aggregation.TYPE_TV_EPISODE) {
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
                            // Episode ids carry the show id, cast to int, in the first slot.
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

    /**
     * Generic success callback JSON with code 200.
     */
    private SelnoliaControlInfo success() {
        SelnoliaControlInfo info = new SelnoliaControlInfo(0);
        info.mJson = CallbackJson.getCallBackJson(200, "success");
        return info;
    }

    /**
     * Passes the JSON string through unchanged as the reply body.
     */
    private SelnoliaControlInfo success(String json) {
        SelnoliaControlInfo info = new SelnoliaControlInfo(0);
        info.mJson = json;
        return info;
    }

    /**
     * data is serialized by Gson and stored as a string value, so clients decode it a second time;
     * a failure leaves mJson unset.
     */
    private SelnoliaControlInfo success(int code, String msg, Object data) {
        SelnoliaControlInfo info = new SelnoliaControlInfo(0);
        try {
            JSONObject object = new JSONObject();
            object.put("code", code);
            object.put("msg", msg);
            String json = new Gson().toJson(data);
            object.put("data", json);
            info.mJson = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Uses "status" rather than "code" for the number, inside a normal reply, so clients tell
     * these errors apart by that field.
     */
    private SelnoliaControlInfo error(int code, String msg) {
        SelnoliaControlInfo info = new SelnoliaControlInfo(0);
        JSONObject object = new JSONObject();
        try {
            object.put("status", code);
            object.put("msg", msg);
            info.mJson = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Adds a "videoinfo" object for entries of type 0 only, read from the video row by the entry's
     * inner aggregation id. playPoint is sent as its absolute value and duration clamped to at
     * least 0.
     */
    private void videoInfoToJson(MainVideoInfo bean, JSONObject json) {
        try {
            if (bean.getType() == 0) {
                VideoInfo data = DatabaseManager.getSession().getVideoInfoDao().load(bean.getIAggregationId());
                if (data != null) {
                    JSONObject object = new JSONObject();
                    object.put("id", data.getId());
                    object.put("name", getStr(bean.getTitle()));
                    object.put("deviceId", data.getDeviceId());
                    object.put("uri", getStr(data.getUri()));
                    object.put("types", data.getTypes());
                    object.put("aggregationId", data.getAggregationId());
                    object.put("addedTime", data.getAddedTime());
                    object.put("lastWatchTime", data.getLastWatchTime());
                    object.put("playPoint", Math.abs(data.getPlayPoint()));
                    object.put("duration", Math.max(data.getDuration(), 0));
                    object.put("state", data.getState());
                    object.put("sources", data.getSources());
                    json.put("videoinfo", object);
                    // mediaInfo is added after the object is already in json; it still appears
                    // because json holds the same object.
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
     * Builds the list-entry JSON shared by the list handlers, search and save. A null entry gives
     * an empty object, and a failing field leaves the fields after it out.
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
                    // For example 1999 stays 1999, 0 or a negative value gives 0, and a
                    // millisecond time is formatted as its four-digit year in the default time
                    // zone.
                    releaseDate = Integer.parseInt(new SimpleDateFormat("yyyy", Locale.getDefault()).format(release));
                }
                data.put("year", releaseDate);
                // Progress fields are only added when requested and the entry is watched, and they
                // come from the history video row.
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

    /**
     * Returns entries from start to start + count, clamped to the list size; count -1 means to the
     * end. Example: 25 results, start 20, count 10 gives five.
     */
    private JSONArray toArrayResult(ArrayList<MatchOptional<MainVideoInfo>> aggregations, int start, int count) throws JSONException {
        JSONArray data = new JSONArray();
        Gson gson = new Gson();
        final int realCount;
        if (count == -1) {
            realCount = aggregations.size();
        } else {
            realCount = Math.min(count+start, aggregations.size());
        }
        for (int i = start; i < realCount; i++) {
            MatchOptional<MainVideoInfo> optional = aggregations.get(i);
            JSONObject object = new JSONObject();
            object.put("keyName", new JSONObject(gson.toJson(optional.getKeyName())));
            object.put("aggregation", getAggregation(optional.getResult(), false));
            data.put(object);
        }
        return data;
    }

    /**
     * Looks ids up through the theater's data presenter rather than the DAO, unlike getBackdrop
     * and getPoster.
     */
    private Aggregation getAggregation(long id) {
        return theater.getDataPresenter().fetchAggregation(id);
    }


    /**
     * Turns null into an empty string so name and uri fields stay present in the JSON.
     */
    private String getStr(String str) {
        return str == null ? "" : str;
    }


    /**
     * Shows the reset message; reset posts this to the main looper.
     */
    private void showResetToast() {
        SelnoliaToast.toast(context, R.string.msg_background_reset);
    }

    /**
     * Shows the first code of a comma-separated list as a country name in the configured language:
     * "US,GB" with language "en" gives "United States". Codes that are not two or three letters,
     * or get no display name, are returned as they are, and empty input gives an empty string.
     */
    private String toDisplayCountry(String originCountry) {
        if (TextUtils.isEmpty(originCountry)) return "";
        String code = originCountry.split(",")[0];
        if (code.matches("[a-zA-Z]{2,3}")) {
            Locale language = Locale.forLanguageTag(TheaterConfig.getInstance().getLanguage());
            Locale country = Locale.forLanguageTag(String.format("%s-%s", language.getLanguage(), code));
            String result = country.getDisplayCountry(language);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        return code;
    }

    /**
     * Same rule for languages: "fr,en" with language "en" gives "French".
     */
    private String toDisplayLanguage(String originLanguage) {
        if (TextUtils.isEmpty(originLanguage)) return "";
        String code = originLanguage.split(",")[0];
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
     * Throws a plain Exception with no message, which handleV2 reports as a RemoteException;
     * handlers use it to stop when a looked-up object is missing.
     */
    private <T> T requireNonNull(T obj) throws Exception {
        if (obj == null) throw new Exception();
        return obj;
    }
}
