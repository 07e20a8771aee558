/*
 * Saves the outcome of a manual rematch. Each acted-on adjustment item either has its video
 * aggregation attached under a movie or episode aggregation, with its info set to state 3, or is
 * moved under the configured others aggregation with state 4. Two abstract bases hold the shared
 * save flow: MovieSaver for one target movie aggregation, and SeasonEpisodeSaver for a show,
 * season and episode chain. The final classes differ only in how they load that target from their
 * source object. Both flows write the changed aggregations and video infos in batch transactions,
 * refresh matched counts on the presenter, then pass the changes to
 * VideoInfoInsertTool.reMatchInfo.
 */
package com.selnolia.poster.scrap.rematch;

import android.content.Context;
import android.util.SparseArray;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.RatingTool;
import com.selnolia.poster.scrap.tool.TitleNumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.database.DatabaseManager;
import app.scrap.loader.AggregationLoader;
import app.scrap.loader.EpisodeLoader;
import app.scrap.loader.LoaderCache;
import app.scrap.loader.Loaders;
import app.scrap.loader.MovieInfoLoader;
import app.scrap.loader.SeasonLoader;
import app.scrap.loader.TvShowLoader;
import app.tv.SeasonBase;
import app.tvshow.source.TvShowDetail;
import app.videoinfo.VideoInfoInsertTool;

import org.talderex.movie.Movie;
import org.talderex.movie.SimpleMovie;
import org.dorreria.bean.Series;

/**
 * Contract shared by the movie and episode savers, each built around one source object chosen for
 * the rematch.
 */
public interface MatchSaver {

    /**
     * The parent supplies the collection id copied onto season aggregations by episode savers, and
     * it is handed on to reMatchInfo together with outlineAggregationList.
     */
    void save(List<AdjustmentItem> adjustmentItems, List<Aggregation> outlineAggregationList, Aggregation parent);

    /**
     * MovieSaver returns true and SeasonEpisodeSaver returns false, both as final methods, so no
     * subclass can change the answer.
     */
    boolean isMovie();

    /**
     * Resolves the movie aggregation from an org.selmeza.kernel Movie through
     * Loaders.getMovieAggregation.
     */
    final class ScrapMovieSaver extends MovieSaver {

        /**
         * Null until the first getMovieAggregation call; after that the same result is reused for
         * every matched item and for the collection-parent lookup in save.
         */
        private Aggregation movieAggregation = null;

        /**
         * This is a different Movie type from the imported org.talderex Movie used by the other
         * savers.
         */
        private org.selmeza.kernel.movie.Movie movie;

        public ScrapMovieSaver(org.selmeza.kernel.movie.Movie movie) {
            this.movie = movie;
        }

        @Override
        public Aggregation getMovieAggregation() {
            if (movieAggregation == null) {
                // The loader runs again on a later call only if it returned null the first time.
                movieAggregation = Loaders.getMovieAggregation(movie);
            }
            return movieAggregation;
        }
    }

    /**
     * Builds the movie aggregation from a SimpleMovie, or from a full Movie when one is given, and
     * places it under its collection's aggregation when that collection exists.
     */
    final class SimpleMovieSaver extends MovieSaver {

        private SimpleMovie simpleMovie;

        /**
         * Optional; when non-null it takes precedence over simpleMovie as the loader input.
         */
        private Movie movie = null;

        private Aggregation movieAggregation = null;

        public SimpleMovieSaver(SimpleMovie simpleMovie) {
            this.simpleMovie = simpleMovie;
        }

        public SimpleMovieSaver(SimpleMovie simpleMovie, Movie movie) {
            this.simpleMovie = simpleMovie;
            this.movie = movie;
        }

