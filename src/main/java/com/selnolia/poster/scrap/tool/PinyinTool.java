/*
 * Compares Chinese text with romanized pinyin text and estimates whether Latin text is pinyin. Han
 * characters become toneless lowercase readings through pinyin4j, using one lazily built shared
 * format. The Latin side is cut into lowercase letter runs (find) or into phrases of words joined
 * by spaces or light punctuation (findPinyin). Syllable checks use a lazily built set of valid
 * syllables. Reading matches go through fuzzyEquals, which folds zh/sh/ch initials and a trailing
 * -ng.
 */
package com.selnolia.poster.scrap.tool;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import org.garrotec.tool.Toolc;

/**
 * 拼音判断工具
 * 判断是否是拼音
 * 判断两个字符串是否是同音
 */
public class PinyinTool {

    /**
     * Built on first use by getPinyinFormat: lowercase, no tone marks, ü written as v, which is
     * why the syllable table spells nve and lve.
     */
    private static HanyuPinyinOutputFormat sPinyinFormat;
    /**
     * Filled once by getPinyinSet; membership here is what isPinyin treats as a valid syllable.
     */
    private static HashSet<String> pinyinSet;

    /**
     * Returns each maximal run of lowercase ASCII letters in order; digits, spaces and capitals
     * only split runs, so "zhang san2" gives [zhang, san].
     */
    private static List<String> find(String input) {
        Pattern p = Pattern.compile("[a-z]+");
        Matcher m = p.matcher(input);
        List<String> s = new ArrayList<>();
        while (m.find()) {
            s.add(m.group());
        }
        return s;
    }

    /**
     * Returns phrases of lowercase words joined by whitespace or by one of - . _ , or a full-width
     * comma, with at most one space either side; "abc zhang-san 12 li" gives ["abc zhang-san",
     * "li"].
     */
    private static List<String> findPinyin(String input) {
        Pattern p = Pattern.compile("[a-z]+((\\s|(\\s?[\\-._,，]\\s?))[a-z]+)*");
        Matcher m = p.matcher(input);
        List<String> s = new ArrayList<>();
        while (m.find()) {
            s.add(m.group());
        }
        return s;
    }

    /**
     * 模糊音
     *
     * @param input
     * @return
     */
    private static String fuzzTransform(String input) {
        // A single letter is returned as is, which also keeps substring(0, 2) below within bounds.
        if (input.length() == 1) {
            return input;
        }
        String s = input.replaceAll("v", "u");

        // The prefix is read from the unmodified input; a zh, sh or ch initial loses its h, so
        // zhang becomes zang.
        String pre = input.substring(0, 2);
        switch (pre) {
            case "zh":
            case "sh":
            case "ch":
                s = s.substring(0, 1) + s.substring(2);
                break;
            default:
                break;
        }
        // Only a one-letter initial followed by one of these finals is handled, and the final g is
        // dropped: zang becomes zan, so zhang and zan match fuzzily. A final like ong is left
        // alone, and a bare ang stays ang because its tail is only ng.
        switch (s.substring(1)) {
            case "ing":
                s = s.substring(0, 1) + "in";
                break;
            case "eng":
                s = s.substring(0, 1) + "en";
                break;
            case "ang":
                s = s.substring(0, 1) + "an";
                break;
            case "iang":
                s = s.substring(0, 1) + "ian";
                break;
            case "uang":
                s = s.substring(0, 1) + "uan";
                break;
            default:
                break;
        }
        return s;
    }

