/*
 * Produces candidate titles from a media file name by running many regex splitters over it and
 * cleaning the matches. likelyNamesFor collects matches from the Chinese, Korean, Japanese,
 * English and year splitters, plus a splitter used only for Latin-script input. It then drops bare
 * one- or two-digit numbers and noise words, strips release tags at either end, removes duplicates
 * and applies filterTitleNames. The skip words and removal tags come from one of two lists, chosen
 * by the speed match mode on every call, so switching the mode affects the next guess without
 * rebuilding anything.
 */
package app.scrap.guess;

import com.selnolia.poster.scrap.scrape.guess.LikelyName;
import com.selnolia.poster.scrap.scrape.guess.LikelyNameSplitter;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import recognizer.Recognizer;

public class TitleGuesser extends Recognizer {

    private static final List<String> NORMAL_REMOVE_TAGS = Arrays.asList("ourdisc", "yify", "rarbg", "chd", "hdchina", "ctrlhd", "d-z0n3", "ttg", "hds", "h265", "h264", "番外", "国语", "字幕");

    private static final List<String> SPEED_REMOVE_TAGS = Arrays.asList("ourdisc", "yify", "rarbg", "chd", "hdchina", "ctrlhd", "d-z0n3", "ttg", "hds", "h265", "h264", "x265", "x264", "hevc", "avc", "remux", "bluray", "blu-ray", "webrip", "web-dl", "番外", "国语", "字幕", "中字", "hdsky", "chdbits", "mteam", "playhd");

    private static final Set<String> NORMAL_SKIP_WORDS = new HashSet<>(Arrays.asList("国语繁字", "源码", "高清", "中字", "国语", "繁字", "cctv", "合集", "成龙", "周星驰", "李连杰", "周润发", "刘德华", "甄子丹", "国语无中字", "测试剧集", "剧集测试", "测试电视剧", "电视剧测试", "测试电影", "测试影片", "电视剧"));

    private static final Set<String> SPEED_SKIP_WORDS = new HashSet<>(Arrays.asList("国语繁字", "源码", "高清", "中字", "国语", "繁字", "cctv", "合集", "成龙", "周星驰", "李连杰", "周润发", "刘德华", "甄子丹", "国语无中字", "测试剧集", "剧集测试", "测试电视剧", "电视剧测试", "测试电影", "测试影片", "电视剧", "sup", "sup字幕", "diy", "原盘", "蓝光", "外挂字幕", "特效字幕", "内封字幕", "中英字幕", "简繁字幕", "繁简字幕"));

    /**
     * In speed mode this returns a superset of the normal set that also covers subtitle, disc and
     * packaging words.
     */
    private static Set<String> getSkipWords() {
        if (TheaterConfig.getInstance().isSpeedMatchMode()) {
            return SPEED_SKIP_WORDS;
        }
        return NORMAL_SKIP_WORDS;
    }

    /**
     * The speed list is a superset of the normal one, adding codec, source and release-group tags.
     */
    private static List<String> getRemoveTags() {
        if (TheaterConfig.getInstance().isSpeedMatchMode()) {
            return SPEED_REMOVE_TAGS;
        }
        return NORMAL_REMOVE_TAGS;
    }

    /**
     * Delegates only when the input contains no Han, Hangul, kana or compatibility ideograph
     * characters. For example, "some movie 2010" is split by the parent, while any input
     * containing a Han character yields nothing here.
     */
    private static final LikelyNameSplitter LATIN_SPLITTER = new LikelyNameSplitter(600, "\\b[\\w']+(\\s[\\w']+)*\\b") {
        @Override
        public List<LikelyName> split(String input) {
            if (input.matches("[^\u4E00-\u9FA5\u3130-\u318F\uAC00-\uD7A3\u3040-\u30FF\uF900-\uFAFF]+")) {
                return super.split(input);
            }
            return Collections.emptyList();
        }
    };