        @Override
        public Aggregation getMovieAggregation() {
            if (movieAggregation == null) {
                LoaderCache loaderCache = LoaderCache.getInstance();
                MovieInfo movieInfo = loaderCache.load(movie == null ? new MovieInfoLoader(simpleMovie) : new MovieInfoLoader(movie));
                // -1 stays the parent id when the info carries collection id -1 or the collection
                // row is missing, the same parent id the episode savers give show aggregations.
                long parentId = -1;
                if (movieInfo.getCollectionId() != -1) {
                    MovieCollection collection = DatabaseManager.getSession().getMovieCollectionDao().load(movieInfo.getCollectionId());
                    if (collection != null) {
                        // The collection's own aggregation is loaded through the cache, and its id
                        // becomes the movie aggregation's parent.
                        Aggregation aggregation = loaderCache.load(new AggregationLoader(-1, collection.getId(), 2, collection, false));
                        parentId = aggregation.getId();
                    }
                }
                // Example: a collection id found in the DAO makes parentId that collection
                // aggregation's id; a collection id of -1 leaves parentId at -1.
                movieAggregation = Loaders.getAggregation(parentId, movieInfo.getId(),
                        1, movieInfo);
            }
            return movieAggregation;
        }
    }

    /**
     * Episode saver over a TvShowDetail whose season array supplies both the base season numbers
     * and the per-season episode counts.
     */
    final class ShowSeasonSaver extends SeasonEpisodeSaver {

        private TvShowDetail show;

        private Context context;

        /**
         * Episode aggregation from the latest three-argument getEpisodeAggregation call; the
         * no-argument overload returns it.
         */
        private Aggregation lastAggregation;

        /**
         * Captured once from the season array length in the constructor; 0 when the array is null.
         */
        private int seasonCount = 0;

        public ShowSeasonSaver(Context context, TvShowDetail show) {
            this.context = context;
            this.show = show;
            SeasonBase[] seasonBases = show.getSeasons();
            seasonCount = seasonBases == null ? 0 : seasonBases.length;
        }

        @Override
        public Aggregation getEpisodeAggregation(int seasonNumber, int episodeNumber, long collectionId) {
            // The show and season aggregations are fetched again on every call, so save repeats
            // this for each matched item.
            TvShowInfo tvShowInfo = Loaders.getTvShow(show);
            Aggregation tvShowAggregation = Loaders.getAggregation(-1, tvShowInfo.getId(),
                    3, tvShowInfo);
            // A season number of -1 is treated as season 1 for both the season and the episode
            // lookup.
            if (seasonNumber == -1) {
                seasonNumber = 1;
            }
            SeasonInfo seasonInfo = LoaderCache.getInstance().load(new SeasonLoader(context, tvShowInfo, seasonNumber, true));
            Aggregation seasonAggregation = Loaders.getAggregation(tvShowAggregation.getId(),
                    seasonInfo.getId(), 4, seasonInfo);
            // The season aggregation takes the parent's collection id and is written right away,
            // separately from the batch updates save makes later.
            seasonAggregation.setCollectionId(collectionId);
            DatabaseManager.getSession().getAggregationDao().update(seasonAggregation);
            EpisodeInfo episodeInfo = LoaderCache.getInstance().load(new EpisodeLoader(tvShowInfo, seasonNumber, episodeNumber, true));
            // Only the episode level goes through getAggregationAndUpdate; the show and season
            // levels use getAggregation.
            Aggregation episodeAggregation = Loaders.getAggregationAndUpdate(seasonAggregation.getId(), episodeInfo.getId(),
                    5, episodeInfo);
            // All three levels are rated after each match, so a show with several matched episodes
            // is rated once per episode.
            rateAggregations(tvShowAggregation, seasonAggregation, episodeAggregation);
            lastAggregation = episodeAggregation;
            return lastAggregation;
        }

        /**
         * Returns null until this saver has matched an episode.
         */
        public Aggregation getEpisodeAggregation() {
            return lastAggregation;
        }

        @Override
        protected int getBaseSeasonCount() {
            return seasonCount;
        }

        @Override
        protected int getBaseSeasonNumber(int index) {
            // Indexes the season array directly; getSeasonNumber calls this only for indexes below
            // the base count.
            return show.getSeasons()[index].getSeasonNumber();
        }

        @Override
        public int getOwnEpisodeCount(int index) {
            // Indexes at or past the array length belong to added seasons, whose episodes
            // getEpisodeCount counts from the added lists instead.
            if (index < seasonCount) {
                return show.getSeasons()[index].getEpisodeCount();
            } else {
                return 0;
            }
        }
    }

    /**
     * Episode saver whose source is a single Movie that stands for one season, so it reports
     * exactly one base season, numbered from the movie.
     */
    final class DoubanMovieSaver extends SeasonEpisodeSaver {

        private Context context;

        private Movie movie;

        private Aggregation lastAggregation;

