/*
 * Splits a title into a base title and a sequence number such as a season or part, defaulting to
 * 1. parse tries its patterns in order, the first match decides, and it returns a new TitleNumber.
 * strToInt turns digit text into the number.
 */
package com.selnolia.poster.scrap.tool;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.douban.parse.MovieResultConverter;

import org.garrotec.tool.Toolc;

public class TitleNumber {

    private String title;
    private int number;
    /**
     * Used when no pattern yields a number or its digits fail to parse.
     */
    private static final int NUMBER_DEF = 1;

    private TitleNumber(String title, int number) {
        this.title = title;
        this.number = number;
    }

    public static TitleNumber parse(String str) {
        String title = str;
        int number = NUMBER_DEF;
        String lowerCase = str.toLowerCase();
        // A case-insensitive "season N" ending: "Foo Season 3" gives "Foo" and 3. substring(6)
        // skips the six letters of "season".
        if (lowerCase.matches(".+\\sseason \\d+")) {
            int index = lowerCase.lastIndexOf("season");
            title = str.substring(0, index).trim();
            number = strToInt(str.substring(index).substring(6).trim());
        } else if (title.matches(".+\\d+(\\s?[:：]\\s?.+)?")) {
            // Index of the first ASCII or full-width colon, or -1 when there is none.
            int index = -1;
            for (int i = 0; i < title.length(); i++) {
                char c = title.charAt(i);
                if (c == ':' || c == '：') {
                    index = i;
                    break;
                }
            }
            // part before the first colon, the title only changes if it ends in a short number
            String prefix = title;
            if (index != -1) {
                prefix = title.substring(0, index).trim();
            }
            StringBuilder builder = new StringBuilder();
            for (int i = prefix.length() - 1; i >= 0; i--) {
                char charAt = prefix.charAt(i);
                if (charAt < '0' || charAt > '9') {
                    break;
                }
                builder.insert(0, charAt);
            }
            String s = builder.toString();
            // Only one or two trailing digits count as a number. "Foo 2: Bar" gives "Foo" and 2,
            // dropping the subtitle, while "Foo 2019" keeps its title and number 1.
            if (s.length() > 0 && s.length() < 3) {
                number = strToInt(s);
                title = prefix.substring(0, prefix.length() - s.length()).trim();
            }
            // An all-digit title such as "42" would be left empty, so the number's text becomes
            // the title: "42" with 42.
            if (TextUtils.isEmpty(title)) {
                title = String.valueOf(number);
            }
        } else if (title.matches(".+[Ⅰ-Ⅹ]")) {
            // The final character is a Roman numeral from Ⅰ to Ⅹ, converted by
            // MovieResultConverter.romanToNumber.
            char c = title.charAt(title.length() - 1);
            title = title.substring(0, title.length() - 1).trim();
            number = MovieResultConverter.romanToNumber(c);
        } else if (title.matches(".+第([\\d]+|[零一二三四五六七八九十百千万亿]+)[部季]")) {
            // The text between 第 and the final character is the number, read as digits or by
            // Toolc.chineseToNumber. If that throws, the number stays 1 while the title is already
            // cut.
            int index = title.lastIndexOf('第');
            title = title.substring(0, index).trim();
            String temp = str.substring(index);
            String num = temp.substring(1, temp.length() - 1);
            try {
                if (num.matches("\\d+")) {
                    number = strToInt(num);
                } else {
                    number = Toolc.chineseToNumber(num);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (title.matches(".+之[零一二三四五六七八九十百千万亿]+$")) {
            // The numeral after the last 之 ends the title, so everything before that 之 becomes the
            // title.
            int index = title.lastIndexOf('之');
            title = title.substring(0, index).trim();
            number = Toolc.chineseToNumber(str.substring(index + 1));
        } else if (title.matches(".+之[零一二三四五六七八九十百千万亿]+[:：]?.+")) {
            // When more text follows the 之 numeral, only the number is taken, from the first
            // match, and the title stays whole.
            Pattern pattern = Pattern.compile("之[零一二三四五六七八九十百千万亿]+");
            Matcher matcher = pattern.matcher(title);
            if (matcher.find()) {
                String group = matcher.group().substring(1);
                number = Toolc.chineseToNumber(group);
            }
        }
        return new TitleNumber(title, number);
    }

    /**
     * Non-numeric or out-of-int-range text, such as "99999999999", gives 1.
     */
    private static int strToInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return NUMBER_DEF;
        }
    }

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
