/*
 * Bridges Java callers to a native media-inspection library through one shared instance whose
 * setup probes the system for the library, loads it, runs native_init and records success in
 * isCanMediaInfo. getMediaInfo and getBdInfo return null whenever that flag is false; otherwise
 * each hands a fresh Parcel to a native call and decodes it only on a zero return code. Paths
 * ending in .iso are first mounted at a version-dependent directory and queried there under a
 * static lock.
 */
package com.selnolia.media;

import android.os.Build;
import android.os.Parcel;
import android.util.Log;

import com.selnolia.poster.scrap.tool.MediaInfoConverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.FileUtils;

public class MediaInfoUtils {

    private boolean isCanMediaInfo = false;
    private static MediaInfoUtils sMediaInfoUtils = null;


    /**
     * Runs initMediaInfoUtils before publishing the instance; synchronized so concurrent first
     * calls create and initialize only once, and a failed setup is never retried.
     */
    public static synchronized MediaInfoUtils getInstance() {
        if (sMediaInfoUtils == null) {
            sMediaInfoUtils = new MediaInfoUtils();
            sMediaInfoUtils.initMediaInfoUtils();
        }
        return sMediaInfoUtils;
    }

    private boolean isIso(String path) {
        try {
            // Takes the text after the last dot, so "a/b.ISO" yields "ISO" and matches ignoring
            // case; with no dot, lastIndexOf gives -1 and the whole path is compared.
            String ext = path.substring(path.lastIndexOf(".") + 1);
            if (ext == null) {
                return false;
            }

            if (ext.equalsIgnoreCase("iso")) {
                return true;
            }
        } catch (IndexOutOfBoundsException e) {
            return false;
        }

        return false;
    }

    public static boolean isMediaInfoEnable() {
        boolean isContain = false;
        try {
            final int version = Build.VERSION.SDK_INT;
            // Up to API 23 a file's presence decides; from API 24 apps may load only system
            // libraries listed in public.libraries.txt, so that file is scanned for the library
            // name.
            if (version <= Build.VERSION_CODES.M) {
                return new File("/system/lib/libbluray.so").exists();
            } else {
                File file = new File("/system/etc/public.libraries.txt");
                if (file.exists()) {
                    InputStream is = new FileInputStream(file);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line = null;
                    while (((line = reader.readLine()) != null)) {
                        if (line.contains("libzidoomediainfo.so")) {
                            isContain = true;
                            break;
                        }
                    }

                    is.close();
                    reader.close();
                    return isContain;
                }
            }
        } catch (Exception e) {
            // Keep whatever was found before the failure.
        }
        return isContain;
    }

    public String getBdInfo(String path) {
        Log.i("MediaInfoUtils", "getBdInfo: path = " + path);
        String info = null;
        if (!isCanMediaInfo) {
            return null;
        }
        if (isIso(path)) {
            // Every ISO mounts at the same directory for a given Android version, so the lock
            // stops two images from occupying it at once; info stays null when mounting fails.
            synchronized (mIsoLock) {
                MountProxy mountProxy = new MountProxy();
                String mountPoint = getIsoMountPoint();
                if (mountProxy.mountIso(path, mountPoint)) {
                    info = getBdInfo_l(mountPoint, path.hashCode());
                    mountProxy.unmountIso(mountPoint, true);
                }
            }
            return info;
        } else {
            info = getBdInfo_l(path, path.hashCode());
        }
        return info;
    }

    /**
     * Decodes the result before recycling, and recycles on both branches, so the pooled Parcel is
     * always returned.
     */
    public String getBdInfo_l(String path, int fd) {
        final Parcel parcel = Parcel.obtain();
        final int ret = native_getBdInfo(path, fd, parcel);
        if (ret == 0) {
            String bdinfo = BdInfo.fromParcel(parcel);
            parcel.recycle();
            return bdinfo;
        } else {
            parcel.recycle();
            return null;
        }
    }


    public String getMediaInfo(final String path) {
        Log.i("MediaInfoUtils", "getMediaInfo: path = " + path);
        if (!isCanMediaInfo) {
            return null;
        }
        if (path.endsWith("strm")) {
            // A .strm file may have a "<name>-mediainfo.json" companion next to it.
            try {
                File file = new File(path);
                String name = file.getName();
                File[] files = file.getParentFile().listFiles();
                // For movie.strm the sought file is movie-mediainfo.json beside it; a read or
                // parse error, a dotless name or an unlistable directory ends the search, falling
                // through to the native call.
                for (File mediainfo : files) {
                    String mediainfoName = mediainfo.getName();
                    String mediainfoMap = name.substring(0, name.lastIndexOf(".")) + "-mediainfo.json";
                    if (mediainfoName.equals(mediainfoMap)) {
                        try {
                            String mediainfoString = FileUtils.fileToString(mediainfo);
                            JSONArray infoArray = new JSONArray(mediainfoString);
                            JSONObject infoObject = infoArray.getJSONObject(0);
                            return MediaInfoConverter.convertToMediaInfo(infoObject).toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        final Parcel parcel = Parcel.obtain();
        final int ret = native_getMediaInfo(path, path.hashCode(), parcel);
        if (ret == 0) {
            String mediainfo = MediaInfo.fromParcel(parcel);
            parcel.recycle();
            return mediainfo;
        } else {
            parcel.recycle();
            return null;
        }
    }

    /**
     * Catching Throwable covers UnsatisfiedLinkError from loadLibrary or native_init; the flag is
     * cleared so every later query returns null.
     */
    public boolean initMediaInfoUtils() {
        try {
            isCanMediaInfo = isMediaInfoEnable();
            if (isCanMediaInfo) {
                System.loadLibrary("zidoomediainfo");
                native_init();
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            isCanMediaInfo = false;
        }
        return false;
    }

    private static final native void native_init();

    private static native int native_getMediaInfo(String path, int fd, Parcel parcel);

    private static native int native_getBdInfo(String path, int fd, Parcel parcel);

    private static final Object mIsoLock = new Object();

    /**
     * Matches API 23 and 25 exactly; every other level, including 24, uses the default root.
     */
    private static String getIsoMountPoint() {
        final int version = Build.VERSION.SDK_INT;
        if (version == Build.VERSION_CODES.M) {
            return ISO_MOUNT_ROOT_ANDROID6;
        } else if (version == Build.VERSION_CODES.N_MR1) {
            return ISO_MOUNT_ROOT_ANDROID7;
        } else {
            return ISO_MOUNT_ROOT;
        }
    }

    private static final String ISO_MOUNT_ROOT_ANDROID6 = "/tmp/disk";
    private static final String ISO_MOUNT_ROOT_ANDROID7 = "/tmp/temp";
    private static final String ISO_MOUNT_ROOT = "/mnt/image/temp";
}