        public DoubanMovieSaver(Context context, Movie movie) {
            this.context = context;
            this.movie = movie;
        }

        @Override
        protected int getBaseSeasonNumber(int index) {
            // The index is ignored. The movie's current season is used when it is positive,
            // otherwise the number TitleNumber parses from its title.
            return movie.getCurrentSeason() > 0 ? movie.getCurrentSeason() : TitleNumber.parse((movie.getTitle())).getNumber();
        }

        @Override
        public Aggregation getEpisodeAggregation(int seasonNumber, int episodeNumber, long collectionId) {
            LoaderCache loaderCache = LoaderCache.getInstance();
            // The show info comes from TvShowLoader directly rather than through the LoaderCache.
            TvShowInfo tvShowInfo = TvShowLoader.loadByDouban(movie);
            Aggregation tvShowAggregation = Loaders.getAggregation(-1, tvShowInfo.getId(),
                    3, tvShowInfo);

            SeasonInfo seasonInfo;
            // A request for the movie's own current season builds the season from the movie
            // itself. The -1 replacement happens only on the other branch, so a current season of
            // -1 also matches a requested -1.
            if (movie.getCurrentSeason() == seasonNumber) {
                seasonInfo = loaderCache.load(new SeasonLoader(tvShowInfo, movie));
            } else {
                if (seasonNumber == -1) {
                    seasonNumber = 1;
                }
                // A season count of 0 is read as 1. Example: with a seasons count of 3, requested
                // season 2 uses the loader variant with the movie's year, while 5 or 0 falls
                // outside 1..3 and uses the shorter variant.
                int seasonCount = movie.getSeasonsCount() == 0 ? 1 : movie.getSeasonsCount();
                if (seasonNumber > seasonCount || seasonNumber < 1) {
                    seasonInfo = loaderCache.load(new SeasonLoader(context, tvShowInfo, seasonNumber));
                } else {
                    seasonInfo = loaderCache.load(new SeasonLoader(context, tvShowInfo,
                            seasonNumber, movie.getYear(), true));
                }
            }

            Aggregation seasonAggregation = Loaders.getAggregation(tvShowAggregation.getId(),
                    seasonInfo.getId(), 4, seasonInfo);
            seasonAggregation.setCollectionId(collectionId);
            DatabaseManager.getSession().getAggregationDao().update(seasonAggregation);

            // Unlike the other savers, the episode is loaded from the season info just resolved,
            // not from the show and a season number.
            EpisodeInfo episodeInfo = loaderCache.load(new EpisodeLoader(seasonInfo, episodeNumber));
            Aggregation episodeAggregation = Loaders.getAggregationAndUpdate(seasonAggregation.getId(), episodeInfo.getId(),
                    5, episodeInfo);

            rateAggregations(tvShowAggregation, seasonAggregation, episodeAggregation);
            lastAggregation = episodeAggregation;
            return  lastAggregation;
        }

        public Aggregation getEpisodeAggregation() {
            return lastAggregation;
        }

        @Override
        protected int getBaseSeasonCount() {
            // One base season, at index 0, whose episode count is the movie's episodes count.
            return 1;
        }

        @Override
        public int getOwnEpisodeCount(int index) {
            return index == 0 ? movie.getEpisodesCount() : 0;
        }
    }

    /**
     * Episode saver over a series whose base seasons are the aired season numbers from the
     * summary. It reports no episodes of its own, so getEpisodeCount counts only added episodes.
     */
    final class TvdbSeriesSaver extends SeasonEpisodeSaver {

        private org.solvavik.bean.Series series;

        private Context context;

        private Aggregation lastAggregation;

        /**
         * Null when no summary or no aired seasons were given; seasonCount then stays 0.
         */
        private int[] airedSeasons;

        private int seasonCount = 0;

        public TvdbSeriesSaver(Context context, org.solvavik.bean.Series series, org.solvavik.bean.Summary summary) {
            this.context = context;
            this.series = series;
            if (summary != null && summary.getAiredSeasons() != null) {
                this.airedSeasons = summary.getAiredSeasons();
                seasonCount = this.airedSeasons.length;
                // addSeason treats the first and last base numbers as a range, so the order
                // matters. Example: aired seasons 3, 1, 2 become 1, 2, 3; then season 4 is added
                // and season 2 is not.
                Arrays.sort(this.airedSeasons);
            }
        }

