/*
 * Full-screen menu with two buttons: one picks a random playable film and plays it, the other
 * opens a RollDiceDialog and closes the menu. The random path fetches entries of a random home
 * list through VideoInfoInsertTool and shuffles them. It takes the first entry whose aggregation
 * the theater's data presenter can fetch, steps into a collection's first film, and plays that
 * film if its first video is valid. A loading dialog is posted through mHandler when playback
 * starts; it is hidden, and the menu closed, when playback stops.
 */
package com.selnolia.poster.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selnolia.poster.mvp.present.AsyncDetailPresenter;
import com.selnolia.poster.present.DetailPresenter;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.ToastUtils;

import java.util.Collections;
import java.util.List;

import app.videoinfo.VideoInfoInsertTool;

public class BoringMenuDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so every
     * runnable posted here runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Created on the first show and reused after that.
     */
    private LoadDialog mLoadDialog;
    private Activity mActivity;

    public BoringMenuDialog(Activity activity) {
        super(activity, 2131820725);
        mActivity = activity;
        setContentView(2131558465);
        findViewById(2131362074).setOnClickListener(this);
        findViewById(2131362607).setOnClickListener(this);
    }

    private void fullscreen() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.gravity = Gravity.CENTER;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping every pending message stops a queued SHOW_LOAD_DIALOG from opening the loading
        // dialog after the menu is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Always cancels a show that is still queued. Only with forceHide true does it also dismiss a
     * loading dialog that is already visible.
     */
    public void hideLoadDialog(boolean forceHide) {
        mHandler.removeCallbacks(SHOW_LOAD_DIALOG);
        if (forceHide && mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
    }

    //延时loading
    private final Runnable SHOW_LOAD_DIALOG = () -> {
        // The loading dialog is built lazily on the first run and reused by later posts.
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(getContext());
            mLoadDialog.setMessage(2131755621);
            mLoadDialog.setCancellableDelayTime(-1);
        }
        mLoadDialog.show();
    };

    @Override
    public void onClick(View v) {
        // This id starts random playback; the only other registered button falls through to the
        // dice branch.
        if (v.getId() == 2131362607) {
            ScrapTool.getAggregationsFilter(NavigationInfo.Type.MOVIE, false);
            VideoInfoInsertTool.getInstance().enqueueFetchData(Collections.singletonList(NavigationInfo.Type.HOME_BORING_RANDOM), -1, 1, 100,
                    null, new VideoInfoInsertTool.DataResponseListener() {
                        @Override
                        public void onDataResponse(List<MainVideoInfo> data, boolean haveNextPage) {
                            // The shuffle is what makes the pick random. An empty result skips it
                            // all and shows a toast instead.
                            Collections.shuffle(data);
                            if (!data.isEmpty()) {
                                Aggregation aggregation = null;
                                // Stops at the first entry whose aggregation can be fetched. If
                                // none can, aggregation stays null and the method returns without
                                // feedback.
                                for (int i = 0; i <= data.size()-1; i++) {
                                    MainVideoInfo info = data.get(i);
                                    aggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(info.getAggregationId());
                                    if (aggregation != null) {
                                        break;
                                    }
                                }
                                if (aggregation == null) {
                                    return;
                                }
                                // An aggregation with no children has nothing to play, so the
                                // click is silently ignored.
                                if (aggregation.getAggregations() == null || aggregation.getAggregations().isEmpty()) {
                                    return;
                                }
                                // A collection plays its first film.
                                if (aggregation.getType() == Aggregation.TYPE_MOVIE_COLLECTION || aggregation.isCollection()) {
                                    aggregation = aggregation.getAggregations().get(0);
                                    if (aggregation.getAggregations() == null || aggregation.getAggregations().isEmpty()) {
                                        return;
                                    }
                                }
                                // Only the first child is played, a video of the film.
                                Aggregation videoAggregation = aggregation.getAggregations().get(0);
                                // The child's payload is cast to VideoInfo; a null payload ends
                                // the attempt.
                                VideoInfo item = (VideoInfo) videoAggregation.getAggregation();
                                if (item == null) {
                                    return;
                                }
                                // Validity is checked by the video's id. An invalid video gets a
                                // single-button ConformDialog instead of playback.
                                boolean valid = HomeTheater.getTheater().getDataPresenter().isValidVideo(item.getId());
                                if (valid) {
                                    AsyncDetailPresenter asyncDetailPresenter = new DetailPresenter().async();
                                    // The film aggregation itself, not its video child, is handed
                                    // over as a one-element list.
                                    asyncDetailPresenter.playMovieListWithoutPoster(getContext(), Collections.singletonList(aggregation), new DetailPresenter.OnPlayMovieListListener() {
                                        @Override
                                        public void onStart() {
                                            delayShowDialog();
                                        }

                                        @Override
                                        public void onStop() {
                                            // On the menu's thread, after the loading dialog that onStart posted.
                                            mHandler.post(() -> {
                                                hideLoadDialog(true);
                                                dismiss();
                                            });
                                        }
                                    });
                                } else {
                                    new ConformDialog(BoringMenuDialog.this.getContext()).setTip(2131756052).setSingle().setMessage(2131755736).show();
                                }
                            } else {
                                ToastUtils.toast(mActivity, 2131755688);
                            }
                        }
                    });
        } else {
            // The dice dialog is opened on the activity, and then the menu closes.
            new RollDiceDialog(mActivity).show();
            dismiss();
        }
    }

    /**
     * Posts the show runnable instead of showing the dialog at once, so it runs on mHandler's
     * thread and hideLoadDialog can still cancel it before it runs.
     */
    public void delayShowDialog() {
        mHandler.post(SHOW_LOAD_DIALOG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is adjusted after super.onCreate, once the dialog's window is set up.
        fullscreen();
    }
}
