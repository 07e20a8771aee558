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

import utils.CallBackJsonTool;

import app.videoinfo.VideoInfoInsertTool;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;

/**
 * Negative keys, kept distinct from one another.
 */
public class TheaterServer {
    public static final int KEY_START_HOME = -1;
    public static final int KEY_START_CATEGORY = -2;
    public static final int KEY_START_SOURCE = -3;
    public static final int KEY_ADD_CATEGORY = -4;
    public static final int KEY_START_NEW_CATEGORY = -5;
    public static final int KEY_FAVORITE_SOURCE = -6;
    public static final int KEY_START_HOME_ALL = -7;
    public static final int KEY_START_AREA = -8;
    public static final int KEY_START_RECOMMENDS = -9;

    private Movie doubanTvDetail;
    private Context context;
    private Theater theater;
    private PathTool pathTool;
    private AggregationPresenter aggPresenter;
    private Object LOCK = new Object();


    public TheaterServer(Context context, Theater theater) {
        this.context = context;
        this.theater = theater;
        pathTool = new PathTool(context);
        aggPresenter = new AggregationPresenter(theater);
    }

    /**
     * A missing or unrecognised "api" value falls back to the TMDB search.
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

    private SelnoliaControlInfo addToNewAlbum(String query) throws Exception {
        UriParams params = new UriParams(query);
        String albumName = params.getString("albumName");
        int aggregationId = params.getInt("aggregationId", -1);
        Aggregation aggregation = getAggregation(aggregationId);
        AlbumInfo exist = DatabaseManager.getSession()
                .getAlbumInfoDao().queryBuilder()
                .where(AlbumInfoDao.Properties.Name.eq(albumName))
                .unique();
        // The name check runs before the aggregation check, so a duplicate name reports 222 even
        // when the aggregation id is also invalid.
        if (exist != null) {
            return error(222, context.getString(R.string.category_create_msg));
        }
        if (aggregation == null) return error();
        aggPresenter.addToNewAlbum(albumName, aggregation);
        return success();
    }

    private SelnoliaControlInfo addToAlbum(String query) throws Exception {
        UriParams params = new UriParams(query);
        int albumId = params.getInt("albumId", -1);
        String aggregationIdStr = params.getString("aggregationId");
        AlbumInfo albumInfo = DatabaseManager.getSession()
                .getAlbumInfoDao().queryBuilder()
                .where(AlbumInfoDao.Properties.Id.eq(albumId))
                .unique();
        if (albumInfo == null) return error();
        // In a comma list, an entry that is not a number is logged and skipped while the others
        // are still added. A single id that does not parse throws out of this method. A missing
        // aggregationId throws as well.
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


    private SelnoliaControlInfo addAlbum(String query) {
        try {
            UriParams uriParams = new UriParams(query);
            String albumName = uriParams.getString("albumName");
            if (TextUtils.isEmpty(albumName)) {
                return error(1014, "Parameter 'albumName' cannot be empty!");
            }
            CustomCategoryDao customCategoryDao = DatabaseManager.getSession().getCustomCategoryDao();
            // The new name must be unused both as a category name and as an alias. unique() throws
            // if more than one row matches, which ends in the generic error.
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
            // The insert assigns the album id that the home category created next is tied to, so
            // the insert must come first.
            DatabaseManager.getSession().getAlbumInfoDao().insert(albumInfo);
            CustomCategory custom = HomeCustomCategoryTools.getInstance().createCustom(albumInfo.getName(), albumInfo.getId());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 200);
            jsonObject.put("msg", "success");
            JSONObject json = new JSONObject(new Gson().toJson(custom));
            // The returned category is marked as editable but not yet displayable.
            json.put("displayable", false);
            json.put("editable", true);
            jsonObject.put("data", json);
            return success(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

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
            // Codes other than -1, 0 and 2 are still returned, with an empty message.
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

    private SelnoliaControlInfo getAlbumAggregations(String query) throws JSONException {
        UriParams uriParams = new UriParams(query);
        Long albumId = uriParams.getLong("albumId", 0L);
        int start = uriParams.getInt("start");
        int count = uriParams.getInt("count", -1);
        AlbumInfo exist = DatabaseManager.getSession()
                .getAlbumInfoDao().queryBuilder()
                .where(AlbumInfoDao.Properties.Id.eq(albumId))
                .unique();
        // An unknown album is not an error: it answers with an empty page and a total of 0.
        if (exist == null) {
            return getPagedAggregations(new ArrayList<>(), start, count, 0);
        }
        List<MainVideoInfo> mainInfos = getAlbumMainVideoInfos(exist);
        Collections.sort(mainInfos, MainInfoComparator.NAME_COMPARATOR);
        int total = mainInfos.size();
        int startIndex = Math.max(0, start);
        int endIndex;
        // A negative count, the default, means "everything from startIndex on".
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
            // A negative start is clamped to 0 here for slicing, but the raw start is still passed
            // on, so the response echoes what the caller sent.
            pagedInfos = new ArrayList<>(mainInfos.subList(startIndex, endIndex));
        }
        return getPagedAggregations(pagedInfos, start, count, total);
    }

    /**
     * Builds the album's visible entries. Each album video is mapped to its own aggregation and
     * every parent collection above it. Only entries whose whole video set lies inside the album
     * are kept. Entries whose videos are all covered by a larger one are dropped.
     */
    private List<MainVideoInfo> getAlbumMainVideoInfos(AlbumInfo albumInfo) {
        HashSet<Long> videoIds = parseVideoIds(albumInfo.getVideoIds());
        if (videoIds.isEmpty()) return new ArrayList<>();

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
            if (aggregation.getType() != 0 || !videoIds.contains(aggregation.getAggregationId())) {
                continue;
            }

            HashSet<Long> visitedIds = new HashSet<>();
            Aggregation current = aggregation;
            // visitedIds stops the walk if parent links ever form a loop. A missing parent in
            // aggregationMap ends the walk too.
            while (current != null && current.getId() != null && visitedIds.add(current.getId())) {
                // "Other" collections are stepped through but never listed themselves. Their own
                // parents can still be collected.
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
        // Ids go into the IN clause at most 500 at a time, so the SQL variable count stays bounded
        // however large the album is.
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
            // Drops entries with no videos or with any video outside the album. After this, every
            // remaining entry has a set in mainVideoIdsMap, which the comparator and the loop
            // below rely on.
            if (mainVideoIds.isEmpty() || !videoIds.containsAll(mainVideoIds)) {
                iterator.remove();
                continue;
            }
            mainVideoIdsMap.put(mainVideoInfo.getId(), mainVideoIds);
        }

        // Order: more videos first, then entries flagged as main info, then by name. This order
        // decides which entries win in the greedy pass below.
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
        // With album {1,2,3}, a collection covering {1,2}, a movie {1} and a movie {3}: the
        // collection is kept, movie {1} is skipped, and movie {3} is kept.
        for (MainVideoInfo mainInfo : mainInfos) {
            HashSet<Long> mainVideoIds = mainVideoIdsMap.get(mainInfo.getId());
            if (usedVideoIds.containsAll(mainVideoIds)) continue;
            results.add(mainInfo);
            usedVideoIds.addAll(mainVideoIds);
        }
        return results;
    }

