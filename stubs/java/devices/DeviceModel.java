// Stand-in for the vendor SDK's box model (devices.DeviceModel; selnolia.model.BoxModel is the
// same class under its other name). It answers for one box: a Realtek-based vendor box that runs
// Poster. The box's storage lives on this machine under the directory named by the system
// property "selnolia.box.root" (default "", the machine's own root):
//   <root>/storage/<uuid>/        a USB volume whose file system uuid is <uuid>
//   <root>/mnt/smb, <root>/mnt/nfs where SMB and NFS shares are mounted
//   <root>/net/smb/<host>/<share>  what an SMB server on the network shares
//   <root>/net/nfs/<host>/<name>   what an NFS server on the network exports (as "/<name>")
package devices;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import selnolia.device.ZDevice;
import selnolia.file.FileType;

public class DeviceModel {
    /**
     * Platform code of the box: its NFS mounts go through the Realtek calls.
     */
    public static int sModel = 1;

    protected final Context context;

    /**
     * This stand-in plays one box, so every model code gives the same model.
     */
    protected DeviceModel(Context context, int modelCode) {
        this.context = context;
    }

    public static DeviceModel getModel(Context context) {
        return getModel(context, getModelCode(context));
    }

    public static DeviceModel getModel(Context context, int modelCode) {
        return new DeviceModel(context, modelCode);
    }

    public static int getModelCode(Context context) {
        return sModel;
    }

    /**
     * A path of the box's file system on this machine.
     */
    public static File boxFile(String path) {
        return new File(System.getProperty("selnolia.box.root", "") + path);
    }

    /**
     * @param include bits of DeviceListProvider: 1 flash, 2 USB, 4 SMB, 8 NFS
     * @param save    also write the list to the default device file, as the USB receiver reads it
     */
    public ArrayList<ZDevice> getDeviceList(int include, boolean save) {
        MountDeviceProvider provider = new MountDeviceProvider(context);
        provider.autoSaveDevices = save;
        return provider.getDeviceList(include, save);
    }

    public String getSmbRoot() {
        return boxFile("/mnt/smb").getPath();
    }

    public String getNfsRoot() {
        return boxFile("/mnt/nfs").getPath();
    }

    /**
     * The model holds no listener or service connection, so there is nothing to release.
     */
    public void destroy() {
    }

    /**
     * The intent that opens a file with the box's player or viewer, chosen by its type.
     */
    public Intent getOpenWith(File file) {
        String mime;
        switch (FileType.getType(file)) {
            case 1:
                mime = "audio/*";
                break;
            case 3:
                mime = "image/*";
                break;
            default:
                mime = "video/*";
                break;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mime);
        return intent;
    }

    /**
     * The intent that plays a Blu-ray folder (one holding BDMV) with the box's player.
     */
    public Intent getBDMVOpenWith(File dir) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(dir), "video/*");
        return intent;
    }
}
