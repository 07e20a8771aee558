/*
 * Guesses season and episode numbers from a video file name and writes them into a MovieGuess.
 * parseInto tries one pattern at a time in a fixed order, from explicit S01E02 tags down to bare
 * numbers. The first hit sets the fields and two flags: whether the match is confident and whether
 * it found an episode. Looser patterns run only in a series context, which comes from the
 * forceSeries argument or from seasonFolderPattern matching the file's path. Unless the match was
 * confident, a final pass may replace the episode with a trailing number, and the extract
 * overloads call parseInto with part-number detection off.
 */
package app.scrap.guess;

import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses season and episode numbers from a file name,
 * supports patterns like S01E01E02, plain 1x01 style and Chinese numbering
 */
public class EpisodeParser {
    /**
     * Example: "Show.S01E02E03.mkv" gives season 1 and episode 2. The repeated E03 block is
     * consumed, so a multi-episode tag still counts as one match, and the lookahead stops
     * "S01E02x" from matching at all.
     */
    private static final Pattern seasonEpisodePattern = Pattern.compile("s(\\d{1,2})[.\\-_ ]?e(\\d{1,4})(?:[.\\-_ ]*e(?:p(?:isode)?)?[.\\-_ ]?\\d{1,4})*(?![a-z0-9])", Pattern.CASE_INSENSITIVE);
    private static final Pattern seasonDvdPattern = Pattern.compile("s(\\d{1,2})[.\\-_ ]?d(\\d{1,4})", Pattern.CASE_INSENSITIVE);
    /**
     * Matches anywhere, with no word boundaries, so "Show 2x05" gives season 2 and episode 5. It
     * is not confident, so the trailing pass can still override the episode.
     */
    private static final Pattern seasonXEpisodePattern = Pattern.compile("(\\d{1,2})[xX](\\d{1,4})");
    /**
     * Captures take ASCII digits or the numeral characters handled by parseNumber. The episode
     * form counts as confident, while the season form below sets only the season.
     */
    private static final Pattern chineseEpisodePattern = Pattern.compile("\u7b2c\\s*([\\d\u96f6\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u767e\u5343\u4e07\u4e24]+)\\s*(\u96c6|\u8bdd)");
    private static final Pattern chineseSeasonPattern = Pattern.compile("\u7b2c\\s*([\\d\u96f6\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u767e\u5343\u4e07\u4e24]+)\\s*(\u90e8)");
    private static final Pattern roundPattern = Pattern.compile("(\\d{1,4})\\s*\ud68c");
    private static final Pattern epPattern = Pattern.compile("ep(\\d{1,4})(\u8bdd)?", Pattern.CASE_INSENSITIVE);
    /**
     * Used only in a series context: "Show.SP02.mkv" becomes season 0, episode 2, flagged as an
     * explicit special.
     */
    private static final Pattern specialPattern = Pattern.compile("(?<![a-z0-9])sp[.\\-_ ]?(\\d{1,4})(?![a-z0-9])", Pattern.CASE_INSENSITIVE);
    /**
     * The disc and part tag must follow a separator or the start of the name. parsePartNumber also
     * rejects a match at index 0.
     */
    private static final Pattern discPartPattern = Pattern.compile("(?:^|[.\\-_\\s]+)(?:disc|disk)[.\\-_\\s]*(\\d{1,3})[.\\-_\\s]+part[.\\-_\\s]*(\\d{1,4})(?![a-z0-9])", Pattern.CASE_INSENSITIVE);
    /**
     * Anchored at both ends, so only a bare name such as "Disk-3" matches; group 2 is the number.
     */
    private static final Pattern discPattern = Pattern.compile("^(disc|disk)[_\\-\\s]?(\\d{1,3})$", Pattern.CASE_INSENSITIVE);
    private static final Pattern episodeLetterPattern = Pattern.compile("\\b[eE](\\d{1,4})\\b");
    private static final Pattern dashEpisodePattern = Pattern.compile("-(\\d{1,4})-");
    private static final Pattern ofCountPattern = Pattern.compile("(\\d{1,4})\\s*[oO][fF]\\s*\\d{1,4}");
    /**
     * Digits followed only by non-digits and an extension, e.g. "Show 07 final.mkv" yields 07.
     */
    private static final Pattern trailingNumberPattern = Pattern.compile("(?<!\\d)(\\d{1,4})(?=\\D*\\.\\w{2,4}$)");
    private static final Pattern trailingNumberAfterTextPattern = Pattern.compile("(?<=[^\\d])(\\d{1,4})$", Pattern.CASE_INSENSITIVE);
    private static final Pattern digitsPattern = Pattern.compile("\\d+", Pattern.CASE_INSENSITIVE);

