/*
 * Looks up a dynamic picture video for a movie or TV season, downloads it to local storage and
 * reports a playable path. load and reDownloadDynamicVideo cancel the current UrlLoader and start
 * a new one. The loader builds a request from device and title data, asks a remote service for
 * video entries, and for the first entry with a URL starts a second thread in downloadToLocal.
 * That thread either reuses a downloaded file whose name carries the entry's tag, or picks a
 * directory, frees space by deleting older dynamic picture files if needed, and downloads. A null
 * path means no video; most reports reach the single listener through the Handler.
 */
package com.selnolia.poster.tool;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.selnolia.poster.bean.DynamicPicturebean;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.bean.DynamicPictureInfoBean;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.SelnoliaNetStatusTool;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import market.api.AppConfig;
import market.api.ProductManager;

public class LoaderExecutor {

    /**
     * Free space a directory must exceed: 2 × 1024³ = 2,147,483,648 bytes.
     */
    private static final long DOWNLOAD_AVAILABLE_THRESHOLD = 2L * 1024 * 1024 * 1024;// 2 G

    private Context context;
    private Aggregation aggregation;
    private UrlLoader loadThread = null;
    /**
     * Bound to the thread that creates the executor; release clears its pending posts.
     */
    private Handler handler = new Handler();
    private OnDynamicPictureUrlListener trailerListener;

    /**
     * 按修改时间从旧到新删除目录下的动态视频文件，直到释放指定的空间
     *
     * @param dir             目录
     * @param requiredSpace 要释放的空间大小
     */
    public static void deleteOldVideos(File dir, long requiredSpace) {
        // Returns without deleting for a null or missing directory, or for one that ScrapTool does
        // not report as a directory.
        if (dir == null || !dir.exists() || !ScrapTool.isDirectory(dir)) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        // 按照文件修改时间从旧到新排序
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long totalDeletedSize = 0;
        for (File file : files) {
            if (file.isFile()) {
                long fileSize = file.length();
                // 匹配路径中包含 dynamicpicture 单词的文件
                if (file.getPath().matches("(?i).*\\b(dynamicpicture)\\b.*")) {
                    if (file.delete()) {
                        // The size was read before the delete. A failed delete adds nothing to the
                        // total.
                        totalDeletedSize += fileSize;
                        // 如果已经释放了足够的空间，就停止删除
                        if (totalDeletedSize >= requiredSpace) {
                            // Stops once the running total reaches the target. Example: with 500
                            // MB required and old files of 300 MB and 400 MB, both are deleted and
                            // the loop ends after the second.
                            return;
                        }
                    }
                }
            }
        }
    }

