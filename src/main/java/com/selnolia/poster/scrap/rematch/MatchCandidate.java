/*
 * Represents one search result from a metadata source as a rematch candidate for an aggregation of
 * videos. adjust builds a list of AdjustmentItems from the aggregation through ScrapTool, chosen
 * by selectType. TV candidates then clear the operate flag on items that fail title or season
 * checks, and bindAdjuster finally stores a MatchSaver for the source in the shared adjuster
 * field. Source details, summaries or season lists are fetched lazily on first use and cached in
 * the candidate, so these calls can block on the network. UnknownMatchCandidate must have
 * checkType called before adjust, because until then it has no concrete candidate to delegate to.
 */
package com.selnolia.poster.scrap.rematch;

import android.content.Context;
import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.scrape.guess.LikelyName;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.TitleNumber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.douban.DoubanConfig;
import app.scrap.guess.MovieGuess;
import org.talderex.movie.Movie;
import org.talderex.movie.SimpleMovie;
import org.garrotec.tool.Toolc;
import org.zalmeren.bean.Summary;
import org.dorreria.bean.Season;
import org.dorreria.bean.Series;
import app.douban.parse.MovieResultConverter;
import api.net.ImageConfiguration;
import app.tv.SeasonBase;
import tvdb2.TvdbApi;
import app.tvmaze.TvMazeApi;
import org.selmeza.kernel.tv.TvShow;
import app.tvshow.source.TvShowApi;
import app.tvshow.source.TvShowDetail;

public abstract class MatchCandidate {

    /**
     * Null until adjust runs. resetAdjustments puts it back to null so the next TvCandidate.adjust
     * rebuilds the list from the aggregation instead of re-enabling the existing items.
     */
    List<AdjustmentItem> adjustments = null;
    /**
     * Set by bindAdjuster at the end of each adjust, so it is null before the first adjust and is
     * replaced on every later one.
     */
    MatchSaver adjuster = null;

    /**
     * Movie candidates treat 0 as title based and any other value as whole-aggregation. TV
     * candidates rebuild the list by number on 3, exclude by title below 2 and filter seasons only
     * on 0.
     */
    public abstract void adjust(Context context, Aggregation aggregation, int selectType);

    /**
     * Only UnknownMatchCandidate overrides this, to resolve and return a concrete candidate; every
     * other candidate returns null.
     */
    public MatchCandidate checkType() {
        return null;
    }

    public MatchSaver getAdjuster() {
        return adjuster;
    }

    public List<AdjustmentItem> getAdjustments() {
        return adjustments;
    }

    public abstract String getIcon();

    public abstract String getName();

    public abstract String getReleaseDate();

    public abstract boolean isMovie();

    public boolean isUnknownType() {
        return false;
    }

    public void resetAdjustments() {
        adjustments = null;
    }

    /**
     * A movie found on Douban. detail stays null when the one-argument constructor is used, and
     * the saver receives it as it is.
     */
    public static final class DoubanMovieCandidate extends MovieCandidate {
        private SimpleMovie movie;
        private Movie detail;

        DoubanMovieCandidate(SimpleMovie movie) {
            this.movie = movie;
        }

        DoubanMovieCandidate(SimpleMovie movie, Movie detail) {
            this.movie = movie;
            this.detail = detail;
        }

        @Override
        protected void bindAdjuster(Context context, List<AdjustmentItem> adjustments) {
            adjuster = new MatchSaver.SimpleMovieSaver(movie, detail);
        }

        @Override
        String getOriginalTitle2() {
            return movie.getOriginalTitle();
        }

        @Override
        String getTitle2() {
            return movie.getTitle();
        }

        @Override
        public String getIcon() {
            // Uses the first image of the search result, or null when Toolc.isEmpty reports no
            // images.
            if (!Toolc.isEmpty(movie.getImages())) {
                return movie.getImages()[0];
            } else {
                return null;
            }
        }

        @Override
        public String getName() {
            return movie.getTitle();
        }

        @Override
        public String getReleaseDate() {
            return movie.getYear();
        }

    }

