/*
 * Resolves a search text, year and season into a MatchQuery. Stored match history is checked
 * first, then external searches run in an order set by searchMode for movies or by strategy for
 * series. Each search hands its pick to MatchByIdLoader or, through fetchTmdbMatch, to
 * MatchHistoryLoader. Candidates are mostly ranked by additive weights: 100 for any title hit, +20
 * for the title field or +10 for the original title, +20 for exact equality, +1 when the full
 * query matched, and +50 for an identical year. A total under 100 means no match. Two static
 * TimedLruCache instances keep TMDb release dates and alternative titles across loaders.
 */
package app.scrap.loader;

import android.text.TextUtils;
import android.util.Log;

import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.scrape.guess.GuessClient;
import com.selnolia.poster.scrap.scrape.guess.IMDbGuess;
import com.selnolia.poster.scrap.scrape.guess.LikelyName;
import com.selnolia.poster.scrap.scrape.match.MatchQuery;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.TitleNumber;
import com.selnolia.poster.scrap.tool.Train;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.douban.DoubanConfig;
import app.metrics.MatchMetrics;
import app.scrap.guess.MovieGuess;
import app.tv.SeasonBase;
import app.tv.TmdbSeasons;
import app.tvmaze.TvMazeApi;
import org.selmeza.kernel.tv.TvShow;
import app.tvshow.source.TvShowApi;
import org.selmeza.kernel.movie.Movie;
import api.movie.MovieApi;
import api.movie.RegionReleases;
import api.movie.ReleaseDate;
import api.net.HttpRequest;
import tmdb.TmdbSearch;

import org.talderex.movie.MovieResults;
import org.talderex.movie.SimpleMovie;
import org.garrotec.tool.Toolc;
import org.selmeza.kernel.AlternativeTitles;
import org.selmeza.other.RegionName;
import org.selmeza.other.Results;
import org.solvavik.bean.Series;

public class SearchLoader implements Loader<MatchQuery> {

    /**
     * Shared by every SearchLoader and keyed "m:<tmdbId>". It holds regional release dates for up
     * to 128 movies for 24 hours (24 × 60 × 60 × 1000 = 86,400,000 ms). Only
     * hasReleaseDateStartingWith reads and fills it. findBestMovieLegacy and the non-speed
     * fallback pass call MovieApi.getReleaseDates directly and do not go through it.
     */
    private static final TimedLruCache<String, RegionReleases[]> releaseDatesCache =
        new TimedLruCache<>(128, 24L * 60L * 60L * 1000L);

    /**
     * Shared alternative-title cache keyed "type:tmdbId:language", holding up to 256 entries for
     * 12 hours (43,200,000 ms). Only getAlternativeTitlesCached fills it, so only the speed-mode
     * movie and TV ranking benefit. The legacy paths call the title APIs without caching.
     */
    private static final TimedLruCache<String, AlternativeTitles> altTitlesCache =
        new TimedLruCache<>(256, 12L * 60L * 60L * 1000L);

    /**
     * Raw search text. Most search paths split it with TitleNumber into a title and a sequel or
     * season number, and it is also part of the cache key.
     */
    private String query;

    /**
     * Supplies an optional TMDb id, which bypasses text search in favour of a direct lookup when
     * non-empty, plus the likely names used by hasLikelyNameMatch. load, searchTmdb and
     * fetchTmdbMatch dereference it, so it must not be null.
     */
    private MovieGuess ids;

    /**
     * Series season. A value of 1 or less makes findBestTv filter by the first-air year. Larger
     * values make it fetch that season's air date per result instead.
     */
    private int season;

    /**
     * Expected year as text, or null for no year filter. Most filters compare by prefix, so "2010"
     * accepts a date "2010-07-16".
     */
    private String year;

    private String key;

    /**
     * True only when the constructor received type -1; every other type value is handled as a
     * series.
     */
    private boolean isMovie;

    private String language;

    /**
     * When set, TV alias and fallback scoring accept only full equality, and searchTmdb does not
     * retry a failed series search as a movie. findTmdbMovie and searchTmdbTv declare a local
     * exactMatch that shadows this field, so code that must read the field writes this.exactMatch.
     */
    private boolean exactMatch;

    private boolean skipHistory;

    /**
     * Chooses the movie search order in load (0, 1 or 2). Any other value runs no search and leads
     * straight to the final history fallback.
     */
    private int searchMode;

    /**
     * Chooses the series search order in load (10 through 14). Any other value runs no search and
     * leads straight to the final history fallback.
     */
    private int strategy;

    /**
     * searchByTitleOnly, searchTvmazeFirst, searchTvdbFirst and searchDefault check this flag.
     * When it is set they skip their remote searches and return null or the result of
     * searchImdbGuess.
     */
    private boolean localOnly;

    /**
     * Stores the search parameters and builds the key returned by getKey: movies use
     * "A-query-year" and series use "B-query-year-season". For example, query "Dark", year "2017"
     * and season 2 give "B-Dark-2017-2". String.format writes a null year as "null", so a missing
     * year still yields a stable key. The type argument only serves to set isMovie.
     */
    public SearchLoader(boolean exactMatch, MovieGuess ids, String query, int season, int type, String year, String language, boolean skipHistory,
                        int searchMode, int strategy, boolean localOnly) {
        this.exactMatch = exactMatch;
        this.ids = ids;
        this.query = query;
        this.season = season;
        this.isMovie = type == -1;
        this.year = year;
        this.language = language;
        this.skipHistory = skipHistory;
        this.searchMode = searchMode;
        this.strategy = strategy;
        this.localOnly = localOnly;
        if (isMovie) {
            key = String.format("A-%s-%s", query, year);
        } else {
            key = String.format("B-%s-%s-%s", query, year, season);
        }
    }

    /**
     * Returns stored match history when allowed. Otherwise it runs the search chosen by searchMode
     * or strategy, and if that yields nothing it asks MatchHistoryLoader once more with the search
     * settings. Movies go to MatchHistoryLoader as type 100 and series as 101, the same values
     * fetchTmdbMatch passes.
     */
    @Override
    public MatchQuery load() {
        int type = isMovie ? 100 : 101;

        // Holds both the history hit and the search result. A non-null history returns before any
        // network search runs.
        MatchQuery history = null;
        if (!skipHistory) {
            MatchMetrics.Trace t = MatchMetrics.current();
            if (t != null) t.inc("db.match_history.load");
            history = LoaderCache.execute(new MatchHistoryLoader(type, query, year));
            if (history != null) {
                return history;
            }
        }

        // Modes 1 and 2, and strategies 11 to 14, hand two searches to Train: the specialised one
        // first and searchDefault second. The cast is needed because of the type that Train.run
        // returns.
        if (isMovie) {
            switch (searchMode) {
                case 0:
                    history = searchDefault();
                    break;

                case 1:
                    history = (MatchQuery) Train.create().carriage(this::searchByImdbGuess)
                            .carriage(this::searchDefault).run();
                    break;

                case 2:
                    history = (MatchQuery) Train.create().carriage(this::searchByTitleOnly)
                            .carriage(this::searchDefault).run();
                    break;

            }
        } else {
            switch (strategy) {
                case 10:
                    history = searchDefault();
                    break;

                case 11:
                    history = (MatchQuery) Train.create().carriage(this::searchByImdbGuess)
                            .carriage(this::searchDefault).run();
                    break;

                case 12:
                    history = (MatchQuery) Train.create().carriage(this::searchByTitleOnly)
                            .carriage(this::searchDefault).run();
                    break;

                case 13:
                    history = (MatchQuery) Train.create().carriage(this::searchTvdbFirst)
                            .carriage(this::searchDefault).run();
                    break;

                case 14:
                    history = (MatchQuery) Train.create().carriage(this::searchTvmazeFirst)
                            .carriage(this::searchDefault).run();
                    break;
            }
        }

        // Reached when every search returned null or the mode matched no case. MatchHistoryLoader
        // then gets tmdbId -1 and the flag false, unlike fetchTmdbMatch, which passes a resolved
        // id and true.
        if (history == null) {
            history = LoaderCache.execute(new MatchHistoryLoader(type, -1L,
                    false, query, year, exactMatch, !isMovie, ids.getTmdbId()));
        }
        return history;
    }

    /**
     * Douban-only search. It returns null under localOnly and otherwise dispatches to the Douban
     * movie or TV lookup with no pre-parsed TitleNumber.
     */
    private MatchQuery searchByTitleOnly() {
        if (localOnly) return null;
        return searchDoubanDispatch(query, year, null);
    }

    /**
     * Tries an IMDb suggestion first, but only for queries with no CJK ideographs in
     * U+4E00–U+9FA5. If no guess reaches the weight floor, or MatchByIdLoader finds nothing, it
     * falls through to a TMDb search on the parsed title and number. Unlike searchImdbGuess it
     * always guesses on the full query, also for series.
     */
    private MatchQuery searchByImdbGuess() {
        TitleNumber titleNumber = TitleNumber.parse(query);
        String title = titleNumber.getTitle();
        int number = titleNumber.getNumber();

        if (query.matches("[^\u4e00-\u9fa5]+")) {
            IMDbGuess bestGuess = findBestImdbGuess(GuessClient.guessImdb(query), query, title, year, number, isMovie);
            if (bestGuess != null) {
                MatchQuery imdbHistory = LoaderCache.execute(new MatchByIdLoader(bestGuess.getId(), isMovie));
                if (imdbHistory != null) {
                    return imdbHistory;
                }
            }
        }

        return searchTmdb(title, number, !isMovie, year, null);
    }

    /**
     * Common exit of the text searches once a source yields an id. MatchHistoryLoader runs with
     * that id and the flag true, together with this loader's query, year, exactMatch and supplied
     * TMDb id. type is 100 for movies and 101 for series, and isTv is forwarded unchanged.
     */
    private MatchQuery fetchTmdbMatch(int type, long tmdbId, boolean isTv) {
        return LoaderCache.execute(new MatchHistoryLoader(type, tmdbId,
                true, query, year, exactMatch, isTv, ids.getTmdbId()));
    }