    /**
     * Each check uses matches, so the whole name must fit. For example, "12集", "全40集", "第二季" and
     * "国语2" are noise, but "第二季花" is not.
     */
    private boolean isNoise(LikelyName likelyName) {
        String name = likelyName.getName();
        if (getSkipWords().contains(name)) {
            return true;
        }
        if (name.matches("\\d+集")) {
            return true;
        }
        if (name.matches("全\\d+集")) {
            return true;
        }
        if (name.matches("第[一二三四五六七八九十\\d]+部")) {
            return true;
        }
        if (name.matches("第[一二三四五六七八九十\\d]+季")) {
            return true;
        }
        if (name.matches("第[\\d+]+部")) {
            return true;
        }
        if (name.matches("第[\\d+]+季")) {
            return true;
        }
        if (name.matches("国语\\d+")) {
            return true;
        }
        return false;
    }

    private List<LikelyName> filterNames(List<LikelyName> names) {
        List<LikelyName> result = new ArrayList<>();
        for (LikelyName likelyName : names) {
            // Numeric and noise checks run before tag stripping, so a name that only becomes noise
            // after stripping is kept.
            if (isNumericName(likelyName) || isNoise(likelyName)) {
                continue;
            }
            // Tags are tried in list order, and once a tag sits at either end, replace removes
            // every occurrence of it; for example, "yifyname" becomes "name". setName changes the
            // LikelyName in place.
            for (String s : getRemoveTags()) {
                if (likelyName.getName().startsWith(s) || likelyName.getName().endsWith(s)) {
                    likelyName.setName(likelyName.getName().replace(s, ""));
                }
            }
            result.add(likelyName);
        }
        return result;
    }

    @Override
    protected List<LikelyName> likelyNamesFor(String src) {
        ArrayList<LikelyNameSplitter> splitters = new ArrayList<>();
        Collections.addAll(splitters, getChineseSplitters());
        Collections.addAll(splitters, getKoreanSplitters());
        Collections.addAll(splitters, getJapaneseSplitters());
        Collections.addAll(splitters, getEnglishSplitters());
        Collections.addAll(splitters, getYearSplitters());

        List<LikelyName> names = new ArrayList<>();

        for (LikelyNameSplitter splitter : splitters) {
            names.addAll(splitter.split(src));
        }
        names.addAll(LATIN_SPLITTER.split(src));
        final List<LikelyName> filterNames = filterNames(names);
        return filterTitleNames(removeDuplicates(filterNames));
    }

    /**
     * Patterns cover colon-joined titles, names ending in a digit or a bracketed 上/中/下 part, Roman
     * numeral suffixes, comma pairs, pure Han runs and mixed Han-alphanumeric runs. The last
     * pattern takes four or more leading Han characters only when they are directly followed by
     * two or more letters or digits, or by a tag such as 源码 or 1080p.
     */
    private static LikelyNameSplitter[] getChineseSplitters() {
        return new LikelyNameSplitter[]{
                new LikelyNameSplitter(442, "\\b[\u4E00-\u9FA5a-z0-9·（）\u2170-\u2179\u2160-\u2169]+(\\s?(\\d|（[上中下]）))?\\s?：\\s?[\u4E00-\u9FA5a-z0-9·]+\\b"),
                new LikelyNameSplitter(441, "\\b((?!\\b[a-z0-9]+\\b)[\u4E00-\u9FA5a-z0-9\u00b7]*[\u4E00-\u9FA5a-z])\\s?\\d\\b"),
                new LikelyNameSplitter(440, "\\b[\u4E00-\u9FA5a-z0-9\u00b7]+\\s?（[上中下]）"),
                //罗马数字
                new LikelyNameSplitter(342, "\\b[\u4E00-\u9FA5a-z0-9\u00b7]+\\s?[\u2160-\u2169]\\b"),
                new LikelyNameSplitter(310, "\\b[a-z']+(\\s[a-z']+)*\\b"),
                new LikelyNameSplitter(341, "\\b[\u4E00-\u9FA5]+，[\u4E00-\u9FA5]+\\b"),
                //中文
                new LikelyNameSplitter(340, "\\b(?<!：)[\u4E00-\u9FA5]+\\b"),
                //中文拼音
                new LikelyNameSplitter(240, "\\b(?!\\b[a-z0-9]+\\b)((?<!：)[\u4E00-\u9FA5a-z0-9\u00b7]+)\\b"),
                new LikelyNameSplitter(443, "^[\u4E00-\u9FA5]{4,}(?=([a-zA-Z0-9]{2,}|源码|国语|中字|HD|1080p|720p))")
        };
    }

