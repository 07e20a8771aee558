/*
 * Wraps one candidate hit from a metadata search as a movie or TV show result, and matches a local
 * video group against it as a list of VideoAdjustment entries. A caller runs adjust with a rule
 * number. The movie or TV base class builds or reuses the list through ScrapTool, and the TV class
 * then sets entries to operate 0 when titles or season and episode numbers do not fit. Each
 * concrete class's onAdjust then stores a PosterAdjust built from its source data, and callers
 * read the list and the adjuster afterwards through the getters. DouBanResult has no fixed type
 * and needs checkType first, which picks a movie or TV result to forward to, while several classes
 * fetch detail data on first use and cache it in a field.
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

import org.talderex.Douban;
import org.talderex.movie.Movie;
import org.talderex.movie.SimpleMovie;
import org.talderex.tool.DoubanUtils;
import org.garrotec.tool.Toolc;
import org.selmeza.TMDbConfiguration;
import org.selmeza.kernel.tv.TMDbTvShow;
import org.selmeza.kernel.tv.TvShow;
import app.tvshow.source.TvShowDetail;
import org.solvavik.TvdbApi;
import org.zalmeren.TvdbV4Api;
import org.zalmeren.bean.Summary;
import org.dorreria.TvmazeApi;
import org.dorreria.bean.Season;
import org.dorreria.bean.Series;

/**
 * Subclasses supply the display data (name, release date, icon) and the movie-or-TV test;
 * isUnknownType and checkType default to a result whose type is already known.
 */
public abstract class PosterSearchResult {

    public abstract String getName();

    public abstract String getReleaseDate();

    public abstract boolean isMovie();

    /**
     * Only DouBanResult returns true; every other result knows its type when it is built.
     */
    public boolean isUnknownType() {
        return false;
    }

    public abstract String getIcon();

    public abstract void adjust(Context context, Aggregation video, int rule);

    /**
     * Filled by adjust: a fresh list from ScrapTool, or for TV results called again, the list from
     * the previous call reused; null before the first adjust.
     */
    List<VideoAdjustment> adjustments = null;

    /**
     * Set by onAdjust in each concrete subclass at the end of adjust; null until then.
     */
    PosterAdjust adjuster = null;

    public List<VideoAdjustment> getAdjustments() {
        return adjustments;
    }

    public PosterAdjust getAdjuster() {
        return adjuster;
    }

    /**
     * Returns null for results whose type is fixed; DouBanResult overrides it to resolve the type
     * and return the result it will forward to.
     */
    public PosterSearchResult checkType() {
        return null;
    }

    static abstract class MovieSearchResult extends PosterSearchResult {

        @Override
        public final boolean isMovie() {
            return true;
        }

        /**
         * Rule 0 matches the video against this result's title and original title; any other rule
         * value uses the title-free movie adjustment. onAdjust runs last, so subclasses see the
         * finished list.
         */
        @Override
        public final void adjust(Context context, Aggregation video, int rule) {
            if (rule == 0) {
                adjustments = ScrapTool.adjust(video, getTitle(), getOriginalTitle());
            } else {
                adjustments = ScrapTool.adjustForMovie(video);
            }
            onAdjust(context, adjustments);
        }

        protected abstract void onAdjust(Context context, List<VideoAdjustment> adjustments);

        abstract String getTitle();

        abstract String getOriginalTitle();
    }

    static abstract class TvSearchResult extends PosterSearchResult {

        @Override
        public final boolean isMovie() {
            return false;
        }

        /**
         * The rule number gates each step: rule 0 runs both the title and the number checks, rule
         * 1 only the title check, rule 2 neither, and rule 3 rebuilds the list from episode
         * numbers and skips both checks.
         */
        @Override
        public void adjust(Context context, Aggregation video, int rule) {
            // On the first call the list is built from the video; on later calls the earlier list
            // is kept and every entry with a positive episode number is set back to operate 1
            // before the checks below run again.
            if (adjustments == null) {
                adjustments = ScrapTool.adjustForTvShow(video);
            } else {
                for (VideoAdjustment adjustment : adjustments) {
                    if (adjustment.getEpisodeNumber() > 0) {
                        adjustment.setOperate(1);
                    }
                }
            }
            // Rule 3 replaces the whole list with one built from episode numbers, dropping the
            // entries reset above.
            if (rule == 3) {
                adjustments = ScrapTool.adjustForTvShowNumber(video);
            }
            // Both checks only ever set entries to operate 0, so an entry keeps its value only if
            // it passes every check that runs.
            if (rule < 2) {
                checkTitle(adjustments, getTitle(), getOriginalTitle());
            }
            if (rule == 0) {
                checkNumber(adjustments);
            }
            onAdjust(context, adjustments);
        }

