package com.selnolia.poster.scrap.server;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.selnolia.control.center.tool.SelnoliaControlInfo;
import com.selnolia.poster.scrap.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.AggWatchHistory;
import com.selnolia.poster.scrap.bean.CreditAggregation;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.bean.PadCustomCategory;
import com.selnolia.poster.scrap.db.CastInfoDao;
import com.selnolia.poster.scrap.db.CrewInfoDao;
import com.selnolia.poster.scrap.db.SeasonInfoDao;
import com.selnolia.poster.scrap.scrape.match.CertificationManager;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;

import app.data.AppSettings;
import app.database.DatabaseManager;
import app.localimage.ImageManager;
import app.videoinfo.VideoInfoInsertTool;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.garrotec.tool.net.UriParams;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;

/**
 * Handlers that answer control requests with a SelnoliaControlInfo, either a JSON string wrapped by
 * success(...), an error(), or a file path.
 */
public class TheaterServer {

    private Theater theater;
    private Context context;

    private SelnoliaControlInfo getAlbums(String path) throws Exception {
        UriParams params = new UriParams(path);
        int start = params.getInt("start");
        int count = params.getInt("count", -1);
        List<AlbumInfo> albums = DatabaseManager.getSession().getAlbumInfoDao().loadAll();
        int end;
        // A count of -1, the default, means all albums from start to the end of the list.
        if (count == -1) {
            end = albums.size();
        }else {
            end = start + count;
            // Only end is clamped to the list size. If start is at or past the end, the loop does
            // not run and the array is empty. Example: with 10 albums, start 8 and count 5 return
            // items 8 and 9.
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
        // This echoes the requested count, which can be -1, not the number of items returned.
        // Clients page by using total.
        json.put("count", count);
        json.put("total", albums.size());
        json.put("array", jsonArray);
        return success(json.toString());
    }

    private SelnoliaControlInfo getAlbumsWithAggregation(String path) throws JSONException {
        UriParams params = new UriParams(path);
        int aggregationId = params.getInt("aggregationId", -1);
        List<AlbumInfo> albums = DatabaseManager.getSession().getAlbumInfoDao().loadAll();
        JSONArray array = new JSONArray();
        Aggregation aggregation = getAggregation(aggregationId);
        if (aggregation != null) {
            List<Aggregation> list = ScrapTool.getVideoAggregations(aggregation);
            for (Aggregation aggregation1 : list) {
                // The cast assumes every entry from getVideoAggregations carries a VideoInfo.
                VideoInfo video = (VideoInfo) aggregation1.getAggregation();
                for (AlbumInfo album : albums) {
                    String videoIds = album.getVideoIds();
                    // Matching is on whole space-separated tokens. An id of 12 does not match an
                    // album holding "123", but it does match "5 12 40".
                    List<String> ids = Arrays.asList(videoIds.split(" "));
                    // The check runs once for each video in the aggregation. An album that holds
                    // several of those videos is added once per matching video.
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

    private SelnoliaControlInfo getAllWidgetList(String str){
        try {
            List<CustomCategory> customCategories = getCustomCategories();
            JSONObject object = new JSONObject();
            object.put("code", 200);
            JSONArray sources = new JSONArray();
            JSONArray category = new JSONArray();
            JSONArray custom = new JSONArray();
            // [创建分类]插入
            CustomCategory category_1 =new CustomCategory();
            category_1.setType(1);
            category_1.setName(context.getString(R.string.create_category).toUpperCase());
            category.put(new JSONObject(new Gson().toJson(category_1)));
            List<PadCustomCategory> padCategories = DatabaseManager.getSession().getPadCustomCategoryDao().loadAll();
            for (CustomCategory c : customCategories) {
                c.setDisplayable(false);
                for (PadCustomCategory pad : padCategories) {
                    // An entry is displayable only when a pad entry matches both its type and its
                    // widget id.
                    if (pad.getType() == c.getType() && pad.getWidgetId().equals(c.getId())) {
                        c.setDisplayable(true);
                        break;
                    }
                }
                c.setEditable(false);
                // Type -6 goes to sources. Types -9, -7, -1, -10 and -5 go to category. Type -8
                // goes to custom. Any other type is left out, and only -5 is editable.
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
            // Sections are always sent in this order: sources, category, custom. A section with no
            // entries is still sent with an empty array.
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

    private SelnoliaControlInfo getAppWallpaper() {
        try {
            AppSettings appConfig = theater.getAppConfig();
            SharedPreferences config = appConfig.getSharedPreferences();
            // Each value defaults to 0 when unset. Stored keys map to reply fields as wallpaper to
            // mode, wsd to shade and wvp to vacuity.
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

    private SelnoliaControlInfo getBackdrop(String path) throws Exception {
        UriParams params = new UriParams(path);
        long id = params.getLong("id");
        Aggregation aggregation = requireNonNull(DatabaseManager.getSession().getAggregationDao().load(id));
        // For a type 4 aggregation, the parent's backdrop is used when the parent exists.
        // Otherwise the original aggregation is kept.
        if (aggregation.getType() == 4) {
            Aggregation load1 = DatabaseManager.getSession().getAggregationDao().load(aggregation.getParentId());
            if (load1 != null) {
                aggregation = load1;
            }
        }
        MainVideoInfo mainVideoInfo = VideoInfoInsertTool.getMainVideoInfo(aggregation);
        // Points the aggregation at the video chosen for images, so the backdrop is resolved from
        // that file.
        if(mainVideoInfo != null){
            aggregation.setVideoInfoId(mainVideoInfo.getImgVideoInfoId());
        }
        // The data is loaded onto the aggregation before its backdrop path is requested.
        theater.getDataPresenter().setAggregationData(aggregation);
        String backdrop = theater.getImageManager().getBackdropPath(aggregation, true);
        String backdropLocalPath = OldServer.changeBaseUrl(theater, backdrop);
        // The reply is a file (type 1) with a path, not a JSON body. An unknown id throws from
        // requireNonNull.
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
                        // Only this branch wraps its payload with constructSuccessJson. The other
                        // branches build the code 200 and data envelope by hand.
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
                        // For type 4 with TMDB data, a failure while fetching credits is
                        // swallowed. The reply still succeeds with person and images and an empty
                        // creditAggregations array.
                        try {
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
     * Writes num in base 26 with 'A' as the zero digit, so there is no "AA". Examples: 0 gives
     * "A", 25 gives "Z", 26 gives "BA" and 27 gives "BB".
     */
    private String getCharSequenceOfNumber(int num){
        int modulo = num % 26;
        num = num/26;
        String str= String.valueOf((char)(modulo+65));
        if (num>0){
            return getCharSequenceOfNumber(num)+str;
        }else {
            return str;
        }
    }

    private SelnoliaControlInfo getChildrenLockInfo() throws Exception {
        TheaterConfig theaterConfig = theater.getConfig();
        Gson gson = new Gson();
        JSONObject object = new JSONObject();
        AppSettings appConfig = theater.getAppConfig();
        object.put("protection", appConfig.isProtection());
        // Sends the current certification settings together with the full movie and TV
        // certification lists they are chosen from.
        JSONObject certification = new JSONObject(gson.toJson(theaterConfig.getCertificationConfig()));
        object.put("certification", certification);
        JSONArray movie = new JSONArray(gson.toJson(CertificationManager.getInstance(context).getMovieCertifications()));
        object.put("movieCertifications", movie);
        JSONArray tv = new JSONArray(gson.toJson(CertificationManager.getInstance(context).getTvCertifications()));
        object.put("tvCertifications", tv);
        return success(object.toString());
    }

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
            // A result of 0 means the identifier resolved, and the resolved path replaces the
            // requested one. Otherwise the original path is used for the lookup.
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
                    case 1:
                        // Works on a copy of the parent whose only child is the played video, so
                        // the logo and backdrop follow that file.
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
                    case 5:
                        aggregationTmp = new Aggregation(parent);
                        EpisodeInfo episodeInfo  = null;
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
                            List<SeasonInfo> seasonInfoList = DatabaseManager.getSession().getSeasonInfoDao().queryBuilder().where(SeasonInfoDao.Properties.TvId.eq(tvShowInfo.getId())).list();
                            if (seasonInfoList != null && seasonInfoList.size() > 0 ) {
                                SeasonInfo seasonInfo  = null;
                                // The logo comes from the first season in query order. The
                                // backdrop still comes from the episode aggregation.
                                seasonInfo = seasonInfoList.get(0);
                                Aggregation aggregation3  = null;
                                aggregation3 = new Aggregation(parent);
                                aggregation3.setAggregation(seasonInfo);
                                aggregation3.setType(4);
                                logoUrl = new ImageManager(context, TheaterConfig.getInstance()).getLogoPath(aggregation3, false);
                                backdrop = new ImageManager(context, TheaterConfig.getInstance()).getBackdropPath(aggregationTmp, true);
                            } else {
                                logoUrl = "";
                            }
                            jsonObject.put("displayTitle", tvShowInfo.getName());
                        } else {
                            logoUrl = "";
                        }
                        // Subtitle and title are only sent for episodes.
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
        // clearLogoUrl is only sent when the player setting allows clear logos. backdrop is always
        // sent.
        if (playUseClearLogo)
            jsonObject.put("clearLogoUrl", logoUrl);
        jsonObject.put("backdrop", backdrop);
        return success(jsonObject.toString());
    }

    private SelnoliaControlInfo getCollection(String path) throws Exception {
        UriParams params = new UriParams(path);
        int aggregationId = params.getInt("id", -1);
        Aggregation aggregation = getAggregation(aggregationId);
        requireNonNull(aggregation);
        JSONObject object = new JSONObject();
        object.put("name", aggregation);
        List<Aggregation> sort = sort(aggregation);
        JSONArray array = new JSONArray();
        // Items are listed in the order returned by sort().
        for (Aggregation item : sort) {
            JSONObject json = new JSONObject();
            json.put("aggregation", requireNonNull(JsonTool.parseAggregation(item, false, false)));
            // Type 1 items are assumed to carry a MovieInfo and a non-null watch history. All
            // other items are assumed to carry a SeasonInfo.
            if (item.getType() == 1) {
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
                // Seasons of data type 2 take country and runtime from the season itself and send
                // no certification. Other seasons take them from the show, and only when the show
                // exists.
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
            // sortFilter is read from a static field, not from this config instance.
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
}