        @Override
        protected int getBaseSeasonNumber(int index) {
            // Missing or out-of-range entries yield 0 instead of throwing.
            return airedSeasons != null && index >= 0 && index < airedSeasons.length ? airedSeasons[index] : 0;
        }

        @Override
        public Aggregation getEpisodeAggregation(int seasonNumber, int episodeNumber, long collectionId) {
            TvShowInfo tvShowInfo = Loaders.getTvShow(series);
            Aggregation tvShowAggregation = Loaders.getAggregation(-1, tvShowInfo.getId(),
                    3, tvShowInfo);
            if (seasonNumber == -1) {
                seasonNumber = 1;
            }
            SeasonInfo seasonInfo = LoaderCache.getInstance().load(new SeasonLoader(context, tvShowInfo,
                    seasonNumber, true));
            Aggregation seasonAggregation = Loaders.getAggregation(tvShowAggregation.getId(),
                    seasonInfo.getId(), 4, seasonInfo);
            seasonAggregation.setCollectionId(collectionId);
            DatabaseManager.getSession().getAggregationDao().update(seasonAggregation);
            EpisodeInfo episodeInfo = LoaderCache.getInstance().load(new EpisodeLoader(tvShowInfo, seasonNumber, episodeNumber, true));
            Aggregation episodeAggregation = Loaders.getAggregationAndUpdate(seasonAggregation.getId(), episodeInfo.getId(),
                    5, episodeInfo);
            rateAggregations(tvShowAggregation, seasonAggregation, episodeAggregation);
            lastAggregation = episodeAggregation;
            return lastAggregation;
        }

        public Aggregation getEpisodeAggregation() {
            return lastAggregation;
        }

        @Override
        protected int getBaseSeasonCount() {
            return seasonCount;
        }

        @Override
        public int getOwnEpisodeCount(int index) {
            return 0;
        }
    }

    /**
     * Same flow as TvdbSeriesSaver over the other series and summary types, but it keeps no last
     * episode aggregation.
     */
    final class TvdbV4SeriesSaver extends SeasonEpisodeSaver {

        private org.zalmeren.bean.Series series;

        private Context context;

        private int[] airedSeasons;

        private int seasonCount = 0;

        public TvdbV4SeriesSaver(Context context, org.zalmeren.bean.Series series, org.zalmeren.bean.Summary summary) {
            this.context = context;
            this.series = series;
            if (summary != null && summary.getAiredSeasons() != null) {
                this.airedSeasons = summary.getAiredSeasons();
                seasonCount = this.airedSeasons.length;
                Arrays.sort(this.airedSeasons);
            }
        }

        @Override
        protected int getBaseSeasonNumber(int index) {
            return airedSeasons != null && index >= 0 && index < airedSeasons.length ? airedSeasons[index] : 0;
        }

        @Override
        protected Aggregation getEpisodeAggregation(int seasonNumber, int episodeNumber, long collectionId) {
            TvShowInfo tvShowInfo = Loaders.getTvShow(series);
            Aggregation tvShowAggregation = Loaders.getAggregation(-1, tvShowInfo.getId(),
                    3, tvShowInfo);
            if (seasonNumber == -1) {
                seasonNumber = 1;
            }
            SeasonInfo seasonInfo = LoaderCache.getInstance().load(new SeasonLoader(context, tvShowInfo,
                    seasonNumber, true));
            Aggregation seasonAggregation = Loaders.getAggregation(tvShowAggregation.getId(),
                    seasonInfo.getId(), 4, seasonInfo);
            seasonAggregation.setCollectionId(collectionId);
            DatabaseManager.getSession().getAggregationDao().update(seasonAggregation);
            EpisodeInfo episodeInfo = LoaderCache.getInstance().load(new EpisodeLoader(tvShowInfo, seasonNumber, episodeNumber, true));
            Aggregation episodeAggregation = Loaders.getAggregationAndUpdate(seasonAggregation.getId(), episodeInfo.getId(),
                    5, episodeInfo);
            rateAggregations(tvShowAggregation, seasonAggregation, episodeAggregation);
            return episodeAggregation;
        }

        @Override
        protected int getBaseSeasonCount() {
            return seasonCount;
        }

