/*
 * Guesses what a media folder holds from its name and from the names around it. guess passes the
 * work through LoaderCache under id 19 keyed by the folder path, so concurrent calls for one
 * folder run one after another. load then checks a static path-to-guess map held through a weak
 * reference and computes the guess only on a miss. guessFromFolder requires every entry to look
 * like a video and recognizes the folder name. It adds likely names from the show folder, falls
 * back to the parent's guess for bare season folders, and puts first the names that all children
 * share.
 */
package app.scrap.loader;

import com.selnolia.poster.scrap.scrape.guess.LikelyName;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.garrotec.tool.Toolc;

import app.scrap.guess.MovieGuess;
import recognizer.Recognizer;

public class FileGuessLoader implements Loader<MovieGuess> {
	/**
	 * Weak, so the garbage collector may reclaim the whole map whenever no load holds it;
	 * cachedGuessMap then installs a new empty one.
	 */
	private static WeakReference<HashMap<String, MovieGuess>> guessCache =
			new WeakReference<>(null);
	private File folder;

	private FileGuessLoader(File folder) {
		this.folder = folder;
	}

	public static MovieGuess guess(File folder) {
		return LoaderCache.execute(new FileGuessLoader(folder));
	}

	@Override
	public int getId() {
		return 19;
	}

	@Override
	public Object getKey() {
		return folder.getPath();
	}

	@Override
	public MovieGuess load() {
		String key = folder.getPath();
		HashMap<String, MovieGuess> map = cachedGuessMap();
		MovieGuess data = map.get(key);
		// FAILED_GUESS is stored as well, so a folder that failed is not scanned again while the
		// map survives.
		if (data == null) {
			data = guessFromFolder();
			map.put(key, data);
		}
		return data;
	}

	/**
	 * Synchronized so callers that find the reference cleared at the same moment share one new map
	 * instead of each installing its own.
	 */
	private static synchronized HashMap<String, MovieGuess> cachedGuessMap() {
		HashMap<String, MovieGuess> map = null;
		if (guessCache != null) {
			map = guessCache.get();
		}
		if (map == null) {
			map = new HashMap<>();
			guessCache = new WeakReference<>(map);
		}
		return map;
	}

	private MovieGuess guessFromFolder() {
		MovieGuess guess;
		try {
			Recognizer recognizer = Recognizer.getDefault();
			boolean singleFolder = true;
			File[] files = folder.listFiles();
			// listFiles gives null when the path can't be listed as a directory; the exception is
			// caught below and the result is FAILED_GUESS.
			Objects.requireNonNull(files);
			List<MovieGuess> guesses = new ArrayList<>();
			for (File file : files) {
				// The loop stops at the first entry that has no positive video type and is not a
				// single-video directory, and then the whole folder fails.
				if (ScrapTool.getVideoType(file, false) > 0 || (ScrapTool.isDirectory(file) && ScrapTool.isSingleVideoDirectory(file))) {
					MovieGuess subGuess = recognizer.recognizer(file.getName());
					guesses.add(subGuess);
				} else {
					singleFolder = false;
					break;
				}
			}
			if (!singleFolder) {
				return MovieGuess.FAILED_GUESS;
			}
			MovieGuess mainGuess = recognizer.recognizer(folder.getName());
			String likely = folder.getParentFile().getName();
			String lowerCase = likely.toLowerCase();
			// A parent named like "Season 2", "s02" or "第 2 季" is taken as a season folder, so the
			// title comes from the grandparent; with no grandparent the caught exception leaves
			// the parent's name in place.
			if (lowerCase.matches(".*(season\\s*\\d+|s\\d+|第 ?\\d+ ?季).*")) {
				try {
					likely = folder.getParentFile().getParentFile().getName();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			MovieGuess guessParent = recognizer.guess(likely);
			mainGuess.getLikelyNames().addAll(guessParent.getLikelyNames());
			if (Toolc.isEmpty(mainGuess.getLikelyNames())) {
				// This applies only when neither this folder nor its show folder gave any names
				// but a season number was found. The direct parent is recognized, this guess is
				// merged into it and its probability is raised.
				if (mainGuess.getSeasonNumber() > 0) {
					File parent = folder.getParentFile();
					Objects.requireNonNull(parent);
					MovieGuess parentGuess = recognizer.recognizer(parent.getName());
					parentGuess.combine(mainGuess);
					parentGuess.increaseProbability();
					mainGuess = parentGuess;
				}
			}
			List<LikelyName> commons = commonLikelyNames(guesses);
			if (!Toolc.isEmpty(commons)) {
				commons.addAll(mainGuess.getLikelyNames());
				mainGuess.setLikelyNames(commons);
			}
			guess = mainGuess;
		} catch (Exception e) {
			e.printStackTrace();
			guess = MovieGuess.FAILED_GUESS;
		}
		return guess;
	}

	private List<LikelyName> commonLikelyNames(List<MovieGuess> guesses) {
		// At least two children are needed to compare; with none or one, null is returned and no
		// name is promoted.
		if (guesses.size() < 2) {
			return null;
		}
		List<LikelyName> result = new ArrayList<>();
		MovieGuess first = guesses.get(0);
		for (LikelyName name : first.getLikelyNames()) {
			boolean valid = true;
			for (int i = 1; i < guesses.size(); i++) {
				MovieGuess guess = guesses.get(i);
				// The check relies on LikelyName equality, and a name must appear in every other
				// child's list to count.
				if (!guess.getLikelyNames().contains(name)) {
					valid = false;
					break;
				}
			}
			if (valid) {
				// This raises the probability on the first child's own LikelyName object, so that
				// guess sees the change too.
				name.increaseProbability(10000);
				result.add(name);
			}
		}
		return result;
	}

}
