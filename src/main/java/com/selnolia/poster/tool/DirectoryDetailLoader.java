/*
 * Builds and caches the detail shown for an entry of a directory listing. For a single video,
 * loadDetail reads its video aggregation row and that row's parent, then branches into loadMovie
 * or loadEpisode. Those two rebuild the surrounding movie or season tree from the aggregation DAO,
 * attach the enclosing collection through getCollectionAggregation, and measure the file through
 * getFileSize. Every build and every clear shares one lock and a first-in-first-out cache of at
 * most 40 details. A cached detail is returned unchanged until it is evicted or clear() empties
 * the cache.
 */
package com.selnolia.poster.tool;

import android.content.Context;

import com.selnolia.poster.bean.DirectoryVideo;
import com.selnolia.poster.bean.DirectoryVideoDetail;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.UserCollection;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.db.AggregationDao;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.db.EpisodeInfoDao;
import com.selnolia.poster.scrap.db.VideoInfoDao;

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

public class DirectoryDetailLoader {

    /**
     * Guards the cache and every build in getDetail and clear; the HashMap inside DetailCache has
     * no synchronization of its own and relies on this lock.
     */
    private final Object LOCK = new Object();


    /**
     * Used only by getFileSize to resolve the device a video lives on.
     */
    private Context context;

    private DetailCache cache = new DetailCache();

    public DirectoryDetailLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns the cached detail for the entry's URI, or builds one. A backup entry gets a
     * BackDetail, a directory gets video counts, and a single video is loaded from the database.
     * The whole build runs under LOCK, so concurrent callers wait on database and file lookups.
     * While only not-matched videos are listed, a folder holds fewer videos, so its detail is
     * cached apart from the one of the full listing.
     */
    public DirectoryVideoDetail getDetail(DirectoryVideo dirVideo, boolean onlyShowNotMatch) {
        synchronized (LOCK) {
            // The prefix keeps the two listings apart: for URI U, the full listing uses key U and
            // the not-matched listing uses "notMatch:" + U.
            String key = onlyShowNotMatch ? "notMatch:" + dirVideo.getUri() : dirVideo.getUri();
            DirectoryVideoDetail detail = cache.get(key);
            if (detail != null) {
                return detail;
            }
            // The backup check comes first, so an entry that is both a backup and a directory gets
            // a BackDetail.
            if (dirVideo.isBackup()) {
                detail = new DirectoryVideoDetail.BackDetail();
            } else if (dirVideo.isDirectory()) {
                List<DirectoryVideo> videos = dirVideo.getVideos();
                int videoCount = videos.size();
                int matchedCount = 0;
                for (DirectoryVideo video : videos) {
                    int state = video.getVideo().getState();
                    // Only states 2 and 3 add to matchedCount; for example, children with states
                    // 1, 2 and 3 give videoCount 3 and matchedCount 2.
                    if (state != 2 && state != 3) {
                        continue;
                    }
                    matchedCount++;
                }
                detail = new DirectoryVideoDetail.DirectoryDetail(dirVideo, videoCount, matchedCount);
            } else {
                detail = loadDetail(dirVideo.getVideo());
            }
            // An ErrorDetail is cached too, so a failed load is not retried until it is evicted or
            // clear() runs.
            cache.save(key, detail);
            return detail;
        }
    }

    public void clear() {
        synchronized (LOCK) {
            cache.clear();
        }
    }

    /**
     * Finds the TYPE_VIDEO aggregation row for this video, then its parent, and dispatches on the
     * parent's type; a parent that is neither a movie nor an episode yields a plain VideoDetail.
     */
    private DirectoryVideoDetail loadDetail(VideoInfo videoInfo) {
        Aggregation vAggregation = null;
        try {
            AggregationDao agDao = DatabaseManager.getSession().getAggregationDao();
            // requireNonNull turns a missing row into a NullPointerException, which the catch
            // below handles like any other failure.
            vAggregation = Objects.requireNonNull(agDao.queryBuilder()
                    .where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_VIDEO),
                            AggregationDao.Properties.AggregationId.eq(videoInfo.getId()))
                    .unique());
            vAggregation.setAggregation(videoInfo);