        @Override
        public int getOwnEpisodeCount(int index) {
            return 0;
        }
    }

    /**
     * Episode saver over a show bean whose base seasons are a caller-supplied list of season
     * numbers.
     */
    final class TvMazeEpisodeSaver extends SeasonEpisodeSaver {

        private Series.ShowBean show;

        private Context context;

        private Aggregation lastAggregation;

        private List<Integer> seasonNumbers;

        private int seasonCount = 0;

        public TvMazeEpisodeSaver(Context context, Series.ShowBean show, List<Integer> seasonNumbers) {
            this.context = context;
            this.show = show;
            if (seasonNumbers != null) {
                this.seasonNumbers = seasonNumbers;
                seasonCount = seasonNumbers.size();
                // Sorts the caller's list itself, not a copy, which gives addSeason the ascending
                // order it relies on.
                Collections.sort(this.seasonNumbers);
            }
        }

        @Override
        protected int getBaseSeasonNumber(int index) {
            return seasonNumbers != null && index >= 0 && index < seasonNumbers.size() ? seasonNumbers.get(index) : 0;
        }

        @Override
        public Aggregation getEpisodeAggregation(int seasonNumber, int episodeNumber, long collectionId) {
            // Loaders.getTvShow is given a fresh Series wrapping the bean on every call.
            Series series = new Series();
            series.setShow(show);
            TvShowInfo tvShowInfo = Loaders.getTvShow(series);
            Aggregation tvShowAggregation = Loaders.getAggregation(-1, tvShowInfo.getId(),
                    3, tvShowInfo);
            if (seasonNumber == -1) {
                seasonNumber = 1;
            }
            SeasonInfo seasonInfo = LoaderCache.getInstance().load(new SeasonLoader(context, tvShowInfo,
                    seasonNumber, true));
            Aggregation seasonAggregation = Loaders.getAggregation(tvShowAggregation.getId(),
                    seasonInfo.getId(), 4, seasonInfo);
            seasonAggregation.setCollectionId(collectionId);
            DatabaseManager.getSession().getAggregationDao().update(seasonAggregation);
            EpisodeInfo episodeInfo = LoaderCache.getInstance().load(new EpisodeLoader(tvShowInfo, seasonNumber, episodeNumber, true));
            Aggregation episodeAggregation = Loaders.getAggregationAndUpdate(seasonAggregation.getId(), episodeInfo.getId(),
                    5, episodeInfo);
            rateAggregations(tvShowAggregation, seasonAggregation, episodeAggregation);
            lastAggregation = episodeAggregation;
            return lastAggregation;
        }

        public Aggregation getEpisodeAggregation() {
            return lastAggregation;
        }

        @Override
        protected int getBaseSeasonCount() {
            return seasonCount;
        }

        @Override
        public int getOwnEpisodeCount(int index) {
            return 0;
        }
    }

    /**
     * Holds the season and episode bookkeeping shared by the episode savers. Base seasons come
     * from the subclass, extra seasons and episodes are recorded per instance, and save maps each
     * item to an episode through getEpisodeAggregation.
     */
    abstract class SeasonEpisodeSaver implements MatchSaver {

        /**
         * Season numbers outside the base range, kept ascending and duplicate-free by
         * insertSorted; their overall indexes follow the base ones.
         */
        private List<Integer> addedSeasons = new ArrayList<>();

        /**
         * Extra episode numbers keyed by season number, each list ascending and duplicate-free,
         * created on first lookup.
         */
        private SparseArray<List<Integer>> addedEpisodes = new SparseArray<>();

        // Inserts number keeping the list ascending; returns its index, or -1 if it was already present.
        private int insertSorted(List<Integer> list, int number) {
            // Example: with list 1, 4, number 3 stops at index 1 and is inserted there, returning
            // 1; number 5 finds no larger value and is appended, returning 2; number 4 returns -1
            // and leaves the list unchanged.
            int i = 0;
            int position = -1;
            for (; i < list.size(); i++) {
                int value = list.get(i);
                if (value == number) {
                    return -1;
                } else if (number < value) {
                    position = i;
                    break;
                }
            }
            if (position == -1) {
                list.add(number);
                return list.size() - 1;
            } else {
                list.add(position, number);
                return position;
            }
        }

        @Override
        public final boolean isMovie() {
            return false;
        }

