/*
 * Finds the video info row for a device and uri, or creates one, and keeps its bound source
 * current. An existing row is written back only when bindSource returns true; otherwise its change
 * flag is cleared. New rows take the file's modification time, and the current time as their added
 * time.
 */
package app.scrap.loader;

import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.db.VideoInfoDao;

import org.greenrobot.greendao.AbstractDao;

import java.io.File;
import java.util.List;

import app.database.DatabaseManager;

public class VideoInfoLoader implements Loader<VideoInfo> {

    private String path;
    private long deviceId;
    private File file;
    private String uri;
    private boolean scannedFlag;
    private boolean excluded;
    private SourceInfo source;

    /**
     * source stays null with this constructor, so load binds nothing.
     */
    public VideoInfoLoader(long deviceId, File file, String uri, boolean scannedFlag, boolean excluded) {
        this.deviceId = deviceId;
        this.file = file;
        this.uri = uri;
        this.scannedFlag = scannedFlag;
        this.excluded = excluded;
        this.path = file.getPath();
    }

    public VideoInfoLoader(SourceInfo source, long deviceId, File file, String uri, boolean scannedFlag, boolean excluded) {
        this.source = source;
        this.deviceId = deviceId;
        this.file = file;
        this.uri = uri;
        this.scannedFlag = scannedFlag;
        this.excluded = excluded;
        this.path = file.getPath();
    }

    @Override
    public int getId() {
        return 15;
    }

    @Override
    public Object getKey() {
        // The key is the file path, while load queries by device id and uri, so two loaders with
        // the same path but different uris share a key.
        return path;
    }

    @Override
    public VideoInfo load() {
        AbstractDao<VideoInfo, ?> videoInfoDao = DatabaseManager.getSession().getVideoInfoDao();
        // limit(1) keeps only one row even when several share this device and uri.
        List<VideoInfo> videoInfoList = videoInfoDao.queryBuilder()
                .where(VideoInfoDao.Properties.DeviceId.eq(deviceId),
                        VideoInfoDao.Properties.Uri.eq(uri))
                .limit(1)
                .list();
        VideoInfo videoInfo = null;
        if (!videoInfoList.isEmpty()) {
            videoInfo = videoInfoList.get(0);
        }

        if (videoInfo == null) {
            videoInfo = new VideoInfo(deviceId, uri, file.lastModified(), scannedFlag, excluded);
            videoInfo.setAddedTime(System.currentTimeMillis());
            if (source != null) {
                videoInfo.bindSource(source);
            }
            videoInfoDao.insert(videoInfo);
        } else {
            // A missing source or a false result from bindSource leaves the row unsaved with its
            // change flag cleared. A true result writes the update.
            if (source == null || !videoInfo.bindSource(source)) {
                videoInfo.setChange(false);
            } else {
                videoInfoDao.update(videoInfo);
            }
        }
        return videoInfo;
    }
}