    /**
     * Movie candidates share one adjust flow; subclasses only supply the two titles and the saver.
     */
    abstract static class MovieCandidate extends MatchCandidate {

        @Override
        public final void adjust(Context context, Aggregation g, int selectType) {
            // Mode 0 builds items by matching the aggregation against both titles; every other
            // mode takes adjustForMovie's list for the whole aggregation.
            if (selectType == 0)
                adjustments = ScrapTool.adjust(g, getTitle2(), getOriginalTitle2());
            else
                adjustments = ScrapTool.adjustForMovie(g);
            // Binding runs after the list is stored, so bindAdjuster always receives the list just
            // built.
            bindAdjuster(context, adjustments);
        }

        abstract String getOriginalTitle2();

        abstract String getTitle2();

        protected abstract void bindAdjuster(Context context, List<AdjustmentItem> adjustments);

        public final boolean isMovie() {
            return true;
        }

    }

    /**
     * A TV series found on Douban, which treats one season as one entry, so its saver and season
     * filter work from a single detail record.
     */
    public static final class DoubanTvCandidate extends TvCandidate {

        private SimpleMovie movie;
        private Movie detail = null;

        public DoubanTvCandidate(SimpleMovie movie) {
            this.movie = movie;
        }

        DoubanTvCandidate(SimpleMovie movie, Movie detail) {
            this.movie = movie;
            this.detail = detail;
        }

        @Override
        protected void applySeasonFilter(List<AdjustmentItem> adjustments) {
            // The season number comes from the detail title, and only items in that season with a
            // positive episode keep their flag. Example: a parsed number of 2 keeps S2E5 but
            // clears S1E5, S2E0 and an item left at -1.
            final TitleNumber tn = TitleNumber.parse(getDetail().getTitle());
            for (AdjustmentItem item : adjustments) {
                if (item.getEpisodeNumber() <= 0 || item.getSeasonNumber() < 1 || item.getSeasonNumber() != tn.getNumber())
                    item.setOperate(0);
            }
        }

        @Override
        protected void bindAdjuster(Context context, List<AdjustmentItem> adjustments) {
            // getDetail may fetch here if no earlier call did.
            adjuster = new MatchSaver.DoubanMovieSaver(context, getDetail());
        }

        @Override
        String getOriginalTitle3() {
            // Both titles drop their season suffix, so the base series name is what excludeByTitle
            // compares against the guesses.
            return TitleNumber.parse(getDetail().getOriginalTitle()).getTitle();
        }

        @Override
        String getTitle3() {
            return TitleNumber.parse(getDetail().getTitle()).getTitle();
        }

        @Override
        public String getIcon() {
            if (!Toolc.isEmpty(movie.getImages())) {
                return movie.getImages()[0];
            } else {
                return null;
            }
        }

        @Override
        public String getName() {
            return movie.getTitle();
        }

        @Override
        public String getReleaseDate() {
            return movie.getYear();
        }

        /**
         * Fetches the detail at most once. If Douban returns nothing, a Movie is built from the
         * search result, and parseSeasonTitle splits its title into main title, season name and
         * current season. After the first call the result is never null.
         */
        public Movie getDetail() {
            if (detail == null && !detailFetched) {
                detail = DoubanConfig.getApi().getMovie(movie.getId());
                if (detail == null) {
                    detail = new Movie(movie);
                    final Object[] objs = MovieResultConverter.parseSeasonTitle(movie.getTitle());
                    final String mainTitle = (String) objs[0];
                    final String seasonName = (String) objs[1];
                    final int current = (Integer) (objs[2]);
                    detail.setTitle(mainTitle);
                    detail.setSeasonName(seasonName);
                    detail.setCurrentSeason(current);
                }
                detailFetched = true;
            }
            return detail;
        }

        /**
         * Guards the fetch so a failed lookup is not retried once the fallback is built.
         */
        private boolean detailFetched = false;

    }

    /**
     * A TV show found on TMDB, whose detail lists seasons with episode counts.
     */
    public static final class TmdbTvCandidate extends TvCandidate {

        private TvShow tvShow;

        private TvShowDetail detail = null;

        public TmdbTvCandidate(TvShow tvShow) {
            this.tvShow = tvShow;
        }

