/*
 * Builds and caches the detail object shown for one directory entry: a backup marker, a directory
 * summary with counts, or a video detail assembled from the aggregation rows in the database.
 * getDetail is the entry point. Under the lock it checks DetailCache by uri, adding a suffix when
 * onlyNotMatch is set, and on a miss builds and stores the result. For a single video, buildDetail
 * finds the video's aggregation row and picks a movie, episode or plain detail from its parent's
 * type. The movie and episode builders also attach the collection or show above via loadParent,
 * and every builder reads the file size on disk through fileSize.
 */
package com.selnolia.poster.tool;

import android.content.Context;

import com.selnolia.poster.bean.DirectoryVideo;
import com.selnolia.poster.bean.DirectoryVideoDetail;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.db.AggregationDao;

import app.database.DatabaseManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import org.garrotec.tool.Toolc;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;

public class DetailLoader {
    /**
     * getDetail and clear both synchronize on this, so a lookup, build and save cannot interleave
     * with clearing the cache.
     */
    private final Object lock = new Object();
    private Context context;
    private DetailCache cache = new DetailCache();

    public DetailLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the aggregation has no parent or the parent row is missing. Otherwise it
     * fills the parent's payload from the DAO matching its type; a parent of any other type comes
     * back without a payload.
     */
    private Aggregation loadParent(Aggregation aggregation) {
        if (!aggregation.hasParent()) {
            return null;
        }
        Aggregation parent = DatabaseManager.getSession().getAggregationDao().load(aggregation.getParentCollection());
        if (parent == null) {
            return null;
        }
        switch (parent.getType()) {
            // movie collection
            case Aggregation.TYPE_MOVIE_COLLECTION -> {
                parent.setAggregation(DatabaseManager.getSession().getMovieCollectionDao().load(parent.getAggregationId()));
            }
            // tv show
            case Aggregation.TYPE_TV_SHOW -> {
                parent.setAggregation(DatabaseManager.getSession().getTvShowInfoDao().load(parent.getAggregationId()));
            }
            // user collection
            case Aggregation.TYPE_COLLECTION -> {
                parent.setAggregation(DatabaseManager.getSession().getUserCollectionDao().load(parent.getAggregationId()));
            }
        }
        return parent;
    }

    /**
     * Resolves the device's url to a local root with BrowseUtils.identify, where result 0 means a
     * path was found, then appends the video uri as-is by plain concatenation. Returns 0 when the
     * device row is missing, identify fails, or the joined path is not a regular file.
     */
    private long fileSize(VideoInfo videoInfo) {
        long size = 0L;
        DeviceInfo info = DatabaseManager.getSession().getDeviceInfoDao().load(videoInfo.getDeviceId());
        if (info != null) {
            FileIdentifier identifier = BrowseUtils.urlToIdentifier(info.getUrl());
            IdentifyResult result = BrowseUtils.identify(context, identifier);
            if (result.getResult() == 0) {
                String path = result.getPath() + videoInfo.getUri();
                File file = new File(path);
                if (file.isFile()) {
                    size = file.length();
                }
            }
        }
        return size;
    }

    /**
     * Objects.requireNonNull turns a missing video row or parent row into an exception caught
     * below. The try also covers buildMovieDetail and buildEpisodeDetail, so a failure inside them
     * drops back to a plain VideoDetail when the video row was found.
     */
    private DirectoryVideoDetail buildDetail(VideoInfo info) {
        Aggregation videoAggregation = null;
        try {
            var aggregationDao = DatabaseManager.getSession().getAggregationDao();
            videoAggregation = Objects.requireNonNull(aggregationDao.queryBuilder().where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_VIDEO), AggregationDao.Properties.AggregationId.eq(info.getId())).unique());
            // The row carries the VideoInfo passed in, so the detail sees the caller's object
            // rather than a reloaded one.
            videoAggregation.setAggregation(info);

            Aggregation parentAggregation = Objects.requireNonNull(aggregationDao.load(videoAggregation.getParentId()));