    /**
     * Series-only path; movies get null at once. Under localOnly it uses the IMDb guess. Otherwise
     * it queries TVmaze with the parsed title, but only for queries without CJK ideographs, and
     * returns null for the rest.
     */
    private MatchQuery searchTvmazeFirst() {
        if (isMovie) {
            return null;
        }

        if (localOnly) {
            return searchImdbGuess();
        }

        TitleNumber titleNumber = TitleNumber.parse(query);
        String title = titleNumber.getTitle();

        if (query.matches("[^\u4e00-\u9fa5]+")) {
            return searchTvmaze(title, year);
        }
        return null;
    }

    /**
     * Series-only path that starts with a TVDB-style source; movies get null. Under localOnly it
     * falls back to the IMDb guess, and otherwise TheaterConfig.IS_USE_TVDB_V4 chooses between
     * searchZalmeRen and searchTvdbV2. Unlike searchTvmazeFirst it searches whatever script the
     * query uses.
     */
    private MatchQuery searchTvdbFirst() {
        if (isMovie) {
            return null;
        }

        if (localOnly) {
            return searchImdbGuess();
        }

        TitleNumber titleNumber = TitleNumber.parse(query);
        String title = titleNumber.getTitle();
        if (TheaterConfig.IS_USE_TVDB_V4) {
            return searchZalmeRen(title, year);
        } else {
            return searchTvdbV2(title, year);
        }
    }

