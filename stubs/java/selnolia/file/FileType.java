// Stand-in for the vendor SDK's file classifier (selnolia.file.FileType). It looks at the files:
// extensions for plain files, a BDMV folder with its index.bdmv for a Blu-ray folder, a VIDEO_TS
// folder with its VIDEO_TS.IFO for a DVD folder, and the directory of an ISO image for one that
// holds a disc. getType gives the index of the file's kind among the BrowseConstant FILTER_ bits:
// 0 folder, 1 music, 2 video, 3 picture, 4 text, 5 apk, 6 pdf, 7 word, 8 excel, 9 ppt, 10 html,
// 11 archive, 12 other. getTypeX adds the disc kind for videos: kind * 1000000 + 2 * 1000, with
// kind 1 Blu-ray folder, 2 DVD folder, 3 disc image.
package selnolia.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

public class FileType {
    private static final String[][] EXTENSIONS = {
            {},
            {"mp3", "flac", "wav", "aac", "m4a", "ogg", "ape", "wma", "ac3", "dts", "aiff", "alac", "opus", "mka"},
            {"mkv", "mp4", "avi", "m2ts", "mts", "ts", "tp", "trp", "m4v", "mov", "wmv", "asf", "flv", "f4v",
                    "rmvb", "rm", "mpg", "mpeg", "vob", "webm", "3gp", "divx", "ogm", "iso"},
            {"jpg", "jpeg", "png", "gif", "bmp", "webp"},
            {"txt"},
            {"apk"},
            {"pdf"},
            {"doc", "docx"},
            {"xls", "xlsx"},
            {"ppt", "pptx"},
            {"html", "htm"},
            {"zip", "rar", "7z", "tar", "gz"},
    };
    private static final int OTHER = 12;
    // How far into an image its directory is looked for.
    private static final int ISO_SCAN_BYTES = 8 * 1024 * 1024;

    public static String getFileExt(String name) {
        int p = name.lastIndexOf('.');
        return p == -1 ? "" : name.substring(p + 1);
    }

    public static int getType(File file) {
        if (file.isDirectory()) {
            return 0;
        }
        String ext = getFileExt(file.getName()).toLowerCase(Locale.ROOT);
        for (int type = 1; type < EXTENSIONS.length; type++) {
            if (Arrays.asList(EXTENSIONS[type]).contains(ext)) {
                return type;
            }
        }
        return OTHER;
    }

    public static int getTypeX(File file) {
        String path = file.getPath();
        if (file.isDirectory()) {
            if (isBDMV(path)) {
                return 1002000;
            }
            if (isDvd(path)) {
                return 2002000;
            }
            return 0;
        }
        int type = getType(file);
        if (type == 2 && getFileExt(file.getName()).equalsIgnoreCase("iso")) {
            return isIsoMovie(path) ? 3002000 : OTHER;
        }
        return type;
    }

    /**
     * A folder holding BDMV/index.bdmv.
     */
    public static boolean isBDMV(String path) {
        File bdmv = child(new File(path), "BDMV");
        return bdmv != null && bdmv.isDirectory() && child(bdmv, "index.bdmv") != null;
    }

    /**
     * A folder holding VIDEO_TS/VIDEO_TS.IFO.
     */
    public static boolean isDvd(String path) {
        File videoTs = child(new File(path), "VIDEO_TS");
        return videoTs != null && videoTs.isDirectory() && child(videoTs, "VIDEO_TS.IFO") != null;
    }

    /**
     * An image whose directory (ISO 9660 or UDF) names a BDMV or VIDEO_TS folder. Both file
     * systems store these names as plain bytes near the start of the image.
     */
    public static boolean isIsoMovie(String path) {
        byte[][] names = {"BDMV".getBytes(StandardCharsets.US_ASCII), "VIDEO_TS".getBytes(StandardCharsets.US_ASCII)};
        byte[] buffer = new byte[64 * 1024];
        int keep = 8;
        try (InputStream in = new FileInputStream(path)) {
            int filled = 0;
            int total = 0;
            int n;
            while (total < ISO_SCAN_BYTES && (n = in.read(buffer, filled, buffer.length - filled)) != -1) {
                filled += n;
                total += n;
                for (byte[] name : names) {
                    if (indexOf(buffer, filled, name) != -1) {
                        return true;
                    }
                }
                // The tail is kept so a name split between two reads is still found.
                int tail = Math.min(keep, filled);
                System.arraycopy(buffer, filled - tail, buffer, 0, tail);
                filled = tail;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isVideo(File file) {
        if (file.isDirectory()) {
            return isBDMV(file.getPath()) || isDvd(file.getPath());
        }
        return getType(file) == 2;
    }

    public static boolean isMovieFile(File file) {
        int type = getTypeX(file);
        return type == 2 || type / 1000 % 1000 == 2;
    }

    public static boolean isAudioFile(File file) {
        return !file.isDirectory() && getType(file) == 1;
    }

    private static File child(File dir, String name) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.getName().equalsIgnoreCase(name)) {
                    return child;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, int length, byte[] name) {
        for (int i = 0; i + name.length <= length; i++) {
            int j = 0;
            while (j < name.length && data[i + j] == name[j]) {
                j++;
            }
            if (j == name.length) {
                return i;
            }
        }
        return -1;
    }
}