        /**
         * Returns -1 when the season falls within the base range or was added before, and
         * otherwise its overall index.
         * This needs the base numbers to be ascending, and it checks only the first and last base
         * numbers. Example: base seasons 1, 3 and 6 with nothing added: addSeason(2) gives -1,
         * while addSeason(8) inserts at position 0 and gives 3.
         */
        public int addSeason(int season) {
            int baseCount = getBaseSeasonCount();
            // With no base seasons, begin 0 and last -1 make the range empty, so every season goes
            // to the added list.
            int begin = baseCount > 0 ? getSeasonNumber(0) : 0;
            int last = baseCount > 0 ? getSeasonNumber(baseCount - 1) : -1;
            if (season >= begin && season <= last) {
                return -1;
            } else {
                int position;
                position = insertSorted(addedSeasons, season);
                // The position is offset by the base count so the result is an index that
                // getSeasonNumber maps back to this same season.
                return position == -1 ? -1 : baseCount + position;
            }
        }

        protected abstract int getBaseSeasonCount();

        protected abstract int getBaseSeasonNumber(int index);

        /**
         * save skips the item when this returns null.
         */
        protected abstract Aggregation getEpisodeAggregation(int seasonNumber, int episodeNumber, long collectionId);

        /**
         * Episodes the source itself reports for the base season at index; getEpisodeCount adds
         * the recorded extra episodes on top.
         */
        public abstract int getOwnEpisodeCount(int index);

        public void addEpisode(int season, int episode) {
            // Duplicates are ignored, and the season does not need to be a known base or added
            // season.
            insertSorted(getAddedEpisodes(season), episode);
        }

        void rateAggregations(Aggregation ...aggregations) {
            for (Aggregation aggregation : aggregations) {
                if (aggregation != null) {
                    RatingTool.ratingAggregation(aggregation);
                }
            }
        }

        public List<Integer> getAddedEpisodes(int season) {
            // A lookup also registers an empty list for an unseen season, so even counting adds a
            // map entry.
            List<Integer> list = addedEpisodes.get(season);
            if (list == null) {
                list = new ArrayList<>();
                addedEpisodes.put(season, list);
            }
            return list;
        }

        public final int getEpisodeCount(int index) {
            int count = 0;
            int baseCount = getBaseSeasonCount();
            // Example: a base season with 10 own episodes and added episodes 11 and 12 gives 12;
            // for an added season's index only the added episodes count.
            if (index < baseCount) {
                count += getOwnEpisodeCount(index);
            }
            count += getAddedEpisodes(getSeasonNumber(index)).size();
            return count;
        }

        public final int getSeasonCount() {
            return getBaseSeasonCount() + addedSeasons.size();
        }

        public final int getSeasonNumber(int index) {
            int baseCount = getBaseSeasonCount();
            if (index < baseCount) {
                return getBaseSeasonNumber(index);
            } else {
                // An index past the combined count throws from ArrayList.get.
                return addedSeasons.get(index - baseCount);
            }
        }

