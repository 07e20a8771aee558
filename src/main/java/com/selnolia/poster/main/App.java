/*
 * An Application class that keeps a static list of registered activities and finishes them all on
 * a home-key press. onCreate sets up the APK updater and registers a receiver for system-dialog
 * close broadcasts. The receiver calls destroyAllActivity only when the broadcast's reason extra
 * is "homekey".
 */
package com.selnolia.poster.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.kelin.apkUpdater.ApkUpdater;

import java.util.ArrayList;
import java.util.List;

import base.AppContext;

public class App extends AppContext {

    /**
     * Holds strong references until removeDestroyActivity is called or a home-key press clears the
     * list.
     */
    private static List<Activity> destroyList = new ArrayList<>();

    public static Intent mIntent = null;
    public static void destroyAllActivity() {
        try {
            for (Activity activity : destroyList){
                activity.finish();
            }
            destroyList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApkUpdater.init(App.this);
        mHomeKeyReceiver = new HomeKeyBroadCastReceiver();
        // The system sends this action with a "reason" extra, which the receiver checks.
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        this.registerReceiver(mHomeKeyReceiver, filter);
    }

    private HomeKeyBroadCastReceiver mHomeKeyReceiver;

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (mHomeKeyReceiver != null) {
            unregisterReceiver(mHomeKeyReceiver);
        }
    }

    public static class HomeKeyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing reason extra is ignored.
            String reason = intent.getStringExtra("reason");
            if (reason != null) {
                if (reason.equals("homekey")) {
                    App.destroyAllActivity();
                }
            }
        }
    }

    public static void addDestroyActivity(Activity activity) {
        destroyList.add(activity);
    }

    public static void removeDestroyActivity(Activity activity) {
        destroyList.remove(activity);
    }
}
