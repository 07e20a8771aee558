package com.kelin.apkUpdater;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnolia.poster.main.HomeActivityV2;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts the update check and keeps the updater's state: the versions the user chose to skip and
 * the path of the last apk handed to the download.
 */
public class UpdateHelper {
    private static final String PREFERENCES = "com.kelin.apkUpdater";
    private static final String KEY_APK_PATH = "apk_path";
    private static final String KEY_SKIP_VERSIONS = "skip_versions";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The app fetches the update info and, when there is a newer version, shows the updater's
     * dialog.
     */
    public static void startCheckUpdate(Context context) {
        HomeActivityV2.checkUpdate(context);
    }

    /**
     * "" when no apk was downloaded yet.
     */
    public static String getApkPathFromSp(Context context) {
        return preferences(context).getString(KEY_APK_PATH, "");
    }

    /**
     * Version codes, as text, that the user chose to skip.
     */
    public static Set<String> getSkipVersions(Context context) {
        return new HashSet<>(preferences(context).getStringSet(KEY_SKIP_VERSIONS, new HashSet<>()));
    }

    static void putApkPath(Context context, String path) {
        preferences(context).edit().putString(KEY_APK_PATH, path).apply();
    }

    static void addSkipVersion(Context context, int versionCode) {
        Set<String> versions = getSkipVersions(context);
        versions.add(String.valueOf(versionCode));
        preferences(context).edit().putStringSet(KEY_SKIP_VERSIONS, versions).apply();
    }
}