        /**
         * Precondition: title must be non-null and each adjustment must have a guess, since both
         * are dereferenced. An entry is set to operate 0 only when neither title matches any of
         * its likely names, and a null original title counts as no match. Example: title "Dark",
         * original null and likely names "dark" and "Dunkel" match on the first name, so the entry
         * keeps its operate value.
         */
        final void checkTitle(List<VideoAdjustment> adjustments, String title, String originalTitle) {
            String s = title.toLowerCase();
            if (originalTitle != null) {
                originalTitle = originalTitle.toLowerCase();
            }
            for (VideoAdjustment adjustment : adjustments) {
                List<LikelyName> likelyNames = adjustment.getGuess().getLikelyNames();
                if (notEquals(likelyNames, s) && notEquals(likelyNames, originalTitle)) {
                    adjustment.setOperate(0);
                }
            }
        }

        /**
         * Returns false as soon as one likely name equals name ignoring case; returns true for a
         * null name or when none match, including an empty list.
         */
        boolean notEquals(List<LikelyName> likelyNames, String name) {
            if (name == null) {
                return true;
            }
            for (LikelyName likelyName : likelyNames) {
                if (name.equalsIgnoreCase(likelyName.getName())) {
                    return false;
                }
            }
            return true;
        }

        protected abstract void checkNumber(List<VideoAdjustment> adjustments);

        protected abstract void onAdjust(Context context, List<VideoAdjustment> adjustments);

        abstract String getTitle();

        abstract String getOriginalTitle();
    }

    /**
     * Movie result built with or without the full detail record; detail stays null when only the
     * summary was given and is passed on as is to the adjuster.
     */
    public static final class DouBanMovieResult extends MovieSearchResult {

        private SimpleMovie movie;

        private Movie detail;

        DouBanMovieResult(SimpleMovie movie) {
            this.movie = movie;
        }

        DouBanMovieResult(SimpleMovie movie, Movie detail) {
            this.movie = movie;
            this.detail = detail;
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
        public String getIcon() {
            // Uses the first image of the summary as the icon, or null when Toolc reports the
            // array empty.
            if (!Toolc.isEmpty(movie.getImages())) {
                return movie.getImages()[0];
            }
            return null;
        }

        @Override
        String getTitle() {
            return movie.getTitle();
        }

        @Override
        String getOriginalTitle() {
            return movie.getOriginalTitle();
        }

        @Override
        protected void onAdjust(Context context, List<VideoAdjustment> adjustments) {
            this.adjuster = new PosterAdjust.DouBanMovieAdjuster(movie, detail);
        }

    }

    public static final class TMDbMovieResult extends MovieSearchResult {

        private org.selmeza.kernel.movie.Movie movie;

        TMDbMovieResult(org.selmeza.kernel.movie.Movie movie) {
            this.movie = movie;
        }

        @Override
        public String getName() {
            return movie.getTitle();
        }

        @Override
        public String getReleaseDate() {
            return movie.getReleaseDate();
        }