            if (parentAggregation.getType() == Aggregation.TYPE_MOVIE) {
                return buildMovieDetail(info, videoAggregation, parentAggregation);
            } else if (parentAggregation.getType() == Aggregation.TYPE_TV_EPISODE) {
                return buildEpisodeDetail(info, videoAggregation, parentAggregation);
            } else {
                return new DirectoryVideoDetail.VideoDetail(videoAggregation, fileSize(info));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; without a video row the entry becomes an ErrorDetail.
        if (videoAggregation != null) {
            return new DirectoryVideoDetail.VideoDetail(videoAggregation, fileSize(info));
        }
        return new DirectoryVideoDetail.ErrorDetail(info);
    }

    /**
     * episodeAggregation's parent is the season. tSeason is filled with every episode of that
     * season and each episode's videos, while the returned structure also holds a second season
     * object containing only the current episode, which holds only the current video.
     */
    private DirectoryVideoDetail buildEpisodeDetail(VideoInfo info, Aggregation videoAggregation, Aggregation episodeAggregation) {
        var aggregationDao = DatabaseManager.getSession().getAggregationDao();
        Aggregation seasonAggregation = Objects.requireNonNull(aggregationDao.load(episodeAggregation.getParentId()));
        // Episodes are added to this new Aggregation built from the season row, not to the row the
        // DAO returned.
        Aggregation tSeason = new Aggregation(seasonAggregation);
        if (tSeason.getAggregation() == null) {
            tSeason.setAggregation(DatabaseManager.getSession().getSeasonInfoDao().load(tSeason.getAggregationId()));
        }
        var eAggregations = aggregationDao.queryBuilder().where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_TV_EPISODE), AggregationDao.Properties.ParentId.eq(tSeason.getId())).list();
        var eDao = DatabaseManager.getSession().getEpisodeInfoDao();
        var vDao = DatabaseManager.getSession().getVideoInfoDao();
        for (Aggregation e : eAggregations) {
            Aggregation tEpisode = new Aggregation(e);
            if (tEpisode.getAggregation() == null) {
                tEpisode.setAggregation(eDao.load(tEpisode.getAggregationId()));
            }
            List<Aggregation> aggregations = aggregationDao.queryBuilder().where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_VIDEO), AggregationDao.Properties.ParentId.eq(tEpisode.getId())).list();
            // Episodes with no video rows are left out of the season.
            if (aggregations.isEmpty()) {
                continue;
            }
            for (Aggregation aggregation : aggregations) {
                if (aggregation.getAggregation() == null) {
                    VideoInfo videoInfo = vDao.load(aggregation.getAggregationId());
                    if (videoInfo == null) {
                        // Video rows whose VideoInfo no longer exists are deleted from the table
                        // as a side effect of building the detail.
                        aggregationDao.delete(aggregation);
                        continue;
                    }
                    aggregation.setAggregation(videoInfo);
                }
                tEpisode.addAggregation(aggregation);
            }
            tSeason.addAggregation(tEpisode);
        }
        // pEpisode holds only the video being shown, unlike the episodes in tSeason, which hold
        // all their videos.
        Aggregation pEpisode = new Aggregation(episodeAggregation);
        pEpisode.addAggregation(videoAggregation);
        if (pEpisode.getAggregation() == null) {
            pEpisode.setAggregation(DatabaseManager.getSession().getEpisodeInfoDao().load(pEpisode.getAggregationId()));
        }
        Aggregation aggregation = new Aggregation(tSeason);
        aggregation.addAggregation(pEpisode);
        // loadParent on the season reaches the item above it, such as a show.
        return new DirectoryVideoDetail.EpisodeDetail(info,aggregation,pEpisode,tSeason,loadParent(tSeason),fileSize(info));
    }

    /**
     * Collects every video under the movie into aggregation, deleting rows whose VideoInfo is
     * gone, and pAggregation is a second movie object holding only the current video.
     */
    private DirectoryVideoDetail buildMovieDetail(VideoInfo info, Aggregation videoAggregation, Aggregation movieAggregation) {
        var aggregationDao = DatabaseManager.getSession().getAggregationDao();
        Aggregation aggregation = new Aggregation(movieAggregation);
        if (aggregation.getAggregation() == null) {
            aggregation.setAggregation(DatabaseManager.getSession().getMovieInfoDao().load(movieAggregation.getAggregationId()));
        }
        List<Aggregation> videos = aggregationDao.queryBuilder().where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_VIDEO)
                , AggregationDao.Properties.ParentId.eq(aggregation.getId())).list();
        var vDao = DatabaseManager.getSession().getVideoInfoDao();
        for (Aggregation a : videos) {
            if (a.getAggregation() == null) {
                VideoInfo videoInfo = vDao.load(a.getAggregationId());
                if (videoInfo == null) {
                    aggregationDao.delete(a);
                    continue;
                }
                a.setAggregation(videoInfo);
            }
            aggregation.addAggregation(a);
        }
        // Keeps the full list from ever being empty. For example, if the movie's only row was just
        // deleted as stale, the current video is added back here.
        if (Toolc.isEmpty(aggregation.getAggregations())) {
            aggregation.addAggregation(videoAggregation);
        }
        Aggregation pAggregation = new Aggregation(aggregation);
        pAggregation.addAggregation(videoAggregation);
        return new DirectoryVideoDetail.MovieDetail(info, pAggregation, aggregation, loadParent(aggregation), fileSize(info));
    }

    public void clear() {
        synchronized (lock) {
            cache.clear();
        }
    }

    /**
     * Cache hits return the same instance that was built earlier. The same uri gets separate
     * entries for onlyNotMatch true and false because of the key suffix.
     */
    public DirectoryVideoDetail getDetail(DirectoryVideo directoryVideo, boolean onlyNotMatch) {
        synchronized (lock) {
            String key = directoryVideo.getUri();
            if (onlyNotMatch) {
                key += "_OnlyShowNotMatch";
            }
            DirectoryVideoDetail cacheDetail = cache.get(key);
            if (cacheDetail != null) {
                return cacheDetail;
            }
            DirectoryVideoDetail detail;
            if (directoryVideo.isBackup()) {
                detail = new DirectoryVideoDetail.BackDetail();
            } else if (directoryVideo.isDirectory()) {
                List<DirectoryVideo> videos = directoryVideo.getVideos();
                // fileCount counts every child, and videoCount counts only children whose state is
                // 2 or 3. For example, states 2, 3, 0, 2, 1 give fileCount 5 and videoCount 3.
                int fileCount = videos.size();
                int videoCount = 0;
                for (DirectoryVideo video : videos) {
                    int state = video.getVideo().getState();
                    if (state == 2 || state == 3) {
                        videoCount++;
                    }
                }
                detail = new DirectoryVideoDetail.DirectoryDetail(directoryVideo, fileCount, videoCount);
            } else {
                detail = buildDetail(directoryVideo.getVideo());
            }
            // Every result is cached, ErrorDetail included, so a failed lookup is not rebuilt
            // until clear or eviction.
            cache.save(key, detail);
            return detail;
        }
    }

    // Keeps the details of the 40 most recently saved keys.
    private class DetailCache {
        private HashMap<String, DirectoryVideoDetail> map;
        /**
         * Keys in the order they were saved, so the head is the oldest and is the one evicted.
         */
        private Queue<String> order;

        public DetailCache() {
            map = new HashMap<>(40);
            order = new LinkedBlockingDeque<>();
        }

        public void clear() {
            map.clear();
            order.clear();
        }

        public void save(String key, DirectoryVideoDetail detail) {
            // The key is queued before the size check. With 40 keys stored, the 41st save pushes
            // the size to 41 and removes the first key's detail from the map.
            order.offer(key);
            if (order.size() > 40) {
                map.remove(order.poll());
            }
            map.put(key, detail);
        }

        public DirectoryVideoDetail get(String key) {
            return map.get(key);
        }
    }
}
