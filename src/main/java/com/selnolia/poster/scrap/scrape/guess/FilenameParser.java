/*
 * Turns a media file path into a title, an optional season and episode, a series remainder and a
 * year, using only regular expressions and no network access. parseDetails normalises separators
 * and takes the last path segment without its extension. It then tries episode patterns in a fixed
 * order, and the first hit splits the name into a title before the marker and a series remainder
 * after it. Without an episode marker, the title is cut at the earlier of a chosen year or the
 * first quality tag. A result needs an episode marker or a year, plus a title that passes
 * isValidTitle, and parseFilename wraps it in a GuessIt typed "episode" or "movie".
 */
package com.selnolia.poster.scrap.scrape.guess;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FilenameParser {

    /**
     * Matches S01E02 style markers case-insensitively when they are not glued to letters or
     * digits. A trailing run such as E03 or Ep04 is consumed into the match span, but only the
     * first season and episode are captured, so "S01E02E03" gives season 1, episode 2.
     */
    private static final Pattern SEASON_EPISODE_PATTERN = Pattern.compile(
            "(?i)(?<![a-z0-9])s(\\d{1,2})[.\\-_ ]?e(\\d{1,4})(?:[.\\-_ ]*[Ee](?:[Pp](?:isode)?)?[.\\-_ ]?\\d{1,4})*(?![a-z0-9])");
    /**
     * Disc-style markers such as S1D2; the D number is returned as the episode.
     */
    private static final Pattern SEASON_D_EPISODE_PATTERN = Pattern.compile(
            "\\b[Ss](\\d{1,2})[.\\-_ ]?[Dd](\\d{1,4})\\b");
    /**
     * Matches 1x02 style season-by-episode numbers between word boundaries.
     */
    private static final Pattern NXN_PATTERN = Pattern.compile("\\b(\\d{1,2})[xX](\\d{1,4})\\b");
    /**
     * Bare episode markers such as EP05 or Ep.12, which carry no season.
     */
    private static final Pattern EPISODE_PATTERN = Pattern.compile(
            "(?<![A-Za-z0-9])[Ee][Pp][.\\-_ ]?(\\d{1,4})(?![A-Za-z0-9])");
    /**
     * Special-episode tokens like SP01; matchEpisode only tries this when the path carries a TV
     * folder hint.
     */
    private static final Pattern SPECIAL_PATTERN = Pattern.compile(
            "(?i)(?<![a-z0-9])sp[.\\-_ ]?(\\d{1,4})(?![a-z0-9])");
    /**
     * Chinese episode markers of the form 第…集 or 第…话, with Arabic or Chinese numerals captured for
     * parseChineseNumber.
     */
    private static final Pattern CHINESE_EPISODE_PATTERN = Pattern.compile(
            "第\\s*([\\d零一二三四五六七八九十百]+)\\s*(集|话)");
    /**
     * Four-digit years from 1900 to 2099 that do not touch other digits; the callers also cap them
     * at next calendar year.
     */
    private static final Pattern YEAR_PATTERN = Pattern.compile("(?<!\\d)(19\\d{2}|20\\d{2})(?!\\d)");
    /**
     * A 2 to 5 character alphanumeric suffix after the last dot counts as an extension.
     */
    private static final Pattern EXTENSION_PATTERN = Pattern.compile("\\.[A-Za-z0-9]{2,5}$");
    /**
     * A whole folder name that only names a season, such as s1, Season 02 or 第二季, which
     * titleFromPath skips.
     */
    private static final Pattern SEASON_FOLDER_PATTERN = Pattern.compile(
            "(?i)^(s\\d{1,2}|season[.\\-_ ]?\\d{1,2}|第[\\d零一二三四五六七八九十百]+季)$");
    /**
     * Any path segment naming a TV or season folder; a hit enables the special-episode pattern.
     */
    private static final Pattern TV_PATH_PATTERN = Pattern.compile(
            "(?i)(?:^|/)(?:tv(?:[.\\-_ ]?shows?)?|series|season[.\\-_ ]?\\d{1,2}|s\\d{1,2}|剧集|电视剧)(?:/|$)");
    /**
     * Resolution, source, codec, audio and release tags. The match start includes the preceding
     * separator, so cutting there leaves no dangling dot.
     */
    private static final Pattern QUALITY_PATTERN = Pattern.compile(
            "(?i)(^|[.\\-_ \\[\\(])(480p|576p|720p|1080p|2160p|4320p|4k|8k|uhd|hdr10|hdr|dv|dolby[.\\-_ ]?vision|web[.\\-_ ]?dl|webrip|bluray|blu[.\\-_ ]?ray|remux|hdtv|xvid|x264|x265|h264|h265|hevc|avc|aac|dts|ddp?|truehd|atmos|flac|proper|repack|extended|internal)($|[.\\-_ \\]\\)])");

    /**
     * Returns null whenever parseDetails does. The type is "episode" whenever an episode number
     * was found, even if the season is unknown.
     */
    static GuessIt parseFilename(String filename) {
        ParseResult parsed = parseDetails(filename);
        if (parsed == null) {
            return null;
        }
        GuessIt guessIt = new GuessIt();
        guessIt.setTitle(parsed.title);
        if (parsed.series != null) {
            guessIt.setSeries(parsed.series);
        }
        if (parsed.season != null) {
            guessIt.setSeason(parsed.season);
        }
        if (parsed.episode != null) {
            guessIt.setEpisodeNumber(parsed.episode);
        }
        if (parsed.year != null) {
            guessIt.setYear(parsed.year);
        }
        guessIt.setType(parsed.episode != null ? "episode" : "movie");
        return guessIt;
    }

    static ParseResult parseDetails(String filename) {
        if (filename == null) {
            return null;
        }

        // Backslashes become slashes so Windows-style paths split the same way in basename and
        // titleFromPath.
        String normalized = filename.trim().replace('\\', '/');
        if (normalized.isEmpty()) {
            return null;
        }

        String fileName = stripExtension(basename(normalized));
        if (fileName.isEmpty()) {
            return null;
        }

        // The hint is taken from the full path, not just the file name, so a parent folder like
        // "TV Shows" or "Season 1" counts.
        boolean hasTvPathHint = TV_PATH_PATTERN.matcher(normalized).find();
        MatchResult episodeMatch = matchEpisode(fileName, hasTvPathHint);
        // With an episode marker the earliest valid year is used; otherwise findYear may skip a
        // year at position 0 in favour of a later one.
        YearMatch yearMatch = episodeMatch == null
                ? findYear(fileName)
                : findFirstYear(fileName);
        Integer year = yearMatch == null ? null : yearMatch.year;

        String title;
        String series = null;
        if (episodeMatch != null) {
            // Example: "Show.Name.S01E02.720p.mkv" loses ".mkv" and the marker spans "S01E02". The
            // prefix "Show.Name." cleans to "Show Name", and the tail ".720p" is cut at its
            // quality tag to an empty series, which becomes null.
            title = cleanTitle(fileName.substring(0, episodeMatch.start), year);
            if (title.isEmpty()) {
                // For a name like "EP05" the prefix is empty, so the title comes from the nearest
                // usable parent folder.
                title = titleFromPath(normalized);
            }
            series = cleanTitle(fileName.substring(episodeMatch.end), null);
        } else {
            // Example: "Movie.Name.2010.1080p.BluRay" has the year at index 11 and ".1080p" at 15,
            // so the cutoff is 11 and the title is "Movie Name". A cutoff of 0 is kept and yields
            // an empty title, which fails validation.
            int cutoff = minPositive(yearMatch == null ? -1 : yearMatch.position,
                    findQualityIndex(fileName));
            title = cleanTitle(cutoff >= 0 ? fileName.substring(0, cutoff) : fileName, year);
        }

        // Names with neither an episode marker nor a year give null, which makes
        // GuessClient.guessIt fall back to its HTTP service.
        if (episodeMatch == null && year == null) {
            return null;
        }
        if (!isValidTitle(title, year)) {
            return null;
        }
        return new ParseResult(title,
                isBlank(series) ? null : series,
                episodeMatch == null ? null : episodeMatch.season,
                episodeMatch == null ? null : episodeMatch.episode,
                year);
    }

    private static String basename(String path) {
        int index = path.lastIndexOf('/');
        return index >= 0 ? path.substring(index + 1) : path;
    }

    private static String stripExtension(String filename) {
        return EXTENSION_PATTERN.matcher(filename).replaceFirst("");
    }

    /**
     * Patterns are tried in a fixed priority order and the first find wins, so an SxxExx marker
     * anywhere beats an NxN or EP marker earlier in the text. Unparseable numbers become -1 rather
     * than failing.
     */
    private static MatchResult matchEpisode(String text, boolean hasTvPathHint) {
        Matcher matcher = SEASON_EPISODE_PATTERN.matcher(text);
        if (matcher.find()) {
            return new MatchResult(matcher.start(), matcher.end(),
                    parseIntOrDefault(matcher.group(1)),
                    parseIntOrDefault(matcher.group(2)));
        }
        matcher = SEASON_D_EPISODE_PATTERN.matcher(text);
        if (matcher.find()) {
            return new MatchResult(matcher.start(), matcher.end(),
                    parseIntOrDefault(matcher.group(1)),
                    parseIntOrDefault(matcher.group(2)));
        }
        matcher = NXN_PATTERN.matcher(text);
        if (matcher.find()) {
            return new MatchResult(matcher.start(), matcher.end(),
                    parseIntOrDefault(matcher.group(1)),
                    parseIntOrDefault(matcher.group(2)));
        }
        matcher = CHINESE_EPISODE_PATTERN.matcher(text);
        if (matcher.find()) {
            return new MatchResult(matcher.start(), matcher.end(),
                    null, parseChineseNumber(matcher.group(1)));
        }
        matcher = EPISODE_PATTERN.matcher(text);
        if (matcher.find()) {
            return new MatchResult(matcher.start(), matcher.end(),
                    null, parseIntOrDefault(matcher.group(1)));
        }
        if (hasTvPathHint) {
            matcher = SPECIAL_PATTERN.matcher(text);
            if (matcher.find()) {
                // Specials are reported as season 0.
                return new MatchResult(matcher.start(), matcher.end(),
                        0, parseIntOrDefault(matcher.group(1)));
            }
        }
        return null;
    }

    /**
     * Returns the first valid year, unless it sits at position 0 and another valid year follows,
     * in which case the second one is returned. For example, "2012.Movie.2009" yields 2009 and the
     * title "2012 Movie". Years above next calendar year are skipped, and a lone leading year is
     * returned as is.
     */
    private static YearMatch findYear(String text) {
        Matcher matcher = YEAR_PATTERN.matcher(text);
        int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        YearMatch best = null;
        while (matcher.find()) {
            int year = parseIntOrDefault(matcher.group(1));
            if (year < 1900 || year > maxYear) {
                continue;
            }
            YearMatch current = new YearMatch(matcher.start(), year);
            if (best == null) {
                best = current;
                continue;
            }
            if (best.position != 0) {
                return best;
            }
            return current;
        }
        return best;
    }

    /**
     * Unlike findYear, this never skips a leading year; it is also used by cleanTitle when no year
     * was given.
     */
    private static YearMatch findFirstYear(String text) {
        Matcher matcher = YEAR_PATTERN.matcher(text);
        int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        while (matcher.find()) {
            int year = parseIntOrDefault(matcher.group(1));
            if (year < 1900 || year > maxYear) {
                continue;
            }
            return new YearMatch(matcher.start(), year);
        }
        return null;
    }

    /**
     * Walks parent folders from nearest to root, skipping the file segment itself, empty segments
     * and season folders. For example, "Show/Season 1/EP05.mkv" yields "Show". Returns an empty
     * string when no folder gives a valid title.
     */
    private static String titleFromPath(String filename) {
        String[] parts = filename.split("/");
        for (int i = parts.length - 2; i >= 0; i--) {
            String part = parts[i];
            if (part.isEmpty() || SEASON_FOLDER_PATTERN.matcher(part).matches()) {
                continue;
            }
            String title = cleanTitle(part, null);
            if (isValidTitle(title, null)) {
                return title;
            }
        }
        return "";
    }

    private static int findQualityIndex(String text) {
        Matcher matcher = QUALITY_PATTERN.matcher(text);
        if (matcher.find()) {
            return matcher.start();
        }
        return -1;
    }

    /**
     * With no year given, the first valid year in the text is removed; a given year is removed by
     * value where it first appears as a standalone number. The year becomes a space before the
     * quality cut, so the cut index is found in the shortened string.
     */
    private static String cleanTitle(String text, Integer year) {
        String value = text;
        if (value == null) {
            return "";
        }
        YearMatch yearMatch = year == null ? findFirstYear(value) : new YearMatch(-1, year);
        if (yearMatch != null) {
            value = value.replaceFirst("(?<!\\d)" + yearMatch.year + "(?!\\d)", " ");
        }
        int qualityIndex = findQualityIndex(value);
        if (qualityIndex >= 0) {
            value = value.substring(0, qualityIndex);
        }
        // Brackets, dots, underscores and hyphens all become spaces and whitespace runs collapse,
        // so "The_Movie.(Cut)" ends as "The Movie Cut".
        value = value.replaceAll("[\\[\\](){}]", " ");
        value = value.replaceAll("[._]+", " ");
        value = value.replace('-', ' ');
        value = value.replaceAll("\\s+", " ").trim();
        return value;
    }

    /**
     * Rejects empty titles, disc or part labels such as "CD1" or "Part 2", and single characters.
     */
    private static boolean isValidTitle(String title, Integer guessedYear) {
        if (title == null || title.isEmpty()) {
            return false;
        }
        String lower = title.toLowerCase(Locale.US);
        if (lower.matches("(cd|dvd|disc|disk|part|pt)\\s*\\d+")) {
            return false;
        }
        // An all-digit title passes only with exactly four digits and a guessed year that differs
        // from it, e.g. "1917" with year 2019.
        if (title.matches("\\d+")) {
            return title.length() == 4 && guessedYear != null && parseIntOrDefault(title) != guessedYear;
        }
        return title.length() > 1;
    }

    private static boolean isBlank(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Returns -1 for null, non-numeric or out-of-int-range input instead of throwing.
     */
    private static int parseIntOrDefault(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Picks the smaller non-negative index, or -1 when both are negative; zero counts as a valid
     * index.
     */
    private static int minPositive(int left, int right) {
        if (left < 0) {
            return right;
        }
        if (right < 0) {
            return left;
        }
        return Math.min(left, right);
    }

    /**
     * Handles numerals up to the hundreds: a digit is held until 十 or 百 multiplies it into the
     * running section, and a missing leading digit counts as one. Examples: 二十三 gives 2*10 + 3 =
     * 23, 十五 gives 10 + 5 = 15, and 一百零五 gives 100 + 5 = 105. A total of zero returns -1.
     */
    private static int parseChineseNumber(String raw) {
        if (raw.matches("\\d+")) {
            return parseIntOrDefault(raw);
        }
        int section = 0;
        int number = 0;
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            int value = chineseDigitValue(c);
            if (value >= 0) {
                number = value;
                continue;
            }
            if (c == '十') {
                section += (number == 0 ? 1 : number) * 10;
                number = 0;
            } else if (c == '百') {
                section += (number == 0 ? 1 : number) * 100;
                number = 0;
            }
        }
        int total = section + number;
        return total > 0 ? total : -1;
    }

    private static int chineseDigitValue(char value) {
        switch (value) {
            case '零': return 0;
            case '一': return 1;
            case '二': return 2;
            case '三': return 3;
            case '四': return 4;
            case '五': return 5;
            case '六': return 6;
            case '七': return 7;
            case '八': return 8;
            case '九': return 9;
            // Any other Unicode decimal digit is accepted by its numeric value.
            default: return Character.isDigit(value) ? Character.getNumericValue(value) : -1;
        }
    }

    /**
     * Immutable parse output. Season, episode and year are null when not found, and season is also
     * null for EP and Chinese markers.
     */
    static final class ParseResult {

        final String title;
        final String series;
        final Integer season;
        final Integer episode;
        final Integer year;

        ParseResult(String title, String series, Integer season, Integer episode, Integer year) {
            this.title = title;
            this.series = series;
            this.season = season;
            this.episode = episode;
            this.year = year;
        }
    }

    /**
     * Span of the episode marker within the extension-less file name, used to split it into title
     * and series.
     */
    private static final class MatchResult {

        final int start;
        final int end;
        final Integer season;
        final Integer episode;

        MatchResult(int start, int end, Integer season, Integer episode) {
            this.start = start;
            this.end = end;
            this.season = season;
            this.episode = episode;
        }
    }

    /**
     * A year and its index in the scanned text; cleanTitle uses -1 as the position when the year
     * was supplied by the caller.
     */
    private static final class YearMatch {

        final int position;
        final int year;

        YearMatch(int position, int year) {
            this.position = position;
            this.year = year;
        }
    }
}
