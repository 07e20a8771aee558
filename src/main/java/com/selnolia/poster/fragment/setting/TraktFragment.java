/*
 * Links the app to a Trakt account through the OAuth device-code flow, edits the sync options and
 * starts or tracks a sync. Pressing the generate button runs loadQRCode on a worker thread. It
 * fetches a device code, shows its URL, user code and a QR bitmap, polls for a token every
 * interval seconds with RUNNABLE, and schedules EXPIRES_RUNNABLE on the main handler for when the
 * code runs out. A token is stored in TheaterConfig, and then LoginSuccessRunnable stops polling
 * and offers a sync dialog. onPause and onResume stop and restart polling from the saved interval
 * and deadline. invalidToken, updateTrakt and updateTraktDone post their UI changes to the main
 * thread.
 */
package com.selnolia.poster.fragment.setting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.uwetrottmann.trakt5.entities.AccessToken;
import com.uwetrottmann.trakt5.entities.DeviceCode;
import com.selnolia.poster.R;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.dialog.TraktUpdateDialog;
import com.selnolia.poster.main.SettingActivity;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ThreadPoolFactory;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.tool.ToastUtils;

import java.text.NumberFormat;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.garrotec.mvp.Mvp;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import trakt.sync.TraktSyncManager;
import org.dormebex.TraktApi;

