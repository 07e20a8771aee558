/*
 * Extracts technical media information for a file or folder and stores it on a video record. The
 * static helpers turn a file or a browse path into a MediaInfoResult. They ask MediaInfoUtils for
 * either disc (BD) info or ordinary media info, and return null when the target is absent. As a
 * background task, the loader reads the file given at construction and writes the tag and text
 * into the VideoInfo. It then saves the record through the greenDAO session, pushes it to the
 * theater presenter, and finally hands the result to the listener on the main thread.
 */
package app.scrap.guess;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selnolia.media.MediaInfoUtils;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.io.File;
import java.io.Serializable;

import org.greenrobot.greendao.AbstractDao;
import app.database.DatabaseManager;
import app.douban.parse.StringUtil;

import selnolia.browse.BrowseUtils;
import selnolia.browse.IdentifyResult;

public class MediaInfoLoader extends AsyncTask<String, Integer, MediaInfoLoader.MediaInfoResult> {

    private File file = null;
    private OnMediaInfoLoadedListener listener;
    private VideoInfo videoInfo;

    public MediaInfoLoader(String path, VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        file = new File(path);
    }

    /**
     * Synchronized on the class, so it never overlaps with getMediaInfoFromPath. A null or missing
     * file gives null; otherwise it returns the result of getMediainfo and logs the total cost.
     */
    public static synchronized MediaInfoResult getMediaInfoFromFile(File mediaFile) {
        long startTime = System.currentTimeMillis();
        if (null != mediaFile) {
            if (mediaFile.exists()) {
                String path = mediaFile.getPath();
                boolean isDirectory = ScrapTool.isDirectory(mediaFile);
                MediaInfoResult result = getMediainfo(path, isDirectory);
                long costTime = System.currentTimeMillis() - startTime;
                Log.i("RecognizePerf", "getMediaInfoFromFile path=" + path + ", cost=" + costTime + "ms");
                return result;
            }
        }
        return null;
    }

    public static synchronized MediaInfoResult getMediaInfoFromPath(Context context, String path) {
        if (StringUtil.isEmpty(path)) {
            return null;
        }
        // Paths containing either marker, in any letter case, are rejected before identification
        // or file access, so they yield null.
        if(path.toLowerCase().contains("clouddrive")
            ||path.toLowerCase().contains("cloudnas")){
            return null;
        }
        // A result code of 0 means the browse path was resolved, and the resolved path replaces
        // the given one; any other code keeps the original path.
        IdentifyResult identify = BrowseUtils.identify(context, path);
        if (identify.getResult() == 0) {
            path = identify.getPath();
        }
        File mediaFile = new File(path);
        if(!mediaFile.exists()){
            return null;
        }
        return getMediainfo(path, ScrapTool.isDirectory(mediaFile));
    }

    /**
     * Not synchronized itself. Any exception from MediaInfoUtils is printed and null is returned,
     * while the elapsed time is still logged.
     */
    public static MediaInfoResult getMediainfo(String path, boolean directory) {
        long startTime = System.currentTimeMillis();
        MediaInfoResult result = null;
        try {
            MediaInfoUtils mediaInfoUtils = MediaInfoUtils.getInstance();
            // Folders and .iso images are read as discs. For example, "Movie.ISO" lowercases to
            // end with ".iso" and gets TAG_BD_INFO, while every other file gets TAG_MEDIA_INFO.
            if (directory || path.toLowerCase().endsWith(".iso")) {
                String bdInfo = mediaInfoUtils.getBdInfo(path);
                result = new MediaInfoResult(MediaInfoResult.TAG_BD_INFO, bdInfo);
            }else {
                String mediaInfo = mediaInfoUtils.getMediaInfo(path);
                result = new MediaInfoResult(MediaInfoResult.TAG_MEDIA_INFO, mediaInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long costTime = System.currentTimeMillis() - startTime;
        Log.i("RecognizePerf", "getMediainfo path=" + path + ", directory=" + directory + ", cost=" + costTime + "ms");
        return result;
    }


    /**
     * Runs off the main thread and ignores its string arguments, using the file from the
     * constructor instead. The record is written only when both a result and a VideoInfo exist.
     */
    @Override
    protected MediaInfoResult doInBackground(String... strings) {
        MediaInfoResult mediainfo = getMediaInfoFromFile(file);
        if (mediainfo != null && videoInfo != null) {
            videoInfo.setMediaJsonTag(mediainfo.getTag());
            videoInfo.setMediaJson(mediainfo.getMediaInfo());
            AbstractDao videoInfoDao = DatabaseManager.getSession().getVideoInfoDao();
            videoInfoDao.update(videoInfo);
            // Detaching after the update drops the entity from the session's identity scope, so a
            // later load builds a fresh instance instead of returning this one.
            videoInfoDao.detach(videoInfo);
            HomeTheater.getTheater().getDataPresenter().updateVideo(videoInfo);
        }
        return mediainfo;
    }

    @Override
    protected void onPostExecute(MediaInfoResult result) {
        super.onPostExecute(result);

        if (listener != null) {
            listener.onLoaded(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    /**
     * Must be set before the task finishes, because onPostExecute reads the field only once.
     */
    public void setOnMediaInfoLoadedListener(OnMediaInfoLoadedListener listener) {
        this.listener = listener;
    }


    /**
     * Pairs the extracted text with a tag naming the extractor that produced it. The tag is stored
     * as the media JSON tag on the video record.
     */
    public static class MediaInfoResult implements Serializable {

        public static final int TAG_MEDIA_INFO = 10;

        public static final int TAG_BD_INFO = 20;

        private int tag;
        private String mediaInfo;

        public MediaInfoResult(int tag, String mediaInfo) {
            this.tag = tag;
            this.mediaInfo = mediaInfo;
        }

        public String getMediaInfo() {
            return mediaInfo;
        }

        public int getTag() {
            return tag;
        }

        public void setMediaInfo(String mediaInfo) {
            this.mediaInfo = mediaInfo;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return "MediaInfoBean{" +
                    "tag=" + tag +
                    ", mediaInfo='" + mediaInfo + '\'' +
                    '}';
        }
    }

    public interface OnMediaInfoLoadedListener {
        void onLoaded(MediaInfoResult mediaInfo);
    }
}
