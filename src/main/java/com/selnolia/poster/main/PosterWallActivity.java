/*
 * Opens a video file passed as the launching intent's data URI and routes it to a detail screen.
 * When the "init" preference is unset, onCreate hands the URI to WelcomeActivity instead;
 * otherwise it starts and binds TheaterService, and once connected registers the theater and runs
 * PosterLoadThread on the URI's path. The thread resolves device and video info, may show a
 * play-choice dialog while it recognizes, matches and saves metadata, then posts a result code and
 * aggregation to mHandler. result() on the main thread hides dialogs and opens a detail activity
 * or an error dialog. mDestroyed and the thread's background flag stop late work after teardown or
 * dismissal.
 */
package com.selnolia.poster.main;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;

import com.selnolia.poster.R;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.dialog.LoadDialog;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.scrape.match.MatchManager;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.theater.TheaterService;
import com.selnolia.poster.scrap.tool.PlayTool;
import com.selnolia.poster.scrap.tool.ScrapTool;

import app.database.DatabaseManager;

import app.scrap.loader.DeviceInfoLoader;
import app.scrap.loader.LoaderCache;
import app.scrap.loader.VideoInfoLoader;

import app.scrap.guess.MediaInfoParser;
import app.scrap.guess.MovieGuess;
import recognizer.Recognizer;

import java.io.File;

public class PosterWallActivity extends FullScreenActivity {

    /**
     * Codes handled by result(): the 40x codes show an error dialog, the 80x codes open a detail
     * screen chosen from the aggregation type.
     */
    private final int RESULT_INVALID_PARAMS = 401;
    private final int RESULT_FORMAT_NOT_SUPPORT = 402;
    private final int RESULT_MOVIE = 801;
    private final int RESULT_TV = 802;
    private final int RESULT_MATCH_FAIL = 803;

    /**
     * Written by the load thread before scrap() runs, which reads its URL.
     */
    private DeviceInfo device;
    private ServiceConnection mConnection = null;

    /**
     * Created with the activity, so runnables posted here from PosterLoadThread run on the main
     * thread.
     */
    private Handler mHandler = new Handler();
    private LoadDialog mLoadDialog = null;
    private Dialog mScrapDialog = null;
    private ShowScrapDialogRunnable mShowScrapDialog = null;
    private PosterLoadThread mLoadThread = null;
    /**
     * Set in onDestroy; the posted runnables check it so nothing touches the UI after destruction.
     */
    private boolean mDestroyed = false;

