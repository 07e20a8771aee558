/*
 * Shows short messages as banners stacked in an overlay layer on top of an attached
 * RelativeLayout. handleMessage adds a full-size layer on the first message. It then either
 * rebinds the newest banner in place when its tag matches the message code, or fades that banner
 * out and slides a freshly inflated one up from the bottom center. Every call cancels the pending
 * fade and removal steps and reposts the fade-out after the message duration; the fade-out dims
 * the whole layer for 1000 ms, then removeRunnable drops it and clears showing. attach must come
 * before handleMessage, which otherwise returns at once, and detach expects a parent to be
 * attached.
 */
package com.selnolia.poster.tool;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolia.poster.scrap.bean.TheaterMessage;

import org.garrotec.api.R;

public class MessageBanner {
    /**
     * The no-argument Handler binds to the looper of the thread that creates the banner, so all
     * delayed steps run on that thread.
     */
    private Handler handler = new Handler();
    private RelativeLayout parent;
    private RelativeLayout messageLayout;
    /**
     * True from the moment the layer is added until removeRunnable or detach removes it; it
     * decides whether handleMessage builds a new layer or reuses messageLayout.
     */
    private boolean showing = false;
    private ObjectAnimator fadeOutAnimator;

    private void bindMessage(View view, TheaterMessage message) {
        // An icon of -1 leaves the ImageView untouched, so a banner rebound in place keeps the
        // icon it already showed.
        if (message.getIcon() != -1) {
            ImageView iconImage = view.findViewById(R.id.icon);
            iconImage.setImageResource(message.getIcon());
        }

        // Any message value other than the two handled codes leaves the text empty.
        String text = "";
        switch (message.getMessage()) {
            case 511:
                text = view.getContext().getString(2131755576);
                break;
            case 512:
                text = view.getContext().getString(2131755575, Integer.valueOf(message.getDelay()));
                break;
        }

        TextView textView = view.findViewById(R.id.message);
        textView.setText(text);

        // handleMessage compares this tag, as a String, with the next message's code to decide
        // whether that message replaces this banner's content in place.
        view.setTag(message.getCode());
    }

    private final Runnable fadeOutRunnable = new Runnable() {

        @Override
        public void run() {
            // Clearing any removal still pending keeps exactly one removal queued, timed to match
            // the 1000 ms fade below.
            handler.removeCallbacks(removeRunnable);

            ObjectAnimator animator = ObjectAnimator.ofFloat(messageLayout, "alpha", 0.0f);
            animator.setDuration(1000).start();
            // Kept so that a message arriving during the fade can cancel it and restore the layer.
            fadeOutAnimator = animator;
            handler.postDelayed(removeRunnable, 1000);
        }
    };

    private final Runnable removeRunnable = new Runnable() {

        @Override
        public void run() {
            parent.removeView(messageLayout);
            // Lets the next handleMessage build and add a fresh layer.
            showing = false;
        }
    };

    public void attach(RelativeLayout parent) {
        this.parent = parent;
    }

    public void detach() {
        handler.removeCallbacks(fadeOutRunnable);
        handler.removeCallbacks(removeRunnable);
        parent.removeView(messageLayout);
        showing = false;
        parent = null;
    }

    public void handleMessage(TheaterMessage message) {
        if (parent == null) {
            return;
        }

        // Dropping both pending steps keeps the layer from fading or being removed while the new
        // message is on screen.
        handler.removeCallbacks(fadeOutRunnable);
        handler.removeCallbacks(removeRunnable);

        Context context = parent.getContext();

        if (!showing) {
            messageLayout = new RelativeLayout(context);
            parent.addView(messageLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            showing = true;
        }

        boolean processed = false;

        if (messageLayout.getChildCount() > 0) {
            View lastChild = messageLayout.getChildAt(messageLayout.getChildCount() - 1);
            String lastCode = (String) lastChild.getTag();
            // Same code as the newest banner: its text and icon are refreshed with no new view and
            // no animation.
            if (lastCode != null && lastCode.equals(message.getCode())) {
                bindMessage(lastChild, message);

                processed = true;
            } else {
                // A different code fades the previous banner out over 300 ms while the new one is
                // added beside it, so both overlap briefly before the end listener removes the old
                // one.
                ObjectAnimator animator = ObjectAnimator.ofFloat(lastChild, "alpha", 0.0f);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        messageLayout.removeView(lastChild);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.setDuration(300).start();
            }
        }

        if (!processed) {
            float density = context.getResources().getDisplayMetrics().density;

            View view = LayoutInflater.from(context).inflate(2131558714, messageLayout, false);
            bindMessage(view, message);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The banner sits 24 dp above the bottom edge; at density 2.0 this is 48 px.
            params.bottomMargin = (int) ((float) 24 * density);
            messageLayout.addView(view, params);

            PropertyValuesHolder alphaProperty = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
            // The banner starts 48 dp lower and transparent; at density 3.0 it rises 144 px while
            // fading in over 500 ms.
            PropertyValuesHolder translationYProperty = PropertyValuesHolder.ofFloat("translationY", 48 * density, 0.0f);

            ObjectAnimator.ofPropertyValuesHolder(view, alphaProperty, translationYProperty).setDuration(500).start();
        }

        // Cancelling a running layer fade-out stops it from fighting the alpha restore below.
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
            fadeOutAnimator = null;
        }

        // Only a layer left partly faded by a cancelled fade-out is brought back to full opacity.
        if (messageLayout.getAlpha() != 1.0f) {
            ObjectAnimator.ofFloat(messageLayout, "alpha", 1.0f).setDuration(300).start();
        }

        // The message duration is a delay in milliseconds before the layer starts to fade.
        handler.postDelayed(fadeOutRunnable, message.getDuration());
    }
}
