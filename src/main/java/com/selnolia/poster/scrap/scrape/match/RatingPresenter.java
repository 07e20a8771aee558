/*
 * Singleton that recomputes ratings for every stored aggregation that is not of type TYPE_VIDEO.
 * updateRating loads all movie, show, season, episode and aggregation rows on a new thread and
 * wraps them in a RatingBatch. rating() runs rateAll on that thread. On completion, saveResults
 * writes the rated rows in transactions and notifies the views. If the pipeline reports an error,
 * the entry at the current index is logged and skipped, and the same batch is submitted again,
 * resuming where it stopped. Listeners receive start, progress and completion callbacks, and
 * isRating and progress describe the current run.
 */
package com.selnolia.poster.scrap.scrape.match;

import android.util.Log;

import app.database.DaoSession;
import app.database.DatabaseManager;
import app.videoinfo.VideoInfoInsertTool;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.mvp.present.RatingMvpPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.tool.DichotomyFinder;
import com.selnolia.poster.scrap.tool.OnUpdateRatingListener;
import com.selnolia.poster.scrap.tool.RatingTool;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class RatingPresenter extends RatingMvpPresenter {
    private static RatingPresenter sInstance;
    /**
     * Holds the subscription stored most recently, either by updateRating or by a RatingObserver's
     * onSubscribe. cancel() disposes whichever one is stored.
     */
    private io.reactivex.disposables.Disposable disposable = null;
    /**
     * Every access happens under a lock on this set. The notify methods copy it first, so that
     * callbacks run outside the lock and may register or unregister listeners without disturbing
     * the iteration.
     */
    private HashSet<OnUpdateRatingListener> listeners = new HashSet();
    private boolean isRating = false;

    /**
     * Starts at 0 when a run begins and moves from 0.01 to below 0.99 while entries are rated. It
     * is set to 1.0 on completion or cancellation.
     */
    private float progress = 0;

    private RatingPresenter() {
    }

    public static RatingPresenter getInstance() {
        if (sInstance == null) {
            sInstance = new RatingPresenter();
        }
        return sInstance;
    }

    private void onUpdateComplete() {
        this.progress = 1.0F;
        Iterator iterator;
        synchronized (this.listeners) {
            iterator = new ArrayList<OnUpdateRatingListener>(this.listeners).iterator();
        }
        while (iterator.hasNext()) {
            OnUpdateRatingListener listener = (OnUpdateRatingListener) iterator.next();
            listener.onUpdateComplete();
        }
    }

    private void onUpdateProgress(float progress) {
        this.progress = progress;
        Iterator iterator;
        synchronized (this.listeners) {
            iterator = new ArrayList<OnUpdateRatingListener>(this.listeners).iterator();
        }
        while (iterator.hasNext()) {
            OnUpdateRatingListener listener = (OnUpdateRatingListener) iterator.next();
            listener.onUpdateProgress(progress);
        }
    }

    private void onUpdateStart() {
        this.isRating = true;
        this.progress = 0.0F;
        Iterator iterator;
        synchronized (this.listeners) {
            iterator = new ArrayList<OnUpdateRatingListener>(this.listeners).iterator();
        }
        while (iterator.hasNext()) {
            OnUpdateRatingListener listener = (OnUpdateRatingListener) iterator.next();
            listener.onUpdateStart();
        }
    }

    /**
     * There is no scheduler here, so rateAll runs on the thread that calls this method: the new
     * thread from updateRating, or the thread delivering onError on a retry. The returned 0 is
     * ignored. Only onComplete and onError matter.
     */
    private void rating(RatingBatch batch) {
        Observable.just(batch).map(new Function<RatingBatch, Integer>() {
            @Override
            public Integer apply(RatingBatch ratingBatch) {
                ratingBatch.rateAll();
                return 0;
            }
        }).subscribe(new RatingObserver(batch));
    }

    /**
     * Cancelling a run in progress clears the flag and reports completion without running
     * saveResults, so ratings computed so far are not written.
     */
    public void cancel() {
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        if (this.isRating) {
            this.isRating = false;
            onUpdateComplete();
        }
    }

    public float getProgress() {
        return this.progress;
    }

    /**
     * Cleared in saveResults, after everything is written, or by cancel().
     */
    public boolean isRating() {
        return this.isRating;
    }

    public void registerListener(OnUpdateRatingListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    public void unregisterListener(OnUpdateRatingListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    /**
     * subscribeOn applies to the whole chain, so onUpdateStart, the database loads and the call to
     * rating all run on the new thread, not on the caller's thread.
     */
    public void updateRating(Theater theater) {
        this.disposable = Observable.just(theater).doOnNext(new Consumer<Theater>() {
            @Override
            public void accept(Theater startedTheater) {
                RatingPresenter.this.onUpdateStart();
            }
        }).map(new Function<Theater, RatingPresenter.RatingBatch>() {
            @Override
            public RatingPresenter.RatingBatch apply(Theater loadTheater) {
                DaoSession session = DatabaseManager.getSession();
                List<MovieInfo> movies = session.getMovieInfoDao().loadAll();
                List<TvShowInfo> tvShows = session.getTvShowInfoDao().loadAll();
                List<SeasonInfo> seasons = session.getSeasonInfoDao().loadAll();
                List<EpisodeInfo> episodes = session.getEpisodeInfoDao().loadAll();
                // Only non-video aggregations drive the batch. Each of them is later resolved to
                // its movie, show, season or episode row.
                List<Aggregation> aggregations = session.getAggregationDao().queryBuilder().where(AggregationDao.Properties.Type.notEq(Aggregation.TYPE_VIDEO)).list();
                return new RatingBatch(loadTheater, movies, tvShows, seasons, episodes, aggregations);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(new Consumer<RatingBatch>() {
            @Override
            public void accept(RatingBatch batch) {
                RatingPresenter.this.rating(batch);
            }
        });
    }

    /**
     * Holds all loaded rows plus the rows rated so far. currentIndex persists across retries, so
     * rateAll resumes after a failed entry instead of starting over.
     */
    private class RatingBatch {
        private int currentIndex = 0;
        private List<Aggregation> aggregations;
        private List<EpisodeInfo> episodes;
        private List<MovieInfo> movies;
        private List<MovieInfo> ratedMovies = new ArrayList();
        private List<MainVideoInfo> ratedMainVideos = new ArrayList();
        private List<SeasonInfo> ratedSeasons = new ArrayList();
        private List<TvShowInfo> ratedTvShows = new ArrayList();
        private List<EpisodeInfo> ratedEpisodes = new ArrayList<EpisodeInfo>();
        private List<SeasonInfo> seasons;
        private List<TvShowInfo> tvShows;
        private Theater theater;

        RatingBatch(Theater theater, List<MovieInfo> movies, List<TvShowInfo> tvShows, List<SeasonInfo> seasons, List<EpisodeInfo> episodes, List<Aggregation> aggregations) {
            this.theater = theater;
            this.movies = movies;
            this.tvShows = tvShows;
            this.seasons = seasons;
            this.episodes = episodes;
            this.aggregations = aggregations;

        }

        /**
         * Writes each rated list in its own transaction. The main video infos are handled
         * separately: the score of each is first refreshed from the weighted vote of its
         * aggregation, fetched through the theater's data presenter. Completion is reported only
         * after all writes.
         */
        private void saveResults() {
            DaoSession session = DatabaseManager.getSession();
            session.getMovieInfoDao().updateInTx(this.ratedMovies);
            session.getTvShowInfoDao().updateInTx(this.ratedTvShows);
            session.getSeasonInfoDao().updateInTx(this.ratedSeasons);
            session.getEpisodeInfoDao().updateInTx(this.ratedEpisodes);
            int i = 0;
            while (i < this.ratedMainVideos.size()) {
                MainVideoInfo mainVideoInfo = this.ratedMainVideos.get(i);
                Aggregation aggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(mainVideoInfo.getAggregationId());
                if (aggregation != null) {
                    mainVideoInfo.setVideoScore(aggregation.getWeightedVote());
                }
                i++;
            }
            session.getMainVideoInfoDao().updateInTx(this.ratedMainVideos);
            session = DatabaseManager.getSession();
            // Loads every aggregation again and calls resetRating on each one.
            Iterator iterator = session.getAggregationDao().loadAll().iterator();
            while (iterator.hasNext()) {
                ((Aggregation) iterator.next()).resetRating();
            }
            RatingPresenter.this.postViews().onRatingChanged();
            // The flag is cleared before onUpdateComplete, so listeners that check isRating() in
            // their callback already see false.
            RatingPresenter.this.isRating = false;
            RatingPresenter.this.onUpdateComplete();
        }

        // Logs the fields of the entry at the current index, then skips past it.
        private void logMatchedObject() {
            Log.w("RatingProcess", "printErrorMessage >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            // An index past the end, for example after the last entry, logs only the markers
            // before the index is advanced.
            if (this.currentIndex < this.aggregations.size()) {
                try {
                    Aggregation aggregation = this.aggregations.get(this.currentIndex);
                    Object matched = null;
                    switch (aggregation.getType()) {
                        case Aggregation.TYPE_MOVIE:
                            matched = DichotomyFinder.find(this.movies, aggregation, DichotomyFinder.MOVIE_COMPARATOR);
                            break;
                        case Aggregation.TYPE_TV_SHOW:
                            matched = DichotomyFinder.find(this.tvShows, aggregation, DichotomyFinder.TV_COMPARATOR);
                            break;
                        case Aggregation.TYPE_TV_SEASON:
                            matched = DichotomyFinder.find(this.seasons, aggregation, DichotomyFinder.SEASON_COMPARATOR);
                            break;
                        case Aggregation.TYPE_TV_EPISODE:
                            matched = DichotomyFinder.find(this.episodes, aggregation, DichotomyFinder.EPISODE_COMPARATOR);
                            break;
                        default:
                            break;
                    }
                    if (matched != null) {
                        Log.w("RatingProcess", "aggregation class: " + matched.getClass().getName());
                        // Reflection dumps every declared field of the matched row, including
                        // private ones. Any reflection failure is logged and swallowed.
                        Field[] fields = matched.getClass().getDeclaredFields();
                        int i = 0;

                        while (i < fields.length) {
                            Field field = fields[i];
                            field.setAccessible(true);
                            Log.w("RatingProcess", String.format("  %s=%s", new Object[]{field.getName(), field.get(matched)}));
                            i++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.w("RatingProcess", "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
            this.currentIndex += 1;
        }

        /**
         * Rates each aggregation from currentIndex onward. Every matched row is rated by
         * RatingTool and queued for saving, and each aggregation's main video info is queued when
         * one exists, whether or not a row matched. An exception on one entry is logged and that
         * entry is skipped.
         */
        private void rateAll() {
            while (this.currentIndex < this.aggregations.size()) {

                Aggregation aggregation = this.aggregations.get(this.currentIndex);
                try {
                    Object matched;
                    // The aggregation's type picks which row list and comparator
                    // DichotomyFinder.find uses. Any other type matches no row.
                    switch (aggregation.getType()) {
                        case Aggregation.TYPE_TV_SHOW:
                            matched = DichotomyFinder.find(this.tvShows, aggregation, DichotomyFinder.TV_COMPARATOR);
                            if (matched != null) {
                                RatingTool.ratingTvShow((TvShowInfo) matched);
                                this.ratedTvShows.add((TvShowInfo) matched);
                            }
                            break;
                        default:
                            break;
                        case Aggregation.TYPE_MOVIE:
                            matched = DichotomyFinder.find(this.movies, aggregation, DichotomyFinder.MOVIE_COMPARATOR);
                            if (matched != null) {
                                RatingTool.ratingMovie((MovieInfo) matched);
                                this.ratedMovies.add((MovieInfo) matched);
                            }
                            break;
                        case Aggregation.TYPE_TV_SEASON:
                            matched = DichotomyFinder.find(this.seasons, aggregation, DichotomyFinder.SEASON_COMPARATOR);
                            if (matched != null) {
                                RatingTool.ratingSeason((SeasonInfo) matched);
                                this.ratedSeasons.add((SeasonInfo) matched);
                            }
                            break;
                        case Aggregation.TYPE_TV_EPISODE:
                            matched = DichotomyFinder.find(this.episodes, aggregation, DichotomyFinder.EPISODE_COMPARATOR);
                            if (matched != null) {
                                RatingTool.ratingEpisode((EpisodeInfo) matched);
                                this.ratedEpisodes.add((EpisodeInfo) matched);
                            }
                            break;
                    }

                    MainVideoInfo mainVideoInfo = VideoInfoInsertTool.getMainVideoInfo(aggregation);
                    if (mainVideoInfo != null) {
                        this.ratedMainVideos.add(mainVideoInfo);
                    }
                    // Maps the index onto a range of about 0.01 to 0.99. With 50 aggregations,
                    // index 0 gives 0.01, index 25 gives 0.98*25/50+0.01 = 0.5, and index 49 gives
                    // about 0.98.
                    onUpdateProgress(0.98F * this.currentIndex / this.aggregations.size() + 0.01F);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.currentIndex = this.currentIndex + 1;
            }
        }
    }

    /**
     * Observer for one rating pass. Completion saves the batch, and an error skips the current
     * entry and runs the same batch again.
     */
    private class RatingObserver
            implements Observer<Integer> {
        private RatingPresenter.RatingBatch batch;

        RatingObserver(RatingPresenter.RatingBatch batch) {
            this.batch = batch;
        }

        @Override
        public void onComplete() {
            this.batch.saveResults();
        }

        @Override
        public void onError(Throwable throwable) {
            // logMatchedObject advances currentIndex past the failing entry, so the retry does not
            // hit that entry again.
            this.batch.logMatchedObject();
            RatingPresenter.this.rating(this.batch);
        }

        @Override
        public void onNext(Integer value) {
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            RatingPresenter.this.disposable = disposable;
        }
    }
}