    private static final Pattern allDigitsPattern = Pattern.compile("^\\d+$", Pattern.CASE_INSENSITIVE);
    private static final Pattern leadingNumberPattern = Pattern.compile("^(\\d{1,4})(?=(_|\\s|\\.|-|$))", Pattern.CASE_INSENSITIVE);
    /**
     * Whole-path test for a series context: a path segment such as "tv", "tv shows", "series",
     * "season 2" or "s02", or one of the listed CJK markers. "/media/Season 2/a.mkv" matches
     * through the "[\\/]season" branch.
     */
    private static final Pattern seasonFolderPattern = Pattern.compile(".*(\u7b2c\\s*[\\d\u96f6\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u767e\u5343\u4e07\u4e24]+\\s*[\u90e8\u5b63]|\u5168\\s*[\\d\u96f6\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u767e\u5343\u4e07\u4e24]+\\s*\u96c6|\u5267\u96c6|\u7535\u89c6\u5267|[\\\\/](tv([.\\-_ ]?shows?)?|series|season[.\\-_ ]?\\d{1,2}|s\\d{1,2})([\\\\/]|$)).*", Pattern.CASE_INSENSITIVE);

    /**
     * Numeral character values used by parseNumber; two distinct characters both map to 2.
     */
    private static final Map<Character, Integer> chineseDigits = new HashMap<>();
    /**
     * Multipliers applied to the digit that comes before them.
     */
    private static final Map<Character, Integer> chineseUnits = new HashMap<>();

    static {
        chineseDigits.put('\u96f6', 0);
        chineseDigits.put('\u4e00', 1);
        chineseDigits.put('\u4e8c', 2);
        chineseDigits.put('\u4e09', 3);
        chineseDigits.put('\u56db', 4);
        chineseDigits.put('\u4e94', 5);
        chineseDigits.put('\u516d', 6);
        chineseDigits.put('\u4e03', 7);
        chineseDigits.put('\u516b', 8);
        chineseDigits.put('\u4e5d', 9);
        chineseDigits.put('\u4e24', 2);
        // units
        chineseUnits.put('\u5341', 10);
        chineseUnits.put('\u767e', 100);
        chineseUnits.put('\u5343', 1000);
        chineseUnits.put('\u4e07', 10000);
    }

    /**
     * Returns a part number only when the name has a disc/part tag after some prefix, and that
     * prefix, normalized, equals the parent folder's normalized name; otherwise it returns -1.
     * Example: for "My Movie/My.Movie.Disc1.Part2.mkv" the prefix is "My.Movie", both sides
     * normalize to "my movie", disc 1 and part 2 are positive, so 2 is returned.
     */
    public static int parsePartNumber(String fileName, File file) {
        if (fileName == null || file == null) {
            return -1;
        }
        Matcher matcher = discPartPattern.matcher(fileName);
        // A match at index 0 leaves no prefix to compare with the folder name.
        if (!matcher.find() || matcher.start() <= 0) {
            return -1;
        }
        File parent = file.getParentFile();
        if (parent == null || !normalize(fileName.substring(0, matcher.start())).equals(normalize(parent.getName()))) {
            return -1;
        }
        try {
            int discNumber = Integer.parseInt(matcher.group(1));
            int partNumber = Integer.parseInt(matcher.group(2));

            // Disc 0 or part 0 falls through to -1.
            if (discNumber > 0 && partNumber > 0) {
                return partNumber;
            }
        } catch (NumberFormatException ignored) {
        }
        return -1;
    }

