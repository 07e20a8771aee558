/*
 * Full-screen trailer player for one Aggregation. The aggregation is looked up from a parcel key
 * in the intent, and TrailerLoader first returns the trailer list and then one URL per trailer.
 * next() and last() move a wrapping index and call playTrailer, which updates the title and page
 * overlay and posts a delayed PlayRunnable that asks the loader for the URL. When the loader calls
 * back, onTrailerUrl hands the URL to VideoTextureView, and the player callbacks then manage the
 * progress bar, skip on errors and move on or finish when a trailer ends. Every timer runs on one
 * main-thread Handler, and onDestroy clears it.
 */
package com.selnolia.poster.dialog;

import android.content.Intent;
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

import com.selnolia.poster.main.FullScreenActivity;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoOfAggregation;
import com.selnolia.poster.scrap.tool.DataParcelTool;
import com.selnolia.poster.tool.ToastUtils;
import com.selnolia.poster.tool.TrailerLoader;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.widget.VideoTextureView;

import java.util.Collections;
import java.util.List;

import org.garrotec.api.R;
import org.garrotec.tool.anim.AnimationHelper;

public class TrailerDialogActivity extends FullScreenActivity implements TrailerLoader.TrailerListener {

    private Handler mHandler = new Handler();

    /**
     * The pending delayed load, kept so that a newer selection can cancel it.
     */
    private PlayRunnable mPlayRunnable = null;
    /**
     * The pending automatic skip after an error or an empty URL; next() and last() cancel it.
     */
    private Runnable mNextRunnable = null;

    private VideoTextureView mVideoView;
    private ImageView mLeft, mRight, mPlay;
    private TextView mTitle, mPage;
    private Aggregation mAggregation;
    private List<VideoOfAggregation> mTrailers = Collections.emptyList();
    private TrailerLoader mTrailerLoader;
    private ProgressBar mProgressBar;
    private View mPaused;