        @Override
        protected void applySeasonFilter(List<AdjustmentItem> adjustments) {
            // Treats the seasons array as running from its first to its last season number and
            // indexes it by offset from the first. Example: seasons 1 to 3 with season 2 holding
            // 10 episodes keep S2E10 but clear S2E11, S4E1 and S2E0.
            final SeasonBase[] ss = getDetail().getSeasons();
            int starts = 0, ends = 0;
            if (!Toolc.isEmpty(ss)) {
                starts = ss[0].getSeasonNumber();
                ends = ss[ss.length - 1].getSeasonNumber();
            }
            for (AdjustmentItem item : adjustments) {
                final int season = item.getSeasonNumber();
                // With no seasons known, starts and ends stay 0 and every item is cleared.
                if (Toolc.isEmpty(ss) || season < starts || season > ends)
                    item.setOperate(0);
                else {
                    final int episode = item.getEpisodeNumber();
                    if (episode <= 0 || episode > ss[season - starts].getEpisodeCount())
                        item.setOperate(0);
                }
            }
        }

        @Override
        protected void bindAdjuster(Context context, List<AdjustmentItem> adjustments) {
            adjuster = new MatchSaver.ShowSeasonSaver(context, getDetail());
        }

        @Override
        String getOriginalTitle3() {
            return tvShow.getOriginalName();
        }

        @Override
        String getTitle3() {
            return tvShow.getName();
        }

        @Override
        public String getIcon() {
            // Treats the literal text "null" as a missing poster, as well as null or an empty
            // string.
            String path = tvShow.getPosterPath();
            if (TextUtils.isEmpty(path) || path.equals("null"))
                return null;
            String icon = null;
            try {
                ImageConfiguration config = TheaterConfig.getInstance().getTmdbConfig();
                // Joins the base URL, the first backdrop size and the poster path. Any exception,
                // such as a missing config or an empty size array, is printed and leaves the icon
                // null.
                icon = config.getBaseUrl() + config.getBackdropSizes()[0] + path;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return icon;
        }

        @Override
        public String getName() {
            return tvShow.getName();
        }

        @Override
        public String getReleaseDate() {
            return tvShow.getFirstAirDate();
        }

        /**
         * Fetches once. If TvShowApi returns nothing, a detail built from the search result is
         * cached instead, so later calls never return null or refetch.
         */
        public TvShowDetail getDetail() {
            if (detail == null) {
                detail = TvShowApi.getDetail(tvShow.getTmdbId());
                if (detail == null)
                    detail = new TvShowDetail(tvShow);
            }
            return detail;
        }

    }

    /**
     * A movie found on TMDB; its saver is built from the movie record alone.
     */
    public static final class TmdbMovieCandidate extends MovieCandidate {
        private org.selmeza.kernel.movie.Movie movie;

        TmdbMovieCandidate(org.selmeza.kernel.movie.Movie movie) {
            this.movie = movie;
        }

        @Override
        protected void bindAdjuster(Context context, List<AdjustmentItem> adjustments) {
            adjuster = new MatchSaver.ScrapMovieSaver(movie);
        }

        @Override
        String getOriginalTitle2() {
            return movie.getOriginalTitle();
        }

        @Override
        String getTitle2() {
            return movie.getTitle();
        }

        @Override
        public String getIcon() {
            String path = movie.getPosterPath();
            if (TextUtils.isEmpty(path) || path.equals("null"))
                return null;
            String icon = null;
            try {
                ImageConfiguration config = TheaterConfig.getInstance().getTmdbConfig();
                // Asks ScrapTool.findBestImageSize for a poster size suited to 360; any failure
                // falls through to the catch and yields a null icon.
                String size = ScrapTool.findBestImageSize(config.getPosterSizes(), 360);
                icon = config.getBaseUrl() + size + path;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return icon;
        }

        @Override
        public String getName() {
            return movie.getTitle();
        }

        @Override
        public String getReleaseDate() {
            return movie.getReleaseDate();
        }
    }

