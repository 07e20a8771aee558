/*
 * Resolves a title query, with an optional year and season, to a MatchHistory by consulting IMDb
 * guesses, TMDb, Douban, TVDB (v1 or v4 API) and TVmaze. load() first returns any stored history
 * unless forceUpdate is set, then runs the source order chosen by movieScrap or tvScrap, and as a
 * last resort asks MatchHistoryLoader for an entry with id -1. Each source helper searches,
 * filters candidates by the number parsed from the title and by year, scores or picks one,
 * converts it through DataTool, MovieLoader or TvLoader, and records it through loadMatchHistory
 * with type 100 for movies or 101 for TV. All state is set once in the constructor. Helpers shadow
 * query with the title stripped by TitleNumber, while this.query keeps the caller's raw text.
 */
package com.selnolia.poster.scrap.scrape.load;

import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.scrape.guess.DouBanGuess;
import com.selnolia.poster.scrap.scrape.guess.GuessClient;
import com.selnolia.poster.scrap.scrape.guess.IMDbGuess;
import com.selnolia.poster.scrap.scrape.match.MatchHistory;
import com.selnolia.poster.scrap.scrape.recognize.MovieGuess;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.TitleNumber;
import com.selnolia.poster.scrap.tool.Train;

import java.util.ArrayList;
import java.util.Arrays;

import org.talderex.Douban;
import org.talderex.movie.MovieResults;
import org.talderex.movie.SimpleMovie;
import org.garrotec.tool.Toolc;
import org.selmeza.TMDbHttp;
import org.selmeza.kernel.movie.Movie;
import org.selmeza.kernel.tv.TvShow;
import app.tv.SeasonDetail2;
import org.selmeza.kernel.tv.season.TMDbSeason;
import org.selmeza.other.Results;
import org.selmeza.search.TMDbSearch;
import org.solvavik.TvdbApi;
import org.solvavik.bean.Series;
import org.zalmeren.TvdbV4Api;
import org.dorreria.TvmazeApi;

public class SearchLoader implements DataLoader<MatchHistory> {
    private MovieGuess guess;
    /**
     * Cache key built in the constructor: movies give "A-query-year", TV gives
     * "B-query-year-season". For example query "Heat", year "1995" gives "A-Heat-1995", and a TV
     * query "Lost" with a null year and season 2 gives "B-Lost-null-2", because String.format
     * prints null as "null".
     */
    private String key;
    private String query;
    private int seasonNumber;
    private String year;
    /**
     * Derived only from episodeNumber, which is not stored: -1 means movie, any other value means
     * TV. Every branch below, and the type 100/101 choice, depends on it.
     */
    private boolean isMovie;
    private String language;
    private boolean forceUpdate;
    /**
     * Source order for movies, read by load(): 0, 1 and 2 are handled. Any other value leaves the
     * history null until the final fallback.
     */
    private int movieScrap;
    /**
     * Source order for TV shows, read by load(): values 10 to 14 are handled, and any other value
     * falls through to the final fallback.
     */
    private int tvScrap;
    /**
     * When true, the query came from a file name. intelligentLoad then relies on the IMDb guess
     * alone, the TV loaders use only guessImdb, and loadByDouBan returns null.
     */
    private boolean isFileName;

    public SearchLoader(MovieGuess guess, String query, int seasonNumber, int episodeNumber, String year, String language, boolean forceUpdate, int movieScrap, int tvScrap, boolean isFileName) {
        this.guess = guess;
        this.query = query;
        this.seasonNumber = seasonNumber;
        this.isMovie = episodeNumber == -1;
        this.year = year;
        this.language = language;
        this.forceUpdate = forceUpdate;
        this.movieScrap = movieScrap;
        this.tvScrap = tvScrap;
        this.isFileName = isFileName;
        if (isMovie) {
            key = String.format("A-%s-%s", query, year);
        } else {
            key = String.format("B-%s-%s-%s", query, year, seasonNumber);
        }
    }

