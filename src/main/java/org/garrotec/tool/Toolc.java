package org.garrotec.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

import java.util.Arrays;
import java.util.Collection;

import org.garrotec.tool.itf.ValueGetter;
import org.garrotec.tool.net.HttpRequestBuilder;

/**
 * Static helpers shared across the app: emptiness checks, joining, Chinese numerals, network state
 * and a few view and bitmap tools.
 */
public class Toolc {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Joins the elements with separator, e.g. [a, b] and "," give "a,b". Null elements are
     * skipped; a null collection gives null.
     */
    public static String toString(String separator, Iterable<?> values) {
        return toString(separator, values, new ValueGetter<Object>() {
            @Override
            public Object getValue(Object value) {
                return value;
            }
        });
    }

    public static String toString(String separator, Object[] values) {
        return values == null ? null : toString(separator, Arrays.asList(values));
    }

    public static String toString(String separator, int[] values) {
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int value : values) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Joins what getter gives for each element; elements for which it gives null are skipped.
     */
    public static <T> String toString(String separator, Iterable<T> values, ValueGetter<? super T> getter) {
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (T t : values) {
            Object value = t == null ? null : getter.getValue(t);
            if (value == null) {
                continue;
            }
            if (!first) {
                sb.append(separator);
            }
            sb.append(value);
            first = false;
        }
        return sb.toString();
    }

    public static <T> String toString(String separator, T[] values, ValueGetter<? super T> getter) {
        return values == null ? null : toString(separator, Arrays.asList(values), getter);
    }

    /**
     * Clamps value to min..max; min wins when the range is empty.
     */
    public static int minMax(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    /**
     * 10203 gives 一万零二百零三, 12 gives 十二 and 0 gives an empty string.
     */
    public static String numberToChinese(int number) {
        if (number < 0) {
            return "负" + digitsToChinese(String.valueOf(-(long) number));
        }
        return digitsToChinese(String.valueOf(number));
    }

    private static String digitsToChinese(String digits) {
        if (digits.length() > 8) {
            return digitsToChinese(digits.substring(0, digits.length() - 8)) + "亿"
                    + digitsToChinese(digits.substring(digits.length() - 8));
        } else if (digits.length() > 4) {
            String high = digitsToChinese(digits.substring(0, digits.length() - 4));
            return (high.isEmpty() ? high : high + "万")
                    + digitsToChinese(digits.substring(digits.length() - 4));
        }
        StringBuilder sb = new StringBuilder();
        int size = digits.length();
        boolean zero = false;
        for (int i = size - 1; i >= 0; i--) {
            char c = digits.charAt(i);
            int pos = size - 1 - i;
            if (c == '0') {
                // a run of zeros gives one 零, and only before a nonzero lower digit
                if (!zero && sb.length() > 0) {
                    sb.insert(0, '零');
                }
                zero = true;
            } else {
                zero = false;
                if (c == '1' && size == 2 && pos == 1) {
                    sb.insert(0, '十');
                } else if (pos > 0) {
                    sb.insert(0, "" + "零一二三四五六七八九".charAt(c - '0') + "十百千".charAt(pos - 1));
                } else {
                    sb.insert(0, "零一二三四五六七八九".charAt(c - '0'));
                }
            }
        }
        return sb.toString();
    }

    /**
     * 三万零五 gives 30005 and 十二 gives 12. Digits 0-9 count like 零-九, other characters are
     * skipped and "" gives 0.
     */
    public static int chineseToNumber(String text) {
        int index = text.indexOf('亿');
        if (index != -1) {
            return chineseToNumber(text.substring(0, index)) * 100000000 + chineseToNumber(text.substring(index + 1));
        }
        index = text.indexOf('万');
        if (index != -1) {
            return chineseToNumber(text.substring(0, index)) * 10000 + chineseToNumber(text.substring(index + 1));
        }
        int result = 0;
        int digit = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int d = "零一二三四五六七八九".indexOf(c);
            if (c == '〇') {
                d = 0;
            } else if (c >= '0' && c <= '9') {
                d = c - '0';
            }
            if (d != -1) {
                digit = digit * 10 + d;
                continue;
            }
            int unit = c == '十' ? 10 : (c == '百' ? 100 : (c == '千' ? 1000 : 0));
            if (unit != 0) {
                // a bare 十 is 10
                result += (digit == 0 && unit == 10 ? 1 : digit) * unit;
                digit = 0;
            }
        }
        return result + digit;
    }

    /**
     * Hides the status and navigation bars of the window that holds decorView.
     */
    public static void fullScreen(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static boolean isNetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isEthernetConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_ETHERNET);
    }

    private static boolean isConnected(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(type);
        return info != null && info.isConnected();
    }

    /**
     * Gaussian blur into a new ARGB_8888 bitmap of the same size; the input is left as it is.
     * radius must lie in (0, 25].
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation in = Allocation.createFromBitmap(rs, bitmap);
        Allocation out = Allocation.createFromBitmap(rs, output);
        blur.setRadius(radius);
        blur.setInput(in);
        blur.forEach(out);
        out.copyTo(output);
        rs.destroy();
        return output;
    }

    /**
     * The body of a GET, or null when the request fails or is not successful.
     */
    public static String httpGet(String url) {
        return HttpRequestBuilder.builder(url).get();
    }

    /**
     * 1536 gives "1.50 KB" and 1572864 gives "1.50 M", in 1024 steps up to G.
     */
    public static String formatFileSize(long size) {
        if (size < 1024L) {
            return size + " B";
        } else if (size < 1048576L) {
            return String.format("%.2f", size / 1024f) + " KB";
        } else if (size < 1073741824L) {
            return String.format("%.2f", size / 1048576f) + " M";
        }
        return String.format("%.2f", size / 1073741824f) + " G";
    }

    /**
     * The longest run of characters found in both strings (the first one in a), or "".
     */
    public static String findLongestSubString(String a, String b) {
        int[] lengths = new int[b.length() + 1];
        int bestLength = 0;
        int bestEnd = 0;
        for (int i = 1; i <= a.length(); i++) {
            for (int j = b.length(); j >= 1; j--) {
                if (a.charAt(i - 1) == b.charAt(j - 1)) {
                    lengths[j] = lengths[j - 1] + 1;
                    if (lengths[j] > bestLength) {
                        bestLength = lengths[j];
                        bestEnd = i;
                    }
                } else {
                    lengths[j] = 0;
                }
            }
        }
        return a.substring(bestEnd - bestLength, bestEnd);
    }

    /**
     * True when packageName is installed as a system app.
     */
    public static boolean isAppSystemInstall(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
