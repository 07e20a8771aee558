/*
 * Declares a device-list lookup and single-bit tags that can be OR-ed into masks.
 */
package selnolia.device;

import java.util.ArrayList;

public interface DeviceListProvider {

    int TAG_FLASH = 1 << 0;
    int TAG_USB = 1 << 1;
    int TAG_SMB = 1 << 2;
    int TAG_NFS = 1 << 3;

    ArrayList<ZDevice> getDeviceList(int include,boolean isSafe);
}