    /**
     * Looks among yearless-search candidates for a better pick than selected. A candidate replaces
     * the current best only if it meets every condition: a positive id different from selected,
     * the same normalized title or original title as the query, a poster or backdrop, higher
     * popularity than the current best, a positive vote average, a yyyy-mm-dd date, and a year
     * within one of the expected year. Example: expected 2010 and selected popularity 1.2. A
     * same-titled candidate with a poster, popularity 8.5, vote 6.9 and date 2011-03-04 wins, and
     * later candidates must then beat 8.5.
     */
    static Movie pickNearYearCandidate(Movie selected, Movie[] candidates, String title, String expectedYear) {
        if (selected == null || candidates == null || !isYearString(expectedYear)) {
            return selected;
        }

        // Cannot throw here, because isYearString required exactly four digits.
        int targetYear = Integer.parseInt(expectedYear);
        Movie best = selected;
        for (Movie candidate : candidates) {
            if (candidate == null
                    || candidate.getTmdbId() <= 0
                    || candidate.getTmdbId() == selected.getTmdbId()
                    || !sameIdentityTitle(title, candidate)) {
                continue;
            }

            // A candidate with neither artwork field is never taken over the selected pick.
            if (isBlankOrNull(candidate.getPosterPath()) && isBlankOrNull(candidate.getBackdropPath())) {
                continue;
            }

            // Compares with best rather than selected, so each replacement raises the bar for the
            // candidates after it.
            if (candidate.getPopularity() <= best.getPopularity() || candidate.getVoteAverage() <= 0D) {
                continue;
            }

            String releaseDate = candidate.getReleaseDate();
            if (releaseDate == null || !releaseDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
                continue;
            }

            // The date matched \d{4}-\d{2}-\d{2} above, so its first four characters always parse.
            int candidateYear = Integer.parseInt(releaseDate.substring(0, 4));
            if (Math.abs(candidateYear - targetYear) <= 1) {
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Movies are parsed into title and number, unless the caller passed a TitleNumber, for the
     * number filter in searchDoubanMovie. Series go straight to ScrapTool with the raw query and
     * year.
     */
    private MatchQuery searchDoubanDispatch(String query, String year, TitleNumber tn) {
        if (isMovie) {
            if (tn == null) {
                tn = TitleNumber.parse(query);
            }
            return searchDoubanMovie(query, tn.getTitle(), year, tn.getNumber());
        } else {
            return searchDoubanTv(query, year);
        }
    }

    /**
     * Searches Douban and keeps the best-weighted result among those whose subtype is "movie",
     * that carry the same sequel number and that have no conflicting year. The winner is expanded
     * through MovieInfoLoader, and its id keys the final match through fetchTmdbMatch.
     */
    private MatchQuery searchDoubanMovie(String query, String title, String year, int number) {
        MatchMetrics.Trace t = MatchMetrics.current();
        if (t != null) t.inc("douban.search.movie");
        MovieResults result = DoubanConfig.getApi().searchMovie(query, "", 0, 10);
        if (result == null || Toolc.isEmpty(result.getMovies())) {
            return null;
        }

        int maxWeight = 0;
        SimpleMovie bestMovie = null;
        //weight权重越高，此影片名称与搜索字符串的相似度越高，取权重最高的影片
        for (SimpleMovie m : result.getMovies()) {
            if ("movie".equals(m.getSubtype())) {
                int otherNumber = TitleNumber.parse(m.getTitle()).getNumber();
                if (number != otherNumber) {
                    continue;
                }
                String otherYear = m.getYear();
                // A missing year on either side does not exclude the result; only two known,
                // different years do.
                if (year != null && otherYear != null && !year.equals(otherYear)) {
                    continue;
                }
                int weight = 0;
                String lowerTitle = m.getTitle().toLowerCase();
                String lowerOriginalTitle = m.getOriginalTitle();
                if (lowerOriginalTitle != null) {
                    lowerOriginalTitle = lowerOriginalTitle.toLowerCase();
                }

                // Tiers, checked in order: query equals title gives 141, equals original title
                // 131, query and title contain one another 121, the same with the original title
                // 111. Only when the parsed title differs from the query are the same tests tried
                // with it, giving 140, 130, 120 and 110. No hit leaves 0.
                if (query.equals(lowerTitle)) {
                    weight = 100 + 20 + 20 + 1;
                } else if (query.equals(lowerOriginalTitle)) {
                    weight = 100 + 20 + 10 + 1;
                } else {
                    if (query.contains(lowerTitle) || lowerTitle.contains(query)) {
                        weight = 100 + 20 + 1;
                    } else if (lowerOriginalTitle != null && (query.contains(lowerOriginalTitle) || lowerOriginalTitle.contains(query))) {
                        weight = 100 + 10 + 1;
                    } else if (!title.equals(query)) {
                        if (title.equals(lowerTitle)) {
                            weight = 100 + 20 + 20;
                        } else if (title.equals(lowerOriginalTitle)) {
                            weight = 100 + 20 + 10;
                        } else {
                            if (title.contains(lowerTitle) || lowerTitle.contains(title)) {
                                weight = 100 + 20;
                            } else if (lowerOriginalTitle != null && (title.contains(lowerOriginalTitle) || lowerOriginalTitle.contains(title))) {
                                weight = 100 + 10;
                            }
                        }
                    }
                }

                // Needs equal strings, which includes both years being null. A result that scores
                // only this 50 still fails the 100 floor below.
                if (Objects.equals(year, otherYear)) {
                    weight += 50;
                }
                // Strictly greater, so among equal weights the earliest result wins.
                if (weight > maxWeight) {
                    if (weight >= 100) {
                        maxWeight = weight;
                        bestMovie = m;
                    }
                }
            }
        }

        // MovieInfoLoader turns the Douban pick into MovieInfo, and its id keys the match. A null
        // MovieInfo would throw a NullPointerException here.
        if (bestMovie != null) {
            MovieInfo movie = LoaderCache.execute(new MovieInfoLoader(bestMovie));
            return fetchTmdbMatch(100, movie.getId(), false);
        }

        return null;
    }

    /**
     * Leaves the choice to ScrapTool, which also receives the season. The Douban pick is mapped to
     * a TvShowInfo whose id keys the series match.
     */
    private MatchQuery searchDoubanTv(String query, String year) {
        SimpleMovie bestMovie = ScrapTool.searchForDoubanTv(query, year, season);
        if (bestMovie != null) {
            TvShowInfo tvShow = TvShowLoader.loadByDouban(bestMovie);
            return fetchTmdbMatch(101, tvShow.getId(), true);
        }

        return null;
    }

    /**
     * TMDb text search. For series it searches TV and can retry as a movie. For movies it tries a
     * year-scoped search, may replace a weak year-scoped pick through a yearless search, and falls
     * back to findTmdbMovie. country is only forwarded to Loaders.getMovie. It returns null when
     * nothing matches.
     */
    private MatchQuery searchTmdb(String title, int number, boolean isTv, String year, String country) {
        MatchQuery history = null;
        if (isTv) {
            // stripped becomes the retry term that searchTmdbTv receives as query. Example: "Show
            // 第2季" matches and becomes "Show". A title without a space before 第 keeps stripped
            // equal to title, so no second TMDb request is made.
            String stripped = title;
            if (title.matches(".+\\s第.+季")) {
                //去掉 "第X季" 字样，作为备用搜索词
                stripped = title.substring(0, title.lastIndexOf(' '));
            }

            Log.i("dev", "SearchLoader - searchForTMDb: 搜索电视剧");
            MatchMetrics.Trace t = MatchMetrics.current();
            if (t != null) t.inc("tmdb.search.tv");
            history = searchTmdbTv(title, stripped, year, isTv);
            Log.i("dev", "SearchLoader - searchForTMDb: history = null " + (history == null));
            if (history != null) {
                Log.i("dev", "SearchLoader - searchForTMDb: history.getQuery() = " + history.getQuery());
            }
            // The recursive call passes isTv false, so it goes down the movie branch and cannot
            // recurse again. The exactMatch field set suppresses this fallback.
            if (!exactMatch && history == null) {
                //没有找到电视剧时，按电影查找
                history = searchTmdb(title, number, false, year, country);
            }
        } else {
            Log.i("dev", "SearchLoader - searchForTMDb: 搜索电影");
            Movie bestMovie = null;
            // The year-scoped request needs all of these: a year, no supplied TMDb id
            // (findTmdbMovie handles that case), and TmdbSearch.isNumberCanSearch accepting the
            // query. It searches the parsed title but scores against both title and query.
            if (year != null
                    && TextUtils.isEmpty(ids.getTmdbId())
                    && TmdbSearch.isNumberCanSearch(query)) {
                MatchMetrics.Trace t = MatchMetrics.current();
                if (t != null) t.inc("tmdb.search.movie");
                Results<Movie> results = TmdbSearch.searchMovies(
                        new HttpRequest("https://api.themoviedb.org/3/search/movie")
                                .addParam("query", title)
                                .addParam("year", year));
                bestMovie = findBestMovie(false, results, query, title, year, number);
            }

            // isAcceptableMovie returns true for a pick that needs cross-checking, and that
            // triggers one yearless search. It is true only for a non-null bestMovie, so the log
            // line below cannot dereference null. If the yearless search returns nothing,
            // pickNearYearCandidate keeps the original pick.
            if (isAcceptableMovie(title, year, bestMovie)) {
                MatchMetrics.Trace t = MatchMetrics.current();
                if (t != null) {
                    t.inc("tmdb.search.movie");
                    t.retry("weak movie candidate -> without year");
                }
                Results<Movie> results = TmdbSearch.searchMovies(title);
                Movie candidate = pickNearYearCandidate(bestMovie,
                        results == null ? null : results.getResults(),
                        title,
                        year);
                Log.i("dev", "SearchLoader - weak movie candidate: oldTmdbId="
                        + bestMovie.getTmdbId() + ", newTmdbId=" + candidate.getTmdbId());
                bestMovie = candidate;
            }

            // Reached when no year was given, a TMDb id was supplied, the query was refused by
            // isNumberCanSearch, or the scored search found nothing.
            if (bestMovie == null) {
                bestMovie = findTmdbMovie(query, title, year, number);
            }
            // Loaders.getMovie expands the pick using country, and the id of that expanded
            // MovieInfo keys the match.
            if (bestMovie != null) {
                MovieInfo movie = Loaders.getMovie(bestMovie, country);
                Log.i("dev", "SearchLoader - searchForTMDb: 匹配到电影 = " + movie.getTitle());
                return fetchTmdbMatch(100, movie.getId(), false);
            } else {
                Log.i("dev", "SearchLoader - searchForTMDb: 未匹配到电影 title = " + title);
            }
        }
        return history;
    }

    /**
     * True marks a year-scoped pick to be cross-checked. That happens when the query normalizes to
     * 1 to 4 digits. It also happens when all of these hold: the title or original title equals
     * the query after normalization, the date is yyyy-mm-dd in the expected year, there is neither
     * poster nor backdrop, popularity is above 0 and below 5, and the vote average is positive.
     * Example: query "Heat", year "1995", and candidate "Heat" dated 1995-12-15 with no images,
     * popularity 2.3 and vote 6.0 give true. A null candidate, a non-positive id or a
     * non-four-digit year give false.
     */
    static boolean isAcceptableMovie(String query, String year, Movie candidate) {
        if (candidate == null || candidate.getTmdbId() <= 0 || !isYearString(year)) {
            return false;
        }

        String normalizedQuery = normalizeForCompare(query);
        // A purely numeric query such as "1917" or "9" returns true whatever the candidate looks
        // like, so numeric titles always get the yearless cross-check.
        if (normalizedQuery.matches("\\d{1,4}")) {
            return true;
        }

        if (!sameIdentityTitle(query, candidate)) {
            return false;
        }

        String releaseDate = candidate.getReleaseDate();
        if (releaseDate == null || !releaseDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return false;
        }

        return releaseDate.startsWith(year)
                && isBlankOrNull(candidate.getPosterPath())
                && isBlankOrNull(candidate.getBackdropPath())
                && candidate.getPopularity() > 0D
                && candidate.getPopularity() < 5D
                && candidate.getVoteAverage() > 0D;
    }

    /**
     * Decides whether a result is worth an alternative-titles lookup, not whether the titles
     * match. Only index 0 and 1 qualify, and a result already equal to the query in title or
     * original title is skipped. A result then qualifies in either of two cases. In the first, a
     * likely name ending in "documentary" equals the query without that word. In the second, the
     * language starts with "zh", the query has no CJK ideographs, and the query and the title or
     * original title contain one another.
     */
    private boolean isTitleMatch(String query, String title, String originalTitle, int index) {
        if (index >= 2) {
            return false;
        }

        boolean exactMatched = isEqualIgnoreSymbols(query, title)
                || isEqualIgnoreSymbols(query, originalTitle);
        if (exactMatched) {
            return false;
        }

        if (hasLikelyNameMatch(ids, query)) {
            return true;
        }

        if (TextUtils.isEmpty(language) || !language.toLowerCase(Locale.US).startsWith("zh")) {
            return false;
        }

        if (!isNonChinese(query)) {
            return false;
        }

        if (title != null && (query.contains(title) || title.contains(query))) {
            return true;
        }
        if (originalTitle != null && (query.contains(originalTitle) || originalTitle.contains(query))) {
            return true;
        }
        return false;
    }

    /**
     * Extracts an explicit sequel or season number from a title, or null, with the rules tried in
     * order. First, a trailing "season N" after whitespace: "Fargo Season 3" gives 3. Next,
     * trailing digits of the part before the first colon, kept only when one or two digits long:
     * "Title 2: Sub" gives 2, while "Blade Runner 2049" yields nothing there. Last, a trailing
     * Roman numeral character Ⅰ–Ⅹ or the Chinese ordinal patterns, all read by TitleNumber.
     */
    private Integer parseSeasonNumber(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }

        String text = raw.trim();
        String lowerText = text.toLowerCase(Locale.US);
        if (lowerText.matches(".+\\sseason \\d+")) {
            int idx = lowerText.lastIndexOf("season");
            // idx + 6 skips the word "season", and the number is read from the original-case text.
            return parseIntOrNull(text.substring(idx + 6).trim());
        }

        if (text.matches(".+\\d+(\\s?[:：]\\s?.+)?")) {
            // The full-width colon ：is also a cut point. Without any colon, cut stays at the end
            // and the whole text is scanned backwards for digits.
            int cut = text.length();
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                if (ch == ':' || ch == '：') {
                    cut = i;
                    break;
                }
            }
            String mainTitle = text.substring(0, cut).trim();
            StringBuilder digitText = new StringBuilder();
            for (int i = mainTitle.length() - 1; i >= 0; i--) {
                char ch = mainTitle.charAt(i);
                if (ch < '0' || ch > '9') {
                    break;
                }
                digitText.insert(0, ch);
            }
            // Accepts only runs of one or two digits, so years such as 2049 or 1917 are not read
            // as sequel numbers.
            if (digitText.length() > 0 && digitText.length() < 3) {
                return parseIntOrNull(digitText.toString());
            }
        }

        if (text.matches(".+[Ⅰ-Ⅹ]")) {
            return TitleNumber.parse(text).getNumber();
        }

        if (text.matches(".+第([\\d]+|[零一二三四五六七八九十百千万亿]+)[部季]")) {
            return TitleNumber.parse(text).getNumber();
        }

        if (text.matches(".+之[零一二三四五六七八九十百千万亿]+$")) {
            return TitleNumber.parse(text).getNumber();
        }

        return null;
    }

    /**
     * Lowercases and deletes only the characters . - , ! and ?. For example, "Spider-Man: No Way
     * Home!" becomes "spiderman: no way home", keeping the colon and spaces. Null stays null.
     */
    private String stripPunctuation(String value) {
        if (value == null) {
            return null;
        }
        return value.toLowerCase()
                .replaceAll("\\.", "")
                .replaceAll("-", "")
                .replaceAll(",", "")
                .replaceAll("!", "")
                .replaceAll("\\?", "");
    }

    /**
     * Lowercases and turns colons and hyphens into spaces. For example, "Mission: Impossible -
     * Fallout" becomes "mission impossible   fallout" after the first two replacements, and the
     * triple-space rule then gives "mission impossible fallout". Null stays null and is handed to
     * null-aware comparisons.
     */
    private String normalizeTitle(String value) {
        if (value == null) {
            return null;
        }
        return value.toLowerCase()
                .replaceAll(":\\s*", " ")
                .replaceAll("-", " ")
                .replaceAll(" {3}", " ")
                .replaceAll(" {2}", " ");
    }

    /**
     * Scores IMDb guesses with the shared tiers (141, 121, 140, 120, plus 50 for an identical
     * year) against the punctuation-stripped query and the parsed title. A guess is skipped when
     * its sequel number differs, or when both years are known and its year does not start with the
     * expected one. It is also skipped when its q field contradicts the kind: movie searches drop
     * guesses whose q contains "TV", series searches drop those whose q lacks it, and a null q
     * passes. Returns null for a null or empty array or when no guess reaches 100.
     */
    private IMDbGuess findBestImdbGuess(IMDbGuess[] guesses, String query, String title, String year,
                                        int number, boolean isMovie) {
        if (Toolc.isEmpty(guesses)) {
            return null;
        }

        IMDbGuess best = null;
        int maxWeight = 0;
        for (IMDbGuess guess : guesses) {
            int otherNumber = TitleNumber.parse(guess.getTitle()).getNumber();
            if (number != otherNumber) {
                continue;
            }

            String otherYear = guess.getYear();
            if (year == null || otherYear == null || otherYear.startsWith(year)) {
                String q = guess.getQ();
                if (q != null && (isMovie ? q.contains("TV") : !q.contains("TV"))) {
                    continue;
                }

                int weight = 0;
                String guessTitle = normalizeTitle(guess.getTitle());
                // Reassigned on every pass, but stripPunctuation returns its own output unchanged,
                // so query stays the same after the first pass.
                query = stripPunctuation(query);

                if (isEqualIgnoreSymbols(query, guessTitle)) {
                    weight = 100 + 20 + 20 + 1;
                } else if (query.contains(guessTitle) || guessTitle.contains(query)) {
                    weight = 100 + 20 + 1;
                } else if (!title.equals(query)) {
                    if (isEqualIgnoreSymbols(title, guessTitle)) {
                        weight = 100 + 20 + 20;
                    } else if (title.contains(guessTitle) || guessTitle.contains(title)) {
                        weight = 100 + 20;
                    }
                }

                // Requires equal strings, such as "2010" and "2010", or both null. A guess year
                // "2010–2013" passed the prefix filter but gets no bonus.
                if (Objects.equals(year, otherYear)) {
                    weight += 50;
                }
                if (weight > maxWeight) {
                    if (weight >= 100) {
                        maxWeight = weight;
                        best = guess;
                    }
                }
            }
        }
        return best;
    }

    /**
     * Produces TMDb candidates for movie ranking. A supplied TMDb id is loaded directly and
     * wrapped as a one-element Results with exactMatch true, which lifts the sequel-number filter
     * and lets ranking return the result as soon as its year checks pass. Without one, TMDb is
     * searched with the bare title when the parsed number is 1 and with the full query otherwise.
     * A non-empty id that loads no titled movie falls back to that text search.
     */
    private Movie findTmdbMovie(String query, String title, String year, int number) {
        String q = number == 1 ? title : query;
        String tmdbId = ids.getTmdbId();
        Results<Movie> results = null;

        boolean exactMatch = false;
        if (!TextUtils.isEmpty(tmdbId)) {
            MovieInfo movie = Loaders.getMovieByTMDBId(tmdbId);
            if (movie != null && !TextUtils.isEmpty(movie.getTitle())) {
                // Copies the loaded details into the Movie fields that the ranking and year checks
                // read.
                Movie m = new Movie();
                m.setPosterPath(movie.getPosterPath());
                m.setOverview(movie.getOverview());
                m.setReleaseDate(movie.getReleaseDate());
                m.setTmdbId(movie.getTmdbId());
                m.setOriginalTitle(movie.getOriginalTitle());
                m.setOriginalLanguage(movie.getOriginalLanguage());
                m.setTitle(movie.getTitle());
                m.setBackdropPath(movie.getBackdropPath());
                m.setPopularity(movie.getPopularity());
                m.setVoteCount(movie.getVoteCount());
                m.setVoteAverage(movie.getVoteAverage());

                results = new Results<>();
                results.setResults(new Movie[]{m});
                exactMatch = true;
            }
        }

        if (results == null) {
            MatchMetrics.Trace t = MatchMetrics.current();
            if (t != null) t.inc("tmdb.search.movie");
            results = TmdbSearch.searchMovies(q);
        }
        return findBestMovie(exactMatch, results, query, q, year, number);
    }

    /**
     * Lowercases query and title once, then picks the ranking variant from TheaterConfig's
     * speed-match mode. Null or empty results return null before either variant runs.
     */
    private Movie findBestMovie(boolean exactMatch, Results<Movie> results, String query, String title, String year, int number) {
        if (results == null || Toolc.isEmpty(results.getResults())) {
            return null;
        }

        String q1 = query.toLowerCase();
        String t1 = title.toLowerCase();

        if (TheaterConfig.getInstance().isSpeedMatchMode()) {
            Log.i("dev", "SearchLoader - findBestMovie: branch = speed");
            return findBestMovieSpeedMode(exactMatch, results, q1, t1, year, number);
        }

        Log.i("dev", "SearchLoader - findBestMovie: branch = legacy");
        return findBestMovieLegacy(exactMatch, results, q1, t1, year, number);
    }

    /**
     * Two-pass ranking. The first pass considers only results whose parsed number equals number,
     * unless exactMatch is set or the query contains 之. It applies the year filter, scores titles,
     * adds alias weight for the first five results, and keeps the best at 100 or more. The second
     * pass runs only if nothing was chosen, drops the number filter and alias lookups, and scores
     * every result again.
     */
    private Movie findBestMovieLegacy(boolean exactMatch, Results<Movie> results, String q1, String t1, String year, int number) {
        Movie bestMovie = null;

        Log.i("dev", "SearchLoader - findBestMovie: year = " + year + "     number = " + number);

        int maxWeight = 0;
        for (int j = 0; j < results.getResults().length; j++) {
            Movie tempResult = results.getResults()[j];
            TitleNumber tn = TitleNumber.parse(tempResult.getTitle());

            if (exactMatch || number == tn.getNumber() || q1.contains("之")) {
                int weight = 0;
                String otherDate = tempResult.getReleaseDate();

                // Year filter. A date starting with the year gives 50, and in exactMatch mode
                // returns the result at once. A date in another year is kept only if some regional
                // release date starts with the year, which costs one uncached TMDb request per
                // such result, and it keeps weight 0. A null year or null date passes with 0.
                if (year != null && otherDate != null && otherDate.startsWith(year)) {
                    if (exactMatch) {
                        return tempResult;
                    }
                    weight = 50;
                } else if (year != null && otherDate != null && !otherDate.startsWith(year)) {
                    boolean isContain = false;
                    RegionReleases[] releaseDates = MovieApi.getReleaseDates(tempResult.getTmdbId());
                    for (int j1 = 0; releaseDates != null && j1 < releaseDates.length; j1++) {
                        ReleaseDate[] dates = releaseDates[j1].getDates();
                        for (int k = 0; dates != null && k < dates.length; k++) {
                            if (dates[k].getReleaseDate().startsWith(year)) {
                                isContain = true;
                                break;
                            }
                        }

                        if (isContain) {
                            break;
                        }
                    }

                    if (!isContain) {
                        continue;
                    }
                    if (exactMatch) {
                        return tempResult;
                    }
                }


                String t2 = normalizeTitle(tempResult.getTitle());
                String o2 = normalizeTitle(tempResult.getOriginalTitle());

                Log.i("dev", "SearchLoader - findBestMovie: query = " + q1 + "     title = " + t1);
                Log.i("dev", "SearchLoader - findBestMovie: titleLowerCase = " + t2);
                Log.i("dev", "SearchLoader - findBestMovie: originalTitle = " + o2);

                // An exact title or original-title hit on top of the in-year 50 ends the pass with
                // this result before later results are seen. Otherwise both exact hits add 141
                // here, while the second pass gives an original-title hit 131.
                if (isEqualIgnoreSymbolsLegacy(q1, t2)) {
                    if (weight == 50) {
                        bestMovie = tempResult;
                        break;
                    }
                    weight += 100 + 20 + 20 + 1;
                } else if (isEqualIgnoreSymbolsLegacy(q1, o2)) {
                    if (weight == 50) {
                        bestMovie = tempResult;
                        break;
                    }
                    weight += 100 + 20 + 20 + 1;
                } else if (q1.contains(t2) || t2.contains(q1)) {
                    weight += 100 + 20 + 1;
                } else if (o2 != null && (q1.contains(o2) || o2.contains(q1))) {
                    weight += 100 + 10 + 1;
                } else if (!t1.equals(q1)) {
                    if (isEqualIgnoreSymbolsLegacy(t1, t2) || isEqualIgnoreSymbolsLegacy(t1, o2)) {
                        weight += 100 + 20 + 20;
                    } else if (t1.contains(t2) || t2.contains(t1)) {
                        weight += 100 + 20;
                    } else if (o2 != null && (t1.contains(o2) || o2.contains(t1))) {
                        weight += 100 + 10;
                    }
                }

                //用 TMDb 别名参与匹配
                if (j < 5) {
                    // Each alias lookup costs one TMDb request, so only the first five results get
                    // one. Only the best alias weight is added: 141 for an alias equal to the
                    // query, otherwise 121 when one contains the other. With the exactMatch field
                    // set, only equality counts. Any exception, including one from a null alias
                    // name, abandons the alias bonus for this result.
                    try {
                        AlternativeTitles titles = MovieApi.getAlternativeTitles(tempResult.getTmdbId());
                        if (titles != null) {
                            int maxW = 0;
                            for (RegionName r : titles.getTitles()) {
                                if (this.exactMatch) {
                                    String name = r.getName();
                                    if (isEqualIgnoreSymbolsLegacy(q1.toLowerCase(), name.toLowerCase())) {
                                        maxW = 100 + 20 + 20 + 1;
                                    }
                                } else {
                                    String name = r.getName();
                                    Log.i("dev", "SearchLoader - findBestMovie: regionName = " + name);
                                    if (isEqualIgnoreSymbolsLegacy(q1.toLowerCase(), name.toLowerCase())) {
                                        maxW = 100 + 20 + 20 + 1;
                                    } else {
                                        if (q1.toLowerCase().contains(name.toLowerCase())) {
                                            maxW = Math.max(100 + 20 + 1, maxW);
                                        } else if (name.toLowerCase().contains(q1.toLowerCase())) {
                                            maxW = Math.max(100 + 20 + 1, maxW);
                                        }
                                    }
                                }
                            }

                            weight += maxW;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Adds the bonus only for an identical string. A full date such as 2019-05-01
                // never equals "2019", so it applies when both are null or the date is a bare
                // year.
                if (Objects.equals(year, otherDate)) {
                    weight += 50;
                }
                if (weight > maxWeight) {
                    if (weight >= 100) {
                        maxWeight = weight;
                        bestMovie = tempResult;
                    }
                }
            }
        }

        // Fallback pass with no number filter, no aliases and no early exits. maxWeight is still 0
        // here, because the first pass raises it only together with bestMovie.
        if (bestMovie == null) {

            for (Movie tempResult : results.getResults()) {
                int weight = 0;
                String otherDate = tempResult.getReleaseDate();
                if (year != null && otherDate != null && otherDate.startsWith(year)) {
                    weight = 50;
                } else if (year != null && otherDate != null && !otherDate.startsWith(year)) {
                    boolean isContain = false;
                    RegionReleases[] releaseDates = MovieApi.getReleaseDates(tempResult.getTmdbId());
                    for (int j = 0; releaseDates != null && j < releaseDates.length; j++) {
                        ReleaseDate[] dates = releaseDates[j].getDates();
                        for (int k = 0; dates != null && k < dates.length; k++) {
                            if (dates[k].getReleaseDate().startsWith(year)) {
                                isContain = true;
                                break;
                            }
                        }

                        if (isContain) {
                            break;
                        }
                    }

                    if (!isContain) {
                        continue;
                    }
                }


                String t2 = normalizeTitle(tempResult.getTitle());
                String o2 = normalizeTitle(tempResult.getOriginalTitle());

                Log.i("dev", "SearchLoader - findBestMovie: query = " + q1 + "     title = " + t1);
                Log.i("dev", "SearchLoader - findBestMovie: titleLowerCase = " + t2);
                Log.i("dev", "SearchLoader - findBestMovie: originalTitle = " + o2);

                if (isEqualIgnoreSymbolsLegacy(q1, t2)) {
                    weight += 100 + 20 + 20 + 1;
                } else if (isEqualIgnoreSymbolsLegacy(q1, o2)) {
                    weight += 100 + 20 + 10 + 1;
                } else if (q1.contains(t2) || t2.contains(q1)) {
                    weight += 100 + 20 + 1;
                } else if (o2 != null && (q1.contains(o2) || o2.contains(q1))) {
                    weight += 100 + 10 + 1;
                } else if (!t1.equals(q1)) {
                    if (isEqualIgnoreSymbolsLegacy(t1, t2)) {
                        weight += 100 + 20 + 20;
                    } else if (isEqualIgnoreSymbolsLegacy(t1, o2)) {
                        weight += 100 + 20 + 10;
                    } else if (t1.contains(t2) || t2.contains(t1)) {
                        weight += 100 + 20;
                    } else if (o2 != null && (t1.contains(o2) || o2.contains(t1))) {
                        weight += 100 + 10;
                    }
                }


                if (Objects.equals(year, tempResult.getReleaseDate())) {
                    weight += 50;
                }
                if (weight > maxWeight) {
                    if (weight >= 100) {
                        bestMovie = tempResult;
                        maxWeight = weight;
                    }
                }
            }
        }

        if (bestMovie != null) {
            Log.i("dev", "SearchLoader - findBestMovie: 找到电影   " + bestMovie.getTitle());
        } else {
            Log.i("dev", "SearchLoader - findBestMovie: 未找到电影");
        }
        return bestMovie;
    }

    /**
     * Last-resort speed-mode scoring without network calls. With a year, only results whose date
     * starts with it survive, starting at 50; without a year every result starts at 0. Title
     * containment is refused when hasTitleNumberConflict finds differing explicit numbers, so "toy
     * story 3" cannot match "toy story" that way.
     */
    private Movie findBestMovieSpeedFallback(Results<Movie> results, String query, String title, String year) {
        Log.i("dev", "SearchLoader - findBestMovie: speed fallback = local_only");
        Movie bestMovie = null;
        int maxWeight = 0;
        for (Movie tempResult : results.getResults()) {
            String otherDate = tempResult.getReleaseDate();
            int weight = 0;
            if (year != null) {
                if (otherDate == null || !otherDate.startsWith(year)) {
                    continue;
                }
                weight = 50;
            }

            String t2 = normalizeTitle(tempResult.getTitle());
            String o2 = normalizeTitle(tempResult.getOriginalTitle());
            boolean aliasConflict = hasTitleNumberConflict(query, t2);
            boolean titleAliasConflict = hasTitleNumberConflict(title, t2);

            Log.i("dev", "SearchLoader - findBestMovie: query = " + query + "     title = " + title);
            Log.i("dev", "SearchLoader - findBestMovie: titleLowerCase = " + t2);
            Log.i("dev", "SearchLoader - findBestMovie: originalTitle = " + o2);

            if (isEqualIgnoreSymbols(query, t2)) {
                weight += 100 + 20 + 20 + 1;
            } else if (isEqualIgnoreSymbols(query, o2)) {
                weight += 100 + 20 + 10 + 1;
            } else if (!aliasConflict && (query.contains(t2) || t2.contains(query))) {
                weight += 100 + 20 + 1;
            } else if (o2 != null && (query.contains(o2) || o2.contains(query))) {
                weight += 100 + 10 + 1;
            } else if (!title.equals(query)) {
                if (isEqualIgnoreSymbols(title, t2)) {
                    weight += 100 + 20 + 20;
                } else if (isEqualIgnoreSymbols(title, o2)) {
                    weight += 100 + 20 + 10;
                } else if (!titleAliasConflict && (title.contains(t2) || t2.contains(title))) {
                    weight += 100 + 20;
                } else if (o2 != null && (title.contains(o2) || o2.contains(title))) {
                    weight += 100 + 10;
                }
            }

            if (Objects.equals(year, tempResult.getReleaseDate())) {
                weight += 50;
            }
            if (weight > maxWeight) {
                if (weight >= 100) {
                    bestMovie = tempResult;
                    maxWeight = weight;
                }
            }
        }
        return bestMovie;
    }

    /**
     * Speed-mode counterpart of the legacy ranking, with fewer network calls. An off-year result
     * is kept only if it is among the first two, already matches by name, and has a cached
     * regional release date in the year. Aliases are fetched only for results that isTitleMatch
     * approves, and they come through altTitlesCache. Containment matches are blocked on explicit
     * number conflicts. The same 100 floor and strict improvement pick the winner.
     */
    private Movie findBestMovieSpeedMode(boolean exactMatch, Results<Movie> results, String q1, String t1, String year, int number) {
        Movie bestMovie = null;
        Log.i("dev", "SearchLoader - findBestMovie: year = " + year + "     number = " + number);

        int maxWeight = 0;
        for (int j = 0; j < results.getResults().length; j++) {
            Movie tempResult = results.getResults()[j];
            TitleNumber tn = TitleNumber.parse(tempResult.getTitle());

            if (exactMatch || number == tn.getNumber() || q1.contains("之")) {
                String t2 = normalizeTitle(tempResult.getTitle());
                String o2 = normalizeTitle(tempResult.getOriginalTitle());
                boolean aliasConflict = hasTitleNumberConflict(q1, t2);
                boolean titleAliasConflict = hasTitleNumberConflict(t1, t2);

                Log.i("dev", "SearchLoader - findBestMovie: query = " + q1 + "     title = " + t1);
                Log.i("dev", "SearchLoader - findBestMovie: titleLowerCase = " + t2);
                Log.i("dev", "SearchLoader - findBestMovie: originalTitle = " + o2);

                int weight = 0;
                String otherDate = tempResult.getReleaseDate();

                if (year != null && otherDate != null && otherDate.startsWith(year)) {
                    if (exactMatch) {
                        return tempResult;
                    }
                    weight = 50;
                } else if (year != null && otherDate != null && !otherDate.startsWith(year)) {
                    // nameHit repeats the title tests used in the scoring below. An off-year
                    // result therefore triggers a release-date request only if its title would
                    // score anyway.
                    boolean nameHit = isEqualIgnoreSymbols(q1, t2)
                            || isEqualIgnoreSymbols(q1, o2)
                            || (!aliasConflict && (q1.contains(t2) || t2.contains(q1)))
                            || (o2 != null && (q1.contains(o2) || o2.contains(q1)));
                    // A kept off-year result stays at weight 0 and, outside exactMatch mode, is
                    // scored like any other. Every other off-year result is dropped.
                    if (j < 2 && nameHit && hasReleaseDateStartingWith(tempResult.getTmdbId(), year)) {
                        if (exactMatch) {
                            return tempResult;
                        }
                    } else {
                        continue;
                    }
                }

                if (isEqualIgnoreSymbols(q1, t2)) {
                    if (weight == 50) {
                        bestMovie = tempResult;
                        break;
                    }
                    weight += 100 + 20 + 20 + 1;
                } else if (isEqualIgnoreSymbols(q1, o2)) {
                    if (weight == 50) {
                        bestMovie = tempResult;
                        break;
                    }
                    weight += 100 + 20 + 20 + 1;
                } else if (!aliasConflict && (q1.contains(t2) || t2.contains(q1))) {
                    weight += 100 + 20 + 1;
                } else if (o2 != null && (q1.contains(o2) || o2.contains(q1))) {
                    weight += 100 + 10 + 1;
                } else if (!t1.equals(q1)) {
                    if (isEqualIgnoreSymbols(t1, t2) || isEqualIgnoreSymbols(t1, o2)) {
                        weight += 100 + 20 + 20;
                    } else if (!titleAliasConflict && (t1.contains(t2) || t2.contains(t1))) {
                        weight += 100 + 20;
                    } else if (o2 != null && (t1.contains(o2) || o2.contains(t1))) {
                        weight += 100 + 10;
                    }
                }

                // Aliases with a null name are skipped one by one. The cache key includes the
                // language, so each language is cached separately.
                try {
                    if (isTitleMatch(q1, t2, o2, j)) {
                        AlternativeTitles titles = getAlternativeTitlesCached("movie", tempResult.getTmdbId(), language);
                        if (titles != null) {
                            int maxW = 0;
                            for (RegionName r : titles.getTitles()) {
                                String name = r.getName();
                                if (name == null) {
                                    continue;
                                }
                                if (this.exactMatch) {
                                    if (isEqualIgnoreSymbols(q1.toLowerCase(Locale.US), name.toLowerCase(Locale.US))) {
                                        maxW = 100 + 20 + 20 + 1;
                                    }
                                } else {
                                    Log.i("dev", "SearchLoader - findBestMovie: regionName = " + name);
                                    String lowerQuery = q1.toLowerCase(Locale.US);
                                    String lowerName = name.toLowerCase(Locale.US);
                                    if (isEqualIgnoreSymbols(lowerQuery, lowerName)) {
                                        maxW = 100 + 20 + 20 + 1;
                                    } else if (lowerQuery.contains(lowerName) || lowerName.contains(lowerQuery)) {
                                        maxW = Math.max(100 + 20 + 1, maxW);
                                    }
                                }
                            }

                            weight += maxW;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (Objects.equals(year, otherDate)) {
                    weight += 50;
                }
                if (weight > maxWeight) {
                    if (weight >= 100) {
                        maxWeight = weight;
                        bestMovie = tempResult;
                    }
                }
            }
        }

        // If speed mode is still on, the network-free fallback runs. Otherwise a second pass like
        // the legacy one scores all results, with uncached release-date requests and
        // number-conflict guards.
        if (bestMovie == null) {
            if (TheaterConfig.getInstance().isSpeedMatchMode()) {
                bestMovie = findBestMovieSpeedFallback(results, q1, t1, year);
            } else {
                int fallbackMax = 0;
                for (Movie tempResult : results.getResults()) {
                    int weight = 0;
                    String otherDate = tempResult.getReleaseDate();
                    if (year != null && otherDate != null && otherDate.startsWith(year)) {
                        weight = 50;
                    } else if (year != null && otherDate != null && !otherDate.startsWith(year)) {
                        boolean isContain = false;
                        RegionReleases[] releaseDates = MovieApi.getReleaseDates(tempResult.getTmdbId());
                        for (int j = 0; releaseDates != null && j < releaseDates.length; j++) {
                            ReleaseDate[] dates = releaseDates[j].getDates();
                            for (int k = 0; dates != null && k < dates.length; k++) {
                                if (dates[k].getReleaseDate().startsWith(year)) {
                                    isContain = true;
                                    break;
                                }
                            }

                            if (isContain) {
                                break;
                            }
                        }

                        if (!isContain) {
                            continue;
                        }
                    }

                    String t2 = normalizeTitle(tempResult.getTitle());
                    String o2 = normalizeTitle(tempResult.getOriginalTitle());
                    boolean aliasConflict = hasTitleNumberConflict(q1, t2);
                    boolean titleAliasConflict = hasTitleNumberConflict(t1, t2);

                    Log.i("dev", "SearchLoader - findBestMovie: query = " + q1 + "     title = " + t1);
                    Log.i("dev", "SearchLoader - findBestMovie: titleLowerCase = " + t2);
                    Log.i("dev", "SearchLoader - findBestMovie: originalTitle = " + o2);

                    if (isEqualIgnoreSymbols(q1, t2)) {
                        weight += 100 + 20 + 20 + 1;
                    } else if (isEqualIgnoreSymbols(q1, o2)) {
                        weight += 100 + 20 + 10 + 1;
                    } else if (!aliasConflict && (q1.contains(t2) || t2.contains(q1))) {
                        weight += 100 + 20 + 1;
                    } else if (o2 != null && (q1.contains(o2) || o2.contains(q1))) {
                        weight += 100 + 10 + 1;
                    } else if (!t1.equals(q1)) {
                        if (isEqualIgnoreSymbols(t1, t2)) {
                            weight += 100 + 20 + 20;
                        } else if (isEqualIgnoreSymbols(t1, o2)) {
                            weight += 100 + 20 + 10;
                        } else if (!titleAliasConflict && (t1.contains(t2) || t2.contains(t1))) {
                            weight += 100 + 20;
                        } else if (o2 != null && (t1.contains(o2) || o2.contains(t1))) {
                            weight += 100 + 10;
                        }
                    }

                    if (Objects.equals(year, otherDate)) {
                        weight += 50;
                    }
                    if (weight > fallbackMax && weight >= 100) {
                        bestMovie = tempResult;
                        fallbackMax = weight;
                    }
                }
            }
        }

        if (bestMovie != null) {
            Log.i("dev", "SearchLoader - findBestMovie: 找到电影   " + bestMovie.getTitle());
        } else {
            Log.i("dev", "SearchLoader - findBestMovie: 未找到电影");
        }
        return bestMovie;
    }

    /**
     * Ranks TMDb shows in up to three passes. Pass one filters by year, gives 141 or 131 for an
     * exact name or original-name match, and adds alias weight (130 exact, 120 containment). If
     * nothing reaches 100, pass two scores only exact matches over all results, ignoring the year.
     * Pass three also accepts containment (121 or 111) unless the exactMatch field is set.
     */
    private TvShow findBestTv(boolean exactMatch, String query, String year, Results<TvShow> results) {
        TvShow bestShow = null;
        query = query.toLowerCase();
        Log.i("dev", "SearchLoader - findBestTv: name = " + query + "    year = " + year);
        if (results == null || Toolc.isEmpty(results.getResults())) {
            return null;
        }

        int maxWeight = 0;
        for (int j = 0; j < results.getResults().length; j++) {
            TvShow tempResult = results.getResults()[j];
            int weight = 0;
            String otherDate = tempResult.getFirstAirDate();
            String tempKey = null;
            // For season 1 or below, the four-digit prefix of the first air date becomes tempKey
            // and must equal the year when both exist. For later seasons, one TMDb season request
            // per result checks that season's air date instead, and tempKey stays null.
            if (season <= 1) {
                if (otherDate != null && otherDate.matches("\\d{4}.*")) {
                    tempKey = otherDate.substring(0, 4);
                }

                if (year != null && tempKey != null && !year.equals(tempKey)) {
                    continue;
                }
            } else {
                if (year != null) {
                    SeasonBase seasonBase = TmdbSeasons.getDetail(tempResult.getTmdbId(), season);
                    if (seasonBase != null && seasonBase.getAirDate() != null && !seasonBase.getAirDate().startsWith(year)) {
                        continue;
                    }
                }
            }


            // Holds, for example, for a first air date of 2017-12-01 with year "2017". For later
            // seasons tempKey is null, so it holds only when year is null too. In exactMatch mode
            // the result is then returned immediately.
            if (Objects.equals(year, tempKey)) {
                weight = 50;
                if (exactMatch) {
                    return tempResult;
                }
            }

            String t2 = tempResult.getName().toLowerCase();
            String o2 = tempResult.getOriginalName();
            if (o2 != null) {
                o2 = o2.toLowerCase();
            }

            // An exact name hit with the year bonus already in place ends the pass at once. Unlike
            // the movie pass, an original-name hit scores 131 here.
            if (isEqualIgnoreSymbols(query, t2)) {
                if (weight == 50) {
                    bestShow = tempResult;
                    break;
                }
                weight += 100 + 20 + 20 + 1;
            } else if (isEqualIgnoreSymbols(query, o2)) {
                if (weight == 50) {
                    bestShow = tempResult;
                    break;
                }
                weight += 100 + 20 + 10 + 1;
            }

            //用 TMDb 别名参与匹配
            try {
                // Speed mode fetches aliases through altTitlesCache only for results that
                // isTitleMatch approves. Otherwise each of the first five results costs an
                // uncached TvShowApi request. Any exception drops the alias bonus for that result.
                if (TheaterConfig.getInstance().isSpeedMatchMode()) {
                    if (isTitleMatch(query, t2, o2, j)) {
                        AlternativeTitles titles = getAlternativeTitlesCached("tv", tempResult.getTmdbId(), language);
                        if (titles != null) {
                            int maxW = 0;
                            for (RegionName r : titles.getTitles()) {
                                String name = r.getName();
                                if (name == null) {
                                    continue;
                                }
                                String lowerQuery = query.toLowerCase(Locale.US);
                                String lowerName = name.toLowerCase(Locale.US);
                                if (this.exactMatch) {
                                    if (isEqualIgnoreSymbols(lowerQuery, lowerName)) {
                                        maxW = 100 + 20 + 10;
                                    }
                                } else if (isEqualIgnoreSymbols(lowerQuery, lowerName)) {
                                    maxW = 100 + 20 + 10;
                                } else if (lowerQuery.contains(lowerName) || lowerName.contains(lowerQuery)) {
                                    maxW = Math.max(100 + 20, maxW);
                                }
                            }

                            weight += maxW;
                        }
                    }
                } else if (j < 5) {
                    AlternativeTitles titles = TvShowApi.getAlternativeTitles(tempResult.getTmdbId());
                    if (titles != null) {
                        int maxW = 0;
                        for (RegionName r : titles.getTitles()) {
                            String name = r.getName();
                            if (name == null) {
                                continue;
                            } else if (this.exactMatch) {
                                if (isEqualIgnoreSymbols(query.toLowerCase(), name.toLowerCase())) {
                                    maxW = 100 + 20 + 10;
                                }
                            } else {
                                if (isEqualIgnoreSymbols(query.toLowerCase(), name.toLowerCase())) {
                                    maxW = 100 + 20 + 10;
                                } else {
                                    if (query.toLowerCase().contains(name.toLowerCase())) {
                                        maxW = Math.max(100 + 20, maxW);
                                    } else if (name.toLowerCase().contains(query.toLowerCase())) {
                                        maxW = Math.max(100 + 20, maxW);
                                    }
                                }
                            }
                        }

                        weight += maxW;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Needs a strictly higher score of at least 100, so ties keep the earlier show.
            if (isBetterScore(weight, maxWeight)) {
                maxWeight = weight;
                bestShow = tempResult;
            }
        }

        // Second pass ignores the year and aliases and accepts only exact name or original-name
        // equality.
        if (bestShow == null) {

            for (TvShow tempResult : results.getResults()) {
                int weight = 0;
                String n2 = tempResult.getName().toLowerCase();
                String o2 = tempResult.getOriginalName();
                if (o2 != null) {
                    o2 = o2.toLowerCase();
                }

                if (isEqualIgnoreSymbols(query, n2)) {
                    weight += 100 + 20 + 20 + 1;
                } else if (isEqualIgnoreSymbols(query, o2)) {
                    weight += 100 + 20 + 10 + 1;
                }

                if (isBetterScore(weight, maxWeight)) {
                    maxWeight = weight;
                    bestShow = tempResult;
                }
            }
        }

        // Third pass also accepts containment in either direction, but not when the loader's
        // exactMatch field is set.
        if (bestShow == null) {

            for (TvShow tempResult : results.getResults()) {
                int weight = 0;
                String n2 = tempResult.getName().toLowerCase();
                String o2 = tempResult.getOriginalName();
                if (o2 != null) {
                    o2 = o2.toLowerCase();
                }

                if (isEqualIgnoreSymbols(query, n2)) {
                    weight += 100 + 20 + 20 + 1;
                } else if (isEqualIgnoreSymbols(query, o2)) {
                    weight += 100 + 20 + 10 + 1;
                } else if (!this.exactMatch && (query.contains(n2) || n2.contains(query))) {
                    weight += 100 + 20 + 1;
                } else if (!this.exactMatch && o2 != null && (query.contains(o2) || o2.contains(query))) {
                    weight += 100 + 10 + 1;
                }

                if (isBetterScore(weight, maxWeight)) {
                    maxWeight = weight;
                    bestShow = tempResult;
                }
            }
        }

        if (bestShow != null) {
            Log.i("dev", "SearchLoader - findBestTv: 匹配到数据      名字 = " + bestShow.getName() + "          tmdbId = " + bestShow.getTmdbId());
        }
        return bestShow;
    }
    
    /**
     * Connects to the v2 client and searches series by title. It picks the first result whose
     * first-aired date starts with the year, and falls back to the first result when none does or
     * no year is given. The series is mapped to TvShowInfo, and its id keys the match. A failed
     * connect or an empty result returns null.
     */
    private MatchQuery searchTvdbV2(String title, String year) {
        MatchMetrics.Trace t = MatchMetrics.current();
        tvdb.TvdbApi api = tvdb.TvdbApi.getApi();
        if (t != null) t.inc("tvdb.connect");
        if (api.connect()) {
            if (t != null) t.inc("tvdb.search.series");
            Series[] result = api.searchSeriesByName(title);
            if (Toolc.isEmpty(result)) {
                return null;
            }

            // The default stays the first result, so a year mismatch here never causes null.
            Series bestSeries = result[0];
            if (year != null) {
                for (Series s : result) {
                    String tempDate = s.getFirstAired();
                    if (tempDate != null && tempDate.startsWith(year)) {
                        bestSeries = s;
                        break;
                    }
                }
            }

            TvShowInfo tvShow = Loaders.getTvShow(bestSeries);
            return fetchTmdbMatch(101, tvShow.getId(), true);
        }
        return null;
    }

    /**
     * Same flow as searchTvdbV2 on the other client, but stricter on year. With a year and no
     * result first-aired in it, it returns null instead of the first result.
     */
    private MatchQuery searchZalmeRen(String title, String year) {
        MatchMetrics.Trace t = MatchMetrics.current();
        tvdb2.TvdbApi api = tvdb2.TvdbApi.getApi();
        if (t != null) t.inc("zalmeren.connect");
        if (api.connect()) {
            if (t != null) t.inc("zalmeren.search.series");
            org.zalmeren.bean.Series[] result = api.searchSeriesByName(title);
            if (Toolc.isEmpty(result)) {
                return null;
            }

            org.zalmeren.bean.Series bestSeries = null;
            if (year != null) {
                for (org.zalmeren.bean.Series s : result) {
                    String tempDate = s.getFirstAired();
                    if (tempDate != null && tempDate.startsWith(year)) {
                        bestSeries = s;
                        break;
                    }
                }
            } else {
                bestSeries = result[0];
            }

            if (bestSeries == null) {
                return null;
            }

            TvShowInfo tvShow = Loaders.getTvShow(bestSeries);
            return fetchTmdbMatch(101, tvShow.getId(), true);
        }
        return null;
    }

    /**
     * TVmaze variant with the same strict year rule, reading each premiere date from the result's
     * show. Unlike the TVDB paths, it also returns null when Loaders.getTvShow yields null.
     */
    private MatchQuery searchTvmaze(String title, String year) {
        MatchMetrics.Trace t = MatchMetrics.current();
        TvMazeApi api = TvMazeApi.getApi();
        if (t != null) t.inc("tvmaze.search.series");
        List<org.dorreria.bean.Series> result = api.searchSeriesByName(title);
        if (Toolc.isEmpty(result)) {
            return null;
        }

        org.dorreria.bean.Series bestSeries = null;
        if (year != null) {
            for (org.dorreria.bean.Series s : result) {
                String tempDate = s.getShow().getPremiered();
                if (tempDate != null && tempDate.startsWith(year)) {
                    bestSeries = s;
                    break;
                }
            }
        } else {
            bestSeries = result.get(0);
        }

        if (bestSeries == null) {
            return null;
        }

        TvShowInfo tvShow = Loaders.getTvShow(bestSeries);
        if (tvShow != null) {
            return fetchTmdbMatch(101, tvShow.getId(), true);
        }

        return null;
    }

    /**
     * Finds a TMDb show for title and retries with query (the season-stripped title from
     * searchTmdb) when the first ranking fails. A supplied TMDb id replaces the text search with a
     * one-element Results built from the loaded show, with exactMatch true. The id must be
     * numeric, because Integer.parseInt otherwise throws NumberFormatException out of load.
     */
    private MatchQuery searchTmdbTv(String title, String query, String year, boolean isTv) {
        String tmdbId = ids.getTmdbId();
        Results<TvShow> results = null;
        boolean exactMatch = false;
        if (!TextUtils.isEmpty(tmdbId)) {
            TvShowInfo tvShow = Loaders.getTvShowByTMDb(Integer.parseInt(tmdbId));
            if (tvShow != null && !TextUtils.isEmpty(tvShow.getName())) {
                TvShow show = new TvShow();
                show.setPosterPath(tvShow.getPosterPath());
                show.setPopularity(tvShow.getPopularity());
                show.setTmdbId(tvShow.getTmdbId());
                show.setBackdropPath(tvShow.getBackdropPath());
                show.setVoteAverage(tvShow.getVoteAverage());
                show.setOverview(tvShow.getOverview());
                show.setFirstAirDate(tvShow.getFirstAirDate());
                show.setOriginalLanguage(tvShow.getOriginalLanguage());
                show.setVoteCount(tvShow.getVoteCount());
                show.setName(tvShow.getName());
                show.setOriginalName(tvShow.getOriginalName());

                results = new Results<>();
                results.setResults(new TvShow[]{show});
                exactMatch = true;
            }
        }

        if (results == null) {
            MatchMetrics.Trace t = MatchMetrics.current();
            if (t != null) t.inc("tmdb.search.tv");
            results = TmdbSearch.searchTvShows(title);
        }
        TvShow bestShow = findBestTv(exactMatch, title, year, results);

        //通过 title 匹配不到时，再用 query 搜索
        if (bestShow == null) {
            // When title and query are equal, ranking reruns on the same results with the same
            // term. The id-based results are replaced only when the two differ.
            if (!title.equals(query)) {
                MatchMetrics.Trace t = MatchMetrics.current();
                if (t != null) t.inc("tmdb.search.tv");
                results = TmdbSearch.searchTvShows(query);
            }

            bestShow = findBestTv(exactMatch, query, year, results);
        }
        TvShowInfo tvShow;
        if (bestShow != null) {
            tvShow = Loaders.getTvShow(bestShow);
            // isTv is forwarded unchanged; searchTmdb calls this method only with isTv true.
            return fetchTmdbMatch(101, tvShow.getId(), isTv);
        }

        return null;
    }

    /**
     * Bounded, time-limited map held by static fields. The access-ordered LinkedHashMap evicts the
     * least recently read or written entry once the size exceeds maxSize. Expiry is checked only
     * on get, so stale entries take space until they are read or evicted. A size below 16 or a TTL
     * below one second is raised to that minimum. get and put are synchronized on the instance,
     * which also covers the reordering an access-ordered get performs.
     */
    private static final class TimedLruCache<K, V> {

        private static final class CacheEntry<V> {
            final V value;
            final long timestamp;

            CacheEntry(V value, long timestamp) {
                this.value = value;
                this.timestamp = timestamp;
            }
        }

        private final int maxSize;
        private final long ttlMillis;
        private final LinkedHashMap<K, CacheEntry<V>> entries;

        TimedLruCache(int maxSize, long ttlMillis) {
            this.maxSize = Math.max(16, maxSize);
            this.ttlMillis = Math.max(1000L, ttlMillis);
            this.entries = new LinkedHashMap<K, CacheEntry<V>>(this.maxSize, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<K, CacheEntry<V>> eldest) {
                    return size() > TimedLruCache.this.maxSize;
                }
            };
        }

        /**
         * Returns null both for absent and for expired keys, and removes an expired entry on the
         * spot. With a 24-hour TTL, an entry stored at time t is served through t + 86,400,000 ms
         * and dropped on the first read after that.
         */
        synchronized V get(K key) {
            CacheEntry<V> entry = entries.get(key);
            if (entry == null) {
                return null;
            }

            if (isExpired(entry.timestamp)) {
                entries.remove(key);
                return null;
            }

            return entry.value;
        }

        /**
         * Overwrites any previous value and restarts its TTL from now. A stored null would look
         * like a miss, and the callers here store only non-null values.
         */
        synchronized void put(K key, V value) {
            entries.put(key, new CacheEntry<>(value, System.currentTimeMillis()));
        }

        private boolean isExpired(long timestamp) {
            return System.currentTimeMillis() - timestamp > ttlMillis;
        }
    }

    /**
     * Cache key example: ("movie", 603, "zh-CN") gives "movie:603:zh-CN", and a null language
     * gives "movie:603:". Any type other than "movie" goes to the TV API. A null result is not
     * cached, so a title without aliases is requested again on every call. The country parameter
     * receives the loader's language.
     */
    private static AlternativeTitles getAlternativeTitlesCached(String type, int tmdbId, String country) {
        String cacheKey = type + ":" + tmdbId + ":" + (country == null ? "" : country);
        AlternativeTitles cached = altTitlesCache.get(cacheKey);
        if (cached != null) {
            return cached;
        }

        AlternativeTitles loaded;
        if ("movie".equals(type)) {
            MatchMetrics.Trace t = MatchMetrics.current();
            if (t != null) t.inc("tmdb.movie.alternative_titles");
            loaded = MovieApi.getAlternativeTitles(tmdbId);
        } else {
            MatchMetrics.Trace t = MatchMetrics.current();
            if (t != null) t.inc("tmdb.tv.alternative_titles");
            loaded = TvShowApi.getAlternativeTitles(tmdbId);
        }

        if (loaded != null) {
            altTitlesCache.put(cacheKey, loaded);
        }
        return loaded;
    }

    /**
     * IMDb-suggestion lookup with no further fallback. It returns null for queries containing CJK
     * ideographs, when no guess is acceptable, or when MatchByIdLoader finds nothing. Movies guess
     * on the full query. Series guess on the parsed title and are scored against it, which keeps
     * the parsed number out of the suggestion text.
     */
    private MatchQuery searchImdbGuess() {
        TitleNumber titleNumber = TitleNumber.parse(query);
        String title = titleNumber.getTitle();
        int number = titleNumber.getNumber();

        if (query.matches("[^\u4e00-\u9fa5]+")) {
            IMDbGuess bestGuess = null;
            if (isMovie) {
                bestGuess = findBestImdbGuess(GuessClient.guessImdb(query), query, title, year, number, isMovie);
            } else {
                bestGuess = findBestImdbGuess(GuessClient.guessImdb(title), title, title, year, number, isMovie);
            }
            if (bestGuess != null) {
                MatchQuery imdbHistory = LoaderCache.execute(new MatchByIdLoader(bestGuess.getId(), isMovie));
                if (imdbHistory != null) {
                    return imdbHistory;
                }
            }
        }

        return null;
    }

    /**
     * True when at least one side carries an explicit number and the two differ. ("toy story 3",
     * "toy story") is a conflict; ("toy story 3", "toy story 3") and ("toy story", "toy story")
     * are not.
     */
    private boolean hasTitleNumberConflict(String q1, String q2) {
        Integer n1 = parseSeasonNumber(q1);
        Integer n2 = parseSeasonNumber(q2);
        return (n1 != null || n2 != null) && !Objects.equals(n1, n2);
    }

    /**
     * Answers whether any regional release date of the movie starts with the year, using
     * releaseDatesCache.
     */
    private static boolean hasReleaseDateStartingWith(int tmdbId, String year) {
        String cacheKey = "m:" + tmdbId;
        RegionReleases[] releaseDates = releaseDatesCache.get(cacheKey);
        if (releaseDates == null) {
            MatchMetrics.Trace t = MatchMetrics.current();
            if (t != null) t.inc("tmdb.movie.release_dates");
            RegionReleases[] loaded = MovieApi.getReleaseDates(tmdbId);
            // A null API response is stored as an empty array, so a movie without data is not
            // requested again until its 24-hour TTL expires. Null regions, date lists and dates
            // are skipped below.
            releaseDates = loaded == null ? new RegionReleases[0] : loaded;
            releaseDatesCache.put(cacheKey, releaseDates);
        }

        for (RegionReleases releases : releaseDates) {
            if (releases == null || releases.getDates() == null) {
                continue;
            }
            for (ReleaseDate date : releases.getDates()) {
                if (date == null || date.getReleaseDate() == null) {
                    continue;
                }
                if (date.getReleaseDate().startsWith(year)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Default chain. It starts with the IMDb guess. Unless localOnly is set, it then runs a TMDb
     * search. For series whose query has no CJK ideographs and whose language is not Chinese, it
     * finally tries the TVDB client chosen by IS_USE_TVDB_V4.
     */
    private MatchQuery searchDefault() {
        MatchQuery history = null;
        TitleNumber titleNumber = TitleNumber.parse(query);
        String title = titleNumber.getTitle();
        int number = titleNumber.getNumber();

        boolean isEnglish = query.matches("[^\u4e00-\u9fa5]+");
        history = searchImdbGuess();

        if (localOnly) {
            return history;
        }

        if (history == null) {
            history = searchTmdb(title, number, !isMovie, year, null);
            // language must be non-null when this check is reached, or startsWith throws
            // NullPointerException.
            if (history == null && !isMovie && isEnglish && !language.startsWith("zh")) {
                // TMDb found nothing: fall back to TVDB for non-Chinese series
                if (TheaterConfig.IS_USE_TVDB_V4) {
                    history = searchZalmeRen(title, year);
                } else {
                    history = searchTvdbV2(title, year);
                }
            }
        }

        return history;
    }

    /**
     * Only likely names ending in the word "documentary" (any case, after whitespace) take part.
     * The suffix is removed, and the rest is compared case-insensitively with the trimmed query.
     * Example: likely name "Free Solo Documentary" and query " free solo " give true, while a
     * plain "Free Solo" is skipped because the removal leaves it unchanged. A null ids, or a null
     * or blank query, gives false.
     */
    static boolean hasLikelyNameMatch(MovieGuess ids, String query) {
        if (ids == null || query == null) {
            return false;
        }

        String normalizedQuery = query.trim().toLowerCase();
        if (normalizedQuery.isEmpty()) {
            return false;
        }

        for (LikelyName likelyName : ids.getLikelyNames()) {
            if (likelyName == null || likelyName.getName() == null) {
                continue;
            }

            String rawName = likelyName.getName().trim();
            String strippedDocumentary = rawName.replaceFirst("(?i)\\s+documentary\\s*$", "").trim();
            if (strippedDocumentary.equals(rawName)) {
                continue;
            }

            if (normalizedQuery.equals(strippedDocumentary.toLowerCase())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Legacy equality. Both null counts as equal and one null as unequal. Two all-digit strings
     * must be identical. Otherwise punctuation, whitespace and digits are all removed before a
     * lowercase compare, so "Toy Story 3" equals "toy story". Two strings made only of digits,
     * spaces and punctuation, where not both are all-digit, both reduce to empty and compare
     * equal.
     */
    private boolean isEqualIgnoreSymbolsLegacy(String t1, String t2) {
        if (t1 == null || t2 == null) {
            return t1 == t2;
        }

        if (t1.matches("\\d+") && t2.matches("\\d+")) {
            return t1.equals(t2);
        }

        String normalized1 = t1.replaceAll("[\\p{Punct}\\s\\d]+", "").toLowerCase();
        String normalized2 = t2.replaceAll("[\\p{Punct}\\s\\d]+", "").toLowerCase();

        Log.i("dev", "SearchLoader - isEqualIgnoreSymbols: normalized1 = " + normalized1 + "     normalized2 = " + normalized2);

        return normalized1.equals(normalized2);
    }

    /**
     * Compares the query against title and original title after normalizeForCompare. An empty
     * normalized query never matches, so punctuation-only queries fail both isAcceptableMovie and
     * pickNearYearCandidate.
     */
    private static boolean sameIdentityTitle(String query, Movie candidate) {
        String normalizedQuery = normalizeForCompare(query);
        if (normalizedQuery.isEmpty()) {
            return false;
        }

        return normalizedQuery.equals(normalizeForCompare(candidate.getTitle()))
                || normalizedQuery.equals(normalizeForCompare(candidate.getOriginalTitle()));
    }

    /**
     * Speed-mode equality; outside speed mode it returns the legacy result. After the same null
     * and all-digit rules, it first compares with punctuation and whitespace removed but digits
     * kept, so "Spider-Man 2" equals "spiderman 2". If that fails, it compares with digits removed
     * too and also requires parseSeasonNumber to agree on both sides. "Toy Story 3" against "toy
     * story" first gives "toystory3" versus "toystory", then "toystory" on both sides with numbers
     * 3 and null, so the result is false.
     */
    public boolean isEqualIgnoreSymbols(String t1, String t2) {
        if (!TheaterConfig.getInstance().isSpeedMatchMode()) {
            return isEqualIgnoreSymbolsLegacy(t1, t2);
        }

        if (t1 == null || t2 == null) {
            return t1 == t2;
        }

        if (t1.matches("\\d+") && t2.matches("\\d+")) {
            return t1.equals(t2);
        }

        String normalizedWithDigits1 = t1.replaceAll("[\\p{Punct}\\s]+", "").toLowerCase(Locale.US);
        String normalizedWithDigits2 = t2.replaceAll("[\\p{Punct}\\s]+", "").toLowerCase(Locale.US);
        if (normalizedWithDigits1.equals(normalizedWithDigits2)) {
            Log.i("dev", "SearchLoader - isEqualIgnoreSymbols: normalizedWithDigits1 = " + normalizedWithDigits1 + "     normalizedWithDigits2 = " + normalizedWithDigits2);
            return true;
        }

        String normalized1 = t1.replaceAll("[\\p{Punct}\\s\\d]+", "").toLowerCase(Locale.US);
        String normalized2 = t2.replaceAll("[\\p{Punct}\\s\\d]+", "").toLowerCase(Locale.US);
        Integer seasonNumber1 = parseSeasonNumber(t1);
        Integer seasonNumber2 = parseSeasonNumber(t2);

        Log.i("dev", "SearchLoader - isEqualIgnoreSymbols: normalized1 = " + normalized1 + "     normalized2 = " + normalized2);

        if (!normalized1.equals(normalized2)) {
            return false;
        }

        if (seasonNumber1 == null && seasonNumber2 == null) {
            return true;
        }

        if (!Objects.equals(seasonNumber1, seasonNumber2)) {
            Log.i("dev", "SearchLoader - isEqualIgnoreSymbols: explicit title number conflict = "
                    + seasonNumber1 + " vs " + seasonNumber2);
            return false;
        }

        return true;
    }

    /**
     * Exactly four ASCII digits. "2010-05", "201" and null all fail.
     */
    static boolean isYearString(String year) {
        return year != null && year.matches("\\d{4}");
    }

    /**
     * Also treats the literal text "null" in any case, after trimming, as blank, so " NULL "
     * counts.
     */
    static boolean isBlankOrNull(String value) {
        return value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value.trim());
    }

    /**
     * True for non-empty text free of CJK ideographs in U+4E00–U+9FA5. Mixed Latin and CJK text
     * fails, and an empty string fails because + needs at least one character.
     */
    static boolean isNonChinese(String query) {
        return query != null && query.matches("[^\\u4e00-\\u9fa5]+");
    }

    /**
     * Removes ASCII punctuation, all Unicode punctuation and whitespace, then lowercases. Null
     * becomes "". For example, "Léon: The Professional" becomes "léontheprofessional".
     */
    static String normalizeForCompare(String value) {
        if (value == null) {
            return "";
        }
        return value.replaceAll("[\\p{Punct}\\p{P}\\s]+", "").toLowerCase(Locale.US);
    }

    /**
     * Strict improvement plus the 100 floor. With a best of 141, another 141 loses, so the first
     * result wins ties, and a score of 50 never qualifies, even for the first candidate.
     */
    static boolean isBetterScore(int score, int bestScore) {
        return score > bestScore && score >= 100;
    }

    /**
     * Any parse failure, such as an empty string or a value too large like "99999999999", yields
     * null instead of an exception.
     */
    private Integer parseIntOrNull(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public int getId() {
        return 4;
    }

    /**
     * Returns the constructor's key, so loaders for the same kind, query, year and, for series,
     * season share one key.
     */
    @Override
    public Object getKey() {
        return key;
    }
}
