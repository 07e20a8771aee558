/*
 * Reads media details for a file off the main thread and stores them on a VideoInfo record. The
 * task calls getMediaInfoFromFile in the background, copies the bean's tag and string onto the
 * VideoInfo, updates the record through the DAO and detaches it. It then passes the bean to the
 * listener on the main thread. The static helpers choose a disc query for directories and .iso
 * files and a plain media query for other files. Missing files or failures yield null.
 */
package com.selnolia.poster.scrap.scrape.recognize;

import android.content.Context;
import android.os.AsyncTask;

import com.selnolia.media.MediaInfoUtils;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.db.VideoInfoDao;

import java.io.File;
import java.io.Serializable;

import org.talderex.tool.TextUtils;

import selnolia.browse.BrowseUtils;
import selnolia.browse.IdentifyResult;

public class LoadMediaInfoTask extends AsyncTask<String,Integer,LoadMediaInfoTask.MediaInfoBean> {
    private File mFile = null;
    private OnMediaInfoLoadedListener onMediaInfoLoadedListener;
    /**
     * May be null; the lookup still runs, but nothing is written to the database.
     */
    private VideoInfo videoInfo;

    public LoadMediaInfoTask(String path, VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        mFile = new File(path);
    }

    @Override
    protected MediaInfoBean doInBackground(String... string) {
        // The execute arguments are ignored; the path given to the constructor decides the file.
        MediaInfoBean mediaInfoBean = getMediaInfoFromFile(mFile);
        if (mediaInfoBean!=null && videoInfo!=null){
            videoInfo.setMediaJsonTag(mediaInfoBean.getTag());
            videoInfo.setMediaJson(mediaInfoBean.getMediaInfo());
            VideoInfoDao videoInfoDao = DatabaseManager.getSession().getVideoInfoDao();
            // The record is updated first and then detached from the session, so later changes to
            // this object are not tracked by the DAO.
            videoInfoDao.update(videoInfo);
            videoInfoDao.detach(videoInfo);
        }
        return mediaInfoBean;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(MediaInfoBean mediaInfoBean) {
        super.onPostExecute(mediaInfoBean);
        // AsyncTask runs this on the main thread. The listener is optional and may receive null
        // when the file was missing or the lookup threw.
        if (onMediaInfoLoadedListener !=null){
            onMediaInfoLoadedListener.onLoaded(mediaInfoBean);
        }
    }

    /**
     * Both static synchronized helpers lock on the class, so they never run at the same time. The
     * unsynchronized getMediainfo can still be called directly from several threads.
     */
    public static synchronized MediaInfoBean getMediaInfoFromFile(File file){
        if (file != null && file.exists()) {
            String filePath = file.getPath();
            return getMediainfo(filePath,file.isDirectory());
        }
        return null;
    }

    public static synchronized MediaInfoBean getMediaInfoFromPath(Context context,String filePath){
        if (TextUtils.isEmpty(filePath)){
            return null;
        }
        IdentifyResult identifyResult = BrowseUtils.identify(context,filePath);
        // A result of 0 replaces the path with the resolved one. Any other result keeps the
        // caller's path, which must then exist on disk.
        if (identifyResult.getResult()==0){
            filePath = identifyResult.getPath();
        }
        File file =  new File(filePath);
        if (!file.exists()) {
            return null;
        }
        return getMediainfo(filePath,file.isDirectory());
    }

    public static MediaInfoBean getMediainfo(String filePath,boolean isDir){
        MediaInfoBean mediaInfoBean = null;
        try {
            MediaInfoUtils mediaInfoUtils = MediaInfoUtils.getInstance();
            // The suffix check is case-insensitive, so "Movie.ISO" is sent to getBdInfo just like
            // a directory is.
            if (isDir|| filePath.toLowerCase().endsWith(".iso")){
                String bdInfoJson = mediaInfoUtils.getBdInfo(filePath);
                mediaInfoBean = new MediaInfoBean(MediaInfoBean.TAG_BD_INFO,bdInfoJson);
            }else {
                String mediaInfoJson = mediaInfoUtils.getMediaInfo(filePath);
                mediaInfoBean = new MediaInfoBean(MediaInfoBean.TAG_MEDIA_INFO,mediaInfoJson);
            }
        }catch (Exception e){e.printStackTrace();}
        return mediaInfoBean;
    }

    public void setOnMediaInfoLoadedListener(OnMediaInfoLoadedListener onMediaInfoLoadedListener) {
        this.onMediaInfoLoadedListener = onMediaInfoLoadedListener;
    }

    public interface OnMediaInfoLoadedListener{
        void onLoaded(MediaInfoBean mediaInfo);
    }

    public static class MediaInfoBean implements Serializable {
        /**
         * Tells which query produced mediaInfo: 10 for getMediaInfo and 20 for getBdInfo. This
         * value is what is stored as the media tag on VideoInfo.
         */
        public static final int TAG_MEDIA_INFO = 10;
        public static final int TAG_BD_INFO = 20;

        private int tag;
        private String mediaInfo;

        public MediaInfoBean(int tag, String mediaInfo) {
            this.tag = tag;
            this.mediaInfo = mediaInfo;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public String getMediaInfo() {
            return mediaInfo;
        }

        public void setMediaInfo(String mediaInfo) {
            this.mediaInfo = mediaInfo;
        }

        @Override
        public String toString() {
            return "MediaInfoBean{" +
                    "tag=" + tag +
                    ", mediaInfo='" + mediaInfo + '\'' +
                    '}';
        }
    }

}
