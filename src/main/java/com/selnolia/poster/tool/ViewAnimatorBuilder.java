/*
 * Fluent builder that produces one ObjectAnimator for one view. ofFloat calls collect
 * PropertyValuesHolders, setters store timing options, and start() assembles and starts the
 * animator. The builder itself is the Animator listener and is attached only after some callback
 * was set. It forwards each lifecycle event to the stored AnimationCallback together with the
 * view. autoVisible and autoGone install shared callbacks that make the view VISIBLE on start and
 * GONE on end. They share slots with whenStart and whenEnd, so whichever is called last wins.
 */
package com.selnolia.poster.tool;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimatorBuilder implements Animator.AnimatorListener{

    /**
     * Stateless, so a single static instance serves every builder.
     */
    private static final AnimationCallback showAction = new AnimationCallback() {
        @Override
        public void onAnimation(View view, Animator animator) {
            view.setVisibility(View.VISIBLE);
        }
    };

    private static final AnimationCallback hideAction = new AnimationCallback() {
        @Override
        public void onAnimation(View view, Animator animator) {
            view.setVisibility(View.GONE);
        }
    };

    private List<PropertyValuesHolder> holders;
    private TimeInterpolator interpolator;
    private long duration;
    private long startDelay;
    private View view;
    private int repeatCount;
    private boolean autoCancel;
    /**
     * Any callback setter sets this, even when passed null, and nothing clears it. Each event
     * handler checks its own callback for null.
     */
    private boolean hasListener;
    private AnimationCallback startListener;
    private AnimationCallback endListener;
    private AnimationCallback cancelListener;
    private AnimationCallback repeatListener;

    private ViewAnimatorBuilder(View v) {
        holders = new ArrayList<>();
        interpolator = new AccelerateDecelerateInterpolator();
        autoCancel = false;
        duration = 500L;
        // -1 means the animator's own start delay is left unchanged. The other defaults are 500
        // ms, no repeats, no auto-cancel and accelerate-decelerate timing.
        startDelay = -1;
        repeatCount = 0;
        hasListener = false;
        startListener = null;
        endListener = null;
        cancelListener = null;
        repeatListener = null;
        this.view = v;
    }

    public ViewAnimatorBuilder autoGone() {
        endListener = hideAction;
        hasListener = true;
        return this;
    }

    public ViewAnimatorBuilder autoVisible() {
        startListener = showAction;
        hasListener = true;
        return this;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (cancelListener != null) {
            cancelListener.onAnimation(view, animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (endListener != null) {
            endListener.onAnimation(view, animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (repeatListener != null) {
            repeatListener.onAnimation(view, animation);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (startListener != null) {
            startListener.onAnimation(view, animation);
        }
    }

    public ViewAnimatorBuilder setInterpolator(TimeInterpolator interpolator) {
        // Null selects linear timing rather than leaving no interpolator.
        this.interpolator = interpolator != null ? interpolator : new LinearInterpolator();
        return this;
    }

    /**
     * Returns null when ofFloat was never called: nothing is animated and no callback fires, so
     * callers must check the result.
     */
    public ObjectAnimator start() {
        ObjectAnimator animator = null;
        if (holders.size() > 0) {
            int size = holders.size();
            PropertyValuesHolder[] holds = holders.toArray(new PropertyValuesHolder[size]);
            animator = ObjectAnimator.ofPropertyValuesHolder(view, holds);
            animator.setRepeatCount(repeatCount);
            // Only a non-sentinel value is applied, so setStartDelay(-1) keeps the default delay.
            if (startDelay != -1L) animator.setStartDelay(startDelay);
            animator.setDuration(duration);
            // With auto-cancel on, starting another ObjectAnimator on the same target and
            // properties cancels this one.
            animator.setAutoCancel(autoCancel);
            animator.setInterpolator(interpolator);
            if (hasListener) {
                // The callbacks are read from this builder's fields when each event fires, so
                // changing them after start() affects the running animator.
                animator.addListener(this);
            }
            animator.start();
        }
        return animator;
    }

    public ViewAnimatorBuilder whenCancel(AnimationCallback cancelListener) {
        this.cancelListener = cancelListener;
        this.hasListener = true;
        return this;
    }

    public ViewAnimatorBuilder whenEnd(AnimationCallback endListener) {
        this.endListener = endListener;
        this.hasListener = true;
        return this;
    }

    public ViewAnimatorBuilder whenRepeat(AnimationCallback repeatListener) {
        this.repeatListener = repeatListener;
        this.hasListener = true;
        return this;
    }

    public ViewAnimatorBuilder whenStart(AnimationCallback startListener) {
        this.startListener = startListener;
        this.hasListener = true;
        return this;
    }

    public static ViewAnimatorBuilder create(View v) {
        return new ViewAnimatorBuilder(v);
    }

    /**
     * Each call adds one property to the same animator. A single value animates from the
     * property's current value; for example, ofFloat("alpha", 0f) fades from the current alpha to
     * 0.
     */
    public ViewAnimatorBuilder ofFloat(String propertyName, float... values) {
        holders.add(PropertyValuesHolder.ofFloat(propertyName, values));
        return this;
    }

    public ViewAnimatorBuilder setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public ViewAnimatorBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * 0 plays once; ValueAnimator.INFINITE repeats without end.
     */
    public ViewAnimatorBuilder setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public ViewAnimatorBuilder setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public interface AnimationCallback {
        void onAnimation(View view, Animator animator);
    }
}
