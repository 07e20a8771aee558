/*
 * Helpers for storage devices: reading system properties by reflection, finding disks that have no
 * volumes, matching a physical path against an SSD slot, and requesting a format by broadcast. The
 * device list is read through a reflective StorageManager call, and the format request is an
 * Intent whose extras hold only the arguments that were supplied.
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

public class StorageUtils {
    /**
     * Calls the static SystemProperties.get(key, def) by reflection; any failure prints a trace if
     * it is an Exception and returns def.
     */
    public static String getProp(String key, String def) {
        try {
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method get = clazz.getMethod("get", String.class, String.class);
                // The receiver argument is ignored for a static method, so passing the Class
                // object works.
                return (String) get.invoke(clazz, key, def);
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Throwable t) {}
        return def;
    }
    /**
     * Returns disks with no volumes and a nonzero size whose sysPath ends in three characters
     * starting with "sd". Below Android P, or if reflection fails, the list is empty.
     */
    public static ArrayList<ZDevice> getVolumesNotFormatDevices(Context context) {
        ArrayList<ZDevice> zDevices = new ArrayList<>();
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                Method getDisks = storageManager.getClass().getDeclaredMethod("getDisks");
                List<?> list = (List<?>) getDisks.invoke(storageManager);
                for (Object o : list) {
                    // A per-disk try lets one failing disk be skipped without ending the scan.
                    try {
                        DiskInfo diskInfo = new DiskInfo(o);
                        if (diskInfo.getVolumeCount() == 0 && diskInfo.getSize() > 0) {
                            // For a path ending ".../block/sdb" this gives "sdb". A sysPath
                            // shorter than three characters throws here, and the inner catch skips
                            // that disk.
                            String pathEnd = diskInfo.getSysPath().substring(diskInfo.getSysPath().length() - 3);
                            Log.v("StorageUtils", "pathEnd = " + pathEnd);
                            if (pathEnd.startsWith("sd"))
                                zDevices.add(new NotFormatDevice(diskInfo));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zDevices;
    }

    /**
     * Internal disks are matched against entries of a fixed platform directory. External disks are
     * matched against the selnolia.ata2.path property, whose default "-1" matches no ordinary
     * path.
     */
    public static boolean isSSD(String phyPath, boolean isInternal) {
        if (phyPath == null) return false;
        try {
            if (isInternal) {
                File file = new File("/dev/block/platform/9803f000.sata");
                if (file.exists() && file.isDirectory()) {
                    File[] zones = file.listFiles();
                    // If listFiles returns null, the resulting exception is caught and the method
                    // returns false.
                    for (int i = 0; i < zones.length; i++) {
                        String name = zones[i].getName();
                        if (name.length() == 3) {
                            // The third character is read as hex: "sdb" gives 11, so (11-10)*16
                            // yields "disk:8,16". A non-hex character throws, which ends the whole
                            // check with false.
                            int start = Integer.parseInt(name.substring(2).trim(), 16);
                            String phy = "disk:8," + (start - 10) * 16;
                            if (phy.equals(phyPath)) return true;
                        }
                    }
                    return false;
                }
            } else {
                String path = getProp("selnolia.ata2.path", "-1");
                if (path.equals(phyPath)) return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * These codes travel as the "format" extra. NTFS is 0, so only a negative value leaves the
     * extra out.
     */
    public static final int FORMAT_FAT32 = 1;
    public static final int FORMAT_NTFS = 0;

    public static final int FORMAT_EXFAT = 2;

    /**
     * Each DiskInfo overload fills in null for the label and -1 for the format, then delegates to
     * the five-argument version.
     */
    public static void startFormat(Context context, DiskInfo usbDevice) {
        startFormat(context, usbDevice, (String)null);
    }

    public static void startFormat(Context context, DiskInfo usbDevice, String label) {
        startFormat(context, usbDevice, label, -1);
    }

    public static void startFormat(Context context, DiskInfo usbDevice, int format) {
        startFormat(context, usbDevice, null, format);
    }

    public static void startFormat(Context context, DiskInfo usbDevice, String label, int format) {
        startFormat(context, usbDevice, null, label, format);

    }

    /**
     * The VolumeInfo overloads pass a null DiskInfo, so only "volumeID" is set.
     */
    public static void startFormat(Context context, VolumeInfo usbDevice) {
        startFormat(context, usbDevice, (String)null);
    }

    public static void startFormat(Context context, VolumeInfo usbDevice, String label) {
        startFormat(context, usbDevice, label, -1);
    }

    public static void startFormat(Context context, VolumeInfo usbDevice, int format) {
        startFormat(context, usbDevice, null, format);
    }

    public static void startFormat(Context context, VolumeInfo usbDevice, String label, int format) {
        startFormat(context, null, usbDevice, label, format);
    }

    /**
     * Each extra is added only when given: a non-null id, a non-null label, or a format of 0 or
     * more. Failures are logged, not thrown.
     */
    public static void startFormat(Context context, DiskInfo diskInfo, VolumeInfo volumeInfo, String label, int format) {
        try {
            Intent intent = new Intent("selnolia.format.usb.action");
            if (diskInfo != null) intent.putExtra("diskID", diskInfo.getId());
            if (volumeInfo != null) intent.putExtra("volumeID", volumeInfo.getId());
            if (label != null) intent.putExtra("label", label);
            if (format >= 0) intent.putExtra("format", format);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