    private SelnoliaControlInfo getAggregations(String query) throws JSONException {
        UriParams uriParams = new UriParams(query);
        int type = uriParams.getInt("type", 0);
        int start = uriParams.getInt("start");
        int count = uriParams.getInt("count", -1);
        int order = uriParams.getInt("order", 0);
        // convert the start offset into a 1-based page number
        int page;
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
        // Recently-added lists ignore the order parameter and take their sort from the theater
        // config. A config value of 1 selects 104, anything else 102.
        if (sourceType == NavigationInfo.Type.RECENTLY_ADDED) {
            int recentlyAddedSort = theater.getConfig().getRecentlyAddedSort();
            sort = recentlyAddedSort == 1 ? 104 : 102;
        } else {
            sort = order;
        }
        List<MainVideoInfo> mainVideoInfos = VideoInfoInsertTool.getInstance().executeFetchData(types, sort, page, count, keys);
        return getAggregations(mainVideoInfos, page, start, count);
    }

    private SelnoliaControlInfo favorite(String query) throws Exception {
        UriParams uriParams = new UriParams(query);
        Aggregation aggregation = requireNonNull(getAggregation(uriParams.getInt("id")));
        // Only the exact string "true" favours. Any other value, or none, unfavours.
        boolean favor = "true".equals(uriParams.getString("favor"));
        aggPresenter.favor(aggregation, favor);
        return success();
    }

