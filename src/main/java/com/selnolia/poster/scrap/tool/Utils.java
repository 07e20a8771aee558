/*
 * Static helpers shared by the scraping code: parsing and building ISO-style time strings,
 * detecting Chinese characters, making readable bit and sample rates, cutting a mount prefix off a
 * path by URI scheme, dp/px conversion, joining lists, and checking a file size against the
 * configured minimum filter.
 */
package com.selnolia.poster.scrap.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.selnolia.poster.scrap.theater.HomeTheater;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Matches a date-time without fraction or zone, used as the last parsing fallback.
     */
    private static Pattern pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}");
    public static DateFormat format;
    public static DateFormat format1;
    static {
        // The XXX zone pattern (for example +08:00 or Z) is used only from Android N up; older
        // releases use Z, which means +0800-style offsets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
            format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        }
    }

    /**
     * Tries the pattern without milliseconds first, then the one with milliseconds. If both fail,
     * it takes the first zone-less date-time found in the string and reads it in the device's
     * default time zone. Returns 0 when nothing can be parsed.
     */
    public static long UTC2Time(String time) {
        try {
            return format1.parse(time).getTime();
        } catch (Exception e) {
            try {
                return Utils.format.parse(time).getTime();
            } catch (Exception e2) {
                try {
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    Matcher matcher = pattern.matcher(time);
                    if (matcher.find()) {
                        return format.parse(matcher.group()).getTime();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        return 0;
    }

    public static boolean containsChinese(String name) {
        if (name == null) {
            return false;
        }
        char[] chars = name.toCharArray();
        for (char c : chars) {
            String value = Character.toString(c);
            // The range covers the common CJK ideograph block, so Chinese punctuation and
            // full-width letters do not count.
            if (value.matches("[\u4e00-\u9fa5]")) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("DefaultLocale")
    public static String formatBitRate(long bitRate) {
        if (bitRate < 1000) {
            return bitRate + " Bbps";
        } else if (bitRate < 1000 * 1000) {
            return String.format("%.2f", bitRate / 1000f) + " kbps";
        } else if (bitRate < 1000 * 1000 * 1000) {
            return String.format("%.2f", bitRate / (1000f * 1000f)) + " mbps";
        }
        return String.format("%.2f", bitRate / (1000f * 1000f * 1000f)) + " gbps";
    }

    /**
     * Whole kilohertz are written without decimals: 48000 gives "48 KHz", 44100 gives "44.1 KHz",
     * and 2822400 gives "2.82 MHz".
     */
    public static String formatSampleRate(int sampleRate) {
        if (sampleRate >= 1000 * 1000) {
            return String.format("%.2f", sampleRate / (1000f * 1000f)) + " MHz";
        }
        if (sampleRate % 1000 == 0) {
            return sampleRate / 1000 + " KHz";
        }
        return sampleRate / 1000f + " KHz";
    }

    public static String getPathUri(String uri, String path) {
        try {
            String mPath;
            int index = uri.indexOf("://");
            if (index != -1) {
                String scheme = uri.substring(0, index);
                mPath = uri.substring(index + 3);
                int index1 = mPath.indexOf('?');
                if (index1 != -1) {
                    mPath = mPath.substring(0, index1);
                }
                switch (scheme) {
                    case "flash":
                        return path.substring(mPath.length());
                    case "usb":
                        String p = splitEnd(mPath);
                        return path.substring((p.isEmpty() ? 0 : (p.length() + 1)));
                    case "smb":
                    case "nfs":
                        String p1 = splitEnd(mPath);
                        p1 = splitEnd(p1);
                        return path.substring((p1.isEmpty() ? 0 : (p1.length() + 1)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    public static String getUTCTimeStr(long time) {
        StringBuffer UTCTimeBuffer = new StringBuffer();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(Calendar.DST_OFFSET);
        // Subtracting the zone and daylight offsets makes the local calendar fields read as UTC
        // time.
        cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        int year = cal.get(Calendar.YEAR);
        int mon = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        UTCTimeBuffer.append(year).append("-").append(String.format("%02d", mon)).append("-").append(String.format("%02d", day));
        UTCTimeBuffer.append("T").append(String.format("%02d", hour)).append(":").append(String.format("%02d", minute))
                .append(":").append(String.format("%02d", second)).append(".000").append("Z");
        try {
            // The parse only checks the built string with the millisecond pattern; on failure null
            // is returned.
            Utils.format.parse(UTCTimeBuffer.toString());
            return UTCTimeBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null and empty lists both give ""; null elements appear as "null".
     */
    public static <T> String joinList(List<T> array, String s) {
        if (array == null || array.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.size(); i++) {
            builder.append(String.valueOf(array.get(i)));
            if (i != array.size() - 1) {
                builder.append(s);
            }
        }
        return builder.toString();
    }

    /**
     * Returns the text after the first '/', or "" when there is none.
     */
    private static String splitEnd(String p) {
        int n = p.indexOf('/');
        return  (n == -1 ? "" : p.substring(n + 1));
    }

    public static int dp2px(Context context, float dp){
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 1.5 gives 15.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(Context context, float px){
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static boolean isAllDigits(String input) {
        return input != null && input.matches("\\d+");
    }

    /**
     * 过滤器是否支持该文件大小
     * @param fileSize 该文件大小
     * @return 未配置大小或不小于配置的大小时返回true
     */
    public static boolean isFilterFileSizeValid(long fileSize) {
        // The configured size is in megabytes and 0 turns the filter off: 1.5 becomes 1572864
        // bytes.
        float configSize = HomeTheater.getTheater().getConfig().getFilterFileSize();
        if (configSize == 0f) {
            return true;
        }
        long filterSize = (long) (configSize * 1024 * 1024);
        return fileSize >= filterSize;
    }
}