public class TraktFragment extends Fragment implements View.OnClickListener{
    /**
     * Single-thread scheduler that polls for the token; null until the first code loads. A new
     * executor is built each time polling starts, because a shut-down executor rejects further
     * tasks.
     */
    private ScheduledThreadPoolExecutor mGetTokenTimer;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by loadQRCode and cleared by LoginSuccessRunnable; onResume resumes polling only while
     * it is non-empty, and RUNNABLE does nothing while it is empty.
     */
    private String device_code;
    private long mPollInterval;
    /**
     * Deadline on the uptimeMillis clock, the clock Handler.postAtTime uses. For example, uptime
     * 100000 ms and expires_in 600 give 700000.
     */
    private long mExpiresAt;
    private TextView progress_count;
    private LinearLayout progressBar;
    private Button update;
    /**
     * D-pad left on any control it is attached to returns focus to the navigation. Only
     * ACTION_DOWN is consumed; every other key returns false and passes on. The host activity must
     * be a SettingActivity or the cast throws.
     */
    View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN){
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                    ((SettingActivity)getActivity()).backToNavigation();
                    return true;
                }
            }
            return false;
        }
    };
    private CheckBox cb_upload_collected;
    private CheckBox cb_upload_history;
    private CheckBox cb_update_history;
    private CheckBox cb_upload_watched;
    private CheckBox cb_update_watched;
    /**
     * Writes each option to TheaterConfig as soon as it is toggled; ids without a case are
     * ignored.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()){
                case R.id.ckb_upload_collected:
                    TheaterConfig.getInstance().setIsUploadCollected(isChecked);
                    break;
                case R.id.ckb_upload_history:
                    TheaterConfig.getInstance().setIsUploadHistory(isChecked);
                    break;
                case R.id.ckb_upload_watched:
                    TheaterConfig.getInstance().setIsUploadWatched(isChecked);
                    break;
                case R.id.ckb_update_history:
                    TheaterConfig.getInstance().setIsUpdateHistory(isChecked);
                    break;
                case R.id.ckb_update_watched:
                    TheaterConfig.getInstance().setIsUpdateWatched(isChecked);
                    break;
            }
        }
    };

    /**
     * Runs on the main thread when the device code expires: stops polling and brings back the
     * generate button. The catch absorbs a null view after the view is destroyed, or a timer that
     * was never created.
     */
    Runnable EXPIRES_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            try {
                mGetTokenTimer.shutdown();
                getView().findViewById(R.id.btn_generate_qr).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.iv_qr).setVisibility(View.GONE);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    /**
     * Runs on the scheduler thread once per interval. A null token means authorization is still
     * pending, so polling continues. Catching exceptions here matters, because scheduleAtFixedRate
     * suppresses all later runs once a task throws.
     */
    Runnable RUNNABLE = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(device_code)){
                TraktApi traktApi = TraktApi.getApi();
                try {
                    AccessToken accessTokenBean = traktApi.getOauthToken(device_code);
                    if (accessTokenBean != null){
                        String access_token = accessTokenBean.access_token;
                        String refresh_token = accessTokenBean.refresh_token;
                        // Tokens are saved before the success callback is posted, so the UI it
                        // shows already finds them.
                        TheaterConfig.getInstance().setTraktToken(access_token);
                        TheaterConfig.getInstance().setTraktRefreshToken(refresh_token);
                        // The view can be touched only on the main thread, so the success step is
                        // posted there.
                        new Handler(Looper.getMainLooper()).post(new LoginSuccessRunnable());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Starts a new login attempt on a plain thread, since loadUrl makes a blocking network call.
     */
    private void loadQRCode(){
        new Thread(() -> {
            try {
                // Drops a pending expiry from an earlier code so it cannot hide the new one.
                mHandler.removeCallbacks(EXPIRES_RUNNABLE);
                DeviceCode traktOauthCodeBean = loadUrl(getActivity());
                // loadUrl returns null when the request throws. In that case nothing is scheduled
                // and the catch below shows the error.
                if (traktOauthCodeBean != null){
                    Bitmap bitmap;
                    device_code = traktOauthCodeBean.device_code;
                    // 235 dp in pixels using the system display density. For example, density 2.0
                    // gives a 470 x 470 bitmap.
                    float dd = Resources.getSystem().getDisplayMetrics().density;
                    int width = (int) (235 * dd);
                    // With no verification URL no bitmap is made, and QRCodeSet leaves the current
                    // image as it is.
                    if (!TextUtils.isEmpty(traktOauthCodeBean.verification_url)){
                        bitmap = PosterUtils.createQRImage(traktOauthCodeBean.verification_url, width, width);
                    } else {
                        bitmap = null;
                    }
                    // With CallerRunsPolicy a rejected task runs on the thread that submitted it.
                    mGetTokenTimer = new ScheduledThreadPoolExecutor(1, new BasicThreadFactory.Builder().
                            namingPattern(getClass().getName() + "-schedule-pool-%d")
                            .build(), new ThreadPoolExecutor.CallerRunsPolicy());
                    mPollInterval = traktOauthCodeBean.interval;
                    // expires_in is in seconds; the 1000L makes the product a long, so it cannot
                    // overflow int.
                    mExpiresAt = SystemClock.uptimeMillis() + traktOauthCodeBean.expires_in * 1000L;
                    // The first poll comes after 1 second, then one every interval seconds. An
                    // interval of 0 makes scheduleAtFixedRate throw, which ends in the error
                    // branch below.
                    mGetTokenTimer.scheduleAtFixedRate(RUNNABLE, 1, traktOauthCodeBean.interval, TimeUnit.SECONDS);
                    mHandler.post(new QRCodeSet(traktOauthCodeBean, bitmap));
                    // Expiry is timed from now, which matches mExpiresAt, since both use the
                    // uptime clock.
                    mHandler.postDelayed(EXPIRES_RUNNABLE, traktOauthCodeBean.expires_in * 1000L);
                } else {
                    // Throwing sends the missing-code case through the same error handling as a
                    // failed request.
                    throw new IllegalStateException("No device code");
                }
            } catch (Exception e) {
                // Restores the generate button on the main thread. The null-view check covers a
                // view destroyed while the request ran.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.removeCallbacks(EXPIRES_RUNNABLE);
                        if (getView() == null) return;
                        ToastUtils.toast(getContext(), R.string.wechat_login_err);
                        getView().findViewById(R.id.btn_generate_qr).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.iv_qr).setVisibility(View.GONE);
                    }
                });
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Puts a device code on screen on the main thread. It hides the iv_qr view that onClick
     * showed, and replaces the generic QR from onCreateView with one for this code.
     */
    private class QRCodeSet implements Runnable{
        private DeviceCode oauthCodeBean;
        private Bitmap bitmap;
        @Override
        public void run() {
            View view = getView();
            if (view != null){
                TextView url = view.findViewById(R.id.tv_url);
                TextView number = view.findViewById(R.id.tv_num);
                view.findViewById(R.id.iv_qr).setVisibility(View.GONE);
                url.setText(oauthCodeBean.verification_url);
                number.setText(oauthCodeBean.user_code);
                if (bitmap != null){
                    ImageView imageView = view.findViewById(R.id.iv_qr_github);
                    imageView.setImageBitmap(bitmap);
                }
            }
        }

        private QRCodeSet(DeviceCode oauthCodeBean, Bitmap bitmap) {
            this.oauthCodeBean = oauthCodeBean;
            this.bitmap = bitmap;
        }
    }

    /**
     * Blocking request for a device code; any exception is printed and turns into a null return,
     * so callers must check for null.
     */
    public DeviceCode loadUrl(Context context)  {
        DeviceCode oauthCodeBean = null;
        TraktApi traktApi = TraktApi.getApi();
        try {
            oauthCodeBean = traktApi.getOauthCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oauthCodeBean;
    }

    /**
     * Binds the fragment with Mvp on attach; onDetach unbinds it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Mvp.bind(this);
    }

    /**
     * Generate starts a login, returns to the navigation and swaps the button for iv_qr. Logout
     * asks first, then stores empty tokens, which onCreateView treats as logged out. Update runs
     * only while the scraper is idle and keeps its button unclickable until updateTraktDone.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_generate_qr){
            loadQRCode();
            ((SettingActivity)getActivity()).backToNavigation();
            getView().findViewById(R.id.btn_generate_qr).setVisibility(View.GONE);
            getView().findViewById(R.id.iv_qr).setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btn_login_out){
            ConformDialog conformDialog = new ConformDialog(getContext());
            conformDialog.setTip(R.string.warm_tip);
            conformDialog.setMessage(getString(R.string.trakt_login_out));
            conformDialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TheaterConfig.getInstance().setTraktRefreshToken("");
                    TheaterConfig.getInstance().setTraktToken("");
                    getView().findViewById(R.id.ll_trakt_login).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.btn_generate_qr).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.btn_generate_qr).requestFocus();
                    getView().findViewById(R.id.tr_trakt_todo).setVisibility(View.GONE);
                    getView().findViewById(R.id.ll_trakt_upload).setVisibility(View.GONE);
                }
            });
            conformDialog.show();
        } else if (v.getId() == R.id.btn_update){
            if (!HomeTheater.getTheater().getScraper().isScrapping()){
                TraktSyncManager manager = HomeTheater.getTheater().getSyncTraktManager();
                progressBar.setVisibility(View.VISIBLE);
                update.setClickable(false);
                manager.updateByUser();
            } else {
                ToastUtils.toast(getContext(), R.string.now_scrappering);
            }
        }
    }

    /**
     * Builds the screen from TheaterConfig: it sets each checkbox before adding its listener, and
     * a non-empty Trakt token selects the logged-in layout over the login one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_trakt_layout, container, false);
        View urlBtn = view.findViewById(R.id.btn_generate_qr);
        urlBtn.setOnClickListener(this);
        update = view.findViewById(R.id.btn_update);
        update.setOnClickListener(this);
        view.findViewById(R.id.btn_login_out).setOnClickListener(this);
        cb_upload_collected = view.findViewById(R.id.ckb_upload_collected);
        cb_upload_history = view.findViewById(R.id.ckb_upload_history);
        cb_upload_watched = view.findViewById(R.id.ckb_upload_watched);
        cb_update_history = view.findViewById(R.id.ckb_update_history);
        cb_update_watched = view.findViewById(R.id.ckb_update_watched);
        cb_upload_collected.setChecked(TheaterConfig.getInstance().getIsUploadCollected());
        cb_upload_history.setChecked(TheaterConfig.getInstance().getIsUploadHistory());
        cb_upload_watched.setChecked(TheaterConfig.getInstance().getIsUploadWatched());
        cb_update_history.setChecked(TheaterConfig.getInstance().getIsUpdateHistory());
        cb_update_watched.setChecked(TheaterConfig.getInstance().getIsUpdateWatched());
        cb_upload_collected.setOnKeyListener(onKeyListener);
        cb_upload_history.setOnKeyListener(onKeyListener);
        cb_upload_watched.setOnKeyListener(onKeyListener);
        cb_update_history.setOnKeyListener(onKeyListener);
        cb_update_watched.setOnKeyListener(onKeyListener);
        urlBtn.setOnKeyListener(onKeyListener);
        update.setOnKeyListener(onKeyListener);
        // Listeners are added only after setChecked above, so loading the saved values does not
        // write them back to TheaterConfig.
        cb_upload_collected.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_upload_history.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_upload_watched.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_update_history.setOnCheckedChangeListener(onCheckedChangeListener);
       cb_update_watched.setOnCheckedChangeListener(onCheckedChangeListener);
        progressBar = view.findViewById(R.id.progress_bar);
        progress_count = view.findViewById(R.id.progress_count);
        if (!TextUtils.isEmpty(TheaterConfig.getInstance().getTraktToken())){
            view.findViewById(R.id.tr_trakt_todo).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_trakt_upload).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_trakt_login).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tr_trakt_todo).setVisibility(View.GONE);
            view.findViewById(R.id.ll_trakt_upload).setVisibility(View.GONE);
            view.findViewById(R.id.ll_trakt_login).setVisibility(View.VISIBLE);
        }

        // Draws a generic QR for the activation page off the main thread, then posts it to the
        // main thread; it fills iv_qr_github until a code-specific QR replaces it.
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                float dd = Resources.getSystem().getDisplayMetrics().density;
                int width = (int) (235 * dd);
                Bitmap bitmap = PosterUtils.createQRImage("https://trakt.tv/activate", width, width);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null){
                            ImageView imageView = view.findViewById(R.id.iv_qr_github);
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Mvp.unBind(this);
    }

    /**
     * shutdown lets a poll that is already running finish but stops later ones. device_code is
     * kept, so onResume can pick up the same code.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mGetTokenTimer != null){
            mGetTokenTimer.shutdown();
        }
        mHandler.removeCallbacks(EXPIRES_RUNNABLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts polling for a code that is still valid, and the expiry callback for it; a code
        // that expired meanwhile runs the expiry callback at once.
        if (mGetTokenTimer != null && mGetTokenTimer.isShutdown() && !TextUtils.isEmpty(device_code)){
            if (SystemClock.uptimeMillis() < mExpiresAt) {
                mGetTokenTimer = new ScheduledThreadPoolExecutor(1, new BasicThreadFactory.Builder().
                        namingPattern(getClass().getName() + "-schedule-pool-%d")
                        .build(), new ThreadPoolExecutor.CallerRunsPolicy());
                // The interval saved by loadQRCode is reused, since the DeviceCode is not kept.
                mGetTokenTimer.scheduleAtFixedRate(RUNNABLE, 1, mPollInterval, TimeUnit.SECONDS);
            }
            mHandler.postAtTime(EXPIRES_RUNNABLE, mExpiresAt);
        }
    }

    /**
     * Main-thread success step. It shows the logged-in layout, cancels expiry, stops polling and
     * clears device_code so onResume will not restart it. The dialog then lets the user undo the
     * login, run an update (checkUpdateDelay first, and only while the scraper is idle) or push
     * local data.
     */
    private class LoginSuccessRunnable implements Runnable{
        @Override
        public void run() {
            getView().findViewById(R.id.tr_trakt_todo).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.ll_trakt_upload).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.ll_trakt_login).setVisibility(View.GONE);
            mHandler.removeCallbacks(EXPIRES_RUNNABLE);
            mGetTokenTimer.shutdownNow();
            device_code = null;
            TraktUpdateDialog traktUpdateDialog = new TraktUpdateDialog(getContext(), new TraktUpdateDialog.OnUpdateListener() {
                @Override
                public void cancel() {
                    // Cancelling reverts the login: tokens become empty, and the shown user code
                    // is cleared.
                    TheaterConfig.getInstance().setTraktRefreshToken("");
                    TheaterConfig.getInstance().setTraktToken("");
                    getView().findViewById(R.id.btn_generate_qr).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.ll_trakt_login).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.ll_trakt_upload).setVisibility(View.GONE);
                    getView().findViewById(R.id.tr_trakt_todo).setVisibility(View.GONE);
                    getView().findViewById(R.id.btn_generate_qr).requestFocus();
                    TextView number = getView().findViewById(R.id.tv_num);
                    number.setText("");
                }

                @Override
                public void update() {
                    if (!HomeTheater.getTheater().getScraper().isScrapping()){
                        TraktSyncManager syncManager = HomeTheater.getTheater().getSyncTraktManager();
                        progressBar.setVisibility(View.VISIBLE);
                        syncManager.checkUpdateDelay();
                        syncManager.updateByUser();
                    } else {
                        ToastUtils.toast(getContext(), R.string.now_scrappering);
                    }
                }

                @Override
                public void upload() {
                    TraktSyncManager syncManager = HomeTheater.getTheater().getSyncTraktManager();
                    progressBar.setVisibility(View.VISIBLE);
                    syncManager.push();
                }
            });
            // Touches outside the dialog are ignored, so the user must pick one of its actions.
            traktUpdateDialog.setCanceledOnTouchOutside(false);
            traktUpdateDialog.show();
        }
    }

    /**
     * Can be called from any thread; it shows a toast and returns the screen to the login layout.
     * The catch absorbs a view that no longer exists.
     */
    public void invalidToken(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastUtils.toast(getContext(), R.string.trakt_invalid_token);
                    getView().findViewById(R.id.ll_trakt_login).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.btn_generate_qr).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.btn_generate_qr).requestFocus();
                    getView().findViewById(R.id.tr_trakt_todo).setVisibility(View.GONE);
                    getView().findViewById(R.id.ll_trakt_upload).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows sync progress as a percentage with at most two decimals in the default locale. For
     * example, currentPos 1 and total 3 give 33.333…, shown as "33.33". A total of 0 does not
     * throw, because float division yields NaN or Infinity, which the formatter prints as text.
     */
    public void updateTrakt(int total, int currentPos){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    progressBar.setVisibility(View.VISIBLE);
                    update.setClickable(false);
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    numberFormat.setMaximumFractionDigits(2);
                    String result = numberFormat.format((float)currentPos / total * 100);
                    progress_count.setText(result + "% " + getContext().getString(R.string.trakt_updating));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Ends the progress display and makes the update button clickable again, so a new update can
     * start.
     */
    public void updateTraktDone(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    progressBar.setVisibility(View.GONE);
                    update.setClickable(true);
                    ToastUtils.toast(getContext(), R.string.trakt_update_done);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
