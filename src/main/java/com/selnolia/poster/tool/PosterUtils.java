/*
 * Static helpers for a media library UI, grouped around four jobs: choosing badge and category
 * icon drawables and display names for library items, ordering lists of Aggregation items,
 * formatting times, sizes and rating texts, and small file, bitmap and dialog chores. Library
 * items arrive either as Aggregation or as MainVideoInfo, and the badge and label logic applies
 * the same priority rules to both shapes. sortCollection splits a list into movies, TV seasons and
 * everything else, sorts each group with its own rules, then joins the groups in that order. State
 * outside the class is touched in two places: the shared HomeTheater.sWriteLock timestamp and the
 * "spr" flag in HomeTheater's shared preferences.
 */
package com.selnolia.poster.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selnolia.poster.R;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.dialog.RemindDialog;
import com.selnolia.poster.main.WelcomeActivity;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.bean.CustomCategory2;
import com.selnolia.poster.scrap.bean.CustomHomeLayout;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.AggregationComparator;

import app.poster.ImageLoader;
import com.selnolia.poster.image.GlideRequest;
import app.poster.PosterRequests;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.garrotec.tool.compare.PinyinCompareTool;

public class PosterUtils {
    /**
     * Platform path separator used to join a directory and a file name when copying raw resources.
     */
    private final static String fileSeparator = File.separator;

