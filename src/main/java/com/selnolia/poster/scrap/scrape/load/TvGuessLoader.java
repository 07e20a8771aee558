/*
 * Guesses a TV series name for a directory and caches each result by path in a process-wide map
 * that is held only weakly. The static guess runs a loader through SyncDataLoader, and load
 * answers from the shared cache or computes a result. Every child must be a video or a
 * single-video directory, otherwise the result is FAILED_GUESS. Names shared by all children are
 * boosted and placed ahead of the directory's own likely names.
 */
package com.selnolia.poster.scrap.scrape.load;

import androidx.annotation.NonNull;

import com.selnolia.poster.scrap.scrape.guess.LikelyName;
import com.selnolia.poster.scrap.scrape.recognize.MovieGuess;
import com.selnolia.poster.scrap.scrape.recognize.Recognizer;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.garrotec.tool.Toolc;

/**
 * Description: TV 剧集名称加载
 */
public class TvGuessLoader implements DataLoader<MovieGuess> {
    /**
     * Weakly held, so the garbage collector may drop the whole cache; getCacheMap then starts a
     * new empty map.
     */
    private static WeakReference<HashMap<String, MovieGuess>> sReference
            = new WeakReference<>(null);
    private File file;

    /**
     * Synchronized so concurrent callers see one map instead of each replacing the reference with
     * its own.
     */
    private static synchronized HashMap<String, MovieGuess> getCacheMap() {
        HashMap<String, MovieGuess> map = sReference != null ? sReference.get() : null;
        if (map == null) {
            map = new HashMap<>();
            sReference = new WeakReference<>(map);
        }
        return map;
    }

    /**
     * 猜测目录对应的电视剧名称
     *
     * @return 猜测结果，失败时为 {@link MovieGuess#FAILED_GUESS}
     */
    public static @NonNull MovieGuess guess(File file) {
        return SyncDataLoader.execute(new TvGuessLoader(file));
    }


    private TvGuessLoader(File file) {
        this.file = file;
    }

    @Override
    public int getId() {
        return 19;
    }

    @Override
    public Object getKey() {
        // Same path string that load uses as its cache key.
        return file.getPath();
    }

    @Override
    public MovieGuess load() {
        String key = file.getPath();
        HashMap<String, MovieGuess> cacheMap = getCacheMap();
        MovieGuess movieGuess;
        // Lookup and store are locked separately, so two threads missing the same path may both
        // compute it, and the later put wins.
        synchronized (cacheMap) {
            movieGuess = cacheMap.get(key);
        }
        if (movieGuess != null) return movieGuess;
        movieGuess = guess();
        synchronized (cacheMap) {
            cacheMap.put(key, movieGuess);
        }
        return movieGuess;
    }

    private MovieGuess guess() {
        try {
            Recognizer recognizer = Recognizer.getDefault();
            File[] files = Objects.requireNonNull(file.listFiles());
            boolean tv = true;
            List<MovieGuess> guesses = new ArrayList<>();
            //非电视剧或者不是电视剧的剧集
            for (File file : files) {
                // A video file passes, and a subdirectory passes only if it holds a single video.
                // Any other child fails the whole directory.
                if (ScrapTool.getVideoType(file, false) <= 0
                        && !(file.isDirectory()
                        && ScrapTool.isSingleVideoDirectory(file))) {
                    tv = false;
                    break;
                }
                MovieGuess guess = recognizer.recognizer(file.getName());
                guesses.add(guess);
            }
            if (!tv) return MovieGuess.FAILED_GUESS;
            MovieGuess guess = recognizer.recognizer(file.getName());
            // Handles a season folder whose name yields a season number but no title. The parent
            // directory's name supplies the title, and this guess's details are combined into it.
            if (Toolc.isEmpty(guess.getLikelyNames())
                    && guess.getSeasonNumber() > 0) {
                MovieGuess parentGuess =
                        recognizer.recognizer(Objects.requireNonNull(file.getParentFile()).getName());
                parentGuess.combine(guess);
                parentGuess.increaseProbability();
                guess = parentGuess;
            }
            //查找子目录相同的电视剧名称
            List<LikelyName> likelyNames = findLongestSameTitle(guesses);
            if (!Toolc.isEmpty(likelyNames)) {
                likelyNames.addAll(guess.getLikelyNames());
                guess.setLikelyNames(likelyNames);
            }
            return guess;
        } catch (Exception ex) {
            ex.printStackTrace();
            return MovieGuess.FAILED_GUESS;
        }
    }

    private List<LikelyName> findLongestSameTitle(List<MovieGuess> guesses) {
        if (guesses.size() < 2) return null;
        List<LikelyName> list = new ArrayList<>();
        List<LikelyName> firstLikely = guesses.get(0).getLikelyNames();
        for (LikelyName firstName : firstLikely) {
            boolean same = true;
            for (int i = 1; i < guesses.size(); i++) {
                MovieGuess movieGuess = guesses.get(i);
                List<LikelyName> likelyNames = movieGuess.getLikelyNames();
                // Matching relies on LikelyName equality.
                if (!likelyNames.contains(firstName)) {
                    same = false;
                    break;
                }
            }
            if (same) {
                // Mutates the first child's LikelyName object in place, adding 10,000 to its
                // probability.
                firstName.increaseProbability(10_000);
                list.add(firstName);
            }
        }
        return list;
    }


}
