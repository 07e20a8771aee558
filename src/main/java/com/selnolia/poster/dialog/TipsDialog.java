/*
 * Shows a short, non-interactive tip strip at the bottom-start of the screen and closes it by
 * itself after a delay. Callers set it up through Builder, whose build() fills in the views right
 * away because the layout is set in the constructor. show() first checks a per-tag count stored in
 * SharedPreferences, closes any tip that is still on screen, and records the new one in the static
 * sTipsDialog. onStart posts the timed dismiss, and onStop cancels it and clears the static
 * reference. When a Lifecycle is given, pause and destroy events also close the dialog.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import org.garrotec.api.R;

import app.douban.parse.StringUtil;

public class TipsDialog extends AppCompatDialog implements LifecycleObserver {

    /**
     * Key under which the show count is stored; with an empty tag the dialog is shown every time
     * and nothing is counted.
     */
    private String mTipsTag;
    private int mType = -1;
    /**
     * Time in milliseconds before the dialog closes itself; zero or less keeps it open until
     * something dismisses it.
     */
    private long mDuration = DEFAULT_DURATION;
    /**
     * Upper limit on how many times a tagged tip is shown: a stored count of 4 with a limit of 5
     * still shows, and the count then becomes 5.
     */
    private int mTipsCount = 5;
    private CharSequence mTipsContent;
    private SharedPreferences mTipsShowConfig;
    /**
     * Count read from preferences in setTipsTag and raised in memory on each counted show, so
     * repeated show() calls on one instance also stop at the limit.
     */
    private int mCurrentTipsCount;

    /**
     * The tip currently on screen, so a new tip can replace it instead of stacking on top of it.
     */
    private static TipsDialog sTipsDialog;


    public TipsDialog(Context context) {
        // Only the application context is kept, so the dialog holds no reference to the caller's
        // activity.
        super(context.getApplicationContext(), 2131820888);
        // The layout is set here instead of in onCreate so that findViewById works in the setters
        // that Builder.build() calls before show().
        setContentView(2131558675);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (null != window) {
            // A dialog on the application context has no activity window token, so it needs a
            // system window type to be added.
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            //设置状态栏透明
            window.setStatusBarColor(Color.TRANSPARENT);
            //要改变手机顶部状态栏颜色的话，必须要setFlags
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setBackgroundDrawable(new ColorDrawable(0));
            if (Build.VERSION.SDK_INT< Build.VERSION_CODES.M) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // These three flags together let touches and key focus pass through to the window
            // behind, so the tip never blocks input.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.getAttributes().dimAmount=0.0f;
            window.setGravity(Gravity.START|Gravity.BOTTOM);
        }
        TextView aTvContent=findViewById(R.id.a_0850_tips_tv_content);
        // Selecting the text view is what starts marquee scrolling when the layout uses marquee
        // ellipsizing, and it does so without the view having focus.
        aTvContent.setSelected(true);
    }


    /**
     * Only called when Builder got a Lifecycle, which build() uses to register this dialog as an
     * observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Pausing the owner also closes the tip, so it does not stay over another screen.
        if (isShowing()) {
            dismiss();
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        if (mDuration<= 0) {
            return;
        }
        // The handler is created on each start and removed in onStop, so a dialog that is shown
        // again gets a fresh timer.
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, mDuration);
    }

    private Handler mHandler;

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
        // show() dismisses the old tip before it assigns the new one, so this reset from the old
        // tip's onStop runs before sTipsDialog = this and does not clear the new reference.
        sTipsDialog = null;
    }

    public static final long DEFAULT_DURATION = 6000;
    public static final int TYPE_MENU = 0,
            TYPE_OK = 1,
            TYPE_LEFT_RIGHT = 2,
            TYPE_KEY_RGB = 3;

    public void setTipsContent(CharSequence content) {
        this.mTipsContent = content;
        TextView tvContent = findViewById(R.id.a_0850_tips_tv_content);
        tvContent.setText(mTipsContent);
    }

    public void setType(int type) {
        this.mType = type;
        // Views with a null icon view are skipped; -1, the default, hides the icon and each listed
        // type picks its own image.
        ImageView imageView = findViewById(R.id.a_0850_tips_iv_icon);
        if (null != imageView) {
            if (mType==-1) {
                imageView.setVisibility(View.GONE);
            }else{
                imageView.setVisibility(View.VISIBLE);
                switch (mType) {
                    case TYPE_MENU:{
                        imageView.setImageResource(2131231355);
                    }break;
                    case TYPE_OK: {
                        imageView.setImageResource(2131231354);
                    }
                    break;
                    case TYPE_LEFT_RIGHT: {
                        imageView.setImageResource(2131231353);
                    }
                    break;
                }
            }
        }
    }

    private void setTipsCountUp() {
        // Raised before it is stored, so the preferences hold the total including this showing.
        mCurrentTipsCount++;
        //进行次数累加
        mTipsShowConfig.edit().putInt(mTipsTag, mCurrentTipsCount).apply();
    }

    @Override
    public void show() {
        // Untagged tips always show; tagged tips show only while the stored count is below
        // mTipsCount.
        if (StringUtil.isEmpty(mTipsTag) || mCurrentTipsCount < mTipsCount) {
            if (null != sTipsDialog && sTipsDialog.isShowing()) {
                sTipsDialog.dismiss();
            }
            super.show();
            sTipsDialog = this;
            if (!StringUtil.isEmpty(mTipsTag)) {
                // Counting happens only after super.show(), so a call blocked by the limit does
                // not raise the count.
                setTipsCountUp();
            }
        }
    }

    private void setTipsCount(int tipsCount) {
        this.mTipsCount = tipsCount;
    }

    private void setTipsTag(String tipsTag) {
        this.mTipsTag = tipsTag;
        // Opening the preferences here means setTipsTag has to run before show(), because
        // setTipsCountUp writes through mTipsShowConfig.
        this.mTipsShowConfig =getContext().getSharedPreferences("tips_show_config", Context.MODE_PRIVATE);
        //读取当前配置的showCount
        mCurrentTipsCount = this.mTipsShowConfig.getInt(mTipsTag, 0);
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    /**
     * Holds the settings until build(), which applies them in one pass to a new TipsDialog; the
     * field defaults match those of the dialog.
     */
    public static class Builder {

        private String mTipsTag;
        private int mType = -1;
        private long mDuration = DEFAULT_DURATION;
        private int mTipsCount = 5;
        private CharSequence mTipsContent;
        private Lifecycle mLifecycle;
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
            this.mLifecycle = null;
        }

        public Builder(Context context, Lifecycle lifecycle) {
            this.mContext = context;
            this.mLifecycle = lifecycle;
        }

        public Builder setDuration(long dur) {
            this.mDuration = dur;
            return this;
        }

        public Builder setTipsContent(CharSequence sequence) {
            this.mTipsContent = sequence;
            return this;
        }

        public Builder setTipsCount(int tipsCount) {
            this.mTipsCount = tipsCount;
            return this;
        }

        public Builder setTipsTag(String content) {
            this.mTipsTag = content;
            return this;
        }

        public Builder setType(int type) {
            this.mType = type;
            return this;
        }

        public TipsDialog build() {
            TipsDialog tipsDialog = new TipsDialog(mContext);
            // The builder drops its context, lifecycle and content once the dialog exists, so a
            // second build() starts with those unset.
            mContext = null;
            if (null != mLifecycle) {
                mLifecycle.addObserver(tipsDialog);
                mLifecycle=null;
            }
            tipsDialog.setType(mType);
            tipsDialog.setTipsCount(mTipsCount);
            // Loads the stored count for the tag, which show() then compares against the limit set
            // on the line before.
            tipsDialog.setTipsTag(mTipsTag);
            tipsDialog.setTipsContent(mTipsContent);
            mTipsContent=null;
            tipsDialog.setDuration(mDuration);
            return tipsDialog;

        }


    }


}
