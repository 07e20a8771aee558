/*
 * Reacts to storage broadcasts by comparing the devices saved in the default configuration file
 * with the devices the DeviceModel currently lists, matching them by path, and passing the
 * difference to subclass hooks. The two custom CD actions are handled at once on a new thread per
 * broadcast, through mountNewDevices or handleMediaUnmounted. Standard media mount and removal
 * broadcasts are filtered by path and posted to a main-looper handler with a 2000 ms delay, which
 * then runs handleMediaMounted or handleMediaRemoved. The four comparison methods are synchronized
 * on the receiver, so on one instance their loads and diffs never interleave.
 */
package selnolia.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import devices.DeviceModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * USB设备接收信号广播处理类
 *
 */

public abstract class SelnoliaUsbBroadcastReceiver extends BroadcastReceiver {

    /**
     * Returns the devices loaded from the default device configuration file
     * 返回设备列表
     */
    protected ArrayList<ZDevice> loadConfiguredDevices(Context context) {
        // Every comparison reloads this file, so the result reflects the file as it is at that
        // moment.
        File configFile = DeviceConfigs.getDefaultDeviceConfigFile(context);

        return DeviceConfigs.getDevicesFromFile(context, configFile);
    }

    //读写事件信号处理
    public void onReceive(final Context context, Intent intent) {
	// Any exception here, such as a null action or a broadcast without data, is printed and the
	// broadcast is dropped.
	try
	{
	      String action = intent.getAction();
	      final String mountPoint = intent.getStringExtra("mountPoint");
	      final String devNode = intent.getStringExtra("devNode");
	      // Defaults to 0 when the extra is missing, which selects the mount-point branch below.
	      final int trayType = intent.getIntExtra("tray_type", 0);

	        if (action.equals("CD.content.Intent.ACTION_MEDIA_MOUNTED")) {
	            new Thread(new Runnable() {
	                public void run() {
	                    // For tray type 100 the device node, not the mount point, is passed into
	                    // the mountPoint parameter.
	                    if (trayType == 100) {
	                        mountNewDevices(context, devNode, trayType);
	                    } else {
	                        mountNewDevices(context, mountPoint,
	                                trayType);
	                    }
	                }
	            }).start();
	        }
	        else if (action.equals("CD.content.Intent.ACTION_MEDIA_UMOUNTED"))
	        {
	            new Thread(new Runnable() {
	                public void run() {
	                    // The device node is passed as the mountPoint argument.
	                    handleMediaUnmounted(context, devNode);
	                }
	            }).start();
	        }
	        else
	        {
	            final String path = intent.getData().getPath();
	            // Paths containing the text "null", device nodes under /dev/ and paths under
	            // /storage/CDROOM are skipped on this path and never reach the handler.
	            if(path.contains("null"))
	            {
	                return;
	            }else if(path.startsWith("/dev/")){
	                return;
	            }

	            if(path.startsWith("/storage/CDROOM")){
	                return;
	            }

	            // Removed and bad removal both become message 1; of the remaining actions only
	            // MEDIA_MOUNTED is scheduled (message 2), and any other action is ignored.
	            if(!action.equals(Intent.ACTION_MEDIA_REMOVED) && !action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL))
	            {
	                if(action.equals(Intent.ACTION_MEDIA_MOUNTED))
	                {
	                    new Thread(new Runnable() {
	                        public void run() {
	                            sendDelayedMessage(path, context, 2,
	                                    2000);
	                        }
	                    }).start();
	                }
	            }
	            else
	            {
	                new Thread(new Runnable() {
	                    public void run() {
	                        sendDelayedMessage(path, context, 1, 2000);
	                    }
	                }).start();
	            }
	        }
	} catch (Exception e) {
		e.printStackTrace();
	}
    }

    //发送延时消息
    private void sendDelayedMessage(String string, Context context, int what,
            int time) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = string;
        // A new handler bound to the main looper is made for each message, so the handlers below
        // run on the main thread 2000 ms later, not on this worker thread.
        DeviceHandler handler = new DeviceHandler(context,
                Looper.getMainLooper());
        handler.sendMessageDelayed(msg, time);
    }

    class DeviceHandler extends Handler {
        Context context = null;

        public DeviceHandler(Context context, Looper looper) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 2 means mounted and code 1 means removed, matching the values sent from
            // onReceive.
            switch (msg.what) {
            case 2:
                handleMediaMounted(context, (String) msg.obj);
                break;
            case 1:
                handleMediaRemoved(context, (String) msg.obj);
                break;
            default:
                break;
            }
        }
    }
    //广播消息：设备拔出
    synchronized void handleMediaRemoved(Context context, String mountPoint) {
        // Starts from the configured list and strikes out each entry whose path matches a
        // connected device, leaving the devices that are configured but no longer connected.
        // Example: configured {A, B, C} and connected {A, C} leave [B].
        ArrayList<ZDevice> configuredDevices = loadConfiguredDevices(context);
        DeviceModel model = DeviceModel.getModel(context, getModelType());
        ArrayList<ZDevice> connectedDevices = model.getDeviceList(
                2, true);
        for (ZDevice connectedDevice : connectedDevices) {
            Iterator<ZDevice> it = configuredDevices.iterator();
            while (it.hasNext()) {
                if (it.next().getPath().equals(connectedDevice.getPath())) {
                    it.remove();
                    // Only the first configured entry with that path is removed, so a duplicate
                    // path in the file survives and is reported as removed.
                    break;
                }
            }
        }

        // An empty result goes to the no-op hook instead of onDevicesRemoved.
        if (configuredDevices.size() > 0) {
            onDevicesRemoved(context, configuredDevices, mountPoint);
        } else {
            onNoDevicesRemoved(context, mountPoint);
        }
    }

    //广播消息：设备插入
    synchronized void handleMediaMounted(Context context, String mountPoint) {
        // Collects the connected devices whose path is in no configured entry. Example: configured
        // {A} and connected {A, B} give [B].
        ArrayList<ZDevice> configuredDevices = loadConfiguredDevices(context);
        DeviceModel model =  DeviceModel.getModel(context, getModelType());
        ArrayList<ZDevice> connectedDevices =  model.getDeviceList(2, true);
        List<ZDevice> newDevices = new ArrayList<ZDevice>();

        for (ZDevice cDevice : connectedDevices) {
            boolean add = true;
            for (ZDevice device : configuredDevices) {
                if (device.getPath().equals(cDevice.getPath())) {
                    add = false;
                    break;
                }
            }

            if (add) {
                newDevices.add(cDevice);
            }
        }

        if (newDevices.size() > 0) {
            onNewDevicesFound(context, (ArrayList<ZDevice>) newDevices,
                    mountPoint);
        } else {
            onNoNewDevices(context, mountPoint);
        }
    }

    //广播消息：光驱设备卸载
    synchronized void handleMediaUnmounted(Context context, String mountPoint) {
        // Same diff as handleMediaRemoved, but onDevicesUnmounted is called even when the list is
        // empty.
        ArrayList<ZDevice> configuredDevices = loadConfiguredDevices(context);
        DeviceModel model = DeviceModel.getModel(context, getModelType());
        ArrayList<ZDevice> connectedDevices = model.getDeviceList(
                2, true);
        for (ZDevice connectedDevice : connectedDevices) {
            Iterator<ZDevice> it = configuredDevices.iterator();

            while (it.hasNext()) {
                if (it.next().getPath().equals(connectedDevice.getPath())) {
                    it.remove();
                    break;
                }
            }
        }

        onDevicesUnmounted(context, configuredDevices, mountPoint);
    }

    synchronized void mountNewDevices(Context context, String mountPoint,
                                      int trayType) {
        // Same diff as handleMediaMounted, but onDevicesMounted is always called, even with an
        // empty list, and also receives the tray type.
        ArrayList<ZDevice> configuredDevices = loadConfiguredDevices(context);
        DeviceModel model = DeviceModel.getModel(context, getModelType());
        ArrayList<ZDevice> connectedDevices = model.getDeviceList(
                2, true);
        List<ZDevice> newDevices = new ArrayList<ZDevice>();

        for (ZDevice cDevice : connectedDevices) {
            boolean add = true;
            for (ZDevice device : configuredDevices) {
                if (device.getPath().equals(cDevice.getPath())) {
                    add = false;
                    break;
                }
            }

            if (add) {
                newDevices.add(cDevice);
            }
        }

        // The cast holds because newDevices was created as an ArrayList.
        onDevicesMounted(context, (ArrayList<ZDevice>) newDevices, mountPoint,
                trayType);
    }

    /**
     * Passed to DeviceModel.getModel in every comparison to choose which model lists the connected
     * devices.
     */
    protected abstract int getModelType();

    /**
     * Called on the worker thread started in onReceive, not on the main thread.
     */
    protected abstract void onDevicesMounted(Context context,
                                             ArrayList<ZDevice> mountedDevices, String mountPoint, int trayType);

    protected abstract void onDevicesUnmounted(Context context,
                                               ArrayList<ZDevice> unmountedDevices, String mountPoint);

    /**
     * Called on the main thread through DeviceHandler.
     */
    protected abstract void onNewDevicesFound(Context context,
                                              ArrayList<ZDevice> newDevices, String mountPoint);

    protected abstract void onDevicesRemoved(Context context,
                                             ArrayList<ZDevice> newDevices, String mountPoint);

    /**
     * Does nothing by default; subclasses may override it.
     */
    protected void onNoNewDevices(Context context, String mountPoint) {
    }

    protected void onNoDevicesRemoved(Context context, String mountPoint) {
    }

}
