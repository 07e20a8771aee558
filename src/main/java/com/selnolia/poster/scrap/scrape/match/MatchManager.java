/*
 * Matches scanned video files to movie or TV-show metadata and turns each match into a leaf-first
 * chain of Aggregation records: video, then episode, season and show, or video, movie and an
 * optional collection. When nothing matches, the video is filed under the configured "others"
 * aggregation instead. match(MatchRecord) queues a MatchRunnable on the scheduler. The runnable
 * may read an NFO file, then calls the static match, which tries IMDb, TMDb and TVDb id lookups,
 * then a GuessClient parse of the path, then name searches over the guess's likely names, in a
 * speed or legacy variant picked from TheaterConfig. pendingCount, matching and batch are guarded
 * by lock and track one batch of queued tasks, so the listener sees onMatchStart when a batch
 * opens and onMatchComplete when its last pending task ends. setOnMatchListener must be called
 * before match, and cancel raises batch so that late results from earlier tasks are dropped.
 */
package com.selnolia.poster.scrap.scrape.match;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.IAggregation;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.scrape.guess.GuessClient;
import com.selnolia.poster.scrap.scrape.guess.GuessIt;
import com.selnolia.poster.scrap.scrape.guess.LikelyName;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.DualThreadPoolExecutor;
import com.selnolia.poster.scrap.tool.RatingTool;
import com.selnolia.poster.scrap.tool.Scrap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.database.DatabaseManager;
import app.scrap.guess.MovieGuess;
import recognizer.Recognizer;
import app.scrap.loader.AggregationLoader;
import app.scrap.loader.EpisodeLoader;
import app.scrap.loader.LoaderCache;
import app.scrap.loader.Loaders;
import app.scrap.loader.MatchByIdLoader;
import app.scrap.loader.SearchLoader;
import app.scrap.loader.SeasonLoader;
import app.scrap.loader.SeriesMatchLoader;
import app.metrics.MatchMetrics;
import nfo.NfoScanner;
import app.scrape.MatchRecord;
import app.videoinfo.VideoInfoInsertTool;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.garrotec.tool.Lig;

@SuppressLint("SimpleDateFormat")
public class MatchManager {

    /**
     * Captures a three-digit number that no letter or digit precedes, only when separators and a
     * release-source tag (hdtv, web-dl, webrip, bluray, remux) follow it. The first digit, 1 to 9,
     * is group 1 (season) and the next two digits are group 2 (episode). For "Show.105.HDTV.mkv"
     * the groups are "1" and "05".
     */
    private static final Pattern COMPACT_EPISODE_PATTERN = Pattern.compile(
            "(?i)(?<![a-z0-9])([1-9])(\\d{2})(?=[.\\-_ ]+(?:hdtv|web[.\\-_ ]?dl|webrip|bluray|blu[.\\-_ ]?ray|remux)(?:[.\\-_ ]|$))");

    /**
     * Detects an explicit episode marker: "e", "ep" or "episode", optional separators, then one to
     * four digits, standing as its own token, such as ".Ep 12." or ".E05.". Because of the
     * lookbehind, an "e" glued to a preceding letter or digit, as in "S01E05", does not count
     * here.
     */
    private static final Pattern EPISODE_MARKER_PATTERN = Pattern.compile(
            "(?i)(?<![a-z0-9])e(?:p(?:isode)?)?[._\\- ]*\\d{1,4}(?![a-z0-9])");
    /**
     * Matches a trailing word "documentary" preceded by whitespace, in any case. In "Planet Earth
     * Documentary", matcher.start() points at the space before the suffix.
     */
    private static final Pattern DOCUMENTARY_SUFFIX_PATTERN =
            Pattern.compile("(?i)\\s+documentary\\s*$");

    /**
     * Runs retried MatchRunnables through submitRetry. reset reconfigures this executor and cancel
     * shuts it down.
     */
    private final DualThreadPoolExecutor executor = new DualThreadPoolExecutor();
    /**
     * Runs first attempts of MatchRunnable on two daemon threads. The field is not final because
     * cancel shuts the pool down and replaces it with a fresh one.
     */
    private ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(2,
            new BasicThreadFactory.Builder().namingPattern("match-manager-pool-%d").daemon(true).build(),
            new ThreadPoolExecutor.CallerRunsPolicy());
    private final Context context;
    private final Theater theater;
    private MatchListener listener;
    /**
     * Number of tasks of the current batch that have not yet delivered or finished. match
     * increments it, finishTask and notifyAggregation decrement it, and cancel and reset set it to
     * zero.
     */
    private int pendingCount = 0;
    /**
     * True from onMatchStart until onMatchComplete. While it is true, further calls to match join
     * the open batch instead of starting a new one.
     */
    private boolean matching = false;
    /**
     * Raised by cancel, so a task started before it neither counts toward nor reports to a later
     * batch.
     */
    private int batch = 0;
    /**
     * Guards pendingCount, matching, batch and the replacement of the scheduler. The listener's
     * batch callbacks are also made while this lock is held.
     */
    private final Object lock = new Object();

    /**
     * The theater supplies the language setting that each MatchRunnable passes to the core match.
     */
    public MatchManager(Context context, Theater theater) {
        this.context = context;
        this.theater = theater;
    }

    /**
     * Ends a task without delivering aggregations, as for cancelled tasks. The count never goes
     * below zero. onMatchComplete fires only when the last pending task ends during an active
     * batch. A task of a cancelled batch changes nothing.
     */
    private void finishTask(int batch) {
        synchronized (lock) {
            if (batch != this.batch) {
                return;
            }
            // reset sets the count to zero without raising batch, so a task that finishes after a
            // reset can arrive here with the count already at zero.
            if (pendingCount > 0) {
                pendingCount--;
            }
            if (pendingCount == 0 && matching && listener != null) {
                matching = false;
                listener.onMatchComplete();
            }
        }
    }

    /**
     * Builds a SearchLoader with the current movie and TV scrap sources and loads it through the
     * shared LoaderCache. Null or unsuccessful queries give null, and hits are converted by
     * toMatchResult. The calls in this class pass false for movie and searchCollection, and pass
     * their useDatabase flag as autoSelect.
     */
    private static MatchResult searchByName(boolean movie, MovieGuess movieGuess, String name,
            int season, int episode, String year, String lang, boolean autoSelect,
            boolean searchCollection) {
        Log.i("xyz", "MatchManager - search: name = " + name + "   year = " + year);
        MatchQuery match = LoaderCache.getInstance().load(new SearchLoader(movie, movieGuess, name,
                season, episode, year, lang, autoSelect,
                TheaterConfig.getInstance().getMovieScrapSource(),
                TheaterConfig.getInstance().getTvScrapSource(), searchCollection));
        // toMatchResult also checks isSuccess, but only this check also covers a null query.
        if (match == null || !match.isSuccess()) {
            return null;
        }
        Log.i("xyz", "MatchManager - search: \u5339\u914d\u6210\u529f\u3002\u627e\u5bfb\u6570\u636e");
        return toMatchResult(match);
    }

    /**
     * Decides the fetch flag given to SeasonLoader. It is true when the caller forces it (locked),
     * when the show's data type is 12, 13, 20 or an NFO type, or when the requested season is
     * within the show's season count. Example: a show with 3 seasons asked for season 5, of
     * another data type and not locked, gives false.
     */
    private static boolean shouldFetchSeason(TvShowInfo tvShowInfo, int seasonNumber,
            boolean locked) {
        return locked || tvShowInfo.getDataType() == 12 || tvShowInfo.getDataType() == 13
                || tvShowInfo.getDataType() == 20
                || seasonNumber <= tvShowInfo.getNumberOfSeasons()
                || Scrap.isNfo(tvShowInfo.getDataType());
    }

    /**
     * Wraps searchByImdbId with a timing log. It gives null when there is no guess or the guess
     * has no IMDb id, so callers simply move on to the next lookup.
     */
    private static MatchResult findByImdbId(MovieGuess guess, File f, boolean movieProject) {
        if (guess == null || TextUtils.isEmpty(guess.getImdbId())) {
            return null;
        }
        long start = System.currentTimeMillis();
        MatchResult result = searchByImdbId(guess.getImdbId(), movieProject);
        Log.i("MatchPerf", "findByIMDbId path=" + f.getPath() + ", id=" + guess.getImdbId()
                + ", cost=" + (System.currentTimeMillis() - start) + "ms, hit=" + (result != null));
        return result;
    }

    /**
     * Same as findByImdbId but for the TMDb id. The parsing and failure rules live in
     * searchByTmdbId.
     */
    private static MatchResult findByTmdbId(MovieGuess guess, File f, boolean movieProject) {
        if (guess == null || TextUtils.isEmpty(guess.getTmdbId())) {
            return null;
        }
        long start = System.currentTimeMillis();
        MatchResult result = searchByTmdbId(guess.getTmdbId(), movieProject);
        Log.i("MatchPerf", "findByTMDbId path=" + f.getPath() + ", id=" + guess.getTmdbId()
                + ", cost=" + (System.currentTimeMillis() - start) + "ms, hit="
                + (result != null));
        return result;
    }