    public static final class TvdbSeriesCandidate extends TvCandidate {
        /**
         * Cached in place of a failed fetch, so getSummary does not retry. If its aired seasons
         * are null or empty, the season filter clears every item.
         */
        private static final org.solvavik.bean.Summary emptySummary = new org.solvavik.bean.Summary();

        private org.solvavik.bean.Series series;
        private org.solvavik.bean.Summary summary = null;

        public TvdbSeriesCandidate(org.solvavik.bean.Series series) {
            this.series = series;
        }

        @Override
        protected void applySeasonFilter(List<AdjustmentItem> adjustments) {
            // Only the season is checked here, not the episode. Example: aired seasons {1, 2} keep
            // S2E40 but clear S3E1 and items still at -1.
            final int[] ss = getSummary().getAiredSeasons();
            Set<Integer> seasons = new HashSet<>();
            if (ss != null && ss.length > 0) {
                for (int season : ss) {
                    seasons.add(season);
                }
            }
            for (AdjustmentItem item : adjustments) {
                if (!seasons.contains(item.getSeasonNumber())) {
                    item.setOperate(0);
                }
            }
        }

        @Override
        protected void bindAdjuster(Context context, List<AdjustmentItem> adjustments) {
            // Every item's season and episode pair is added, including items whose operate the
            // filters set to 0.
            MatchSaver.SeasonEpisodeSaver as = new MatchSaver.TvdbSeriesSaver(context, series, getSummary());
            for (AdjustmentItem item : adjustments) {
                as.addEpisode(item.getSeasonNumber(), item.getEpisodeNumber());
            }
            adjuster = as;
        }

        @Override
        String getOriginalTitle3() {
            return null;
        }

        @Override
        String getTitle3() {
            return series.getSeriesName();
        }

        @Override
        public String getIcon() {
            // The poster path is a relative path, so it is prefixed with the TheTVDB site address;
            // a missing poster gives null.
            return (series.getPoster() != null) ? ("https://thetvdb.com" + series.getPoster()) :
                    null;
        }

        @Override
        public String getName() {
            return series.getSeriesName();
        }

        @Override
        public String getReleaseDate() {
            return series.getFirstAired();
        }

        /**
         * The summary is fetched only when connect succeeds. A failed connection or empty reply
         * caches the shared empty summary, so later calls neither fetch nor return null.
         */
        org.solvavik.bean.Summary getSummary() {
            if (summary == null) {
                final tvdb.TvdbApi api = tvdb.TvdbApi.getApi();
                if (api.connect()) {
                    summary = api.getEpisodesSummary(series.getId());
                }
                if (summary == null)
                    summary = emptySummary;
            }
            return summary;
        }

    }


    /**
     * The same flow as TvdbSeriesCandidate, using the v4 beans and TvdbApi, with the series looked
     * up by its tvdb id.
     */
    public static final class TvdbV4SeriesCandidate extends TvCandidate {
        private static final Summary emptySummary = new Summary();

        private org.zalmeren.bean.Series series;
        private Summary summary = null;

        public TvdbV4SeriesCandidate(org.zalmeren.bean.Series series) {
            this.series = series;
        }

        @Override
        protected void applySeasonFilter(List<AdjustmentItem> adjustments) {
            final int[] ss = getSummary().getAiredSeasons();
            Set<Integer> seasons = new HashSet<>();
            if (ss != null && ss.length > 0) {
                for (int season : ss) {
                    seasons.add(season);
                }
            }
            for (AdjustmentItem item : adjustments) {
                if (!seasons.contains(item.getSeasonNumber())) {
                    item.setOperate(0);
                }
            }
        }

        @Override
        protected void bindAdjuster(Context context, List<AdjustmentItem> adjustments) {
            MatchSaver.SeasonEpisodeSaver as = new MatchSaver.TvdbV4SeriesSaver(context, series, getSummary());
            for (AdjustmentItem item : adjustments) {
                as.addEpisode(item.getSeasonNumber(), item.getEpisodeNumber());
            }
            adjuster = as;
        }

        @Override
        String getOriginalTitle3() {
            return null;
        }

        @Override
        String getTitle3() {
            return series.getName();
        }

