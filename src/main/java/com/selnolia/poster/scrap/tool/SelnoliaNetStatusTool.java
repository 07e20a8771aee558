package com.selnolia.poster.scrap.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * Watches the box's network from creation on: every connectivity change is reported to the
 * listener, as a whole and for ethernet and Wi-Fi. Also tells the box's ethernet MAC and model.
 */
public class SelnoliaNetStatusTool {
    private final NetWorkListener listener;

    public SelnoliaNetStatusTool(Context context, NetWorkListener listener) {
        this.listener = listener;
        // The sticky broadcast reports the current state at once.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyState(context);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void notifyState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        listener.netWorkConnected(connected);
        listener.ethernetConnected(connected && info.getType() == ConnectivityManager.TYPE_ETHERNET);
        listener.wifiConnected(connected && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * The MAC of eth0 in upper case, e.g. "00:11:22:AA:BB:CC"; null when the box has no ethernet.
     */
    public static String getEthernetMac() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"))) {
            String mac = reader.readLine();
            return mac == null ? null : mac.trim().toUpperCase(Locale.ROOT);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public interface NetWorkListener {
        void netWorkConnected(boolean isConnect);

        void ethernetConnected(boolean isConnect);

        void wifiConnected(boolean isConnect);
    }
}