    /**
     * Matches names joined by " & ", word runs ending in a one- or two-digit number, plain word
     * runs, and runs mixing words, numbers and the middle dot.
     */
    private static LikelyNameSplitter[] getEnglishSplitters() {
        return new LikelyNameSplitter[]{
                new LikelyNameSplitter(411, "\\b([a-z']+|\\d+)\\s[a-z]+( & [a-z]+)+(\\s\\d)?\\b"),
                new LikelyNameSplitter(410, "\\b[a-z']+( & [a-z']+)+(\\s\\d{1,3})?\\b"),
                new LikelyNameSplitter(310, "\\b[a-z']+(\\s[a-z']+)*\\s\\d{1,2}\\b"),
                new LikelyNameSplitter(211, "\\b[a-z']+(\\s[a-z']+)*\\b"),
                //英文
                new LikelyNameSplitter(210, "\\b([a-z']+|\\d+)(\\s([a-z']+|\\d+))*\\b"),
                new LikelyNameSplitter(110, "\\b[a-z'0-9]+([\\s·][a-z'0-9]+)*\\b")
        };
    }

    /**
     * Rejects only one- or two-digit names; for example, "7" and "12" are rejected, while "123"
     * and "2019" pass.
     */
    private boolean isNumericName(LikelyName name) {
        return name.getName().matches("^\\d{1,2}$");
    }

    /**
     * The negative lookahead rejects runs made only of ASCII letters, digits and common Han
     * characters, so a match needs kana, a compatibility ideograph or a dot. The third pattern
     * joins two parts with a full-width slash or colon.
     */
    private static LikelyNameSplitter[] getJapaneseSplitters() {
        return new LikelyNameSplitter[]{
                new LikelyNameSplitter(421, "\\b(?!\\b[a-z0-9\u4E00-\u9FA5]+\\b)[\u3040-\u30FF\u4E00-\u9FA5\uF900-\uFAFFa-z0-9・\u00b7]+(\\s?\\d)\\b"),
                new LikelyNameSplitter(420, "\\b(?!\\b[a-z0-9\u4E00-\u9FA5]+\\b)[\u3040-\u30FF\u4E00-\u9FA5\uF900-\uFAFFa-z0-9・\u00b7]+\\b"),
                new LikelyNameSplitter(320, "\\b[\u3040-\u30FF\u4E00-\u9FA5\uF900-\uFAFFa-z0-9・\u00b7]+(\\s?\\d)?\\s?[／：]\\s?[\u3040-\u30FF\u4E00-\u9FA5\uF900-\uFAFFa-z0-9・\u00b7]+\\b")
        };
    }

    /**
     * The first pattern joins Hangul parts with a hyphen or middle dot. The lookaheads in the
     * others reject runs made only of ASCII letters and digits, and the second requires a trailing
     * digit.
     */
    private static LikelyNameSplitter[] getKoreanSplitters() {
        return new LikelyNameSplitter[]{
                new LikelyNameSplitter(431, "\\b[\u3130-\u318F\uAC00-\uD7A3a-z0-9]+(\\s?\\d)?\\s?[-\u00b7]\\s?[\u3130-\u318F\uAC00-\uD7A3a-z0-9]+\\b"),
                new LikelyNameSplitter(430, "\\b(?!\\b[a-z0-9]+\\b)[\u3130-\u318F\uAC00-\uD7A3a-z0-9]*[\u3130-\u318F\uAC00-\uD7A3a-z]\\s?\\d\\b"),
                new LikelyNameSplitter(330, "\\b(?!\\b[a-z0-9]+\\b)[\u3130-\u318F\uAC00-\uD7A3a-z0-9]+\\b")
        };
    }

    /**
     * Matches 19xx and 20xx as whole tokens, along with a fixed list of other numbers.
     */
    private static LikelyNameSplitter[] getYearSplitters() {
        return new LikelyNameSplitter[]{
                new LikelyNameSplitter(210, "\\b(19\\d{2}|20\\d{2}|300|881|2046|1917|24|12|2012|1883|731)\\b")
        };
    }
}
