/*
 * A random-pick dialog that spins through movie titles and lets the user play the one it lands on.
 * onCreate starts a pool-thread fetch of up to 100 random-mode entries. It pads a short list by
 * repetition and sets loaded; a load dialog appears only if the fetch takes longer than 200 ms. A
 * dice click shuffles the list and starts a background loop that posts one title every 100 ms,
 * alternating between two text views, until isStop is set by a 10 s timer or by dismiss. The loop
 * then records selectAggregation and shows its poster. OK plays that pick through DetailPresenter.
 * The pool thread and the main thread share the list, isStop and isScrolling, and optional sound
 * playback holds OK disabled until the sound completes.
 */
package com.selnolia.poster.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolia.poster.scrap.filter.AggregationsFilter;
import com.selnolia.poster.image.GlideRequest;
import app.poster.PosterRequests;
import app.poster.ScrapRequest;
import app.videoinfo.VideoInfoInsertTool;

import com.selnolia.poster.present.DetailPresenter;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.ThreadPoolFactory;
import com.selnolia.poster.tool.DlnaPlayer;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.tool.ToastUtils;

import org.garrotec.api.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RollDiceDialog extends BaseDialog implements View.OnClickListener {

    /**
     * A copy of the sound setting, taken in onCreate and again at each roll start; the music
     * toggle reads the setting directly instead.
     */
    private boolean mBoredModeSound;
    /**
     * Stays null until the onCreate fetch returns, and is shuffled in place on every roll.
     */
    private List<MainVideoInfo> aggregations;
    private DlnaPlayer mSelnoliaPlayMusic;
    private Activity mActivity;
    /**
     * The entry the last roll landed on; while it is null, OK does nothing.
     */
    private MainVideoInfo selectAggregation;
    private GlideRequest<Bitmap> posterRequest;
    private AggregationsFilter mAggregationFilter;
    private LoadDialog mLoadDialog;
    private Handler mHandler = new Handler();
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * Tells the roll loop to land on its next pass. It is set by the 10 s timer and by dismiss,
     * and cleared when a roll starts.
     */
    private boolean isStop = false;
    /**
     * Stays true from a roll's start until OK is released again. While it is true, new rolls and
     * OK clicks are ignored.
     */
    private boolean isScrolling = false;
    /**
     * Vertical offset used for the title slides: spinning titles move from +82 to -82, and the
     * landing title moves from +82 to 0.
     */
    private int mHigh = 82;
    private boolean loaded = false;
    private String soundFilePath;
    String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * The load dialog is built lazily once and shown only if not already visible. The 200 ms delay
     * in delayShowDialog means a fast fetch removes this runnable before it ever runs.
     */
    private final Runnable SHOW_LOAD_DIALOG = () -> {
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(getContext());
            mLoadDialog.setMessage(2131755621);
            mLoadDialog.setCancellableDelayTime(-1);
        }
        if (!mLoadDialog.isShowing()) {
            mLoadDialog.show();
        }
    };
    private TextView name1;
    private TextView name2;
    private ImageView iv_bt;

    public RollDiceDialog(Activity activity) {
        super(activity, 2131820725);
        mActivity = activity;
        setContentView(2131558499);
        name1 = (TextView) findViewById(R.id.name1);
        name2 = (TextView) findViewById(R.id.name2);
        iv_bt = (ImageView) findViewById(R.id.iv_bt);
    }

    private void stopMusic() {
        if (mBoredModeSound) {
            //停止音乐播放
            final Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "stop");
            getContext().sendBroadcast(intent);
        }

    }

    @Override
    public void dismiss() {
        // Setting isStop makes a running roll loop land and exit on its next pass. Clearing every
        // handler message then drops the 10 s timer, a pending load dialog and any queued title or
        // poster updates.
        super.dismiss();
        isStop = true;
        if (mSelnoliaPlayMusic != null) {
            mSelnoliaPlayMusic.stop();
            isScrolling = false;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * With false, this only cancels a load dialog that is not yet shown; with true, it also closes
     * one already on screen.
     */
    public void hideLoadDialog(boolean immediately) {
        mHandler.removeCallbacks(SHOW_LOAD_DIALOG);
        if (immediately && mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_roll_dice) {

            // Clicks before the fetch completes are ignored; an empty result shows a toast instead
            // of rolling.
            if (!loaded || aggregations == null) {
                return;
            }
            if (this.aggregations.size() == 0) {
                ToastUtils.toast(mActivity, 2131755688);
                return;
            }
            if (isScrolling) {
                return;
            }
            mBoredModeSound = TheaterConfig.getInstance().isBoredModeSound();
            isStop = false;
            // OK is dimmed and made unfocusable for the whole roll.
            findViewById(R.id.btn_ok).setFocusable(false);
            findViewById(R.id.btn_ok).setAlpha(0.5f);
            ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    Collections.shuffle(aggregations);
                    // With sound on, a stop command is broadcast to the system music service
                    // before this dialog's own sound starts.
                    stopMusic();
                    if (mBoredModeSound) {
                        mSelnoliaPlayMusic.play(soundFilePath);
                    }
                    // The loop has no natural end: at the last index i is set to -1, so the
                    // increment returns it to 0. It exits only through the break once isStop is
                    // seen.
                    for (int i = 0; i < aggregations.size(); i++) {
                        // The landing update uses the index reached on this pass, which is the
                        // entry after the last title shown while spinning.
                        if (isStop) {
                            final int finalI = i;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    final MainVideoInfo selected = aggregations.get(finalI);
                                    selectAggregation = selected;
                                    if (!mSelnoliaPlayMusic.isPlaying()) {
                                        isScrolling = false;
                                        findViewById(R.id.btn_ok).setFocusable(true);
                                        findViewById(R.id.btn_ok).setAlpha(1.0f);
                                    }
                                    // The poster loads 800 ms later, the length of the landing
                                    // slide. The request is built from a bare Aggregation carrying
                                    // only the picked id, together with the picked info.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Aggregation aggregation = new Aggregation();
                                            aggregation.setId(selected.getAggregationId());
                                            posterRequest.load(new ScrapRequest(aggregation, selected, true)).into((ImageView) findViewById(R.id.cover));
                                        }
                                    }, 800);

                                    // Even indices use name1 and odd ones name2; for example,
                                    // landing on index 7 hides name1 and slides name2 from +82 to
                                    // 0 over 800 ms.
                                    if (finalI % 2 == 0) {
                                        name2.setVisibility(View.GONE);
                                        name1.setText(aggregations.get(finalI).getTitle());
                                        ObjectAnimator animator = ObjectAnimator.ofFloat(name1, "translationY", mHigh, 0);
                                        animator.setDuration(800);
                                        animator.start();
                                    } else {
                                        name1.setVisibility(View.GONE);
                                        name2.setText(aggregations.get(finalI).getTitle());
                                        ObjectAnimator animator = ObjectAnimator.ofFloat(name2, "translationY", mHigh, 0);
                                        animator.setDuration(800);
                                        animator.start();
                                    }
                                }
                            });
                            break;
                        }
                        final int finalI = i;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Each spinning title crosses from +82 to -82 in 200 ms while a
                                // new one is posted every 100 ms. Alternating the two views lets
                                // consecutive titles overlap without cutting each other off.
                                if (finalI % 2 == 0) {
                                    name1.setText(aggregations.get(finalI).getTitle());
                                    name1.setVisibility(View.VISIBLE);
                                    ObjectAnimator animator = ObjectAnimator.ofFloat(name1, "translationY", mHigh, -mHigh);
                                    animator.setDuration(200);
                                    animator.start();
                                } else {
                                    name2.setText(aggregations.get(finalI).getTitle());
                                    name2.setVisibility(View.VISIBLE);
                                    ObjectAnimator animator = ObjectAnimator.ofFloat(name2, "translationY", mHigh, -mHigh);
                                    animator.setDuration(200);
                                    animator.start();
                                }
                            }
                        });

                        try {
                            // At 100 ms per pass, a 10 s roll shows about 100 titles, roughly one
                            // full pass over a 100-entry list.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (i == aggregations.size() - 1) {
                            i = -1;
                        }
                    }
                }
            });
            // After 10 s the roll stops. OK is re-enabled when the roll lands if no sound is
            // playing; otherwise the completion listener re-enables it.
            isScrolling = true;
            //10秒后停止滚动
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    // Only raises the flag; the pool thread notices it after its current sleep and
                    // posts the landing.
                    isStop = true;
                }
            }, 10000);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The lever pivots at its left edge, 22 px down, and swings from -50 to 70 and
                    // back to -50 degrees in 700 ms.
                    iv_bt.setPivotX(0);
                    iv_bt.setPivotY(22);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(iv_bt, "rotation", new float[]{-50f, 70f, -50f});
                    animator.setDuration(700);
                    animator.start();
                }
            });
        } else if (v.getId() == R.id.music) {
            //开关随机音乐
            boolean boredModeSound = TheaterConfig.getInstance().isBoredModeSound();
            // If sound is switched off after a landing while it is still playing, OK is released
            // here, since the player is stopped just below.
            if (boredModeSound && isStop) {
                if (mSelnoliaPlayMusic.isPlaying()) {
                    isScrolling = false;
                    findViewById(R.id.btn_ok).setFocusable(true);
                    findViewById(R.id.btn_ok).setAlpha(1.0f);
                }
            }
            if (boredModeSound) mSelnoliaPlayMusic.stop();
            // Both the icon and the stored setting flip to the opposite of the value read above.
            setSoundImage(!boredModeSound);
            TheaterConfig.getInstance().setBoredModeSound(!boredModeSound);

        } else {
            // OK branch: ignored while rolling or before a title is picked. If the first child
            // video is not valid, a notice is shown and the dialog stays open; otherwise playback
            // starts and the dialog closes.
            if (isScrolling || selectAggregation == null) return;
            // The full aggregation is looked up by the picked id; if none is found, a toast is
            // shown and the dialog stays open.
            Aggregation aggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(selectAggregation.getAggregationId());
            if (aggregation == null) {
                ToastUtils.toast(getContext(), 2131755688);
            } else {
                if (aggregation.getAggregations() != null && !aggregation.getAggregations().isEmpty()) {
                    // A collection plays its first film.
                    if (aggregation.getType() == Aggregation.TYPE_MOVIE_COLLECTION || aggregation.isCollection()) {
                        aggregation = aggregation.getAggregations().get(0);
                    }
                    VideoInfo videoInfo1 = aggregation.getAggregations().get(0).getAggregation();
                    if (videoInfo1 != null && !HomeTheater.getTheater().getDataPresenter().isValidVideo(videoInfo1.getId())) {
                        new ConformDialog(getContext()).setTip(2131756052).setSingle().setMessage(2131755736).show();
                        return;
                    }
                }
                DetailPresenter detailPresenter = new DetailPresenter();
                // Playback starts asynchronously, and the dialog closes right after the request is
                // made.
                detailPresenter.async().play(getContext(), aggregation);
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_roll_dice).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.music).setOnClickListener(this);
        // OK starts disabled and is first enabled when a roll lands.
        findViewById(R.id.btn_ok).setFocusable(false);
        findViewById(R.id.btn_ok).setAlpha(0.5f);
        // The load dialog is scheduled before the fetch starts, so a quick fetch can cancel it in
        // time.
        delayShowDialog();
        // Copies the raw sound resource into a hidden folder on external storage; soundFilePath
        // points to that copy for playback.
        PosterUtils.copyFilesFromRaw(getContext(), 2131689472, "bored_cj", absolutePath + "/.HomeTheater");
        soundFilePath = absolutePath + "/.HomeTheater/" + "bored_cj";

        // One poster request is built here and reused for every landing.
        posterRequest = PosterRequests.posterRequest(mActivity, 2131230973, 8);

        mAggregationFilter = ScrapTool.getAggregationsFilter(NavigationInfo.Type.MOVIE, false);
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The fetch arguments are passed as they stand; the call blocks this pool thread,
                // not the UI.
                aggregations = VideoInfoInsertTool.getInstance().executeFetchData(Collections.singletonList(NavigationInfo.Type.HOME_BORING_RANDOM), -1, 1, 100, null);
                //列表过短时重复填充
                if (aggregations.size() < 10 && aggregations.size() > 0) {
                    // Each addAll doubles the list, so it grows to four times its size: 3 entries
                    // become 6, then 12. An empty result is left empty, so a later dice click
                    // shows the toast.
                    aggregations.addAll(aggregations);
                    aggregations.addAll(aggregations);
                }
                // loaded is set only after padding, so a dice click never sees the list while it
                // is still growing.
                loaded = true;
                hideLoadDialog(true);
            }
        });
        //旋转摇杆
        iv_bt.setPivotX(0);
        iv_bt.setPivotY(22);
        // A zero-length animation places the lever at its resting angle of -50 degrees
        // immediately.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_bt, "rotation", 0, -50);
        animator.setDuration(0);
        animator.start();

        mSelnoliaPlayMusic = new DlnaPlayer(getContext());
        mSelnoliaPlayMusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When the sound ends, the completion callback posts to the handler, which clears
                // isScrolling and re-enables OK on the UI thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isScrolling = false;
                        findViewById(R.id.btn_ok).setFocusable(true);
                        findViewById(R.id.btn_ok).setAlpha(1.0f);
                    }
                });
            }
        });
        //取得设置并设置图片
        mBoredModeSound = TheaterConfig.getInstance().isBoredModeSound();
        setSoundImage(mBoredModeSound);
    }

    private void setSoundImage(boolean sound) {
        ImageView music = (ImageView) findViewById(R.id.music);
        // The resource ids are used as they stand: one for sound on, the other for sound off.
        music.setImageResource(sound ? 2131230829 : 2131230828);
    }

    public void delayShowDialog() {
        // Runs on the dialog's handler; hideLoadDialog removes this post if the fetch finishes
        // within 200 ms.
        mHandler.postDelayed(SHOW_LOAD_DIALOG, 200);
    }
}
