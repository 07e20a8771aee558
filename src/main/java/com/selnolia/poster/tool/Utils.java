/*
 * Static helpers used across the app, with no instance state. They format durations and relative
 * times, translate rating codes into Chinese text, render QR codes, save bitmaps, and copy raw
 * resources to disk. They also map aggregations and categories to label, icon and name resources,
 * and order media lists for display. Shared state lives outside this class: checkWriteLock reads
 * and refreshes HomeTheater.sWriteLock, and showBackgroundScanRemind reads and writes the "spr"
 * flag in the app's shared preferences.
 */
package com.selnolia.poster.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.selnolia.poster.R;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.dialog.RemindDialog;
import com.selnolia.poster.image.AppGlideOptions;
import app.poster.ImageLoader;
import com.selnolia.poster.image.GlideRequest;
import com.selnolia.poster.main.HomeTheater;
import com.selnolia.poster.main.WelcomeActivity;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.bean.CustomCategory2;
import com.selnolia.poster.scrap.bean.CustomHomeLayout;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.tool.AggregationComparator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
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

public class Utils {
    /**
     * Platform path separator, used to join savePath and fileName when copying raw resources.
     */
    private static final String SEPARATOR = File.separator;

    /**
     * Resolves the string resource first, then shows it through the String overload, so both
     * overloads end in ToastUtils.
     */
    public static void toast(Context context, int messageId) {
        toast(context, context.getString(messageId));
    }

    public static void toast(Context context, String message) {
        ToastUtils.toast(context, message);
    }

    /**
     * Takes milliseconds and returns "MM:SS", or "HH:MM:SS" once at least one full hour is
     * present. For example, 3725000 ms becomes 3725 s, which is 5 s, 2 min and 1 h, giving
     * "01:02:05".
     */
    public static String formatTime(long time) {
        DecimalFormat format = new DecimalFormat();
        // Capping and padding to two integer digits zero-pads single digits, but it also keeps
        // only the last two digits, so 123 hours prints as "23".
        format.setMaximumIntegerDigits(2);
        format.setMinimumIntegerDigits(2);
        StringBuilder stringBuilder = new StringBuilder();
        // Milliseconds are truncated to whole seconds before splitting, so 1999 ms counts as 1
        // second.
        time /= 1000;
        int second = (int) (time % 60);// second
        time /= 60;
        int minematic = (int) (time % 60);// Minuter
        int hour = (int) (time / 60);// hour
        if (hour > 0) {
            stringBuilder.append(format.format(hour)).append(":");
        }
        stringBuilder.append(format.format(minematic)).append(":")
                .append(format.format(second));
        return stringBuilder.toString();
    }

    /**
     * Same layout as formatTime, but the input is already in seconds, so there is no division by
     * 1000. For example, 125 gives "02:05".
     */
    public static String formatTimeSeconds(long time) {
        DecimalFormat format = new DecimalFormat();
        format.setMaximumIntegerDigits(2);
        format.setMinimumIntegerDigits(2);
        StringBuilder stringBuilder = new StringBuilder();
        int second = (int) (time % 60);// second
        time /= 60;
        int minematic = (int) (time % 60);// Minuter
        int hour = (int) (time / 60);// hour
        if (hour > 0) {
            stringBuilder.append(format.format(hour)).append(":");
        }
        stringBuilder.append(format.format(minematic)).append(":")
                .append(format.format(second));
        return stringBuilder.toString();
    }

    /**
     * Turns an elapsed time in milliseconds into a Chinese relative phrase. Anything under two
     * minutes is one fixed phrase; otherwise the result is whole minutes, hours or days followed
     * by a suffix.
     */
    public static String lastWatchTime(Context context, long time) {
        int second = (int) (time/1000);
        if (second < 120) {
            return "刚刚";
        } else if (second < 60*60) {
            // Integer division already truncates, so Math.floor has no further effect. For
            // example, 59 minutes 59 seconds (3599 s) gives 59.
            return (int)Math.floor(second/60) + "分钟前";
        } else if (second < 60*60*24) {
            // Reached from one hour up to just under a day. For example, 7200000 ms is 7200 s,
            // which gives 2.
            return (int)Math.floor(second/60/60) + "小时前";
        } else {
            return (int) Math.floor(second/60/60/24) + "天前";
        }
    }

