/*
 * Applies a user's review of scraped videos to the database by attaching each video to a confirmed
 * match or to the "others" entry taken from TheaterConfig. Every implementation wraps one
 * metadata-source result and builds the target aggregation through DataTool and SyncDataLoader.
 * save() collects the changed aggregations and video infos and writes each list with one
 * updateInTx call. The TV adjusters also present a season and episode list to the caller: the
 * source's own seasons come first, and seasons and episodes added through addSeason and addEpisode
 * are merged in sorted order.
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
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.scrape.load.AggregationLoader;
import com.selnolia.poster.scrap.scrape.load.DataTool;
import com.selnolia.poster.scrap.scrape.load.EpisodeLoader;
import com.selnolia.poster.scrap.scrape.load.MovieLoader;
import com.selnolia.poster.scrap.scrape.load.SeasonLoader;
import com.selnolia.poster.scrap.scrape.load.SyncDataLoader;
import com.selnolia.poster.scrap.scrape.load.TvLoader;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.RatingTool;
import com.selnolia.poster.scrap.tool.TitleNumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.talderex.movie.Movie;
import org.talderex.movie.SimpleMovie;
import app.tvshow.source.TvShowDetail;
import app.tv.SeasonBase;
import org.zalmeren.bean.Summary;
import org.dorreria.bean.Series;

public interface PosterAdjust {

    boolean isMovie();

    /**
     * Each adjustment carries an operate code; code 0 leaves the video untouched, and the
     * subclasses decide what the other codes do.
     */
    void save(List<VideoAdjustment> adjustments);

    /**
     * Movie matches all point at one movie aggregation, supplied by the subclass through
     * getMovieAggregation.
     */
    abstract class MovieAdjuster implements PosterAdjust {
        @Override
        public final boolean isMovie() {
            return true;
        }

        @Override
        public final void save(List<VideoAdjustment> adjustments) {
            List<Aggregation> saveAggregations = new ArrayList<>();
            List<VideoInfo> saveVideoInfos = new ArrayList<>();
            for (VideoAdjustment adjust : adjustments) {
                // Skipped adjustments are added to neither list, so neither their aggregation row
                // nor their video info row is updated.
                if (adjust.getOperate() == 0) continue;
                Aggregation video = adjust.getVideo();
                VideoInfo videoInfo = (VideoInfo) video.getAggregation();
                if (adjust.getOperate() == 1) {
                    videoInfo.setState(3); // 确认匹配
                    // This is called once per confirmed video, so subclasses cache the result and
                    // rating is recomputed on the same aggregation each time.
                    Aggregation movieAggregation = getMovieAggregation();
                    RatingTool.ratingAggregation(movieAggregation);
                    video.setParentId(movieAggregation.getId());
                } else { // 归入其他
                    videoInfo.setState(4); // 归属其他
                    // Any operate value other than 0 or 1 lands here, including negative codes.
                    video.setParentId(TheaterConfig.getInstance().getOthers().getId());
                }
                saveVideoInfos.add(videoInfo);
                // The collection link is cleared in both branches, so a re-parented video keeps no
                // earlier collection.
                video.setCollectionId(-1L);
                saveAggregations.add(video);
            }
            // Aggregations and video infos go through two separate updateInTx calls, so each list
            // is written in its own transaction.
            DatabaseManager.getSession().getAggregationDao().updateInTx(saveAggregations);
            DatabaseManager.getSession().getVideoInfoDao().updateInTx(saveVideoInfos);
        }


        protected abstract Aggregation getMovieAggregation();
    }

    /**
     * Own seasons come from the summary's aired-season numbers. The source gives no episode
     * counts, so getEpisodeCount reports only episodes added by hand.
     */
    final class TVDbV4Adjuster extends TvShowAdjuster {
        private org.zalmeren.bean.Series series;
        private int seasonCount = 0;
        private int[] seasons;
        private Context context;

        public TVDbV4Adjuster(Context context, org.zalmeren.bean.Series series, Summary summary) {
            this.context = context;
            this.series = series;
            // With no summary, or no aired seasons, the adjuster has zero own seasons and every
            // season shown is one added later.
            if (summary != null && summary.getAiredSeasons() != null) {
                seasons = summary.getAiredSeasons();
                seasonCount = seasons.length;
                // The sort puts the smallest aired season at position 0 and the largest at the
                // last position, which addSeason reads as its range.
                Arrays.sort(seasons);
            }
        }

        @Override
        protected Aggregation getEpisodeAggregation(int seriesNumber, int episodesNumber) {
            TvShowInfo tvShowInfo = DataTool.getTvShow(series);
            Aggregation tvShow = DataTool.getAggregation(-1L, tvShowInfo.getId(), 3, tvShowInfo);
            // A season number of -1 is read as season 1, so a video with no season still resolves
            // to an episode.
            int tempSeriesNumber = seriesNumber == -1 ? 1 : seriesNumber;
            // 加载展示季信息
            SeasonInfo seasonInfo = SyncDataLoader.getInstance().load(new SeasonLoader(context, tvShowInfo, tempSeriesNumber, true));
            // Parent ids chain the three levels: the show has parent -1, the season's parent is
            // the show's id, and the episode's parent is the season's id.
            Aggregation season = DataTool.getAggregation(tvShow.getId(), seasonInfo.getId(), 4, seasonInfo);
            // 加载展示集信息
            EpisodeInfo episodeInfo = SyncDataLoader.getInstance().load(new EpisodeLoader(tvShowInfo, tempSeriesNumber, episodesNumber, true));
            Aggregation episode = DataTool.getAggregation(season.getId(), episodeInfo.getId(), 5, episodeInfo);
            // The show, the season and the episode are all rated on every call, not only the
            // episode.
            rating(tvShow, season, episode);
            return episode;
        }

        @Override
        protected int getOwnSeasonCount() {
            return seasonCount;
        }

        @Override
        protected int getOwnSeasonNumber(int position) {
            // Positions outside the array, or a missing array, yield season number 0 instead of
            // throwing.
            if (seasons != null && position >= 0 && position < seasons.length) {
                return seasons[position];
            }
            return 0;
        }

        @Override
        public int getOwnEpisodeCount(int seasonNumber) {
            return 0;
        }
    }

    final class TVMazeAdjuster extends TvShowAdjuster {
        private Context context;
        private Series.ShowBean show;
        private List<Integer> seasons;
        private int seasonCount = 0;
        private Aggregation episodeAggregation;

        /**
         * Collections.sort reorders the list that was passed in, because this.seasons holds the
         * same reference.
         */
        public TVMazeAdjuster(Context context, Series.ShowBean show, List<Integer> seasons) {
            this.context = context;
            this.show = show;
            if (seasons != null) {
                this.seasons = seasons;
                seasonCount = seasons.size();
                Collections.sort(this.seasons);
            }
        }

        @Override
        public Aggregation getEpisodeAggregation(int seriesNumber, int episodesNumber) {
            // The show bean is wrapped in a fresh Series so that the Series form of
            // DataTool.getTvShow can be used.
            Series series = new Series();
            series.setShow(show);
            TvShowInfo tvShowInfo = DataTool.getTvShow(series);
            Aggregation tvShow = DataTool.getAggregation(-1L, tvShowInfo.getId(), 3, tvShowInfo);
            int tempSeriesNumber = seriesNumber == -1 ? 1 : seriesNumber;
            // 加载展示季信息
            SeasonInfo seasonInfo = SyncDataLoader.getInstance().load(new SeasonLoader(context, tvShowInfo, tempSeriesNumber, true));
            Aggregation season = DataTool.getAggregation(tvShow.getId(), seasonInfo.getId(), 4, seasonInfo);
            // 加载展示集信息
            EpisodeInfo episodeInfo = SyncDataLoader.getInstance().load(new EpisodeLoader(tvShowInfo, tempSeriesNumber, episodesNumber, true));
            Aggregation episode = DataTool.getAggregation(season.getId(), episodeInfo.getId(), 5, episodeInfo);
            rating(tvShow, season, episode);
            // Only the most recent resolved episode is kept. The no-argument getter returns null
            // until this method has run.
            episodeAggregation = episode;
            return episode;
        }

        /**
         * Returns the episode cached by the last call to getEpisodeAggregation(int, int), or null
         * if there was none.
         */
        public Aggregation getEpisodeAggregation() {
            return episodeAggregation;
        }

        @Override
        public int getOwnEpisodeCount(int seriesNumber) {
            return 0;
        }

        @Override
        protected int getOwnSeasonCount() {
            return seasonCount;
        }

        @Override
        protected int getOwnSeasonNumber(int position) {
            if (seasons != null && position >= 0 && position < seasons.size()) {
                return seasons.get(position);
            }
            return 0;
        }
    }

    /**
     * Works like TVDbV4Adjuster but takes the org.solvavik series and summary types, and it also
     * caches the last resolved episode.
     */
    final class TVDbAdjuster extends TvShowAdjuster {
        private org.solvavik.bean.Series series;
        private int seasonCount = 0;
        private int[] seasons;
        private Context context;
        private Aggregation episodeAggregation;

        public TVDbAdjuster(Context context, org.solvavik.bean.Series series, org.solvavik.bean.Summary summary) {
            this.context = context;
            this.series = series;
            if (summary != null && summary.getAiredSeasons() != null) {
                seasons = summary.getAiredSeasons();
                seasonCount = seasons.length;
                Arrays.sort(seasons);
            }
        }

        @Override
        public Aggregation getEpisodeAggregation(int seriesNumber, int episodesNumber) {
            TvShowInfo tvShowInfo = DataTool.getTvShow(series);
            Aggregation tvShow = DataTool.getAggregation(-1L, tvShowInfo.getId(), 3, tvShowInfo);
            // As in the other loaders, -1 becomes season 1 before the season and episode loaders
            // are built.
            int tempSeriesNumber = seriesNumber == -1 ? 1 : seriesNumber;
            // 加载展示季信息
            SeasonInfo seasonInfo = SyncDataLoader.getInstance().load(new SeasonLoader(context, tvShowInfo, tempSeriesNumber, true));
            Aggregation season = DataTool.getAggregation(tvShow.getId(), seasonInfo.getId(), 4, seasonInfo);
            // 加载展示集信息
            EpisodeInfo episodeInfo = SyncDataLoader.getInstance().load(new EpisodeLoader(tvShowInfo, tempSeriesNumber, episodesNumber, true));
            Aggregation episode = DataTool.getAggregation(season.getId(), episodeInfo.getId(), 5, episodeInfo);
            rating(tvShow, season, episode);
            episodeAggregation = episode;
            return episode;
        }

        public Aggregation getEpisodeAggregation() {
            return episodeAggregation;
        }

        @Override
        protected int getOwnSeasonCount() {
            return seasonCount;
        }

        @Override
        protected int getOwnSeasonNumber(int position) {
            if (seasons != null && position >= 0 && position < seasons.length) {
                return seasons[position];
            }
            return 0;
        }

        @Override
        public int getOwnEpisodeCount(int seasonNumber) {
            return 0;
        }
    }

    /**
     * A Douban result describes a single season. It therefore reports exactly one own season, and
     * the season loader is chosen by comparing the request with that season.
     */
    final class DouBanTvShowAdjuster extends TvShowAdjuster {
        private Movie tv;
        private Context context;
        private Aggregation episodeAggregation;

        public DouBanTvShowAdjuster(Context context, Movie tv) {
            this.context = context;
            this.tv = tv;
        }

        @Override
        public Aggregation getEpisodeAggregation(int seriesNumber, int episodesNumber) {
            SyncDataLoader syncDataLoader = SyncDataLoader.getInstance();
            TvShowInfo tvShowInfo = TvLoader.loadByDouban(tv);
            Aggregation tvShow = DataTool.getAggregation(-1L, tvShowInfo.getId(), 3, tvShowInfo);
            // 更新season信息
            SeasonInfo seasonInfo;
            // When the requested season is the one the Douban entry itself describes, the season
            // is built straight from the tv object and not from season number lookups.
            if (tv.getCurrentSeason() == seriesNumber) {
                seasonInfo = syncDataLoader.load(new SeasonLoader(tvShowInfo, tv));
            } else {
                int tempSeriesNumber = seriesNumber == -1 ? 1 : seriesNumber;
                // A season count of 0 is treated as 1. Example: count 0 with a request of -1 gives
                // season 1, which is in range and goes to the loader that takes a year.
                int tempSeasonCount = tv.getSeasonsCount() == 0 ? 1 : tv.getSeasonsCount();
                // Example: with 3 seasons, a request for 5 uses the loader without the Douban
                // year, while a request for 2 passes tv.getYear().
                if (tempSeriesNumber > tempSeasonCount || tempSeriesNumber < 1) {
                    seasonInfo = syncDataLoader.load(new SeasonLoader(context, tvShowInfo, tempSeriesNumber));
                } else {
                    seasonInfo = syncDataLoader.load(new SeasonLoader(context, tvShowInfo, tempSeriesNumber, tv.getYear(), true));
                }
            }
            Aggregation season = DataTool.getAggregation(tvShow.getId(), seasonInfo.getId(), 4, seasonInfo);
            // episode信息
            EpisodeInfo episodeInfo = syncDataLoader.load(new EpisodeLoader(seasonInfo, episodesNumber));
            Aggregation episode = DataTool.getAggregation(season.getId(), episodeInfo.getId(), 5, episodeInfo);
            rating(tvShow, season, episode);
            episodeAggregation = episode;
            return episode;
        }

        public Aggregation getEpisodeAggregation() {
            return episodeAggregation;
        }

        @Override
        protected int getOwnSeasonCount() {
            return 1;
        }

        @Override
        protected int getOwnSeasonNumber(int position) {
            // A positive current season wins. Otherwise the number is parsed from the title, so
            // position is ignored and the only own season can come from either source.
            if (tv.getCurrentSeason() > 0) {
                return tv.getCurrentSeason();
            }
            TitleNumber titleNumber = TitleNumber.parse(tv.getTitle());
            return titleNumber.getNumber();
        }

        @Override
        public int getOwnEpisodeCount(int seasonNumber) {
            // The argument is a position, as getEpisodeCount passes it. Position 0, the single own
            // season, reports the Douban episode count.
            return seasonNumber == 0 ? tv.getEpisodesCount() : 0;
        }
    }

    final class DouBanMovieAdjuster extends MovieAdjuster {
        private SimpleMovie movie;
        /**
         * Stays null when only the SimpleMovie constructor is used; getMovieAggregation then loads
         * from the simple movie.
         */
        private Movie detail = null;
        private Aggregation movieAggregation = null;

        public DouBanMovieAdjuster(SimpleMovie movie) {
            this.movie = movie;
        }

        public DouBanMovieAdjuster(SimpleMovie movie, Movie detail) {
            this.movie = movie;
            this.detail = detail;
        }

        @Override
        public Aggregation getMovieAggregation() {
            // The aggregation is built once and reused on every later save iteration.
            if (movieAggregation == null) {
                SyncDataLoader dataLoader = SyncDataLoader.getInstance();
                MovieInfo movieInfo = dataLoader.load(detail == null ? new MovieLoader(movie) : new MovieLoader(detail));
                long parentId = -1L;
                // A collection id of -1 means the movie has no collection, and the movie
                // aggregation then keeps parent -1.
                if (movieInfo.getCollectionId() != -1L) {
                    MovieCollection collection = DatabaseManager.getSession().getMovieCollectionDao().load(movieInfo.getCollectionId());
                    // If the collection id is set but no row is found in the database, the parent
                    // falls back to -1.
                    if (collection != null) {
                        parentId = dataLoader.load(new AggregationLoader(-1L, collection.getId(), 2, collection, false)).getId();
                    }
                }
                movieAggregation = DataTool.getAggregation(parentId, movieInfo.getId(), 1, movieInfo);
            }
            return movieAggregation;
        }
    }

    final class TMDbMovieAdjuster extends MovieAdjuster {
        private org.selmeza.kernel.movie.Movie movie;
        private Aggregation movieAggregation = null;

        public TMDbMovieAdjuster(org.selmeza.kernel.movie.Movie movie) {
            this.movie = movie;
        }

        @Override
        public Aggregation getMovieAggregation() {
            if (movieAggregation == null) {
                // Built once through DataTool and then cached for every later confirmed video.
                movieAggregation = DataTool.getMovieAggregation(movie);
            }
            return movieAggregation;
        }
    }

    final class TMDbTvShowAdjuster extends TvShowAdjuster {
        private TvShowDetail tvShow;
        private Context context;
        private int seasonCount;
        private Aggregation episodeAggregation;

        public TMDbTvShowAdjuster(Context context, TvShowDetail tv) {
            this.context = context;
            this.tvShow = tv;
            SeasonBase[] seasons = tv.getSeasons();
            // A null season array counts as zero own seasons.
            seasonCount = seasons == null ? 0 : seasons.length;
        }

        @Override
        protected int getOwnSeasonCount() {
            return seasonCount;
        }

        @Override
        protected int getOwnSeasonNumber(int position) {
            // There is no bounds check here. It relies on getSeasonNumber passing only positions
            // below the own count.
            return tvShow.getSeasons()[position].getSeasonNumber();
        }

        @Override
        public int getOwnEpisodeCount(int seasonNumber) {
            // Indexed by position, not by season number, so positions at or beyond the own count
            // report 0.
            return seasonNumber < seasonCount ? tvShow.getSeasons()[seasonNumber].getEpisodeCount() : 0;
        }

        @Override
        public Aggregation getEpisodeAggregation(int seriesNumber, int episodesNumber) {
            // This line reads the TvShowDetail field. The local Aggregation named tvShow declared
            // on the next line hides the field only from that point on.
            TvShowInfo tvShowInfo = DataTool.getTvShow(tvShow);
            Aggregation tvShow = DataTool.getAggregation(-1L, tvShowInfo.getId(), 3, tvShowInfo);
            // 加载展示季信息
            SeasonInfo seasonInfo = SyncDataLoader.getInstance().load(new SeasonLoader(context, tvShowInfo, seriesNumber, true));
            Aggregation season = DataTool.getAggregation(tvShow.getId(), seasonInfo.getId(), 4, seasonInfo);
            // 加载展示集信息
            EpisodeInfo episodeInfo = SyncDataLoader.getInstance().load(new EpisodeLoader(tvShowInfo, seriesNumber, episodesNumber, true));
            Aggregation episode = DataTool.getAggregation(season.getId(), episodeInfo.getId(), 5, episodeInfo);
            rating(tvShow, season, episode);
            episodeAggregation = episode;
            return episode;
        }

        public Aggregation getEpisodeAggregation() {
            return episodeAggregation;
        }
    }

    /**
     * Shared TV logic. Own seasons come from the subclass, and extra seasons and episodes are kept
     * in memory. These lists live only as long as the instance and are not written by save().
     */
    abstract class TvShowAdjuster implements PosterAdjust {
        /**
         * Season numbers outside the own range, kept ascending and without duplicates by sortAdd.
         */
        private List<Integer> addedSeasons = new ArrayList<>();
        /**
         * Maps a season number to its ascending list of added episode numbers.
         */
        private SparseArray<List<Integer>> episodeArray = new SparseArray<>();

        @Override
        public final void save(List<VideoAdjustment> adjustments) {
            List<Aggregation> saveAggregations = new ArrayList<>();
            List<VideoInfo> saveVideoInfos = new ArrayList<>();
            for (VideoAdjustment adjust : adjustments) {
                Aggregation video = adjust.getVideo();
                VideoInfo videoInfo = (VideoInfo) video.getAggregation();
                switch (adjust.getOperate()) {
                    case -1:
                        video.setParentId(TheaterConfig.getInstance().getOthers().getId());
                        video.setCollectionId(-1L);
                        videoInfo.setState(4); // 归属其他
                        saveVideoInfos.add(videoInfo);
                        break;
                    case 0:
                        // continue skips the add below, so skipped videos are not written at all.
                        continue;
                    case 1:
                        Aggregation episodeAggregation = getEpisodeAggregation(adjust.getSeasonNumber(), adjust.getEpisodeNumber());
                        // If no episode is found, the video is still added to the aggregation list
                        // unchanged, but its info is not saved. Operate values with no case here
                        // reach the add the same way.
                        if (episodeAggregation != null) {
                            video.setParentId(episodeAggregation.getId());
                            video.setCollectionId(-1L);
                            videoInfo.setState(3); // 确认匹配
                            saveVideoInfos.add(videoInfo);
                        }
                        break;
                }
                saveAggregations.add(video);
            }
            DatabaseManager.getSession().getAggregationDao().updateInTx(saveAggregations);
            DatabaseManager.getSession().getVideoInfoDao().updateInTx(saveVideoInfos);
        }

        @Override
        public final boolean isMovie() {
            return false;
        }

        /**
         * Own seasons take positions 0 to ownCount - 1, and added seasons follow them.
         */
        public final int getSeasonCount() {
            int ownCount = getOwnSeasonCount();
            return ownCount + addedSeasons.size();
        }


        /**
         * Example: with own seasons [1,2,3] and added [5], position 3 maps to addedSeasons.get(0),
         * which is 5.
         */
        public final int getSeasonNumber(int position) {
            int ownCount = getOwnSeasonCount();
            if (position < ownCount) {
                return getOwnSeasonNumber(position);
            }
            return addedSeasons.get(position - ownCount);
        }

        void rating(Aggregation... aggregations) {
            for (Aggregation aggregation : aggregations) {
                if (aggregation != null) {
                    RatingTool.ratingAggregation(aggregation);
                }
            }
        }

        /**
         * The argument is a position. Own episodes are counted only for own positions, and added
         * episodes are looked up by the season number at that position.
         */
        public final int getEpisodeCount(int seasonNumber) {
            int count = 0;
            int ownCount = getOwnSeasonCount();
            if (seasonNumber < ownCount) {
                count += getOwnEpisodeCount(seasonNumber);
            }
            List<Integer> episodes = getAddedEpisodes(getSeasonNumber(seasonNumber));
            return count + episodes.size();
        }

        /**
         * Returns the new overall position, or -1 when the season falls inside the own range or is
         * a duplicate.
         */
        public int addSeason(int seasonNumber) {
            int ownCount = getOwnSeasonCount();
            // Taking min and max from the first and last own positions relies on the own seasons
            // being sorted ascending, which is why the constructors sort them.
            int min = ownCount > 0 ? getSeasonNumber(0) : Integer.MAX_VALUE;
            int max = ownCount > 0 ? getSeasonNumber(ownCount - 1) : Integer.MIN_VALUE;
            // Example: with own seasons [1,2,3], adding 5 gives position 3 and adding 2 gives -1.
            // With no own seasons, the MAX/MIN bounds let any number through.
            if (seasonNumber < min || seasonNumber > max) {
                int res = sortAdd(addedSeasons, seasonNumber);
                return res == -1 ? -1 : ownCount + res;
            }
            return -1;
        }

        /**
         * A duplicate episode is dropped silently, because the -1 result from sortAdd is ignored.
         */
        public void addEpisode(int seasonNumber, int episodeNumber) {
            List<Integer> source = getAddedEpisodes(seasonNumber);
            sortAdd(source, episodeNumber);
        }

        /**
         * A missing season gets an empty list that is stored in the map, so a plain lookup such as
         * getEpisodeCount also creates an entry.
         */
        public List<Integer> getAddedEpisodes(int seasonNumber) {
            List<Integer> source = episodeArray.get(seasonNumber);
            if (source == null) {
                source = new ArrayList<>();
                episodeArray.put(seasonNumber, source);
            }
            return source;
        }

        /**
         * Inserts into a list that must already be ascending, and returns the insertion index or
         * -1 for a duplicate. Example: in [2,5], adding 4 returns 1, adding 7 appends and returns
         * 2, and adding 5 returns -1.
         */
        private int sortAdd(List<Integer> source, int number) {
            int position = -1;
            for (int i = 0; i < source.size(); i++) {
                int temp = source.get(i);
                if (temp == number) {
                    return -1;
                }
                if (number < temp) {
                    position = i;
                    break;
                }
            }
            if (position == -1) {
                source.add(number);
                return source.size() - 1;
            } else {
                source.add(position, number);
                return position;
            }
        }

        /**
         * 只包含自己本身的季个数
         */
        protected abstract int getOwnSeasonCount();

        /**
         * Receives a position from 0 to getOwnSeasonCount() - 1 and returns the season number
         * stored there.
         */
        protected abstract int getOwnSeasonNumber(int position);

        /**
         * Receives a position, not a season number, as getEpisodeCount passes it.
         */
        public abstract int getOwnEpisodeCount(int seasonNumber);

        /**
         * Resolves or creates the show, season and episode aggregations. save() attaches a
         * confirmed video to the returned episode only when it is not null.
         */
        protected abstract Aggregation getEpisodeAggregation(int seasonNumber, int episodesNumber);
    }
}