    /**
     * Keeps the first entry for each normalized (trimmed, lowercased) name. For an entry ending in
     * " documentary" it also inserts a copy without the suffix, at the same probability, right
     * after it. Example: ["Blue Planet Documentary" 500, "blue planet" 300] gives ["Blue Planet
     * Documentary" 500, "Blue Planet" 500]. The input list is returned untouched unless some name
     * carried the suffix, so null or empty entries and duplicates then survive.
     */
    static List<LikelyName> dedupeLikelyNames(List<LikelyName> likelyNames) {
        if (likelyNames == null || likelyNames.isEmpty()) {
            return likelyNames;
        }
        List<LikelyName> result = new ArrayList<>(likelyNames.size() + 1);
        LinkedHashSet<String> seen = new LinkedHashSet<>();
        boolean changed = false;
        for (LikelyName likelyName : likelyNames) {
            if (likelyName == null || TextUtils.isEmpty(likelyName.getName())) {
                continue;
            }
            String name = likelyName.getName().trim();
            // Stripped names are also recorded in seen, so a later plain entry equal to an earlier
            // stripped one is dropped.
            if (seen.add(normalizeName(name))) {
                result.add(likelyName);
            }
            Matcher matcher = DOCUMENTARY_SUFFIX_PATTERN.matcher(name);
            if (!matcher.find()) {
                continue;
            }
            changed = true;
            String withoutSuffix = name.substring(0, matcher.start()).trim();
            if (!withoutSuffix.isEmpty() && seen.add(normalizeName(withoutSuffix))) {
                result.add(new LikelyName(likelyName.getProbability(), withoutSuffix));
            }
        }
        return changed ? result : likelyNames;
    }

    // Splits a three-digit episode number such as 105 into season 1, episode 5
    // when the file name carries no explicit episode marker.
    static int[] parseCompactEpisode(File file, int scanType, boolean forceLocal,
            int guessedSeason, int guessedEpisode) {
        // All of these must hold for a candidate: scan type 0, forceLocal set, no season guessed
        // (-1), a guessed episode from 100 to 999, and no explicit episode marker in the file
        // name. Otherwise the guessed numbers are kept as they are.
        if (file == null
                || scanType != 0
                || !forceLocal
                || guessedSeason != -1
                || guessedEpisode < 100
                || guessedEpisode > 999
                || EPISODE_MARKER_PATTERN.matcher(file.getName()).find()) {
            return null;
        }
        Matcher matcher = COMPACT_EPISODE_PATTERN.matcher(file.getName());
        if (!matcher.find()) {
            return null;
        }
        int season = Integer.parseInt(matcher.group(1));
        int episode = Integer.parseInt(matcher.group(2));
        // Re-joins the captured digits so that only the same number the guesser reported is split.
        // Guessed episode 105 with "1" and "05" gives {1, 5}. An episode part of "00", as in 200,
        // is rejected.
        int compactNumber = Integer.parseInt(matcher.group(1) + matcher.group(2));
        if (compactNumber != guessedEpisode || episode == 0) {
            return null;
        }
        return new int[]{season, episode};
    }

    /**
     * Returns null for a null id, an empty loader result or a failed query.
     */
    private static MatchResult searchByImdbId(String imdbId, boolean movieProject) {
        if (imdbId == null) {
            return null;
        }
        MatchQuery match = LoaderCache.execute(new MatchByIdLoader(imdbId, movieProject));
        if (match == null) {
            return null;
        }
        return toMatchResult(match);
    }

    /**
     * Parses the TMDb id as an int after trimming, so " 603 " becomes 603. Ids that are not
     * numeric, are zero or are negative give null. Any exception from parsing or the loaders is
     * logged and also gives null, so a bad id only skips this lookup. movieProject chooses between
     * the movie and TV-show loaders.
     */
    private static MatchResult searchByTmdbId(String tmdbId, boolean movieProject) {
        if (TextUtils.isEmpty(tmdbId)) {
            return null;
        }
        try {
            int id = Integer.parseInt(tmdbId.trim());
            if (id <= 0) {
                return null;
            }
            if (movieProject) {
                MovieInfo movieInfo = Loaders.getMovieByTMDBId(String.valueOf(id));
                return movieInfo == null ? null : new MatchResult(movieInfo);
            }
            TvShowInfo tvShowInfo = Loaders.getTvShowByTMDb(id);
            return tvShowInfo == null ? null : new MatchResult(tvShowInfo);
        } catch (Exception e) {
            Log.w("MatchPerf", "findByTMDbId failed, id=" + tmdbId + ", isMovie="
                    + movieProject, e);
            return null;
        }
    }

    /**
     * Looks up a series by TVDb id through SeriesMatchLoader. Whether the result is a movie or a
     * show is still decided by toMatchResult from the query's type.
     */
    private static MatchResult searchByTvdbId(String tvdbId) {
        if (tvdbId == null) {
            return null;
        }
        MatchQuery match = LoaderCache.execute(new SeriesMatchLoader(tvdbId));
        if (match == null) {
            return null;
        }
        return toMatchResult(match);
    }

    /**
     * Gives null for an unsuccessful query, so the match methods go on to their next lookup.
     */
    private static MatchResult toMatchResult(MatchQuery match) {
        if (!match.isSuccess()) {
            return null;
        }
        // A query type of 100 yields a movie from Loaders.getMovie. Every other type is read as a
        // TV show, with getTvOrMovie giving the id in both cases.
        if (match.getType() != 100) {
            return new MatchResult(Loaders.getTvShow(match.getTvOrMovie()));
        }
        Log.i("xyz", "MatchManager - findHistory: history.getId() = " + match.getId());
        MovieInfo movieInfo = Loaders.getMovie(match.getTvOrMovie());
        Log.i("xyz", "MatchManager - findHistory: movie == null "
                + (movieInfo == null));
        return new MatchResult(movieInfo);
    }

    /**
     * Only data type 1 with a positive TMDb id, or types 20, 12 and 13 with a positive episode id,
     * count as found. Null and every other type count as not found. matchCompactEpisode uses this
     * to decide whether a season/episode pair has data.
     */
    static boolean isEpisodeFound(EpisodeInfo episodeInfo) {
        if (episodeInfo == null) {
            return false;
        }
        int dataType = episodeInfo.getDataType();
        if (dataType == 1) {
            return episodeInfo.getTmdbId() > 0;
        }
        if (dataType == 20 || dataType == 12 || dataType == 13) {
            return episodeInfo.getEpisodeId() > 0;
        }
        return false;
    }

