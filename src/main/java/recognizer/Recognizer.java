/*
 * Guesses media metadata for a video file or name: container, audio and video tags, resolution,
 * season and episode, year, IMDb and TMDB ids, and ranked candidate titles. The public recognizer
 * methods run a chain of stage methods for numbered, disc, VTS and plain files, several of which
 * fall back to parent or grandparent folder names. Each name goes through recognizeRecursively,
 * which drops bracketed groups and calls recognizeText. That method feeds the lower-cased text and
 * its word tokens through a fixed sequence of static filters, which mark what they recognize with
 * "#" in the text or null it among the tokens. Subclasses supply candidate titles through
 * likelyNamesFor, and sort ranks them.
 */
package recognizer;

import android.text.TextUtils;
import android.util.Log;

import com.selnolia.poster.scrap.scrape.guess.LikelyName;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.Train;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.douban.parse.MovieResultConverter;
import app.scrap.guess.EpisodeParser;
import app.scrap.guess.FileInfo;
import app.scrap.guess.MovieGuess;
import app.scrap.guess.TitleGuesser;
import app.scrap.guess.TitleNameGuesser;
import app.scrap.loader.FileGuessLoader;
import app.data.AppSettings;

import org.garrotec.tool.Toolc;

/**
 * Abstract because candidate titles come from likelyNamesFor; getDefault hands out a TitleGuesser,
 * and obtainRecognizer picks a subclass by language code.
 */
public abstract class Recognizer {

    private static final logging.AppLogger LOG = logging.AppLoggerFactory.getLogger(Recognizer.class);
	/**
	 * Used by guessSeasonAndEpisode to find an "e" followed by digits anywhere in the leave text,
	 * e.g. "show.e07" yields the tag "e07" and then the episode 7.
	 */
	Pattern episodeTagPattern = Pattern.compile("[e|E]\\d+");

    /**
     * Default instance
     */
    private static Recognizer defaultInstance = null;
    /**
     * Case-insensitive "tt" plus 7 to 12 digits with no letter or digit on either side, so
     * "Movie.tt0111161.mkv" yields "tt0111161" while "att0111161" yields nothing.
     */
    private static final Pattern IMDB_ID_PATTERN = Pattern.compile("(?i)(?<![a-z0-9])(tt\\d{7,12})(?![a-z0-9])");
    /**
     * Group 1 is the content of one (), [] or {} pair that holds no further bracket; extractTmdbId
     * scans these groups one by one.
     */
    private static final Pattern BRACKET_PATTERN = Pattern.compile("[\\[{(]([^\\[\\]{}()]*)[\\]})]");
    private static final Pattern DIGITS_PATTERN = Pattern.compile("\\d+");
    /**
     * The whole folder name must start with a season marker ("Season 02", "s2", or a Chinese 第…季/部
     * form) followed by its end or a separator; group 1 is the marker. "Season 02 [1080p]"
     * matches, "s02e01" does not because "e" cannot follow the digits.
     */
    private static final Pattern SEASON_PATTERN = Pattern.compile(
            "(?i)^(season[.\\-_ ]*\\d+|s\\d+|第\\s*[\\d零一二三四五六七八九十百两]+\\s*[季部])(?=$|[.\\-_ \\[({【（]).*");
    /**
     * Matches "sp" with an optional separator and 1 to 4 digits, isolated from letters and digits,
     * e.g. "sp01" or "SP.2"; guessNumberEpisode cuts the title off before it.
     */
    private static final Pattern SPECIAL_EPISODE_PATTERN = Pattern
            .compile("(?i)(?<![a-z0-9])sp[.\\-_ ]?\\d{1,4}(?![a-z0-9])");
    /**
     * Group 1 holds the number between 第 and 部, either digits or CJK characters.
     */
    private static final Pattern CHINESE_PART_PATTERN = Pattern.compile("第\\s*([\\d一-龥]+)\\s*(部)");
    /**
     * Keys are lower-case ASCII numerals plus the Unicode upper- and lower-case Roman numeral
     * characters, all mapping to 1 through 10; ASCII keys are lower case only, so callers
     * lower-case before looking up.
     */
    private static final Map<String, Integer> ROMAN_SEASON_MAP = new HashMap<>();

    static {
        ROMAN_SEASON_MAP.put("i", 1);
        ROMAN_SEASON_MAP.put("ii", 2);
        ROMAN_SEASON_MAP.put("iii", 3);
        ROMAN_SEASON_MAP.put("iv", 4);
        ROMAN_SEASON_MAP.put("v", 5);
        ROMAN_SEASON_MAP.put("vi", 6);
        ROMAN_SEASON_MAP.put("vii", 7);
        ROMAN_SEASON_MAP.put("viii", 8);
        ROMAN_SEASON_MAP.put("ix", 9);
        ROMAN_SEASON_MAP.put("x", 10);
        ROMAN_SEASON_MAP.put("Ⅰ", 1);
        ROMAN_SEASON_MAP.put("Ⅱ", 2);
        ROMAN_SEASON_MAP.put("Ⅲ", 3);
        ROMAN_SEASON_MAP.put("Ⅳ", 4);
        ROMAN_SEASON_MAP.put("Ⅴ", 5);
        ROMAN_SEASON_MAP.put("Ⅵ", 6);
        ROMAN_SEASON_MAP.put("Ⅶ", 7);
        ROMAN_SEASON_MAP.put("Ⅷ", 8);
        ROMAN_SEASON_MAP.put("Ⅸ", 9);
        ROMAN_SEASON_MAP.put("Ⅹ", 10);
        ROMAN_SEASON_MAP.put("ⅰ", 1);
        ROMAN_SEASON_MAP.put("ⅱ", 2);
        ROMAN_SEASON_MAP.put("ⅲ", 3);
        ROMAN_SEASON_MAP.put("ⅳ", 4);
        ROMAN_SEASON_MAP.put("ⅴ", 5);
        ROMAN_SEASON_MAP.put("ⅵ", 6);
        ROMAN_SEASON_MAP.put("ⅶ", 7);
        ROMAN_SEASON_MAP.put("ⅷ", 8);
        ROMAN_SEASON_MAP.put("ⅸ", 9);
        ROMAN_SEASON_MAP.put("ⅹ", 10);
    }