    /**
     * Applies the JSON entries to adjustItems by position. Missing fields default to operate 0 and
     * to season and episode -1. An entry beyond the list's end or not an object is logged and
     * skipped, and bad JSON leaves every item unchanged.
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
     * An item that fails to serialise is left out, so the array can be shorter than the input
     * list.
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
            // "appends" is a space-separated list of flags. Unknown tokens are ignored.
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
        Aggregation aggregation = getAggregation(id);
        aggregation = requireNonNull(aggregation);
        JSONObject jsonObject = requireNonNull(JsonTool.parseAggregation(aggregation,
                appendAggregation, appendAggregations));
        if (appendPeople) {
            // The people must be loaded into the aggregation before the directors and actors are
            // parsed from it.
            aggPresenter.loadDirectorsAndActors(aggregation, true);
            jsonObject.put("directors", JsonTool.parseDirectors(aggregation));
            jsonObject.put("actors", JsonTool.parseActors(aggregation));
        }
        if (appendGenres) {
            jsonObject.put("genres", JsonTool.parseGenres(aggregation));
        }
        // Paths are only given for type 0 aggregations. When posters are shown for unconnected
        // devices, the path is further limited to videos the data presenter still reports as
        // valid.
        if (appendPath && aggregation.getType() == 0) {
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

    private SelnoliaControlInfo getAggregationOfFile(String query) throws Exception {
        UriParams uriParams = new UriParams(query);
        String path = uriParams.getString("path");
        // An explicit path wins. Otherwise the url is resolved, and only an identify result of 0
        // yields a path. Any other result leaves path null for the lookup below.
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
            Aggregation parent = aggregationDao.load(video.getParentId());
            if (parent != null) {
                // A parent of type 1 is answered as a movie. A parent of type 5 is answered as a
                // TV episode, with the season taken from the episode's own parent. The detail
                // object is loaded from its DAO when the aggregation has none attached.
                if (parent.getType() == 1) {
                    Aggregation movie = new Aggregation(parent);
                    if (movie.getAggregation() == null) {
                        movie.setAggregation(DatabaseManager.getSession().getMovieInfoDao().load(parent.getAggregationId()));
                    }
                    jsonObject.put("type", "movie");
                    jsonObject.put("movie", JsonTool.parseAggregation(movie, true, false));
                } else if (parent.getType() == 5) {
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
        return error();
    }

    private SelnoliaControlInfo cancelScan(String query) throws Exception {
        UriParams uriParams = new UriParams(query);
        // The id is read as an int, defaulting to KEY_START_HOME (-1), and widened to long for the
        // source lookup. The same holds in deleteSource and clearSource.
        long id = uriParams.getInt("id", KEY_START_HOME);
        SourceInfo source = theater.getDataPresenter().getSource(id);
        source = requireNonNull(source);
        theater.getScraper().cancelScan(source);
        return success();
    }

    private SelnoliaControlInfo deleteSource(String query) throws Exception {
        UriParams uriParams = new UriParams(query);
        long id = uriParams.getInt("id", KEY_START_HOME);
        SourceInfo source = theater.getDataPresenter().getSource(id);
        source = requireNonNull(source);
        SourcePresenter sourcePresenter = new SourcePresenter(theater);
        sourcePresenter.deleteSync(source);
        return success();
    }

    private SelnoliaControlInfo deleteAlbum(String query) throws Exception {
        UriParams uriParams = new UriParams(query);
        Long id = uriParams.getLong("albumId", -1L);
        HomeCustomCategoryTools tools = HomeCustomCategoryTools.getInstance().setContext(context, theater);
        CustomCategoryDao customCategoryDao = DatabaseManager.getSession().getCustomCategoryDao();
        // Album categories are the rows with type -5, the value of KEY_START_NEW_CATEGORY, whose
        // sourceId holds the album id.
        CustomCategory customCategory = customCategoryDao.queryBuilder()
                .where(CustomCategoryDao.Properties.Type.eq(-5),
                        CustomCategoryDao.Properties.SourceId.eq(id))
                .unique();
        if (customCategory != null) {
            AlbumInfo albumInfo = tools.findAlbumInfo(customCategory);
            // With no album row left, only the category is removed. Otherwise the presenter
            // deletes the album itself.
            if (albumInfo == null) {
                tools.delete(customCategory);
            } else {
                AggregationPresenter presenter = new AggregationPresenter(theater);
                presenter.deleteAlbum(albumInfo);
            }
        }
        // Success is returned even when no matching category exists.
        return success();
    }

    private SelnoliaControlInfo backup(String query) {
        try {
            UriParams uriParams = new UriParams(query);
            String url = uriParams.getString("url");
            BackupHelper backupHelper = new BackupHelper();
            boolean backup = backupHelper.backup(context, url);
            String fileName = null;
            // fileName stays null, and is sent that way, when the backup fails.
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

    private SelnoliaControlInfo clearSource(String query) throws Exception {
        UriParams uriParams = new UriParams(query);
        long id = uriParams.getInt("id", KEY_START_HOME);
        SourceInfo source = theater.getDataPresenter().getSource(id);
        source = requireNonNull(source);
        SourcePresenter sourcePresenter = new SourcePresenter(theater);
        sourcePresenter.clearSync(source, true);
        return success();
    }

    private SelnoliaControlInfo changePassword(String query) throws Exception {
        UriParams uriParams = new UriParams(query);
        String oldPassword = uriParams.getString("oldPassword");
        String newPassword = uriParams.getString("newPassword");
        TheaterConfig config = theater.getConfig();
        boolean success = config.changePassword(oldPassword, newPassword);
        JSONObject object = new JSONObject();
        // The outcome is carried in the inner code (0 or -1). The response itself is always a
        // success.
        if (success) {
            object.put("code", 0);
            object.put("msg", "success");
        } else {
            object.put("code", -1);
            object.put("msg", "fail");
        }
        return success(object.toString());
    }

    private SelnoliaControlInfo error() {
        SelnoliaControlInfo selnoliaControlInfo = new SelnoliaControlInfo(0);
        // Every generic failure in this class answers with code 804.
        selnoliaControlInfo.mJson = CallBackJsonTool.getCallBackJson(804, "Error!!!");
        return selnoliaControlInfo;
    }

    private JSONObject constructSearchMovie(String title, String image, String date, String id, boolean isTV) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("image", image);
            jsonObject.put("date", date);
            jsonObject.put("id", id);
            // The TV flag is sent as 1 or 0, not as a boolean.
            jsonObject.put("isTv", isTV ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Orders by earlier start, then lower key number, then shorter filter name. The subtractions
     * assume these values stay far from the int limits.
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
     * Shorter titles sort first. Titles of equal length are ordered by the pinyin comparison.
     */
    private int compareTitle(String title1, String title2) {
        int diff = title1.length() - title2.length();
        if (diff != 0) return diff;
        return PinyinCompareTool.compareCharSequence(title1, title2);
    }

    private HashMap<String, Object> mCache = new HashMap();
    private HashMap<String, Object> mAdjustmentsCache = new HashMap();

    private OldServer oldServer = null;
}