        @Override
        public String getIcon() {
            // The poster value is returned unchanged, including null.
            return series.getPoster();
        }

        @Override
        public String getName() {
            return series.getName();
        }

        @Override
        public String getReleaseDate() {
            return series.getFirstAired();
        }

        Summary getSummary() {
            if (summary == null) {
                final TvdbApi api = TvdbApi.getApi();
                if (api.connect()) {
                    summary = api.getEpisodesSummary(series.getTvdb_id());
                }
                if (summary == null)
                    summary = emptySummary;
            }
            return summary;
        }

    }

    /**
     * A show found on TVMaze; season numbers come from a separate lookup by show id.
     */
    public static final class TvMazeShowCandidate extends TvCandidate {
        private Series.ShowBean show;
        /**
         * Caches the season numbers once they are fetched.
         */
        private List seasonNumbers = null;

        public TvMazeShowCandidate(Series.ShowBean series) {
            this.show = series;
        }

        @Override
        protected void applySeasonFilter(List<AdjustmentItem> adjustments) {
            // Keeps items whose season is among the show's season numbers; an empty list clears
            // every item.
            final List<Integer> ss = getSeasonNumbers();
            Set<Integer> seasons = new HashSet<>();
            if (ss != null && ss.size() > 0) {
                for (Integer season : ss) {
                    seasons.add(season);
                }
            }
            for (AdjustmentItem item : adjustments) {
                if (!seasons.contains(item.getSeasonNumber())) {
                    item.setOperate(0);
                }
            }
        }

        @Override
        protected void bindAdjuster(Context context, List<AdjustmentItem> adjustments) {
            // The saver gets the cached season numbers and every item's pair, whatever its operate
            // flag.
            MatchSaver.SeasonEpisodeSaver as = new MatchSaver.TvMazeEpisodeSaver(context, show, getSeasonNumbers());
            for (AdjustmentItem item : adjustments) {
                as.addEpisode(item.getSeasonNumber(), item.getEpisodeNumber());
            }
            adjuster = as;
        }

        @Override
        String getOriginalTitle3() {
            return null;
        }

        @Override
        String getTitle3() {
            return show.getName();
        }

        @Override
        public String getIcon() {
            Series.ShowBean.ImageBean image = show.getImage();
            return image != null ? image.getOriginal() : null;
        }

        @Override
        public String getName() {
            return show.getName();
        }

        @Override
        public String getReleaseDate() {
            return show.getPremiered();
        }

        /**
         * Fetched once from TVMaze by show id. An empty reply caches an empty list, which is not
         * null, so it is not refetched.
         */
        List<Integer> getSeasonNumbers() {
            if (seasonNumbers == null) {
                List<Season> list = TvMazeApi.getApi().searchSeriesById(show.getId());
                List<Integer> numbers = new ArrayList<>();
                for (Season season : list) {
                    numbers.add(season.getNumber());
                }
                seasonNumbers = numbers;
            }
            return seasonNumbers;
        }

    }

    /**
     * TV candidates share adjust and the title exclusion; subclasses supply titles, the season
     * filter and the saver.
     */
    static abstract class TvCandidate extends MatchCandidate {

        @Override
        public void adjust(
                Context context, Aggregation g, int selectType
        ) {
            // The first call builds items from the aggregation. Later calls reuse the list and set
            // operate back to 1 on items with a positive episode, undoing earlier filters before
            // they run again.
            if (adjustments == null)
                adjustments = ScrapTool.adjustForTvShow(g);
            else {
                // Re-enable every item that has an episode number.
                for (AdjustmentItem item : adjustments) {
                    if (item.getEpisodeNumber() > 0)
                        item.setOperate(1);
                }
            }
            // Mode 3 discards the list above for one rebuilt by number. Since 3 is not below 2,
            // neither title nor season filtering follows.
            if (selectType == 3)
                adjustments = ScrapTool.adjustForTvShowNumber(g);
            // Modes 0 and 1 drop items by title, and only mode 0 also applies the source's season
            // filter. Modes 2 and 3 keep whatever the list holds.
            if (selectType < 2) excludeByTitle(adjustments, getTitle3(), getOriginalTitle3());
            if (selectType == 0) applySeasonFilter(adjustments);
            bindAdjuster(context, adjustments);
        }