    /**
     * Purely numeric titles; filterTitleNames keeps a candidate found here even though other
     * digit-only names are dropped. The set is public and mutable, so additions affect every
     * recognizer.
     */
    public static Set<String> numTitleSet = new HashSet<>(Arrays.asList(
            "7", "9", "12", "13", "17", "20", "21", "22", "23", "24",
            "96", "100", "127", "300", "302", "500", "731", "800", "881",
            "1000", "1408", "1883", "1899", "1917", "1923", "1942", "2009", "2012", "2046"));
    /**
     * Takes the first remaining all-digit token below 10000 as the collection number and nulls it
     * in the token array; the text is returned unchanged. For tokens ["movie", "3"] the result is
     * "3". A digit run too long for an int throws, is logged, and the loop moves to the next
     * token.
     */
    private static final Filter COLLECTION_FILTER = new Filter() {
        @Override
        public FilterResult2 filter(String mark, String[] str) {
            for (int i = 0; i < str.length; i++) {
                String s = str[i];
                if (s != null && s.matches("\\d+")) {
                    try {
                        if (Integer.parseInt(s) < 10000) {
                            str[i] = null;
                            return new FilterResult2(s, mark, str);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            return new FilterResult2(null, mark, str);
        }
    };

    /**
     * Accepts years from 1900 up to eight years past the current year, which is read once when the
     * class initializes.
     */
    private static final Filter YEAR_FILTER = new Filter() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        // Reduces a date match to its year: "2019-05-03" and "03.05.2019" both give "2019". A
        // compact "20190503" has no standalone four-digit word, so the whole string comes back and
        // fails the range check.
        private String firstYearToken(String value) {
            Matcher yearMatcher = Pattern.compile("\\b\\d{4}\\b").matcher(value);
            return yearMatcher.find() ? yearMatcher.group() : value;
        }

        // Any non-numeric value is logged and treated as out of range.
        private boolean isYearInRange(String value) {
            try {
                int year = Integer.parseInt(value);
                return year >= 1900 && year <= currentYear + 8;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public FilterResult2 filter(String mark, String[] str) {
            HashSet<String> theYearsPicked = new HashSet<>();
            // Finds compact or dashed dates, dd.mm.yyyy dates and bare 19xx/20xx numbers in the
            // text; only the first in-range match becomes firstHit.
            Matcher m = Pattern.compile("\\b(((19|20)\\d{2}[\\-\\s]?[01]\\d[\\-\\s]?[0-3]\\d)|(\\d{2}\\.\\d{2}\\.(19|20)\\d{2})|((19|20)\\d{2}))\\b").matcher(mark);
            String firstHit = null;
            String lastPick = null;
            while (m.find()) {
                String token = firstYearToken(m.group());
                if (isYearInRange(token) && firstHit == null) {
                    theYearsPicked.add(token);
                    firstHit = token;
                }
            }
            // Once a year was picked, every match of the date pattern is replaced with "#",
            // including out-of-range ones, so none of them can reach the title.
            if (!theYearsPicked.isEmpty()) {
                mark = m.replaceAll("#");
            }

            // Second pass over word tokens: each in-range four-digit token is recorded, nulled,
            // and its first occurrence in the text replaced, and lastPick ends as the last of
            // these.
            for (int i = 0; i < str.length; i++) {
                String s = str[i];
                if (s != null && s.matches("\\d{4}") && isYearInRange(s)) {
                    theYearsPicked.add(s);
                    str[i] = null;
                    mark = mark.replaceFirst(s, "#");
                    lastPick = s;
                }
            }

            // When a year appears together with a numeric title, the pair decides which one is the
            // release year; the other goes to extra as a year title. "1917 2019" gives info "2019"
            // and extra "1917". The 2012/2009 pair is checked before 1942/2012, so a name holding
            // all three returns 2009.
            if (theYearsPicked.size() >= 2) {
                if (theYearsPicked.contains("1917") && theYearsPicked.contains("2019")) {
                    return new FilterResult2("2019", mark, str, "1917");
                }
                if (theYearsPicked.contains("2012") && theYearsPicked.contains("2009")) {
                    return new FilterResult2("2009", mark, str, "2012");
                }
                if (theYearsPicked.contains("2046") && theYearsPicked.contains("2004")) {
                    return new FilterResult2("2004", mark, str, "2046");
                }
                if (theYearsPicked.contains("1942") && theYearsPicked.contains("2012")) {
                    return new FilterResult2("2012", mark, str, "1942");
                }
                if (theYearsPicked.contains("1900") && theYearsPicked.contains("1976")) {
                    return new FilterResult2("1976", mark, str, "1900");
                }
            }

            // Otherwise a hit from the date pattern in the text wins over a token-level pick.
            if (firstHit != null) {
                return new FilterResult2(firstHit, mark, str);
            }

            if (lastPick != null) {
                return new FilterResult2(lastPick, mark, str);
            }

            return new FilterResult2(null, mark, str);
        }
    };

    /**
     * Matches whole word tokens only, so a container name embedded in a longer word is not taken.
     */
    private static final WordSetFilter VIDEO_FORMAT_FILTER =
            new WordSetFilter("avi", "wmv", "mkv", "m4v", "mov", "mpg", "flv", "pmp", "vob",
                    "asf", "psr", "3gp", "mpeg", "ram", "divx", "m4p", "m4b", "mp4", "f4v", "3gpp",
                    "3g2", "3gpp2", "webm", "ts", "tp", "m2ts", "m2t", "lge", "3dv", "3dm", "iso", "rmvb", "rm");

    /**
     * Same list plus "strm"; recognizeText uses this one when AppSettings.isUseExo() is true.
     */
    private static final WordSetFilter VIDEO_FORMAT_EXO_FILTER =
            new WordSetFilter("avi", "wmv", "mkv", "m4v", "mov", "mpg", "flv", "pmp", "vob",
                    "asf", "psr", "3gp", "mpeg", "ram", "divx", "m4p", "m4b", "mp4", "f4v", "3gpp",
                    "3g2", "3gpp2", "webm", "ts", "tp", "m2ts", "m2t", "lge", "3dv", "3dm", "iso", "rmvb", "rm","strm");

    private static final WordSetFilter AUDIO_CODEC_FILTER =
            new WordSetFilter("aac", "pcm", "wav", "mp3", "ogg", "mpc", "wma", "ra", "ape", "aiff", "aifc", "aif", "alac");
    private static final WordSetFilter EXTRA_INFO_FILTER =
            new WordSetFilter("(\\{.*\\d\\})");

    /**
     * First match in the text: PCM, DTS variants, Dolby, TrueHD and Atmos forms, or DD/DDP with a
     * channel layout such as "ddp5.1". recognizeText later pulls the first digit group out of the
     * match as the channel count.
     */
    private static final PatternFilter AUDIO_FORMAT_FILTER =
            new PatternFilter("(pcm([\\s-_.]?\\d(\\.\\d{1,2})?)?)|(dts([\\s-_.]?x)?([\\s-_.]?hd)?([\\s-_.]?ma)?([\\s-_.]?\\d(\\.\\d{1,2})?)?)|((dolby|d[ou]bly)([\\s-_.]?(true[-_]?)?hd)?([\\s-_.]?\\d(\\.\\d{1,2}(.\\d+)?)?)?)|((atmos[\\s-_.]?)?true[-_]?hd([\\s-_.]?\\d(\\.\\d{1,2})?)?([\\s-_.]?atmos)?)|ddp\\d.\\d(.\\d+)?|dd+\\d.\\d(.\\d+)?|(\\b[\u4e00-\u9fa5]*全景声)\\b");
    /**
     * HDR 10, HDR10+, Dolby Vision, "dv" and HLG forms; the first one found is reported.
     */
    private static final PatternFilter HDR_FILTER =
            new PatternFilter("\\bhdr 10\\+|\\bhdr(\\s10)?\\b|\\bdolby\\s?vision\\b|\\bdv\\b|\\bhlg\\b|\\bhdr10plus\\b|\\bhdr(\\s)?10\\+");
    /**
     * Blu-ray, BD forms, WEB-DL and HDTV/DVD rips; the pattern has no word boundaries, so the
     * first occurrence anywhere in the text counts.
     */
    private static final PatternFilter SOURCE_FILTER =
            new PatternFilter("(blu[\\-_.]?ray)|(bd(mv|rip)?)|(web\\-dl)|((hd)?(hdtv|dvd)(-?rip)?)");
    /**
     * Listed tokens are checked first; the pattern then covers AVC, H/X.26x, MPEG-1/2/4, VC-1 and
     * WMV forms.
     */
    private static final WordOrPatternFilter VIDEO_CODEC_FILTER =
            new WordOrPatternFilter("\\b((avc(hd)?)|([hx]\\.?26\\d)|(mpeg[\\-]?[124])|(vc[\\-]1)|(wmv[123a]?))\\b", "divx", "xvid", "wvc1", "hevc");
    private static final WordOrPatternFilter DEFINITION_FILTER =
            new WordOrPatternFilter("(ultra\\s?hd)|(hr-hdtv)", "sd", "hd", "fhd", "uhd", "hdtv");
    /**
     * Bit rates such as "320kbps" or "1.5mbps".
     */
    private static final PatternFilter AUDIO_RATE_FILTER =
            new PatternFilter("(\\d*\\.?)?[mk]?bps");
    /**
     * Reports the first match but replaces every match, so "1080p", "1920x1080" and "4k" forms all
     * leave the text even when several appear.
     */
    private static final ReplaceAllFilter RESOLUTION_FILTER =
            new ReplaceAllFilter("(\\d{3,4}[p|i])|(\\d{3,4}[x*]\\d{3,4}[p|i]?)|(\\b[2|4|8]k(电影|电视剧|原盘)?\\b)");
    private static final WordSetFilter EFFECTS_FILTER =
            new WordSetFilter("3d", "3dtv", "sbs", "hsbs", "halfou", "sidebyside", "mvc", "左右格式", "上下格式");

    /**
     * Alternatives, in order: sXXeYY and e/ep/episode forms; Chinese 第…集/话 with an optional season
     * prefix; "NxM"; "ep 05"; "-05-"; "3 of 10"; and a bare 1 to 3 digit number followed only by
     * non-digits up to a short extension at the end. "show s02e05" gives "s02e05", which
     * parseSeasonEpisode turns into season 2, episode 5.
     */
    private static final PatternFilter EPISODE_FILTER =
            new PatternFilter("(\\b(s(e(ason)?)?\\d+)?[.x\\s]?[eE](p(isode)?)?\\d+\\b)|((第[\\u4e00-\\u9fa5\\d]+季[._\\-\\s]?)?(第[\\u4e00-\\u9fa5\\d]+(集|话)))|(\\b\\d{1,3}[\\s]*[xX][\\s]*\\d{1,3}\\b)|(\\b[eE][pP]?(isode)?[\\s_\\-]?(\\d{1,3})(话)?\\b)|(-(\\d{1,3})-|(\\b\\d{1,3}\\s?[oO][fF]\\s?\\d{1,3}\\b)|(?<![\\d.])(\\d{1,3})(?!\\.\\d)(?=\\D*\\.\\w{2,4}$))");

    /**
     * Season-only markers: "s2" or "season 2", Chinese 第…季/部, "2x05", "ep12", and Roman numerals
     * in ASCII or Unicode forms.
     */
    private static final PatternFilter SEASON_FILTER =
            new PatternFilter("(\\bs(e(ason)?)?\\d+\\b)|第[\u4e00-\u9fa5\\d]+[季部]|\\b\\d{1,3}[xX]\\d+\\b|\\bep\\d+\\b|\\b(?:ii|iii|iv|v|vi|vii|viii|ix|x)\\b|[ⅰⅱⅲⅳⅴⅵⅶⅷⅸⅹ]|\\b[ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩ]\\b");
    /**
     * Matched against lower-cased folder names; the marker may not follow a letter, digit or dot,
     * or be followed by one.
     */
    private String seasonFolderRegex = ".*(?<![a-z0-9.])(season\\s*\\d+|s\\d+|第\\s*\\d+\\s*季|第\\s*\\d+\\s*部|第[一二三四五六七八九十]+部)(?![a-z0-9.]).*";

    Pattern digitsPattern = Pattern.compile("\\d+");
    /**
     * In recognizeText the text before the first "s01e02"-style or "ep12" marker becomes the
     * preferred title source.
     */
    private Pattern sxxeyyPattern = Pattern.compile("s(\\d{1,2})e(\\d{2,4})|ep(\\d{2,4})话?");
    /**
     * Fallback title cut: an "s" at a word start followed by digits, e.g. "show s2" cuts before
     * "s2".
     */
    private Pattern seasonWordPattern = Pattern.compile("\\b[s|S][\\s]*\\d+");

    /**
     * Created lazily on the first call and shared by all later callers.
     */
    public static Recognizer getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new TitleGuesser();
        }
        return defaultInstance;
    }

    /**
     * First stage of recognizeFile: numbered-episode guessing without name lists from the stage
     * itself and without single-digit part parsing.
     */
    private MovieGuess guessFileBasic(FileInfo file) throws Exception {
		return guessBasic(file);
    }

    /**
     * Handles DVD VTS names: returns null for other names so the chain moves on, otherwise guesses
     * from the parent folder name. For "vts_03_1" the text after "vts_" is "03_1", its leading
     * digits "03" give episode 3.
     */
    private MovieGuess guessVtsFile(FileInfo file) {
		String leave = file.getLeave();
		if (!leave.matches("^vts[-_.\\s].*")) {
			return null;
		}
		MovieGuess result = recognizeRecursively(parentNameOrSelf(file.getFile()), true);
		if (leave.matches("vts([-_.\\s]\\d+){1,2}")) {
			String w2 = leave.substring(4);
			String sNumber = "";
			for (int i = 0; i < w2.length(); i++) {
				char ch = w2.charAt(i);
				if (ch >= '0' && ch <= '9') {
					sNumber += ch;
				} else {
					break;
				}
			}
			try {
				result.setEpisodeNumber(Integer.parseInt(sNumber));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// modify guess left overs.
		result.setFileName(file.getLeave());
		fillIds(file, file.getFile(), result);
		return result;
    }

    /**
     * Disc or part names such as "cd1", "disc-2" or "part3" carry no title, so the guess is made
     * from the parent folder name and the file's extension fills the container if none was found.
     */
    private MovieGuess guessDiscFile(FileInfo file) {
		String leave = file.getLeave();
		if (!leave.matches("^(cd|d|disk|disc|dvd|p|pt|part)[-_]?\\d+$")) {
			return null;
		}
		MovieGuess result = recognizeRecursively(parentNameOrSelf(file.getFile()), true);
		if (result.getContainer() == null) {
			result.setContainer(file.getExtension());
		}
		result.setFileName(file.getLeave());
		fillIds(file, file.getFile(), result);
		return result;
    }

    /**
     * Guess file name recursively
     *
     * @param leave  file name
     * @param answer whether likely names are computed
     * @return non-null MovieGuess object
     */
    private MovieGuess recognizeRecursively(String leave, boolean answer) {
        MovieGuess result = null;
        for (BracketSplit info = stripBrackets(leave, answer); info != null; info = stripBrackets(leave, answer)) {
            leave = info.text;
            if (result == null) {
                result = info.result;
            } else {
                result.combine(info.result);
            }
        }
        MovieGuess textResult = recognizeText(leave, answer);
        if (result != null) {
            textResult.combine(result);
        }
        return textResult;
    }

    /**
     * 猜
     *
     * @param file file
     * @return MovieGuess object
     */
    public MovieGuess recognizer(File file) {
        // Runs the default stage chain, applies the season-folder adjustment as type 0, then ranks
        // the candidate names.
        return finalizeLikelyNames(adjustFromSeasonFolder(recognizeFile(file), file, 0));
    }

    /**
     * Type 2 tries season and episode markers right after the named numbered stage; type 0 uses
     * single-digit part parsing; any other type uses recognizeFile. Type 1 also skips
     * adjustFromSeasonFolder.
     */
    public MovieGuess recognizer(File file, int type) {
        MovieGuess result;
        if (type == 2) {
            result = (MovieGuess) Train.create(new FileInfo(file))
                    .carriage(this::guessStageWithNames)
                    .carriage(this::guessSeasonAndEpisode)
                    .carriage(this::guessDiscFile)
                    .carriage(this::guessVtsFile)
                    .carriage(this::guessDirectoryContents)
                    .run();
        } else if (isDefaultType(type)) {
            result = (MovieGuess) Train.create(new FileInfo(file))
                    .carriage(this::guessStageEpisode)
                    .carriage(this::guessDiscFile)
                    .carriage(this::guessVtsFile)
                    .carriage(this::guessDirectoryContents)
                    .run();
        } else {
            result = recognizeFile(file);
        }
        return finalizeLikelyNames(adjustFromSeasonFolder(result, file, type));
    }

    /**
     * 猜
     *
     * @param fileOrName file or file name
     * @return MovieGuess object
     */
    public MovieGuess recognizer(String fileOrName, boolean answer) {
        // Works on the given text alone: no parent folders, no extension handling and no id
        // lookup.
        MovieGuess info = recognizeRecursively(fileOrName, answer);
        return finalizeLikelyNames(info);
    }

    /**
     * 排序结果中可能的名称，并加入年份标题.
     *
     * @param result result
     * @return MovieGuess itself
     */
    private MovieGuess finalizeLikelyNames(MovieGuess result) {
        // A null guess passes through as null, and a guess without name list is returned unsorted.
        if (result == null) {
            return null;
        }
        if (result.getLikelyNames() == null) {
            return result;
        }
        // Ranked against the guess's file name, then the year title, when there is one, is
        // appended after the sorted names.
        List<LikelyName> sorted = sort(result.getLikelyNames(), result.getFileName());
        if (result.getYearTitle() != null) {
            sorted.add(new LikelyName(0, result.getYearTitle()));
        }
        result.setLikelyNames(sorted);
        return result;
    }

    /**
     * @param item file info
     * @return guess or null
     */
    private MovieGuess guessBasic(FileInfo item) {
        // Delegates to guessNumberEpisode with name lists off and single-digit part parsing off.
        return guessWithNames(item, false);
    }

    private MovieGuess guessWithNames(FileInfo item, boolean withNames) {
        return guessNumberEpisode(item, withNames, false);
    }

    /**
     * Tried first for type 2. Returns at once when the default chain already found an episode,
     * otherwise re-guesses from the file name and tries the season and episode forms in turn;
     * returning null lets the next stage run.
     */
    private MovieGuess guessSeasonAndEpisode(FileInfo item) {
        MovieGuess d = recognizeFile(item.getFile());
        if (d.getEpisodeNumber() != -1) {
            return d;
        }

        d = recognizeRecursively(item.getFile().getName(), true);
        try {
            // A file without a parent folder throws here and is only logged; the year then stays
            // as the file-name guess left it.
            File parentDir = item.getFile().getParentFile();
            String parentDirName = parentDir.getName().toLowerCase();
            if (parentDirName.matches(seasonFolderRegex)) {
                MovieGuess parentDirInfo = recognizeFile(parentDir.getParentFile());
                d.setYear(parentDirInfo.getYear());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The episode pattern is tried before the season-only pattern, so a name with both keeps
        // the season from the episode match.
        FilterResult2 filterResult = EPISODE_FILTER.filter(item.getLeave(), new String[0]);
        if (filterResult.info != null) {
            String matched = filterResult.info;
            int[] ss = parseSeasonEpisode(matched);
            d.setSeasonNumber(ss[0]);
            d.setEpisodeNumber(ss[1]);
        } else {
            filterResult = SEASON_FILTER.filter(filterResult.leave, filterResult.infos);
            if (filterResult.info != null) {
                String s = filterResult.info;
                int seasonindex = parseSeasonNumber(s);
                d.setSeasonNumber(seasonindex);
            }
        }

		// Each fallback below sets the episode only while it is still -1, so a number from the
		// episode filter is never overwritten.
		Matcher matcher = episodeTagPattern.matcher(item.getLeave());
		try {
			if (matcher.find()) {
				String episodeTag = matcher.group();
				Matcher digitMatcher = digitsPattern.matcher(episodeTag);
				if (digitMatcher.find()) {
					String episodeNumber = digitMatcher.group();
					d.setParent(true);
					d.setFileName(item.getLeave());
					try {
						if (d.getEpisodeNumber() == -1) {
							d.setEpisodeNumber(Integer.parseInt(episodeNumber));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (d.getContainer() == null) {
						d.setContainer(item.getExtension());
					}
				}
				fillIds(item, item.getFile(), d);
				if (item.isNeedMatchEpCount() && d.getEpisodeNumber() != -1) {
					d.setEpisodeCount(countEpisodes(item));
				}
				return d;
			}
        } catch (Exception e) {
            e.printStackTrace();
		}

        // Fallback on the first digit run in the name: "show 2019 05" would give episode 2019 if
        // no episode was set before.
        Matcher matcher2 = digitsPattern.matcher(item.getLeave());
        if (matcher2.find()) {
            List<String> digits = new ArrayList<>();
            digits.add(matcher2.group());
            d.setParent(true);
            d.setFileName(item.getLeave());
            try {
                if (d.getEpisodeNumber() == -1) {
                    d.setEpisodeNumber(Integer.parseInt(digits.get(0)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (d.getContainer() == null) {
                d.setContainer(item.getExtension());
            }
            fillIds(item, item.getFile(), d);
            if (item.isNeedMatchEpCount() && d.getEpisodeNumber() != -1) {
                d.setEpisodeCount(countEpisodes(item));
            }
            return d;
        }
        // Only names without an ASCII digit get here, since the digit branch above returns first,
        // so the number is in Chinese numerals in practice.
        if (item.getLeave().matches("(.+)?第([\\d]+|[零一二三四五六七八九十百千万亿]+)[集]")) {
            d.setParent(true);
            d.setFileName(item.getLeave());
            int index = item.getLeave().lastIndexOf(31532);
            // The tail from the last index found is trimmed by one character at each end to leave
            // the number, which is parsed as digits or converted by Toolc.chineseToNumber.
            String part1 = item.getLeave().substring(index);
            part1 = part1.substring(1, part1.length() - 1);
            try {
                if (!part1.matches("\\d+")) {
                    d.setEpisodeNumber(Toolc.chineseToNumber(part1));
                } else {
                    try {
                        d.setEpisodeNumber(Integer.parseInt(part1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (d.getContainer() == null) {
                    d.setContainer(item.getExtension());
                }
                fillIds(item, item.getFile(), d);
                if (item.isNeedMatchEpCount() && d.getEpisodeNumber() != -1) {
                    d.setEpisodeCount(countEpisodes(item));
                }
                return d;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 从单个名称中解析媒体信息与可能的名称.
     *
     * @param text   file name
     * @param answer whether likely names are computed
     * @return MovieGuess object
     */
    private MovieGuess recognizeText(String text, boolean answer) {
        // Filters run in a fixed order and each receives the previous result's text and tokens, so
        // an earlier filter claims a token first: resolution goes before the episode filter so
        // "1080p" is never read as an episode, and the year comes after season and episode.
        MovieGuess result = new MovieGuess();
        // Lower-cased with the default locale; every filter pattern and word list is written in
        // lower case.
        text = text.toLowerCase(Locale.getDefault());
        String n = "";
        Matcher matcher = sxxeyyPattern.matcher(text);
        if (matcher.find()) {
            // The title is also cut before an episode marker so words after it, such as an episode
            // name, do not reach likelyNamesFor.
            n = normalizeTitle(text.substring(0, matcher.start()));
        } else {
            Matcher matcherSeason = seasonWordPattern.matcher(text);
            if (matcherSeason.find()) {
                n = normalizeTitle(text.substring(0, matcherSeason.start()));
            }
        }


        // Removes a trailing known video extension first and records it as the container, so
        // "movie.mkv" continues as "movie".
        String leftOver = extractFormat(result, text);
        leftOver = removeSpamTokens(leftOver);
        // Word tokens are ASCII letter and digit runs only, so word-set filters never see Chinese
        // text; pattern filters work on the text itself.
        ArrayList<String> words = splitWords(leftOver);
        String[] infos = new String[words.size()];
        words.toArray(infos);

        FilterResult2 theVideoFormart;
        if (AppSettings.isUseExo()) {
            theVideoFormart = VIDEO_FORMAT_EXO_FILTER.filter(leftOver, infos);
        } else {
            theVideoFormart = VIDEO_FORMAT_FILTER.filter(leftOver, infos);
        }
        if (theVideoFormart.info != null) {
            result.setContainer(theVideoFormart.info);
        }
        FilterResult2 soundTrack = AUDIO_FORMAT_FILTER.filter(theVideoFormart.leave, theVideoFormart.infos);

        if (soundTrack.info != null) {
			// The first digit group is the channel layout: "dts-hd ma 5.1" and "ddp5.1" both give
			// "5.1", while plain "pcm" sets only the sound track.
			Matcher matcher_2 = Pattern.compile("\\d(\\.\\d{1,2})?").matcher(soundTrack.info);
			if (matcher_2.find()) {
                String audioChannels = matcher_2.group();
				result.setAudioChannels(audioChannels);
				result.setSoundTrack(soundTrack.info);
			} else {
				result.setSoundTrack(soundTrack.info);
			}
		}

		FilterResult2 aCodec = AUDIO_CODEC_FILTER.filter(soundTrack.leave, soundTrack.infos);
		result.setAudioCodec(aCodec.info);

		FilterResult2 hdr = HDR_FILTER.filter(aCodec.leave, aCodec.infos);
		result.setHdr(hdr.info);

		FilterResult2 format = SOURCE_FILTER.filter(hdr.leave, hdr.infos);
		result.setFormat(format.info);

		FilterResult2 vCodec = VIDEO_CODEC_FILTER.filter(format.leave, format.infos);
		result.setVideoCodec(vCodec.info);

		FilterResult2 definition = DEFINITION_FILTER.filter(vCodec.leave, vCodec.infos);
		result.setDefinition(definition.info);

		FilterResult2 ar = AUDIO_RATE_FILTER.filter(definition.leave, definition.infos);
		result.setAudioSamplingRate(ar.info);

		FilterResult2 resolution = RESOLUTION_FILTER.filter(ar.leave, ar.infos);
		String primary = resolution.info;
		if (primary != null) {
			// A resolution such as "4k电影" is stored as "4k".
			primary = primary.replaceAll("电影|电视剧|原盘", "");
		}
		result.setResolution(primary);

		FilterResult2 effects = EFFECTS_FILTER.filter(resolution.leave, resolution.infos);
		result.setEffects(effects.info);

		FilterResult2 episodeResult = EPISODE_FILTER.filter(effects.leave, effects.infos);
		if (episodeResult.info != null) {
			String matched = episodeResult.info;
			int[] seasonEpisode = parseSeasonEpisode(matched);
			result.setSeasonNumber(seasonEpisode[0]);
			result.setEpisodeNumber(seasonEpisode[1]);
		}
		// The season-only filter is tried only when the episode match gave no season.
		if (result.getSeasonNumber() == -1) {
			episodeResult = SEASON_FILTER.filter(episodeResult.leave, episodeResult.infos);
			if (episodeResult.info != null) {
				result.setSeasonNumber(parseSeasonNumber(episodeResult.info));
			}
		}

        FilterResult2 yearResult = YEAR_FILTER.filter(episodeResult.leave, episodeResult.infos);
        if (yearResult.info != null) {
            // When the year is the entire text, as for a file named "1917", it is the title and
            // not a release year.
            if (yearResult.info.equalsIgnoreCase(text)) {
                result.setYearTitle(yearResult.info);
            } else {
                result.setYear(yearResult.info);
                result.setYearTitle(yearResult.extra);
            }
        }

		FilterResult2 collectResult = COLLECTION_FILTER.filter(yearResult.leave, yearResult.infos);
		result.setNumberOfCollection(collectResult.info);

        // Release tags are removed before normalizing, so the normalized text holds title words
        // and "#" separators.
        String leave = stripReleaseTags(collectResult.leave);
        leave = normalizeTitle(leave);
        if (answer) {
            // The text cut before an episode marker takes precedence; the filtered leftover is
            // used only when that cut is empty.
            result.setLikelyNames(likelyNamesFor(TextUtils.isEmpty(n) ? leave : n));
        }

        return result;
    }

    /**
     * Collects lower-case ASCII letter and digit runs: "the.matrix.1999.1080p" gives [the, matrix,
     * 1999, 1080p].
     */
    private static ArrayList<String> splitWords(String leftOver) {
        ArrayList<String> result = new ArrayList<>();
        Matcher matcher = Pattern.compile("[a-z0-9]+").matcher(leftOver);
        while (matcher.find()) {
            result.add(matcher.group());
        }
        return result;
    }

    /**
     * 从输入文本获取电影信息.
     * The file's extension will be used as {@link MovieGuess#getContainer()}.
     *
     * @param fileOrName file name
     * @return MovieGuess object
     */
    public MovieGuess recognizer(String fileOrName) {
        // Path-based guess, then candidate names ranked; no file-system access is made.
        MovieGuess info = guess(fileOrName);
        return finalizeLikelyNames(info);
    }


    /**
     * Guesses from a path; a numeric or disc-style file name is guessed from the parent folder name.
     */
    public MovieGuess guess(String file) {
        // Without a "/" the text is recognized directly; recognizeText then handles case and a
        // known extension itself.
        int i = file.lastIndexOf('/');
        if (i == -1) {
            return recognizeRecursively(file, true);
        }

        // 父文件夹存在
        String path = file.substring(0, i);
        // The file name is lower-cased and split at its last dot into name and extension, which
        // later fills the container only if no filter found one.
        file = file.substring(i + 1).toLowerCase(Locale.getDefault());
        i = file.lastIndexOf('.');
        String extensions = null;
        if (i != -1) {
            extensions = file.substring(i + 1);
            file = file.substring(0, i);
            // 文件名为纯数字时，使用父文件夹名称并将其作为集数。
            if (file.matches("\\d+")) {
                MovieGuess r = recognizeRecursively(lastPathSegment(path), true);
                r.setParent(true);
                try {
                    r.setEpisodeNumber(Integer.parseInt(file));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (r.getContainer() == null) {
                    r.setContainer(extensions);
                }
                return r;
            }

        }
        // Disc or part names are also guessed from the parent folder, without an episode number.
        if (file.matches("^(cd|d|disk|disc|dvd|p|pt|part)[-_]?\\d+$")) {
            // Do guess from parent dir name
            MovieGuess r = recognizeRecursively(lastPathSegment(path), true);
            if (r.getContainer() == null) {
                r.setContainer(extensions);
            }
            return r;
        }

        MovieGuess r = recognizeRecursively(file, true);
        if (r.getContainer() == null) {
            r.setContainer(extensions);
        }
        return r;
    }

    /**
     * Returns the text after the last "/", or the whole string when there is none; a trailing
     * slash gives an empty name.
     */
    private String lastPathSegment(String path) {
        int i = path.lastIndexOf('/');
        if (i != -1) {
            path = path.substring(i + 1);
        }
        return path;
    }

    /**
     * Removes bracketed segments one by one; once no brackets remain,
     * returns the stripped text with its guess.
     * <p>
     * return null if no such result is produced
     */
    private BracketSplit stripBrackets(String s, boolean answer) {
        // Non-greedy, so each group ends at the first closing bracket of its kind; ASCII and
        // full-width brackets are covered.
        String patternStr = "(\\(.*?\\))|(\\[.*?])|(\\{.*?\\})|(（.*?）)|(【.*?】)|(｛.*?｝)";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher m = pattern.matcher(s);
        if (m.find()) {
            try {
                do {
                    // Removes every occurrence of the matched group, then stops as soon as no
                    // bracket group remains; if matches run out first, null is returned.
                    s = s.replace(m.group(), "");
                    if (!pattern.matcher(s).find()) {
                        MovieGuess b = recognizeText(s, answer);
                        return new BracketSplit(s, b);
                    }
                } while (m.find());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * "第2季" gives 2 and "第二季" goes through MovieResultConverter.chineseToNumber, with 0 treated as
     * not found; "ep12" gives season 0; "iii" gives 3; anything else takes its first digit run, so
     * "season 3" gives 3 and "2x05" gives 2. Any exception yields -1.
     */
    private static int parseSeasonNumber(String text) {
        try {
            int value = -1;
            if (text.startsWith("第")) {
                // Assumes the text ends in the 季 or 部 character, which the season patterns
                // require.
                String unit = text.substring(1, text.length() - 1);
                if (!unit.matches("\\d+")) {
                    value = MovieResultConverter.chineseToNumber(unit);
                    if (value == 0) {
                        value = -1;
                    }
                } else {
                    value = Integer.parseInt(unit);
                }
            } else if (text.startsWith("ep")) {
                value = 0;
            } else {
                // Roman numeral season
                if (isIsolatedRomanSeason(text.toLowerCase())) {
                    Integer roman = ROMAN_SEASON_MAP.get(text.toLowerCase());
                    if (roman != null) {
                        value = roman;
                    }
                } else {
                    String patternStr = "\\d+";
                    Pattern pattern = Pattern.compile(patternStr);
                    Matcher m = pattern.matcher(text);
                    if (m.find()) {
                        String digitPart = m.group();
                        value = Integer.parseInt(digitPart);
                    }
                }
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns {season, episode}, each -1 when absent. Exactly two numbers are read as season then
     * episode; any other count puts the first number in the episode. "2x05" gives {2, 5}, "e05"
     * gives {-1, 5}.
     */
    private static int[] parseSeasonEpisode(String text) {
        int[] seasonEpisode = new int[2];
        Arrays.fill(seasonEpisode, -1);
        ArrayList<Integer> numbers = new ArrayList<>();
        if (text.startsWith("第")) {
            // Chinese forms split on the markers and separators: "第二季第05集" yields "二" and "05",
            // hence {2, 5}; non-digit parts go through Toolc.chineseToNumber.
            Matcher m1 = Pattern.compile("[^第季部集._\\-\\s]+").matcher(text);
            while (m1.find()) {
                String s = m1.group();
                if (s.matches("\\d+")) {
                    try {
                        numbers.add(Integer.parseInt(m1.group()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        numbers.add(Toolc.chineseToNumber(m1.group()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            Matcher matcher = Pattern.compile("\\d+").matcher(text);
            while (matcher.find()) {
                try {
                    numbers.add(Integer.parseInt(matcher.group()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (numbers.size() > 0) {
            if (numbers.size() == 2) {
                seasonEpisode[0] = numbers.get(0);
                seasonEpisode[1] = numbers.get(1);
            } else {
                seasonEpisode[1] = numbers.get(0);
            }
        }
        return seasonEpisode;
    }

    /**
     * Public entry for season and episode only: lower-cases, runs the episode filter alone, and
     * returns {-1, -1} when it finds nothing.
     */
    public static int[] guessSeasonEpisode(String text) {
        String t = text.toLowerCase(Locale.getDefault());
        FilterResult2 filterResult = EPISODE_FILTER.filter(t, new String[0]);
        if (filterResult.info == null) {
            int[] r = new int[2];
            Arrays.fill(r, -1);
            return r;
        }
        String matched = filterResult.info;
        return parseSeasonEpisode(matched);
    }

    /**
     * Looks only at the file's own name and never replaces an IMDb id that is already set.
     */
    static void fillImdbId(MovieGuess result, File file) {
        if (result == null || file == null) {
            return;
        }
        String existing = result.getImdbId();
        if (existing != null && !existing.isEmpty()) {
            return;
        }
        String imdb = extractImdbId(file.getName());
        if (imdb != null) {
            result.setImdbId(imdb);
        }
    }

    /**
     * Null or anything longer than five characters is rejected before the lookup; the trimmed text
     * is checked both lower-cased and as given.
     */
    public static boolean isIsolatedRomanSeason(String segment) {
        if (segment == null || segment.length() > 5) {
            return false;
        }
        String key = segment.trim();
        return ROMAN_SEASON_MAP.containsKey(key.toLowerCase()) || ROMAN_SEASON_MAP.containsKey(key);
    }

    /**
     * Tries the file's name first, then its parent folder name, and never replaces a TMDB id that
     * is already set.
     */
    static void fillTmdbId(MovieGuess result, File file) {
        if (result == null || file == null) {
            return;
        }
        String existing = result.getTmdbId();
        if (existing != null && !existing.isEmpty()) {
            return;
        }
        String tmdb = extractTmdbId(file.getName());
        if (tmdb == null && file.getParentFile() != null) {
            tmdb = extractTmdbId(file.getParentFile().getName());
        }
        if (tmdb != null) {
            result.setTmdbId(tmdb);
        }
    }

    /**
     * Applies only to a guess with an episode, a type other than 1, a parent folder matching
     * SEASON_PATTERN and a grandparent show folder. The show folder's TMDB id fills the id when
     * the file and season folder gave none.
     */
    private MovieGuess adjustFromSeasonFolder(MovieGuess result, File file, int type) {
        if (result == null || result.getEpisodeNumber() < 0 || type == 1) {
            return result;
        }
        File seasonDir = file.getParentFile();
        if (seasonDir == null) {
            return result;
        }
        Matcher seasonDirMatcher = SEASON_PATTERN.matcher(seasonDir.getName());
        if (!seasonDirMatcher.matches()) {
            return result;
        }
        File showDir = seasonDir.getParentFile();
        if (showDir == null) {
            return result;
        }
        fillTmdbId(result, file);
        String showTmdbId = extractTmdbId(showDir.getName());
        if (result.getTmdbId() == null || result.getTmdbId().isEmpty()) {
            result.setTmdbId(showTmdbId);
        }
        // The season parsed from the folder is used only for the check below and is not stored in
        // the guess.
        int seasonNumber = result.getSeasonNumber();
        if (seasonNumber == -1) {
            seasonNumber = parseSeasonNumber(seasonDirMatcher.group(1).replaceAll("\\s+", ""));
        }
        // For season 1 without a year, the year comes from the show folder when that folder has no
        // TMDB id or the same one: "/Show 2019/Season 01/e03.mkv" gets year "2019".
        if ((result.getYear() == null || result.getYear().isEmpty()) && seasonNumber == 1) {
            boolean sharedShowId = showTmdbId == null || showTmdbId.equals(result.getTmdbId());
            if (sharedShowId) {
                MovieGuess showGuess = recognizeRecursively(showDir.getName(), true);
                result.setYear(showGuess.getYear());
            }
        }
        return result;
    }

    /**
     * The item's own file takes precedence over guessFile, so guessFile is used only when the item
     * or its file is null.
     */
    private MovieGuess fillIds(FileInfo item, File guessFile, MovieGuess result) {
        File matched = guessFile;
        if (item != null && item.getFile() != null) {
            matched = item.getFile();
        }
        fillImdbId(result, matched);
        fillTmdbId(result, matched);
        return result;
    }

    /**
     * 规范化标题中的标点与分隔符.
     */
    private String normalizeTitle(String title) {
        // In order: a hyphen between Hangul becomes "·", ". " between Cyrillic letters and ", "
        // between word characters become spaces, a Chinese comma not between CJK characters
        // becomes "#", common punctuation becomes a space, other symbol runs or repeated
        // whitespace become "#", and a colon not after a word character becomes "#".
        // "the.dark.knight" becomes "the dark knight".
        return title.replaceAll("(?<=[\u3130-\u318f\uac00-\ud7a3]\\d?)[-](?=[\u3130-\u318f\uac00-\ud7a3])", "·")
                .replaceAll("(?<=[\u0400-\u04ff])[.]\\s(?=[\u0400-\u04ff])", " ")
                .replaceAll("(?<=\\w)[,，]\\s(?=\\w)", " ")
                .replaceAll("(^|(?<=[^\\u4e00-\\u9fa5]))，|，($|(?=[^\\u4e00-\\u9fa5]))", "#")
                .replaceAll("[\u3000。、！…‘’“”？《》!,.\\-_]", " ")
                .replaceAll("([^\\w\\s:'，：·（）&・／]+|\\s{2,})", "#")
                .replaceAll("\\B[:：]", "#");
    }

    /**
     * Copies every String field declared on MovieGuess by reflection, preferring suggestion and
     * falling back to victim when that is null. Fields of other types are left to the caller, and
     * an exception stops the copy with later fields left unset.
     */
    private void copyStringFields(MovieGuess to, MovieGuess suggestion, MovieGuess victim) {
        try {
            Field[] fields = MovieGuess.class.getDeclaredFields();
            for (Field f : fields) {
                if (f.getType() == String.class) {
                    f.setAccessible(true);
                    String value = (String) f.get(suggestion);
                    if (value == null) {
                        value = (String) f.get(victim);
                    }
                    f.set(to, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names from v2 come first, then the suggestion's, with duplicates removed keeping the first.
     * Media infos come from the suggestion unless empty; the episode always comes from the
     * suggestion; the season is 0 for an explicit special, else v2's unless that is -1.
     */
    private MovieGuess mergeResults(MovieGuess v2, MovieGuess suggestion) {
        MovieGuess guess = new MovieGuess();
        copyStringFields(guess, suggestion, v2);

        List<LikelyName> likelyNames = new ArrayList<>();
        likelyNames.addAll(v2.getLikelyNames());
        likelyNames.addAll(suggestion.getLikelyNames());
        likelyNames = removeDuplicates(likelyNames);

        guess.setLikelyNames(likelyNames);
        HashMap<String, String> mediaInfos = suggestion.getMediaInfos();
        if (mediaInfos != null && !mediaInfos.isEmpty()) {
            guess.setMediaInfos(mediaInfos);
        } else {
            guess.setMediaInfos(v2.getMediaInfos());
        }

        int seasonNumber = v2.getSeasonNumber();
        if (suggestion.isExplicitSpecialEpisode()) {
            guess.setSeasonNumber(0);
        } else if (seasonNumber == -1) {
            guess.setSeasonNumber(suggestion.getSeasonNumber());
        } else {
            guess.setSeasonNumber(seasonNumber);
        }

        guess.setEpisodeNumber(suggestion.getEpisodeNumber());
        guess.setExplicitSpecialEpisode(suggestion.isExplicitSpecialEpisode());

        return guess;
    }

    /**
     * Obtain recognizer for given language code
     *
     * @param language language code (i.e. en, de, ...)
     */
    @Deprecated
    public static Recognizer obtainRecognizer(String language) {
        // Only the exact code "zh" selects TitleNameGuesser; every other code gets
        // GenericRecognizer.
        if (language.equals("zh")) {
            return new TitleNameGuesser();
        } else {
            return new GenericRecognizer();
        }
    }

    static String extractImdbId(String name) {
        String imdb = null;
        if (name != null && !name.isEmpty()) {
            Matcher matcher = IMDB_ID_PATTERN.matcher(name);
            if (matcher.find()) {
                // Group 1 is lower-cased, so "TT0111161" is stored as "tt0111161".
                imdb = matcher.group(1).toLowerCase(Locale.ROOT);
            }
        }
        return imdb;
    }

    /**
     * Returns the first digit run from the first bracket group mentioning "tmdb" in any case:
     * "Show [tmdbid-1399]" gives "1399"; a "tmdb" group without digits is skipped for the next
     * group.
     */
    static String extractTmdbId(String name) {
        if (name != null && !name.isEmpty()) {
            Matcher matcher = BRACKET_PATTERN.matcher(name);
            while (matcher.find()) {
                String content = matcher.group(1);
                if (content.toLowerCase(Locale.ROOT).contains("tmdb")) {
                    Matcher digitMatcher = DIGITS_PATTERN.matcher(content);
                    if (digitMatcher.find()) {
                        return digitMatcher.group();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据剩余文本生成可能的名称
     *
     * @return list of likely names
     */
    protected abstract List<LikelyName> likelyNamesFor(String fileName);

    /**
     * 删除网址、邮箱、文件大小等无用片段.
     */
    private String removeSpamTokens(String beforeOmit) {
        // Removes a trailing "(nn#…)" group, web addresses with the listed top-level domains,
        // name@host tokens, "remastered edition" and sizes such as "4.7g", each replaced with "#".
        // Speed-match mode also removes broader address-like tokens with dots, dashes or
        // underscores.
        String regex;
        if (!TheaterConfig.getInstance().isSpeedMatchMode()) {
			regex = "(\\(\\d{0,3}#[^()]+\\)$)|((((https|http|ftp|rtsp|mms)://)|www\\.)[a-zA-Z0-9./_]+\\.(com|tv|biz|edu|gov|info|int|mil|name|net|org|pro|xyz|aero|cat|coop|jobs|museum|travel|mobi|asia|tel|xxx)(\\.[a-z]{2})?)|(\\b[a-zA-Z]+@[a-zA-Z0-9]+\\b)|\\bremastered[._\\-\\s]edition\\b|(\\b\\d+(\\.\\d+)?g\\b)";
		} else {
			regex = "(\\(\\d{0,3}#[^()]+\\)$)|((((https|http|ftp|rtsp|mms)://)|www\\.)[a-zA-Z0-9./_]+\\.(com|tv|biz|edu|gov|info|int|mil|name|net|org|pro|xyz|aero|cat|coop|jobs|museum|travel|mobi|asia|tel|xxx)(\\.[a-z]{2})?)|(\\b[a-zA-Z]+@[a-zA-Z0-9]+\\b)|(\\b[a-z0-9._-]+@[a-z0-9._-]+\\b)|\\bremastered[._\\-\\s]edition\\b|(\\b\\d+(\\.\\d+)?g\\b)";
		}
		return beforeOmit.replaceAll(regex, "#");
    }

    /**
     * Strip some limited set of reserved words.
     */
    private String stripReleaseTags(String info) {
        // Outside speed-match mode only site names, bit-depth and frame-rate tags, disc markers
        // and Chinese subtitle and edition labels are removed; speed-match mode also removes
        // source, codec, audio, resolution and container words.
        String a;
        if (!TheaterConfig.getInstance().isSpeedMatchMode()) {
			a = info.replaceAll("\\b((电影天堂|动画|电影|eac|(bonus disc)|mteam)|(\\d+(bit|fps))|(中英双字(\\d*p?高清|幕)?)|((bb@)?hdsky)|((cd|d|disk|disc|dvd|p|pt|part)[-_\\s]?\\d+)|([\u4e00-\u9fa5]{1,2}语(中字|字幕|三语)))\\b", "#");
			a = a.replaceAll("((原生|官方)?([简繁双国粤中英]+|diy|自带|原盘)[文语]?(中字|字幕|三语))|([\u4e00-\u9fa5]{1,2}语特中)|((加长|完整|港|台|美|3d)版)|((3d|港版|蓝光)?原盘)|(国产剧|电视剧版|清晰度)|(全([\\d]+|[零一二三四五六七八九十百千万亿]+)集)|([\u4e00-\u9fa5]*电影[网]?)|(xoxo|chdbits|hdsky|playhd)", "#");
			return a;
		}
		a = info.replaceAll("\\b((电影天堂|动画|电影|eac|(bonus disc)|mteam)|(\\d+(bit|fps))|(中英双字(\\d*p?高清|幕)?)|((bb@)?hdsky)|((cd|d|disk|disc|dvd|p|pt|part)[-_\\s]?\\d+)|([\u4e00-\u9fa5]{1,2}语(中字|字幕|三语))|(sup字幕|中字|字幕|中英字幕|双语字幕|简繁字幕|繁简字幕|特效字幕|外挂字幕|内封字幕)|(bluray|blu ray|blu-ray|bdrip|bdremux|remux|web[-_. ]?dl|webrip|hdrip|dvdrip|uhd|imax)|(x26[45]|h26[45]|hevc|avc|vc[- ]?1|mpeg[- ]?2)|(dts[- ]?hd|truehd|atmos|dtsx|ddp?|ac3|eac3|lpcm|flac|aac)|(\\d{3,4}p|\\d{3,4}i|[257]\\.1)|(iso|mkv|mp4|m2ts|ts|sup|srt|ass|ssa|pgs))\\b", "#");
		a = a.replaceAll("((原生|官方)?([简繁双国粤中英]+|diy|自带|原盘)[文语]?(中字|字幕|三语))|([\u4e00-\u9fa5]{1,2}语特中)|((加长|完整|港|台|美|3d)版)|((3d|港版|蓝光)?原盘)|(国产剧|电视剧版|清晰度)|(全([\\d]+|[零一二三四五六七八九十百千万亿]+)集)|([\u4e00-\u9fa5]*电影[网]?)|(xoxo|chdbits|hdsky|playhd|mteam|ttg|ourdisc|rarbg|yify)|([a-z0-9._-]+@[a-z0-9._-]+)", "#");
		return a;
	}

    /**
     * Strip extension part
     */
    private String extractFormat(MovieGuess result, String name) {
        // Only a known video extension at the very end is removed, and it is recorded as the
        // container.
        Pattern pattern = Pattern.compile("\\.(avi|wmv|mkv|m4v|mov|mpg|flv|pmp|vob|asf|psr|3gp|mpeg|ram|divx|m4p|m4b|mp4|f4v|3gpp|3g2|3gpp2|webm|ts|tp|m2ts|m2t|lge|3dv|3dm|iso|rmvb|rm)$");
        Matcher m = pattern.matcher(name);
        // A name such as "movie.mkv.part" keeps its text, since the extension must be at the very
        // end.
        if (m.find()) {
            String extension = m.group().substring(1);
            result.setContainer(extension);
            name = m.replaceAll("");
        }
        return name;
    }

    /**
     * True when inner is longer than outer and contains it: "the matrix reloaded" against "the
     * matrix" is true, and equal names are false.
     */
    private static boolean isStrictSubstring(String inner, String outer) {
        return inner.length() > outer.length() && inner.contains(outer);
    }

    /**
     * Episode count is not determined here; always -1.
     */
    private int countEpisodes(FileInfo item) {
        return -1;
    }

    /**
     * 按可信度降序排序名称列表，并将严格包含前面某名称的较长名称移到该名称之前。
     */
    public static List<LikelyName> sort(List<LikelyName> x, final String currentName) {
        // Comparison order: score (speed-match mode only), then Chinese names first when the
        // language starts with "zh", then names the file name starts with, then equal probability
        // puts the longer name first, otherwise the higher probability wins.
        Collections.sort(x, new Comparator<LikelyName>() {

            /**
             * 候选名称评分，分数越高越靠前。
             */
            private int score(LikelyName name, String fileName) {
                String n = name.getName();
                if (n == null) {
                    return Integer.MIN_VALUE;
                }
				String check = n.toLowerCase(Locale.getDefault()).trim();
				String current = fileName == null ? "" : fileName.toLowerCase(Locale.getDefault());
				// For probability 3, "the matrix" against file name "the matrix 1999" scores 300 +
				// 5000 for the prefix + 120 + 120 for length = 5540.
				int score = name.getProbability() * 100;

                if (!current.isEmpty()) {
                    if (current.startsWith(check)) {
                        score += 5000;
                    } else if (current.contains(check)) {
                        score += 1200;
                    }
                }
                if (containsChinese(n)) {
                    score += 200;
                }
                if (n.length() >= 6) {
                    score += 120;
                }
                if (n.length() >= 10) {
                    score += 120;
                }

                if (check.matches(".*\\d{4}.*")) {
                    score -= 250;
                }
                if (check.matches(".*\\b(season|part|cd|disc|disk|dvd|pt)\\b.*")) {
                    score -= 1200;
                }
                if (check.matches(".*\\b(sup|字幕|中字|diy|原盘|bluray|blu-ray|remux|webrip|web-dl|hdrip|bdrip|x264|x265|h264|h265|hevc|avc|dts|truehd|atmos|aac|ac3|mkv|mp4|iso)\\b.*")) {
                    score -= 4000;
                }
                // A short all-letter name such as "mkv" loses 4500 here and 4000 more from the tag
                // list above.
                if (check.matches("[a-z]{1,4}") && !check.matches("ip man|wall e")) {
                    score -= 4500;
                }
                if (check.matches(".*\\b(fast|furious|triple|sup|sample)\\b.*")) {
                    score -= 2500;
                }
                if (check.matches(".*[@_].*")) {
                    score -= 3000;
                }
                return score;
            }

            @Override
            public int compare(LikelyName o1, LikelyName o2) {
                if (TheaterConfig.getInstance().isSpeedMatchMode()) {
                    int score1 = score(o1, currentName);
                    int score2 = score(o2, currentName);
                    if (score1 != score2) {
                        return score2 - score1;
                    }
                }
                if (TheaterConfig.getInstance().getLanguage().startsWith("zh")) {
                    boolean o1Chinese = containsChinese(o1.getName());
                    boolean o2Chinese = containsChinese(o2.getName());
                    if (o1Chinese && !o2Chinese) {
                        return -1;
                    } else if (!o1Chinese && o2Chinese) {
                        return 1;
                    }
                }

                // 文件名以其中一个名称开头时优先
                if (currentName != null) {
                    // Case-sensitive, unlike score, which lower-cases both sides.
                    boolean o1Prefix = currentName.startsWith(o1.getName());
                    boolean o2Prefix = currentName.startsWith(o2.getName());
                    if (o1Prefix && !o2Prefix) {
                        return -1;
                    }
                    if (o2Prefix && !o1Prefix) {
                        return 1;
                    }
                }

                if (o1.getProbability() == o2.getProbability()) {
                    return o2.getName().length() - o1.getName().length();
                }
                return o2.getProbability() - o1.getProbability();
            }

            /**
             * 检查字符串是否包含中文
             * @param str 要检查的字符串
             * @return 如果包含中文返回true，否则返回false
             */
            private boolean containsChinese(String str) {
                if(str == null) return false;
                return str.matches(".*[\\u4e00-\\u9fa5].*");
            }
        });

        if (x.size() < 2) {
            return x;
        }

        // 若某名称严格包含前面的名称，则将其移到该名称之前
        int i = x.size() - 1;
		do {
			LikelyName inner = x.get(i);
			int j = -1;
            for (int k = 0; k < i; k++) {
                LikelyName outer = x.get(k);
                if (isStrictSubstring(inner.getName(), outer.getName())) {
                    j = k;
                    break;
                }
            }
			if (j == -1) {
				i--;
			} else {
                x.add(j, x.remove(i));
            }
        } while (i >= 0);

        return x;
    }

    /**
     * Compiles its pattern on each call, reports the first match and replaces only that one with
     * "#"; the token array comes back unchanged, so a token it matched stays visible to word-based
     * filters.
     */
    private final static class PatternFilter implements Filter {
        private String pattern;

        private PatternFilter(String pattern) {
            this.pattern = pattern;
        }

        @Override
        public FilterResult2 filter(String str, String[] strs) {
            String info = null;
            Matcher m = Pattern.compile(pattern).matcher(str);
			if (m.find()) {
				info = m.group();
				str = m.replaceFirst("#");
			}
			return new FilterResult2(info, str, strs);
        }
    }

    /**
     * Like PatternFilter, but every match is replaced with "#" while only the first is reported.
     */
    private final static class ReplaceAllFilter implements Filter {
        private String pattern;

        private ReplaceAllFilter(String pattern) {
            this.pattern = pattern;
        }

        @Override
        public FilterResult2 filter(String str, String[] strs) {
            String info = null;
            Matcher m = Pattern.compile(pattern).matcher(str);
			if (m.find()) {
				info = m.group();
				str = m.replaceAll("#");
			}
			return new FilterResult2(info, str, strs);
        }
    }

    /**
     * A listed token wins over the pattern: it is nulled and its first whole-word occurrence in
     * the text replaced. Only when no token matches is the pattern's first match reported and
     * replaced.
     */
    private final static class WordOrPatternFilter implements Filter {
        private String         pattern;
        private HashSet<String> words;

        private WordOrPatternFilter(String pattern, String... words) {
            this.pattern = pattern;
            this.words = new HashSet<>(words.length);
            Collections.addAll(this.words, words);
        }

        @Override
        public FilterResult2 filter(String str, String[] strs) {
			for (int i = 0; i < strs.length; i++) {
				String v = strs[i];
				if (v != null && words.contains(v)) {
					// remove from str
					strs[i] = null;
					return new FilterResult2(v, str.replaceFirst("(?<![a-z0-9])" + Pattern.quote(v) + "(?![a-z0-9])", "#"), strs);
				}
			}

			String info = null;
			Matcher mc = Pattern.compile(pattern).matcher(str);
			if (mc.find()) {
				String a = mc.group();
				info = a;
				str = str.replaceFirst(a, "#");
			}
			return new FilterResult2(info, str, strs);
        }
    }

    /**
     * Every listed token is nulled and replaced in the text, and info ends as the last one found:
     * tokens [mkv, mp4] give "mp4".
     */
    private final static class WordSetFilter implements Filter {
        private HashSet<String> words;

        WordSetFilter(String... words) {
            this.words = new HashSet<>(words.length);
            Collections.addAll(this.words, words);
        }

        @Override
        public FilterResult2 filter(String str, String[] strs) {
            String info = null;
            for (int i = 0; i < strs.length; i++) {
                String v = strs[i];
                if (v != null && words.contains(v)) {
                    strs[i] = null;
                    info = v;
                    // remove from str
                    str = str.replaceFirst("(?<![a-z0-9])" + Pattern.quote(v) + "(?![a-z0-9])", "#");
                }
            }
            return new FilterResult2(info, str, strs);
        }
    }

    /**
     * info is what a filter recognized or null; leave is the text with recognized parts replaced
     * by "#"; infos is the same token array the filter received, with consumed entries nulled in
     * place.
     */
    private static class FilterResult2 {

        String info;
        String leave;
        String[] infos;
        /**
         * Set only by YEAR_FILTER, holding a numeric title found beside the release year.
         */
        String extra = null;

        @Override
        public String toString() {
            return "FilterResult{" +
                    "info='" + info + '\'' +
                    ", leave='" + leave + '\'' +
                    ", infos=" + Arrays.toString(infos) +
                    ", extra='" + extra + '\'' +
                    '}';
        }

        private FilterResult2(String info, String leave, String[] infos) {
            this.info = info;
            this.leave = leave;
            this.infos = infos;
        }

        public FilterResult2(String info, String leave, String[] infos, String extra) {
            this.info = info;
            this.leave = leave;
            this.infos = infos;
            this.extra = extra;
        }
    }

    /**
     * Receives the current text and tokens; implementations may null entries of the token array in
     * place.
     */
    private static interface Filter {

        FilterResult2 filter(String str, String[] strs);
    }

    /**
     * text is the input with its bracket groups removed, and result is the guess made from that
     * text.
     */
    private static class BracketSplit {
        private String text;
        private MovieGuess result;

        private BracketSplit(String text, MovieGuess result) {
            this.text = text;
            this.result = result;
        }
    }

    /**
     * Eliminate duplicate names without disrupting the order of the original list.
     *
     * @param likelyNames list of likely names
     * @return list without duplicate names
     */
    protected List<LikelyName> removeDuplicates(List<LikelyName> likelyNames) {
        // Names are compared exactly, so names differing only in case are both kept.
        HashSet<String> theNames = new HashSet<String>();
        List<LikelyName> result = new ArrayList<LikelyName>();
        for (LikelyName name : likelyNames) {
            String actual = name.getName();
            if (!theNames.contains(actual)) {
                result.add(name);
                theNames.add(actual);
            }
        }
        return result;
    }

    /**
     * Lists of zero or one name are returned as they are. Otherwise names of digits and spaces,
     * one to three lower-case letters, a single character other than the listed CJK ones, or
     * season/saison words are dropped, unless the trimmed name is in numTitleSet: ["7", "ab",
     * "inception"] keeps "7" and "inception".
     */
    protected List<LikelyName> filterTitleNames(Collection<LikelyName> curPossibleNames) {
        ArrayList<LikelyName> remainingTitleNames = new ArrayList<LikelyName>();
        if (curPossibleNames.size() <= 1) {
            remainingTitleNames.addAll(curPossibleNames);
        } else {
            for (LikelyName ln : curPossibleNames) {
                String s = ln.getName().trim();
                if (numTitleSet.contains(s)) {
                    remainingTitleNames.add(ln);
                } else if (s.matches("([\\s\\d]+|[a-z]{1,3}|(?![船窗春蛋刀得灯等洞枫海家源忍暖盟路米狂邪表井魔桥轻秋翔药樱震纸竹追]).)" +
                        "|(season)" +
                        "|(^season.?(\\d+))" +
                        "|(saison)" +
                        "|(^saison.?(\\d+))")) {
                    //skip
                } else {
                    remainingTitleNames.add(ln);
                }
            }
        }
        return remainingTitleNames;
    }

    /**
     * 查找 <tt>text</tt> 中的所有匹配.
     *
     * @param regex Regex pattern
     * @param text  文字
     * @return a list of non-empty trimmed strings
     */
    protected List<String> findAllMatches(String regex, String text) {
        List<String> result = new ArrayList<String>();
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        while (true) {
            if (!m.find()) {
                break;
            }
            String group = m.group().trim();
            if (!group.isEmpty()) {
                result.add(group);
            }
        }
        return result;
    }

    /**
     * Returns the index of the first item longer than the first item, or 0 when none is: ["ab",
     * "a", "abc"] gives 2. An empty list throws.
     */
    protected int indexOfLongerItem(List<String> list) {
        String cur = list.get(0);
        for (int i = 1; i < list.size(); i++) {
            String item = list.get(i);
            if (item.length() > cur.length()) {
                return i;
            }
        }
        return 0;
    }

    static boolean isDefaultType(int type) {
        return type == 0;
    }

    /**
     * Numbered-episode stage for type 2, with the stage's own name lists on.
     */
    private MovieGuess guessStageWithNames(FileInfo f) throws Exception {
        return guessWithNames(f, true);
    }

    /**
     * Numbered-episode stage for type 0, with single-digit part parsing on.
     */
    private MovieGuess guessStageEpisode(FileInfo f) throws Exception {
        return guessNumberEpisode(f, false, true);
    }

    /**
     * Last stage of every chain and always returns a guess. With an episode found, the show guess
     * loaded for the episode folder, or for its parent when the folder holds a single video, is
     * merged with the file guess unless loading failed.
     */
    private MovieGuess guessDirectoryContents(FileInfo item) {
        MovieGuess result = recognizeRecursively(item.getLeave(), true);
        if (result.getContainer() == null) {
            result.setContainer(item.getExtension());
        }
        File file = item.getFile();
        if (result.getEpisodeNumber() != -1) {
            File issueDir = file.getParentFile();
            // An episode file must have a parent folder; without one this throws.
            Objects.requireNonNull(issueDir);
            MovieGuess linkMoiveGuess;
            if (ScrapTool.isSingleVideoDirectory(issueDir)) {
                linkMoiveGuess = FileGuessLoader.guess(issueDir.getParentFile());
                fillIds(item, issueDir.getParentFile(), result);
            } else {
                linkMoiveGuess = FileGuessLoader.guess(issueDir);
                fillIds(item, issueDir, result);
            }
            if (linkMoiveGuess != MovieGuess.FAILED_GUESS) {
                return mergeResults(linkMoiveGuess, result);
            }
        } else {
            fillIds(item, file, result);
        }

        // In a single-movie folder the folder name is the main guess and the file guess is merged
        // into it.
        if (ScrapTool.isSingleMovieDirectory(file)) {
            MovieGuess alternative = recognizeRecursively(parentNameOrSelf(file), true);
            fillIds(item, file.getParentFile(), alternative);
            alternative.merge(result);
            return alternative;
        } else {
            result.setFileName(item.getLeave());
            return result;
        }
    }

    private String parentNameOrSelf(File file) {
        File n = file.getParentFile();
        return n == null ? file.getName() : n.getName();
    }

    /**
     * Returns null in a single-movie folder, when no episode is found or on any exception, letting
     * the next stage try.
     */
    private MovieGuess guessNumberEpisode(FileInfo item, boolean answer, boolean recognizeSingleDigit) {
        if (ScrapTool.isSingleMovieDirectory(item.getFile())) {
            return null;
        }

        String filename = item.getLeave().toLowerCase().trim();
        Log.i("jdo", "Recognizer - guessNumberEpisode: 猜这个 = " + filename);
        MovieGuess result = recognizeRecursively(filename, true);
        String leaveName = item.getFile().getName().trim();
        // Names from the original-case file name are added unless it is digits only, since a bare
        // number gives no title.
        if (!leaveName.matches("\\d+")) {
            MovieGuess strip = recognizeRecursively(item.getFile().getName(), true);
            result.getLikelyNames().addAll(strip.getLikelyNames());
        }
        try {
            int partNumber = recognizeSingleDigit ? EpisodeParser.parsePartNumber(filename, item.getFile()) : -1;
            result = EpisodeParser.parseInto(result, filename, item.getFile(), answer, recognizeSingleDigit);
            // A part number means the file name names only a part, so the parent folder's names
            // replace the candidates when it has any.
            if (partNumber > 0) {
                File parent = item.getFile().getParentFile();
                if (parent != null) {
                    MovieGuess parentGuess = recognizeRecursively(parent.getName(), true);
                    if (!parentGuess.getLikelyNames().isEmpty()) {
                        result.setLikelyNames(parentGuess.getLikelyNames());
                    }
                }
            }
            // For a special episode the candidates come from the text before the "sp" marker, so
            // "show sp01" is looked up as "show".
            if (result.isExplicitSpecialEpisode()) {
                Matcher markerMatcher = SPECIAL_EPISODE_PATTERN.matcher(filename);
                if (markerMatcher.find()) {
                    MovieGuess titleGuess = recognizeRecursively(filename.substring(0, markerMatcher.start()), true);
                    if (!titleGuess.getLikelyNames().isEmpty()) {
                        result.setLikelyNames(titleGuess.getLikelyNames());
                    }
                }
            }

            if (result.getContainer() == null) {
                result.setContainer(item.getExtension());
            }
            fillIds(item, item.getFile(), result);
            if (result.getEpisodeNumber() != -1) {

                if (item.isNeedMatchEpCount()) {
                    result.setEpisodeCount(countEpisodes(item));
                }

                File parent = item.getFile().getParentFile();
                String parentDirName = parent != null ? parent.getName() : "";
                // A season folder is skipped so its show folder supplies the names; if that yields
                // none, the next folder up is tried.
                if (parentDirName.toLowerCase().matches(seasonFolderRegex)) {
                    parent = parent.getParentFile();
                    parentDirName = parent != null ? parent.getName() : "";
                }
                MovieGuess suggest = recognizeRecursively(parentDirName, true);
                if (!suggest.getLikelyNames().isEmpty()) {
                    // try inherit from parent folder name.
                    result.getLikelyNames().addAll(suggest.getLikelyNames());
                } else {
                    parent = parent != null ? parent.getParentFile() : null;
                    if (parent != null) {
                        suggest = recognizeRecursively(parent.getName(), true);
                        result.getLikelyNames().addAll(suggest.getLikelyNames());
                    }
                }
                return result;
            }
        } catch (Exception e) {
            Log.e("Recognizer", "解析剧集编号失败：" + filename, e);
            return null;
        }
        return null;
    }

    /**
     * Default chain: numbered episodes, disc parts, VTS files, then directory contents; each
     * earlier stage returns null when its case does not apply.
     */
    private MovieGuess recognizeFile(File desc) {
        return (MovieGuess) Train.create(new FileInfo(desc))
                .carriage(this::guessFileBasic)
                .carriage(this::guessDiscFile)
                .carriage(this::guessVtsFile)
                .carriage(this::guessDirectoryContents)
                .run();
    }
}
