/*
 * Turns a video file path, URI or bare name into a MovieGuess by stripping away technical tags and
 * keeping what looks like a title. The File entry points try special cases in turn (all-digit
 * names, disc parts, DVD VTS files, TV episodes) before falling back to guessFile. All routes end
 * in guess(String, boolean), which splits off bracket groups and runs recognizerNoBracket on the
 * removed text and on the rest. recognizerNoBracket lowercases the text, splits it into
 * letter-digit tokens and passes a FilterResult through a fixed chain of static filters; each
 * filter pulls out one piece of media info and turns what it matched into '#', and the token-based
 * ones also null the token they used. The leftover text goes to the abstract guessLikelyNames, and
 * the public recognizer methods reorder the candidates with sort.
 */
package com.selnolia.poster.scrap.scrape.recognize;

import android.text.TextUtils;
import android.util.Log;

import com.selnolia.poster.scrap.scrape.guess.LikelyName;
import com.selnolia.poster.scrap.scrape.load.TvGuessLoader;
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
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garrotec.tool.Toolc;

/**
 * Subclasses supply only guessLikelyNames. The Pattern fields are compiled once per instance, and
 * every Matcher is created inside a call.
 */
public abstract class Recognizer {

    /**
     * Shared instance handed out by getDefault, created on its first call.
     */
    private static Recognizer sRecognizer = null;

    //拓展名
    private static final ArrayFilter CONTAINER_FILTER = new ArrayFilter("avi", "wmv", "mkv", "m4v", "mov", "mpg", "flv", "pmp",
            "vob", "asf", "psr", "3gp", "mpeg", "ram", "divx", "m4p", "m4b", "mp4", "f4v", "3gpp",
            "3g2", "3gpp2", "webm", "ts", "tp", "m2ts", "m2t", "lge", "3dv", "3dm", "iso", "rmvb",
            "rm");

    //音频解码
    private static final ArrayFilter AUDIO_CODEC_FILTER = new ArrayFilter("aac", "pcm", "wav", "mp3", "ogg", "mpc", "wma",
            "ra", "ape", "aiff", "aifc", "aif", "alac");

    //音轨与声道
    private static final StringFilter SOUND_TRACK_AND_CHANNEL_FILTER = new StringFilter(
           "(pcm([\\s-_.]?\\d(\\.\\d{1,2})?)?)|"
                    + "(dts([\\s-_.]?x)?([\\s-_.]?hd)?([\\s-_.]?ma)?([\\s-_.]?\\d(\\.\\d{1,2})?)?)|"
                    + "((dolby|d[ou]bly)([\\s-_.]?(true[-_]?)?hd)?([\\s-_.]?\\d(\\.\\d{1,2}(.\\d+)?)?)?)|"
                    + "((atmos[\\s-_.]?)?true[-_]?hd([\\s-_.]?\\d(\\.\\d{1,2})?)?([\\s-_.]?atmos)?)|"
                    +"ddp\\d.\\d(.\\d+)?|dd+\\d.\\d(.\\d+)?|"
                    + "(\\b[\u4e00-\u9fa5]*全景声)\\b");
    //HDR系列
    private static final StringFilter HDR_FILTER = new StringFilter("\\bhdr 10\\+|\\bhdr(\\s10)?\\b|\\bdolby\\s?vision\\b|\\bdv\\b|\\bhlg\\b|\\bhdr10plus\\b|\\bhdr(\\s)?10\\+");

