/*
 * Orders strings by pinyin: each character in U+4E00–U+9FA5 becomes its first pinyin reading
 * without tone digits, other characters stay as they are, and the results are lowercased and
 * compared character by character. Character ranks come from a 65,536-entry table read once from
 * assets/index.txt when the class loads, with every character that is not an ASCII letter shifted
 * below all letters. Per-character pinyin is cached in a shared concurrent map.
 */
package com.selnolia.poster.scrap.tool;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * @description 依赖net.sourceforge.pinyin4j 库
 */
public class PinyinCompareTool {

    // 定义特殊字符的统一偏移值
    private static final int SPECIAL_CHAR_OFFSET = 1000000;
    // 预先计算的调整后的数字
    private static final int[] ADJUSTED_NUMBERS = precomputeAdjustedNumbers();
    // 使用线程安全的缓存机制
    private static final Map<Character, String> PINYIN_CACHE = new ConcurrentHashMap<>(4096);

    // 比较逻辑
    public static int compareCharSequence(CharSequence current, CharSequence other) {
        // 转换为拼音字符串
        String pinyinA = convertToPinyin(current.toString());
        String pinyinB = convertToPinyin(other.toString());

        // 获取较短的字符串长度
        final int minLength = Math.min(pinyinA.length(), pinyinB.length());

        // 使用预先计算的映射值进行比较
        for (int i = 0; i < minLength; i++) {
            char chA = pinyinA.charAt(i);
            char chB = pinyinB.charAt(i);

            if (chA != chB) {
                // Table values run from 0 to 65535 and shifted ones lie at or below -934465, so
                // the difference cannot overflow and any non-letter sorts before any letter.
                return ADJUSTED_NUMBERS[chA] - ADJUSTED_NUMBERS[chB];
            }
        }

        // 如果拼音前缀都相同，较短的字符串优先
        return pinyinA.length() - pinyinB.length();
    }

    // 字符串转换为拼音的优化实现
    private static String convertToPinyin(String input) {
        // Lowercasing makes case irrelevant: "ABC" and "abc" both become "abc" and compare as 0.
        StringBuilder pinyin = new StringBuilder(input.length() * 3);
        char[] chars = input.toCharArray();

        for (char ch : chars) {
            String conversion = getPinyin(ch);
            for (int j = 0; j < conversion.length(); j++) {
                pinyin.append(Character.toLowerCase(conversion.charAt(j)));
            }
        }
        return pinyin.toString();
    }

    // 预先计算的调整后的数字
    private static int[] precomputeAdjustedNumbers() {
        int[] index = readIndex();
        // One entry per char value, so indexing by any char in compareCharSequence stays in range.
        int[] adjustedNumbers = new int[65536];

        for (int i = 0; i < index.length; i++) {
            // 对非字母字符进行偏移处理
            if ((Character.isDigit((char) i))
                    || !((char) i >= 'A' && (char) i <= 'Z' || (char) i >= 'a' && (char) i <= 'z')) {
                adjustedNumbers[i] = index[i] - SPECIAL_CHAR_OFFSET;
            } else {
                adjustedNumbers[i] = index[i];
            }
        }
        return adjustedNumbers;
    }

    // 读取索引文件的优化实现
    private static int[] readIndex() {
        int[] index = new int[65536];
        try (InputStream fis = PinyinCompareTool.class.getClassLoader().getResourceAsStream("assets/index.txt")) {
            byte[] buffer = new byte[131072]; // 64K * 2 bytes
            int read, totalRead = 0;

            // 优化文件读取
            while (totalRead < buffer.length &&
                    (read = fis.read(buffer, totalRead, buffer.length - totalRead)) != -1) {
                totalRead += read;
            }

            // 使用位运算优化字节转换
            for (int i = 0; i < index.length; i++) {
                int byteIndex = i << 1;
                // Each entry is a big-endian unsigned 16-bit value: bytes 0x01, 0x02 give 258. If
                // the stream ends early, the rest of the buffer stays zero; a missing resource
                // throws inside the try and is caught, leaving every entry 0.
                index[i] = ((buffer[byteIndex] & 0xFF) << 8) + (buffer[byteIndex + 1] & 0xFF);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return index;
    }

    // 获取拼音的方法，使用缓存机制
    private static String getPinyin(char c) {
        // Each char is converted once, so the cache never holds more than 65,536 entries.
        // Characters with several readings always use the first: "zhong1" becomes "zhong".
        return PINYIN_CACHE.computeIfAbsent(c, ch -> {
            if (isChinese(ch)) {
                // 获取汉字的拼音
                String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(ch);
                if (pinyinArray != null && pinyinArray.length > 0) {
                    // 去除声调数字
                    return pinyinArray[0].replaceAll("\\d","");
                }
            }
            // 非中文字符或未能获取拼音时，返回该字符的字符串形式
            return String.valueOf(ch);
        });
    }

    // 检查字符是否为中文字符
    private static boolean isChinese(char ch) {
        return ch >= 0x4E00 && ch <= 0x9FA5;
    }
}