    /**
     * Fixed loader id. Each SearchLoader returns the same value; instances differ only by
     * getKey().
     */
    @Override
    public int getId() {
        return 4;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public MatchHistory load() {
        // Type 100 is used for movies and 101 for TV. The same pair is passed to
        // MatchHistoryLoader and loadMatchHistory, so a history saved by a movie search is only
        // looked up as a movie.
        MatchHistory history = null;
        int type;
        if (isMovie) {
            type = 100;
        } else {
            type = 101;
        }
        // Without forceUpdate, an existing history for the same type, raw query and year
        // short-circuits all network searches.
        if (!forceUpdate) {
            history = SyncDataLoader.execute(new MatchHistoryLoader(type, query, year));
            if (history != null) {
                return history;
            }
        }
        // Each non-intelligent case passes the source-specific loader and intelligentLoad to Train
        // in that order, and casts whatever run() returns to MatchHistory.
        if (isMovie) {
            // 0: intelligent, 1: TMDb first, 2: Douban first
            switch (movieScrap) {
                case 0:
                    history = intelligentLoad();
                    break;
                case 1:
                    history = (MatchHistory) Train.create()
                            .carriage(() -> loadByTMDb())
                            .carriage(() -> intelligentLoad())
                            .run();
                    break;
                case 2:
                    history = (MatchHistory) Train.create()
                            .carriage(() -> loadByDouBan())
                            .carriage(() -> intelligentLoad())
                            .run();
                    break;
            }
        } else {
            // 10: intelligent, 11: TMDb, 12: Douban, 13: TVDb, 14: TVmaze
            switch (tvScrap) {
                case 10:
                    history = intelligentLoad();
                    break;
                case 11:
                    history = (MatchHistory) Train.create()
                            .carriage(() -> loadByTMDb())
                            .carriage(() -> intelligentLoad())
                            .run();
                    break;
                case 12:
                    history = (MatchHistory) Train.create()
                            .carriage(() -> loadByDouBan())
                            .carriage(() -> intelligentLoad())
                            .run();
                    break;
                case 13:
                    history = (MatchHistory) Train.create()
                            .carriage(() -> loadTvByTvdb())
                            .carriage(() -> intelligentLoad())
                            .run();
                    break;
                case 14:
                    history = (MatchHistory) Train.create()
                            .carriage(() -> loadTvByTvMaze())
                            .carriage(() -> intelligentLoad())
                            .run();
                    break;
            }
        }
        // Reached when no source produced a result, including for unhandled movieScrap or tvScrap
        // codes. The id -1 with false is handed to MatchHistoryLoader in place of a real movie or
        // show id.
        if (history == null) {
            history = SyncDataLoader.execute(new MatchHistoryLoader(type, -1, false, query, year));
        }
        return history;
    }

    /**
     * The combined strategy. It tries an IMDb guess first, then TMDb (which itself retries as a
     * movie for TV queries), then TVDB and TVmaze for TV, and Douban last, only for
     * Chinese-language setups.
     */
    private MatchHistory intelligentLoad() {
        TitleNumber titleNumber = TitleNumber.parse(query);
        String query = titleNumber.getTitle();
        int number = titleNumber.getNumber();
        // The raw query counts as English when none of its characters lies in the CJK ideograph
        // range U+4E00 to U+9FA5. Any other script, such as Latin, digits or Cyrillic, still
        // counts as English here.
        boolean isEnglish = this.query.matches("[^\u4E00-\u9FA5]+");
        MatchHistory history = guessImdb();
        // For file-name queries the IMDb guess is final, even when it is null, so no title-search
        // source is tried.
        if (isFileName) {
            return history;
        }
        if (history == null) {
            history = searchForTMDb(query, number, !isMovie, year, null);
            // TVDB is searched only for English TV titles. TheaterConfig.IS_USE_TVDB_V4 selects
            // the v4 client or the older one.
            if (history == null && !isMovie && isEnglish) {
                if (TheaterConfig.IS_USE_TVDB_V4) {
                    history = findBestTvByZalmeRen(query, year);
                } else {
                    history = findBestTvByTVDb(query, year);
                }
            }
            // TVmaze runs for any TV query that is still unmatched, whatever the language.
            if (history == null && !isMovie) {
                history = findBestTvByTVMaze(query, year);
            }
        }
        // Douban is a last resort, and only for queries with CJK characters while the configured
        // language starts with "zh". language must be non-null when this line is reached.
        if (history == null && !isEnglish && language.startsWith("zh")) {
            history = searchForDouban(query, year, titleNumber);
        }
        return history;
    }

    /**
     * Returns a history only for English queries with an acceptable IMDb guess. The guess id is
     * loaded through IMDbHistoryLoader.
     */
    private MatchHistory guessImdb() {
        TitleNumber titleNumber = TitleNumber.parse(query);
        String query = titleNumber.getTitle();
        int number = titleNumber.getNumber();
        boolean isEnglish = this.query.matches("[^\u4E00-\u9FA5]+");
        if (isEnglish) {
            IMDbGuess guess;
            // Movies are guessed with the full raw query, so a number stays in the search text. TV
            // shows are guessed with the stripped title, which makes query and titleQuery
            // identical in findBest, so only the first two scoring tiers apply.
            if (isMovie) {
                IMDbGuess[] guesses = GuessClient.guessImdb(this.query);
                guess = findBest(guesses, this.query, query, year, number, isMovie);
            } else {
                IMDbGuess[] guesses = GuessClient.guessImdb(query);
                guess = findBest(guesses, query, query, year, number, isMovie);
            }
            if (guess != null) {
                return SyncDataLoader.execute(new IMDbHistoryLoader(guess.getId(), isMovie));
            }
        }
        return null;
    }

    /**
     * Used when tvScrap is 14. Non-English titles are not sent to TVmaze here; in that case this
     * returns null.
     */
    private MatchHistory loadTvByTvMaze() {
        if (isMovie) {
            return null;
        }
        if (isFileName) {
            return guessImdb();
        }
        TitleNumber titleNumber = TitleNumber.parse(query);
        String query = titleNumber.getTitle();
        boolean isEnglish = this.query.matches("[^\u4E00-\u9FA5]+");
        if (isEnglish) {
            return findBestTvByTVMaze(query, year);
        }
        return null;
    }

    /**
     * Used when tvScrap is 13. Unlike loadTvByTvMaze it has no English check, so CJK titles are
     * also sent to TVDB.
     */
    private MatchHistory loadTvByTvdb() {
        if (isMovie) {
            return null;
        }
        if (isFileName) {
            return guessImdb();
        }
        TitleNumber titleNumber = TitleNumber.parse(query);
        String query = titleNumber.getTitle();
        MatchHistory history;
        if (TheaterConfig.IS_USE_TVDB_V4) {
            history = findBestTvByZalmeRen(query, year);
        } else {
            history = findBestTvByTVDb(query, year);
        }
        return history;
    }

    /**
     * Guesses through ScrapTool and hands the candidates to the DouBanGuess overloads with
     * isFindTMDb true, so TMDb is tried before Douban details.
     */
    @Deprecated
    private MatchHistory guessDouban(String query, int number) {
        DouBanGuess[] guesses = ScrapTool.guess(query);
        if (!Toolc.isEmpty(guesses)) {
            if (isMovie) {
                return findBestMovie(query, guesses, year, number, true);
            } else {
                return findBestTvShow(query, guesses, year, number, true);
            }
        }
        return null;
    }

    /**
     * Used for movieScrap 1 and tvScrap 11. An English query is first matched against IMDb guesses
     * using the raw query for both movies and TV, and isFileName is not checked. A TMDb title
     * search follows when there is no guess or no history.
     */
    private MatchHistory loadByTMDb() {
        TitleNumber titleNumber = TitleNumber.parse(query);
        String query = titleNumber.getTitle();
        int number = titleNumber.getNumber();
        boolean isEnglish = this.query.matches("[^\u4E00-\u9FA5]+");
        if (isEnglish) {
            IMDbGuess[] guesses = GuessClient.guessImdb(this.query);
            IMDbGuess guess = findBest(guesses, this.query, query, year, number, isMovie);
            if (guess != null) {
                MatchHistory history = SyncDataLoader.execute(new IMDbHistoryLoader(guess.getId(), isMovie));
                if (history != null) {
                    return history;
                }
            }
        }
        return searchForTMDb(query, number, !isMovie, year, null);
    }

    /**
     * Used for movieScrap 2 and tvScrap 12. It passes the raw query and a null TitleNumber, which
     * searchForDouban parses only for movies.
     */
    private MatchHistory loadByDouBan() {
        if (isFileName) {
            return null;
        }
        return searchForDouban(query, year, null);
    }

    /**
     * dobId is an optional Douban id forwarded to DataTool.getMovie, so the stored movie can carry
     * both references. Callers pass null except findBestMovie with DouBanGuess.
     */
    private MatchHistory searchForTMDb(String query, int number, boolean probablyIsTv, String year, String dobId) {
        MatchHistory history = null;
        if (probablyIsTv) {
            String name = query;
            // Removes a trailing Chinese season marker after the last space, so "Show 第2季"
            // searches TMDb as "Show". The unstripped query is still passed along for the yearless
            // fallback in findTMDbTvShow.
            if (name.matches(".+\\s第.+季")) {
                int p = name.lastIndexOf(' ');
                name = name.substring(0, p);
            }
            history = findTMDbTvShow(query, name, year);
            // A TV query that TMDb cannot match as a show is retried once as a movie search. The
            // recursion sets probablyIsTv to false, so it cannot loop.
            if (history == null) {
                return searchForTMDb(query, number, false, year, dobId);
            }
        } else {
            Movie movie = null;
            // With a year, TMDb's year filter narrows the first search. If that yields no
            // acceptable match, or there is no year, a second unfiltered search runs through
            // findBestMovie with four arguments.
            if (year != null) {
                Results<Movie> results = TMDbSearch.searchMovies(new TMDbHttp("https://api.themoviedb.org/3/search/movie")
                        .addParam("query", query)
                        .addParam("year", year));
                movie = findBestMovie(results, this.query, query, year, number);
            }
            if (movie == null) {
                movie = findBestMovie(this.query, query, year, number);
            }
            if (movie != null) {
                return loadMatchHistory(100, DataTool.getMovie(movie, dobId).getId());
            }
        }
        return history;
    }

    /**
     * Scores IMDb guesses and returns the highest-scoring one with at least 100 points, or null. A
     * candidate is skipped when its parsed title number differs, when its year does not start with
     * the requested year, or when its type label disagrees with isMovie. Ties keep the earlier
     * guess because the comparison is strict.
     */
    private IMDbGuess findBest(IMDbGuess[] guesses, String query, String titleQuery, String year, int titleNumber, boolean isMovie) {
        if (Toolc.isEmpty(guesses)) return null;
        IMDbGuess bestMovie = null;
        int maxScore = 0;
        for (IMDbGuess guess : guesses) {
            TitleNumber titleNumber2 = TitleNumber.parse(guess.getTitle());
            if (titleNumber != titleNumber2.getNumber()) {
                continue;
            }
            String guessYear = guess.getYear();
            if (year != null && guessYear != null && !guessYear.startsWith(year)) {
                continue;
            }
            String q = guess.getQ();
            // A "TV" substring in the guess's q label marks a series. Guesses with no label pass
            // for both movies and TV.
            if (q != null) {
                if (isMovie) {
                    if (q.contains("TV")) {
                        continue;
                    }
                } else {
                    if (!q.contains("TV")) {
                        continue;
                    }
                }
            }
            int currentScore = 0;
            String title = filterTitle(guess.getTitle());
            // query is reassigned to its filtered form on every pass. Because filterQueryTitle
            // only lowercases and deletes characters, repeating it leaves the value unchanged
            // after the first pass.
            query = filterQueryTitle(query);
            // Matching on the full query ranks just above matching on the stripped title: 141
            // versus 140 for equality, and 121 versus 120 for containment. The titleQuery tier is
            // used only when the two texts differ.
            if (query.equals(title)) {
                currentScore += 141;
            } else if (query.contains(title) || title.contains(query)) {
                currentScore += 121;
            } else if (!titleQuery.equals(query)) {
                if (titleQuery.equals(title)) {
                    currentScore += 140;
                } else if (titleQuery.contains(title) || title.contains(titleQuery)) {
                    currentScore += 120;
                }
            }
            // Exact year equality adds 50. For example, an exact title with year "2010" on both
            // sides gives 191, while a year match alone gives 50, which stays under the threshold.
            // Two null years also count as equal here.
            if (java.util.Objects.equals(year, guessYear)) {
                currentScore += 50;
            }
            if (currentScore > maxScore && currentScore >= 100) {
                maxScore = currentScore;
                bestMovie = guess;
            }
        }
        return bestMovie;
    }

    /**
     * Routes to the movie or TV Douban search. For movies, titleNumber is parsed from query when
     * the caller passed null.
     */
    private MatchHistory searchForDouban(String query, String year, TitleNumber titleNumber) {
        if (isMovie) {
            if (titleNumber == null) {
                titleNumber = TitleNumber.parse(query);
            }
            return searchForDoubanMovie(query, titleNumber.getTitle(), year, titleNumber.getNumber());
        } else {
            return searchForDoubanTv(query, year);
        }
    }

    /**
     * Same scoring shape as findBest, with extra tiers for Douban's original title: 131 and 111
     * for the full query, and 130 and 110 for the stripped title. Only entries with subtype
     * "movie" and an exactly equal year, when both years exist, are considered.
     */
    private MatchHistory searchForDoubanMovie(String query, String titleQuery, String year, int titleNumber) {
        MovieResults results = Douban.getApi().searchMovie(query, "", 0, 10);
        if (results == null || Toolc.isEmpty(results.getMovies())) {
            return null;
        }
        SimpleMovie bestMovie = null;
        int maxScore = 0;
        for (SimpleMovie movie : results.getMovies()) {
            if (!"movie".equals(movie.getSubtype())) {
                continue;
            }
            TitleNumber titleNumber2 = TitleNumber.parse(movie.getTitle());
            if (titleNumber != titleNumber2.getNumber()) {
                continue;
            }
            String movieYear = movie.getYear();
            if (year != null && movieYear != null && !year.equals(movieYear)) {
                continue;
            }
            int currentScore = 0;
            String title = movie.getTitle().toLowerCase();
            String originalTitle = movie.getOriginalTitle();
            if (originalTitle != null) {
                originalTitle = originalTitle.toLowerCase();
            }
            // Candidate titles are lowercased but query is compared as given, so only a lowercase
            // query can score an exact-title match here.
            if (query.equals(title)) {
                currentScore += 141;
            } else if (query.equals(originalTitle)) {
                currentScore += 131;
            } else if (query.contains(title) || title.contains(query)) {
                currentScore += 121;
            } else if (originalTitle != null && (query.contains(originalTitle) || originalTitle.contains(query))) {
                currentScore += 111;
            } else if (!titleQuery.equals(query)) {
                if (titleQuery.equals(title)) {
                    currentScore += 140;
                } else if (titleQuery.equals(originalTitle)) {
                    currentScore += 130;
                } else if (titleQuery.contains(title) || title.contains(titleQuery)) {
                    currentScore += 120;
                } else if (originalTitle != null && (titleQuery.contains(originalTitle) || originalTitle.contains(titleQuery))) {
                    currentScore += 110;
                }
            }
            if (java.util.Objects.equals(year, movieYear)) {
                currentScore += 50;
            }
            if (currentScore > maxScore && currentScore >= 100) {
                maxScore = currentScore;
                bestMovie = movie;
            }
        }
        if (bestMovie != null) {
            // The chosen search result is expanded through MovieLoader before its id is recorded
            // as a movie history.
            MovieInfo movieInfo = SyncDataLoader.execute(new MovieLoader(bestMovie));
            return loadMatchHistory(100, movieInfo.getId());
        }
        return null;
    }

    private MatchHistory searchForDoubanTv(String query, String year) {
        // Season selection is left to ScrapTool.searchForDoubanTv, which receives this instance's
        // seasonNumber.
        SimpleMovie bestTv = ScrapTool.searchForDoubanTv(query, year, this.seasonNumber);
        if (bestTv != null) {
            return loadMatchHistory(101, TvLoader.loadByDouban(bestTv).getId());
        }
        return null;
    }


    /**
     * Chooses one Douban movie guess. It prefers the first with the same year, then one whose
     * stripped title and number equal the query, then the first movie at all. With isFindTMDb it
     * first looks the title up on TMDb, passing the Douban id along.
     */
    private MatchHistory findBestMovie(String query, DouBanGuess[] guesses, String year, int titleNumber, boolean isFindTMDb) {
        ArrayList<DouBanGuess> movies = new ArrayList<>();
        for (DouBanGuess movie : guesses) {
            if (!movie.isTv()) {
                movies.add(movie);
            }
        }
        if (movies.isEmpty()) return null;
        DouBanGuess bestMovie = null;
        if (year != null) {
            for (DouBanGuess movie : movies) {
                if (year.equals(movie.getYear())) {
                    bestMovie = movie;
                    break;
                }
            }
        }
        if (bestMovie == null) {
            for (DouBanGuess movie : movies) {
                TitleNumber titleNumber2 = TitleNumber.parse(movie.getTitle());
                if (titleNumber2.getTitle().equals(query) && titleNumber2.getNumber() == titleNumber) {
                    bestMovie = movie;
                    break;
                }
            }
        }
        if (bestMovie == null) {
            bestMovie = movies.get(0);
        }
        if (isFindTMDb) {
            MatchHistory history = searchForTMDb(bestMovie.getTitle(), titleNumber, false, year, String.valueOf(bestMovie.getId()));
            if (history != null) {
                return history;
            }
        }
        // With isFindTMDb, Douban details are fetched only for "zh" languages after TMDb failed;
        // without it they are always fetched.
        if (isFindTMDb ? language.startsWith("zh") : true) {
            org.talderex.movie.Movie movie = Douban.getApi().getMovie(String.valueOf(bestMovie.getId()));
            if (movie != null) {
                return loadMatchHistory(100, DataTool.getMovie(movie).getId());
            }
        }
        return null;
    }

    /**
     * Picks among Douban search results: the year-filtered list if non-empty, otherwise all of
     * them. It takes the first whose title or original title parses to the query and number,
     * otherwise the list's first entry. An empty array makes get(0) throw, so callers must pass at
     * least one movie.
     */
    private MatchHistory findBestMovie(String query, SimpleMovie[] movies, String year, int titleNumber) {
        java.util.List<SimpleMovie> exactYearList = new ArrayList<>();
        if (year != null) {
            for (SimpleMovie movie : movies) {
                if (year.equals(movie.getYear())) {
                    exactYearList.add(movie);
                }
            }
        }
        if (exactYearList.isEmpty()) {
            exactYearList = Arrays.asList(movies);
        }

        SimpleMovie bestMovie = null;
        for (SimpleMovie movie : exactYearList) {
            TitleNumber titleNumber2 = TitleNumber.parse(movie.getTitle());
            if (titleNumber2.getTitle().equals(query) && titleNumber2.getNumber() == titleNumber) {
                bestMovie = movie;
                break;
            } else if (!TextUtils.isEmpty(movie.getOriginalTitle())){
                titleNumber2 = TitleNumber.parse(movie.getOriginalTitle());
                if (titleNumber2.getTitle().equals(query) && titleNumber2.getNumber() == titleNumber) {
                    bestMovie = movie;
                    break;
                }
            }
        }
        if (bestMovie == null) {
            bestMovie = exactYearList.get(0);
        }

        org.talderex.movie.Movie movie = Douban.getApi().getMovie(bestMovie.getId());
        if (movie != null) {
            return loadMatchHistory(100, DataTool.getMovie(movie).getId());

        }
        return null;
    }

    /**
     * Scores TMDb movie results with the same tiers as searchForDoubanMovie. Candidates whose
     * release date does not start with year, or whose parsed number differs, are skipped. The best
     * score of at least 100 wins, and ties keep the earlier result.
     */
    private Movie findBestMovie(Results<Movie> results, String query, String titleQuery, String year, int titleNumber) {
        if (results == null || Toolc.isEmpty(results.getResults())) {
            return null;
        }
        Movie bestMovie = null;
        int maxScore = 0;
        for (Movie movie : results.getResults()) {
            TitleNumber titleNumber2 = TitleNumber.parse(movie.getTitle());
            if (titleNumber != titleNumber2.getNumber()) {
                continue;
            }
            String movieYear = movie.getReleaseDate();
            if (year != null && movieYear != null && !movieYear.startsWith(year)) {
                continue;
            }
            int currentScore = 0;
            String title = filterTitle(movie.getTitle());
            String originalTitle = filterTitle(movie.getOriginalTitle());
            if (query.equals(title)) {
                currentScore += 141;
            } else if (query.equals(originalTitle)) {
                currentScore += 131;
            } else if (query.contains(title) || title.contains(query)) {
                currentScore += 121;
            } else if (originalTitle != null && (query.contains(originalTitle) || originalTitle.contains(query))) {
                currentScore += 111;
            } else if (!titleQuery.equals(query)) {
                if (titleQuery.equals(title)) {
                    currentScore += 140;
                } else if (titleQuery.equals(originalTitle)) {
                    currentScore += 130;
                } else if (titleQuery.contains(title) || title.contains(titleQuery)) {
                    currentScore += 120;
                } else if (originalTitle != null && (titleQuery.contains(originalTitle) || originalTitle.contains(titleQuery))) {
                    currentScore += 110;
                }
            }
            if (java.util.Objects.equals(year, movieYear)) {
                currentScore += 50;
            }
            if (currentScore > maxScore && currentScore >= 100) {
                maxScore = currentScore;
                bestMovie = movie;
            }
        }
        return bestMovie;
    }

    /**
     * Normalizes a candidate title: lowercases it, turns a colon and its following spaces into one
     * space, and turns hyphens into spaces. For example "Alien: Covenant" becomes "alien
     * covenant".
     */
    private String filterTitle(String s) {
        if (s == null) return s;
        return s.toLowerCase().replaceAll(":\\s*", " ").replaceAll("-", " ");
    }

    /**
     * Normalizes the query side by lowercasing it and deleting dots, hyphens, commas, exclamation
     * marks and question marks. For example "Mr. Robot!" becomes "mr robot".
     */
    private String filterQueryTitle(String s) {
        if (s == null) return s;
        return s.toLowerCase().replaceAll("\\.", "").replaceAll("-", "")
                .replaceAll(",","").replaceAll("!", "").replaceAll("\\?", "");
    }

    /**
     * Chooses one Douban TV guess, preferring the year-filtered list. It takes the first title
     * ending with the season-one marker, then a title and number match, and otherwise the first TV
     * guess from the unfiltered list. The chosen title, stripped of its number, becomes the TMDb
     * search name.
     */
    private MatchHistory findBestTvShow(String query, DouBanGuess[] guesses, String year, int number, boolean isFindTMDb) {
        ArrayList<DouBanGuess> tvs = new ArrayList<>();
        for (DouBanGuess tv : guesses) {
            if (tv.isTv()) {
                tvs.add(tv);
            }
        }
        if (tvs.isEmpty()) return null;
        java.util.List<DouBanGuess> exactYearList = tvs;
        if (year != null) {
            exactYearList = new ArrayList<>();
            for (DouBanGuess tv : tvs) {
                if (year.equals(tv.getYear())) {
                    exactYearList.add(tv);
                }
            }
            if (exactYearList.isEmpty()) {
                exactYearList = tvs;
            }
        }
        DouBanGuess bestTv = null;
        String seasonLike = "第" + Toolc.numberToChinese(1) + "季";
        for (DouBanGuess tv : exactYearList) {
            String title = tv.getTitle();
            if (title.endsWith(seasonLike)) {
                bestTv = tv;
                break;
            }
        }
        if (bestTv == null) {
            for (DouBanGuess tv : exactYearList) {
                TitleNumber titleNumber2 = TitleNumber.parse(tv.getTitle());
                if (titleNumber2.getTitle().equals(query) && titleNumber2.getNumber() == number) {
                    bestTv = tv;
                    break;
                }
            }
        }
        if (bestTv == null) {
            bestTv = tvs.get(0);
        }
        String name = TitleNumber.parse(bestTv.getTitle()).getTitle();
        boolean isChinese = language.startsWith("zh");
        // Chinese languages try Douban details first and TMDb second, the latter only with
        // isFindTMDb. Other languages try TMDb first when isFindTMDb is set, and fall back to
        // Douban only when it is not.
        if (isChinese) {
            MatchHistory history = findDouBanTvShow(bestTv.getId());
            if (history != null) {
                return history;
            }
            if (isFindTMDb) {
                return findTMDbTvShow(query, name, year);
            }
        } else {
            MatchHistory history = !isFindTMDb ? null : findTMDbTvShow(query, name, year);
            if (history != null) {
                return history;
            }
            if (isFindTMDb ? isChinese : true) {
                return findDouBanTvShow(bestTv.getId());
            }
        }
        return null;
    }

    /**
     * The seasonNumber parameter shadows the field. When it is not -1, a title ending with that
     * season's Chinese marker wins first. Otherwise, or without such a title, a title or
     * original-title match on query and number is used, and then the first of the year-filtered
     * list. An empty array throws at get(0).
     */
    private MatchHistory findBestTvShow(String query, SimpleMovie[] tvs, int seasonNumber, String year, int number) {
        java.util.List<SimpleMovie> exactYearList;
        if (year != null) {
            exactYearList = new ArrayList<>();
            for (SimpleMovie tv : tvs) {
                if (year.equals(tv.getYear())) {
                    exactYearList.add(tv);
                }
            }
            if (exactYearList.isEmpty()) {
                exactYearList = Arrays.asList(tvs);
            }
        } else {
            exactYearList = Arrays.asList(tvs);
        }
        SimpleMovie bestTv = null;
        if (seasonNumber != -1) {
            String seasonLike = "第" + Toolc.numberToChinese(seasonNumber) + "季";
            for (SimpleMovie tv : exactYearList) {
                String title = tv.getTitle();
                if (title.endsWith(seasonLike)) {
                    bestTv = tv;
                    break;
                }
            }
        }
        if (bestTv == null) {
            for (SimpleMovie tv : exactYearList) {
                TitleNumber titleNumber2 = TitleNumber.parse(tv.getTitle());
                if (titleNumber2.getTitle().equals(query) && titleNumber2.getNumber() == number) {
                    bestTv = tv;
                    break;
                } else if (!TextUtils.isEmpty(tv.getOriginalTitle())) {
                    titleNumber2 = TitleNumber.parse(tv.getOriginalTitle());
                    if (titleNumber2.getTitle().equals(query) && titleNumber2.getNumber() == number) {
                        bestTv = tv;
                        break;
                    }
                }

            }
        }
        if (bestTv == null) {
            bestTv = exactYearList.get(0);
        }
        return findDouBanTvShow(bestTv.getId());
    }

    /**
     * With a year, TMDb is searched by the season-stripped name and a candidate is chosen by air
     * date. Without a year, or without a pick, it falls back to the scored search on the
     * unstripped query.
     */
    private MatchHistory findTMDbTvShow(String query, String name, String year) {
        TvShow bestTv = null;
        if (year != null) {
            Results<TvShow> results = TMDbSearch.searchTvShows(new TMDbHttp("https://api.themoviedb.org/3/search/tv")
                    .addParam("query", name));
            if (results != null && !Toolc.isEmpty(results.getResults())) {
                bestTv = findBestTmdbTv(results.getResults(), year);
            }
        }
        if (bestTv == null) {
            bestTv = findBestTv(query, year);
        }
        if (bestTv != null) {
            return loadMatchHistory(101, DataTool.getTvShow(bestTv).getId());
        }
        return null;
    }

    /**
     * Expects a non-empty array and returns its first element unless a better one is found. For
     * later seasons, each show's season detail is fetched in turn until one aired in year, so this
     * can cost one request per candidate. For season 1 or unknown seasons, the show's first air
     * date is compared instead.
     */
    private TvShow findBestTmdbTv(TvShow[] tvShows, String year) {
        TvShow bestTv = tvShows[0];
        if (seasonNumber > 1) {
            if (year != null) {
                for (TvShow tv : tvShows) {
                    SeasonDetail2 detail = TMDbSeason.getDetail(tv.getTmdbId(), seasonNumber);
                    if (detail != null) {
                        String airDate = detail.getAirDate();
                        if (airDate != null && airDate.startsWith(year)) {
                            bestTv = tv;
                            break;
                        }
                    }
                }
            }
        } else {
            for (TvShow tv : tvShows) {
                String airDate = tv.getFirstAirDate();
                if (airDate != null && airDate.startsWith(year)) {
                    bestTv = tv;
                    break;
                }
            }
        }
        return bestTv;
    }

    private MatchHistory findDouBanTvShow(int id) {
        return findDouBanTvShow(String.valueOf(id));
    }

    /**
     * Fetches full Douban details and converts them through TvLoader. It returns null when Douban
     * returns nothing for the id.
     */
    private MatchHistory findDouBanTvShow(String id) {
        org.talderex.movie.Movie tv = Douban.getApi().getMovie(id);
        if (tv != null) {
            return loadMatchHistory(101, TvLoader.loadByDouban(tv).getId());
        }
        return null;
    }

    /**
     * Records the match under this loader's raw query and year, not the stripped title, so load()
     * can find it on a later non-forced call with the same input.
     */
    private MatchHistory loadMatchHistory(int type, long tvOrMovie) {
        return SyncDataLoader.execute(new MatchHistoryLoader(type, tvOrMovie, true, query, year));
    }

    private Movie findBestMovie(String query, String titleQuery, String year, int titleNumber) {
        // When the parsed number is 1 the stripped title is searched; for any other number the
        // full query is used. The chosen text also serves as titleQuery for scoring.
        String keyWord = titleNumber == 1 ? titleQuery : query;
        Results<Movie> results = TMDbSearch.searchMovies(keyWord);
        return findBestMovie(results, query, keyWord, year, titleNumber);
    }

    @Deprecated
    private Movie findBestMovieOld(String query, String titleQuery, String year, int titleNumber) {
        Results<Movie> results = TMDbSearch.searchMovies(titleNumber == 1 ? titleQuery : query);
        if (results == null || Toolc.isEmpty(results.getResults())) {
            return null;
        }
        Movie[] movies = results.getResults();
        if (year != null) {
            for (Movie movie : movies) {
                String movieYear = movie.getReleaseDate();
                if (movieYear != null && movieYear.startsWith(year) &&
                        (movie.getTitle().contains(query) || query.contains(movie.getTitle()))) {
                    return movie;
                }
            }
        }
        for (Movie movie : movies) {
            if (movie.getTitle().equals(query) || movie.getOriginalTitle().equals(query)) {
                return movie;
            }
        }
        ArrayList<Movie> likelyTitles = new ArrayList<>();
        ArrayList<Movie> likelyNumbers = new ArrayList<>();
        for (Movie movie : movies) {
            int level = 0;
            if (movie.getTitle().contains(titleQuery)) {
                likelyTitles.add(movie);
                level++;
            }
            TitleNumber titleNumber2 = TitleNumber.parse(movie.getTitle());
            if (titleNumber2.getNumber() == titleNumber) {
                likelyNumbers.add(movie);
                level++;
            }
            if (level == 2) {
                return movie;
            }
        }
        if (!likelyTitles.isEmpty()) {
            Movie bestMovie = null;
            int max = 0;
            for (Movie movie : likelyTitles) {
                int l = Toolc.findLongestSubString(movie.getTitle(), query).length();
                if (l > max) {
                    max = l;
                    bestMovie = movie;
                }
            }
            if (bestMovie != null) {
                return bestMovie;
            }
        }
        return likelyNumbers.isEmpty() ? movies[0] : likelyNumbers.get(0);
    }

    /**
     * Scores TMDb TV results on the raw query. It uses only the full-query tiers (141, 131, 121,
     * 111) plus 50 for a year match, and needs at least 100 points.
     */
    private TvShow findBestTv(String query, String year) {
        Results<TvShow> results = TMDbSearch.searchTvShows(query);
        if (results == null || Toolc.isEmpty(results.getResults())) {
            return null;
        }
        TvShow bestTv = null;
        int maxScore = 0;
        for (TvShow tv : results.getResults()) {
            String tvYear = tv.getFirstAirDate();
            // For seasons after the first, the show's own start year is irrelevant. Shows whose
            // season air date exists and does not start with year are skipped, and tvYear is set
            // to null, so the year bonus applies only when no year was requested.
            if (seasonNumber > 1) {
                if (year != null) {
                    SeasonDetail2 detail = TMDbSeason.getDetail(tv.getTmdbId(), seasonNumber);
                    if (detail != null) {
                        String airDate = detail.getAirDate();
                        if (airDate != null && !airDate.startsWith(year)) {
                            continue;
                        }
                    }
                }
                tvYear = null;
            } else {
                // The first air date is cut to its leading four digits. For example "2008-01-20"
                // becomes "2008", so year "2008" passes the filter and an exact name scores 141 +
                // 50 = 191. Dates without four leading digits count as unknown.
                if (tvYear != null && tvYear.matches("\\d{4}.*")) {
                    tvYear = tvYear.substring(0, 4);
                } else {
                    tvYear = null;
                }
                if (year != null && tvYear != null && !year.equals(tvYear)) {
                    continue;
                }
            }
            int currentScore = 0;
            String title = tv.getName().toLowerCase();
            String originalTitle = tv.getOriginalName();
            if (originalTitle != null) {
                originalTitle = originalTitle.toLowerCase();
            }
            if (query.equals(title)) {
                currentScore += 141;
            } else if (query.equals(originalTitle)) {
                currentScore += 131;
            } else if (query.contains(title) || title.contains(query)) {
                currentScore += 121;
            } else if (originalTitle != null && (query.contains(originalTitle) || originalTitle.contains(query))) {
                currentScore += 111;
            }
            if (java.util.Objects.equals(year, tvYear)) {
                currentScore += 50;
            }
            if (currentScore > maxScore && currentScore >= 100) {
                maxScore = currentScore;
                bestTv = tv;
            }
        }
        return bestTv;
    }

    /**
     * Uses the older TVDB client, and returns null when connect() fails or nothing is found. The
     * first series whose first-aired date starts with year wins; when none does, or there is no
     * year, the first result is used.
     */
    private MatchHistory findBestTvByTVDb(String query, String year) {
        TvdbApi api = TvdbApi.getApi();
        if (api.connect()) {
            Series[] seriesArray = api.searchSeriesByName(query);
            if (Toolc.isEmpty(seriesArray)) {
                return null;
            }
            Series bestTv = seriesArray[0];
            if (year != null) {
                for (Series series : seriesArray) {
                    String firstAired = series.getFirstAired();
                    if (firstAired != null && firstAired.startsWith(year)) {
                        bestTv = series;
                        break;
                    }
                }
            }
            return loadMatchHistory(101, DataTool.getTvShow(bestTv).getId());
        }
        return null;
    }

    /**
     * Uses the v4 client. Unlike findBestTvByTVDb, a given year with no series starting in it
     * yields null instead of the first result.
     */
    private MatchHistory findBestTvByZalmeRen(String query, String year) {
        TvdbV4Api api = TvdbV4Api.getApi();
        if (api.connect()) {
            org.zalmeren.bean.Series[] seriesArray = api.searchSeriesByName(query);
            if (Toolc.isEmpty(seriesArray)) {
                return null;
            }
            org.zalmeren.bean.Series bestTv = null;
            if (year != null) {
                for (org.zalmeren.bean.Series series : seriesArray) {
                    String firstAired = series.getFirstAired();
                    if (firstAired != null && firstAired.startsWith(year)) {
                        bestTv = series;
                        break;
                    }
                }
            } else {
                bestTv = seriesArray[0];
            }
            if (bestTv == null) return null;
            return loadMatchHistory(101, DataTool.getTvShow(bestTv).getId());
        }
        return null;
    }

    /**
     * TVmaze is queried without a connect step. The premiere date is read from each result's show,
     * and a given year with no match yields null. A null conversion from DataTool also yields null
     * instead of a history.
     */
    private MatchHistory findBestTvByTVMaze(String query, String year) {
        TvmazeApi api = TvmazeApi.getApi();
        java.util.List<org.dorreria.bean.Series> seriesList = api.searchSeriesByName(query);
        if (Toolc.isEmpty(seriesList)) {
            return null;
        }
        org.dorreria.bean.Series bestTv = null;
        if (year != null) {
            for (org.dorreria.bean.Series series : seriesList) {
                String firstAired = series.getShow().getPremiered();
                if (firstAired != null && firstAired.startsWith(year)) {
                    bestTv = series;
                    break;
                }
            }
        } else {
            bestTv = seriesList.get(0);
        }
        if (bestTv == null) return null;
        TvShowInfo showInfo = DataTool.getTvShow(bestTv);
        if (showInfo != null) {
            return loadMatchHistory(101, showInfo.getId());
        }
        return null;
    }
}