    /**
     * Sliding five-minute window on the shared HomeTheater.sWriteLock timestamp. It returns true
     * and moves the stamp to now when the last stamp is under 300000 ms old; otherwise it returns
     * false and leaves the stamp alone. For a stamp set at time T, a call at T+4 min answers true
     * and moves the stamp to T+4 min, so T+8 min also answers true, while T+10 min with no refresh
     * since T answers false.
     */
    public static boolean checkWriteLock() {
        if (System.currentTimeMillis() - HomeTheater.sWriteLock < 5 * 60 * 1000) {
            HomeTheater.sWriteLock = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Copies a raw resource to path/fileName only when that target does not exist yet, so an
     * existing copy is never overwritten. The directory chain is created first so that the output
     * stream can open.
     */
    public static void copyFilesFromRaw(Context context, int id, String fileName, String path) {
        InputStream inputStream = context.getResources().openRawResource(id);
        File file = new File(path);
// 如果路径不存在
        if (!file.exists()) {
            file.mkdirs();
        }
        File files = new File(path + fileSeparator + fileName);
// 如果文件不存在
        if (!files.exists()) {
// 读取流
            readInputStream(path + fileSeparator + fileName, inputStream);
        } else {
            // readInputStream closes the stream itself, but it is not called on this branch, so
            // the stream opened above is closed here instead.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders content as a QR code bitmap of exactly widthPix by heightPix pixels, black modules
     * on white. It returns null when ZXing cannot encode the content, for example when it is too
     * long for the chosen error correction level.
     */
    public static Bitmap createQRImage(String content, int widthPix, int heightPix) {
        try {
//配置参数
            Map<com.google.zxing.EncodeHintType, Object> hints = new HashMap<>();
            hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8"); // 字符编码
            // Level H lets roughly 30 percent of the symbol be damaged and still decode, at the
            // cost of fewer characters per code.
            hints.put(com.google.zxing.EncodeHintType.ERROR_CORRECTION, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.H); // 容错级别
            // The margin is counted in QR modules, not pixels, so the quiet zone scales along with
            // the modules.
            hints.put(com.google.zxing.EncodeHintType.MARGIN, 2); // 设置空白边距的宽度
            com.google.zxing.common.BitMatrix bitMatrix = new com.google.zxing.qrcode.QRCodeWriter().encode(content, com.google.zxing.BarcodeFormat.QR_CODE, widthPix, heightPix, hints); //生成二维码矩阵信息
//生成二维码图片，并填充颜色
            int[] pixels = new int[widthPix * heightPix];
            // Pixels are stored row by row, so point (x, y) lands at y * widthPix + x. With
            // widthPix 200, point (3, 1) is index 203, which matches the stride passed to
            // setPixels below.
            for (int y = 0; y < heightPix; ++y) {
                for (int x = 0; x < widthPix; ++x) {
                    if (bitMatrix.get(x, y))
                        pixels[y * widthPix + x] = 0xff000000; //设置二维码图案默认色 0xff000000表示为黑色
                    else // 背景色
                        pixels[y * widthPix + x] = 0xffffffff; //设置背景色 0xffffffff表示为白色
                }
            }
            // ARGB_8888 keeps the full alpha byte of the 0xff-prefixed colors, so every pixel is
            // fully opaque.
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (com.google.zxing.WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks one format badge by fixed priority: 4K first (with a Blu-ray variant), then DVD, then
     * Blu-ray (with a 3D variant), then 3D, HDR, full HD or 2K, and HD. A 4K title that is also
     * HDR therefore shows only the 4K badge, and a Blu-ray 3D title shows the combined Blu-ray 3D
     * badge. Returns -1 when no flag matches.
     */
    private static int getFormatIconRes(Aggregation aggregation) {
        int labelRes =  -1;
        if (aggregation.is4k()) {
            if (aggregation.isBluRay()) {
                labelRes = R.drawable.m_bluray_4k;
            } else {
                labelRes = R.drawable.m_4k;
            }
        } else if (aggregation.isDvd()) {
            labelRes = R.drawable.m_dvd;
        } else if(aggregation.isBluRay()) {
            if (aggregation.is3d()) {
                labelRes = R.drawable.m_bluray_3d;
            } else {
                labelRes = R.drawable.m_bluray;
            }
        } else if (aggregation.is3d()) {
            labelRes = R.drawable.m_3d;
        } else if (aggregation.isHdr()) {
            labelRes = R.drawable.m_hdr;
        } else if (aggregation.isFHD()||aggregation.is2k()) {
            labelRes = R.drawable.m_fhd;
        } else if (aggregation.isHD()) {
            labelRes = R.drawable.m_hd;
        }
        return labelRes;
    }

    /**
     * Same badge priority as the Aggregation overload, read through the getIs accessors of
     * MainVideoInfo. Keep the two chains in step when a format is added.
     */
    private static int getFormatIconRes(MainVideoInfo aggregation) {
        int labelRes =  -1;
        if (aggregation.getIs4k()) {
            if (aggregation.getIsBluRay()) {
                labelRes = R.drawable.m_bluray_4k;
            } else {
                labelRes = R.drawable.m_4k;
            }
        } else if (aggregation.getIsDvd()) {
            labelRes = R.drawable.m_dvd;
        } else if(aggregation.getIsBluRay()) {
            if (aggregation.getIs3d()) {
                labelRes = R.drawable.m_bluray_3d;
            } else {
                labelRes = R.drawable.m_bluray;
            }
        } else if (aggregation.getIs3d()) {
            labelRes = R.drawable.m_3d;
        } else if (aggregation.getIsHdr()) {
            labelRes = R.drawable.m_hdr;
        } else if (aggregation.getIsFHD()||aggregation.getIs2k()) {
            labelRes = R.drawable.m_fhd;
        } else if (aggregation.getIsHD()) {
            labelRes = R.drawable.m_hd;
        }
        return labelRes;
    }

    /**
     * Formats a duration in milliseconds as mm:ss, or as hh:mm:ss once it reaches one hour. For
     * 3725000 ms the total of 3725 s gives s = 5, m = 2 and h = 1, so the result is "01:02:05";
     * 65000 ms gives "01:05". Sub-second remainders are dropped, not rounded.
     */
    public static String formatTime(long ms) {

        int s = (int) ((ms / 1000) % 60);
        int m = (int) (((ms / 1000) / 60) % 60);
        int h = (int) ((ms / 1000) / 3600);
        StringBuilder sb = new StringBuilder();
        DecimalFormat decimalFormat = new DecimalFormat();
        // Fixing both digit limits at two pads single digits with a leading zero, so 5 becomes
        // "05".
        decimalFormat.setMaximumIntegerDigits(2);
        decimalFormat.setMinimumIntegerDigits(2);
        if (h > 0) {
            sb.append(decimalFormat.format(h));
            sb.append(":");
        }
        sb.append(decimalFormat.format(m));
        sb.append(":");
        sb.append(decimalFormat.format(s));
        return sb.toString();
    }

    /**
     * Same layout as formatTime, but the input is already in whole seconds: 59 gives "00:59" and
     * 3600 gives "01:00:00".
     */
    public static String formatTimeSeconds(long seconds) {
        int s = (int) (seconds % 60);
        int m = (int) ((seconds / 60)  % 60);
        int h = (int) ((seconds / 60) / 60);
        StringBuilder sb = new StringBuilder();
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumIntegerDigits(2);
        decimalFormat.setMinimumIntegerDigits(2);
        if (h > 0) {
            sb.append(decimalFormat.format(h));
            sb.append(":");
        }
        sb.append(decimalFormat.format(m));
        sb.append(":");
        sb.append(decimalFormat.format(s));
        return sb.toString();
    }

    /**
     * Relaunches the app from WelcomeActivity in a fresh task, then kills the current process so
     * that all in-memory state is rebuilt when the app starts again.
     */
    private static void restartApp(Activity activity, DialogInterface dialogInterface) {
        Intent intent = new Intent(activity, WelcomeActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every existing activity of the task before
        // WelcomeActivity starts, so back navigation cannot return to the old screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        // The process ends right after the launch request, so nothing held in static fields
        // carries over into the relaunched app.
        Process.killProcess(Process.myPid());
    }

    /**
     * Resolves a color state list. From API 23 it uses the theme-aware overload so that theme
     * attributes inside the selector resolve; older releases fall back to the overload that takes
     * no theme.
     */
    public static ColorStateList getColor(Context context,int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColorStateList(id, context.getTheme());
        } else {
            return context.getResources().getColorStateList(id);
        }
    }

    /**
     * Sets a category icon on iconView. A custom icon is used only when its path is non-null, the
     * file exists on disk and noCustom is false; it then loads asynchronously through Glide with
     * center cropping, and the method returns at once. Otherwise a bundled drawable is chosen by
     * icon id, and ids that match no case keep the home_myself default.
     */
    public static void getIcon(Context context, CustomCategory category, boolean noCustom, ImageView iconView) {
        if (category.getCustomIconUrl()!=null&&new File(category.getCustomIconUrl()).exists()&&!noCustom) {
            com.bumptech.glide.request.RequestOptions options = PosterRequests.newOptions();
            ImageLoader.with(context).asBitmap().apply(options).centerCrop().load(category.getCustomIconUrl()).into(iconView);
            return;
        }
        int id = R.drawable.home_myself;
        // Categories of type -8 draw from a separate icon set, where the same icon id means a
        // different drawable. For instance, ids 2 and 8 both map to home_move here, instead of
        // home_sport and home_realistic.
        if(category.getType()==-8){
            switch (category.getIconId()){
                case 1:
                    id = R.drawable.home_movie_documentary;
                    break;
                case 2:
                case 8:
                    id = R.drawable.home_move;
                    break;
                case 3:
                    id = R.drawable.home_movie_music;
                    break;
                case 4:
                    id = R.drawable.home_movie_welfare;
                    break;
                case 5:
                    id = R.drawable.home_movie_fraus;
                    break;
                case 6:
                    id = R.drawable.home_movie_live;
                    break;
                case 7:
                    id = R.drawable.home_movie_sports;
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    id = R.drawable.home_movie_other;
                    break;
            }
        } else {
            switch (category.getIconId()) {
                case 2:
                    id = R.drawable.home_sport;
                    break;
                case 3:
                    id = R.drawable.home_fashion;
                    break;
                case 4:
                    id = R.drawable.home_cyclopedia;
                    break;
                case 5:
                    id = R.drawable.home_finance;
                    break;
                case 6:
                    id = R.drawable.home_children;
                    break;
                case 7:
                    id = R.drawable.home_health;
                    break;
                case 8:
                    id = R.drawable.home_realistic;
                    break;
                case 9:
                    id = R.drawable.home_travel;
                    break;
                case 10:
                    id = R.drawable.home_car;
                    break;
                case 11:
                    id = R.drawable.home_anime;
                    break;
                case 12:
                    id = R.drawable.home_cooking;
                    break;
                case 13:
                    id = R.drawable.home_miniature;
                    break;
                case 14:
                    id = R.drawable.home_military;
                    break;
                case 15:
                    id = R.drawable.home_military_affairs;
                    break;
                case 16:
                    id = R.drawable.home_military_connection;
                    break;
                case 17:
                    id = R.drawable.home_military_civilian;
                    break;
                case 18:
                    id = R.drawable.home_novel;
                    break;
                case 19:
                    id = R.drawable.home_homefeeling;
                    break;
                case 20:
                    id = R.drawable.home_cp;
                    break;
                case 21:
                    id = R.drawable.home_entertain;
                    break;
                case 22:
                    id = R.drawable.home_cartoon_suibi;
                    break;
            }
        }
        iconView.setImageResource(id);
    }

    /**
     * Returns the drawable id for the small label on a list item, or -1 for none. Movies always
     * get their format badge. Collections and TV items show the format badge only on their own
     * navigation tab (COLLECTION or TV respectively). On any other tab they show a collection or
     * cloud marker, whose checked variant follows the checked flag.
     */
    public static int getLabel(Aggregation aggregation, NavigationInfo.Type type, boolean checked) {
        int labelRes = -1;
        switch (aggregation.getType()) {
            case Aggregation.TYPE_MOVIE:
                labelRes = getFormatIconRes(aggregation);
                break;
            case Aggregation.TYPE_MOVIE_COLLECTION:
            case Aggregation.TYPE_COLLECTION:
                // A collection whose aggregation id is -1 gets no label at all, whatever the tab.
                if(aggregation.getAggregationId()!=-1){
                    if (type == NavigationInfo.Type.COLLECTION) {
                        labelRes = getFormatIconRes(aggregation);
                    } else {
                        labelRes = checked?R.drawable.ic_list_collection_check:R.drawable.ic_list_collection;
                    }
                }
                break;
            case Aggregation.TYPE_TV_SHOW:
            case Aggregation.TYPE_TV_SEASON:
                if (type == NavigationInfo.Type.TV) {
                    labelRes = getFormatIconRes(aggregation);
                } else {
                    labelRes = checked ?R.drawable.ic_list_cloud_check:R.drawable.ic_list_cloud;
                }
                break;
        }
        return labelRes;
    }

    /**
     * Reads the primary locale. From API 24 the configuration holds a locale list, and the first
     * entry is the user's top choice; earlier releases expose a single locale field.
     */
    public static Locale getLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    /**
     * Maps home layout row types 0 to 7 to upper-cased titles. Types 6 and 7 reuse the movie and
     * collection titles with a "2" appended after upper-casing. Any other type yields an empty
     * string.
     */
    public static String getName(Context context, CustomHomeLayout entity){
        switch (entity.getType()) {
            case 0:
                return context.getString(R.string.home_typage_myself).toUpperCase();
            case 1:
                return context.getString(R.string.home_typage_collection).toUpperCase();
            case 2:
                return context.getString(R.string.home_typage_history).toUpperCase();
            case 3:
                return context.getString(R.string.home_typage_movie).toUpperCase();
            case 4:
                return context.getString(R.string.home_typage_new).toUpperCase();
            case 5:
                return context.getString(R.string.home_typage_top).toUpperCase();
            case 6:
                return context.getString(R.string.home_typage_movie).toUpperCase()+"2";
            case 7:
                return context.getString(R.string.home_typage_collection).toUpperCase()+"2";
        }
        return "";
    }

    public static String getPathUri(String url, String path) {
        try {
            int is = url.indexOf("://");
            // With no "://" the path comes back unchanged. The same happens for unknown schemes
            // and for any exception, such as a path shorter than the prefix being removed.
            if (is == -1) {
                return path;
            }
            String protocol = url.substring(0, is);
            String relPath = url.substring(is + 3);
            int is1 = relPath.indexOf('?');
            if (is1 != -1) {
                relPath = relPath.substring(0, is1);
            }
            String targetPath1;
            String targetPath2;
            switch (protocol) {
                case "flash":
                    return path.substring(relPath.length());
                case "usb":
                    targetPath1 = getPathAfterSlash(relPath);
                    // When the remainder has no '/', nothing is removed. Otherwise the extra 1
                    // also drops the separator that follows the measured prefix.
                    return path.substring(!targetPath1.isEmpty() ? targetPath1.length() + 1 : 0);
                case "smb":
                case "nfs":
                    targetPath1 = getPathAfterSlash(relPath);
                    targetPath2 = getPathAfterSlash(targetPath1);
                    return path.substring(!targetPath2.isEmpty() ? targetPath2.length() + 1 : 0);
            }
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Prints a float without a fractional part when it holds a whole number. 3.0f gives "3",
     * because the BigDecimal of "3.0" strips to scale 0, while 2.5f keeps "2.5". Going through
     * String.valueOf first avoids the long binary expansion that a BigDecimal built straight from
     * the float would carry.
     */
    public static String getStringWithFloat(float number) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(number));
        boolean isInteger = bigDecimal.scale() <= 0 || bigDecimal.stripTrailingZeros().scale() <= 0;
        if (isInteger) {
            return String.valueOf((int)number);
        } else {
            return String.valueOf(number);
        }
    }

    /**
     * Orders two TV seasons. Seasons of the same show (equal tv ids) go by season number, so
     * season 1 precedes season 3. Seasons of different shows with equal names go by custom serial
     * number; all others go by pinyin comparison of the names. Both aggregations must wrap
     * SeasonInfo, or the casts fail.
     */
    private static int compareSeasonAggregations(Aggregation o1, Aggregation o2) {
        SeasonInfo season1 = (SeasonInfo) o1.getAggregation();
        SeasonInfo season2 = (SeasonInfo) o2.getAggregation();
        if (season1.getTvId() == season2.getTvId()) {
            return season1.getSeasonNumber() - season2.getSeasonNumber();
        } else {
            if (Objects.equals(o1.getName(), o2.getName())) {
                return (int) (o1.getCustomSerialNumber() - o2.getCustomSerialNumber());
            } else {
                return PinyinCompareTool.compareCharSequence(o1.getName(), o2.getName());
            }
        }
    }

    /**
     * Splits a string into the text before its trailing digits and the digits themselves, scanning
     * from the end. "Saw 12" gives {"Saw ", "12"}, "2012" gives {"", "2012"}, "Alien" gives
     * {"Alien", ""}, and an empty string gives two empty parts.
     */
    private static String[] splitTrailingNumber(String str) {
        int i = str.length() - 1;
        String stringPart = "";
        String digitPart = "";
        for (; i >= 0; --i) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                digitPart = c + digitPart;
            } else {
                // The first non-digit seen from the right ends the scan, and everything up to and
                // including it becomes the text part.
                stringPart = str.substring(0, i + 1);
                break;
            }
        }
        return new String[] {stringPart, digitPart};
    }

    /**
     * Reports whether two sets hold exactly the same strings: the sizes must match and each
     * element of either set must be in the other. So {"a","b"} and {"b","a"} are the same, while
     * {"a"} and {"a","b"} are not.
     */
    public static boolean isSame(Set<String> sources, Set<String> target) {
        if (sources.size() == target.size()) {
            for (String source : sources) {
                if (!target.contains(source)) {
                    return false;
                }
            }
            for (String source : target) {
                if (!sources.contains(source)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Tests the language code of the configured locale, so Chinese in any region, such as zh-CN or
     * zh-TW, counts.
     */
    public static boolean isZh(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
    }

    /**
     * Returns what follows the first '/', or an empty string when there is none; "host/share/dir"
     * gives "share/dir".
     */
    private static String getPathAfterSlash(String path) {
        int index = path.indexOf('/');
        return index == -1 ? "" : path.substring(index + 1);
    }

    /**
     * Turns an elapsed time in milliseconds into a Chinese relative label. Under two minutes gives
     * the fixed "刚刚" text; after that come whole minutes under an hour, whole hours under a day,
     * and whole days beyond. For 5400000 ms, the 5400 seconds fall in the hour band and give
     * "1小时前".
     */
    public static String lastWatchTime(Context context,long watchTime){
        int s = (int) (watchTime/1000); // 秒
        String time = "";
        if(s<2*60){
            time = "刚刚";
        }else if(s<60*60){
            // Integer division truncates, so 3599 s gives 59 minutes, not 60.
            time = (int) Math.floor(s/60)+"分钟前";
        }else if(s<60*60*24){
            time = (int) Math.floor(s/3600)+"小时前";
        }else {
            time = (int) Math.floor(s/86400)+"天前";
        }
        return time;
    }

    /**
     * Writes the stream to a new file at path and does nothing when that file already exists. If
     * copying fails part way, the partial file is deleted. Whenever the file was absent, the input
     * stream is closed in the finally block. IO errors are printed rather than thrown.
     */
    public static void readInputStream(String path, InputStream inputStream) {
        File file = new File(path);
        try {
            if (!file.exists()) {
// 创建文件
                FileOutputStream fos = null;
                boolean done = false;
                try {
                    fos = new FileOutputStream(file);
                    // The buffer size comes from the stream's available() estimate. The loop keeps
                    // reading until the end of the stream, so content larger than one buffer is
                    // written in several chunks.
                    byte[] buffer = new byte[inputStream.available()];
                    int lenght = 0;
                    while ((lenght = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, lenght);
                    }
                    fos.flush();
                    fos.close();
                    // done marks a complete write so that the finally block keeps the file. Any
                    // exception before this point leaves done false and removes the partial
                    // output.
                    done = true;
                } finally {
                    if (!done) {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                        file.delete();
                    }
                    inputStream.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Convenience overload that wraps savePath in a File.
     */
    public static void saveBitmap(Bitmap bitmap, String savePath) {
        File file = new File(savePath);
        saveBitmap(bitmap, file);
    }

    /**
     * Shows the background scan reminder only while no scrape is running and the user has not
     * opted out. The "spr" preference records that opt-out.
     */
    public static void showBackgroundScanRemind(Context context) {
        if (!HomeTheater.getTheater().getScraper().isScrapping() && !HomeTheater.getSharedPreferences(context).getBoolean("spr", false)) {
            new RemindDialog(context).setMessage(R.string.setting_scan_remind).setOnRemindListener(new RemindDialog.OnRemindListener() {
                @Override
                public void onRemind(Dialog dialog, boolean isRemind) {
                    if (isRemind) {
                        // The opt-out is stored asynchronously with apply(). Once it is true, the
                        // check above suppresses the dialog on every later call.
                        HomeTheater.getSharedPreferences(dialog.getContext()).edit().putBoolean("spr", true).apply();
                    }
                }
            }).show();
        }
    }

    /**
     * After a successful reset, shows a confirm dialog that cannot be cancelled and closes itself
     * through autoDismiss(8); dismissing it in any way restarts the app. A failed reset only shows
     * a single-button notice and leaves the app running.
     */
    public static void showResetDialog(Activity activity1, boolean isResetSuccess) {
        if (isResetSuccess) {
            ConformDialog dialog1 = new ConformDialog(activity1).setTip(R.string.setting_reboot).setMessage(R.string.setting_reboot_remind);
            Window window = dialog1.getWindow();
            // From Android O, apps cannot add windows of the older system types, so the type is
            // changed only on earlier releases.
            if (window != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            }
            dialog1.setOnDismissListener(dialog2 -> {
                restartApp(activity1, dialog2);
            });
            // With back presses and outside taps blocked, the dismiss listener, and with it the
            // restart, is the way out of this dialog.
            dialog1.setCancelable(false);
            dialog1.autoDismiss(8).setSingle().show();
        } else {
            new ConformDialog(activity1).setTip(R.string.setting_clear_fail).setMessage(R.string.setting_clear_fail_remind).setSingle().show();
        }
    }

    /**
     * Builds, but does not start, a Glide bitmap request for a category icon; the caller picks the
     * target with into(). The custom file path is used under the same conditions as in the
     * ImageView overload. Otherwise a bundled drawable is chosen by icon id, with home_myself when
     * no case matches.
     */
    public static GlideRequest<Bitmap> getIcon(Context context, CustomCategory2 category, boolean noCustom) {
        com.bumptech.glide.request.RequestOptions options = PosterRequests.newOptions();
        GlideRequest<Bitmap> requestBuilder = ImageLoader.with(context).asBitmap().apply(options);
        if (category.getCustomIconUrl() != null && new File(category.getCustomIconUrl()).exists() && !noCustom) {
            requestBuilder = requestBuilder.centerCrop().load(category.getCustomIconUrl());
        } else {
            int id = R.drawable.home_myself;
            if (category.getType() == -8) {
                switch (category.getIconId()) {
                    case 1:
                        id = R.drawable.home_movie_documentary;
                        break;
                    case 2:
                    case 8:
                        id = R.drawable.home_move;
                        break;
                    case 3:
                        id = R.drawable.home_movie_music;
                        break;
                    case 4:
                        id = R.drawable.home_movie_welfare;
                        break;
                    case 5:
                        id = R.drawable.home_movie_fraus;
                        break;
                    case 6:
                        id = R.drawable.home_movie_live;
                        break;
                    case 7:
                        id = R.drawable.home_movie_sports;
                        break;
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        id = R.drawable.home_movie_other;
                        break;
                }
            } else {
                switch (category.getIconId()) {
                    case 2:
                        id = R.drawable.home_sport;
                        break;
                    case 3:
                        id = R.drawable.home_fashion;
                        break;
                    case 4:
                        id = R.drawable.home_cyclopedia;
                        break;
                    case 5:
                        id = R.drawable.home_finance;
                        break;
                    case 6:
                        id = R.drawable.home_children;
                        break;
                    case 7:
                        id = R.drawable.home_health;
                        break;
                    case 8:
                        id = R.drawable.home_realistic;
                        break;
                    case 9:
                        id = R.drawable.home_travel;
                        break;
                    case 10:
                        id = R.drawable.home_car;
                        break;
                    case 11:
                        id = R.drawable.home_anime;
                        break;
                    case 12:
                        id = R.drawable.home_cooking;
                        break;
                    case 13:
                        id = R.drawable.home_miniature;
                        break;
                    case 14:
                        id = R.drawable.home_military;
                        break;
                    case 15:
                        id = R.drawable.home_military_affairs;
                        break;
                    case 16:
                        id = R.drawable.home_military_connection;
                        break;
                    case 17:
                        id = R.drawable.home_military_civilian;
                        break;
                    case 18:
                        id = R.drawable.home_novel;
                        break;
                    case 19:
                        id = R.drawable.home_homefeeling;
                        break;
                    case 20:
                        id = R.drawable.home_cp;
                        break;
                    case 21:
                        id = R.drawable.home_entertain;
                        break;
                }
            }
            // Bundled drawables request ARGB_8888 decoding, which keeps their alpha channel. The
            // custom-file branch keeps whatever format the shared options give.
            requestBuilder = requestBuilder.load(id).format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
        }
        return requestBuilder;
    }

    /**
     * Resolves a category's display title, and a non-empty alias always wins. For types -1, -4, -3
     * and -7, the stored name is a numeric genre code, and codes 1 to 14 become the upper-cased
     * localized genre name. Other codes, non-numeric names and other types fall back to the stored
     * name unchanged.
     */
    public static String getName(Context context, CustomCategory2 category){
        int type = category.getType();
        if (!TextUtils.isEmpty(category.getAlias())) {
            return category.getAlias();
        }
        if (type == -1 || type == -4 || type == -3 || type == -7) {
            try {
                // Integer.parseInt throws NumberFormatException for a null or non-numeric name. It
                // is caught below, so the method still returns the raw name.
                switch (Integer.parseInt(category.getName())) {
                    case 1:
                        return context.getString(R.string.classification_action).toUpperCase();
                    case 2:
                        return context.getString(R.string.classification_western).toUpperCase();
                    case 3:
                        return context.getString(R.string.classification_war).toUpperCase();
                    case 4:
                        return context.getString(R.string.classification_animation).toUpperCase();
                    case 5:
                        return context.getString(R.string.classification_news).toUpperCase();
                    case 6:
                        return context.getString(R.string.classification_talkshow).toUpperCase();
                    case 7:
                        return context.getString(R.string.classification_variety).toUpperCase();
                    case 8:
                        return context.getString(R.string.classification_comedy).toUpperCase();
                    case 9:
                        return context.getString(R.string.classification_drama).toUpperCase();
                    case 10:
                        return context.getString(R.string.classification_kungfu).toUpperCase();
                    case 11:
                        return context.getString(R.string.classification_doc).toUpperCase();
                    case 12:
                        return context.getString(R.string.classification_music).toUpperCase();
                    case 13:
                        return context.getString(R.string.classification_movie).toUpperCase();
                    case 14:
                        return context.getString(R.string.classification_anime).toUpperCase();
                }
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
        }
        return category.getName();
    }

    /**
     * Same resolution as the CustomCategory2 overload, with one extra genre code: 15 maps to the
     * embodied classification string.
     */
    public static String getName(Context context, CustomCategory category) {
        int type = category.getType();
        if (!TextUtils.isEmpty(category.getAlias())) {
            return category.getAlias();
        }
        if (type == -1 || type == -4 || type == -3 || type == -7) {
            try {
                switch (Integer.parseInt(category.getName())) {
                    case 1:
                        return context.getString(R.string.classification_action).toUpperCase();
                    case 2:
                        return context.getString(R.string.classification_western).toUpperCase();
                    case 3:
                        return context.getString(R.string.classification_war).toUpperCase();
                    case 4:
                        return context.getString(R.string.classification_animation).toUpperCase();
                    case 5:
                        return context.getString(R.string.classification_news).toUpperCase();
                    case 6:
                        return context.getString(R.string.classification_talkshow).toUpperCase();
                    case 7:
                        return context.getString(R.string.classification_variety).toUpperCase();
                    case 8:
                        return context.getString(R.string.classification_comedy).toUpperCase();
                    case 9:
                        return context.getString(R.string.classification_drama).toUpperCase();
                    case 10:
                        return context.getString(R.string.classification_kungfu).toUpperCase();
                    case 11:
                        return context.getString(R.string.classification_doc).toUpperCase();
                    case 12:
                        return context.getString(R.string.classification_music).toUpperCase();
                    case 13:
                        return context.getString(R.string.classification_movie).toUpperCase();
                    case 14:
                        return context.getString(R.string.classification_anime).toUpperCase();
                    case 15:
                        return context.getString(R.string.classification_embodied).toUpperCase();
                }
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
        }
        return category.getName();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        // Multiplying by the density and adding 0.5 before the int cast rounds positive values to
        // the nearest pixel. At density 2.0, 15.3 dp is 30.6 + 0.5 = 31.1, which gives 31 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Strips hyphens, whitespace and any parenthesized text, so that differently formatted dates
     * compare as digit strings; "2019-05-01 (US)" becomes "20190501". A null date becomes an empty
     * string.
     */
    private static String normalizeDate(String date) {
        if (date == null) {
            return "";
        }
        // The parenthesis pattern is greedy, so everything from the first '(' to the last ')' is
        // removed in one piece.
        return date.replaceAll("[-\\s]|\\(.*\\)", "");
    }

    /**
     * Inverse of dp2px with the same rounding: at density 2.0, 31 px gives 15.5 + 0.5 = 16 dp.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * px转换成sp
     */
    public static int px2sp(Context context, float pxValue) {
        // Divides by the display density, the same factor used for dp. At density 3.0, 42 px gives
        // 14 + 0.5 = 14.5, which truncates to 14.
        final float fontScale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    public static int sp2px(Context context, float spValue) {
        // Multiplies by the display density with the same half-up rounding. At density 1.5, 14 sp
        // gives 21 + 0.5 = 21.5, which truncates to 21 px.
        final float fontScale = context.getResources().getDisplayMetrics().density;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Writes the bitmap as JPEG at quality 90, replacing any existing file at that location. JPEG
     * has no alpha channel, so transparency is not kept. If the stream cannot open, for example
     * because the parent directory is missing, the error is printed and nothing is written.
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Case-insensitive equality in which a null source never matches. A null target also yields
     * false through equalsIgnoreCase.
     */
    public static boolean isSame(String source, String target) {
        if (source == null) {
            return false;
        }
        return source.equalsIgnoreCase(target);
    }

    /**
     * Resolves the string resource first, then delegates to the String overload.
     */
    public static void toast(Context context, int content) {
        toast(context, context.getString(content));
    }

    public static void toast(Context context, String content) {
        ToastUtils.toast(context,content);
    }

    /**
     * Builds a debug dump: the class name, then one "name = value" line per field declared
     * directly on the runtime class, with CRLF line endings. Inherited fields are not listed. If
     * reflection fails, the object's own toString is returned instead.
     */
    public static String toString(Object aimed) {
        try {
            StringBuilder sb = new StringBuilder().append(
                    aimed.getClass().getName()).append(" {\r\n");
            for (Field field : aimed.getClass().getDeclaredFields()) {
                // setAccessible is needed to read private fields. Any exception ends the dump and
                // leads to the fallback below.
                field.setAccessible(true);
                sb.append(field.getName()).append(" = ")
                        .append(field.get(aimed)).append("\r\n");
            }
            return sb.append("}").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aimed.toString();
    }

    /**
     * MainVideoInfo counterpart of the Aggregation label lookup, keyed on numeric type codes. Code
     * 1 gets the format badge. Codes 2 and 6 follow the collection rule, with no label when
     * getIAggregationId() is -1. Codes 3 and 4 follow the TV rule, and any other code yields -1.
     */
    public static int getLabel(MainVideoInfo aggregation, NavigationInfo.Type type, boolean checked) {
        int labelRes = -1;
        switch (aggregation.getType()) {
            case 1:
                labelRes = getFormatIconRes(aggregation);
                break;
            case 2:
            case 6:
                if(aggregation.getIAggregationId()!=-1){
                    if (type == NavigationInfo.Type.COLLECTION) {
                        labelRes = getFormatIconRes(aggregation);
                    } else {
                        labelRes = checked?R.drawable.ic_list_collection_check:R.drawable.ic_list_collection;
                    }
                }
                break;
            case 3:
            case 4:
                if (type == NavigationInfo.Type.TV) {
                    labelRes = getFormatIconRes(aggregation);
                } else {
                    labelRes = checked ?R.drawable.ic_list_cloud_check:R.drawable.ic_list_cloud;
                }
                break;
        }
        return labelRes;
    }


    /**
     * In modify state, sorts the given list in place by custom serial number and returns that same
     * list object, so the caller must pass an ArrayList here. Otherwise the full grouped ordering
     * below builds and returns a new list.
     */
    public static ArrayList<Aggregation> sortCollection(List<Aggregation> collections, boolean isModifyState) {
        if (isModifyState) {
            // Collections.sort is stable, so items with equal serial numbers keep their current
            // relative order.
            Collections.sort(collections, new Comparator<Aggregation>() {
                @Override
                public int compare(Aggregation o1, Aggregation o2) {
                    return o1.getCustomSerialNumber().compareTo(o2.getCustomSerialNumber());
                }
            });
            for (Aggregation aggregation : collections) {

            }
            return (ArrayList<Aggregation>) collections;
        } else {
            return sortCollection(collections);
        }
    }

    /**
     * Returns a new list with movies first, then TV seasons, then every other type, each group
     * sorted by its own rules. The input list is only read, never reordered.
     */
    public static ArrayList<Aggregation> sortCollection(List<Aggregation> collections) {
        ArrayList<Aggregation> movies = new ArrayList<>();
        ArrayList<Aggregation> seasons = new ArrayList<>();
        ArrayList<Aggregation> collects = new ArrayList<>();
        for (Aggregation aggregation : collections) {
            if (aggregation.getType() == Aggregation.TYPE_MOVIE) {
                movies.add(aggregation);
            } else if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
                seasons.add(aggregation);
            } else {
                collects.add(aggregation);
            }
        }
        // Movie order falls through a chain of tie-breakers: sort titles (only when both are set),
        // normalized release dates, parsed release dates, titles split at a colon, then titles
        // split at a trailing number. Each step returns as soon as it finds a difference.
        Collections.sort(movies, new Comparator<Aggregation>() {
            // One formatter is created per sortCollection call and reused for every comparison in
            // that sort.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            @Override
            public int compare(Aggregation o1, Aggregation o2) {
                MovieInfo movieInfo1 = (MovieInfo) o1.getAggregation();
                MovieInfo movieInfo2 = (MovieInfo) o2.getAggregation();
                String sortTitle1 = movieInfo1.getSortTitle();
                String sortTitle2 = movieInfo2.getSortTitle();
                // When either sort title is empty, this step is skipped entirely, so untitled
                // entries are not pushed to either end.
                if (!TextUtils.isEmpty(sortTitle1) && !TextUtils.isEmpty(sortTitle2)) {
                    int order = PinyinCompareTool.compareCharSequence(sortTitle1, sortTitle2);
                    if (order != 0) {
                        return order;
                    }
                }

                try {
                    // Normalized strings compare lexically, so a missing date (an empty string)
                    // sorts before any dated movie, and "20190501" precedes "20200101".
                    String date1 = normalizeDate(movieInfo1.getReleaseDate());
                    String date2 = normalizeDate(movieInfo2.getReleaseDate());
                    // 比较规范化后的日期字符串
                    int dateOrder = date1.compareTo(date2);
                    if (dateOrder != 0) {
                        return dateOrder;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // This is reached only when the normalized strings tie. The raw dates must
                    // match yyyy-MM-dd; a null or differently shaped date throws, the exception is
                    // printed, and ordering continues with the titles.
                    Date date1 = simpleDateFormat.parse(movieInfo1.getReleaseDate());
                    Date date2 = simpleDateFormat.parse(movieInfo2.getReleaseDate());
                    long difference = date1.getTime() - date2.getTime();
                    if (difference != 0) {
                        return difference > 0 ? 1 : -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String title1 = movieInfo1.getTitle();
                String title2 = movieInfo2.getTitle();
                // The full-width colon is looked for first, and the ASCII colon only when none is
                // found. The colon split applies only when both titles contain a colon: the
                // prefixes are compared first, and on a tie the text after the colons decides.
                int colonIndex1 = title1.indexOf('：');
                if (colonIndex1 == -1) {
                    colonIndex1 = title1.indexOf(':');
                }
                if (colonIndex1 != -1) {
                    int colonIndex2 = title2.indexOf('：');
                    if (colonIndex2 == -1) {
                        colonIndex2 = title2.indexOf(':');
                    }
                    if (colonIndex2 != -1) {
                        int order = PinyinCompareTool.compareCharSequence(title1.substring(0, colonIndex1), title2.substring(0, colonIndex2));
                        if (order == 0) {
                            return PinyinCompareTool.compareCharSequence(title1.substring(colonIndex1 + 1), title2.substring(colonIndex2 + 1));
                        } else {
                            return order;
                        }
                    }
                }

                // For "Saw 2" and "Saw 10", the text parts are both "Saw ", so the numbers decide:
                // 2 - 10 = -8 puts "Saw 2" first, where a plain text comparison would not. A title
                // without trailing digits counts as 0.
                String[] parts1 = splitTrailingNumber(title1);
                String[] parts2 = splitTrailingNumber(title2);
                int order = PinyinCompareTool.compareCharSequence(parts1[0], parts2[0]);
                if (order == 0) {
                    return (parts1[1].isEmpty() ? 0 : Integer.parseInt(parts1[1])) - (parts2[1].isEmpty() ? 0 : Integer.parseInt(parts2[1]));
                } else {
                    return order;
                }
            }
        });

        // TV seasons use compareSeasonAggregations, which keeps the seasons of one show together
        // in season-number order.
        Collections.sort(seasons, (o1, o2) -> compareSeasonAggregations(o1, o2));
        // All remaining types, collections included, use the shared name comparator from
        // AggregationComparator.
        Collections.sort(collects, AggregationComparator.NAME_COMPARATOR);
        // Joining the lists fixes the group order regardless of names: every movie precedes every
        // season, and every season precedes every other item.
        ArrayList<Aggregation> all = new ArrayList<>();
        all.addAll(movies);
        all.addAll(seasons);
        all.addAll(collects);
        return all;
    }

    /**
     * Maps a US TV parental guideline code to a fixed Chinese description, and any unlisted code
     * yields the no-rating text. The argument must not be null, since a switch on a String
     * dereferences it.
     */
    public static String translateTvCertification(String certification) {
        switch (certification) {
            case "TV-Y":
                return "此节目适合所有儿童观看";
            case "TV-Y7":
                return "此节目适合7岁及以上儿童";
            case "TV-G":
                return "大多数家长会发现这个节目合所有年龄段。";
            case "TV-PG":
                return "此节目包含父母可能认为不适合幼儿的内容。";
            case "TV-14":
                return "此节目包含父母可能认为不适合14岁以下儿童的内容。";
            case "TV-MA":
                return "此节目针对成年人，可能不适合17岁以下的儿童。";
            default:
                return "没有评级信息";
        }
    }

    /**
     * Maps a US film rating code (G, PG, PG-13, R, NC-17) to a fixed Chinese description, with the
     * no-rating text for anything else. As with the TV variant, null is not accepted.
     */
    public static String translateMovieCertification(String certification) {
        switch (certification) {
            case "G":
                return "允许所有年龄段。对大多数父母来说没有令人反感的内容。这是1968年至今仍然存在的两个评级之一";
            case "PG":
                return "某些内容可能不适合10岁以下的儿童。这些影片可能含有一些温和的语言、粗鲁/暗示幽默、可怕瞬间或暴力。没有毒品出现。这个规则有一些例外。也可能会听到少量种族侮辱。";
            case "PG-13":
                return "某些内容可能不适合13岁以下的儿童。此评级的影片可能包含性内容、简短或部分裸露、强烈的语言，以及讽刺、幽默、成熟的主题、政治主题、恐怖或激烈的动作暴力。但很少出现血腥场面。这是出现毒品内容的最低评级。";
            case "R":
                return "17岁以下者需要父母或21岁以上成人监护人陪同。即使父母允许孩子/青少年独自观看， 父母/监护人在观影期间都必须与17岁以下的儿童全程陪伴。这些电片可能包含强烈的亵渎、生动的性描述、裸体，强烈的暴力、恐怖、血腥和吸毒内容。R级影片相较PG-13级允许更严重和频繁的亵渎语言。R级影片可能比PG-13级更多血腥、吸毒、裸体或生动的性描述。";
            case "NC-17":
                return "这些电影包含大多数父母会认为太刺激因而禁止孩子观看的过度生动的暴力、露骨的性行为、堕落、恶习、滥用毒品、强烈的语言、明显的裸露或任何其他元素。NC-17并不一定意味着淫秽或色情经常接受或这些词语的法律意义。";
            default:
                return "没有评级信息";
        }
    }
}
