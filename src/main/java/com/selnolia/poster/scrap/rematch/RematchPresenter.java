/*
 * Lets the user re-match a collection of videos to online metadata. search queries several
 * metadata services by keyword or IMDb id and posts MatchCandidate lists; autoAdjust turns a
 * chosen candidate into sorted AdjustmentItems. adjust hands those items, plus the affected
 * top-level aggregations, to a MatchSaver, then deletes the dynamic picture's play file and
 * refreshes shared data. Association keywords are built on a separate worker thread, and at most
 * one such worker is tracked at a time. Results reach the UI only through postViews() callbacks.
 */
package com.selnolia.poster.scrap.rematch;

import android.content.Context;
import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.bean.DynamicPictureInfoBean;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.mvp.present.RematchMvpPresenter;
import com.selnolia.poster.scrap.scrape.guess.LikelyName;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;

import app.database.DatabaseManager;
import app.douban.DoubanConfig;
import recognizer.Recognizer;
import app.tvmaze.TvMazeApi;
import org.selmeza.kernel.tv.TvShow;
import org.selmeza.kernel.movie.Movie;
import org.selmeza.find.TMDbFind;
import org.selmeza.find.FindResults;
import tmdb.TmdbSearch;
import tvdb.TvdbApi;
import org.zalmeren.TvdbV4Api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talderex.movie.MovieResults;
import org.talderex.movie.SimpleMovie;
import org.garrotec.mvp.async.Async;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.compare.PinyinCompareTool;
import org.selmeza.other.Results;
import org.dorreria.bean.Series;

public class RematchPresenter extends RematchMvpPresenter {
    /**
     * Supplies the Context for the dynamic-picture lookup and the data presenter that is refreshed
     * after an adjustment.
     */
    private Theater mTheater;
    /**
     * The association worker started last. loadAssociations and stopLoadAssociations cancel and
     * reset it, so a superseded thread skips posting if cancellation lands before its final check.
     */
    private AssociationThread mAssociationThread = null;

    public RematchPresenter(Theater theater) {
        mTheater = theater;
    }