    /**
     * Maps a film rating code to a long Chinese description, with a fixed fallback for unknown
     * codes. Because this is a switch on a String, a null code throws NullPointerException.
     */
    public static String translateMovieCertification(String code) {
        switch (code) {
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

    /**
     * TV counterpart of translateMovieCertification, with the same fallback text for unknown codes
     * and the same failure on null.
     */
    public static String translateTvCertification(String code) {
        switch (code) {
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
     * Encodes url as a QR code of exactly width by height pixels and returns it as an ARGB_8888
     * bitmap. It returns null if ZXing rejects the input.
     */
    public static Bitmap createQRImage(String url, final int width, final int height) {
        try {
            Map<EncodeHintType, Object> hashtable = new HashMap<>();
            // UTF-8 lets non-ASCII URLs encode. Level H is the highest error-correction level, and
            // a margin of 2 modules keeps a quiet zone around the code.
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hashtable.put(EncodeHintType.MARGIN, 2);
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, width, height, hashtable);
            // Pixels are stored row by row: index y * width + x. Set matrix cells become opaque
            // black and all others opaque white.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y))
                        //颜色
                        pixels[y * width + x] = 0xff000000;
                    else
                        pixels[y * width + x] = 0xffffffff;

                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap
                    .createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // A stride equal to width matches the row-major layout of the pixels array.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true only when less than 300000 ms (five minutes) has passed since
     * HomeTheater.sWriteLock. In that case it also moves the stamp to now, so each successful
     * check extends the window by another five minutes. Once the window has lapsed, it returns
     * false and leaves the stamp unchanged.
     */
    public static boolean checkWriteLock() {
        if (System.currentTimeMillis() - HomeTheater.sWriteLock < 300000) {
            HomeTheater.sWriteLock = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        saveBitmap(bitmap, new File(path));
    }

    /**
     * Writes the bitmap as JPEG at quality 90, replacing any existing file. A missing directory
     * only prints a stack trace, and the stream is closed in finally whether or not writing
     * succeeded.
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a debug dump of the runtime class name and each field it declares, one "name = value"
     * per line with CRLF endings. Inherited fields are not included, because getDeclaredFields
     * covers only the class itself.
     */
    public static String toString(Object object) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(object.getClass().getName()).append(" {\r\n");
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Needed so that private fields can be read. If access fails, the catch falls back
                // to the object's own toString.
                field.setAccessible(true);
                sb.append(field.getName()).append(" = ")
                        .append(field.get(object)).append("\r\n");
            }
            sb.append("}");
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also the path taken when object is null, and that call dereferences it again, so the
        // object must be non-null.
        return object.toString();
    }

    /**
     * Shows the background-scan reminder only while the scraper is idle and the "spr" preference
     * is still false.
     */
    public static void showBackgroundScanRemind(Context context) {
        if (!HomeTheater.getTheater().getScraper().isScrapping()) {
            boolean spr = HomeTheater.getSharedPreferences(context).getBoolean("spr", false);
            if (!spr) {
                RemindDialog dialog = new RemindDialog(context);
                dialog.setMessage(R.string.msg_background_scan)
                        .setOnRemindListener((d, isRemind) -> {
                            if (isRemind) {
                                HomeTheater
                                        .getSharedPreferences(d.getContext())
                                        .edit()
                                        .putBoolean("spr", true)
                                        .apply();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Returns a drawable id for the badge on a poster, or -1 for no badge. Movies always get their
     * quality badge. TV shows and seasons get it only on the TV navigation tab; elsewhere they get
     * a generic TV badge in Chinese or English, depending on isZh.
     */
    public static int getLabel(Aggregation aggregation, NavigationInfo.Type type, boolean isZh) {
        switch (aggregation.getType()) {
            case Aggregation.TYPE_MOVIE:
                return getLabel(aggregation);
            case Aggregation.TYPE_TV_SHOW:
            case Aggregation.TYPE_TV_SEASON:
                return (type == NavigationInfo.Type.TV) ? getLabel(aggregation) : (isZh ? R.drawable.ic_label_tv_zh : R.drawable.ic_label_tv_en);
            case Aggregation.TYPE_MOVIE_COLLECTION:
            case Aggregation.TYPE_COLLECTION:
                // Collections with aggregation id -1 get no badge. Other collections get a quality
                // badge on the collection tab and a generic collection badge elsewhere.
                return (aggregation.getAggregationId() != -1L) ? (type == NavigationInfo.Type.COLLECTION ? getLabel(aggregation) : (isZh ? R.drawable.ic_label_collection_zh : R.drawable.ic_label_collection_en)) : -1;
        }
        return -1;
    }

    /**
     * Picks one quality badge by priority, and the first match wins. 4K with Blu-ray gives UHD, 4K
     * alone gives 4K, Blu-ray gives 3D-BD or BD, and the rest are tested as 3D, HDR, FHD or 2K,
     * HD, then DVD. For example, a 4K HDR item gets the 4K badge, because HDR is only tested when
     * it is neither 4K nor Blu-ray.
     */
    private static int getLabel(Aggregation aggregation) {
        if (aggregation.is4k()) {
            if (aggregation.isBluRay()) {
                return R.drawable.ic_label_uhd;
            } else {
                return R.drawable.ic_label_4k;
            }
        } else if (aggregation.isBluRay()) {
            if (aggregation.is3d()) {
                return R.drawable.ic_label_3d_bd;
            } else {
                return R.drawable.ic_label_bd;
            }
        } else {
            if (aggregation.is3d()) {
                return R.drawable.ic_label_3d;
            } else if (aggregation.isHdr()) {
                return R.drawable.ic_label_hdr;
            } else if (aggregation.isFHD() || aggregation.is2k()) {
                return R.drawable.ic_label_fhd;
            } else if (aggregation.isHD()) {
                return R.drawable.ic_label_hd;
            } else if (aggregation.isDvd()) {
                return R.drawable.ic_label_dvd;
            }
        }
        return -1;
    }

    /**
     * From API 24 on, the configuration holds a locale list and the first entry is the primary
     * one. Older versions expose a single deprecated locale field.
     */
    public static Locale getLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            return context.getResources().getConfiguration().locale;
        }
    }

    /**
     * Strips the leading part of uri that belongs to rootUri's location, based on rootUri's
     * scheme. If there is no "://", the scheme is unknown, or any step throws (such as substring
     * out of range), the unchanged uri is returned.
     */
    public static String getPathUri(String rootUri, String uri) {
        try {
            int index = rootUri.indexOf("://");
            if (index != -1) {
                String mode = rootUri.substring(0, index);
                // The query string after '?' is dropped, so only the path after the scheme is
                // measured.
                String path = rootUri.substring(index + 3);
                int indexOf = path.indexOf('?');
                if (indexOf != -1) {
                    path = path.substring(0, indexOf);
                }
                switch (mode) {
                    case "flash":
                        // For flash, the whole root path is assumed to prefix uri and is cut by
                        // length.
                        return uri.substring(path.length());
                    case "usb": {
                        String pa = splitEnd(path);
                        int start = pa.isEmpty() ? 0 : pa.length() + 1;
                        return uri.substring(start);
                    }
                    case "smb":
                    case "nfs": {
                        String pa = splitEnd(path);
                        pa = splitEnd(pa);
                        int start = pa.isEmpty() ? 0 : pa.length() + 1;
                        return uri.substring(start);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Drops everything up to and including the first '/'. It returns an empty string when there is
     * no slash, which callers turn into a start offset of 0.
     */
    private static String splitEnd(String string) {
        int index = string.indexOf('/');
        return index == -1 ? "" : string.substring(index + 1);
    }

    /**
     * Maps a home layout type code (0 to 7) to its upper-cased section title. Codes 6 and 7 reuse
     * the widget and category titles with "2" appended, and unknown codes give an empty string.
     */
    public static String getName(Context context, CustomHomeLayout layout) {
        switch (layout.getType()) {
            case 0:
                return context.getString(R.string.watching).toUpperCase();
            case 1:
                return context.getString(R.string.category).toUpperCase();
            case 2:
                return context.getString(R.string.latest).toUpperCase();
            case 3:
                return context.getString(R.string.widget).toUpperCase();
            case 4:
                return context.getString(R.string.favorite).toUpperCase();
            case 5:
                return context.getString(R.string.recommend).toUpperCase();
            case 6:
                return context.getString(R.string.widget).toUpperCase() + "2";
            case 7:
                return context.getString(R.string.category).toUpperCase() + "2";
            default:
                return "";
        }
    }

    /**
     * A non-empty alias always wins. For the built-in types -1, -4, -3 and -7, the name holds a
     * numeric id that maps to a localized, upper-cased title. A non-numeric name, or an id with no
     * case, falls through to the raw name.
     */
    public static String getName(Context context, CustomCategory category) {
        int type = category.getType();
        if (!TextUtils.isEmpty(category.getAlias()))
            return category.getAlias();
        if (type == -1 || type == -4 || type == -3 || type == -7) {
            try {
                int localId = Integer.parseInt(category.getName());
                switch (localId) {
                    case 1:
                        return context.getString(R.string.aggregation_type_movie).toUpperCase();
                    case 2:
                        return context.getString(R.string.tv).toUpperCase();
                    case 4:
                        return context.getString(R.string.all).toUpperCase();
                    case 7:
                        return context.getString(R.string.collection).toUpperCase();
                    case 8:
                        return context.getString(R.string.blue_ray).toUpperCase();
                    case 9:
                        return context.getString(R.string.type_4k).toUpperCase();
                    case 10:
                        return context.getString(R.string.type_3d).toUpperCase();
                    case 11:
                        return context.getString(R.string.child_area).toUpperCase();
                    case 12:
                        return context.getString(R.string.no_watching).toUpperCase();
                    case 13:
                        return context.getString(R.string.dolby_vision).toUpperCase();
                    case 14:
                        return context.getString(R.string.boring_mode).toUpperCase();
                    case 3:
                        return context.getString(R.string.video_type_not_match).toUpperCase();
                    case 5:
                        return context.getString(R.string.source_manager).toUpperCase();
                    case 6:
                        return context.getString(R.string.category_edit).toUpperCase();
                }
            } catch (NumberFormatException e) {
                // Only printed; the method still returns the raw name below.
                e.printStackTrace();
            }
        }
        return category.getName();
    }

    /**
     * Same lookup as the CustomCategory overload, kept in step with it for CustomCategory2. A
     * change to one id table should be mirrored in the other.
     */
    public static String getName(Context context, CustomCategory2 category) {
        int type = category.getType();
        if (!TextUtils.isEmpty(category.getAlias()))
            return category.getAlias();
        if (type == -1 || type == -4 || type == -3 || type == -7) {
            try {
                int localId = Integer.parseInt(category.getName());
                switch (localId) {
                    case 1:
                        return context.getString(R.string.aggregation_type_movie).toUpperCase();
                    case 2:
                        return context.getString(R.string.tv).toUpperCase();
                    case 4:
                        return context.getString(R.string.all).toUpperCase();
                    case 7:
                        return context.getString(R.string.collection).toUpperCase();
                    case 8:
                        return context.getString(R.string.blue_ray).toUpperCase();
                    case 9:
                        return context.getString(R.string.type_4k).toUpperCase();
                    case 10:
                        return context.getString(R.string.type_3d).toUpperCase();
                    case 11:
                        return context.getString(R.string.child_area).toUpperCase();
                    case 12:
                        return context.getString(R.string.no_watching).toUpperCase();
                    case 13:
                        return context.getString(R.string.dolby_vision).toUpperCase();
                    case 14:
                        return context.getString(R.string.boring_mode).toUpperCase();
                    case 3:
                        return context.getString(R.string.video_type_not_match).toUpperCase();
                    case 5:
                        return context.getString(R.string.source_manager).toUpperCase();
                    case 6:
                        return context.getString(R.string.category_edit).toUpperCase();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return category.getName();
    }

    /**
     * Loads the category icon straight into imageView. A custom icon file is used only when its
     * path exists on disk and isCustom is false, and it is circle-cropped by Glide. Otherwise a
     * bundled drawable is chosen from the icon id.
     */
    public static void getIcon(Context context, CustomCategory category, boolean isCustom, ImageView imageView) {
        if (category.getCustomIconUrl() != null && new File(category.getCustomIconUrl()).exists() && !isCustom) {
            RequestOptions requestOptions = AppGlideOptions.newOptions();
            GlideRequest<Bitmap> request = ImageLoader.with(context).asBitmap().apply(requestOptions);
            request.optionalCircleCrop().load(category.getCustomIconUrl()).into(imageView);
        } else {
            // Default icon used when the id matches no case in either table.
            int iconId = R.drawable.st_home_movie;
            // Type -8 categories use their own table of area icons, where ids 2 and 8 share one
            // icon and 9 to 13 share another.
            if (category.getType() == -8) {
                switch (category.getIconId()) {
                    case 1:
                        iconId = R.drawable.st_home_area_1;
                        break;
                    case 3:
                        iconId = R.drawable.st_home_area_3;
                        break;
                    case 4:
                        iconId = R.drawable.st_home_area_4;
                        break;
                    case 5:
                        iconId = R.drawable.st_home_area_5;
                        break;
                    case 6:
                        iconId = R.drawable.st_home_area_6;
                        break;
                    case 7:
                        iconId = R.drawable.st_home_area_7;
                        break;
                    case 2:
                    case 8:
                        iconId = R.drawable.st_home_area_2;
                        break;
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        iconId = R.drawable.st_home_area_8;
                        break;
                }
            } else {
                switch (category.getIconId()) {
                    case 1:
                        iconId = R.drawable.st_home_movie;
                        break;
                    case 2:
                        iconId = R.drawable.st_home_tv;
                        break;
                    case 3:
                        iconId = R.drawable.st_home_none;
                        break;
                    case 4:
                        iconId = R.drawable.st_home_all;
                        break;
                    case 5:
                        iconId = R.drawable.st_home_devices;
                        break;
                    case 6:
                        iconId = R.drawable.st_home_add;
                        break;
                    case 7:
                        iconId = R.drawable.st_home_favorite1;
                        break;
                    case 8:
                        iconId = R.drawable.st_home_collection;
                        break;
                    case 9:
                        iconId = R.drawable.st_home_blue_ray;
                        break;
                    case 10:
                        iconId = R.drawable.st_home_4k;
                        break;
                    case 11:
                        iconId = R.drawable.st_home_3d;
                        break;
                    case 18:
                        iconId = R.drawable.st_home_unwatched;
                        break;
                    case 13:
                        iconId = R.drawable.st_home_favorite_devices;
                        break;
                    case 12:
                        iconId = R.drawable.st_home_child;
                        break;
                    case 14:
                        iconId = R.drawable.st_home_favorite2;
                        break;
                    case 15:
                        iconId = R.drawable.st_home_favorite3;
                        break;
                    case 16:
                        iconId = R.drawable.st_home_favorite4;
                        break;
                    case 17:
                        iconId = R.drawable.st_home_favorite5;
                        break;
                    case 20:
                        iconId = R.drawable.st_home_boring;
                        break;
                }
            }
            // The bundled path sets the resource directly, without Glide.
            imageView.setImageResource(iconId);
        }
    }

    /**
     * Same choice as the CustomCategory overload, but it returns a configured Glide request
     * instead of loading it. The caller must call into() on the result for anything to show.
     */
    public static GlideRequest<Bitmap> getIcon(Context context, CustomCategory2 category, boolean isCustom) {
        RequestOptions requestOptions = AppGlideOptions.newOptions();
        GlideRequest<Bitmap> request = ImageLoader.with(context).asBitmap().apply(requestOptions);
        if (category.getCustomIconUrl() != null && new File(category.getCustomIconUrl()).exists() && !isCustom) {
            return request.optionalCircleCrop().load(category.getCustomIconUrl());
        } else {
            int iconId = R.drawable.st_home_movie;
            if (category.getType() == -8) {
                switch (category.getIconId()) {
                    case 1:
                        iconId = R.drawable.st_home_area_1;
                        break;
                    case 3:
                        iconId = R.drawable.st_home_area_3;
                        break;
                    case 4:
                        iconId = R.drawable.st_home_area_4;
                        break;
                    case 5:
                        iconId = R.drawable.st_home_area_5;
                        break;
                    case 6:
                        iconId = R.drawable.st_home_area_6;
                        break;
                    case 7:
                        iconId = R.drawable.st_home_area_7;
                        break;
                    case 2:
                    case 8:
                        iconId = R.drawable.st_home_area_2;
                        break;
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        iconId = R.drawable.st_home_area_8;
                        break;
                }
            } else {
                switch (category.getIconId()) {
                    case 1:
                        iconId = R.drawable.st_home_movie;
                        break;
                    case 2:
                        iconId = R.drawable.st_home_tv;
                        break;
                    case 3:
                        iconId = R.drawable.st_home_none;
                        break;
                    case 4:
                        iconId = R.drawable.st_home_all;
                        break;
                    case 5:
                        iconId = R.drawable.st_home_devices;
                        break;
                    case 6:
                        iconId = R.drawable.st_home_add;
                        break;
                    case 7:
                        iconId = R.drawable.st_home_favorite1;
                        break;
                    case 8:
                        iconId = R.drawable.st_home_collection;
                        break;
                    case 9:
                        iconId = R.drawable.st_home_blue_ray;
                        break;
                    case 10:
                        iconId = R.drawable.st_home_4k;
                        break;
                    case 11:
                        iconId = R.drawable.st_home_3d;
                        break;
                    case 18:
                        iconId = R.drawable.st_home_unwatched;
                        break;
                    case 13:
                        iconId = R.drawable.st_home_favorite_devices;
                        break;
                    case 12:
                        iconId = R.drawable.st_home_child;
                        break;
                    case 14:
                        iconId = R.drawable.st_home_favorite2;
                        break;
                    case 15:
                        iconId = R.drawable.st_home_favorite3;
                        break;
                    case 16:
                        iconId = R.drawable.st_home_favorite4;
                        break;
                    case 17:
                        iconId = R.drawable.st_home_favorite5;
                        break;
                    case 20:
                        iconId = R.drawable.st_home_boring;
                        break;
                }
            }
            // Bundled drawables also go through circle crop, and they are decoded as ARGB_8888 so
            // the cropped corners keep their transparency.
            return request.optionalCircleCrop().load(iconId).format(DecodeFormat.PREFER_ARGB_8888);
        }
    }

    /**
     * Reads the deprecated single locale on every API level and tests the language code against
     * "zh".
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale.getLanguage();
        return lang.endsWith("zh");
    }

    /**
     * With custom sorting, the list is sorted in place by custom serial number and the same
     * instance is returned. The cast means the caller must pass an ArrayList. Without it, the
     * grouped sort below builds a new list.
     */
    public static ArrayList<Aggregation> sortCollection(List<Aggregation> aggregations, boolean isCollectionCustomSort) {
        if (isCollectionCustomSort) {
            Collections.sort(aggregations, new Comparator<Aggregation>() {
                @Override
                public int compare(Aggregation aggregation, Aggregation aggregation1) {
                    return aggregation.getCustomSerialNumber().compareTo(aggregation1.getCustomSerialNumber());
                }
            });
            for (Aggregation aggregation : aggregations) {
            }
            return (ArrayList<Aggregation>) aggregations;
        } else {
            return sortCollection(aggregations);
        }
    }

    /**
     * Returns a new list: movies first, then TV seasons, then everything else (including whole TV
     * shows), each group sorted by its own rule. The input list is not reordered.
     */
    public static ArrayList<Aggregation> sortCollection(List<Aggregation> aggregations) {
        ArrayList<Aggregation> movies = new ArrayList<>();
        ArrayList<Aggregation> tvs = new ArrayList<>();
        ArrayList<Aggregation> others = new ArrayList<>();
        for (Aggregation aggregation : aggregations) {
            if (aggregation.getType() == Aggregation.TYPE_MOVIE) {
                movies.add(aggregation);
            } else if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
                tvs.add(aggregation);
            } else {
                others.add(aggregation);
            }
        }
        Collections.sort(movies, new Comparator<Aggregation>() {
            // One formatter per sort call, shared by every comparison in it. Parsing uses only the
            // leading yyyy-MM-dd of the release date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            @Override
            public int compare(Aggregation aggregation, Aggregation aggregation1) {
                MovieInfo movie = (MovieInfo) aggregation.getAggregation();
                MovieInfo movie1 = (MovieInfo) aggregation1.getAggregation();
                String sortTitle = movie.getSortTitle();
                String sortTitle1 = movie1.getSortTitle();
                // The first key is sort titles in pinyin order, used only when both are set.
                // Otherwise, or on a tie, the comparison moves on to release dates.
                if (!TextUtils.isEmpty(sortTitle) && !TextUtils.isEmpty(sortTitle1)) {
                    int compareResult = PinyinCompareTool.compareCharSequence(sortTitle, sortTitle1);
                    if (compareResult != 0) {
                        return compareResult;
                    }
                }
                try {
                    // Compares release dates as digit strings with separators removed. A missing
                    // date becomes "", which sorts before any real date.
                    String dateInteger = Utils.toDateInteger(movie.getReleaseDate());
                    String dateInteger1 = Utils.toDateInteger(movie1.getReleaseDate());
                    int compareResult = dateInteger.compareTo(dateInteger1);
                    if (compareResult != 0) {
                        return compareResult;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Parsed-date comparison, which is reached when the digit strings tie or the step
                // above threw. A null or unparsable date throws here, and that is caught, so the
                // titles decide.
                try {
                    Date date = sdf.parse(movie.getReleaseDate());
                    Date date1 = sdf.parse(movie1.getReleaseDate());
                    long compareResult = date.getTime() - date1.getTime();
                    if (compareResult != 0) {
                        if (compareResult > 0) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String name = movie.getTitle();
                String name1 = movie1.getTitle();
                // Full-width colons are looked for before ASCII ones. When both titles have a
                // colon, the part before it is compared first and the part after it breaks ties,
                // and the result is returned even if it is 0.
                int index = name.indexOf('：');
                if (index == -1) index = name.indexOf(':');
                int index1 = name1.indexOf('：');
                if (index1 == -1) index1 = name1.indexOf(':');
                if (index != -1 && index1 != -1) {
                    int compareResult = PinyinCompareTool.compareCharSequence(name.substring(0, index), name1.substring(0, index1));
                    if (compareResult == 0) {
                        compareResult = PinyinCompareTool.compareCharSequence(name.substring(index + 1), name1.substring(index1 + 1));
                    }
                    return compareResult;
                }
                // Without colons, the trailing number is split off. For example, "Toy Story 3"
                // against "Toy Story 10" compares equal prefixes, then 3 - 10, so 3 sorts first. A
                // digit run too long for int makes parseInt throw out of the whole sort.
                String[] parts = split(name);
                String[] parts1 = split(name1);
                int compareResult = PinyinCompareTool.compareCharSequence(parts[0], parts1[0]);
                if (compareResult != 0) {
                    return compareResult;
                }
                int serial = parts[1].isEmpty() ? 0 : Integer.parseInt(parts[1]);
                int serial1 = parts1[1].isEmpty() ? 0 : Integer.parseInt(parts1[1]);
                return serial - serial1;
            }
        });
        Collections.sort(tvs, (aggregation, aggregation1) -> {
            SeasonInfo seasonInfo = (SeasonInfo) aggregation.getAggregation();
            SeasonInfo seasonInfo1 = (SeasonInfo) aggregation1.getAggregation();
            // Seasons of the same show are ordered by season number. Across shows, the name in
            // pinyin order decides, and the custom serial number breaks ties when names are equal.
            if (seasonInfo.getTvId() == seasonInfo1.getTvId()) {
                return seasonInfo.getSeasonNumber() - seasonInfo1.getSeasonNumber();
            } else {
                if (Objects.equals(aggregation.getName(), aggregation1.getName())) {
                    return (int) (aggregation.getCustomSerialNumber() - aggregation1.getCustomSerialNumber());
                } else
                    return PinyinCompareTool.compareCharSequence(aggregation.getName(), aggregation1.getName());
            }
        });
        Collections.sort(others, AggregationComparator.NAME_COMPARATOR);
        ArrayList<Aggregation> arrayList = new ArrayList<>();
        arrayList.addAll(movies);
        arrayList.addAll(tvs);
        arrayList.addAll(others);
        return arrayList;
    }

    /**
     * Removes hyphens, whitespace, and any text from the first '(' to the last ')'. For example,
     * "2019-05-30 (US)" becomes "20190530".
     */
    private static String toDateInteger(String date) {
        if (date == null) return "";
        return date.replaceAll("[-\\s]|\\(.*\\)", "");
    }

    // 拆分名称与末尾的数字序号
    private static String[] split(String name) {
        // second receives the non-numeric prefix and first the trailing digits. For example,
        // "Alien3" gives ["Alien", "3"], an all-digit "2012" gives ["", "2012"], and a name ending
        // in a non-digit gives [name, ""].
        String second = "";
        String first = "";
        for (int i = name.length() - 1; i >= 0; i--) {
            char c = name.charAt(i);
            // Scanning from the end stops at the first non-digit, so only the final run of digits
            // is taken. "Part2b" therefore yields no number.
            if (c >= '0' && c <= '9') {
                first = c + first;
            } else {
                second = name.substring(0, i + 1);
                break;
            }
        }
        return new String[]{second, first};
    }

    /**
     * On success, a confirmation that cannot be cancelled is shown; when it is dismissed, the app
     * restarts at WelcomeActivity and this activity finishes. On failure, only a single-button
     * message is shown.
     */
    public static void showResetDialog(Activity activity, boolean success) {
        if (success) {
            ConformDialog view = new ConformDialog(activity)
                    .setTip(R.string.reset_success)
                    .setMessage(R.string.msg_reset_success);
            Window window = view.getWindow();
            if (window != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Before API 26, uses the system dialog window type for this dialog's window.
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            }
            view.setOnDismissListener(d -> {
                Intent intent = new Intent(activity, WelcomeActivity.class);
                // NEW_TASK with CLEAR_TASK discards the existing back stack, so the user cannot
                // navigate back into screens from before the reset.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            });
            view.setCancelable(false);
            // Also dismisses itself after the given count, which triggers the same restart as a
            // manual dismiss.
            view.autoDismiss(8)
                    .setSingle()
                    .show();
        } else {
            new ConformDialog(activity)
                    .setTip(R.string.reset_fail)
                    .setMessage(R.string.msg_reset_fail)
                    .setSingle()
                    .show();
        }
    }

    /**
     * 获取颜色信息
     */
    public static ColorStateList getColor(Context context, int color) {
        // From API 23 the themed overload resolves theme attributes; older versions use the
        // deprecated overload without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColorStateList(color, context.getTheme());
        } else {
            return context.getResources().getColorStateList(color);
        }
    }

    // 判断两个Set的元素是否一致
    public static boolean isSame(Set<String> atlst, Set<String> btlst) {
        // Checking equal sizes and then containment in both directions makes the result true
        // exactly when the two sets hold the same strings. Empty against empty is true.
        if (atlst.size() == btlst.size()) { // Short-circuit:两个集合的大小不一样，则一定不相等
            // 集合a中的元素要在集合b中命中
            for (String a : atlst) {
                if (!btlst.contains(a))
                    return false;
            }

            // 集合b中的元素要在集合a中命中
            for (String b : btlst) {
                if (!atlst.contains(b))
                    return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Case-insensitive equality where a null first argument always gives false, even when b is
     * also null.
     */
    public static boolean isSame(String a, String b) {
        if (a == null)
            return false;
        return a.equalsIgnoreCase(b);
    }

    /**
     * Copies a raw resource to savePath/fileName, creating the directory if needed. An existing
     * target is never overwritten: the stream is closed and the method returns.
     */
    public static void copyFilesFromRaw(Context context, int rawID, String fileName, String savePath) {
        InputStream inputStream = context.getResources().openRawResource(rawID);
        File file = new File(savePath);
        if (!file.exists()) {//判断文件夹是否存在
            file.mkdirs();//如果不存在则创建文件夹
        }
        File f = new File(savePath + SEPARATOR + fileName);
        if (f.exists()) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        readInputStream(savePath + SEPARATOR + fileName, inputStream);
    }

    /**
     * Writes inputStream to storagePath only if that file does not exist yet. The input stream is
     * closed in every case.
     */
    public static void readInputStream(String storagePath, InputStream inputStream) {
        File file = new File(storagePath);
        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                // 1.建立通道对象
                fos = new FileOutputStream(file);
                // 2.定义存储空间
                byte[] buffer = new byte[Math.max(inputStream.available(), 1024)];
                // 3.开始读文件
                int lenght = 0;
                while ((lenght = inputStream.read(buffer)) != -1) {
                    // 将Buffer中的数据写到outputStream对象中
                    fos.write(buffer, 0, lenght);
                }
                fos.flush();// 刷新缓冲区
                // 4.关闭流
                fos.close();
                // Clearing fos after a successful close tells finally that the copy finished. A
                // non-null fos there means an exception interrupted the copy.
                fos = null;
                inputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Deletes the partial file left by a failed copy, so a later call, which skips
                // existing files, will try the copy again.
                file.delete();
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