    //年份
    private static final InfoFilter YEAR_FILTER = new InfoFilter() {

        // Computed once when the anonymous filter is built, so the accepted range of 1900 to this
        // year plus 8 stays fixed for the life of the process.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);

        // Looks first for a date or year in the text, then for a four-digit token in infos.
        // Example: 'movie 2019 1080p' gives year '2019' and leave 'movie # 1080p'.
        @Override public FilterResult filter(String name, String[] infos) {
            String leave = name;
            String info = null;
            // A set, so the same year found by both the regex and a token counts once in the
            // two-year check below.
            HashSet<String> years = new HashSet<>();
            String year = null;
            // Matches a compact date such as 2019-05-01 or 20190501, a dotted day.month.year such
            // as 01.05.2019, or a bare 19xx or 20xx year, each as a whole word.
            String regex = "\\b(((19|20)\\d{2}[\\-\\s]?[01]\\d[\\-\\s]?[0-3]\\d)|(\\d{2}\\.\\d{2}\\.(19|20)\\d{2})|((19|20)\\d{2}))\\b";
            Matcher matcher = Pattern.compile(regex).matcher(name);
            while (matcher.find()) {
                String group = matcher.group();
                // filterYear reduces a date to its first standalone four-digit run. For '20190501'
                // no such run exists, so the whole string comes back and isValidYear rejects it as
                // far above the range.
                String y = filterYear(group);
                if (isValidYear(y) && year == null){
                    year = y;
                    //只保留第一个匹配到的年份以提供最小的可能性
                    info = y;
                    years.add(info);
                }
            }
            if (!years.isEmpty()) {
                // replaceAll resets the matcher and rewrites every hit of the regex, including
                // later years that were not kept.
                leave = matcher.replaceAll("#");
            }

            // Tokens catch years that the regex misses because of word boundaries. In
            // 'movie_2019_1080p' the underscores are word characters, so \b fails, but the token
            // split still yields '2019'.
            for (int i = 0; i < infos.length; i++) {
                String s = infos[i];
                if (s != null && s.matches("\\d{4}") && isValidYear(s)) {
                    info = s;
                    years.add(s);
                    // Nulling the token keeps NUMBER_FILTER, which runs after this filter, from
                    // reading the year as a collection number.
                    infos[i] = null;
                    leave = leave.replaceFirst(s, "#");
                }
            }

            // With two or more distinct years, these fixed pairs decide which one is the release
            // year. The other is passed back as extra, and recognizerNoBracket stores it as the
            // year title.
            if (years.size() >= 2) {
                if (years.contains("1917") && years.contains("2019")) {
                    return new FilterResult("2019", leave, infos, "1917");
                } else if (years.contains("2012") && years.contains("2009")) {
                    return new FilterResult("2009", leave, infos, "2012");
                } else if (years.contains("2046") && years.contains("2004")) {
                    return new FilterResult("2004", leave, infos, "2046");
                }else if (years.contains("1942") && years.contains("2012")) {
                    return new FilterResult("2012", leave, infos, "1942");
                }else if (years.contains("1900") && years.contains("1976")) {
                    return new FilterResult("1976", leave, infos, "1900");
                }
            }
            // A regex hit wins over a token hit. info from the token loop is used only when the
            // regex found nothing valid.
            if (year != null){
                return new FilterResult(year, leave, infos);
            }
            if (info != null){
                return new FilterResult(info, leave, infos);
            }
            return new FilterResult(null, name, infos);
        }

        // A parse failure is printed and counts as invalid instead of propagating, so an
        // unparsable date match is simply skipped.
        private boolean isValidYear(String year) {
            try {
                int y = Integer.parseInt(year);
                return y >= 1900 && y <= (thisYear + 8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        private String filterYear(String s){
            String regex = "\\b\\d{4}\\b";
            Matcher matcher = Pattern.compile(regex).matcher(s);
            if (matcher.find()){
                return matcher.group();
            }
            return s;
        }
    };

    //编号
    private static final InfoFilter NUMBER_FILTER = new InfoFilter() {
        // Takes the first all-digit token below 10000, nulls it and returns it. Tokens consumed by
        // earlier filters are already null and are skipped. Example: tokens ['movie','2','720p']
        // give '2'. The text itself is returned unchanged.
        @Override public FilterResult filter(String name, String[] infos) {

            for (int i = 0; i < infos.length; i++) {
                String s = infos[i];
                if (s == null) {
                    continue;
                }
                if (s.matches("\\d+")) {
                    // A digit run too long for an int throws here, is printed and is skipped.
                    try {
                        int n = Integer.parseInt(s);
                        if (n < 10000) {
                            infos[i] = null;
                            return new FilterResult(s, name, infos);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            return new FilterResult(null, name, infos);
        }
    };

    //format 格式
    private static final StringFilter FORMAT_FILTER = new StringFilter(
            "(blu[\\-_.]?ray)|(bd(mv|rip)?)|(web\\-dl)|((hd)?(hdtv|dvd)(-?rip)?)");

    //视频编码
    private static final MediaInfoFilter VIDEO_CODEC_FILTER = new MediaInfoFilter("\\b((avc(hd)?)|([hx]\\.?26\\d)|(mpeg[\\-]?[124])|(vc[\\-]1)|(wmv[123a]?))\\b"
            ,"divx", "xvid", "wvc1", "hevc");

    //清晰度
    private static final MediaInfoFilter DEFINITION_FILTER = new MediaInfoFilter("(ultra\\s?hd)|(hr-hdtv)"
            ,"sd", "hd", "fhd", "uhd", "hdtv");

    //采样率
    private static final StringFilter AUDIO_SAMPLING_RATE_FILTER = new StringFilter(
            "(\\d*\\.?)?[mk]?bps");

    //视频的分辨率
    private static final RepeatStringFilter RESOLUTION_FILTER = new RepeatStringFilter(
            //2160p
            "(\\d{3,4}[p|i])|(\\d{3,4}[x*]\\d{3,4}[p|i]?)|(\\b[2|4|8]k(电影|电视剧|原盘)?\\b)");

    //视频效果
    private static final ArrayFilter EFFECTS_FILTER = new ArrayFilter("3d", "3dtv",
    "sbs", "hsbs", "halfou", "sidebyside", "mvc",
            "左右格式", "上下格式");

    //集
    private static final StringFilter EPISODE_FILTER = new StringFilter(
            "(\\b(s(e(ason)?)?\\d+)?[.x\\s]?e(p(isode)?)?\\d+\\b)|"//《pdtv傲视天穹.pdtv.single.E11.130713》匹配为：E11
                    + "(第[一二三四五六七八九十百零0-9]+季[._\\-\\s]?)?(第[一二三四五六七八九十百零0-9]+集)|"//季和集分开匹配
                    + "(\\b\\d{1,3}([\\s]+)?[x|X](([\\s]+)?)*\\d+)"//《绅探1x01.mkv》和《绅探1 x 01 明暗人间.mp4》
    );

    //季
    private static final StringFilter SEASON_FILTER =  new StringFilter(
            "(\\bs(e(ason)?)?\\d+\\b)|第[一二三四五六七八九十百零0-9]+季|(\\b\\d{1,3}([\\s]+)?[x|X](([\\s]+)?)*\\d+)");

    /**
     * Finds 'e' followed by digits anywhere, with no word boundary. It is used by
     * guessNumberEpisodeOnlyTv.
     */
    Pattern eCompile = Pattern.compile("[e|E]\\d+");

    Pattern episodeCompile = Pattern.compile("\\d+");

    /**
     * Used by recognizerNoBracket to cut the show title before an episode marker. The text is
     * already lowercase there.
     */
    private Pattern patternEpisode = Pattern.compile("\\b[e|E][\\s]*\\d+");

    private Pattern patternSeason = Pattern.compile("\\b[s|S][\\s]*\\d+");

    /**
     * Entry for a file on disk. The resulting likely names are reordered by sort.
     */
    public MovieGuess recognizer(File file){
        return sort(guess(file));
    }

    /**
     * scanType 2 adds the TV-only step; any other value behaves like recognizer(File).
     */
    public MovieGuess recognizer(File file, int scanType){
        return sort(guess(file, scanType));
    }

    /**
     * Runs only when there is a guess with a likely-name list. A year title is appended after
     * sorting with probability 0, so it ends up last.
     */
    private MovieGuess sort(MovieGuess guess){
        if (guess != null && guess.getLikelyNames() != null){
            List<LikelyName> likelyNames = sort(guess.getLikelyNames(), guess.getFileName());
            if (guess.getYearTitle() != null){
                likelyNames.add(new LikelyName(0, guess.getYearTitle()));
            }
            guess.setLikelyNames(likelyNames);
        }
        return guess;
    }

    /**
     * Sorts with the comparator below, then moves each longer name ahead of an earlier name that
     * it contains.
     */
    private List<LikelyName> sort(List<LikelyName> likelyNames, String fileName){
        Collections.sort(likelyNames, new Comparator<LikelyName>() {
            @Override public int compare(LikelyName o1, LikelyName o2) {
                if (fileName != null) {
                    // A name that the file name begins with ranks ahead of one it does not begin
                    // with, whatever their probabilities.
                    boolean o1Prefix = fileName.startsWith(o1.getName());
                    boolean o2Prefix = fileName.startsWith(o2.getName());
                    if (o1Prefix && !o2Prefix){
                        return -1;
                    }else if (o2Prefix && !o1Prefix){
                        return 1;
                    }
                }
                // Equal probability puts the longer name first. Otherwise higher probability comes
                // first: with 80 and 60, o2 - o1 is negative, so the 80 entry leads.
                if (o1.getProbability() == o2.getProbability()){
                    return o2.getName().length() - o1.getName().length();
                }
                return o2.getProbability() - o1.getProbability();
            }
        });
        if (likelyNames.size() < 2){
            return likelyNames;
        }
        // Walks from the end of the list. When the name at i contains an earlier, shorter name at
        // j, it is moved to j and i stays put, so the element that shifted into i is checked next.
        // Example: ['star','star wars'] becomes ['star wars','star']. 'star' is then checked,
        // contains nothing before it, and i falls to -1.
        int i = likelyNames.size() - 1;
        do {
            LikelyName likelyName = likelyNames.get(i);
            int p = -1;
            for (int j = 0; j < i; j++) {
                LikelyName nm = likelyNames.get(j);
                if (contains(likelyName.getName(), nm.getName())) {
                    p = j;
                    break;
                }
            }
            if (p == -1) {
                i--;
            }else {
                LikelyName s = likelyNames.remove(i);
                likelyNames.add(p, s);
            }
        } while (i >= 0);

        return likelyNames;
    }

    /**
     * True only for a strictly longer string, so equal names never count as containing each other.
     */
    private boolean contains(String str, String subStr){
        return str.length() > subStr.length() && str.contains(subStr);
    }

    /**
     * Steps are handed to Train in this order. The first three each return null unless the name
     * fits their special case, and guessFile handles every other name.
     */
    private MovieGuess guess(File file){
        return Train.<GuessParam, MovieGuess>create(new GuessParam(file)).carriage(this::guessNumberEpisode)
                .carriage(this::guessParts).carriage(this::guessDvd)
                .carriage(this::guessFile).run();
    }

    /**
     * With scanType 2 the TV-only step runs right after the all-digit check, before the part and
     * DVD checks.
     */
    private MovieGuess guess(File file, int scanType) {
        if (scanType == 2){

            return Train.<GuessParam, MovieGuess>create(new GuessParam(file)).carriage(this::guessNumberEpisode)
                    .carriage(this::guessNumberEpisodeOnlyTv)
                    .carriage(this::guessParts).carriage(this::guessDvd)
                    .carriage(this::guessFile).run();
        }
        return guess(file);
    }

    /**
     * Parses the name without its extension. If an episode number was found, the enclosing folder
     * is parsed by TvGuessLoader and combined with this guess. If ScrapTool.isSingleVideoDirectory
     * is true for the folder, its parent folder is used instead. Otherwise, when
     * ScrapTool.isSingleMovieDirectory holds for the file, the parent folder name is parsed and
     * the file's own guess is merged into it.
     */
    private MovieGuess guessFile(GuessParam param){
        MovieGuess guess = guess(param.getLeave(), true);
        if (guess.getContainer() == null) {
            guess.setContainer(param.getExtension());
        }
        File file = param.getFile();
        if (guess.getEpisodeNumber() != -1) {
            // requireNonNull throws NullPointerException for a file with no parent folder instead
            // of going on with null.
            File dir = Objects.requireNonNull(file.getParentFile());
            MovieGuess tvGuess;
            if (ScrapTool.isSingleVideoDirectory(dir)){
                tvGuess = TvGuessLoader.guess(dir.getParentFile());
                // guessId writes any tvdb, imdb or tmdb id found in the folder path into tvGuess.
                // Its return value is not used here.
                guessId(param, dir.getParentFile(), tvGuess);
            }else {
                tvGuess = TvGuessLoader.guess(dir);
                guessId(param, dir, tvGuess);
            }
            // A failed series lookup falls through to the movie checks, still using the guess
            // parsed from the file.
            if (tvGuess != MovieGuess.FAILED_GUESS) {
                return combineTv(tvGuess, guess);
            }
        }

        if (ScrapTool.isSingleMovieDirectory(file)){
            MovieGuess parentGuess = guess(getParentName(file), true);
            parentGuess.merge(guess);
            return parentGuess;
        }
        // Only this path records the remaining name as the file name; the combined-series and
        // parent-folder paths return before it.
        guess.setFileName(param.getLeave());
        return guess;
    }

    /**
     * Builds a new guess. Media info comes from the video unless it has none, the season comes
     * from the series unless that is -1, and the episode always comes from the video.
     */
    private MovieGuess combineTv(MovieGuess tvGuess, MovieGuess videoGuess){
        MovieGuess guess = new MovieGuess();
        //字符串字段优先取视频的值，为空时取剧集的值
        combineString(guess, videoGuess, tvGuess);
        List<LikelyName> likelyNames = new ArrayList<>();
        // Series names are added first, so when a name appears in both lists, removeDuplicate
        // keeps the series entry.
        likelyNames.addAll(tvGuess.getLikelyNames());
        likelyNames.addAll(videoGuess.getLikelyNames());
        likelyNames = removeDuplicate(likelyNames);
        guess.setLikelyNames(likelyNames);
        HashMap<String, String> mi = videoGuess.getMediaInfos();
        if (mi != null && !mi.isEmpty()){
            guess.setMediaInfos(mi);
        }else {
            guess.setMediaInfos(tvGuess.getMediaInfos());
        }
        int seasonNumber = tvGuess.getSeasonNumber();
        if (seasonNumber == -1) {
            guess.setSeasonNumber(videoGuess.getSeasonNumber());
        }else {
            guess.setSeasonNumber(seasonNumber);
        }
        guess.setEpisodeNumber(videoGuess.getEpisodeNumber());
        return guess;
    }

    /**
     * Uses reflection to copy every String field declared directly on MovieGuess. Non-String
     * fields such as numbers, lists and flags are not touched. A reflection failure is printed and
     * stops the loop, leaving the rest of the String fields unset.
     */
    private void combineString(MovieGuess guess, MovieGuess main, MovieGuess other){
        try {
            Field[] fields = MovieGuess.class.getDeclaredFields();
            for (Field field : fields) {
                if (field.getType() == String.class) {
                    field.setAccessible(true);
                    String src = (String) field.get(main);
                    field.set(guess, src == null ? field.get(other) : src);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static final ArrayFilter TVDB_ID_FILTER = new ArrayFilter("(\\{.*\\d\\})");

    /**
     * Takes the span from the first '{' to the last '}' that follows a digit, then the first of
     * tvdb, imdb or tmdb inside it, and uses the first digit run as the id. Example: '/tv/Show
     * {tvdb-12345}' sets tvdbId '12345'. The keyword match is case-sensitive. Only the tvdb case
     * returns the guess; the other cases set their id and then return null.
     */
    private MovieGuess guessId(GuessParam param, File file, MovieGuess guess) {
        try {
            String parentName = file.getPath();
            Matcher matcher = Pattern.compile("(\\{.*\\d\\})").matcher(parentName);
            if (matcher.find()) {
                String group = matcher.group();
                Matcher matcher1 = Pattern.compile("\\d+").matcher(group);
                boolean isNumber = false;
                while (matcher1.find()) {
                    if (!TextUtils.isEmpty(group)) {
                        isNumber = true;
                        break;
                    }
                }
                if (isNumber) {
                    Matcher matcher2 = Pattern.compile("tvdb|imdb|tmdb").matcher(group);
                    if (matcher2.find()) {
                        Matcher matcher3 = Pattern.compile("\\d+").matcher(group);
                        if (matcher3.find()) {
                            String id = matcher3.group();
                            String group1 = matcher2.group();
                            switch (group1) {
                                case "tvdb":
                                    guess.setTvdbId(id);
                                    return guess;
                                case "imdb":
                                    guess.setImdbId(id);
                                    break;
                                case "tmdb":
                                    guess.setTmdbId(id);
                                    break;
                                default:
                                    Log.i("zxs", "recognizerNoBracket: 未识别id类型  " + group1);
                                    break;
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Handles a leave made only of digits, such as '03'. The parent folder name is parsed for the
     * title and the digits become the episode number, 3. A parse failure is printed and the
     * episode keeps the folder guess's value.
     */
    private MovieGuess guessNumberEpisode(GuessParam param){
        if (param.getLeave().matches("\\d+")) {
            MovieGuess guess = guess(getParentName(param.getFile()), true);
            guess.setParent(true);
            guess.setFileName(param.getLeave());
            try {
                guess.setEpisodeNumber(Integer.parseInt(param.getLeave()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (guess.getContainer() == null) {
                guess.setContainer(param.getExtension());
            }
            return guess;
        }
        return null;
    }

    /**
     * Runs only for scanType 2. The full file name is parsed first, then season and episode are
     * taken from the leave text by EPISODE_FILTER, or else SEASON_FILTER. After that come three
     * fallbacks, each returning at once: 'e' plus digits, then any digit run, then a trailing 第…集.
     * The two digit fallbacks set the episode only while it is still -1.
     */
    private MovieGuess guessNumberEpisodeOnlyTv(GuessParam param){
        MovieGuess guess = guess(param.getFile().getName(), true);
        // An empty token array means the filter works on the regex alone.
        FilterResult result = EPISODE_FILTER.filter(param.getLeave(), new String[0]);
        if (result.info != null){
            int[] ses = parseSeasonEpisode(result.info);
            guess.setSeasonNumber(ses[0]);
            guess.setEpisodeNumber(ses[1]);
        }else {
            result = SEASON_FILTER.filter(result.leave, result.infos);
            if (result.info != null){
                guess.setSeasonNumber(parseSeason(result.info));
            }
        }

        // Example: for 'show.e07', EPISODE_FILTER above has already set episode 7, so this branch
        // only marks the guess as a parent and fills the file name and container.
        Matcher eMatcher = eCompile.matcher(param.getLeave());
        try {
            if (eMatcher.find()) {
                String ep = eMatcher.group();
                Matcher epMatcher = episodeCompile.matcher(ep);
                // find cannot fail here, because every eCompile match contains digits.
                epMatcher.find();
                String group = epMatcher.group();
                guess.setParent(true);
                guess.setFileName(param.getLeave());
                try {
                    if (guess.getEpisodeNumber() == -1) {
                        guess.setEpisodeNumber(Integer.parseInt(group));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (guess.getContainer() == null) {
                    guess.setContainer(param.getExtension());
                }
                return guess;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Catches any ASCII digit run left in the leave, e.g. 'show 12' gives episode 12 unless
        // one is already set.
        Matcher matcher = episodeCompile.matcher(param.getLeave());
        if (matcher.find()) {
            List<String> list = new ArrayList<>();
            list.add(matcher.group());
            guess.setParent(true);
            guess.setFileName(param.getLeave());
            try {
                if (guess.getEpisodeNumber() == -1) {
                    guess.setEpisodeNumber(Integer.parseInt(list.get(0)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (guess.getContainer() == null) {
                guess.setContainer(param.getExtension());
            }
            return guess;
        }

        // The digit fallback above has already handled any leave that contains an ASCII digit, so
        // this step sees numbers written in Chinese numerals.
        if (param.getLeave().matches("(.+)?第([\\d]+|[零一二三四五六七八九十百千万亿]+)[集]")){
            guess.setParent(true);
            guess.setFileName(param.getLeave());
            // The number runs from the last '第' to just before the final '集', so a leave ending in
            // 第十二集 gives numberText 十二, which is passed to Toolc.chineseToNumber.
            int p = param.getLeave().lastIndexOf('第');
            String seasonName = param.getLeave().substring(p);
            String numberText = seasonName.substring(1, seasonName.length() - 1);
            try {
                if (numberText.matches("\\d+")){
                    try {
                        guess.setEpisodeNumber(Integer.parseInt(numberText));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    guess.setEpisodeNumber(Toolc.chineseToNumber(numberText));
                }
                if (guess.getContainer() == null) {
                    guess.setContainer(param.getExtension());
                }
                return guess;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Names made up only of a part marker, such as 'cd1', 'disc-2' or 'part_3', carry no title, so
     * the parent folder name is parsed instead. The part number is not recorded.
     */
    private MovieGuess guessParts(GuessParam param){
        if (param.getLeave().matches("^(cd|d|disk|disc|dvd|p|pt|part)[-_]?\\d+$")) {
            MovieGuess guess = guess(getParentName(param.getFile()), true);
            if (guess.getContainer() == null) {
                guess.setContainer(param.getExtension());
            }
            guess.setFileName(param.getLeave());
            return guess;
        }
        return null;
    }

    /**
     * Files whose leave starts with 'vts' plus a separator take their title from the parent
     * folder. When the rest is just one or two number groups, the digits after the four-character
     * prefix become the episode number: 'vts_02_1' gives 2. Other vts names keep only the folder
     * guess.
     */
    private MovieGuess guessDvd(GuessParam param){
        String leave = param.getLeave();
        if (leave.matches("^vts[-_.\\s].*")) {
            MovieGuess guess = guess(getParentName(param.getFile()), true);
            if (leave.matches("vts([-_.\\s]\\d+){1,2}")) {
                String temp = leave.substring(4);
                String number = "";
                // The loop stops at the first non-digit, so the separator between the two groups
                // ends the number.
                for (int i = 0; i < temp.length(); i++) {
                    char c = temp.charAt(i);
                    if (c < '0' || c > '9') {
                        break;
                    }
                    number += c;
                }

                try {
                    guess.setEpisodeNumber(Integer.parseInt(number));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            guess.setFileName(param.getLeave());
            return guess;
        }
        return null;
    }

    /**
     * Falls back to the file's own name when it has no parent, so callers always get a string.
     */
    private String getParentName(File file){
        File parent = file.getParentFile();
        return parent == null ? file.getName() : parent.getName();
    }

    /***
     * recognize name of video resources from the URI
     */
    public MovieGuess recognizer(String uri) {
        return sort(guess(uri));
    }

    /**
     * Follows the File pipeline for a '/'-separated string. The text after the last '/' is the
     * file name, the last dot splits off ext, and the all-digit and part-marker cases take the
     * title from the segment before it. A string with no '/' is parsed whole, extension included,
     * and recognizerNoBracket strips it there if it is a known container.
     */
    public MovieGuess guess(String name){
        int p = name.lastIndexOf('/');
        if (p == -1){
            return guess(name, true);
        }
        String parent = name.substring(0, p);
        String fileName = name.substring(p + 1);
        String leave = fileName.toLowerCase(Locale.getDefault());
        String ext = null;
        // ext is whatever follows the last dot, known container or not. It is used only when
        // parsing set no container.
        p = leave.lastIndexOf('.');
        if (p != -1){
            ext = leave.substring(p + 1);
            leave = leave.substring(0, p);
            if (leave.matches("\\d+")) {
                MovieGuess guess = guess(getName(parent), true);
                guess.setParent(true);
                try {
                    guess.setEpisodeNumber(Integer.parseInt(leave));
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (guess.getContainer() == null) {
                    guess.setContainer(ext);
                }
                return guess;
            }
        }
        // Also reached when the file name has no dot, in which case ext stays null.
        if (leave.matches("^(cd|d|disk|disc|dvd|p|pt|part)[-_]?\\d+$")) {
            MovieGuess guess = guess(getName(parent), true);
            if (guess.getContainer() == null) {
                guess.setContainer(ext);
            }
            return guess;
        }
        MovieGuess guess = guess(leave, true);
        if (guess.getContainer() == null) {
            guess.setContainer(ext);
        }
        return guess;
    }

    /**
     * The last '/'-separated segment, or the whole string when there is no slash.
     */
    private String getName(String src){
        int p = src.lastIndexOf('/');
        return p == -1 ? src : src.substring(p + 1);
    }

    /***
     * recognize name of video resources from the name
     */
    public MovieGuess recognizer(String name, boolean guessName) {
        // With guessName false the abstract guessLikelyNames is not called, so only media info,
        // season, episode and year are filled.
        return sort(guess(name, guessName));
    }

    private MovieGuess guessSeason(File file){
        MovieGuess guess = guess(getName(file.getName()));
        if (guess.getSeasonNumber() != -1 && guess.getLikelyNames().isEmpty()){
            guess.combine(guessTv(file.getParentFile()));
        }
        return guess;
    }

    private MovieGuess guessTv(File file){
        return null;
    }

    //逐层去除括号后识别名称
    private MovieGuess guess(String name, boolean guessName) {
        // recognizerBrackets hands back text only once no bracket is left in it, so the second
        // pass always gets null and parses that rest, combining the bracket guess into it.
        // Example: '[2019] Film (1080p).mkv' first parses '[2019](1080p)' without names, then
        // parses ' Film .mkv' with names.
        String leave = name;
        MovieGuess g = null;
        while (true){
            BracketsFilter bf = recognizerBrackets(leave, guessName);
            if (bf == null){
                MovieGuess guess = recognizerNoBracket(leave, guessName);
                if (g != null) {
                    guess.combine(g);
                }
                return guess;
            }
            leave = bf.leave;
            if (g == null){
                g = bf.guess;
            }else {
                g.combine(bf.guess);
            }
        }
    }

    //移除括号内容后识别其余部分
    private BracketsFilter recognizerBrackets(String name, boolean guessName){
        // Covers ASCII round, square and curly brackets, full-width round and curly brackets, and
        // 【】. The lazy quantifiers end each group at its first closing mark.
        Pattern pattern = Pattern
                .compile("(\\(.*?\\))|(\\[.*?])|(\\{.*?\\})|(\\（.*?\\）)|(【.*?】)|(\\｛.*?\\｝)");
        Matcher matcher = pattern.matcher(name);
        // A result is returned only once removal leaves no bracket in the name. Otherwise this
        // returns null and the caller treats the name as bracket-free. replace drops every
        // identical copy of the group at once. The removed groups give infos such as the year, and a
        // likely name only when nothing is left outside them.
        if (matcher.find()){
            // find above moved the matcher past the first group; reset restarts the scan so that
            // group is also removed and collected.
            matcher.reset();
            String removed = "";
            try {
                while (matcher.find()){
                    String s = matcher.group();
                    removed += s;
                    // The matcher still scans the original string, so each later group is removed
                    // from the shrinking copy by its text.
                    name = name.replace(s, "");
                    if (!pattern.matcher(name).find()){
                        MovieGuess guess = recognizerNoBracket(removed, guessName && name.trim().isEmpty());
                        return new BracketsFilter(name, guess);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    //no {} | [] | ()
    private MovieGuess recognizerNoBracket(String name, boolean guessName){
        // Filter order matters, because each filter turns its match into '#', and the token-based
        // filters null the tokens they use. Later filters never see that text again. For example,
        // the year filter runs before NUMBER_FILTER, so a year token is not taken as a collection
        // number.
        MovieGuess guess = new MovieGuess();
        String leave = name.toLowerCase(Locale.getDefault());
        String tvName = "";
        // The TV title is cut from the raw lowercase text before any filtering: everything before
        // the first word-initial 'e' plus digits, or else 's' plus digits. Example: in
        // 'the.show.s01e02.720p' the 'e' in 's01e02' follows a digit, so \b fails. The season
        // match at 's01' then gives 'the show '.
        Matcher matcherEpisode = patternEpisode.matcher(leave);
        if (matcherEpisode.find()){
            tvName = arrange(leave.substring(0, matcherEpisode.start()));
        }else {
            Matcher matcherSeason = patternSeason.matcher(leave);
            if (matcherSeason.find()){
                tvName = arrange(leave.substring(0, matcherSeason.start()));
            }
        }
        // Runs before the token split, so a stripped trailing extension is never seen as a token.
        leave = filterExtension(guess, leave);
        //预处理
        leave = preFilter(leave);
        // Tokens are maximal runs of lowercase letters and digits; every other character,
        // including CJK text, separates them. Example: 'film.2019.1080p.x264' gives
        // ['film','2019','1080p','x264'].
        ArrayList<String> groups = splitLettersNumbers(leave);
        String[] infos = new String[groups.size()];
        groups.toArray(infos);

        //容器
        FilterResult result = CONTAINER_FILTER.filter(leave, infos);
        // Setting the container only on a hit keeps the one that filterExtension may have set.
        if (result.info != null) {
            guess.setContainer(result.info);
        }
        //音轨，声道
        result = SOUND_TRACK_AND_CHANNEL_FILTER.filter(result.leave, result.infos);
        String soundTrackAndChannel = result.info;
        if (soundTrackAndChannel != null){
            // The channel count is the first digit group with up to two decimals, and the whole
            // match is kept as the sound track. Example: 'ddp5.1' gives channels '5.1'.
            Pattern pattern = Pattern.compile("\\d(\\.\\d{1,2})?");
            Matcher matcher = pattern.matcher(soundTrackAndChannel);
            if (matcher.find()){
                //声道
                String audioChannels = matcher.group();
                guess.setAudioChannels(audioChannels);
                //音轨
                guess.setSoundTrack(soundTrackAndChannel);
            }
            else
            {
                // A match with no digit, such as 'truehd', is stored as the sound track with no
                // channel value.
                guess.setSoundTrack(result.info);
            }
        }
        //音频编码
        result = AUDIO_CODEC_FILTER.filter(result.leave, result.infos);
        guess.setAudioCodec(result.info);

        //HDR 系列
        result = HDR_FILTER.filter(result.leave, result.infos);
        guess.setHdr(result.info);

        //format
        result = FORMAT_FILTER.filter(result.leave, result.infos);
        guess.setFormat(result.info);

        //视频编码
        result = VIDEO_CODEC_FILTER.filter(result.leave, result.infos);
        guess.setVideoCodec(result.info);

        //Definition
        result = DEFINITION_FILTER.filter(result.leave, result.infos);
        guess.setDefinition(result.info);

        //采样率
        result = AUDIO_SAMPLING_RATE_FILTER.filter(result.leave, result.infos);
        guess.setAudioSamplingRate(result.info);

        //分辨率
        result = RESOLUTION_FILTER.filter(result.leave, result.infos);
        String resolution = result.info;
        // The 4k forms may carry a Chinese suffix, which is dropped from the stored value.
        if (resolution != null){
            resolution = resolution.replaceAll("电影|电视剧|原盘", "");
        }
        guess.setResolution(resolution);

        //视频效果
        result = EFFECTS_FILTER.filter(result.leave, result.infos);
        guess.setEffects(result.info);

        //季集
        result = EPISODE_FILTER.filter(result.leave, result.infos);
        //如s1e01
        if (result.info != null){
            // Example: 's02e05' gives season 2 and episode 5, while 'e05' alone gives episode 5
            // and season -1.
            int[] ses = parseSeasonEpisode(result.info);
            guess.setSeasonNumber(ses[0]);
            guess.setEpisodeNumber(ses[1]);
        }else {
            //查找是否存在季
            result = SEASON_FILTER.filter(result.leave, result.infos);
            if (result.info != null){
                // Reached only when no episode marker matched, so 'show s02' gets season 2 and the
                // episode stays unset.
                guess.setSeasonNumber(parseSeason(result.info));
            }
        }

        //年份
        FilterResult result1 = YEAR_FILTER.filter(result.leave, result.infos);
        // If the whole input is just the year, such as '2012', it is stored only as the year
        // title. Otherwise the year is set, and extra becomes the year title; extra is null unless
        // a listed year pair matched.
        if (result1.info != null){
            if (result1.info.equalsIgnoreCase(name)){
                guess.setYearTitle(result1.info);
            }else {
                guess.setYear(result1.info);
                guess.setYearTitle(result1.extra);
            }
        }

        //集数
        result1 = NUMBER_FILTER.filter(result1.leave, result1.infos);
        guess.setNumberOfCollection(result1.info);

        leave = result1.leave;
        // After the misc tags become '#', arrange turns punctuation into spaces and leftover
        // symbols into '#', leaving '#'-separated fragments for guessLikelyNames.
        leave = filterOther(leave);
        leave = arrange(leave);
        if (guessName){
            // A title cut before a season or episode marker replaces the filtered text entirely,
            // tags before the marker included.
            if (!TextUtils.isEmpty(tvName)){
               leave = tvName;
            }
            List<LikelyName> likelyNames = guessLikelyNames(leave);
            guess.setLikelyNames(likelyNames);
        }
        return guess;
    }

    //识别季集,最多两个
    private static int[] parseSeasonEpisode(String info){
        // -1 marks a missing value. Exactly two numbers are season and episode. One number is the
        // episode, and with three or more only the first is used, as the episode.
        int[] ses = new int[2];
        Arrays.fill(ses, -1);

        ArrayList<Integer> ss = new ArrayList<>();
        if (info.startsWith("第")){
            // Chinese forms are split on 第, 季, 集 and separators. Digit runs are parsed directly
            // and other pieces go to Toolc.chineseToNumber. Example: '第2季第5集' gives [2, 5]. Any
            // exception is printed and that piece is skipped.
            Pattern pattern = Pattern.compile("[^第季集._\\-\\s]+");
            Matcher matcher = pattern.matcher(info);
            while (matcher.find()){
                String s = matcher.group();
                boolean isNumber = s.matches("\\d+");
                if (isNumber){
                    try {
                        ss.add(Integer.parseInt(matcher.group()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    try {
                        ss.add(Toolc.chineseToNumber(matcher.group()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }else {
            // Other forms collect every digit run: 's01e02' gives [1, 2] and '1x01' gives [1, 1].
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(info);
            while (matcher.find()){
                try {
                    ss.add(Integer.parseInt(matcher.group()));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        if (ss.size() > 0){
            if (ss.size() == 2){
                ses[0] = ss.get(0);
                ses[1] = ss.get(1);
            }else {
                ses[1] = ss.get(0);
            }
        }
        return ses;
    }

    /**
     * The 第…季 form is read as the digits between the first and last character, so '第3季' gives 3.
     * Other forms use the first digit run: 's02' gives 2 and '3x05' gives 3. Anything unparsable
     * yields -1.
     */
    private static int parseSeason(String info){
        try {
            if (info.startsWith("第")) {
                return Integer.parseInt(info.substring(1, info.length() - 1));
            } else {
                Pattern pattern = Pattern.compile("\\d+");
                Matcher matcher = pattern.matcher(info);
                if (matcher.find()){
                    return Integer.parseInt(matcher.group());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    //去除后缀
    private String filterExtension(MovieGuess guess, String src){
        // Only a trailing known extension is removed, and it is kept as the container.
        Pattern pattern = Pattern.compile("\\.(avi|wmv|mkv|m4v|mov|mpg|flv|pmp|vob|asf|psr|3gp|mpeg|ram|divx|m4p|m4b|mp4|f4v|3gpp|3g2|3gpp2|webm|ts|tp|m2ts|m2t|lge|3dv|3dm|iso|rmvb|rm)$");
        Matcher matcher = pattern.matcher(src);
        if (matcher.find()){
            guess.setContainer(matcher.group().substring(1));
            return matcher.replaceAll("");
        }
        return src;
    }

    //将网址、邮箱、文件大小等字符变成#，以减少后期出现的复杂情况
    private String preFilter(String src){
        // Besides links and mailbox-like words, this also catches a trailing parenthesised group
        // that starts with up to three digits and '#', the phrase 'remastered edition', and sizes
        // such as '4.7g'.
        String regular = "(\\(\\d{0,3}#[^()]+\\)$)|"
                + "((((https|http|ftp|rtsp|mms)://)|www\\.)[a-zA-Z0-9./_]+\\.(com|tv|biz|edu|gov|info|int|mil|name|net|org|pro|xyz|aero|cat|coop|jobs|museum|travel|mobi|asia|tel|xxx)(\\.[a-z]{2})?)|"
                + "(\\b[a-zA-Z]+@[a-zA-Z0-9]+\\b)|\\bremastered[._\\-\\s]edition\\b|(\\b\\d+(\\.\\d+)?g\\b)";
        return src.replaceAll(regular, "#");
    }

    //将其它杂项变为#
    private String filterOther(String name){
        String otherRegular = "\\b((电影天堂|动画|电影|eac|(bonus disc)|mteam)|(\\d+(bit|fps))|(中英双字(\\d*p?高清|幕)?)|((bb@)?hdsky)|((cd|d|disk|disc|dvd|p|pt|part)[-_\\s]?\\d+)|([\\u4e00-\\u9fa5]{1,2}语(中字|字幕|三语)))\\b";
        // Two passes. The first is word-bounded and covers site names, bit depth and frame rate
        // such as '10bit' or '60fps', part markers, and language-subtitle tags. The second has no
        // \b anchors, so its labels are replaced wherever they occur.
        String s = name.replaceAll(otherRegular, "#");
        String regular = "((原生|官方)?([简繁双国粤中英]+|diy|自带|原盘)[文语]?(中字|字幕|三语))|([\\u4e00-\\u9fa5]{1,2}语特中)|((加长|完整|港|台|美|3d)版)|((3d|港版|蓝光)?原盘)|(国产剧|电视剧版|清晰度)|(全([\\d]+|[零一二三四五六七八九十百千万亿]+)集)|([\\u4e00-\\u9fa5]*电影[网]?)|(xoxo|chdbits|hdsky|playhd)";
        return s.replaceAll(regular, "#");
    }

    private String arrange(String name){
        // Order matters, as the inline notes say. Full-width commas are resolved before
        // punctuation becomes spaces. Then any run of symbols, or of two or more spaces, collapses
        // to one '#', so '##' becomes '#'. Example: 'film_name-part' becomes 'film name part'.
        return name
                .replaceAll("(?<=[\u3130-\u318f가-힣]\\d?)[-](?=[\u3130-\u318f가-힣])","·")//韩剧CV-CV
                .replaceAll("(?<=[Ѐ-ӿ])[.]\\s(?=[Ѐ-ӿ])"," ")//俄剧 .
                .replaceAll("(?<=\\w)[,，]\\s(?=\\w)", " ") //英文名,然后空格
                .replaceAll("(^|(?<=[^\u4e00-\u9fa5]))，|，($|(?=[^\u4e00-\u9fa5]))","#")//需放在后面一句前面
                .replaceAll("[\u3000。、！…‘’“”？《》!,.\\-_]"," ")//中文标点
                .replaceAll("([^\\w\\s:'，：·（）&・／]+|\\s{2,})","#")//需放在后面一句前面
                .replaceAll("\\B[:：]","#");
    }

    //提取字母数字组
    private static ArrayList<String> splitLettersNumbers(String input) {
        ArrayList<String> groups = new ArrayList<>();
        Pattern p = Pattern.compile("[a-z0-9]+");
        Matcher matcher = p.matcher(input);
        while (matcher.find()) {
            groups.add(matcher.group());
        }
        return groups;
    }

    //find the longest string index
    int findLongest(List<String> list) {
        // Returns the first index among ties, since only a strictly longer entry replaces the
        // current one. On an empty list, get(0) throws IndexOutOfBoundsException.
        int index = 0;
        String longest = list.get(index);
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i).length() > longest.length()) {
                longest = list.get(i);
                index = i;
            }
        }

        return index;
    }

    //Split
    List<String> split(String regularExpression, String leave) {
        // Returns the trimmed matches of the regex and drops blank ones. Unlike String.split, it
        // keeps the matched pieces, not the text between them.
        List<String> splits = new ArrayList<>();
        Pattern pattern = Pattern.compile(regularExpression);
        Matcher matcher = pattern.matcher(leave);
        while (matcher.find()) {
            String s = matcher.group().trim();
            if (!s.isEmpty()){
                splits.add(s);
            }
        }
        return splits;
    }


    /**
     * Keeps the first entry for each exact name, in order. A later duplicate is dropped even if
     * its probability is higher.
     */
    List<LikelyName> removeDuplicate(List<LikelyName> src){
        HashSet<String> set = new HashSet<>();
        List<LikelyName> result = new ArrayList<>();
        for (LikelyName likelyName : src) {
            String name = likelyName.getName();
            if (!set.contains(name)){
                result.add(likelyName);
                set.add(name);
            }
        }
        return result;
    }

    /**
     * A lone candidate is kept whatever it is. With more than one, names are dropped when, after
     * trimming, they are only digits and spaces, one to three lowercase letters, a single
     * character outside the listed set, or 'season' or 'saison' with an optional number such as
     * 'season 2'.
     */
    List<LikelyName> removeInvalidNames(Collection<LikelyName> src) {
        ArrayList<LikelyName> names = new ArrayList<>();
        if (src.size() <= 1){
            names.addAll(src);
            return names;
        }
        for (LikelyName likelyName : src) {
            if (!likelyName.getName().trim().matches("([\\s\\d]+|[a-z]{1,3}|(?![船窗春蛋刀得灯等洞枫海家源忍暖盟路米狂邪表井魔桥轻秋翔药樱震纸竹追]).)|(season)|(^season.?(\\d+))|(saison)|(^saison.?(\\d+))")) {
                names.add(likelyName);
            }
        }
        return names;
    }

    /**
     * Runs only EPISODE_FILTER on the lowercased name and returns {season, episode}, with -1 for a
     * missing part. Example: 'Show S01E03' gives {1, 3}.
     */
    public static int[] guessSeasonEpisode(String name){
        String leave = name.toLowerCase(Locale.getDefault());
        FilterResult result = EPISODE_FILTER.filter(leave, new String[0]);
        if (result.info == null){
            int[] ses = new int[2];
            Arrays.fill(ses, -1);
            return ses;
        }
        return parseSeasonEpisode(result.info);
    }

    /**
     * Receives the cleaned '#'-separated text, or the title cut before a TV marker, and is called
     * only when guessName is true.
     */
    protected abstract List<LikelyName> guessLikelyNames(String name);


    /***
     * @return default Recognizer
     */
    public static Recognizer getDefault(){
        if (sRecognizer == null){
            sRecognizer = new IntelligentRecognizer();
        }
        return sRecognizer;
    }

    /**
     * Any value other than exactly "zh" gets USARecognizer, and a null language throws
     * NullPointerException.
     */
    @Deprecated
    public static Recognizer obtainRecognizer(String language){
        if (language.equals("zh")) {
            return new ChineseRecognizer();
        } else {
            return new USARecognizer();
        }
    }

    /**
     * Output of one filter step. info is the matched value or null, leave is the text with the
     * match turned into '#', infos is the token array passed along by reference and changed in
     * place, and extra is a second value that only YEAR_FILTER sets.
     */
    private static class FilterResult {
        String info;
        String leave;
        String[] infos;
        String extra = null;

        private FilterResult(String info, String leave, String[] infos) {
            this.info = info;
            this.leave = leave;
            this.infos = infos;
        }

        public FilterResult(String info, String leave, String[] infos, String extra) {
            this.info = info;
            this.leave = leave;
            this.infos = infos;
            this.extra = extra;
        }

        @Override public String toString() {
            return "FilterResult{" +
                    "info='" + info + '\'' +
                    ", leave='" + leave + '\'' +
                    ", infos=" + Arrays.toString(infos) +
                    ", extra='" + extra + '\'' +
                    '}';
        }
    }

    /**
     * Implementations take the current text and token array and return the extracted value with
     * the updated text. They may null entries of infos in place.
     */
    private interface InfoFilter {
        FilterResult filter(String name, String[] infos);
    }

    /**
     * Works on the regex alone. The first match anywhere becomes info and only that match turns
     * into '#'. Tokens are untouched, so a later token-based filter can still take the same word.
     */
    private static final class StringFilter implements InfoFilter {

        private String regularExpression;

        private StringFilter(String regularExpression) {
            this.regularExpression = regularExpression;
        }

        @Override public FilterResult filter(String name, String[] infos) {
            String info = null;
            String leave = name;
            Matcher matcher = Pattern.compile(regularExpression).matcher(leave);
            if (matcher.find()) {
                info = matcher.group();
                leave = matcher.replaceFirst("#");
            }
            return new FilterResult(info, leave, infos);
        }
    }

    /**
     * Like StringFilter, but every match becomes '#' while info is the first one. Example: '1080p
     * 1920x1080' keeps '1080p' and blanks both.
     */
    private static final class RepeatStringFilter implements InfoFilter {

        private String regularExpression;

        private RepeatStringFilter(String regularExpression) {
            this.regularExpression = regularExpression;
        }

        @Override public FilterResult filter(String name, String[] infos) {
            String info = null;
            String leave = name;
            Matcher matcher = Pattern.compile(regularExpression).matcher(leave);
            if (matcher.find()) {
                info = matcher.group();
                leave = matcher.replaceAll("#");
            }
            return new FilterResult(info, leave, infos);
        }
    }

    /**
     * Matches whole tokens against a fixed set. Every matching token is nulled and replaced once
     * in the text where it stands alone, but info ends up as the last match: tokens ['aac','mp3']
     * give 'mp3'. Tokens hold only letters and digits, so placing one in the pattern needs no
     * escaping.
     */
    private static final class ArrayFilter implements InfoFilter {

        private HashSet<String> names;

        ArrayFilter(String... array) {
            names = new HashSet<>(array.length);
            Collections.addAll(names, array);
        }

        @Override public FilterResult filter(String name, String[] infos) {
            String result = null;
            for (int i = 0; i < infos.length; i++) {
                String info = infos[i];
                if (info != null) {
                    if (names.contains(info)) {
                        infos[i] = null;
                        result = info;
                        name = name.replaceFirst("(?<![a-z0-9])" + info + "(?![a-z0-9])", "#");
                    }
                }
            }
            return new FilterResult(result, name, infos);
        }
    }

    /**
     * Tries the token set first and stops at the first hit. Only when no token is in the set does
     * the regex run on the text, and then no token is nulled. Example: for 'film x264' no token is
     * in the video-codec set, so the regex finds 'x264'.
     */
    private static final class MediaInfoFilter implements InfoFilter {

        private String regularExpression;
        private HashSet<String> names;
        private MediaInfoFilter(String regularExpression, String... array) {
            this.regularExpression = regularExpression;
            names = new HashSet<>(array.length);
            Collections.addAll(names, array);
        }

        @Override public FilterResult filter(String name, String[] infos) {
            for (int i = 0; i < infos.length; i++) {
                String info = infos[i];
                if (info != null) {
                    if (names.contains(info)) {
                        infos[i] = null;
                        return new FilterResult(info, name.replaceFirst(info, "#"), infos);
                    }
                }
            }
            Matcher matcher = Pattern.compile(regularExpression).matcher(name);
            if (matcher.find()){
                String info = matcher.group();
                return new FilterResult(info, name.replaceFirst(info, "#"), infos);
            }
            return new FilterResult(null, name, infos);
        }
    }

    /**
     * Pairs the text left after bracket removal with the guess parsed from the removed groups.
     */
    private static class BracketsFilter{
        private String leave;
        private MovieGuess guess;

        private BracketsFilter(String leave, MovieGuess guess) {
            this.leave = leave;
            this.guess = guess;
        }
    }
}
