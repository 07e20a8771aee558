// Stand-in for the vendor SDK's app entry points (com.selnolia.zd.init.SelnoliaAppConfig): starting
// and binding the app's services, opening the box's file browser, the Realtek NFS mount calls and
// whether the box is one that runs Poster. It answers for the box of devices.DeviceModel.
package com.selnolia.zd.init;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.io.File;

import ce.NfsProxy;
import devices.DeviceModel;
import selnolia.browse.BrowseBuilder;

public class SelnoliaAppConfig {

    public static ComponentName startService(Context context, Intent intent) {
        return context.startService(intent);
    }

    public static boolean bindService(Context context, Intent intent, ServiceConnection connection, int flags) {
        return context.bindService(intent, connection, flags);
    }

    public static void browseBuilderBrowse(BrowseBuilder builder) {
        builder.browse();
    }

    /**
     * The box is one of the vendor's Poster boxes.
     */
    public static boolean isPoster() {
        return true;
    }

    /**
     * Mounts ip:sharePath under the box's NFS root with the name mountName; the arguments are shell
     * words, as the box's mount command takes them.
     */
    public static boolean realtek_mountNfs(String ip, String sharePath, String mountName) {
        String root = NfsProxy.quote(getNfsRoot() + "/");
        return NfsProxy.getProxy(null).mountNfs(ip, sharePath, root + mountName);
    }

    public static boolean realtek_umountNfs(String mountName) {
        return NfsProxy.getProxy(null).unmountNfs(new File(getNfsRoot(), mountName).getPath(), false);
    }

    private static String getNfsRoot() {
        return DeviceModel.getModel(null).getNfsRoot();
    }
}