    /**
     * Does nothing when parent is null. Before saving it collects the affected aggregations, keyed
     * by id so each appears once. A video sitting directly in the others collection contributes a
     * copy of itself; any other video contributes its topmost ancestor, found by walking parent
     * links in the database. Example: video A under others, and videos B and C under D (with D
     * under root E), give removes = {A, E}.
     */
    public void adjust(Aggregation parent, List<AdjustmentItem> list, MatchSaver saver) {
        if (parent != null) {
            Aggregation others = TheaterConfig.getInstance().getOthers();
            Map<Long, Aggregation> removes = new HashMap<>();
            List<Aggregation> videos = ScrapTool.getVideoAggregations(parent);
            // For a saved others collection the child list is replaced: only videos named by items
            // with a non-zero operate value are considered.
            if (parent.getId() != null && parent.isOtherCollection()) {
                videos.clear();
                for (AdjustmentItem item : list) {
                    if (item.getOperate() != 0) {
                        videos.add(new Aggregation(item.getVideo()));
                    }
                }
            }
            for (Aggregation video : videos) {
                if (video.getParentCollection() == others.getId()) {
                    if (!removes.containsKey(video.getId())) {
                        removes.put(video.getId(), new Aggregation(video));
                    }
                } else {
                    // Climbs one parent per query until reaching an aggregation with no parent, so
                    // removes is keyed by top-level ids.
                    while (video.hasParent()) {
                        long pid = video.getParentCollection();
                        video = DatabaseManager.getSession().getAggregationDao().queryBuilder().where(AggregationDao.Properties.Id.eq(pid)).unique();
                    }
                    if (!removes.containsKey(video.getId())) {
                        removes.put(video.getId(), HomeTheater.getTheater().getDataPresenter().fetchAggregation(video.getId()));
                    }
                }
            }
            // update() runs after save, so the reload follows the saved changes.
            saver.save(list, new ArrayList<Aggregation>(removes.values()), parent);
            //删除动态图
            DynamicPictureInfoBean dynamicPictureInfoBean = ScrapTool.findDynamicPicture(mTheater.getContext(), parent);
            if (dynamicPictureInfoBean != null && dynamicPictureInfoBean.getPlayFile() != null) {
                try {
                    dynamicPictureInfoBean.getPlayFile().delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            update();
            // An unsaved parent (null id) gets no rating callback.
            if (parent.getId() != null) {
                postViews().onRatingChanged(parent);
            }
        }
    }

    /**
     * Reloads aggregations in the theater's data presenter; adjust calls it after saving.
     */
    private void update() {
        mTheater.getDataPresenter().updateAggregations();
    }

    /**
     * Runs the candidate's adjust step and sorts its adjustment items in place by video name,
     * using pinyin ordering. It then posts the items together with the candidate's adjuster via
     * onAutoAdjust.
     */
    @Async
    public void autoAdjust(Context context, Aggregation parent, MatchCandidate match, int type) {
        match.adjust(context, parent, type);
        List<AdjustmentItem> list = match.getAdjustments();
        Collections.sort(list, (o1, o2) -> PinyinCompareTool.compareCharSequence(o1.getVideo().getName(), o2.getVideo().getName()));
        postViews().onAutoAdjust(list, match.getAdjuster());
    }

    /**
     * Cancels any running association worker before starting a new one for this aggregation and
     * keyword, so only the newest request is tracked.
     */
    public void loadAssociations(Aggregation aggregation, String keyword) {
        stopLoadAssociations();
        mAssociationThread = new AssociationThread(aggregation, keyword);
        mAssociationThread.start();
    }

    /**
     * Builds candidates in two stages and always posts the list, possibly empty, via onSearch.
     * First, a keyword of digits with an optional tt prefix is treated as an IMDb id: type 1 looks
     * it up through the Douban API and any other type through TMDb find, and these hits come
     * first. Then the type picks a name search: 0 TMDb, 1 ScrapTool.searchMovie wrapped as Douban
     * candidates, 2 TVDB, 3 TvMaze. Other types add nothing more.
     */
    @Async
    public void search(String keyword, int type) {
        List<MatchCandidate> candidates = new ArrayList<>();
        // Example: both 1234567 and tt1234567 become tt1234567, while a plain title skips this
        // block.
        if (keyword.matches("(tt)?\\d+")) {
            if (type == 1) {
                //imdb_id
                String imdbId = !keyword.startsWith("tt") ? "tt" + keyword : keyword;
                // Fully qualified because the simple name Movie already refers to the imported
                // org.selmeza.kernel.movie.Movie.
                org.talderex.movie.Movie m = DoubanConfig.getApi().getImdbMovie(imdbId);
                if (m != null) {
                    candidates.add(new MatchCandidate.DoubanMovieCandidate(new SimpleMovie(m)));
                }
            } else {
                String imdbId = !keyword.startsWith("tt") ? "tt" + keyword : keyword;
                // A find response can hold both movies and TV shows; each list is added only when
                // it is non-empty.
                FindResults data = TMDbFind.findById(imdbId, "imdb_id");
                if (data != null) {
                    if (!Toolc.isEmpty(data.getMovies())) {
                        for (Movie movie : data.getMovies()) {
                            candidates.add(new MatchCandidate.TmdbMovieCandidate(movie));
                        }
                    }
                    if (!Toolc.isEmpty(data.getTvShows())) {
                        for (TvShow movie : data.getTvShows()) {
                            candidates.add(new MatchCandidate.TmdbTvCandidate(movie));
                        }
                    }
                }
            }
        }
        switch (type) {
            case 0:
                // Multi-search results of any other kind fail both instanceof checks and are
                // dropped.
                Results<Object> tmdb_results = TmdbSearch.searchMovieTvShowAndPerson(keyword);
                if (tmdb_results != null && !Toolc.isEmpty(tmdb_results.getResults())) {
                    for (Object obj : tmdb_results.getResults()) {
                        if (obj instanceof Movie) {
                            candidates.add(new MatchCandidate.TmdbMovieCandidate((Movie) obj));
                        } else if (obj instanceof TvShow) {
                            candidates.add(new MatchCandidate.TmdbTvCandidate((TvShow) obj));
                        }
                    }
                }
                break;
            case 1:
                MovieResults movieResults = ScrapTool.searchMovie(keyword, "", 0, 20);
                if (movieResults != null && !Toolc.isEmpty(movieResults.getMovies())) {
                    for (SimpleMovie m : movieResults.getMovies()) {
                        // Each result is classified by subtype: null becomes an
                        // UnknownMatchCandidate, tv a DoubanTvCandidate, anything else a
                        // DoubanMovieCandidate.
                        if (m.getSubtype() == null) {
                            candidates.add(new MatchCandidate.UnknownMatchCandidate(m));
                        } else if ("tv".equals(m.getSubtype())) {
                            candidates.add(new MatchCandidate.DoubanTvCandidate(m));
                        } else {
                            candidates.add(new MatchCandidate.DoubanMovieCandidate(m));
                        }
                    }
                }
                break;
            case 2:
                // The config flag picks the v4 client or the older one. Each path searches only
                // when connect() returns true, so a failed connection yields no TVDB candidates.
                if (TheaterConfig.IS_USE_TVDB_V4) {
                    TvdbV4Api tvdbApi = TvdbV4Api.getApi();
                    boolean isConnect = tvdbApi.connect();
                    if (isConnect) {
                        org.zalmeren.bean.Series[] series = tvdbApi.searchSeriesByName(keyword);
                        if (!Toolc.isEmpty(series)) {
                            for (org.zalmeren.bean.Series s : series) {
                                candidates.add(new MatchCandidate.TvdbV4SeriesCandidate(s));
                            }
                        }
                    }
                } else {
                    TvdbApi tvdbApi = TvdbApi.getApi();
                    boolean isConnect = tvdbApi.connect();
                    if (isConnect) {
                        org.solvavik.bean.Series[] series = tvdbApi.searchSeriesByName(keyword);
                        if (!Toolc.isEmpty(series)) {
                            for (org.solvavik.bean.Series s : series) {
                                candidates.add(new MatchCandidate.TvdbSeriesCandidate(s));
                            }
                        }
                    }
                }
                break;
            case 3:
                List<Series> mazeSeries = TvMazeApi.getApi().searchSeriesByName(keyword);
                if (!Toolc.isEmpty(mazeSeries)) {
                    for (Series s : mazeSeries) {
                        // Each TvMaze hit is unwrapped to its show before being wrapped as a
                        // candidate.
                        candidates.add(new MatchCandidate.TvMazeShowCandidate(s.getShow()));
                    }
                }
                break;
        }
        postViews().onSearch(candidates);
    }

    /**
     * Cancels and forgets the current worker; does nothing when none is tracked.
     */
    public void stopLoadAssociations() {
        if (mAssociationThread != null) {
            mAssociationThread.cancel();
            mAssociationThread = null;
        }
    }

    /**
     * Worker that computes association keywords off the caller's thread and posts them via
     * showAssociation unless cancelled.
     */
    private class AssociationThread extends Thread {
        private String keyword;
        private Aggregation aggregation;
        /**
         * Volatile so that the flag set by cancel() on the caller's thread is seen by run().
         */
        private volatile boolean cancelled = false;

        AssociationThread(Aggregation aggregation, String keyword) {
            this.aggregation = aggregation;
            this.keyword = keyword;
        }

        /**
         * Sets the flag and interrupts. run() checks the flag only once, just before posting, so
         * the work itself still completes.
         */
        private void cancel() {
            try {
                cancelled = true;
                this.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Keeps the recognizer's order, one string per LikelyName.
         */
        private List<String> toNames(List<LikelyName> names) {
            List<String> likelyNames = new ArrayList<>();
            for (LikelyName name : names) {
                likelyNames.add(name.getName());
            }
            return likelyNames;
        }

        /**
         * With an empty keyword the suggestions are the names of the aggregation's videos;
         * otherwise they are the likely names the default Recognizer derives from the keyword.
         * isEmpty is posted with the list to tell the two cases apart.
         */
        @Override
        public void run() {
            List<String> keywords;
            boolean isEmpty = TextUtils.isEmpty(keyword);
            if (isEmpty) {
                keywords = new ArrayList<>();
                for (Aggregation video : ScrapTool.getVideoAggregations(aggregation)) {
                    keywords.add(video.getName());
                }
            } else {
                keywords = toNames(Recognizer.getDefault().recognizer(keyword, true).getLikelyNames());
            }
            if (!cancelled) {
                postViews().showAssociation(keywords, isEmpty);
            }
        }
    }
}