        @Override
        public String getIcon() {
            String uri = movie.getPosterPath();
            // Skips a path that is empty or holds the literal text "null". The URL is base URL +
            // first poster size + path, e.g. base "b/", size "s1" and path "/p.jpg" give
            // "b/s1/p.jpg"; any exception while reading the configuration, such as an empty sizes
            // array, yields null.
            if (!TextUtils.isEmpty(uri) && !uri.equals("null")) {
                try {
                    TMDbConfiguration conf = TheaterConfig.getInstance().getTmdbConfig();
                    return conf.getBaseUrl() + conf.getPosterSizes()[0] + uri;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        @Override
        String getTitle() {
            return movie.getTitle();
        }

        @Override
        String getOriginalTitle() {
            return movie.getOriginalTitle();
        }

        @Override
        protected void onAdjust(Context context, List<VideoAdjustment> adjustments) {
            this.adjuster = new PosterAdjust.TMDbMovieAdjuster(movie);
        }

    }

    /**
     * TV result whose detail record is loaded on first use if it was not passed to the
     * constructor.
     */
    public static final class DouBanTvResult extends TvSearchResult {

        private SimpleMovie movie;

        private Movie detail = null;

        /**
         * Set after the first load attempt so getDetail calls the API at most once.
         */
        private boolean loaded = false;

        public DouBanTvResult(SimpleMovie movie) {
            this.movie = movie;
        }

        DouBanTvResult(SimpleMovie movie, Movie detail) {
            this.movie = movie;
            this.detail = detail;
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
        public String getIcon() {
            if (!Toolc.isEmpty(movie.getImages())) {
                return movie.getImages()[0];
            }
            return null;
        }

        /**
         * Fetches the detail by id once. On a null reply it builds a fallback record from the
         * summary and fills its show name, season name and season number from the parsed summary
         * title. Either branch assigns a record, so the result is never null.
         */
        public Movie getDetail() {
            if (detail == null && !loaded) {
                detail = Douban.getApi().getMovie(movie.getId());
                if (detail == null) {
                    detail = new Movie(movie);

                    // The parser's array holds show name, season name and season number in that
                    // order; the third slot is unboxed, so it must hold a non-null Integer.
                    Object[] objects = DoubanUtils.parseSeasonTitle(movie.getTitle());
                    String tvName = (String) objects[0];
                    String seasonName = (String) objects[1];
                    int seasonNumber = (Integer) objects[2];

                    detail.setTitle(tvName);
                    detail.setSeasonName(seasonName);
                    detail.setCurrentSeason(seasonNumber);
                }
                loaded = true;
            }
            return detail;
        }

        @Override
        String getTitle() {
            // Returns the title part that TitleNumber parses from the detail title, and that part
            // is what checkTitle compares against guessed names.
            String title = getDetail().getTitle();
            TitleNumber titleNumber = TitleNumber.parse(title);
            return titleNumber.getTitle();
        }

        @Override
        String getOriginalTitle() {
            String title = getDetail().getOriginalTitle();
            TitleNumber titleNumber = TitleNumber.parse(title);
            return titleNumber.getTitle();
        }

        /**
         * Keeps an entry only if its episode is above 0, its season is at least 1 and that season
         * equals the number TitleNumber parses from the detail title. Example: a title parsing to
         * number 2 keeps season 2 episode 5 but sets season 1 episode 5, or season 2 episode 0, to
         * operate 0.
         */
        @Override
        protected void checkNumber(List<VideoAdjustment> adjustments) {
            Movie detail = getDetail();
            TitleNumber titleNumber = TitleNumber.parse(detail.getTitle());
            for (VideoAdjustment adjustment : adjustments) {
                if (adjustment.getEpisodeNumber() <= 0 || adjustment.getSeasonNumber() < 1 ||
                        adjustment.getSeasonNumber() != titleNumber.getNumber()) {
                    adjustment.setOperate(0);
                }
            }
        }

        @Override
        protected void onAdjust(Context context, List<VideoAdjustment> adjustments) {
            this.adjuster = new PosterAdjust.DouBanTvShowAdjuster(context, getDetail());
        }

    }

    /**
     * TV result that starts from a show record found by search and loads the full detail on first
     * use.
     */
    public static final class TMDbTvShowResult extends TvSearchResult {

        private TvShow tvShow;

        private TvShowDetail detail = null;

        public TMDbTvShowResult(TvShow tvShow) {
            this.tvShow = tvShow;
        }

        @Override
        public String getName() {
            return tvShow.getName();
        }

        @Override
        public String getReleaseDate() {
            return tvShow.getFirstAirDate();
        }

        @Override
        public String getIcon() {
            String uri = tvShow.getPosterPath();
            if (!TextUtils.isEmpty(uri) && !uri.equals("null")) {
                try {
                    TMDbConfiguration conf = TheaterConfig.getInstance().getTmdbConfig();
                    // Unlike the movie icon, this one joins the first backdrop size with the
                    // poster path; failures give null as in the movie case.
                    return conf.getBaseUrl() + conf.getBackdropSizes()[0] + uri;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        /**
         * Loads the detail by the show's id once; on a null reply it builds a detail from the
         * search record, so detail is non-null after the first call and the fetch is not repeated.
         */
        public TvShowDetail getDetail() {
            if (detail == null) {
                detail = TMDbTvShow.getDetail(tvShow.getTmdbId());
                if (detail == null) {
                    detail = new TvShowDetail(tvShow);
                }
            }
            return detail;
        }

        @Override
        String getTitle() {
            return tvShow.getName();
        }

        @Override
        String getOriginalTitle() {
            return tvShow.getOriginalName();
        }

        /**
         * The seasons are taken as sorted, so the first and last give the allowed range. A
         * season's entry is looked up by its number, so the list may have gaps. For example, with
         * seasons 1, 2 and 4, season 4 reads the entry numbered 4.
         */
        @Override
        protected void checkNumber(List<VideoAdjustment> adjustments) {
            TvShowDetail detail = getDetail();
            // Both bounds stay 0 when there are no seasons, and the loop below then rejects every
            // entry.
            int startSeason = 0;
            int endSeason = 0;
            app.tv.SeasonBase[] seasons = detail.getSeasons();
            if (!Toolc.isEmpty(seasons)) {
                startSeason = seasons[0].getSeasonNumber();
                endSeason = seasons[seasons.length - 1].getSeasonNumber();
            }
            for (VideoAdjustment adjustment : adjustments) {
                int seasonNumber = adjustment.getSeasonNumber();
                // An out-of-range season, or no season data at all, marks the entry and skips the
                // episode lookup.
                if (Toolc.isEmpty(seasons) || seasonNumber < startSeason || seasonNumber > endSeason) {
                    adjustment.setOperate(0);
                    continue;
                }
                int episodeNumber = adjustment.getEpisodeNumber();
                app.tv.SeasonBase season = null;
                for (app.tv.SeasonBase s : seasons) {
                    if (s.getSeasonNumber() == seasonNumber) {
                        season = s;
                        break;
                    }
                }
                // A season number inside the range but missing from the list, such as 3 among
                // seasons 1, 2 and 4, finds no entry and is rejected; otherwise the episode must
                // lie between 1 and the season's episode count.
                if (season == null || episodeNumber <= 0 || episodeNumber > season.getEpisodeCount()) {
                    adjustment.setOperate(0);
                }
            }
        }

        @Override
        protected void onAdjust(Context context, List<VideoAdjustment> adjustments) {
            this.adjuster = new PosterAdjust.TMDbTvShowAdjuster(context, getDetail());
        }
    }

    /**
     * TV result backed by TvdbApi, whose number check looks only at which seasons have aired.
     */
    public static final class TVDbResult extends TvSearchResult {

        /**
         * One shared empty summary records a failed fetch, so getSummary does not retry after a
         * failed connect or a null reply.
         */
        private static final org.solvavik.bean.Summary NULL_SUMMARY = new org.solvavik.bean.Summary();

        private org.solvavik.bean.Series series;

        private org.solvavik.bean.Summary summary = null;

        public TVDbResult(org.solvavik.bean.Series series) {
            this.series = series;
        }

        @Override
        public String getName() {
            return series.getSeriesName();
        }

        @Override
        public String getReleaseDate() {
            return series.getFirstAired();
        }

        @Override
        public String getIcon() {
            if (series.getPoster() != null) {
                // Prefixes the poster value with the site host; a null poster gives no icon.
                return "https://thetvdb.com" + series.getPoster();
            }
            return null;
        }

        /**
         * Connects and fetches the episode summary once; on a failed connect or null reply the
         * shared empty summary is cached instead, so later calls return it without another
         * request.
         */
        org.solvavik.bean.Summary getSummary() {
            if (summary == null) {
                TvdbApi api = TvdbApi.getApi();
                if (api.connect()) {
                    summary = api.getEpisodesSummary(series.getId());
                }
                if (summary == null) {
                    summary = NULL_SUMMARY;
                }
            }
            return summary;
        }

        @Override
        String getTitle() {
            return series.getSeriesName();
        }

        @Override
        String getOriginalTitle() {
            return null;
        }

        /**
         * Checks only the season: an entry whose season is not in the aired list is set to operate
         * 0, whatever its episode. With no aired seasons the set is empty and every entry is
         * rejected. Example: aired 1, 2 and 3 keeps season 2 and rejects season 5 and the unset
         * value -1.
         */
        @Override
        protected void checkNumber(List<VideoAdjustment> adjustments) {
            org.solvavik.bean.Summary detail = getSummary();
            int[] seasons = detail.getAiredSeasons();
            HashSet<Integer> hash = new HashSet<Integer>();
            if (seasons != null && seasons.length > 0) {
                for (int i : seasons) {
                    hash.add(i);
                }
            }
            for (VideoAdjustment adjustment : adjustments) {
                if (!hash.contains(adjustment.getSeasonNumber())) { //无此季
                    adjustment.setOperate(0);
                }
            }
        }

        /**
         * Every entry's season and episode, including entries set to operate 0 and unset -1
         * values, is handed to the adjuster in list order.
         */
        @Override
        protected void onAdjust(Context context, List<VideoAdjustment> adjustments) {
            PosterAdjust.TVDbAdjuster tvAdjuster = new PosterAdjust.TVDbAdjuster(context, series, getSummary());
            for (VideoAdjustment adjustment : adjustments) {
                tvAdjuster.addEpisode(adjustment.getSeasonNumber(), adjustment.getEpisodeNumber());
            }
            this.adjuster = tvAdjuster;
        }
    }


    /**
     * Same flow as TVDbResult but against TvdbV4Api, keyed by the series' tvdb id.
     */
    public static final class TVDbV4Result extends TvSearchResult {

        private static final Summary NULL_SUMMARY = new Summary();

        private org.zalmeren.bean.Series series;

        private Summary summary = null;

        public TVDbV4Result(org.zalmeren.bean.Series series) {
            this.series = series;
        }

        @Override
        public String getName() {
            return series.getName();
        }

        @Override
        public String getReleaseDate() {
            return series.getFirstAired();
        }

        /**
         * Returns the poster value as is, with no host prefix.
         */
        @Override
        public String getIcon() {
            return series.getPoster();
        }

        /**
         * Same single fetch and shared empty fallback as TVDbResult.getSummary.
         */
        Summary getSummary() {
            if (summary == null) {
                TvdbV4Api api = TvdbV4Api.getApi();
                if (api.connect()) {
                    summary = api.getEpisodesSummary(series.getTvdb_id());
                }
                if (summary == null) {
                    summary = NULL_SUMMARY;
                }
            }
            return summary;
        }

        @Override
        String getTitle() {
            return series.getName();
        }

        @Override
        String getOriginalTitle() {
            return null;
        }

        /**
         * Season-only check as in TVDbResult: seasons absent from the aired list are set to
         * operate 0, and an empty list rejects every entry.
         */
        @Override
        protected void checkNumber(List<VideoAdjustment> adjustments) {
            Summary detail = getSummary();
            int[] seasons = detail.getAiredSeasons();
            HashSet<Integer> hash = new HashSet<Integer>();
            if (seasons != null && seasons.length > 0) {
                for (int i : seasons) {
                    hash.add(i);
                }
            }
            for (VideoAdjustment adjustment : adjustments) {
                if (!hash.contains(adjustment.getSeasonNumber())) { //无此季
                    adjustment.setOperate(0);
                }
            }
        }

        @Override
        protected void onAdjust(Context context, List<VideoAdjustment> adjustments) {
            PosterAdjust.TVDbV4Adjuster tvAdjuster = new PosterAdjust.TVDbV4Adjuster(context, series, getSummary());
            for (VideoAdjustment adjustment : adjustments) {
                tvAdjuster.addEpisode(adjustment.getSeasonNumber(), adjustment.getEpisodeNumber());
            }
            this.adjuster = tvAdjuster;
        }
    }

    /**
     * TV result whose summary is only the list of season numbers from TvmazeApi.
     */
    public static final class TVMazeResult extends TvSearchResult {

        /**
         * Raw list cached by getSummary; once set, even to an empty list, it is not fetched again.
         */
        private List summary = null;

        private Series.ShowBean series;

        public TVMazeResult(Series.ShowBean series) {
            this.series = series;
        }

        @Override
        public String getName() {
            return series.getName();
        }

        @Override
        public String getReleaseDate() {
            return series.getPremiered();
        }

        @Override
        public String getIcon() {
            if (series.getImage() != null) {
                return series.getImage().getOriginal();
            }
            return null;
        }

        /**
         * Fetches the seasons by series id on the first call and keeps only their numbers, in the
         * order the API returned them.
         */
        List<Integer> getSummary() {
            if (summary == null) {
                TvmazeApi api = TvmazeApi.getApi();
                List<Season> seasons = api.searchSeriesById(series.getId());
                List<Integer> seasonsNumber = new ArrayList<>();
                for (Season season : seasons) {
                    seasonsNumber.add(season.getNumber());
                }
                summary = seasonsNumber;
            }
            return summary;
        }

        @Override
        String getTitle() {
            return series.getName();
        }

        @Override
        String getOriginalTitle() {
            return null;
        }

        /**
         * Same season-only membership check as the other season-list results; an empty season list
         * rejects every entry.
         */
        @Override
        protected void checkNumber(List<VideoAdjustment> adjustments) {
            List<Integer> detail = getSummary();
            HashSet<Integer> hash = new HashSet<Integer>();
            if (detail != null && detail.size() > 0) {
                for (Integer i : detail) {
                    hash.add(i);
                }
            }
            for (VideoAdjustment adjustment : adjustments) {
                if (!hash.contains(adjustment.getSeasonNumber())) { //无此季
                    adjustment.setOperate(0);
                }
            }
        }

        @Override
        protected void onAdjust(Context context, List<VideoAdjustment> adjustments) {
            // The adjuster receives the cached season numbers, then every entry's season and
            // episode.
            PosterAdjust.TVMazeAdjuster tvAdjuster = new PosterAdjust.TVMazeAdjuster(context, series, getSummary());
            for (VideoAdjustment adjustment : adjustments) {
                tvAdjuster.addEpisode(adjustment.getSeasonNumber(), adjustment.getEpisodeNumber());
            }
            this.adjuster = tvAdjuster;
        }
    }

    /**
     * Result whose movie or TV type stays open until checkType resolves it; afterwards adjust and
     * the getters forward to the chosen proxy.
     */
    public static final class DouBanResult extends PosterSearchResult {

        private SimpleMovie movie;

        private PosterSearchResult proxy = null;

        DouBanResult(SimpleMovie movie) {
            this.movie = movie;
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
        public boolean isUnknownType() {
            return true;
        }

        /**
         * Depends on the subtype string, which checkType overwrites, so the answer can change
         * after the type is resolved.
         */
        @Override
        public boolean isMovie() {
            return "movie".equals(movie.getSubtype());
        }

        /**
         * Does nothing before checkType has set a proxy, leaving adjustments and adjuster null.
         */
        @Override
        public void adjust(Context context, Aggregation video, int rule) {
            if (proxy != null) {
                proxy.adjust(context, video, rule);
            }
        }

        @Override
        public PosterAdjust getAdjuster() {
            if (proxy != null) {
                return proxy.getAdjuster();
            }
            return super.getAdjuster();
        }

        @Override
        public List<VideoAdjustment> getAdjustments() {
            if (proxy != null) {
                return proxy.getAdjustments();
            }
            return super.getAdjustments();
        }

        /**
         * Fetches the detail on each call and replaces any earlier proxy. A positive episode count
         * makes a TV result and anything else a movie, both carrying the fetched detail and
         * rewriting the subtype; e.g. 12 episodes sets subtype "tv". On a null fetch the result
         * becomes a movie without detail and the subtype is left as it was.
         */
        @Override
        public PosterSearchResult checkType() {
            Movie detail = Douban.getApi().getMovie(movie.getId());
            if (detail != null) {
                if (detail.getEpisodesCount() > 0) { //剧集
                    movie.setSubtype("tv");
                    proxy = new DouBanTvResult(movie, detail);
                } else {
                    movie.setSubtype("movie");
                    proxy = new DouBanMovieResult(movie, detail);
                }
            } else {
                proxy = new DouBanMovieResult(movie);
            }
            return proxy;
        }

        /**
         * Prefers the proxy's icon, falling back to the first summary image.
         */
        @Override
        public String getIcon() {
            if (proxy != null) {
                return proxy.getIcon();
            }
            if (!Toolc.isEmpty(movie.getImages())) {
                return movie.getImages()[0];
            }
            return null;
        }
    }
}
