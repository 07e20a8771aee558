/*
 * Shows a full-screen dialog that fetches the trailer list for one aggregation and plays the
 * trailers one at a time in a texture video view. The constructor creates the loader, and onCreate
 * calls load(aggregation). onTrailers stores the list and calls next(), and playTrailer schedules
 * a PlayRunnable that asks the loader for that video's URL. onTrailerUrl then either sets the data
 * source or schedules a skip or shows the no-trailer notice. Every delayed action runs on the
 * single mHandler, and dismiss clears all of them. Clicks, hover, D-pad and page keys step
 * circularly through mIndex or toggle pause.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoOfAggregation;
import com.selnolia.poster.tool.TrailerLoader;
import com.selnolia.poster.tool.Utils;
import com.selnolia.poster.tool.ToastUtils;
import com.selnolia.poster.widget.VideoTextureView;

import java.util.Collections;
import java.util.List;

import org.garrotec.tool.anim.AnimationHelper;

public class TrailerDialog extends BaseDialog implements TrailerLoader.TrailerListener {
    private ImageView mLeft;
    private ImageView mRight;
    private TextView mTitle;
    private TextView mPage;
    private ProgressBar mProgressBar;
    private ImageView mPlay;
    private View mPaused;

    private VideoTextureView mVideoView;
    private TrailerLoader mTrailerLoader;

    private Handler mHandler = new Handler();

    private Aggregation mAggregation;

    /**
     * Pending delayed load for the current selection. It is replaced on each playTrailer, and the
     * earlier one is removed, so fast stepping only loads the last pick.
     */
    private PlayRunnable mPlayRunnable = null;
    /**
     * Pending automatic skip after a play error or an empty URL. next() and last() cancel it so a
     * manual step is not followed by a second, automatic one.
     */
    private Runnable mNextRunnable = null;
    private List<VideoOfAggregation> mTrailers = Collections.emptyList();
    /**
     * Starts at -1 so that the first next() selects index 0.
     */
    private int mIndex = -1;

    /**
     * Set by noTrailers, after which any key reaching the root view dismisses the dialog.
     */
    private boolean mIsNoTrailer = false;

    /**
     * Posted with a 500 ms delay by delayShowProgress, so a load that prepares quickly never shows
     * the spinner; hideProgress removes it before it fires.
     */
    private final Runnable SHOW_PROGRESS = new Runnable() {
        @Override
        public void run() {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Fades both arrows to transparent over 2 s; showLeftRight removes it while the arrows are in
     * use.
     */
    private final Runnable HIDE_LR_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            AnimationHelper.create(mLeft)
                    .ofFloat("alpha", 0.0f)
                    .setDuration(2000)
                    .start();
            AnimationHelper.create(mRight)
                    .ofFloat("alpha", 0.0f)
                    .setDuration(2000)
                    .start();
        }
    };

    private final Runnable HIDE_PAUSED_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            AnimationHelper.hide(mPaused);
        }
    };

    /**
     * The content view is set here, but the views are looked up and the load is started only in
     * onCreate.
     */
    public TrailerDialog(Context context, Aggregation aggregation) {
        super(context, R.style.TrailerDialog);
        setContentView(R.layout.dialog_trailer);
        this.mAggregation = aggregation;
        this.mTrailerLoader = new TrailerLoader(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressBar = findViewById(R.id.progress);
        mTitle = findViewById(R.id.title);
        mPage = findViewById(R.id.page);
        mPlay = findViewById(R.id.play);
        mPaused = findViewById(R.id.paused_reminds);
        mLeft = findViewById(R.id.left);
        mLeft.setOnHoverListener((v, event) -> onHover(v, event));
        mLeft.setOnClickListener(v -> click(v));
        mRight = findViewById(R.id.right);
        mRight.setOnClickListener(v -> click(v));
        mRight.setOnHoverListener((v, event) -> onHover(v, event));
        mVideoView = findViewById(R.id.trailer_view);
        mVideoView.setOnCompletionListener(mp -> onCompletion(mp));
        mVideoView.setOnPreparedListener(mp -> onPrepared(mp));
        mVideoView.setOnInfoListener((mp, what, extra) -> onInfo(mp, what, extra));
        mVideoView.setOnErrorListener((mp, what, extra) -> onError(mp, what, extra));
        View trailerRoot = findViewById(R.id.trailer_view_root);
        // The root takes focus so D-pad and page keys reach onTrailerKey, and its click toggles
        // pause.
        trailerRoot.setOnKeyListener((v, keyCode, event) -> onTrailerKey(v, keyCode, event));
        trailerRoot.setOnClickListener(v -> click(v));
        trailerRoot.setFocusable(true);
        trailerRoot.setFocusableInTouchMode(true);
        trailerRoot.requestFocus();
        mTrailerLoader.setOnTrailerListener(this);
        // Starts the chain that ends in onTrailers, or in onTrailerUrl once a video is loaded.
        mTrailerLoader.load(mAggregation);
        // The operating hint fades out 10 s after the dialog is created.
        mHandler.postDelayed(() -> hideReminds(), 10000);
        delayHideLeftRight();
        if(getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void hideReminds() {
        AnimationHelper.hide(findViewById(R.id.operate_reminds), 2000);
    }

    private void next() {
        if(mNextRunnable != null) {
            mHandler.removeCallbacks(mNextRunnable);
            mNextRunnable = null;
        }
        if (mTrailers.isEmpty()) return;
        // Wraps forward, for example with 3 trailers: -1 -> 0, 2 -> 0.
        mIndex = (mIndex + 1) % mTrailers.size();
        playTrailer();
    }

    private void last() {
        if(mNextRunnable != null) {
            mHandler.removeCallbacks(mNextRunnable);
            mNextRunnable = null;
        }
        if (mTrailers.isEmpty()) return;
        // Adding the size keeps the value non-negative, for example with 3 trailers: 0 -> (0 - 1 +
        // 3) % 3 = 2.
        mIndex = (mIndex - 1 + mTrailers.size()) % mTrailers.size();
        playTrailer();
    }

    private void playTrailer() {
        // Stops the current video before the title, page and next load change.
        mVideoView.stop();
        mPlay.setVisibility(View.GONE);
        hidePausedReminds();
        VideoOfAggregation video = mTrailers.get(mIndex);
        mTitle.setText(video.getName());
        // The page is 1-based, for example index 0 of 3 shows "1 / 3".
        mPage.setText(String.format("%s / %s", mIndex + 1, mTrailers.size()));
        // Before a new load is scheduled, any pending load is removed and the loader's stopLoadUrl
        // is called.
        if(mPlayRunnable != null) {
            mHandler.removeCallbacks(mPlayRunnable);
            mTrailerLoader.stopLoadUrl();
        }
        mPlayRunnable = new PlayRunnable(video);
        // The 300 ms delay lets repeated presses replace the runnable, so only the final selection
        // reaches the loader.
        mHandler.postDelayed(mPlayRunnable, 300);
        delayShowProgress();
    }

    /**
     * Toggles between playing and paused; when the view is in neither state, for example still
     * preparing, a click does nothing.
     */
    private void playOrParse(){
        if(mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlay.setVisibility(View.VISIBLE);
            showPausedReminds();
        } else if(mVideoView.isPaused()) {
            mVideoView.start();
            mPlay.setVisibility(View.GONE);
            hidePausedReminds();
        }
    }

    private void showPausedReminds() {
        mHandler.removeCallbacks(HIDE_PAUSED_RUNNABLE);
        AnimationHelper.show(mPaused);
        // Removing the callback first restarts the 3 s timer on every pause.
        mHandler.postDelayed(HIDE_PAUSED_RUNNABLE, 3000);
    }

    private void hidePausedReminds() {
        mHandler.removeCallbacks(HIDE_PAUSED_RUNNABLE);
        AnimationHelper.hide(mPaused);
    }

    /**
     * Ends the dialog after the last trailer instead of wrapping, for example index 2 of 3
     * finishing calls dismiss, while index 1 moves to 2.
     */
    private void onCompletion(MediaPlayer mp) {
        if(mTrailers.isEmpty()) return;
        if(mIndex + 1 >= mTrailers.size()) {
            dismiss();
        }else {
            next();
        }
    }

    /**
     * Preparation finished, so the spinner is hidden and any pending delayed show is cancelled.
     */
    private void onPrepared(MediaPlayer mediaPlayer) {
        hideProgress();
    }

    private void delayShowProgress() {
        mHandler.removeCallbacks(SHOW_PROGRESS);
        mHandler.postDelayed(SHOW_PROGRESS, 500);
    }

    private void showProgress() {
        mHandler.removeCallbacks(SHOW_PROGRESS);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        mHandler.removeCallbacks(SHOW_PROGRESS);
        mProgressBar.setVisibility(View.GONE);
    }

    private void showLeftRight() {
        mHandler.removeCallbacks(HIDE_LR_RUNNABLE);
        AnimationHelper.show(mLeft, 500);
        AnimationHelper.show(mRight, 500);
    }

    private void delayHideLeftRight() {
        mHandler.postDelayed(HIDE_LR_RUNNABLE, 5000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A null token removes every pending runnable, including PlayRunnable and an automatic
        // skip, so none runs after the dialog closes.
        mHandler.removeCallbacksAndMessages(null);
        mVideoView.stop();
        mTrailerLoader.release();
    }

    @Override
    public void onBackPressed() {
        // Stops playback before the default back handling closes the dialog.
        mVideoView.stop();
        super.onBackPressed();
    }

    private void click(View view) {
        switch (view.getId()) {
            case R.id.left:
                last();
                break;
            case R.id.right:
                next();
                break;
            case R.id.trailer_view_root:
                playOrParse();
                break;
        }
    }

    private boolean onHover(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            showLeftRight();
        } else if(event.getAction() == MotionEvent.ACTION_HOVER_EXIT){
            delayHideLeftRight();
        }
        // Returns false so the hover event is not consumed by this listener.
        return false;
    }


    private boolean onTrailerKey(View v, int keyCode, KeyEvent event) {
        // With a null list, every key except BACK is swallowed; BACK returns false so the dialog's
        // default back handling still runs.
        if(mTrailers == null) {
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                return false;
            }
            return true;
        }
        // Once no trailers exist, the first key event of any kind closes the dialog.
        if(mIsNoTrailer) {
            dismiss();
            return true;
        }
        // Key down shows the arrows, marks the matching one pressed and steps. Key up clears the
        // pressed state and restarts the hide timer. Other keys return false and fall through to
        // default handling.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_PAGE_UP:
                    showLeftRight();
                    mLeft.setPressed(true);
                    mRight.setPressed(false);
                    last();
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    showLeftRight();
                    mLeft.setPressed(false);
                    mRight.setPressed(true);
                    next();
                    return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_PAGE_UP:
                    delayHideLeftRight();
                    mLeft.setPressed(false);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    delayHideLeftRight();
                    mRight.setPressed(false);
                    return true;
            }
        }
        return false;
    }

    /**
     * Shows the spinner during buffering and hides it afterwards; returning false leaves the event
     * to any other handling.
     */
    private boolean onInfo(MediaPlayer mediaPlayer, int what, int arg) {
        if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            showProgress();
        } else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            hideProgress();
        }
        return false;
    }

    /**
     * Only MEDIA_ERROR_UNKNOWN as what, or MEDIA_ERROR_MALFORMED as the extra value, shows the
     * toast and schedules a skip 2 s later. The method returns true for every error.
     */
    private boolean onError(MediaPlayer mediaPlayer, int what, int arg) {
        boolean is = false;
        if(what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            is = true;
        }
        if(arg == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            is = true;
        }
        if(is) {
            Utils.toast(getContext(), R.string.msg_play_error);
            mNextRunnable = () -> next();
            mHandler.postDelayed(mNextRunnable, 2000);
        }
        return true;
    }

    @Override
    public void onTrailers(List<VideoOfAggregation> trailers) {
        this.mTrailers = trailers;
        if(trailers.isEmpty()) {
            noTrailers();
        } else {
            next();
        }
    }

    @Override
    public void onTrailerUrl(String url) {
        // An empty URL shows a toast. With two or more trailers it schedules a skip after 2 s;
        // with one trailer it shows the no-trailer notice.
        if(url.isEmpty()) {
            ToastUtils.toast(getContext(), R.string.play_trailer_error);
            if(mTrailers.size() > 1) {
                // Kept in a field so next() or last() can cancel it if the user moves on first.
                mNextRunnable = () -> next();
                mHandler.postDelayed(mNextRunnable, 2000);
            } else {
                noTrailers();
            }
        } else {
            // Unmutes the view before handing it the resolved URL.
            mVideoView.setIsMute(false);
            mVideoView.setDataSource(url);
        }
    }

    private void noTrailers() {
        mIsNoTrailer = true;
        hideProgress();
        findViewById(R.id.no_trailer_reminds).setVisibility(View.VISIBLE);
    }

    /**
     * Captures the video chosen when it was scheduled, so a later change to mIndex does not change
     * what it loads.
     */
    private class PlayRunnable implements Runnable {
        private VideoOfAggregation video;

        private PlayRunnable(VideoOfAggregation video) {
            this.video = video;
        }

        @Override
        public void run() {
            mTrailerLoader.load(video);
        }
    }

}