    /**
     * True only when some entry ends with " documentary" and, with that suffix removed, normalizes
     * to the same string as name. Example: list ["Cosmos Documentary"] and name "cosmos" give
     * true. List ["Cosmos"] and name "Cosmos" give false, because plain entries are not compared.
     */
    static boolean containsEquivalentName(List<LikelyName> likelyNames, String name) {
        if (likelyNames == null || TextUtils.isEmpty(name)) {
            return false;
        }
        String normalized = normalizeName(name);
        for (LikelyName likelyName : likelyNames) {
            if (likelyName == null || TextUtils.isEmpty(likelyName.getName())) {
                continue;
            }
            String existing = likelyName.getName().trim();
            Matcher matcher = DOCUMENTARY_SUFFIX_PATTERN.matcher(existing);
            if (matcher.find()
                    && normalized.equals(normalizeName(existing.substring(0, matcher.start())))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Filters candidate titles before searching. It rejects empty or one-character names, short
     * letter-only names, numbers and disc or part tokens, listed release-group and site tokens,
     * listed non-Latin release tags, format and codec words, and names containing '@' or '_'.
     * Example: "inception" passes, while "the matrix x264" fails on the whole word "x264".
     */
    private static boolean isUsefulName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String normalized = name.trim().toLowerCase();
        if (normalized.length() <= 1) {
            return false;
        }
        // String.matches tests the whole string, so this rejects names made only of one to four
        // ASCII letters, such as "xvid".
        if (normalized.matches("[a-z]{1,4}") && !normalized.matches("ip man|wall e")) {
            return false;
        }
        // Rejects strings of only digits and spaces, such as "2012". It also rejects one to three
        // letters, and disc or part tokens with a number, such as "cd2" or "part1".
        if (normalized.matches("([\\s\\d]+|[a-z]{1,3}|(^(d|part|cd|dvd|pt|disk|disc)\\d+$))")) {
            return false;
        }
        // The tokens count only as whole words. The k...t...club alternative also allows spaces,
        // dots, underscores or hyphens between its letters.
        if (normalized.matches(
                ".*\\b(k[\\s._-]*t[\\s._-]*club|joma|xoxo|thor|hdsky|mteam|ttg|chdbits|finalhd|loongkee|dolala|alexdoe|greyfeeling|bb)\\b.*")) {
            return false;
        }
        if (normalized.matches(
                ".*\\b(\u5267\u573a\u7248\u548c|\u52a0\u957f\u7248|\u7279\u522b\u884c\u52a8|\u539f\u76d8iso\u81ea\u5e26\u7e41\u7b80\u4e2d\u5b57|\u4e2d\u5b57|\u4e2d\u6587\u5b57\u5e55|\u5916\u6302\u9700remux)\\b.*")) {
            return false;
        }
        if (normalized.matches(
                ".*\\b(sup|sample|\u5b57\u5e55|\u4e2d\u5b57|diy|\u539f\u76d8|bluray|blu-ray|remux|webrip|web-dl|hdrip|bdrip|x264|x265|h264|h265|hevc|avc|dts|truehd|atmos|aac|ac3|mkv|mp4|iso)\\b.*")) {
            return false;
        }
        // Any '@' or '_' anywhere, as in "movie_name", rejects the name.
        return !normalized.matches(".*[@_].*");
    }

    /**
     * Attaches the video, with aggregation type 0, under the "others" aggregation from
     * TheaterConfig and marks the video state 1, where matched videos get state 2. It returns
     * [video aggregation, others], and callers read index 0 as the video aggregation.
     */
    private static Aggregation[] buildFallbackAggregations(VideoInfo videoInfo) {
        Aggregation others = TheaterConfig.getInstance().getOthers();
        Aggregation otherVideoAggregation =
                Loaders.getAggregation(others.getId(), videoInfo.getId(), 0, videoInfo);
        videoInfo.setState(1);
        return new Aggregation[]{otherVideoAggregation, others};
    }

    /**
     * Returns a movie or TV-show MatchResult, or null when every lookup misses. Both variants may
     * change movieGuess, filling in likely names, year and sort order.
     */
    public static MatchResult match(String path, MovieGuess movieGuess, File f, String lang,
            boolean useDatabase, int scanType) {
        if (TheaterConfig.getInstance().isSpeedMatchMode()) {
            Log.i("xyz", "MatchManager - match: branch = speed");
            return matchSpeed(path, movieGuess, f, lang, useDatabase, scanType);
        }
        Log.i("xyz", "MatchManager - match: branch = legacy");
        return matchLegacy(path, movieGuess, f, lang, useDatabase, scanType);
    }

    /**
     * Lookup order: the TVDb id first; then, for a movie with movie source 0 or 1, IMDb and then
     * TMDb, or for TV with TV source 10 or 11, the same pair. Next, GuessClient parses the path
     * below the source root. Last, each likely name is searched in sorted order until one hits,
     * with no cap on attempts.
     */
    private static MatchResult matchLegacy(String path, MovieGuess movieGuess, File f, String lang,
            boolean useDatabase, int scanType) {
        MatchResult result = null;
        // A missing season (-1) is searched as season 1.
        int season = movieGuess.getSeasonNumber();
        if (season == -1) {
            season = 1;
        }
        int episode = movieGuess.getEpisodeNumber();
        String name;
        // With isParent the parent directory name is used. Otherwise the file name without its
        // last extension is used, e.g. "Heat.1995.mkv" gives "Heat.1995".
        if (movieGuess.isParent()) {
            File parent = f.getParentFile();
            if (parent != null) {
                name = parent.getName();
            } else {
                name = "";
            }
        } else {
            name = f.getName();
            int lastDot = name.lastIndexOf('.');
            if (lastDot != -1) {
                name = name.substring(0, lastDot);
            }
        }
        // A name holding "season" plus digits, or any "s" followed by digits, is replaced by the
        // grandparent directory name. For /TV/Show/Season 1/Show.S01E03.mkv that gives "Show". A
        // missing parent throws, is caught here, and leaves the name unchanged.
        if (name.toLowerCase().matches(".*(season\\s*\\d+|s\\d+).*")) {
            try {
                name = f.getParentFile().getParentFile().getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A guess without an episode number is treated as a movie. Scan type 1 forces movie and 2
        // forces TV; any other scan type keeps the guess.
        boolean isMovie = episode == -1;
        if (scanType == 1) {
            isMovie = true;
        } else if (scanType == 2) {
            isMovie = false;
        }
        Log.i("xyz", "MatchManager - match: file = " + f.getPath());
        Log.i("xyz", "MatchManager - match: \u731c\u5230\u7684\u540d\u5b57 guess.getLikelyNames = " + String.valueOf(movieGuess.getLikelyNames()));
        Log.i("xyz", "MatchManager - match: guess.getSeasonNumber = " + movieGuess.getSeasonNumber());
        Log.i("xyz", "MatchManager - match: guess.getEpisodeNumber = " + movieGuess.getEpisodeNumber());
        Log.i("xyz", "MatchManager - match: guess.getYear = " + movieGuess.getYear());
        Log.i("xyz", "MatchManager - match: guess.getEpisodeCount = " + movieGuess.getEpisodeCount());
        int movieScrapSource = TheaterConfig.getInstance().getMovieScrapSource();
        int tvScrapSource = TheaterConfig.getInstance().getTvScrapSource();

        if (!TextUtils.isEmpty(movieGuess.getTvdbId())) {
            result = searchByTvdbId(movieGuess.getTvdbId());
        }

        if (result == null && isMovie) {
            if (movieScrapSource == 0 || movieScrapSource == 1) {
                if (!TextUtils.isEmpty(movieGuess.getImdbId())) {
                    result = searchByImdbId(movieGuess.getImdbId(), isMovie);
                }
                if (result == null) {
                    result = findByTmdbId(movieGuess, f, isMovie);
                }
            }
        }

        if (result == null && !isMovie) {
            if (tvScrapSource == 10 || tvScrapSource == 11) {
                if (!TextUtils.isEmpty(movieGuess.getImdbId())) {
                    result = searchByImdbId(movieGuess.getImdbId(), isMovie);
                }
                if (result == null) {
                    result = findByTmdbId(movieGuess, f, isMovie);
                }
            }
        }

        if (result == null) {
            // Precondition: path is a prefix of f's path. What remains, such as "/Show/Season
            // 1/ep.mkv", is what GuessClient parses.
            String fileName = f.getPath().substring(path.length());
            Log.i("xyz", "MatchManager - match: \u5f00\u59cb\u8c03\u7528guess\u63a5\u53e3  =  " + fileName);
            GuessIt guessIt = GuessClient.guessIt(fileName);
            Log.i("xyz", "MatchManager - match: \u731c\u6d4b\u6210\u529f\uff1f  " + true);
            if (guessIt != null) {
                String title;
                // GuessIt's series name stands in when it has no title.
                if (guessIt.getTitle() == null) {
                    title = guessIt.getSeries();
                } else {
                    title = guessIt.getTitle();
                }
                List<LikelyName> likelyNames = null;
                if (!TextUtils.isEmpty(title)) {
                    // The Recognizer re-parses the guessed title into likely names and a year.
                    // These fill movieGuess only where it has none.
                    MovieGuess movieGuess2 = Recognizer.getDefault().recognizer(title);
                    likelyNames = movieGuess2.getLikelyNames();
                    if (movieGuess.getLikelyNames().isEmpty()) {
                        movieGuess.setLikelyNames(likelyNames);
                    }
                    if (TextUtils.isEmpty(movieGuess.getYear())
                            && !TextUtils.isEmpty(movieGuess2.getYear())) {
                        movieGuess.setYear(movieGuess2.getYear());
                    }
                    // A year of exactly "1937" is handled like a missing one. The raw title is
                    // added at probability 800, and guessIt's year, if set, replaces it below.
                    if (!TextUtils.isEmpty(movieGuess.getYear())
                            && movieGuess.getYear().equals("1937")) {
                        movieGuess.addLikelyNames(new LikelyName(800, title));
                    }
                    if ((TextUtils.isEmpty(movieGuess.getYear())
                            || movieGuess.getYear().equals("1937"))
                            && guessIt.getYear() != -1
                            && !TextUtils.isEmpty(guessIt.getYear() + "")) {
                        movieGuess.setYear(guessIt.getYear() + "");
                    }
                }
                // The guessed title is used only without a TMDb id, when it is not already covered
                // by a suffixed likely name and is not a bare number, short letter string or disc
                // or part token.
                if (TextUtils.isEmpty(movieGuess.getTmdbId())
                        && title != null
                        && !containsEquivalentName(movieGuess.getLikelyNames(), title)
                        && !title.toLowerCase().matches(
                        "([\\s\\d]+|[a-z]{1,3}|(^(d|part|cd|dvd|pt|disk|disc)\\d+$))")) {
                    // For a movie whose title the Recognizer turned into exactly one identical
                    // name, that title is searched at once with guessIt's year, or with null when
                    // that year is not positive. Otherwise the Recognizer's names are merged into
                    // the guess for the final name search.
                    if (isMovie && likelyNames != null && likelyNames.size() == 1
                            && likelyNames.get(0).getName().equalsIgnoreCase(title)) {
                        String year;
                        if (guessIt.getYear() > 0) {
                            year = String.valueOf(guessIt.getYear());
                        } else {
                            year = null;
                        }
                        Log.i("xyz", "MatchManager - match: \u4f7f\u7528guessIt\u731c\u51fa\u7684\u540d\u5b57\u8fdb\u884c\u641c\u7d20 name = " + title);
                        result = searchByName(false, movieGuess, title, season, episode, year, lang,
                                useDatabase, false);
                        Log.i("xyz", "MatchManager - match: result == null " + (result == null));
                        if (result != null) {
                            Log.i("xyz", "MatchManager - match: result == null "
                                    + (result.getMovie() == null ? null
                                    : result.getMovie().getTitle()));
                        }
                    } else if (likelyNames != null) {
                        movieGuess.getLikelyNames().addAll(likelyNames);
                    }
                }
            }
        }
        if (result == null) {
            List<LikelyName> likelyNames = movieGuess.getLikelyNames();
            // Guarantees at least one candidate: the cleaned file or directory name at probability
            // 100.
            if (likelyNames.isEmpty()) {
                movieGuess.addLikelyNames(new LikelyName(100, name));
            }
            // When the whole file name is digits only, candidates are sorted by probability,
            // highest first (o2 before o1). Otherwise Recognizer.sort orders them against the
            // lowercased file name.
            if (f.getName().toLowerCase().matches("\\d+")) {
                Collections.sort(likelyNames, new Comparator<LikelyName>() {
                    @Override
                    public int compare(LikelyName o1, LikelyName o2) {
                        return Integer.compare(o2.getProbability(), o1.getProbability());
                    }
                });
            } else {
                likelyNames = Recognizer.sort(likelyNames, f.getName().toLowerCase());
            }
            likelyNames = dedupeLikelyNames(likelyNames);
            // Builds the list of distinct exact names that the log line below prints.
            List<LikelyName> likelyNames1 = new ArrayList<>();
            for (LikelyName likelyName : likelyNames) {
                boolean isRepeat = false;
                for (LikelyName likelyName1 : likelyNames1) {
                    if (likelyName.getName().equals(likelyName1.getName())) {
                        isRepeat = true;
                        break;
                    }
                }
                if (!isRepeat) {
                    likelyNames1.add(likelyName);
                }
            }
            Log.i("xyz", "MatchManager - match: \u641c\u7d22\u8fd9\u4e9b guess.getLikelyNames = " + String.valueOf(likelyNames1));

            if (result == null) {
                // Names are searched in order, and the first non-null result ends the loop.
                for (LikelyName likelyName : likelyNames) {
                    result = searchByName(false, movieGuess, likelyName.getName(), season, episode,
                            movieGuess.getYear(), lang, useDatabase, false);
                    if (result != null) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Uses the same inputs as matchLegacy but a different order: IMDb and TMDb ids first, then
     * TVDb, then GuessClient, then names. Candidate titles are filtered with isUsefulName.
     * Duplicates are merged case-insensitively, keeping the higher probability. At most five
     * candidates are kept, names already searched are skipped, and searches are capped by
     * maxSearchAttempts. Each step logs its cost under MatchPerf.
     */
    private static MatchResult matchSpeed(String path, MovieGuess movieGuess, File f, String lang,
            boolean useDatabase, int scanType) {
        long methodStart = System.currentTimeMillis();
        int season = movieGuess.getSeasonNumber();
        if (season == -1) {
            season = 1;
        }
        int episode = movieGuess.getEpisodeNumber();
        String name;
        if (movieGuess.isParent()) {
            File parent = f.getParentFile();
            if (parent != null) {
                name = parent.getName();
            } else {
                name = "";
            }
        } else {
            name = f.getName();
            int lastDot = name.lastIndexOf('.');
            if (lastDot != -1) {
                name = name.substring(0, lastDot);
            }
        }
        if (name.toLowerCase().matches(".*(season\\s*\\d+|s\\d+).*")) {
            try {
                name = f.getParentFile().getParentFile().getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean isMovie = episode == -1;
        if (scanType == 1) {
            isMovie = true;
        } else if (scanType == 2) {
            isMovie = false;
        }
        Log.i("xyz", "MatchManager - match: file = " + f.getPath());
        Log.i("xyz", "MatchManager - match: \u731c\u5230\u7684\u540d\u5b57 guess.getLikelyNames = " + String.valueOf(movieGuess.getLikelyNames()));
        Log.i("xyz", "MatchManager - match: guess.getSeasonNumber = " + movieGuess.getSeasonNumber());
        Log.i("xyz", "MatchManager - match: guess.getEpisodeNumber = " + movieGuess.getEpisodeNumber());
        Log.i("xyz", "MatchManager - match: guess.getYear = " + movieGuess.getYear());
        Log.i("xyz", "MatchManager - match: guess.getEpisodeCount = " + movieGuess.getEpisodeCount());
        int movieScrapSource = TheaterConfig.getInstance().getMovieScrapSource();
        int tvScrapSource = TheaterConfig.getInstance().getTvScrapSource();

        MatchResult result = null;
        // Holds the normalized names already searched, so the guessIt title tried earlier is not
        // searched again in the final loop.
        LinkedHashSet<String> attemptedNames = new LinkedHashSet<>();

        if (isMovie && (movieScrapSource == 0 || movieScrapSource == 1)) {
            result = findByImdbId(movieGuess, f, isMovie);
            if (result == null) {
                result = findByTmdbId(movieGuess, f, isMovie);
            }
        }

        if (result == null && !isMovie && (tvScrapSource == 10 || tvScrapSource == 11)) {
            result = findByImdbId(movieGuess, f, isMovie);
            if (result == null) {
                result = findByTmdbId(movieGuess, f, isMovie);
            }
        }

        // TVDb comes after the IMDb and TMDb lookups here, unlike in matchLegacy.
        if (result == null && !TextUtils.isEmpty(movieGuess.getTvdbId())) {
            long start = System.currentTimeMillis();
            result = searchByTvdbId(movieGuess.getTvdbId());
            Log.i("MatchPerf", "findByTVDbId path=" + f.getPath() + ", id="
                    + movieGuess.getTvdbId() + ", cost=" + (System.currentTimeMillis() - start)
                    + "ms, hit=" + (result != null));
        }

        if (result == null) {
            String fileName = f.getPath().substring(path.length());
            Log.i("xyz", "MatchManager - match: \u5f00\u59cb\u8c03\u7528guess\u63a5\u53e3  =  " + fileName);
            long start = System.currentTimeMillis();
            GuessIt guessIt = GuessClient.guessIt(fileName);
            Log.i("MatchPerf", "guessIt path=" + f.getPath() + ", cost="
                    + (System.currentTimeMillis() - start) + "ms, hit=" + (guessIt != null));
            Log.i("xyz", "MatchManager - match: \u731c\u6d4b\u6210\u529f\uff1f  " + true);
            if (guessIt != null) {
                String title;
                if (guessIt.getTitle() == null) {
                    title = guessIt.getSeries();
                } else {
                    title = guessIt.getTitle();
                }
                List<LikelyName> likelyNames = null;
                if (!TextUtils.isEmpty(title)) {
                    MovieGuess movieGuess2 = Recognizer.getDefault().recognizer(title);
                    likelyNames = movieGuess2.getLikelyNames();
                    if (movieGuess.getLikelyNames().isEmpty()) {
                        movieGuess.setLikelyNames(likelyNames);
                    }
                    if (TextUtils.isEmpty(movieGuess.getYear())
                            && !TextUtils.isEmpty(movieGuess2.getYear())) {
                        movieGuess.setYear(movieGuess2.getYear());
                    }
                    if (!TextUtils.isEmpty(movieGuess.getYear())
                            && movieGuess.getYear().equals("1937")) {
                        movieGuess.addLikelyNames(new LikelyName(800, title));
                    }
                    if ((TextUtils.isEmpty(movieGuess.getYear())
                            || movieGuess.getYear().equals("1937"))
                            && guessIt.getYear() != -1
                            && !TextUtils.isEmpty(guessIt.getYear() + "")) {
                        movieGuess.setYear(guessIt.getYear() + "");
                    }
                }
                // isUsefulName also rejects null, so a null title never reaches the later calls on
                // title.
                if (TextUtils.isEmpty(movieGuess.getTmdbId())
                        && isUsefulName(title)
                        && !containsEquivalentName(movieGuess.getLikelyNames(), title)
                        && !title.toLowerCase().matches(
                        "([\\s\\d]+|[a-z]{1,3}|(^(d|part|cd|dvd|pt|disk|disc)\\d+$))")) {
                    if (isMovie
                            && likelyNames != null
                            && likelyNames.size() == 1
                            && likelyNames.get(0).getName().equalsIgnoreCase(title)) {
                        String year = null;
                        if (guessIt.getYear() > 0) {
                            year = String.valueOf(guessIt.getYear());
                        }
                        Log.i("xyz", "MatchManager - match: \u4f7f\u7528guessIt\u731c\u51fa\u7684\u540d\u5b57\u8fdb\u884c\u641c\u7d20 name = " + title);
                        // Recorded before searching, so that even a miss keeps this name out of
                        // the fallback loop.
                        attemptedNames.add(normalizeName(title));
                        long searchStart = System.currentTimeMillis();
                        result = searchByName(false, movieGuess, title, season, episode, year, lang,
                                useDatabase, false);
                        Log.i("MatchPerf", "search guessItName path=" + f.getPath()
                                + ", name=" + title
                                + ", cost=" + (System.currentTimeMillis() - searchStart)
                                + "ms, hit=" + (result != null));
                        Log.i("xyz", "MatchManager - match: result == null " + (result == null));
                        if (result != null) {
                            Log.i("xyz", "MatchManager - match: result == null "
                                    + (result.getMovie() == null ? null
                                    : result.getMovie().getTitle()));
                        }
                    } else if (likelyNames != null) {
                        movieGuess.getLikelyNames().addAll(likelyNames);
                    }
                }
            }
        }

        if (result == null) {
            List<LikelyName> likelyNames = movieGuess.getLikelyNames();
            if (likelyNames.isEmpty()) {
                movieGuess.addLikelyNames(new LikelyName(100, name));
            }
            if (f.getName().toLowerCase().matches("\\d+")) {
                Collections.sort(likelyNames, new Comparator<LikelyName>() {
                    @Override
                    public int compare(LikelyName o1, LikelyName o2) {
                        return Integer.compare(o2.getProbability(), o1.getProbability());
                    }
                });
            } else {
                likelyNames = Recognizer.sort(likelyNames, f.getName().toLowerCase());
            }
            likelyNames = dedupeLikelyNames(likelyNames);
            // Keys are the trimmed, lowercased names. A later duplicate with a higher probability
            // replaces the stored entry but keeps the first one's position. Example: "Heat" 300
            // then "heat " 500 leaves the 500 entry in Heat's slot.
            LinkedHashMap<String, LikelyName> uniqueNames = new LinkedHashMap<>();
            for (LikelyName likelyName : likelyNames) {
                if (likelyName == null || likelyName.getName() == null) {
                    continue;
                }
                String normalizedName = likelyName.getName().trim();
                if (normalizedName.isEmpty()) {
                    continue;
                }
                String key = normalizedName.toLowerCase();
                LikelyName current = uniqueNames.get(key);
                if (current == null || likelyName.getProbability() > current.getProbability()) {
                    uniqueNames.put(key, likelyName);
                }
            }

            // Takes up to five names that pass isUsefulName, in the order set by the sort above.
            List<LikelyName> likelyNames1 = new ArrayList<>(Math.min(uniqueNames.size(), 5));
            for (LikelyName likelyName : uniqueNames.values()) {
                if (!isUsefulName(likelyName.getName())) {
                    Log.i("xyz", "MatchManager - match: \u8df3\u8fc7\u4f4e\u8d28\u91cf\u5019\u9009 name = " + likelyName.getName());
                    continue;
                }
                likelyNames1.add(likelyName);
                if (likelyNames1.size() >= 5) {
                    break;
                }
            }
            Log.i("xyz", "MatchManager - match: \u641c\u7d22\u8fd9\u4e9b guess.getLikelyNames = " + String.valueOf(likelyNames1));

            if (result == null) {
                int attemptCount = 0;
                for (LikelyName likelyName : likelyNames1) {
                    String normalizedName = normalizeName(likelyName.getName());
                    // Names already tried are skipped before the cap is checked, so skips do not
                    // use up attempts. With a cap of 2 and five fresh candidates, only the first
                    // two are searched.
                    if (attemptedNames.contains(normalizedName)) {
                        Log.i("xyz", "MatchManager - match: \u8df3\u8fc7\u91cd\u590d\u641c\u7d22 name = " + likelyName.getName());
                        continue;
                    }
                    if (attemptCount >= maxSearchAttempts()) {
                        Log.i("xyz", "MatchManager - match: \u5df2\u8fbe\u5230\u641c\u7d22\u4e0a\u9650 attempts = " + attemptCount);
                        break;
                    }
                    attemptedNames.add(normalizedName);
                    attemptCount++;
                    long searchStart = System.currentTimeMillis();
                    result = searchByName(false, movieGuess, likelyName.getName(), season, episode,
                            movieGuess.getYear(), lang, useDatabase, false);
                    Log.i("MatchPerf", "search likelyName path=" + f.getPath()
                            + ", name=" + likelyName.getName()
                            + ", cost=" + (System.currentTimeMillis() - searchStart)
                            + "ms, hit=" + (result != null));
                    if (result != null) {
                        break;
                    }
                }
            }
        }
        // Only a non-null result whose type is not 0 is logged as a hit.
        Log.i("MatchPerf", "match core path=" + f.getPath() + ", total="
                + (System.currentTimeMillis() - methodStart) + "ms, hit=" + (result != null
                && result.getType() != 0));
        return result;
    }

    /**
     * Two name searches in speed mode, otherwise three.
     */
    private static int maxSearchAttempts() {
        return TheaterConfig.getInstance().isSpeedMatchMode() ? 2 : 3;
    }

    /**
     * Produces the key used by the dedupe, equivalence and attempted-name checks. Null becomes the
     * empty string.
     */
    private static String normalizeName(String name) {
        if (name == null) {
            return "";
        }
        return name.trim().toLowerCase();
    }

    /**
     * Builds the show, season, episode and video aggregations for any TV match. When
     * parseCompactEpisode offers a split and the show has an episode data type, it first probes
     * the original season and episode. If those have no data, it probes the split pair and adopts
     * it when found. It returns null when no season or episode can be loaded, and callers then
     * fall back to "others".
     */
    private static Aggregation[] matchCompactEpisode(Context context, TvShowInfo tvShowInfo,
            MovieGuess movieGuess, File f, int scanType, VideoInfo videoInfo,
            boolean forceLocal) {
        Aggregation others = TheaterConfig.getInstance().getOthers();
        // The show aggregation, type 3, sits at the root (parent -1).
        Aggregation tvAggregation = Loaders.getAggregation(-1L, tvShowInfo.getId(), 3, tvShowInfo);
        int originalSeasonNumber = movieGuess.getSeasonNumber();
        int seasonNumber = originalSeasonNumber == -1 ? 1 : originalSeasonNumber;
        int originalEpisodeNumber = movieGuess.getEpisodeNumber();
        int episodeNumber = originalEpisodeNumber;
        int episodeCount = movieGuess.getEpisodeCount();
        String year = movieGuess.getYear();
        // An explicit special episode disables fallback data for loads that use the original
        // numbers.
        boolean allowFallbackData = !movieGuess.isExplicitSpecialEpisode();
        int[] compactEpisode = parseCompactEpisode(f, scanType, forceLocal, originalSeasonNumber,
                originalEpisodeNumber);
        EpisodeInfo original = null;
        EpisodeInfo compact = null;
        boolean originalHasData = false;
        boolean compactHasData = false;
        boolean compactAccepted = false;

        if (compactEpisode != null && isEpisodeDataType(tvShowInfo.getDataType())) {
            // Example: "Show.105.HDTV.mkv" guessed as season -1, episode 105, probes S1E105 first.
            // Only if that has no data does it probe S1E5, and a hit adopts season 1, episode 5.
            try {
                original = LoaderCache.getInstance().load(new EpisodeLoader(tvShowInfo, seasonNumber,
                        originalEpisodeNumber, episodeCount, false, allowFallbackData, false));
                originalHasData = isEpisodeFound(original);
                if (!originalHasData) {
                    compact = LoaderCache.getInstance().load(new EpisodeLoader(tvShowInfo,
                            compactEpisode[0], compactEpisode[1], episodeCount, false, true, false));
                    compactHasData = isEpisodeFound(compact);
                    if (compactHasData) {
                        seasonNumber = compactEpisode[0];
                        episodeNumber = compactEpisode[1];
                        compactAccepted = true;
                    } else {
                        // When the split pair has no data, the original probe result is reused for
                        // the final episode load.
                        compact = original;
                    }
                } else {
                    compact = original;
                }
            } catch (Exception e) {
                Log.w("xyz", "MatchManager - compact episode probe failed, use original episode", e);
                // A failed probe leaves the original numbers in place. compact is set to null, so
                // the episode is loaded afresh below.
                seasonNumber = originalSeasonNumber == -1 ? 1 : originalSeasonNumber;
                compact = null;
            }
        }

        SeasonInfo seasonInfo = null;
        EpisodeInfo episodeInfo = null;
        boolean compactMatched = false;
        try {
            seasonInfo = LoaderCache.execute(new SeasonLoader(context, tvShowInfo, seasonNumber,
                    year, shouldFetchSeason(tvShowInfo, seasonNumber, forceLocal),
                    allowFallbackData));
        } catch (Exception e) {
            // A season failure propagates unless the split pair was adopted. In that case the
            // season is retried below with the original numbers.
            if (!compactAccepted) {
                throw e;
            }
            Log.w("xyz", "MatchManager - compact episode season failed, use original episode", e);
            seasonInfo = null;
        }

        // Reverts to the original numbers, and to the original probe result, when the adopted
        // pair's season cannot be loaded.
        if (seasonInfo == null && compactAccepted) {
            seasonNumber = originalSeasonNumber == -1 ? 1 : originalSeasonNumber;
            episodeNumber = originalEpisodeNumber;
            compactAccepted = false;
            compact = original;
            seasonInfo = LoaderCache.execute(new SeasonLoader(context, tvShowInfo, seasonNumber,
                    year, shouldFetchSeason(tvShowInfo, seasonNumber, forceLocal),
                    allowFallbackData));
        }

        Aggregation seasonAggregation = null;
        Aggregation episodeAggregation = null;
        if (seasonInfo != null) {
            // SeasonLoader may return a different season number than the one asked for. The guess
            // is then updated to the loaded season.
            boolean seasonChanged = seasonNumber != seasonInfo.getSeasonNumber();
            int finalSeasonNumber = seasonInfo.getSeasonNumber();
            // The episode is fetched when forced locally, when the season's data type is 2 or an
            // NFO type, or when the episode number is within the season's count. Example: episode
            // 12 of a 10-episode season is not fetched unless one of the other conditions holds.
            boolean fetchEpisode = forceLocal
                    || seasonInfo.getDataType() == 2
                    || Scrap.isNfo(seasonInfo.getDataType())
                    || episodeNumber <= seasonInfo.getEpisodeCount();
            EpisodeInfo episodeInfo2;
            if (compact == null) {
                episodeInfo2 = LoaderCache.getInstance().load(new EpisodeLoader(tvShowInfo,
                        finalSeasonNumber, episodeNumber, episodeCount, fetchEpisode,
                        allowFallbackData));
            } else {
                // Reuses the EpisodeInfo already probed instead of loading by numbers again.
                episodeInfo2 = LoaderCache.getInstance().load(new EpisodeLoader(compact));
            }
            if (episodeInfo2 != null) {
                episodeInfo = episodeInfo2;
                // The season aggregation, type 4, hangs under the show, and the episode
                // aggregation, type 5, hangs under the season.
                seasonAggregation = Loaders.getAggregation(tvAggregation.getId(),
                        seasonInfo.getId(), 4, seasonInfo);
                episodeAggregation = Loaders.getAggregation(seasonAggregation.getId(),
                        episodeInfo.getId(), 5, episodeInfo);
                if (seasonChanged) {
                    movieGuess.setSeasonNumber(finalSeasonNumber);
                }
                // Writes the adopted season and episode back into movieGuess, so later readers of
                // the guess see, for example, S1E5 instead of E105.
                if (compactAccepted) {
                    movieGuess.setSeasonNumber(finalSeasonNumber);
                    movieGuess.setEpisodeNumber(episodeNumber);
                    compactMatched = true;
                }
            }
        }

        // Logged only when a split candidate was considered.
        if (compactEpisode != null && isEpisodeDataType(tvShowInfo.getDataType())) {
            int finalOriginalSeason = originalSeasonNumber == -1 ? 1 : originalSeasonNumber;
            Log.i("xyz", "MatchManager - compact episode: original=S" + finalOriginalSeason
                    + "E" + originalEpisodeNumber + ", compact=S" + compactEpisode[0] + "E"
                    + compactEpisode[1] + ", primaryRemote=" + originalHasData
                    + ", compactRemote=" + compactHasData + ", adopted=" + compactMatched);
        }

        // An existing video aggregation whose parent collection is the "others" aggregation is
        // deleted through VideoInfoInsertTool before the new video aggregation is loaded under the
        // episode.
        if (episodeAggregation != null) {
            Aggregation oldAggregation = DatabaseManager.getSession().getAggregationDao()
                    .queryBuilder().where(AggregationDao.Properties.AggregationId.eq(videoInfo.getId()),
                            AggregationDao.Properties.Type.eq(Aggregation.TYPE_VIDEO))
                    .unique();
            if (oldAggregation != null
                    && oldAggregation.getParentCollection() == others.getId()) {
                VideoInfoInsertTool.deleteMainVideoInfo(oldAggregation);
            }
            Aggregation videoAggregation = LoaderCache.getInstance().load(
                    new AggregationLoader(episodeAggregation.getId(), videoInfo.getId(), 0,
                            videoInfo, true));
            // State 2 marks a matched video, where buildFallbackAggregations sets 1.
            videoInfo.setState(2);
            // Leaf-first order, the same order that match(VideoInfo) rebuilds from the database.
            return new Aggregation[]{videoAggregation, episodeAggregation, seasonAggregation,
                    tvAggregation};
        }
        return null;
    }

    /**
     * The same data types that isEpisodeFound checks. Only these allow the compact-episode probe.
     */
    private static boolean isEpisodeDataType(int dataType) {
        return dataType == 1 || dataType == 12 || dataType == 13 || dataType == 20;
    }

    /**
     * If the movie has a collection id other than -1, a collection aggregation (type 2) is created
     * at the root, and the movie aggregation (type 1) goes under it; otherwise the movie goes at
     * the root. Any video aggregation under "others" is deleted, the video is attached under the
     * movie, and it is marked state 2. It returns two or three entries, leaf first.
     */
    private static Aggregation[] buildMovieAggregations(MovieInfo movieInfo, VideoInfo videoInfo) {
        Aggregation others = TheaterConfig.getInstance().getOthers();
        Aggregation collectionAggregation = null;
        if (movieInfo.getCollectionId() != -1) {
            MovieCollection movieCollection =
                    Loaders.getMovieCollection(movieInfo.getCollectionId());
            collectionAggregation = Loaders.getAggregation(-1L, movieCollection.getId(), 2,
                    movieCollection);
        }
        Aggregation movieAggregation =
                Loaders.getAggregation(collectionAggregation != null ? collectionAggregation.getId() : -1L,
                        movieInfo.getId(), 1, movieInfo);
        Aggregation oldAggregation = DatabaseManager.getSession()
                .getAggregationDao().queryBuilder().where(AggregationDao.Properties.AggregationId
                        .eq(videoInfo.getId()), AggregationDao.Properties.Type.eq(Aggregation.TYPE_VIDEO))
                .unique();
        if (oldAggregation != null
                && oldAggregation.getParentCollection() == others.getId()) {
            VideoInfoInsertTool.deleteMainVideoInfo(oldAggregation);
        }
        Aggregation videoAggregation = LoaderCache.getInstance().load(
                new AggregationLoader(movieAggregation.getId(), videoInfo.getId(), 0, videoInfo,
                        true));
        videoInfo.setState(2);
        if (collectionAggregation != null) {
            return new Aggregation[]{videoAggregation, movieAggregation, collectionAggregation};
        }
        return new Aggregation[]{videoAggregation, movieAggregation};
    }

    /**
     * Runs the core match with scan type 0 and forceLocal false. When no aggregations are built,
     * for no result, a type-0 result or a failed TV build, it returns the fallback pair.
     * Exceptions from the builders still propagate.
     */
    public static Aggregation[] match(Context context, String rootPath, MovieGuess movieGuess,
            File f, VideoInfo videoInfo, String lang, boolean useDatabase) {
        Aggregation[] aggregations = null;
        MatchResult result = match(rootPath, movieGuess, f, lang, useDatabase, 0);
        if (result != null) {
            if (result.getType() == 1) {
                aggregations = buildMovieAggregations(result.getMovie(), videoInfo);
            } else if (result.getType() == 2) {
                aggregations = matchCompactEpisode(context, result.getTvShow(), movieGuess,
                        f, 0, videoInfo, false);
            }
        }
        if (aggregations == null) {
            aggregations = buildFallbackAggregations(videoInfo);
        }
        return aggregations;
    }

    /**
     * Rebuilds a video's stored chain from the database. It finds the video's type-video
     * aggregation, then follows parent ids upward, loading each parent's entity according to its
     * type. Any missing row, or an entity that cannot be loaded, throws inside the try and yields
     * the fallback aggregations. Example: an episode video yields [video, episode, season, show].
     */
    public static Aggregation[] match(VideoInfo videoInfo) {
        try {
            AggregationDao dao = DatabaseManager.getSession().getAggregationDao();
            Aggregation videoAggregation = dao.queryBuilder()
                    .where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_VIDEO),
                            AggregationDao.Properties.AggregationId.eq(videoInfo.getId()))
                    .unique();
            if (videoAggregation == null) {
                throw new Exception(
                        "Not find video aggregation where video id = " + videoInfo.getId());
            }
            videoAggregation.setAggregation(videoInfo);
            List<Aggregation> aggregations = new ArrayList<>();
            aggregations.add(videoAggregation);
            // Climbs until a parent id of -1. The stored chain must end with such a parent.
            while (videoAggregation.getParentId() != -1) {
                Aggregation aggregation = dao.load(videoAggregation.getParentId());
                if (aggregation == null) {
                    throw new Exception(
                            "Not find aggregation where id = " + videoAggregation.getParentId());
                }
                IAggregation a = null;
                long id = aggregation.getAggregationId();
                // A type not listed here leaves a null, which is reported by the exception below
                // and so leads to the fallback.
                switch (aggregation.getType()) {
                    case Aggregation.TYPE_MOVIE:
                        a = DatabaseManager.getSession().getMovieInfoDao().load(id);
                        break;
                    case Aggregation.TYPE_MOVIE_COLLECTION:
                        a = DatabaseManager.getSession().getMovieCollectionDao().load(id);
                        break;
                    case Aggregation.TYPE_TV_SHOW:
                        a = DatabaseManager.getSession().getTvShowInfoDao().load(id);
                        break;
                    case Aggregation.TYPE_TV_SEASON:
                        a = DatabaseManager.getSession().getSeasonInfoDao().load(id);
                        break;
                    case Aggregation.TYPE_TV_EPISODE:
                        a = DatabaseManager.getSession().getEpisodeInfoDao().load(id);
                        break;
                    case Aggregation.TYPE_COLLECTION:
                        a = DatabaseManager.getSession().getUserCollectionDao().load(id);
                        break;
                }
                if (a == null) {
                    throw new Exception(String.format(
                            "Not find aggregation where type = %s, aggregation id = %s",
                            aggregation.getType(), aggregation.getAggregationId()));
                }
                aggregation.setAggregation(a);
                videoAggregation = aggregation;
                aggregations.add(videoAggregation);
            }
            return aggregations.toArray(new Aggregation[aggregations.size()]);
        } catch (Exception e) {
            Lig.w("Match video error:" + e.getMessage());
            return buildFallbackAggregations(videoInfo);
        }
    }

    /**
     * Reads the task's NFO file with its season, episode and episode count. A movie is accepted
     * unless the source's scan type is 2, and a show unless it is 1. Anything else, and any
     * exception, gives null, so the caller goes on to the next step.
     */
    private MatchResult parseNfo(MatchRecord task) {
        try {
            int scanType = task.getSource().getScanType();
            Object entity = NfoScanner.parse(task, task.getFile(),
                    task.getSeasonNumber(), task.getEpisodeNumber(), task.getEpisodeCount());
            if (entity instanceof MovieInfo) {
                if (scanType != 2) {
                    return new MatchResult((MovieInfo) entity);
                }
            } else if (entity instanceof TvShowInfo) {
                if (scanType != 1) {
                    TvShowInfo tvShowInfo = (TvShowInfo) entity;
                    return new MatchResult(tvShowInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens a batch on the first call while not matching, queues the task and counts it. Throws
     * IllegalArgumentException when no listener is set.
     */
    public void match(MatchRecord game) {
        if (listener == null) {
            throw new IllegalArgumentException("Please set listener before match");
        }
        synchronized (lock) {
            if (!matching) {
                matching = true;
                listener.onMatchStart();
            }
            // The runnable captures batch while this lock is held. Its finishTask or
            // notifyAggregation also needs the lock, so its decrement cannot run before the
            // increment on the next line.
            scheduler.execute(new MatchRunnable(context, game));
            ++pendingCount;
        }
    }

    private boolean isSpeedMatchMode() {
        return TheaterConfig.getInstance().isSpeedMatchMode();
    }

    /**
     * Retries go to the side task path of the DualThreadPoolExecutor rather than to the scheduler,
     * so cancel's shutdown of that executor also affects them.
     */
    private void submitRetry(MatchRunnable task) {
        executor.executeSideTask(task);
    }

    /**
     * Must be set before match. The runnable also calls onStartMatch on it without taking the
     * lock.
     */
    public void setOnMatchListener(MatchListener l) {
        this.listener = l;
    }

    /**
     * Delivers a result only while the task's batch is active. After cancel, late results are
     * dropped, even once a new batch has started. The last delivery ends the batch.
     */
    private void notifyAggregation(int batch, MatchRecord game, Aggregation... aggregations) {
        synchronized (lock) {
            if (matching && batch == this.batch) {
                --pendingCount;
                listener.onAggregation(game, aggregations);
                // Listener callbacks run while the lock is held. Another thread calling match or
                // cancel waits until they return.
                if (pendingCount == 0) {
                    matching = false;
                    listener.onMatchComplete();
                }
            }
        }
    }

    /**
     * Reconfigures the retry executor and sets the pending count to zero. matching and batch stay
     * as they are, so tasks still running keep reporting to the current batch.
     */
    public void reset() {
        executor.reset(2, 1);
        pendingCount = 0;
    }

    /**
     * Drops queued work and ends the batch. With the batch raised, results still coming from
     * running tasks are ignored.
     */
    public void cancel() {
        try {
            executor.shutdown();
            synchronized (lock) {
                matching = false;
                pendingCount = 0;
                // Running tasks keep the old batch number, so finishTask and notifyAggregation
                // ignore them from now on.
                ++batch;
                if (scheduler != null && !scheduler.isShutdown()) {
                    // shutdownNow drops queued first attempts, and a fresh pool is created so that
                    // later calls to match have somewhere to run.
                    scheduler.shutdownNow();
                }
                scheduler = new ScheduledThreadPoolExecutor(2,
                        new BasicThreadFactory.Builder().namingPattern("match-manager-pool-%d").daemon(true).build(),
                        new ThreadPoolExecutor.CallerRunsPolicy());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 carries a movie, type 2 a TV show, and type 0 neither. MatchRunnable treats type 0
     * like null and may then try the NFO alternative or the fallback.
     */
    private static class MatchResult {

        private int type;

        private MovieInfo movie;

        private MatchResult(MovieInfo movie) {
            this.type = 1;
            this.movie = movie;
        }

        private MatchResult(TvShowInfo tvShow) {
            this.type = 2;
            this.tvShow = tvShow;
        }

        private TvShowInfo tvShow;

        private MatchResult() {
            this.type = 0;
            movie = null;
            tvShow = null;
        }

        int getType() {
            return type;
        }

        MovieInfo getMovie() {
            return movie;
        }

        TvShowInfo getTvShow() {
            return tvShow;
        }
    }

    /**
     * Runs one match task. It starts an optional metrics trace and reports onStartMatch. It then
     * reads the NFO first if the source's NFO type is 1, runs the core match, and reads the NFO as
     * an alternative if the NFO type is 2 and nothing matched. It builds aggregations from the
     * result, retries once if the matching phase threw, and otherwise delivers either the built or
     * the fallback aggregations.
     */
    private class MatchRunnable implements DualThreadPoolExecutor.CancellableRunnable {

        private MatchRecord task;
        private Context appContext;
        /**
         * Volatile because cancel is called from the executor's thread while run executes on a
         * worker.
         */
        private volatile boolean cancelled = false;
        /**
         * The same instance is resubmitted on retry, so this flag limits retries to one.
         */
        private boolean retried = false;
        /**
         * The batch this task was queued in, also kept on retry.
         */
        private final int batch = MatchManager.this.batch;

        private MatchRunnable(Context appContext, MatchRecord task) {
            this.task = task;
            this.appContext = appContext;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            String outcome = "fail";
            long startTime = System.currentTimeMillis();
            long parseNfoCost = 0L;
            long matchCoreCost = 0L;
            MatchResult result = null;
            boolean nfoResult = false;
            // The path is computed null-safely because it is used only for logging and metrics.
            String path = task != null && task.getFile() != null ? task.getFile().getPath() : null;
            String videoId = "null";
            String logPath = path != null ? path : "null";
            MatchMetrics.Trace trace = null;
            try {
                // Metrics are optional. A failure in begin leaves trace null, so metrics never
                // stop a match.
                if (MatchMetrics.isEnabled() && task != null && task.getVideo() != null) {
                    trace = MatchMetrics.begin(path, task.getVideo().getId());
                }
            } catch (Exception ignored) {
                trace = null;
            }
            MatchMetrics.Trace traceFinal = trace;
            listener.onStartMatch(task);
            try {
                SourceInfo sourceInfo = task.getSource();
                // Without a source nothing can be matched. The task is ended without delivery, so
                // the batch can still complete.
                if (sourceInfo == null) {
                    if (task.getVideo() != null) {
                        videoId = String.valueOf(task.getVideo().getId());
                    }
                    Log.w("ScrapePipeline", "match aborted: task source is null, videoId=" + videoId);
                    finishTask(batch);
                    if (traceFinal != null) {
                        MatchMetrics.endFail();
                    }
                    return;
                }
                if (traceFinal != null) {
                    MatchMetrics.Span prepare = traceFinal.span("match_prepare");
                    if (prepare != null) {
                        prepare.close();
                    }
                }
                // An NFO type of 1 lets the NFO file take precedence over online matching.
                if (sourceInfo.getScanNfoType() == 1) {
                    long nfoStartTime = System.currentTimeMillis();
                    if (traceFinal != null) {
                        try (MatchMetrics.Span span = traceFinal.span("parse_nfo_precedence")) {
                            result = parseNfo(task);
                        }
                    } else {
                        result = parseNfo(task);
                    }
                    parseNfoCost += System.currentTimeMillis() - nfoStartTime;
                }

                if (result == null) {
                    int videoState = task.getVideo().getState();
                    // A video state of 1 or 4 is passed to the core match as its useDatabase flag.
                    boolean isAutoMatch = videoState == 1 || videoState == 4;
                    long matchStartTime = System.currentTimeMillis();
                    if (traceFinal != null) {
                        try (MatchMetrics.Span span = traceFinal.span("match_core")) {
                            result = MatchManager.match(task.getSourcePath(), task.getGuess(),
                                    task.getFile(), theater.getConfig().getLanguage(),
                                    isAutoMatch, sourceInfo.getScanType());
                        }
                    } else {
                        result = MatchManager.match(task.getSourcePath(), task.getGuess(),
                                task.getFile(), theater.getConfig().getLanguage(), isAutoMatch,
                                sourceInfo.getScanType());
                    }
                    matchCoreCost = System.currentTimeMillis() - matchStartTime;
                }

                // An NFO type of 2 consults the NFO file only when the core match found nothing.
                if ((result == null || result.getType() == 0)
                        && sourceInfo.getScanNfoType() == 2) {
                    long nfoStartTime = System.currentTimeMillis();
                    if (traceFinal != null) {
                        try (MatchMetrics.Span span = traceFinal.span("parse_nfo_alternative")) {
                            result = parseNfo(task);
                        }
                    } else {
                        result = parseNfo(task);
                    }
                    parseNfoCost += System.currentTimeMillis() - nfoStartTime;
                }
                nfoResult = false;
            } catch (Exception e) {
                e.printStackTrace();
                // nfoResult is set true only when the matching phase threw. It is the condition
                // for the single retry below.
                nfoResult = true;
            }

            Aggregation[] aggregations = null;
            // Outcome reported when an Error escapes before the result is delivered.
            String errorOutcome = "unknown";
            // Set when the task is resubmitted, so that the finally block ends the trace as a
            // retry instead of logging a final outcome.
            boolean retrying = false;

            try {
                try {
                    if (result != null) {
                        // The default case falls into case 0 and builds nothing. A movie is used
                        // only for scan type 0 or 1 and a show only for 0 or 2, so a result of the
                        // wrong kind ends in the fallback.
                        switch (result.getType()) {
                            default:
                            case 0:
                                break;
                            case 1:
                                if (task.getSource().getScanType() == 0
                                        || task.getSource().getScanType() == 1) {
                                    if (traceFinal != null) {
                                        try (MatchMetrics.Span span = traceFinal.span("match_success_movie")) {
                                            aggregations = buildMovieAggregations(result.getMovie(), task.getVideo());
                                        }
                                    } else {
                                        aggregations = buildMovieAggregations(result.getMovie(), task.getVideo());
                                    }
                                }

                                break;
                            case 2:
                                if (task.getSource().getScanType() == 0
                                        || task.getSource().getScanType() == 2) {
                                    if (traceFinal != null) {
                                        try (MatchMetrics.Span span = traceFinal.span("match_success_tv")) {
                                            aggregations = matchCompactEpisode(appContext, result.getTvShow(),
                                                    task.getGuess(), task.getFile(),
                                                    task.getSource().getScanType(), task.getVideo(),
                                                    task.getSource().getAllowCreateLocalData() == 0);
                                        }
                                    } else {
                                        aggregations = matchCompactEpisode(appContext, result.getTvShow(),
                                                task.getGuess(), task.getFile(),
                                                task.getSource().getScanType(), task.getVideo(),
                                                task.getSource().getAllowCreateLocalData() == 0);
                                    }
                                }

                                break;
                        }
                    }
                    if (aggregations == null) {
                        // A retry leaves the pending count unchanged, so the batch stays open
                        // until the retried run delivers or finishes.
                        if (!cancelled && !retried && nfoResult) {
                            if (traceFinal != null) {
                                traceFinal.retry("aggregations==null -> restart");
                            }
                            retried = true;
                            submitRetry(this);
                            retrying = true;
                            return; // retry path
                        }
                        if (traceFinal != null) {
                            try (MatchMetrics.Span span = traceFinal.span("match_fail")) {
                                aggregations = buildFallbackAggregations(task.getVideo());
                            }
                        } else {
                            aggregations = buildFallbackAggregations(task.getVideo());
                        }
                        // Index 0 of the fallback pair is the video aggregation.
                        Aggregation video = aggregations[0];
                        // Outside speed mode, the video is formatted and shown at once through the
                        // post view.
                        if (!isSpeedMatchMode()) {
                            VideoInfoInsertTool.getInstance().formatTopData(video, false);
                            HomeTheater.getTheater().getDataPresenter().getPostView().onAggregationScanned(video);
                        }
                    } else {
                        // From here on an escaping Error is reported as a success, because the
                        // aggregations were already built.
                        errorOutcome = "success";
                        for (Aggregation aggregation : aggregations) {
                            RatingTool.ratingAggregation(aggregation);
                        }
                        Aggregation video = aggregations[0];
                        if (!isSpeedMatchMode()) {
                            VideoInfoInsertTool.getInstance().formatTopData(video, false);
                            HomeTheater.getTheater().getDataPresenter().getPostView().onAggregationScanned(video);
                        }
                        outcome = "success";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    outcome = "cancel";
                    if (cancelled) {
                        finishTask(batch);
                    } else {
                        notifyAggregation(batch, task, aggregations == null
                                ? buildFallbackAggregations(task.getVideo()) : aggregations);
                        outcome = "fail";
                    }
                    return;
                } catch (Throwable t) {
                    outcome = errorOutcome;
                    if (cancelled) {
                        finishTask(batch);
                        outcome = "cancel";
                    } else {
                        notifyAggregation(batch, task, aggregations == null
                                ? buildFallbackAggregations(task.getVideo()) : aggregations);
                    }
                    throw t;
                }
                // Normal path: a cancelled task ends without delivery, and any other task delivers
                // its aggregations.
                if (cancelled) {
                    finishTask(batch);
                    outcome = "cancel";
                } else {
                    notifyAggregation(batch, task, aggregations);
                }
            } finally {
                // A retried run only ends its trace as a retry. Otherwise the costs are logged and
                // the trace is ended by outcome, and metrics exceptions are swallowed.
                if (retrying) {
                    if (traceFinal != null) {
                        try {
                            MatchMetrics.endRetry();
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    Log.i("MatchPerf", "match task path=" + logPath + ", parseNfo=" + parseNfoCost
                            + "ms, matchCore=" + matchCoreCost + "ms, total="
                            + (System.currentTimeMillis() - startTime) + "ms, outcome=" + outcome);
                    if (traceFinal != null) {
                        try {
                            switch (outcome) {
                                case "success":
                                    MatchMetrics.endSuccess();
                                    break;
                                case "cancel":
                                    MatchMetrics.endCancelled();
                                    break;
                                default:
                                    MatchMetrics.endFail();
                                    break;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * onMatchStart fires when a batch opens. onStartMatch fires on the worker thread as each task
     * begins. onAggregation receives each delivered result, leaf first. onMatchComplete fires when
     * the last pending task of the batch ends. All of these except onStartMatch are called while
     * the manager's lock is held.
     */
    public interface MatchListener {
        void onMatchStart();

        void onMatchComplete();

        void onStartMatch(MatchRecord task);

        void onAggregation(MatchRecord task, Aggregation... aggregations);
    }
}
