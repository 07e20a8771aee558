/*
 * Finds attached disks that have no volumes and asks another component, through a broadcast, to
 * format a disk or a volume. Disk discovery calls a hidden StorageManager method by reflection and
 * wraps each result in DiskInfo. A disk is kept only when it has a size but no volumes and its
 * system path ends in an "sd" name. The startFormat overloads all end in one method that builds
 * the broadcast with only the extras that were given. isSSD and getProp read block-device entries
 * or Android system properties and fall back to false or the default on any error.
 */
package selnolia.device;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import selnolia.bean.DiskInfo;
import selnolia.bean.NotFormatDevice;
import selnolia.bean.VolumeInfo;

public class DeviceDiskUtils {

    /**
     * Values for the format argument of startFormat; any value of zero or more is sent as the
     * "format" extra.
     */
    public static final int FORMAT_NTFS = 0;

    public static final int FORMAT_FAT32 = 1;

    /**
     * Returns an empty list below Android 9 or when the reflective getDisks call fails; a disk
     * that throws while being read is skipped on its own and the scan goes on.
     */
    public static ArrayList<ZDevice> getVolumesNotFormatDevices(Context context) {
        ArrayList<ZDevice> lis = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                Method method = mStorageManager.getClass().getDeclaredMethod("getDisks");
                //1.获取getDisks方法
                List<Object> list = (List<Object>) method.invoke(mStorageManager);
                for (Object o : list) {
                    try {
                        DiskInfo diskInfo = new DiskInfo(o);
                        int volumeCount = diskInfo.getVolumeCount();
                        if (volumeCount == 0 && diskInfo.getSize() > 0) {
                            // Takes the last three characters of the path, so a path ending in
                            // /sda gives "sda", which passes the "sd" check; a path shorter than
                            // three characters throws, and only that disk is skipped.
                            String pathEnd = diskInfo.getSysPath().substring(diskInfo.getSysPath().length() - 3);
                            Log.v("bob", "pathEnd = " + pathEnd);
                            if (pathEnd.startsWith("sd")) {
                                NotFormatDevice disk = new NotFormatDevice(diskInfo);
                                lis.add(disk);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lis;
    }

    /**
     * Each overload below passes null for a missing name and -1 for a missing format, ending in
     * the five-argument method with either diskInfo or volumeInfo left null.
     */
    public static void startFormat(Context context, DiskInfo diskInfonfo) {
        startFormat(context, diskInfonfo, (String) null);
    }

    public static void startFormat(Context context, DiskInfo diskInfonfo, String name) {
        startFormat(context, diskInfonfo, name, -1);
    }

    public static void startFormat(Context context, DiskInfo diskInfonfo, int format) {
        startFormat(context, diskInfonfo, null, format);
    }

    public static void startFormat(Context context, DiskInfo diskInfonfo, String name, int format) {
        startFormat(context, diskInfonfo, null, name, format);
    }

    public static void startFormat(Context context, VolumeInfo volumeInfo) {
        startFormat(context, volumeInfo, (String) null);
    }

    public static void startFormat(Context context, VolumeInfo volumeInfo, String name) {
        startFormat(context, volumeInfo, name, -1);
    }

    public static void startFormat(Context context, VolumeInfo volumeInfo, int format) {
        startFormat(context, volumeInfo, null, format);
    }

    public static void startFormat(Context context, VolumeInfo volumeInfoo, String name, int format) {
        startFormat(context, null, volumeInfoo, name, format);
    }

    /**
     * Sends the broadcast with only the extras that carry a value: a null disk, volume or name and
     * a negative format are left out. Any exception while building or sending is printed and
     * swallowed, so the caller gets no sign of failure.
     */
    public static void startFormat(Context context, DiskInfo diskInfo, VolumeInfo volumeInfo, String name, int format) {
        try {
            Intent intent = new Intent("selnolia.format.usb.action");
            if (diskInfo != null) intent.putExtra("diskID", diskInfo.getId());
            if (volumeInfo != null) intent.putExtra("volumeID", volumeInfo.getId());
            if (name != null) intent.putExtra("label", name);
            if (format >= 0) intent.putExtra("format", format);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否是硬盘
     */
    public static boolean isSSD(String diskId, boolean isNeoS) {
        // Returns false for a null id and for any exception during the lookup. When isNeoS is set,
        // the block entries under a fixed platform directory are scanned; otherwise the id is
        // compared with a system property.
        if (diskId == null) return false;
        try {
            if (isNeoS) {
                File file = new File("/dev/block/platform/9803f000.sata");
                if (file.exists() && file.isDirectory()) {
                    File[] fs = file.listFiles();
                    for (int i = 0; i < fs.length; i++) {
                        File f = fs[i];
                        String name = f.getName();
                        if (name.length() == 3) {
                            String ata = name.substring(2).trim();
                            // An entry with a three-character name maps to an id from its last
                            // character read as hex: "sda" gives (10 - 10) * 16 = 0, so
                            // "disk:8,0", and "sdb" gives "disk:8,16".
                            String ssdDiskID = "disk:8," + ((Integer.parseInt(ata, 16) - 10) * 16);
                            if (ssdDiskID.equals(diskId)) return true;
                        }
                    }
                }
            } else {
                // With the default "-1", a missing property matches only a diskId of "-1".
                String dixk = getProp("selnolia.ata2.path", "-1");
                if (dixk.equals(diskId)) return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Calls the hidden SystemProperties.get(key, def) by reflection; because the return sits in
     * finally, def comes back whenever the lookup or the call fails.
     */
    public static String getProp(String key, String def) {
        String value = def;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // The method is static, so the receiver passed to invoke is ignored.
            value = (String) get.invoke(c, key, def);
        } catch (Exception iAE) {
            iAE.printStackTrace();
        } finally {
            return value;
        }
    }
}