    /**
     * The load thread starts only in onServiceConnected, so the theater is registered with
     * HomeTheater before any loading uses it.
     */
    private void connectService() {
        Intent intent = new Intent(this, TheaterService.class);
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Assumes the binder returned by TheaterService is a Theater.
                Theater theater = (Theater) service;
                HomeTheater.setTheater(PosterWallActivity.class, theater);
                Intent intent = getIntent();
                Uri uri = intent.getData();
                // Without a data URI there is no path to load, so the invalid-params error is
                // shown at once.
                if (uri == null) {
                    result(RESULT_INVALID_PARAMS, null);
                } else {
                    String path = uri.getPath();
                    mLoadThread = new PosterLoadThread(path);
                    mLoadThread.start();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                HomeTheater.setTheater(PosterWallActivity.class, null);
            }
        };
        // Started as well as bound, so the unbind in onDestroy does not by itself stop the
        // service.
        startService(intent);
        bindService(intent, mConnection, BIND_AUTO_CREATE);
    }

    /**
     * Dismissing the dialog or pressing its single button both finish the activity.
     */
    private void error(int msgId) {
        ConformDialog dialog = new ConformDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.setTip(2131756052).setMessage(msgId).setSingle().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).show();
    }

    private void hideLoadDialog() {
        // Cancels a still-pending delayed show, so a slow post cannot pop the load dialog up after
        // it was meant to be hidden.
        mHandler.removeCallbacks(SHOW_LOAD_DIALOG);
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
            mLoadDialog = null;
        }
    }

    /**
     * Acts only once a scrap-dialog runnable exists. Dismissing a showing dialog also fires its
     * dismiss listener, which backgrounds the load thread and finishes the activity.
     */
    private void hideScrapDialog() {
        if (mShowScrapDialog != null) {
            mHandler.removeCallbacks(mShowScrapDialog);
            if (mScrapDialog != null && mScrapDialog.isShowing()) {
                mScrapDialog.dismiss();
                mScrapDialog = null;
            }
        }
    }

    private void loadPoster() {
        connectService();
        // The load dialog appears only if loading is still running after 500 ms; hideLoadDialog
        // cancels the pending post otherwise.
        mHandler.postDelayed(SHOW_LOAD_DIALOG, 500);
    }

    /**
     * For example, an aggregation of type TYPE_MOVIE arrives as RESULT_MOVIE and opens
     * MovieActivity before finishing; an unknown code falls to default and does nothing.
     */
    private void result(int result, Aggregation racerAggregation){
        hideScrapDialog();
        hideLoadDialog();
        switch (result) {
            case RESULT_FORMAT_NOT_SUPPORT:
                error(2131755615);
                break;
            case RESULT_MOVIE:
                enterDetail(null, racerAggregation, MovieActivity.class, true);
                finish();
                break;
            case RESULT_TV:
                enterDetail(null, racerAggregation, TvShowActivity.class, true);
                finish();
                break;
            case RESULT_MATCH_FAIL:
                enterDetail(null, racerAggregation, VideoActivity.class, true);
                finish();
                break;
            case RESULT_INVALID_PARAMS:
                error(2131755619);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = HomeTheater.getSharedPreferences(this);
        // Until "init" is set, the URI is forwarded to WelcomeActivity with the "fpr" extra and
        // this activity closes without binding the service.
        if (sp.getBoolean("init",false)) {
            loadPoster();
        } else {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setData(getIntent().getData());
            intent.putExtra("fpr", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        // Drops pending SHOW_LOAD_DIALOG, scrap-dialog and result runnables in one call.
        mHandler.removeCallbacksAndMessages(null);
        // Null when onCreate redirected to the welcome screen, so there is nothing to unbind.
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Posted with a delay by loadPoster and cancelled by hideLoadDialog.
     */
    private final Runnable SHOW_LOAD_DIALOG = new Runnable() {
        @Override
        public void run() {
            mLoadDialog = new LoadDialog(PosterWallActivity.this);
            mLoadDialog.setMessage(2131755622);
            mLoadDialog.show();
        }
    };

    /**
     * Builds the play-choice dialog on the main thread while the load thread scrapes; isBluRay is
     * true when the video type was 1.
     */
    private class ShowScrapDialogRunnable implements Runnable {

        private String path;
        private boolean isBluRay;

        private ShowScrapDialogRunnable(String path, boolean isBluRay) {
            this.path = path;
            this.isBluRay = isBluRay;
        }

        @Override
        public void run() {
            if (mDestroyed) {
                return;
            }
            mScrapDialog = new Dialog(PosterWallActivity.this, 2131820725);
            mScrapDialog.setContentView(2131558519);

            // Any dismissal, including after a button press, tells the load thread not to post its
            // result and then finishes.
            mScrapDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mLoadThread != null) {
                        mLoadThread.background();
                    }
                    finish();
                }
            });

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel button matches neither case, so it only dismisses.
                    switch (v.getId()) {
                        case R.id.bluRay: // 蓝光
                            PlayTool.play(PosterWallActivity.this, path, true);
                            break;
                        case R.id.normally: // 正常
                            PlayTool.play(PosterWallActivity.this, path, false);
                            break;
                    }
                    mScrapDialog.dismiss();
                }
            };
            Button bluRay = (Button) mScrapDialog.findViewById(R.id.bluRay);
            // The Blu-ray button is shown and wired only when the theater config supports it and
            // the file was flagged; otherwise it keeps its layout visibility.
            if (HomeTheater.getTheater().getConfig().isSupportBluRayNavigation() && isBluRay) {
                bluRay.setVisibility(View.VISIBLE);
                bluRay.setOnClickListener(listener);
            }
            mScrapDialog.findViewById(R.id.normally).setOnClickListener(listener);
            View view = mScrapDialog.findViewById(R.id.cancel);
            view.setOnClickListener(listener);
            view.requestFocus();
            mScrapDialog.show();
        }
    }

    /**
     * Carries a result code, and the aggregation when there is one, from the load thread to
     * result() on the main thread.
     */
    private class ResultRunnable implements Runnable{
        private int code;
        private Aggregation aggregation;

        private ResultRunnable(int code) {
            this.code = code;
        }

        private ResultRunnable(int code, Aggregation aggregation) {
            this.code = code;
            this.aggregation = aggregation;
        }

        @Override
        public void run() {
            if (mDestroyed) {
                return;
            }
            PosterWallActivity.this.result(code, aggregation);
        }
    }

    private class PosterLoadThread extends Thread {
        /**
         * Volatile because background() writes it on the main thread while run() reads it on the
         * load thread.
         */
        private volatile boolean isBackground = false;
        private String path;

        private PosterLoadThread(String path) {
            this.path = path;
        }

        private void background() {
            isBackground = true;
        }

        @Override
        public void run() {
            File file = new File(path);
            if (file.exists()) {
                int type = ScrapTool.getVideoType(file, false);
                // A type of -1 marks a format that cannot be played, reported as
                // RESULT_FORMAT_NOT_SUPPORT.
                if (type == -1) {
                    mHandler.post(new ResultRunnable(RESULT_FORMAT_NOT_SUPPORT));
                    return;
                }

                Context context = PosterWallActivity.this;
                ScrapTool.DeviceFile deviceFile = ScrapTool.pathToDeviceUrl(context, path);
                // A path that cannot be mapped to a device URL counts as invalid params.
                if (deviceFile == null) {
                    mHandler.post(new ResultRunnable(RESULT_INVALID_PARAMS));
                    return;
                }

                // Both lookups go through LoaderCache; type 1 and type 3 become the two flags of
                // the video loader.
                device = LoaderCache.getInstance().load(new DeviceInfoLoader(deviceFile.getDeviceUrl(), false));
                VideoInfoLoader videoLoader = new VideoInfoLoader(device.getId(), file, deviceFile.getFileUri(), type == 1, type == 3);
                VideoInfo video = LoaderCache.getInstance().load(videoLoader);
                // State 0 makes this thread hide the load dialog, post the play-choice dialog and
                // scrape synchronously before the aggregation is read.
                if (video.getState() == 0) {
                    hideLoadDialog();
                    mShowScrapDialog = new ShowScrapDialogRunnable(path, type == 1);
                    mHandler.post(mShowScrapDialog);
                    scrap(context, file, video);
                }
                Aggregation aggregation = ScrapTool.findDisplayAggregation(video);

                int result;
                if (aggregation != null) {
                    // For example, TYPE_TV_SEASON gives RESULT_TV; any other non-null type gives
                    // RESULT_MATCH_FAIL, and a null aggregation gives RESULT_INVALID_PARAMS.
                    result = aggregation.getType() == Aggregation.TYPE_MOVIE ? RESULT_MOVIE : (aggregation.getType() == Aggregation.TYPE_TV_SEASON ? RESULT_TV : RESULT_MATCH_FAIL);
                } else {
                    result = RESULT_INVALID_PARAMS;
                }

                // Set when the scrap dialog was dismissed; the activity is already finishing, so
                // no result is posted.
                if (isBackground) {
                    return;
                }
                mHandler.post(new ResultRunnable(result, aggregation));
            } else {
                mHandler.post(new ResultRunnable(RESULT_INVALID_PARAMS));
            }
        }

        /**
         * Runs on the load thread and needs device already loaded for its URL.
         */
        private void scrap(Context context, File file, VideoInfo video) {
            MovieGuess guess = Recognizer.getDefault().recognizer(file, 0);
            String imDbId = MediaInfoParser.getIMDbID(file);
            // An IMDb ID read from the file replaces whatever the recognizer guessed.
            if (imDbId != null && !imDbId.isEmpty()) {
                guess.setImdbId(imDbId);
            }
            // 3D adds type 2 and 4K adds type 4, both recorded on the video before matching.
            if (guess.is3D()) {
                video.addType(2);
            }
            if (guess.is4K()) {
                video.addType(4);
            }

            TheaterConfig conf = TheaterConfig.getInstance();
            // Matches with the configured language, then the updated video is written back through
            // the DAO.
            MatchManager.match(context, device.getUrl(), guess, file, video, conf.getLanguage(), false);

            DatabaseManager.getSession().getVideoInfoDao().update(video);
        }
    }
}