            Aggregation pAggregation = Objects.requireNonNull(agDao.load(vAggregation.getParentId()));
            if (pAggregation.getType() == Aggregation.TYPE_MOVIE) {
                return loadMovie(videoInfo, vAggregation, pAggregation);
            } else if (pAggregation.getType() == Aggregation.TYPE_TV_EPISODE) {
                return loadEpisode(videoInfo, vAggregation, pAggregation);
            }
            return new DirectoryVideoDetail.VideoDetail(vAggregation, getFileSize(videoInfo));
        } catch (Exception e) {
            e.printStackTrace();
            if (vAggregation != null) {
                return new DirectoryVideoDetail.VideoDetail(vAggregation, getFileSize(videoInfo));
            }
            return new DirectoryVideoDetail.ErrorDetail(videoInfo);
        }
    }

    /**
     * Builds a movie tree whose children are all video aggregations under the movie, plus a second
     * tree holding only this video; MovieDetail receives both.
     */
    private DirectoryVideoDetail loadMovie(VideoInfo videoInfo, Aggregation vAggregation,
                                           Aggregation pAggregation) {
        AggregationDao agDao = DatabaseManager.getSession().getAggregationDao();
        // A new Aggregation is built from the parent and given its movie info when none is
        // attached yet.
        Aggregation movieAggregation = new Aggregation(pAggregation);
        if (movieAggregation.getAggregation() == null) {
            movieAggregation.setAggregation(DatabaseManager.getSession()
                    .getMovieInfoDao()
                    .load(pAggregation.getAggregationId()));
        }
        List<Aggregation> videoAggregations = agDao.queryBuilder()
                .where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_VIDEO),
                        AggregationDao.Properties.ParentId.eq(movieAggregation.getId()))
                .list();
        VideoInfoDao videoInfoDao = DatabaseManager.getSession().getVideoInfoDao();
        // A child whose VideoInfo row is gone is deleted from the aggregation table and left out,
        // so reading a detail also prunes stale rows.
        for (Aggregation aggregation : videoAggregations) {
            if (aggregation.getAggregation() == null) {
                VideoInfo video = videoInfoDao.load(aggregation.getAggregationId());
                if (video == null) {
                    agDao.delete(aggregation);
                    continue;
                }
                aggregation.setAggregation(video);
            }
            movieAggregation.addAggregation(aggregation);
        }
        // If every child was pruned, or none existed, the current video is added so the movie tree
        // is never empty.
        if (Toolc.isEmpty(movieAggregation.getAggregations())) {
            movieAggregation.addAggregation(vAggregation);
        }
        Aggregation aggregation = new Aggregation(movieAggregation);
        aggregation.addAggregation(vAggregation);
        return new DirectoryVideoDetail.MovieDetail(videoInfo, aggregation, movieAggregation,
                getCollectionAggregation(movieAggregation),
                getFileSize(videoInfo));
    }

    /**
     * The episode's parent id leads to the season row, loaded here as tvAggregation; each episode
     * under the season gets its videos attached, and a separate node holds only this episode with
     * only this video.
     */
    private DirectoryVideoDetail loadEpisode(VideoInfo videoInfo,
                                             Aggregation vAggregation,
                                             Aggregation pAggregation) {
        AggregationDao agDao = DatabaseManager.getSession().getAggregationDao();
        Aggregation tvAggregation =
                Objects.requireNonNull(agDao.load(pAggregation.getParentId()));

        tvAggregation = new Aggregation(tvAggregation);
        if (tvAggregation.getAggregation() == null) {
            // Season info is attached from the season DAO when the row carries none.
            tvAggregation.setAggregation(DatabaseManager.getSession().getSeasonInfoDao()
                    .load(tvAggregation.getAggregationId()));
        }
        List<Aggregation> episodeAggregations = agDao.queryBuilder()
                .where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_TV_EPISODE),
                        AggregationDao.Properties.ParentId.eq(tvAggregation.getId()))
                .list();

        EpisodeInfoDao episodeInfoDao = DatabaseManager.getSession().getEpisodeInfoDao();
        VideoInfoDao videoInfoDao = DatabaseManager.getSession().getVideoInfoDao();
        for (Aggregation episodeAg : episodeAggregations) {
            episodeAg = new Aggregation(episodeAg);

            if (episodeAg.getAggregation() == null) {
                EpisodeInfo episode = episodeInfoDao.load(episodeAg.getAggregationId());
                episodeAg.setAggregation(episode);
            }
            List<Aggregation> videoAgs = agDao.queryBuilder()
                    .where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_VIDEO),
                            AggregationDao.Properties.ParentId.eq(episodeAg.getId()))
                    .list();
            // Episodes with no video rows are not added to the season tree.
            if (videoAgs.isEmpty()) {
                continue;
            }
            for (Aggregation aggregation : videoAgs) {
                if (aggregation.getAggregation() == null) {
                    VideoInfo video = videoInfoDao.load(aggregation.getAggregationId());
                    // Same pruning as in loadMovie: a video row without its VideoInfo is deleted
                    // and skipped.
                    if (video == null) {
                        agDao.delete(aggregation);
                        continue;
                    }
                    aggregation.setAggregation(video);
                }
                episodeAg.addAggregation(aggregation);
            }
            tvAggregation.addAggregation(episodeAg);

        }
        // This episode node carries only the current video, not the other videos found above for
        // the same episode.
        Aggregation episodeAg = new Aggregation(pAggregation);
        episodeAg.addAggregation(vAggregation);

        if (episodeAg.getAggregation() == null) {
            EpisodeInfo episode = DatabaseManager.getSession().getEpisodeInfoDao()
                    .load(episodeAg.getAggregationId());
            episodeAg.setAggregation(episode);
        }

        Aggregation aggregation = new Aggregation(tvAggregation);
        aggregation.addAggregation(episodeAg);
        return new DirectoryVideoDetail.EpisodeDetail(videoInfo, aggregation, episodeAg,
                tvAggregation,
                getCollectionAggregation(tvAggregation),
                getFileSize(videoInfo));
    }

    /**
     * Returns the collection-level parent (movie collection, TV show or user collection) with its
     * info attached. Returns null when there is no parent or its row is missing; any other parent
     * type comes back without attached info.
     */
    private Aggregation getCollectionAggregation(Aggregation aggregation) {
        if (!aggregation.hasParent()) {
            return null;
        }
        Aggregation parent =
                DatabaseManager.getSession().getAggregationDao().load(aggregation.getParentCollection());
        if (parent == null) {
            return null;
        }

        switch (parent.getType()) {
            case Aggregation.TYPE_MOVIE_COLLECTION:
                MovieCollection movieCollection =
                        DatabaseManager.getSession().getMovieCollectionDao().load(parent.getAggregationId());
                parent.setAggregation(movieCollection);
                break;
            case Aggregation.TYPE_TV_SHOW:
                TvShowInfo tv =
                        DatabaseManager.getSession().getTvShowInfoDao().load(parent.getAggregationId());
                parent.setAggregation(tv);
                break;
            case Aggregation.TYPE_COLLECTION:
                UserCollection userCollection =
                        DatabaseManager.getSession().getUserCollectionDao().load(parent.getAggregationId());
                parent.setAggregation(userCollection);
                break;
            default:
                break;

        }
        return parent;
    }

    /**
     * Returns the size in bytes of the video on its device, or 0 when the device row is missing,
     * identify does not return 0, or the joined path is not a regular file.
     */
    private long getFileSize(VideoInfo videoInfo) {
        DeviceInfo deviceInfo =
                DatabaseManager.getSession().getDeviceInfoDao().load(videoInfo.getDeviceId());
        if (deviceInfo != null) {
            FileIdentifier identifier = BrowseUtils.urlToIdentifier(deviceInfo.getUrl());
            IdentifyResult result = BrowseUtils.identify(context, identifier);
            if (result.getResult() == 0) {
                String devicePath = result.getPath();
                // This is plain concatenation with no separator added: device path "/mnt/a" and
                // URI "/v.mkv" give "/mnt/a/v.mkv".
                String path = devicePath + videoInfo.getUri();
                File file = new File(path);
                if (file.isFile()) {
                    return file.length();
                }
            }
        }
        return 0;
    }


    /**
     * First-in-first-out cache: keys are queued in insertion order and the oldest is evicted once
     * more than CAPACITY are saved; reads do not change that order.
     */
    private class DetailCache {

        private int CAPACITY = 40;

        private HashMap<String, DirectoryVideoDetail> details = new HashMap<>(CAPACITY);

        private Queue<String> keys = new LinkedBlockingDeque<>();

        public void save(String key, DirectoryVideoDetail detail) {
            // With 40 keys held, the 41st save polls the first key and removes its detail before
            // storing the new one. getDetail only saves after a miss under LOCK, so a key is not
            // queued twice.
            keys.offer(key);
            if (keys.size() > CAPACITY) {
                details.remove(keys.poll());
            }
            details.put(key, detail);
        }

        public DirectoryVideoDetail get(String key) {
            return details.get(key);
        }

        public void clear() {
            details.clear();
            keys.clear();
        }
    }
}
