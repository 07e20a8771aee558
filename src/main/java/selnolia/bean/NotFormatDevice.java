/*
 * ZDevice rooted at "/storage/emulated/0" that carries either a VolumeInfo or a DiskInfo. Each
 * constructor sets one of them and leaves the other null.
 */
package selnolia.bean;

import selnolia.device.ZDevice;

public class NotFormatDevice extends ZDevice {
    public VolumeInfo mVolumeInfo = null;
    public DiskInfo mDiskInfo = null;
    public NotFormatDevice(VolumeInfo volumeInfo){
        super("/storage/emulated/0");
        this.mVolumeInfo = volumeInfo;
    }
    public NotFormatDevice(DiskInfo diskInfo){
        super("/storage/emulated/0");
        this.mDiskInfo = diskInfo;
    }
}