        abstract String getOriginalTitle3();

        abstract String getTitle3();

        protected abstract void applySeasonFilter(List<AdjustmentItem> adjustments);

        protected abstract void bindAdjuster(Context context, List<AdjustmentItem> adjustments);

        /**
         * An item is cleared only when neither title equals any of its guess's likely names,
         * ignoring case. Example: title "Dark" with likely names "dark" and "Dark 2017" keeps the
         * item. title3 must not be null, because toLowerCase is called on it.
         */
        final void excludeByTitle(List<AdjustmentItem> gs, String title3, String originTitle3) {
            title3 = title3.toLowerCase();
            if (originTitle3 != null) originTitle3 = originTitle3.toLowerCase();// Could be null.
            for (AdjustmentItem item : gs) {
                MovieGuess mg = item.getGuess();
                List<LikelyName> titles = mg.getLikelyNames();
                if (isNameUnmatched(titles, title3) && isNameUnmatched(titles, originTitle3))
                    item.setOperate(0);
            }
        }

        /**
         * A null title counts as unmatched, so a missing original title leaves the decision to the
         * main title alone. An empty name list is also unmatched.
         */
        boolean isNameUnmatched(List<LikelyName> titles, String title) {
            if (title == null) return true;
            for (LikelyName n : titles) {// titles could be empty
                if (title.equalsIgnoreCase(n.getName()))
                    return false;
            }
            return true;
        }

        public final boolean isMovie() {
            return false;
        }

    }

    /**
     * A Douban result whose movie or TV type is not yet known; it resolves the type in checkType
     * and then forwards to the resolved candidate.
     */
    public static final class UnknownMatchCandidate extends MatchCandidate {
        private SimpleMovie movie;
        /**
         * Null until checkType runs; until then adjust does nothing and the adjustment getters
         * return the base fields, which stay null.
         */
        private MatchCandidate delegate = null;

        UnknownMatchCandidate(SimpleMovie movie) {
            this.movie = movie;
        }

        @Override
        public void adjust(Context context, Aggregation g, int selectType) {
            if (delegate != null)
                delegate.adjust(context, g, selectType);
        }

        @Override
        public MatchCandidate checkType() {
            // Each call fetches the detail again and replaces the delegate. A positive episode
            // count marks the result as TV, otherwise as a movie, and the subtype is written back
            // so isMovie follows.
            Movie movie = DoubanConfig.getApi().getMovie(this.movie.getId());
            if (movie != null) {
                if (movie.getEpisodesCount() > 0) {
                    this.movie.setSubtype("tv");
                    this.delegate = new DoubanTvCandidate(this.movie, movie);
                } else {
                    this.movie.setSubtype("movie");
                    this.delegate = new DoubanMovieCandidate(this.movie, movie);
                }
            } else if ("tv".equals(this.movie.getSubtype()))
                this.delegate = new DoubanTvCandidate(this.movie);
            else
                this.delegate = new DoubanMovieCandidate(this.movie);
            return this.delegate;
        }

        @Override
        public MatchSaver getAdjuster() {
            return (delegate != null) ? delegate.getAdjuster() : super.getAdjuster();
        }

        @Override
        public List<AdjustmentItem> getAdjustments() {
            return (delegate != null) ? delegate.getAdjustments() : super.getAdjustments();
        }

        @Override
        public String getIcon() {
            if (delegate != null)
                return delegate.getIcon();
            // Before checkType, this falls back to the first image of the search result.
            return (!Toolc.isEmpty(movie.getImages())) ? movie.getImages()[0] : null;
        }

        @Override
        public String getName() {
            return movie.getTitle();
        }

        @Override
        public String getReleaseDate() {
            return movie.getYear();
        }

        @Override
        public boolean isMovie() {
            // True only for the subtype "movie", so an unset subtype reads as not a movie until
            // checkType sets it.
            return "movie".equals(movie.getSubtype());
        }

        @Override
        public boolean isUnknownType() {
            return true;
        }

    }

}
