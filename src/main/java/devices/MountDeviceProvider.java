/*
 * Builds a list of storage devices chosen by a bit mask: bit 1 adds the primary external storage
 * path as flash, bit 2 adds the volumes that DeviceConfigs reports, and bits 4 and 8 scan
 * /proc/mounts for cifs and nfs mounts. The list is returned at once. When the inherited
 * autoSaveDevices flag is set, a background thread also writes the list to the default device
 * config file. The context used for volumes and saving is passed to the superclass by the
 * constructor.
 */
package devices;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import selnolia.device.ZDevice;
import selnolia.device.DeviceType;
import selnolia.device.DeviceConfigs;

/**
 * 获取本机存储及网络挂载设备列表
 */

public class MountDeviceProvider extends DeviceListProvider {


    /**
     * 获取设备列表
     *
     * @param type 设备类型掩码（1: flash, 2: usb, 4: smb, 8: nfs）
     * @return 设备列表
     */
    @Override
    public ArrayList<ZDevice> getDeviceList(int type, boolean saveToFile) {
        final ArrayList<ZDevice> devices = new ArrayList<>();
        //flash
        String flashPath = Environment.getExternalStorageDirectory().getPath();
        // Each bit is tested on its own. For example, type 5 (1 | 4) adds the flash entry and SMB
        // mounts but no USB volumes or NFS mounts.
        if ((type & 1) != 0) {
            devices.add(new ZDevice(flashPath, DeviceType.FLASH));
        }
        if ((type & 2) != 0) {
            devices.addAll(DeviceConfigs.getVolumesForMarshmallow(context));
        }
        // The mount table is read only when SMB or NFS is requested. Each bit is checked again per
        // line, so type 4 alone skips nfs entries.
        if ((type & 4) != 0 || ((type & 8) != 0)) {
            BufferedReader bufferedReader = null;
            InputStreamReader inputStreamReader = null;
            FileInputStream fileInputStream = null;
            try {
                //smb, nfs
                File file = new File("/proc/mounts");
                fileInputStream = new FileInputStream(file);
                inputStreamReader = new InputStreamReader(fileInputStream);
                bufferedReader = new BufferedReader(inputStreamReader);
                String content;
                while ((content = bufferedReader.readLine()) != null) {
                    // A /proc/mounts line is space separated as source, mount point, file system
                    // type and options. Field 1 becomes the device path and field 2 picks the
                    // type. For example, "//host/share /mnt/smb cifs rw 0 0" gives an SMB device
                    // at /mnt/smb.
                    String[] split = content.split(" ");
                    if ((type & 4) != 0 && split[2].equals("cifs")) {
                        devices.add(new ZDevice(split[1], DeviceType.SMB));
                    } else if ((type & 8) != 0 && split[2].equals("nfs")) {
                        devices.add(new ZDevice(split[1], DeviceType.NFS));
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Only the outermost wrapper that was created is closed, because closing a
                    // reader also closes the stream it wraps.
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    } else if (inputStreamReader != null) {
                        inputStreamReader.close();
                    } else if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        try {

            if (autoSaveDevices) {
                // Saving runs on its own thread so file I/O does not delay the return. The thread
                // uses the same list instance that the caller receives.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DeviceConfigs.saveUsbDeviceAsFile(context, devices, DeviceConfigs.getDefaultDeviceConfigFile(context));
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devices;
    }

    public MountDeviceProvider(Context context) {
        super(context);
    }
}