    /**
     * Mutates and returns the given guess. file must be non-null because getPath runs outside the
     * try. Any exception inside the try is printed, and the guess comes back with whatever was set
     * before it.
     */
    public static MovieGuess parseInto(MovieGuess guess, String fileName, File file, boolean forceSeries, boolean parsePartNumber) {
        String path = file.getPath();
        // looser patterns are only tried when the file is treated as part of a series
        boolean seriesContext = forceSeries || seasonFolderPattern.matcher(path).matches();
        // Computed up front so the part branch below can use it; it is -1 when disabled or not
        // found.
        int partNumber = parsePartNumber ? parsePartNumber(fileName, file) : -1;
        try {
            Matcher matcher = seasonEpisodePattern.matcher(fileName);
            boolean confidentMatch;
            boolean hasEpisode;
            // Each else level runs only if every earlier pattern failed, so the order sets
            // priority: S/E tags beat S/D tags, which beat NxM, and so on down to bare numbers.
            if (matcher.find()) {
                guess.setSeasonNumber(Integer.parseInt(matcher.group(1)));
                guess.setEpisodeNumber(Integer.parseInt(matcher.group(2)));
                confidentMatch = true;
                hasEpisode = true;
            } else {
                Matcher matcher1 = seasonDvdPattern.matcher(fileName);
                if (matcher1.find()) {
                    guess.setSeasonNumber(Integer.parseInt(matcher1.group(1)));
                    guess.setEpisodeNumber(Integer.parseInt(matcher1.group(2)));
                    confidentMatch = true;
                    hasEpisode = true;
                } else {
                    Matcher xMatch = seasonXEpisodePattern.matcher(fileName);
                    if (xMatch.find()) {
                        guess.setSeasonNumber(Integer.parseInt(xMatch.group(1)));
                        guess.setEpisodeNumber(Integer.parseInt(xMatch.group(2)));
                        confidentMatch = false;
                        hasEpisode = true;
                    } else {
                        Matcher chineseEpisodeMatcher = chineseEpisodePattern.matcher(fileName);
                        if (chineseEpisodeMatcher.find()) {
                            guess.setEpisodeNumber(parseNumber(chineseEpisodeMatcher.group(1)));
                            confidentMatch = true;
                            hasEpisode = true;
                        } else {
                            Matcher chineseSeasonMatcher = chineseSeasonPattern.matcher(fileName);
                            if (chineseSeasonMatcher.find()) {
                                // A season marker alone leaves hasEpisode false, so a later
                                // four-digit trailing number is treated as a year.
                                guess.setSeasonNumber(parseNumber(chineseSeasonMatcher.group(1)));
                                confidentMatch = false;
                                hasEpisode = false;
                            } else {
                                Matcher roundMatcher = roundPattern.matcher(fileName);
                                if (roundMatcher.find()) {
                                    guess.setEpisodeNumber(Integer.parseInt(roundMatcher.group(1)));
                                    confidentMatch = false;
                                    hasEpisode = true;
                                } else {
                                    Matcher epMatcher = epPattern.matcher(fileName);
                                    if (epMatcher.find()) {
                                        guess.setEpisodeNumber(Integer.parseInt(epMatcher.group(1)));
                                        confidentMatch = false;
                                        hasEpisode = true;
                                    } else {
                                        Matcher specialMatcher;
                                        if (seriesContext && (specialMatcher = specialPattern.matcher(fileName)).find()) {
                                            guess.setSeasonNumber(0);
                                            guess.setEpisodeNumber(Integer.parseInt(specialMatcher.group(1)));
                                            guess.setExplicitSpecialEpisode(true);
                                            confidentMatch = true;
                                            hasEpisode = true;
                                        } else if (partNumber > 0) {
                                            // A disc/part name maps to season 1 with the part as
                                            // the episode. This branch is reachable only when
                                            // parsePartNumber is true.
                                            guess.setSeasonNumber(1);
                                            guess.setEpisodeNumber(partNumber);
                                            confidentMatch = true;
                                            hasEpisode = true;
                                        } else {
                                            Matcher discMatcher = discPattern.matcher(fileName);
                                            if (discMatcher.find()) {
                                                guess.setEpisodeNumber(Integer.parseInt(discMatcher.group(2)));
                                                confidentMatch = false;
                                                hasEpisode = true;
                                            } else {
                                                Matcher episodeLetterMatcher = episodeLetterPattern.matcher(fileName);
                                                if (episodeLetterMatcher.find()) {
                                                    guess.setEpisodeNumber(Integer.parseInt(episodeLetterMatcher.group(1)));
                                                    confidentMatch = true;
                                                    hasEpisode = true;
                                                } else {
                                                    Matcher dashMatcher;
                                                    Matcher ofCountMatcher;
                                                    Matcher trailingMatcher;
                                                    Matcher allDigitsMatcher;
                                                    // These fallbacks set an episode but leave both
                                                    // flags false, so the trailing pass below may
                                                    // overwrite it. Examples: "Show-05-Title" gives 5,
                                                    // "3 of 10" gives 3, "12" gives 12 and "03_title"
                                                    // gives 3.
                                                    if (seriesContext && (dashMatcher = dashEpisodePattern.matcher(fileName)).find()) {
                                                        guess.setEpisodeNumber(Integer.parseInt(dashMatcher.group(1)));
                                                    } else if (seriesContext && (ofCountMatcher = ofCountPattern.matcher(fileName)).find()) {
                                                        guess.setEpisodeNumber(Integer.parseInt(ofCountMatcher.group(1)));
                                                    } else if (seriesContext && (trailingMatcher = trailingNumberPattern.matcher(fileName)).find()) {
                                                        guess.setEpisodeNumber(Integer.parseInt(trailingMatcher.group(1)));
                                                    } else if (seriesContext && (allDigitsMatcher = allDigitsPattern.matcher(fileName)).find()) {
                                                        guess.setEpisodeNumber(Integer.parseInt(allDigitsMatcher.group(0)));
                                                    } else if (seriesContext) {
                                                        Matcher seasonStartWithEpisodeMatcher = leadingNumberPattern.matcher(fileName);
                                                        if (seasonStartWithEpisodeMatcher.find()) {
                                                            // group(0) holds just the digits, since the
                                                            // separator sits only in a lookahead.
                                                            guess.setEpisodeNumber(Integer.parseInt(seasonStartWithEpisodeMatcher.group(0)));
                                                        }
                                                    }
                                                    confidentMatch = false;
                                                    hasEpisode = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // names ending in audio channel layouts are not treated as trailing episode numbers
            if (!confidentMatch && !fileName.endsWith("2.1") && !fileName.endsWith("3.1") && !fileName.endsWith("4.1") && !fileName.endsWith("5.1")
                    && !fileName.endsWith("6.1") && !fileName.endsWith("7.1") && !fileName.endsWith("8.1") && !fileName.endsWith("9.1")
                    && !fileName.endsWith("emp128")) {
                // Outside a series context, a non-confident result is returned as is, without the
                // trailing pass.
                if (!seriesContext) {
                    return guess;
                }
                Matcher trailingTextMatcher = trailingNumberAfterTextPattern.matcher(fileName);
                while (trailingTextMatcher.find()) {
                    String number = trailingTextMatcher.group(1);
                    Log.i("EpisodeParser", "EpisodeSeasonParser - extract: match = " + number);
                    // Names ending in a separator, 2 to 10 letters and 1 to 3 digits, such as
                    // "Title-abc12", are skipped.
                    if (fileName.matches("(?i).*[\\-_.\\s][a-z]{2,10}\\d{1,3}$")) {
                        continue;
                    }
                    Matcher digitsMatcher = digitsPattern.matcher(number);
                    if (digitsMatcher.find()) {
                        number = digitsMatcher.group(0);
                    }
                    // a four digit number without episode evidence is likely a year
                    if (number.length() == 4 && !hasEpisode) {
                        continue;
                    }
                    int episode = Integer.parseInt(number);
                    // Skips a number that also appears as an audio figure after a codec token.
                    // Example: "Show DD2.0 Part 2" lowercases so that "dd2.0" matches, so episode
                    // 2 is not set here.
                    if (!fileName.toLowerCase().matches(".*(dts|dd|aac|flac|ma).*" + episode + "\\.\\d.*")) {
                        guess.setEpisodeNumber(episode);
                        return guess;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return guess;
    }

    private static String normalize(String value) {
        // Lowercases, turns runs of dots, dashes and underscores into spaces and collapses
        // whitespace, so "My.Movie_" and "my movie" compare equal.
        return value.toLowerCase(Locale.ROOT).replaceAll("[.\\-_]+", " ").replaceAll("\\s+", " ").trim();
    }

    /**
     * Scans right to left: a unit sets the multiplier for the digit before it, and after that
     * digit the multiplier resets to 1. Example: unit 10 then digit 2 adds 2, then the
     * leading-unit rule adds 10, giving 12; digit 3 then unit 10 gives 3*10 = 30.
     */
    private static int parseNumber(String s) {
        if (s.matches("\\d+")) {
            return Integer.parseInt(s);
        }

        int total = 0;
        int tempValue = 1;
        boolean hasUnit = false;

        for (int i = s.length() - 1; i >= 0; i--) {
            char c = s.charAt(i);
            if (chineseUnits.containsKey(c)) {
                tempValue = chineseUnits.get(c);
                hasUnit = true;
                // a leading unit without a digit before it counts as one of that unit
                if (i == 0) {
                    total += tempValue;
                }
            } else if (chineseDigits.containsKey(c)) {
                total += chineseDigits.get(c) * tempValue;
                if (hasUnit) {
                    tempValue = 1;
                }
            } else if (Character.isDigit(c)) {
                total += Character.getNumericValue(c);
            }
        }

        if (total == 0 && hasUnit) {
            return tempValue;
        }

        // If no digits remain after stripping non-digits, the parse fails and -1 is returned.
        if (total == 0) {
            try {
                return Integer.parseInt(s.replaceAll("\\D", ""));
            } catch (Exception e) {
                return -1;
            }
        }

        return total;
    }

    /**
     * Defaults to no forced series context.
     */
    public static MovieGuess extract(MovieGuess movieGuess, String fileName, File file) {
        return extract(movieGuess, fileName, file, false);
    }

    public static MovieGuess extract(MovieGuess movieGuess, String fileName, File file, boolean forceSeries) {
        // Part-number detection is always off on this path, so the part branch in parseInto is
        // skipped.
        return parseInto(movieGuess, fileName, file, forceSeries, false);
    }
}
