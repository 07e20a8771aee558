/*
 * Moves a source to another device, chosen either from the saved devices or from a newly picked
 * location. A worker thread loads the device records, adds an id-less placeholder row for picking
 * a new one, and posts the list back through mHandler. A delayed fade shows the reminder text if
 * loading takes more than half a second. Choosing a device hides the list, runs
 * SourcePresenter.changeSourceDevice on another thread and shows a toast for the returned code,
 * and only code 0 closes the dialog. mOperating blocks new choices while a change runs, and
 * mDismissed keeps worker results away from a closed dialog.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.adapter.DeviceAdapter;
import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.source.SourcePresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.PosterUtils;

import app.database.DatabaseManager;

import java.util.List;

import org.garrotec.tool.anim.AnimationHelper;
import org.garrotec.tool.recycle.BaseRecyclerAdapter;

import selnolia.browse.FileIdentifier;

public class SourceChangeDialog extends BaseDialog implements BaseRecyclerAdapter.OnItemClickListener<DeviceInfo> {

    private final SourceInfo mSource;
    private final OnSelectNewDeviceListener mListener;
    /**
     * Created on the Looper of the constructing thread, so posted results run on that thread,
     * normally the UI thread.
     */
    private final Handler mHandler = new Handler();
    private TextView mReminds;
    private RecyclerView mList;
    /**
     * True from the start of changeDevice until showResult handles a non-zero code; after code 0
     * it stays true because the dialog closes.
     */
    private boolean mOperating;
    /**
     * volatile because worker threads read it while dismiss writes it on the UI thread.
     */
    private volatile boolean mDismissed;

    public SourceChangeDialog(@NonNull Context context, @NonNull SourceInfo source) {
        this(context, source, null);
    }

    public SourceChangeDialog(@NonNull Context context, @NonNull SourceInfo source, OnSelectNewDeviceListener listener) {
        super(context, 2131820727);
        setContentView(2131558509);
        mSource = source;
        mListener = listener;
    }

    private void changeDevice(DeviceInfo device) {
        mOperating = true;
        mList.setVisibility(View.GONE);
        // The reminder view is reused to show progress text while the list is hidden.
        mReminds.setText(2131755170);
        mReminds.setVisibility(View.VISIBLE);
        new Thread(() -> {
            int code = new SourcePresenter(HomeTheater.getTheater()).changeSourceDevice(getContext(), mSource, device);
            // Skips posting after dismissal; dismiss also clears the queue in case the post was
            // already made.
            if (!mDismissed)
                mHandler.post(() -> showResult(code));
        }).start();
    }

    private void showResult(int code) {
        switch (code) {
            // Code 0 dismisses and returns early, skipping the restore below; every other code,
            // including unknown ones, shows a toast and brings the list back so another device can
            // be tried.
            case 0:
                PosterUtils.toast(getContext(), 2131755951);
                dismiss();
                return;
            case 1:
                PosterUtils.toast(getContext(), 2131755648);
                break;
            case 2:
                PosterUtils.toast(getContext(), 2131755953);
                break;
            case 3:
                PosterUtils.toast(getContext(), 2131755952);
                break;
            case 4:
                PosterUtils.toast(getContext(), 2131755949);
                break;
            default:
                PosterUtils.toast(getContext(), 2131755628);
                break;
        }
        mOperating = false;
        mReminds.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
    }

    private void setupList(List<DeviceInfo> list) {
        // Cancels the pending fade so that a fast load does not flash the reminder.
        mHandler.removeCallbacks(SHOW_REMINDS);
        mReminds.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
        mList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        BaseRecyclerAdapter<DeviceInfo, ?> adapter = new DeviceAdapter(getContext(), list);
        adapter.setOnItemClickListener(this);
        mList.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        mDismissed = true;
        // Drops pending results and the delayed fade so that none of them touch the views after
        // close.
        mHandler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReminds = findViewById(2131362633);
        mList = findViewById(2131362392);
        ((TextView) findViewById(2131362073)).setText(2131756065);
        // The reminder fades in only if the device list has not arrived within 500 ms.
        mHandler.postDelayed(SHOW_REMINDS, 500L);
        new Thread(() -> {
            List<DeviceInfo> devices = DatabaseManager.getSession().getDeviceInfoDao().loadAll();
            // an entry without id stands for "select a new device"
            devices.add(new DeviceInfo());
            if (!mDismissed)
                mHandler.post(() -> setupList(devices));
        }).start();
    }

    @Override
    public void onItemClick(View view, List<DeviceInfo> devices, int position) {
        // Ignores taps while a change is in progress.
        if (mOperating) return;
        DeviceInfo device = devices.get(position);
        if (device.getId() == null) {
            if (mListener != null)
                mListener.onSelectNewDevice(this);
            return;
        }
        changeDevice(device);
    }

    private final Runnable SHOW_REMINDS = new Runnable() {
        @Override
        public void run() {
            AnimationHelper.create(mReminds).ofFloat("alpha", 0F, 1F)
                    .autoVisible().autoCancel().setDuration(300L).start();
        }
    };

    public interface OnSelectNewDeviceListener {
        void onSelectNewDevice(SourceChangeDialog dialog);
    }

    public void onDeviceSelected(FileIdentifier identifier) {
        // Ignored while a change runs or when nothing was picked.
        if (mOperating || identifier == null) return;
        String deviceUrl = ScrapTool.toDeviceUrl(identifier);
        // An identifier that yields no device url is reported with a toast, and no change is
        // started.
        if (TextUtils.isEmpty(deviceUrl)) {
            PosterUtils.toast(getContext(), 2131755953);
            return;
        }
        changeDevice(new DeviceInfo(deviceUrl));
    }
}
