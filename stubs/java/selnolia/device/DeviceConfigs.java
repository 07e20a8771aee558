// Stand-in for the vendor SDK's device records (selnolia.device.DeviceConfigs): the USB volumes
// mounted now, and the device list last saved to a file, which the USB receiver compares with the
// current one. On the box the volumes are /storage/<uuid>; here they are the directories under
// DeviceModel.boxFile("/storage").
package selnolia.device;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import devices.DeviceModel;

public class DeviceConfigs {

    public static File getDefaultDeviceConfigFile(Context context) {
        return new File(context.getFilesDir(), "devices.cfg");
    }

    /**
     * A missing or unreadable file gives an empty list.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<ZDevice> getDevicesFromFile(Context context, File file) {
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (ArrayList<ZDevice>) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    public static synchronized boolean saveUsbDeviceAsFile(Context context, ArrayList<ZDevice> devices, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<>(devices));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Every volume directory is a USB disk whose file system uuid, and label, is its name. The
     * emulated (internal) storage is not a volume here.
     */
    public static ArrayList<ZDevice> getVolumesForMarshmallow(Context context) {
        ArrayList<ZDevice> devices = new ArrayList<>();
        File[] volumes = DeviceModel.boxFile("/storage").listFiles(File::isDirectory);
        if (volumes != null) {
            Arrays.sort(volumes);
            for (File volume : volumes) {
                String uuid = volume.getName();
                if (uuid.equals("emulated") || uuid.equals("self")) {
                    continue;
                }
                BlockInfo block = new BlockInfo(volume.getPath(), uuid, uuid, "vfat");
                devices.add(new ZDevice(volume.getPath(), DeviceType.HDD, block));
            }
        }
        return devices;
    }
}
