/*
 * Bundles four broadcast receivers that turn player, network and storage events into calls on a
 * Theater's DataPresenter or on a new AggregationPresenter. registerReceiver attaches all four to
 * the stored Context and unregisterReceiver detaches the same four, so the two are called as a
 * pair in that order. Network and storage work runs on fresh background threads, and the last seen
 * network state is cached so that only real changes trigger a refresh.
 */
package com.selnolia.poster.scrap.theater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.util.ArrayList;

import app.douban.parse.StringUtil;

import org.garrotec.tool.Toolc;

import devices.DeviceModel;

import selnolia.device.ZDevice;
import selnolia.device.SelnoliaUsbBroadcastReceiver;

public class TheaterReceiver {
    private Theater theater;
    private Context context;
    /**
     * Last value from ScrapTool.getNetState; seeded in the constructor so a broadcast reporting
     * the same state does nothing, and after construction only read or written under the
     * TheaterReceiver lock.
     */
    private int netState;
    private final static String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    private final static String ACTION_VIDEO_PLAY_RECORD = "com.selnolia.play.record.action";
    private final static String ACTION_VIDEO_PLAY_PROGRESS_RECORD = "com.selnolia.trakt.play.action";

    public TheaterReceiver(Context context,Theater theater){
        this.context = context;
        this.theater = theater;
        netState = ScrapTool.getNetState(context);
    }

    /**
     * 视频播放完成记录
     */
    private final BroadcastReceiver VIDEO_PLAYER_RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new presenter is built for each broadcast and runs on the main thread, as
            // onReceive does for receivers registered without a Handler.
            AggregationPresenter presenter = new AggregationPresenter(theater);
            presenter.savePlayHistory(context,intent.getExtras());
        }
    };

    /**
     * 视频播放进度记录
     * 若用户配置开启了trakt，则上传
     */
    private final BroadcastReceiver VIDEO_PLAYER_PROGRESS_RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Progress is sent only if all three checks pass, in this order: a Trakt token is
            // stored, the network is connected, and history upload is enabled; otherwise the
            // broadcast is dropped, not queued.
            if(!StringUtil.isEmpty(TheaterConfig.getInstance(context).getTraktToken())){
                if(Toolc.isNetConnected(context)){
                    if(TheaterConfig.getInstance(context).getIsUploadHistory()){
                        AggregationPresenter presenter = new AggregationPresenter(theater);
                        presenter.sendTraktProgress(context,intent.getExtras());
                    }
                }
            }
        }
    };

    private final BroadcastReceiver SYSTEM_RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // A new thread per broadcast keeps the state query off the main thread; the lock
            // serializes these threads so the compare-and-update of netState cannot interleave.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (TheaterReceiver.this) {
                    int state = ScrapTool.getNetState(context);
                    if (state != TheaterReceiver.this.netState) {
                        TheaterReceiver.this.netState = state;
                        theater.getDataPresenter().updateNetConnection();
                        // Only a positive state triggers the video info check. Example: going from
                        // 0 to 1 calls updateNetConnection and then checkTbVideoInfoData; going
                        // from 1 to 0 calls only updateNetConnection.
                        if (TheaterReceiver.this.netState > 0) {
                            theater.getDataPresenter().checkTbVideoInfoData(theater.getDataPresenter().getSources(), false);
                        }
                    }
                    }
                }
            }).start();
        }
    };

    /**
     * The two callbacks that take a device list together with a trailing string do nothing; the
     * other four all schedule a storage refresh.
     */
    private final SelnoliaUsbBroadcastReceiver USB_RECEIVER = new SelnoliaUsbBroadcastReceiver() {
        @Override
        protected int getModelType() {
            return DeviceModel.getModelCode(context);
        }

        @Override
        protected void onDevicesMounted(Context context, ArrayList<ZDevice> arrayList, String s, int i) {

        }

        @Override
        protected void onDevicesUnmounted(Context context, ArrayList<ZDevice> arrayList, String s) {

        }

        @Override
        protected void onNoNewDevices(Context context, String s) {
            updateStorageInBackground();
        }

        @Override
        protected void onNoDevicesRemoved(Context context, String s) {
            updateStorageInBackground();
        }

        @Override
        protected void onNewDevicesFound(Context context, ArrayList<ZDevice> arrayList, String s) {
            updateStorageInBackground();
        }

        @Override
        protected void onDevicesRemoved(Context context, ArrayList<ZDevice> arrayList, String s) {
            updateStorageInBackground();
        }

        private void updateStorageInBackground() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    theater.getDataPresenter().updateStorage();
                }
            }).start();
        }
    };

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void registerReceiver(){
        context.registerReceiver(VIDEO_PLAYER_RECEIVER,new IntentFilter(ACTION_VIDEO_PLAY_RECORD));
        context.registerReceiver(VIDEO_PLAYER_PROGRESS_RECEIVER,new IntentFilter(ACTION_VIDEO_PLAY_PROGRESS_RECORD));
        context.registerReceiver(SYSTEM_RECEIVER,new IntentFilter(ACTION_CONNECTIVITY_CHANGE));
        // 存储设备挂载/移除
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MEDIA_REMOVED");
        filter.addAction("android.intent.action.MEDIA_MOUNTED");
        filter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        // Media mount and removal broadcasts carry a file: data URI, and a filter with no data
        // scheme would not match them.
        filter.addDataScheme("file");
        context.registerReceiver(USB_RECEIVER, filter);
    }

    /**
     * Must follow registerReceiver on the same Context; Android throws IllegalArgumentException
     * when asked to unregister a receiver that is not registered.
     */
    public void unregisterReceiver(){
        context.unregisterReceiver(VIDEO_PLAYER_RECEIVER);
        context.unregisterReceiver(VIDEO_PLAYER_PROGRESS_RECEIVER);
        context.unregisterReceiver(SYSTEM_RECEIVER);
        context.unregisterReceiver(USB_RECEIVER);
    }
}
