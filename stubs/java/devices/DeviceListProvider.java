// Stand-in for the vendor SDK's base of device list providers (devices.DeviceListProvider), which
// MountDeviceProvider extends: the context it reads with and whether it saves each list it makes.
package devices;

import android.content.Context;

public abstract class DeviceListProvider implements selnolia.device.DeviceListProvider {
    protected final Context context;
    protected boolean autoSaveDevices = false;

    public DeviceListProvider(Context context) {
        this.context = context;
    }
}