        @Override
        public final void save(List<AdjustmentItem> adjustmentItems, List<Aggregation> outlineAggregationList, Aggregation parent) {
            // Both lists collect only the changed items, in the same order, for the batch updates
            // below.
            List<Aggregation> aggregations = new ArrayList<>();
            List<VideoInfo> videoInfos = new ArrayList<>();

            for (AdjustmentItem item : adjustmentItems) {
                Aggregation videoAggregation = item.getVideo();
                VideoInfo info = videoAggregation.getAggregation();
                switch (item.getOperate()) {
                    // Operate -1 moves the video under the configured others aggregation and
                    // clears its collection id.
                    case -1:
                        videoAggregation.setParentId(TheaterConfig.getInstance().getOthers().getId());
                        videoAggregation.setCollectionId(-1);
                        info.setState(4);
                        videoInfos.add(info);
                        aggregations.add(videoAggregation);
                        break;
                    case 1:
                        int season = item.getSeasonNumber();
                        int episode = item.getEpisodeNumber();
                        Aggregation episodeAggregation = getEpisodeAggregation(season, episode, parent.getCollectionId());
                        // An item whose episode resolves to null is left unchanged, and the switch
                        // skips operate values other than -1 and 1.
                        if (episodeAggregation != null) {
                            videoAggregation.setParentId(episodeAggregation.getId());
                            videoAggregation.setCollectionId(-1);
                            info.setState(3);
                            videoInfos.add(info);
                            aggregations.add(videoAggregation);
                        }
                        break;
                }
            }
            // Aggregations are written before video infos, then the presenter recounts matches
            // from the changed infos; all three steps run even when nothing changed.
            DatabaseManager.getSession().getAggregationDao().updateInTx(aggregations);
            DatabaseManager.getSession().getVideoInfoDao().updateInTx(videoInfos);
            HomeTheater.getTheater().getDataPresenter().refreshSourceMatchedCounts(videoInfos);

            if (!aggregations.isEmpty()) {
                Aggregation matchedVideo = null;
                // The first matched item with state 3 decides the collection parent; if only
                // operate -1 items changed, it stays null.
                for (Aggregation a : aggregations) {
                    VideoInfo i = a.getAggregation();
                    if (i.getState() == 3) {
                        matchedVideo = a;
                        break;
                    }
                }
                Aggregation collectionParent = null;
                if (matchedVideo != null) {
                    // Two lookups: the matched video's getParentCollection id gives one
                    // aggregation, and that aggregation's own getParentCollection id gives
                    // collectionParent. A null at either step leaves collectionParent null.
                    Aggregation collection = DatabaseManager.getSession().getAggregationDao().queryBuilder()
                            .where(AggregationDao.Properties.Id.eq(matchedVideo.getParentCollection())).unique();
                    if (collection != null) {
                        collectionParent = DatabaseManager.getSession().getAggregationDao().queryBuilder()
                                .where(AggregationDao.Properties.Id.eq(collection.getParentCollection())).unique();
                    }
                }
                VideoInfoInsertTool.getInstance().reMatchInfo(outlineAggregationList, aggregations, collectionParent, parent);
            }
        }
    }

    /**
     * Shared save flow for one movie target, supplied by getMovieAggregation.
     */
    abstract class MovieSaver implements MatchSaver {

        @Override
        public final boolean isMovie() {
            return true;
        }

        @Override
        public final void save(List<AdjustmentItem> adjustmentItems, List<Aggregation> outlineAggregationList, Aggregation parent) {
            List<Aggregation> aggregations = new ArrayList<>();
            List<VideoInfo> videoInfos = new ArrayList<>();
            for (AdjustmentItem adjustmentItem : adjustmentItems) {
                // Operate 0 leaves the item untouched, 1 matches it to the movie, and any other
                // value moves it to the others aggregation.
                if (adjustmentItem.getOperate() != 0) {
                    Aggregation video = adjustmentItem.getVideo();
                    VideoInfo videoInfo = video.getAggregation();
                    if (adjustmentItem.getOperate() == 1) {
                        videoInfo.setState(3);
                        Aggregation movieAggregation = getMovieAggregation();
                        // Rating runs once per matched item on the same cached aggregation.
                        RatingTool.ratingAggregation(movieAggregation);
                        video.setParentId(movieAggregation.getId());
                    } else {
                        videoInfo.setState(4);
                        video.setParentId(TheaterConfig.getInstance().getOthers().getId());
                    }
                    videoInfos.add(videoInfo);
                    // Every changed video loses its collection id, whichever way it went.
                    video.setCollectionId(-1);
                    aggregations.add(video);
                }
            }
            DatabaseManager.getSession().getAggregationDao().updateInTx(aggregations);
            DatabaseManager.getSession().getVideoInfoDao().updateInTx(videoInfos);
            HomeTheater.getTheater().getDataPresenter().refreshSourceMatchedCounts(videoInfos);
            if (!aggregations.isEmpty()) {
                // The movie aggregation is fetched here even when every change was an unmatch, so
                // it is resolved at this point if no item matched it earlier.
                Aggregation collectionParent = HomeTheater.getTheater().getDataPresenter()
                        .fetchAggregation(getMovieAggregation().getId());
                VideoInfoInsertTool.getInstance().reMatchInfo(outlineAggregationList, aggregations, collectionParent, parent);
            }
        }

        /**
         * ScrapMovieSaver and SimpleMovieSaver cache the result in a field, so repeated calls
         * during one save return the same aggregation.
         */
        protected abstract Aggregation getMovieAggregation();
    }
}
