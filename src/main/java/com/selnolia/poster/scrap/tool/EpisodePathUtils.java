/*
 * Picks the directory that holds one season of a series, given a file path.
 */
package com.selnolia.poster.scrap.tool;

import java.io.File;
import java.util.regex.Pattern;

public class EpisodePathUtils {
    /**
     * The whole trimmed name must match, ignoring case: forms such as "season 2" and "s02", or two
     * Chinese numbered-season forms.
     */
    private static final Pattern SEASON_DIR_PATTERN = Pattern.compile(
            "(?i)^(season\\s*\\d+|s\\d{1,2}|第\\s*\\d+\\s*季|第[一二三四五六七八九十]+季)$");
    private static final Pattern EPISODE_PATTERN = Pattern.compile("(?i)s\\d{1,2}e\\d{1,3}");

    /**
     * A null path or one with no parent gives null. If the parent is named like a season, or the
     * file name contains an SxxEyy tag, the parent is returned. Otherwise the parent and the two
     * ancestors above it are tested for a season name, falling back to the parent. Example:
     * /tv/Show/Season 2/Extras/a.mkv gives /tv/Show/Season 2.
     */
    public static String findSeasonRoot(String path) {
        if (path == null) return null;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent == null) return null;

        if (isSeasonDir(parent.getName())) {
            return parent.getAbsolutePath();
        }
        if (EPISODE_PATTERN.matcher(file.getName()).find()) {
            return parent.getAbsolutePath();
        }

        File current = parent;
        for (int i = 0; i < 3 && current != null; i++, current = current.getParentFile()) {
            if (isSeasonDir(current.getName())) {
                return current.getAbsolutePath();
            }
        }
        return parent.getAbsolutePath();
    }

    private static boolean isSeasonDir(String name) {
        if (name == null) return false;
        String trimmed = name.trim();
        return SEASON_DIR_PATTERN.matcher(trimmed).matches();
    }
}
