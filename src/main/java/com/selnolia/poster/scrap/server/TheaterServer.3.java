package com.selnolia.poster.scrap.server;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selnolia.control.center.tool.SelnoliaControlInfo;
import com.selnolia.poster.scrap.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.bean.EpisodeVideo;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.bean.PadCustomCategory;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.tool.ScrapTool;

import app.database.DatabaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dao.EntityDao;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.garrotec.tool.net.UriParams;

import app.videoinfo.VideoInfoInsertTool;

public class TheaterServer {
    private Context context;
    private Theater theater;
    private AggregationPresenter aggPresenter;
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

        // Recommends is added first and is never filtered out. getDisplayWidgetList relies on it
        // being element 0 when it builds the default layout.
        CustomCategory recommends = new CustomCategory();
        recommends.setName(context.getString(R.string.recommends).toUpperCase());
        recommends.setType(-9);
        // These fixed ids (888, 881–883) identify the built-in entries. The default pad layout
        // below reuses 881–883 with type -10, so the values must match.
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

        // The widget name is applied before the alias, so a non-empty alias always wins.
        for (CustomCategory customCategory : categories) {

            if (getWidgetName(customCategory) != null) {
                customCategory.setName(getWidgetName(customCategory));
            }
            if (!TextUtils.isEmpty(customCategory.getAlias())) {
                customCategory.setName(customCategory.getAlias());
            }
            // Types -4, -3 and -6 from the database are left out. Source entries (-6) reach the
            // result only through the list built above, and always after every other category.
            if (customCategory.getType() == -4 || customCategory.getType() == -3 || customCategory.getType() == -6) {
                continue;
            }
            navigations.add(customCategory);
        }
        // Sources are appended last, after the fixed and stored categories.
        navigations.addAll(sources);
        // Clears the session's cached entities. This stops the category objects renamed above from
        // being returned by later loads.
        DatabaseManager.getSession().getCustomCategoryDao().detachAll();
        return navigations;
    }


    private SelnoliaControlInfo getCustomWallpaper() {
        // With no stored wallpaper name, the generated default is used.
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

        // The stored image is decoded and transformed with the saved size and progress on every
        // call. The result overwrites the same cache file.
        Bitmap bitmap = BitmapFactory.decodeFile(context.getDir("wallpaper", Context.MODE_PRIVATE).getPath() + "/" + name);
        bitmap = ScrapTool.transform(context, bitmap, size, progress);
        ScrapTool.saveBitmap(bitmap, custom);
        return image(custom.getPath());
    }

    private SelnoliaControlInfo getDefaultWallpaper() {
        File cacheDir = context.getCacheDir();
        File wallpaper = new File(cacheDir, "Wallpaper");
        ScrapTool.mkdirs(wallpaper);
        File custom = new File(wallpaper, "def");
        // The solid default image is written only when the file is missing or empty, so later
        // calls reuse it.
        if (!custom.exists() || custom.length() <= 0) {
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.parseColor("#1c1d1f"));
            ScrapTool.saveBitmap(bitmap, custom);
        }
        return image(custom.getPath());
    }

    private SelnoliaControlInfo getDetail(String query) throws Exception {
        UriParams params = new UriParams(query);
        long id = params.getInt("id");
        JSONObject json = new JSONObject();
        final Aggregation aggregation = requireNonNull(this.getAggregation(id));
        json.put("aggregation", JsonTool.parseAggregation(aggregation, true, true));
        String country;
        String languages;
        // Type 4 is a season. Genres, countries and languages always come from the parent TV show.
        if (aggregation.getType() == 4) {
            aggPresenter.async().loadDirectorsAndActors(aggregation, true);
            final Aggregation tvAggregation = theater.getDataPresenter().obtainAggregation(aggregation.getParentId());
            final SeasonInfo seasonInfo = (SeasonInfo) aggregation.getAggregation();
            // Directors and actors fall back to the parent show only when the season has neither.
            if (TextUtils.isEmpty(seasonInfo.getDirectors()) && TextUtils.isEmpty(seasonInfo.getActors())) {
                aggPresenter.async().loadDirectorsAndActors(tvAggregation, true);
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
                        // The last episode is never cleared, so a finished series stays on its
                        // final episode. This keeps watched non-null once the loop has run.
                        if (episode.isWatched()) {
                            if (i < episodeVideos.size() - 1) {
                                watched = null;
                                watchedIndex = i;
                            }
                        }
                    }
                    EpisodeInfo episodeInfo = (EpisodeInfo) watched.getAggregation();
                    json.put("duration", duration);
                    // Progress is the 1-based position of the chosen episode among the season's
                    // episode videos. Duration is the total number of those videos.
                    json.put("progress", (watchedIndex + 1));
                    json.put("currentWatchEpisodeNumber", episodeInfo.getEpisodeNumber());
                    json.put("currentWatchSeasonNumber", episodeInfo.getSeasonNumber());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            aggPresenter.async().loadDirectorsAndActors(aggregation, true);
            json.put("directors", JsonTool.parseDirectors(aggregation));
            json.put("actors", JsonTool.parseActors(aggregation));
            json.put("genres", JsonTool.parseGenres(aggregation));
            final MovieInfo movieInfo = (MovieInfo) aggregation.getAggregation();
            country = movieInfo.getProductionCountries();
            languages = movieInfo.getOriginalLanguage();
        }
        json.put("countries", country);
        json.put("languages", languages);
        json.put("displayCountry", toDisplayCountry(country));
        json.put("displayLanguage", toDisplayLanguage(languages));
        int dataType;
        // Only types 1, 3, 4 and 5 carry a data type. Any other aggregation type is treated as
        // data type 0.
        switch (aggregation.getType()) {
            case 1:
                dataType = ((MovieInfo) aggregation.getAggregation()).getDataType();
                break;
            case 3:
                dataType = ((TvShowInfo) aggregation.getAggregation()).getDataType();
                break;
            case 4:
                dataType = ((SeasonInfo) aggregation.getAggregation()).getDataType();
                break;
            case 5:
                dataType = ((EpisodeInfo) aggregation.getAggregation()).getDataType();
                break;
            default:
                dataType = 0;
                break;
        }
        // vote type follows the data source unless the config forces one
        int code;
        // A display rating of 0 derives the vote type from the item's data type. 1 and 2 force
        // types 2 and 3, and any other setting gives 0.
        if (theater.getConfig().getDisplayRating() == 0) {
            // Data types 1001, 1002, 1003 and 1012 map like 1, 2, 3 and 12, and 13 maps like 12.
            // An unlisted data type gives 0.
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


    private SelnoliaControlInfo getDisplayWidgetList(String query) {
        try {
            List<CustomCategory> customCategories = this.getCustomCategories();
            EntityDao dao = DatabaseManager.getSession().getPadCustomCategoryDao();
            List<PadCustomCategory> pcgs = dao.loadAll();
            // When pad entries are stored, they are returned sorted by index. Otherwise a default
            // layout is created, saved and returned.
            if (pcgs.size() > 0) {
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
                    // Matches a stored pad entry to its category by both type and widget id. A
                    // renamed or aliased category then shows its current name instead of the
                    // stored one.
                    for (int j = 0; j < customCategories.size(); j++) {
                        CustomCategory customCategory = customCategories.get(j);
                        if (customCategory.getType() == pcg.getType() && customCategory.getId().equals(pcg.getwidgetId())) {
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

                // Element 0 is always the recommends entry from getCustomCategories, so this list
                // is never empty here.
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

                // If several categories share navigation type 11 or 12, the last one in the list
                // wins.
                PadCustomCategory cg11 = null;
                PadCustomCategory cg12 = null;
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

                // Slots 3 and 5 are filled only when a matching category exists. When one is
                // missing its index is simply skipped.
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

                // The entries are saved before the response is built, so the next call takes the
                // stored branch above.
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
                    // Names are upper-cased here, matching the built-in names produced by
                    // getCustomCategories.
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
        // A non-zero start needs a non-zero count here, because start % 0 throws
        // ArithmeticException.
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

                // ALL is used only when no video type, source, genre or area was given. The year
                // filter is added after this check, so a request with only a year sends ALL plus
                // YEAR.
                if (types.isEmpty()) {
                    types.add(NavigationInfo.Type.ALL);
                }
                // The year parameter is an index into createYearFilters(), not a year. An index
                // outside the list drops the year filter. A non-numeric value throws
                // NumberFormatException out of this method.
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
            // Sources are sent as a JSON string, like the Gson-encoded lists below, not as a
            // nested array.
            filters.put("sources", sources.toString());
            // This order must stay aligned with the videoType cases 0–4 in getFilterAggregations.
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
            // Clients send the position in this list as the year parameter.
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
            SelnoliaControlInfo info = new SelnoliaControlInfo(0);
            info.mJson = filters.toString();
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return error();
        }
    }

    private SelnoliaControlInfo getHistoryAggregations(List<Aggregation> aggregations, int start, int count) throws JSONException {
        int end;
        // A count of -1 means everything from start to the end. Otherwise end is clamped to the
        // list size, so start 10, count 20 and 25 items give end 25.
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

    private SelnoliaControlInfo getPagedAggregations(List<MainVideoInfo> infos, int page, int size, int total) throws JSONException {
        JSONArray array = new JSONArray();
        for (MainVideoInfo videoInfo : infos) {
            array.put(this.getAggregation(videoInfo, true));
        }
        JSONObject object = new JSONObject();
        // The page number is reported under the "start" key.
        object.put("start", page);
        object.put("count", size);
        object.put("total", total);
        object.put("array", array);
        return success(object.toString());
    }

    private SelnoliaControlInfo getPoster(String query) throws Exception {
        UriParams params = new UriParams(query);
        long id = params.getLong("id");
        Aggregation aggregation = requireNonNull(DatabaseManager.getSession().getAggregationDao().load(id));
        final MainVideoInfo mainVideoInfo = VideoInfoInsertTool.getMainVideoInfo(aggregation);
        if (mainVideoInfo != null) {
            // The main video info's image id is set before the poster path is resolved, so the
            // path follows that video's image.
            aggregation.setVideoInfoId(mainVideoInfo.getImgVideoInfoId());
        }
        theater.getDataPresenter().setAggregationData(aggregation);
        String path = theater.getImageManager().getPosterPath(aggregation);
        path = OldServer.changeBaseUrl(theater, path);
        // The poster is answered as a file path (type 1), not as JSON.
        SelnoliaControlInfo info = new SelnoliaControlInfo();
        info.mType = 1;
        info.mFilePath = path;
        return info;
    }

    private SelnoliaControlInfo getProfile(String query) throws Exception {
        UriParams params = new UriParams(query);
        String profilePath = params.getString("profileUri");
        // dataType is read only when profileUri is present, and defaults to 0 otherwise.
        int dataType = params.containsKey("profileUri") ? params.getInt("dataType", 0) : 0;
        // Data type 12 paths are relative to a fixed banner host. Types 13, 1 and 1000 are kept as
        // given, and every other type is prefixed with the configured image base URL at original
        // size.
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

    private SelnoliaControlInfo getRecommends(String query) throws JSONException {
        new UriParams(query);
        List<MainVideoInfo> infos = VideoInfoInsertTool.getInstance().getRecommend();
        // Recommendations are returned in one block, with count equal to the list size.
        return this.getAggregations(infos, 0, 0, infos.size());
    }

}