    /**
     * Trims the input and spells each basic CJK character with its first listed reading, copying
     * other characters unchanged, so 李A becomes liA. Null or empty input is returned as given, and
     * any exception returns the untrimmed input.
     */
    public static String getNamePingyin(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 输出小写
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 无音调数字
        format.setVCharType(HanyuPinyinVCharType.WITH_V);// ü 用 v 表示

        char[] arr = input.trim().toCharArray();
        try {
            String allChart = "";
            for (int i = 0; i < arr.length; i++) {
                char ch = arr[i];
                // 判断是否是中文
                String str = Character.toString(ch);
                if (!str.matches("[\\u4e00-\\u9fa5]")) {
                    allChart = allChart + ch;
                    continue;
                }
                String[] name = PinyinHelper.toHanyuPinyinStringArray(ch, format); //转拼音
                allChart += name[0];
            }
            return allChart;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }

    /**
     * Counts letter runs that are themselves table syllables, since isPinyin on one run accepts
     * only an exact entry; "wo ai abc" gives 2.
     */
    public static int getPinyinCount(String input) {
        Matcher m = Pattern.compile("[a-z]+").matcher(input);
        int count = 0;
        while (m.find()) {
            if (isPinyin(m.group())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the same instance after the first call; isSame, samePinyinCharCount and
     * samePinyinCount all share it.
     */
    private static HanyuPinyinOutputFormat getPinyinFormat() {
        if (sPinyinFormat == null) {
            sPinyinFormat = new HanyuPinyinOutputFormat();
            sPinyinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 输出小写
            sPinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 无音调数字
            sPinyinFormat.setVCharType(HanyuPinyinVCharType.WITH_V);// ü 用 v 表示
        }
        return sPinyinFormat;
    }

    /**
     * 所有拼音汇总
     *
     * @return
     */
    private static HashSet<String> getPinyinSet() {
        if (pinyinSet == null) {
            final String[] pinyin = {"a", "o", "e", "ai", "ao", "an", "ang", "ou", "ei",
                    "er", "en", "eng",
                    "ba", "bo", "bi", "bu", "bai", "bao", "ban", "bang", "bei", "ben", "beng", "bie", "bin", "bing", "biao", "bian",
                    "pa", "po", "pi", "pu", "pai", "pao", "pan", "pang", "pou", "pei", "pen", "peng", "pie", "pin", "ping", "piao", "pian",
                    "ma", "mo", "me", "mi", "mu", "mai", "mao", "man", "mang", "mou", "mei", "men", "meng", "miu", "mie", "min", "ming", "miao", "mian",
                    "fa", "fo", "fu", "fan", "fang", "fou", "fei", "fen", "feng",
                    "da", "de", "di", "du", "dai", "dao", "dan", "dang", "dou", "dong", "dei", "den", "deng", "diu", "die", "ding", "dia", "diao", "dian", "dui", "dun", "duan", "duo",
                    "ta", "te", "ti", "tu", "tai", "tao", "tan", "tang", "tou", "tong", "tei", "teng", "tie", "ting", "tiao", "tian", "tui", "tun", "tuan", "tuo",
                    "na", "ne", "ni", "nu", "nai", "nao", "nan", "nang", "nou", "nong", "nei", "nen", "neng", "niu", "nie", "nin", "ning", "niao", "nian", "niang", "nun", "nuan", "nuo", "nve", "nue",
                    "la", "le", "li", "lu", "lai", "lao", "lan", "lang", "lou", "long", "lei", "leng", "liu", "lie", "lin", "ling",
                    "lia", "liao", "lian", "liang", "lun", "luan", "luo", "lve", "lue",
                    "ga", "ge", "gu", "gai", "gao", "gan", "gang", "gou", "gong", "gei", "gen", "geng", "gui", "gun", "gua", "guai", "guan", "guang", "guo",
                    "ka", "ke", "ku", "kai", "kao", "kan", "kang", "kou", "kong", "kei", "ken", "keng", "kui", "kun", "kua", "kuai", "kuan", "kuang", "kuo",
                    "ha", "he", "hu", "hai", "hao", "han", "hang", "hou", "hong", "hei", "hen", "heng", "hui", "hun", "hua", "huai", "huan", "huang", "huo",
                    "ji", "ju", "jiu", "jie", "jin", "jing", "jia", "jiao", "jian", "jiang", "jiong", "jun", "juan", "jue",
                    "qi", "qu", "qiu", "qie", "qin", "qing", "qia", "qiao", "qian", "qiang", "qiong", "qun", "quan", "que",
                    "xi", "xu", "xiu", "xie", "xin", "xing", "xia", "xiao", "xian", "xiang", "xiong", "xun", "xuan", "xue",
                    "za", "ze", "zi", "zu", "zai", "zao", "zan", "zang", "zou", "zong", "zei", "zen", "zeng", "zui", "zun", "zuan", "zuo",
                    "ca", "ce", "ci", "cu", "cai", "cao", "can", "cang", "cou", "cong", "cei", "cen", "ceng", "cui", "cun", "cuan", "cuo",
                    "sa", "se", "si", "su", "sai", "sao", "san", "sang", "sou", "song", "sen", "seng", "sui", "sun", "suan", "suo",
                    "zha", "zhe", "zhi", "zhu", "zhai", "zhao", "zhan", "zhang", "zhou", "zhong", "zhei", "zhen", "zheng", "zhui", "zhun", "zhua", "zhuai", "zhuan", "zhuang", "zhuo",
                    "cha", "che", "chi", "chu", "chai", "chao", "chan", "chang", "chou", "chong", "chen", "cheng", "chui", "chun", "chua", "chuai", "chuan", "chuang", "chuo",
                    "sha", "she", "shi", "shu", "shai", "shao", "shan", "shang", "shou", "shei", "shen", "sheng", "shui", "shun", "shua", "shuai", "shuan", "shuang", "shuo",
                    "re", "ri", "ru", "rao", "ran", "rang", "rou", "rong", "ren", "reng", "rui", "run", "rua", "ruan", "ruo",
                    "ya", "yo", "ye", "yi", "yu", "yao", "yan", "yang", "you", "yong", "yin", "ying", "yun", "yuan", "yue",
                    "wa", "wo", "wu", "wai", "wan", "wang", "wei", "wen", "weng"};
            pinyinSet = new HashSet<>(Arrays.asList(pinyin));
        }
        return pinyinSet;
    }

    /**
     * Lowercases, splits into letter runs and decides early: true once two runs are table
     * syllables, false once two are not, otherwise true only for a single run that is a syllable.
     * "zhang abc san" is true at san, "zhang abc" is false, and "zhangsan" is one unknown run and
     * false.
     */
    private static boolean isPinyin(String input) {
        if (input == null) {
            return false;
        }
        Matcher m = Pattern.compile("[a-z]+").matcher(input.toLowerCase());
        int normalCount = 0;
        int pinyinCount = 0;
        int count = 0;
        while (m.find()) {
            count++;
            String g = m.group();
            if (getPinyinSet().contains(g)) {
                normalCount++;
                if (normalCount > 1) {
                    return true;
                }
            } else {
                pinyinCount++;
                if (pinyinCount > 1) {
                    return false;
                }
            }
        }
        return normalCount == 1 && count == 1;
    }

    /**
     * 判断是标点符号
     *
     * @param input
     * @return
     */
    private static boolean isPunctuations(char input) {
        for (int i = 0, len = punctuations.length(); i < len; i++) {
            if (punctuations.charAt(i) == input) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pairs the n-th input character that has readings with the n-th letter run of chinesePinyin,
     * requiring a fuzzy match with some reading. Characters without readings are skipped, running
     * out of runs fails, and leftover runs are ignored. True only if at least one pair matched; 张三
     * against "zhan san" passes because zhang and zhan both fold to zan.
     */
    private static boolean isSame(String input, String chinesePinyin) {
        List<String> pinyins = find(chinesePinyin);
        int same = 0;
        for (int i = 0, len = input.length(); i < len; i++) {
            char c = input.charAt(i);

            String[] py = null;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, getPinyinFormat());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (py == null) {
                continue;
            }
            if (same >= pinyins.size()) {
                return false;
            }
            String get = pinyins.get(same++);
            boolean find = false;
            for (String s : py) {
                if (fuzzyEquals(s, get)) {
                    find = true;
                    break;
                }
            }
            if (!find) {
                return false;
            }
        }
        return same > 0;
    }

    /**
     * 判断是不是同应音
     *
     * @param input         汉字
     * @param chinesePinyin 拼音
     * @return
     */
    public static boolean isSamePinyin(String input, String chinesePinyin) {
        // Lowercases the pinyin text and returns true if any one findPinyin phrase matches input
        // under isSame; "Zhang San 01" yields the single phrase "zhang san".
        chinesePinyin = chinesePinyin.toLowerCase();
        List<String> strings = findPinyin(chinesePinyin);
        for (String s : strings) {
            if (isSame(input, s)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 是否可能是拼音
     *
     * @param chinesePinyin
     * @return
     */
    public static boolean maybePinyin(String chinesePinyin) {
        // Sums the lengths of phrases isPinyin accepts and compares with half the full length,
        // integer division, digits and symbols included. "zhang san hd" gives 12 > 6, true; "wo
        // 12345678" gives 2 against 5, false.
        List<String> strings = findPinyin(chinesePinyin.toLowerCase());
        int count = 0;
        for (String g : strings) {
            if (isPinyin(g)) {
                count += g.length();
            }
        }
        return count > chinesePinyin.length() / 2;
    }

    /**
     * 返回相同的字符数
     *
     * @param input
     * @param chinesePinyin
     * @return
     */
    public static int samePinyinCharCount(String input, String chinesePinyin) {
        // Returns how many characters of chinesePinyin are covered by input read left to right,
        // since start only moves forward. For 张3 against "zhang3", zhang is found at 0 (start 5,
        // same 5) and 3 at 5 (start 6), giving 6. Matching is exact and case-sensitive, with no
        // fuzzy folding.
        int same = 0;
        int length = input.length();
        int len = chinesePinyin.length();
        int start = 0;
        for (int i = 0; i < length; i++) {
            char c = input.charAt(i);
            // Punctuation in input consumes nothing from chinesePinyin.
            if (isPunctuations(c)) {
                continue;
            }
            String[] py = null;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, getPinyinFormat());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without readings the character itself is searched from start and counts as one if
            // found.
            if (Toolc.isEmpty(py)) {
                for (int j = start; j < len; j++) {
                    if (c == chinesePinyin.charAt(j)) {
                        start = j + 1;
                        same++;
                        break;
                    }
                }
            } else {
                // Readings are tried in pinyin4j order; the first found at or after start adds its
                // full length.
                for (String s : py) {
                    int j = chinesePinyin.indexOf(s, start);
                    if (j != -1) {
                        start = j + s.length();
                        same += s.length();
                        break;
                    }
                }
            }
        }
        return same;
    }


    /**
     * 返回相同的字数
     *
     * @param input
     * @param chinesePinyin
     * @return
     */
    public static int samePinyinCount(String input, String chinesePinyin) {
        // Counts input characters whose reading fuzzily matches a letter run, moving forward
        // through the runs. For 张三 against "li zhan san", 张 skips li and matches zhan (start 2),
        // then 三 matches san, giving 2.
        int same = 0;
        int length = input.length();
        List<String> pinyins = find(chinesePinyin);
        int start = 0;
        for (int i = 0; i < length; i++) {
            char c = input.charAt(i);
            String[] py = null;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, getPinyinFormat());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Toolc.isEmpty(py)) {
                continue;
            }
            // The label ends the search at the first matching reading, so a character counts at
            // most once; an unmatched character leaves start unchanged.
            readings:
            for (String s : py) {
                for (int j = start; j < pinyins.size(); j++) {
                    if (fuzzyEquals(s, pinyins.get(j))) {
                        same++;
                        start = j + 1;
                        break readings;
                    }
                }
            }
        }
        return same;
    }

    /**
     * Exact equality first, otherwise both sides are folded, so zheng equals zen.
     */
    private static boolean fuzzyEquals(String s, String get) {
        return s.equals(get) || fuzzTransform(s).equals(fuzzTransform(get));
    }

    /**
     * Half-width and full-width marks read only by isPunctuations.
     */
    private static String punctuations = "!#$%&'()+,-.:;=@[]^_`{}~，、。，、。？《》【】｛｝~！@#￥%……&*（）——·-+=";
}
