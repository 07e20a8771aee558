// Stand-in for the vendor SDK's box checks (com.selnolia.permissions.SelnoliaBoxPermissions): what
// the box the app runs on may do, and the runtime permission request. It answers for the box of
// devices.DeviceModel: a vendor box of the current Poster line (not a Poster2 box), with system
// wallpapers, storage auto-scan and Blu-ray navigation; the Haidili build is told by the system
// property the app reads for it elsewhere.
package com.selnolia.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

public class SelnoliaBoxPermissions {
    private static final int REQUEST_CODE = 0x5e1;

    public SelnoliaBoxPermissions(Context context) {
    }

    /**
     * Asks for the storage permissions that reading pictures and files needs, plus
     * morePermissions, when any is not granted yet; runs onGranted when all are.
     */
    public void checkPermissionsOnlyPictrue(Activity activity, String[] morePermissions, Runnable onGranted) {
        ArrayList<String> wanted = new ArrayList<>();
        wanted.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        wanted.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (morePermissions != null) {
            Collections.addAll(wanted, morePermissions);
        }
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : wanted) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (onGranted != null) {
                onGranted.run();
            }
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public static boolean isPoster2(Context context) {
        return false;
    }

    public static boolean isHaidili(Context context) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return "1".equals(get.invoke(c, "persist.selnolia.haideli.model", "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isWallpaper(Context context) {
        return true;
    }

    public static boolean isPosterAutoScan(Context context) {
        return true;
    }

    public static boolean isBluray(Context context) {
        return true;
    }

    public static boolean isSelnoliaModel(Context context) {
        return true;
    }
}
