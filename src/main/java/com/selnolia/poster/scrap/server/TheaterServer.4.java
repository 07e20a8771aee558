package com.selnolia.poster.scrap.server;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.gson.Gson;
import com.selnolia.control.center.tool.SelnoliaControlInfo;
import com.selnolia.media.BdInfoBean;
import com.selnolia.poster.scrap.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.aggregation.VideoOfAggregation;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.bean.DirectoryVideo;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.tool.MediaLabels;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.TrailerApiTool;
import com.selnolia.poster.scrap.tool.Utils;

import app.database.DatabaseManager;
import preference.PreferenceTool;
import app.scrape.ScrapePipeline;

import java.io.File;
import java.io.FileFilter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.garrotec.tool.compare.PinyinCompareTool;
import org.garrotec.tool.net.UriParams;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;

public class TheaterServer {

    private Theater theater;
    private Context context;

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
                    return ScrapTool.isDirectory(pathname) && !pathname.isHidden() && !pathname.getName().startsWith(".");
                }
            });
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
            int sp = r.getScanProgress();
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

    private SelnoliaControlInfo getTrailerList(String uri) throws Exception {
        UriParams params = new UriParams(uri);
        int id = params.getInt("aggregationId", -1);
        Aggregation a = getAggregation(id);
        List<VideoOfAggregation> url = TrailerApiTool.getTrailerList(context, a);
        Gson gson = new Gson();
        String json = gson.toJson(url);
        return success(json);
    }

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
        if(mediaInfos.size()>0){
            JSONArray mediasInfos = new JSONArray();
            for (String v:mediaInfos) {
                mediasInfos.put(v);
            }
            jo.put("medias",mediasInfos);
        }
        return success(jo.toString());
    }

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
            if(video.getState() == 5) continue;
            String url = Utils.getPathUri(sourceUri, video.getUri());

            if(!url.startsWith(dir)) continue;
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

        if(!result.isEmpty()){
            for (DirectoryVideo directoryVideo : result) {
                if(directoryVideo.getUri() != null){
                    directoryVideo.setUri(URLEncoder.encode(directoryVideo.getUri(),"utf-8"));
                }
            }
        }
        
        Collections.sort(result, (item1, item2) -> compareDirectoryVideos(item1, item2));
        JSONObject jo = new JSONObject();
        jo.put("code",200);

        Gson gson = ScrapTool.getAggregationGsonIgnoreMediaJson();
        JSONArray ja = new JSONArray(gson.toJson(result));
        jo.put("data",ja);
        return success(jo.toString());
    }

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
                BdInfoBean.TitleBean titleBean = bean.getTitle().get(disc.getMainTitle());
                JSONObject jo = new JSONObject();
                jo.put("code",200);
                jo.put("type",2);
                jo.put("data",200);
                JSONObject data = new JSONObject();

                JSONObject discJa = new JSONObject(gson.toJson(disc));
                JSONObject titleJa = new JSONObject(gson.toJson(titleBean));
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

    private SelnoliaControlInfo getWebConfig(String uri) throws Exception {
        String webConfig = PreferenceTool.getValue(context, "webConfigTheaterServer", "");
        return success(webConfig);
    }


    private SelnoliaControlInfo getWidgetAggregations(String uri){
        UriParams params = new UriParams(uri);
        try {
            int type = params.getInt("type", 0);
            int widgetId = params.getInt("widgetId", -1);
            int start = params.getInt("start", 0);
            int count = params.getInt("count", 0);
            int order = params.getInt("order", 0);
            CustomCategory nav = null;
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
                    String url = String.format("getFilterAggregations?type=-1&source=-1&videoType=-1&genre=-1&area=%s&year=&sort=%s&start=%s&count=%s",
                            (int) nav.getSourceId(), order, start, count);
                    return getFilterAggregations(url);
                }
                case -6: {//视频源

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
}