    /**
     * Starts at -1 so the first next() from onTrailers lands on index 0.
     */
    private int mIndex = -1;
    /**
     * Set once it is known there is nothing to play; after that any key closes the activity.
     */
    private boolean mIsNoTrailer = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558510);

        Intent intent = getIntent();
        // The intent carries only an int key, and DataParcelTool maps that key to the Aggregation
        // object.
        mAggregation = (Aggregation) DataParcelTool.getData(intent.getIntExtra("dpi", -1));

        mTrailerLoader = new TrailerLoader(this);
        mProgressBar = findViewById(R.id.progress);
        mTitle = findViewById(R.id.title);
        mPage = findViewById(R.id.page);
        mPlay = findViewById(R.id.play);
        mPaused = findViewById(R.id.paused);
        mLeft = findViewById(R.id.left);
        mLeft.setOnHoverListener((view, event) -> onHover(view, event));
        mLeft.setOnClickListener(view -> click(view));
        mRight = findViewById(R.id.right);
        mRight.setOnClickListener(view -> click(view));
        mRight.setOnHoverListener((view, event) -> onHover(view, event));
        mVideoView = findViewById(R.id.video);
        mVideoView.setOnCompletionListener(mediaPlayer -> onCompletion(mediaPlayer));
        mVideoView.setOnPreparedListener(mediaPlayer -> onPrepared(mediaPlayer));
        mVideoView.setOnInfoListener((mediaPlayer, what, extra) -> onInfo(mediaPlayer, what, extra));
        mVideoView.setOnErrorListener((mediaPlayer, what, extra) -> onError(mediaPlayer, what, extra));
        View root = findViewById(R.id.root);
        root.setOnKeyListener((v, keyCode, event) -> onTrailerKey(v, keyCode, event));
        root.setOnClickListener(view -> click(view));
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        // Key events reach onTrailerKey through the root view, so the root has to be focusable and
        // hold focus.
        root.requestFocus();

        mTrailerLoader.setOnTrailerListener(this);
        // The trailer list arrives later through onTrailers, and playback starts from there.
        mTrailerLoader.load(mAggregation);
        // The on-screen hints fade out 10 s after opening; the left and right arrows fade after 5
        // s.
        mHandler.postDelayed(() -> hideReminds(), 10 * 1000);

        delayHideLeftRight();
        if (null != getWindow()) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onBackPressed() {
        // The video is stopped before the normal back handling finishes the activity.
        mVideoView.stop();
        super.onBackPressed();
    }

    private void click(View v) {
        switch (v.getId()) {
            case R.id.left:
                last();
                break;
            case R.id.right:
                next();
                break;
            // Tapping anywhere on the root toggles pause and resume.
            case R.id.root:
                playOrParse();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All pending timers are removed first, so no runnable runs against a stopped player or a
        // released loader.
        mHandler.removeCallbacksAndMessages(null);
        mVideoView.stop();
        mTrailerLoader.release();
    }

    private void delayHideLeftRight(){
        mHandler.postDelayed(HIDE_LR_RUNNABLE, 5 * 1000);
    }

    private void hideReminds(){
        AnimationHelper.hide(findViewById(R.id.reminds), 2000);
    }

    private boolean onHover(View v, MotionEvent e){
        if (e.getAction() == MotionEvent.ACTION_HOVER_ENTER){
            // Hovering over an arrow shows both arrows, and leaving starts the 5 s fade again;
            // returning false lets normal hover handling go on.
            showLeftRight();
        }else if (e.getAction() == MotionEvent.ACTION_HOVER_EXIT){
            delayHideLeftRight();
        }
        return false;
    }

    private void delayShowProgress(){
        // The progress bar appears only if loading takes longer than 500 ms; hideProgress cancels
        // the pending show, so fast loads never flash it.
        mHandler.removeCallbacks(SHOW_PROGRESS);
        mHandler.postDelayed(SHOW_PROGRESS, 500);
    }

    private void showPausedReminds(){
        // Removing the earlier hide first means that pausing again gives a full 3 s of the paused
        // hint.
        mHandler.removeCallbacks(HIDE_PAUSED_RUNNABLE);
        AnimationHelper.show(mPaused);
        mHandler.postDelayed(HIDE_PAUSED_RUNNABLE, 3000);
    }

    private void showProgress(){
        mHandler.removeCallbacks(SHOW_PROGRESS);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress(){
        mHandler.removeCallbacks(SHOW_PROGRESS);
        mProgressBar.setVisibility(View.GONE);
    }


    private void hidePausedReminds(){
        mHandler.removeCallbacks(HIDE_PAUSED_RUNNABLE);
        AnimationHelper.hide(mPaused);
    }

    private final Runnable SHOW_PROGRESS = new Runnable() {
        @Override
        public void run() {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    };

    private final Runnable HIDE_LR_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            // Both arrows fade to alpha 0 but stay visible to hover and click; showLeftRight
            // brings them back.
            AnimationHelper.create(mLeft)
                    .ofFloat("alpha", 0)
                    .setDuration(2000)
                    .start();
            AnimationHelper.create(mRight)
                    .ofFloat("alpha", 0)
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


    private void onCompletion(MediaPlayer mp) {
        // With index 2 of 3 trailers, 2 + 1 >= 3, so the activity closes; at any earlier index it
        // moves on to the next trailer.
        if (!mTrailers.isEmpty()) {
            if (mIndex + 1 >= mTrailers.size()) {
                finish();
            } else {
                next();
            }
        }
    }

    private void onPrepared(MediaPlayer mp) {
        hideProgress();
        // Title and page stay on screen while loading and are hidden once the video is ready.
        mTitle.setVisibility(View.GONE);
        mPage.setVisibility(View.GONE);
    }

    private boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering stalls during playback bring the spinner back until buffering ends.
        if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
            showProgress();
        }else if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
            hideProgress();
        }
        return false;
    }

    /**
     * Malformed or unknown errors show a toast and skip ahead after 2 s. The runnable is kept so a
     * manual next() or last() in the meantime cancels it and no trailer is skipped twice.
     */
    private boolean onError(MediaPlayer mp, int what, int extra) {
        // The skip is chosen when extra is MEDIA_ERROR_MALFORMED or when what is
        // MEDIA_ERROR_UNKNOWN; any other error gets no toast and no skip.
        boolean should = MediaPlayer.MEDIA_ERROR_MALFORMED == extra
                ? true
                : MediaPlayer.MEDIA_ERROR_UNKNOWN == what;
        if (should) {
            PosterUtils.toast(this, 2131755630);
            mNextRunnable = () -> next();
            mHandler.postDelayed(mNextRunnable, 2 * 1000);
        }
        // Returns true in every case, so the error counts as handled by this listener.
        return true;
    }

    private boolean onTrailerKey(final View view, final int keyCode, final KeyEvent event) {
        // Returns true for any key but back, so only back goes on to the normal handling while the
        // list is null.
        if (null == mTrailers) {
            return keyCode != KeyEvent.KEYCODE_BACK;
        }

        // With no trailers, any key event, whether down or up, closes the activity.
        if (mIsNoTrailer) {
            finish();
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_PAGE_UP:{
                    // Key down shows the arrows, marks the matching arrow as pressed and changes
                    // the trailer; the key-up branch below releases the arrow and restarts the
                    // fade timer.
                    showLeftRight();
                    mLeft.setPressed(true);
                    mRight.setPressed(false);
                    last();
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_PAGE_DOWN:{
                    showLeftRight();
                    mLeft.setPressed(false);
                    mRight.setPressed(true);
                    next();
                    return true;
                }
                default: break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_PAGE_UP:{
                    delayHideLeftRight();
                    mLeft.setPressed(false);
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_PAGE_DOWN:{
                    delayHideLeftRight();
                    mRight.setPressed(false);
                    return true;
                }
                default: break;
            }
        }
        // Keys not handled here, including back, return false so the activity still gets them.
        return false;
    }


    private void showLeftRight(){
        mHandler.removeCallbacks(HIDE_LR_RUNNABLE);
        AnimationHelper.show(mLeft, 500);
        AnimationHelper.show(mRight, 500);
    }

    private void playOrParse() {
        // Pausing brings back the play icon, title and page. Resuming only happens from a paused
        // state, so a tap while loading does nothing.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlay.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            mPage.setVisibility(View.VISIBLE);
            showPausedReminds();
        } else if(mVideoView.isPaused()){
            mVideoView.start();
            mPlay.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            mPage.setVisibility(View.GONE);
            hidePausedReminds();
        }
    }

    private void last() {
        // A pending automatic skip is cancelled so that it cannot move the index a second time
        // after this manual step.
        if (null != mNextRunnable) {
            mHandler.removeCallbacks(mNextRunnable);
            mNextRunnable = null;
        }
        if (!mTrailers.isEmpty()) {
            // Wraps backward: from index 0 of 3, (0 - 1 + 3) % 3 = 2, which is the last trailer.
            mIndex = (mIndex - 1 + mTrailers.size()) % mTrailers.size();
            playTrailer();
        }
    }

    private void next() {
        if (null != mNextRunnable) {
            mHandler.removeCallbacks(mNextRunnable);
            mNextRunnable = null;
        }

        if (!mTrailers.isEmpty()) {
            // Wraps forward: from index 2 of 3, (2 + 1) % 3 = 0, which is the first trailer.
            mIndex = (mIndex + 1) % mTrailers.size();
            playTrailer();
        }
    }

    @Override
    public void onTrailers(List<VideoOfAggregation> trailers) {
        mTrailers = trailers;
        if (mTrailers.isEmpty()) {
            noTrailers();
        } else {
            // next() moves the index from -1 to 0 and starts the first trailer.
            next();
        }
    }

    @Override
    public void onTrailerUrl(String url) {
        if (url.isEmpty()) {
            ToastUtils.toast(this, 2131755763);
            // With more than one trailer the empty URL is skipped after 2 s; with a single trailer
            // the empty state is shown.
            if (mTrailers.size() > 1) {
                mNextRunnable = () -> next();
                mHandler.postDelayed(mNextRunnable, 2000);
            } else {
                noTrailers();
            }
        } else {
            mVideoView.setIsMute(false);
            mVideoView.setDataSource(url);
        }
    }

    private void playTrailer() {
        // The current video stops right away, and the overlay shows the new trailer's title before
        // its URL has loaded.
        mVideoView.stop();
        mPlay.setVisibility(View.GONE);
        mTitle.setVisibility(View.VISIBLE);
        mPage.setVisibility(View.VISIBLE);
        hidePausedReminds();
        VideoOfAggregation trailer = mTrailers.get(mIndex);
        mTitle.setText(trailer.getName());
        // Shows a one-based position: index 1 of 3 trailers displays "2 / 3".
        mPage.setText(String.format("%s / %s", mIndex + 1, mTrailers.size()));
        // An earlier load that has not run yet is removed and stopLoadUrl is called, so quick
        // presses within 300 ms end in one load, for the trailer the user lands on.
        if (null != mPlayRunnable) {
            mHandler.removeCallbacks(mPlayRunnable);
            mTrailerLoader.stopLoadUrl();
        }
        mPlayRunnable = new PlayRunnable(trailer);
        mHandler.postDelayed(mPlayRunnable, 300);
        delayShowProgress();
    }

    /**
     * Keeps the trailer chosen when it was posted, so the delayed load always fetches that trailer
     * and not whatever mIndex holds later.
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

    private void noTrailers() {
        // The flag makes the next key press close the activity.
        mIsNoTrailer = true;
        hideProgress();
        findViewById(R.id.empty).setVisibility(View.VISIBLE);
    }
}
