/*
 * Finds or creates the VideoInfo row for one file on one device, keyed in the table by device id
 * and uri. load() queries first; on a miss it inserts a new row stamped with the file's
 * modification time and the current time. When a SourceInfo was given, it is bound to the row, and
 * an existing row is updated only when binding reports a change.
 */
package com.selnolia.poster.scrap.scrape.load;

import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.db.VideoInfoDao;

import java.io.File;

public class VideoLoader implements DataLoader<VideoInfo> {
    private SourceInfo source;
    private long deviceId;
    private File file;
    private String uri;
    private boolean isBluRay;
    private boolean isDvd;
    private String key;

    public VideoLoader(long deviceId, File file, String uri, boolean isBluRay, boolean isDvd) {
        this.deviceId = deviceId;
        this.file = file;
        this.uri = uri;
        this.isBluRay = isBluRay;
        this.isDvd = isDvd;
        // The loader key is the file path, while the table lookup uses uri.
        this.key = file.getPath();
    }

    public VideoLoader(SourceInfo source, long deviceId, File file,
                       String uri, boolean isBluRay, boolean isDvd) {
        this.source = source;
        this.deviceId = deviceId;
        this.file = file;
        this.uri = uri;
        this.isBluRay = isBluRay;
        this.isDvd = isDvd;
        this.key = file.getPath();
    }

    @Override
    public int getId() {
        return 15;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public VideoInfo load() {
        VideoInfoDao dao = DatabaseManager.getSession().getVideoInfoDao();
        // limit(1) before unique() keeps duplicate device and uri rows from yielding more than one
        // result.
        VideoInfo video = dao.queryBuilder()
                .where(VideoInfoDao.Properties.DeviceId.eq(deviceId),
                        VideoInfoDao.Properties.Uri.eq(uri))
                .limit(1)
                .unique();
        if (video == null) {
            // File.lastModified returns 0 when the file does not exist.
            video = new VideoInfo(deviceId, uri, file.lastModified(), isBluRay, isDvd);
            video.setAddedTime(System.currentTimeMillis());
            if (source != null) {
                video.bindSource(source);
            }
            dao.insert(video);
        } else {
            if (source != null) {
                // bindSource's boolean result decides whether an existing row is written back.
                if (video.bindSource(source)) {
                    dao.update(video);
                }
            }
        }
        return video;
    }
}