    private static void putIfPresent(JSONObject json, String key, String value) {
        // Skips null, empty and the literal text "null", which string concatenation yields for a
        // null object, as in the "" + value calls in buildRequestJson.
        if (value != null && !value.isEmpty() && !"null".equals(value)) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public LoaderExecutor(Context context) {
        this.context = context;
    }

    private void cancelLoader() {
        if (loadThread != null) {
            loadThread.cancel();
        }
    }

    public void load(Aggregation aggregation) {
        // Kept so that reDownloadDynamicVideo can repeat this request.
        this.aggregation = aggregation;
        // Cancelling only sets the old loader's flag and interrupts it; its later results are
        // dropped where it tests cancelled.
        cancelLoader();
        loadThread = new UrlLoader(aggregation);
        loadThread.start();
    }

    /**
     * Reuses the aggregation from the last load call and cancels the current loader first.
     * reDownload makes the download step replace an existing local file even when its tag matches.
     */
    public void reDownloadDynamicVideo(){
        // Needs an earlier load call, since the aggregation field is set only there.
        cancelLoader();
        loadThread = new UrlLoader(aggregation,true);
        loadThread.start();
    }

    public void release() {
        if (handler != null) {
            // Removing all callbacks and messages drops any report runnable that has not yet run.
            handler.removeCallbacksAndMessages(null);
        }
        cancelLoader();
        stopLoadUrl();
    }

    public void stopLoadUrl(){
        if(loadThread != null){
            loadThread.cancel();
        }
    }

    public void setOnTrailerListener(OnDynamicPictureUrlListener l) {
        trailerListener = l;
    }

    public interface OnDynamicPictureUrlListener {
        void onDynamicPictureUrl(String playPath);
    }

    private boolean isDynamicPictureEnabled() {
        // Checked first in run; when this is off, the loader reports nothing at all, not even
        // null.
        return HomeTheater.getTheater().getConfig().getDynamicPicture();
    }

    /**
     * @param file 目录
     * @return 如果目录剩余空间大于2G，返回true；否则返回false
     */
    public static boolean isUsableSpaceAbove2GB(File file) {
        if (file != null && file.exists()) {
            // The space must be strictly above the threshold; a null or missing file counts as not
            // enough space.
            return file.getUsableSpace() > DOWNLOAD_AVAILABLE_THRESHOLD;
        }
        return false;
    }

    private class UrlLoader extends Thread {
        private Aggregation aggregation;
        /**
         * Set by cancel; run, downloadToLocal and the posted runnables test it before calling the
         * listener.
         */
        boolean cancelled = false;
        private boolean reDownload = false;

        private UrlLoader(Aggregation aggregation) {
            this.aggregation = aggregation;
        }

        private UrlLoader(Aggregation aggregation,boolean reDownload) {
            this.aggregation = aggregation;
            this.reDownload = reDownload;
        }


        void cancel() {
            try {
                cancelled = true;
                interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            if (!isDynamicPictureEnabled()) {
                return;
            }
            // Only movies and TV seasons are looked up; other types report null at once on this
            // loader thread, not through the handler.
            if (Aggregation.TYPE_MOVIE != aggregation.getType() && Aggregation.TYPE_TV_SEASON != aggregation.getType()) { // 影片和剧集
                if ((trailerListener != null) && !cancelled) {
                    trailerListener.onDynamicPictureUrl(null);
                }
                return;
            }
            // The local dynamic picture lookup supplies the existing play file and the video
            // folder that later decide reuse and the download directory.
            DynamicPictureInfoBean dynamicInfo = ScrapTool.findDynamicPicture(context, aggregation);
            if (!cancelled) {
                try {
                    ProductManager mProductManager = new ProductManager(context);
                    JSONObject json = buildRequestJson();

                    AppConfig.APP_HOST = "fanartweb.example";
                    // Blocking network call on the loader thread; any exception here or in parsing
                    // goes to the catch below, which reports null.
                    String jsonStr = mProductManager.getData("/api/iot/findVideo", json);

                    Log.i("PosterTool", "UrlLoader - run: json = " + jsonStr);
                    Gson gson = new Gson();
                    DynamicPicturebean bean = gson.fromJson(jsonStr, DynamicPicturebean.class);
                    if (bean != null && bean.getData() != null) {
                        List<DynamicPicturebean.DataBean.ListBean> list = bean.getData().getList();
                        // An empty entry list reports null through the handler if the loader is
                        // still live.
                        if (!list.isEmpty()) {
                            // Only the first entry with a non-empty URL is used, and the break
                            // ends the loop even if the loader was cancelled.
                            for (DynamicPicturebean.DataBean.ListBean info : list) {
                                String url = info.getUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    if (!cancelled && (trailerListener != null)) {
                                        if (!reDownload && dynamicInfo.getPlayFile() != null) {
                                            if (!cancelled && (trailerListener != null) && dynamicInfo.getPlayFile() != null) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            if (dynamicInfo == null || dynamicInfo.getPlayFile() == null) {
                                                                trailerListener.onDynamicPictureUrl(null);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                });
                                            }
                                        } else {
                                            Log.i("PosterTool", "VideoLoader - run: 播放在线动态视频");
                                        }
                                        // Reached both for an existing local file and for a
                                        // redownload; downloadToLocal decides whether the existing
                                        // file can be reused.
                                        downloadToLocal(dynamicInfo,info,url,reDownload);
                                    }
                                    break;
                                }
                            }
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!cancelled) {
                                        trailerListener.onDynamicPictureUrl(null);
                                    }
                                }
                            });
                        }
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!cancelled) {
                                    trailerListener.onDynamicPictureUrl(null);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in building, requesting or parsing reports null, provided the
                    // loader was not cancelled.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled && trailerListener != null) {
                                trailerListener.onDynamicPictureUrl(null);
                            }
                        }
                    });
                }
            }
        }


        /**
         * Values that are missing are left out by putIfPresent; version is always 1.
         */
        private JSONObject buildRequestJson() {
            JSONObject json = new JSONObject();
            putIfPresent(json, "mac", SelnoliaNetStatusTool.getEthernetMac());
            putIfPresent(json, "model", SelnoliaNetStatusTool.getModel());
            try {
                json.put("version", 1);
            } catch (Exception e) {
            }
            putIfPresent(json, "name", aggregation.getName());
            putIfPresent(json, "year", "" + aggregation.getYear());
            // Any type other than a movie is sent as TV. Only seasons add a season number.
            String type = aggregation.getType() == Aggregation.TYPE_MOVIE ? "MOVIE" : "TV";
            putIfPresent(json, "type", type);
            // getAggregation is cast by type. run only gets here for these two types.
            switch (aggregation.getType()) {
                case Aggregation.TYPE_TV_SEASON:
                    SeasonInfo seasonInfo = (SeasonInfo) aggregation.getAggregation();
                    putIfPresent(json, "imdb", seasonInfo.getImdbId());
                    putIfPresent(json, "tmdb", "" + seasonInfo.getTmdbId());
                    putIfPresent(json, "douban", seasonInfo.getDoubanId());
                    putIfPresent(json, "season", "" + seasonInfo.getSeasonNumber());
                    break;
                case Aggregation.TYPE_MOVIE:
                    MovieInfo movieInfo = (MovieInfo) aggregation.getAggregation();
                    putIfPresent(json, "imdb", movieInfo.getImdbId());
                    putIfPresent(json, "tmdb", "" + movieInfo.getTmdbId());
                    putIfPresent(json, "douban", movieInfo.getDoubanId());
                    break;
            }
            return json;
        }


        private void downloadToLocal(DynamicPictureInfoBean info,DynamicPicturebean.DataBean.ListBean listBean,String url,boolean reDownload){
            new Thread(new Runnable() {
                private void notifyUrl(DynamicPictureInfoBean infoBean){
                    trailerListener.onDynamicPictureUrl(infoBean.getPlayFile().getPath());
                }
                @Override
                public void run() {
                    // The tag is the hash of the entry's length and stored name, so an entry that
                    // differs in either gets a different tag and file name; a negative hash puts a
                    // minus sign in the name.
                    String name = listBean.getMoveLength()+listBean.getQiniuName();
                    String path;
                    int uniqueTag = name.hashCode();
                    if(info.getPlayFile() != null){
                        // A file whose name contains the tag is reused unless reDownload is set;
                        // otherwise an old dynamic picture file is deleted before the new
                        // download.
                        if(!reDownload && info.getPlayFile().getName().contains(""+uniqueTag)){
                            if (!cancelled && info.getPlayFile() != null) {
                                handler.post(()->notifyUrl(info));
                            }
                            return;
                        }else{
                            // Deletes only files on a dynamicpicture path, the same rule that
                            // deleteOldVideos uses.
                            if(info.getPlayFile().getPath().matches("(?i).*\\b(dynamicpicture)\\b.*")){
                                info.getPlayFile().delete();
                            }
                        }
                    }

                    File videoFileDir = info.getVideoParent();
                    path = "/sdcard/.zdht/";
                    // Fallback directory; mkdir creates only the last level of the path.
                    File sdCardDecryM = new File("/sdcard/.zdht/");

                    if(!sdCardDecryM.exists()){
                        sdCardDecryM.mkdir();
                    }
                    // The video's own folder is used only when it is known, the priority setting
                    // is on, it is writable and it has over 2 GB free; if any check fails, the
                    // fallback directory is used.
                    boolean isUsedVideoDir = videoFileDir != null && TheaterConfig.getInstance().getDynamicPicturePriorityPath()  && ScrapTool.checkWritePermission(videoFileDir)  && isUsableSpaceAbove2GB(videoFileDir)? true : false;

                    if(isUsedVideoDir){
                        Log.i("PosterTool", "UrlLoader - run: 视频目录可写");
                        path = videoFileDir.getPath() + "/";
                    }else {
                        Log.i("PosterTool", "UrlLoader - run: 视频目录不可写");

                        // 1. 获取当前剩余空间
                        long currentUsableSpace = sdCardDecryM.getUsableSpace();

                        // 2. 计算需要释放的空间
                        long requiredSpace = DOWNLOAD_AVAILABLE_THRESHOLD - currentUsableSpace;

                        if (requiredSpace > 0) {
                            Log.i("PosterTool", "当前可用空间: " + currentUsableSpace + "，需要释放: " + Math.abs(requiredSpace));

                            // 3. 调用清理方法，删除旧的动态视频文件
                            deleteOldVideos(sdCardDecryM, Math.abs(requiredSpace));

                            // 4. 检查清理后的空间
                            if (!isUsableSpaceAbove2GB(sdCardDecryM)) {
                                Log.i("PosterTool", "清理后仍然空间不足，停止下载");
                                return;
                            }
                            Log.i("PosterTool", "清理后空间足够，可以下载视频");
                        }
                    }


                    try {
                        // The name is the video name, the tag and a -DynamicPicture suffix, which
                        // lets the reuse check and cleanup find the file later.
                        String localPath = path + info.getVideoName() + uniqueTag +"-DynamicPicture";
                        // Blocks this worker thread until the whole file is written; a failed
                        // download is only logged and the listener is not called.
                        VideoDownloader.downloadAndEncrypt(url, localPath);
                        // The path reaches the listener after a 100 ms delay on the handler
                        // thread, and only if the loader was not cancelled.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!cancelled){
                                    trailerListener.onDynamicPictureUrl(localPath);
                                }
                            }
                        },100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }

    }



}
