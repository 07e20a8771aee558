/*
 * Builds and runs property animations on a View through a chained builder: create(target) returns
 * a fresh instance, the chained calls collect PropertyValuesHolder entries and settings, and
 * start() turns them into one ObjectAnimator. A static map from each View to an Animators record
 * tracks its running animators and is shared by every instance. start() registers the new animator
 * there and, by default, cancels the earlier ones first. onAnimationEnd removes the finished
 * animator and drops the map entry once the view has none left. Each instance is also the
 * animator's listener and forwards start, end, cancel and repeat to optional OnAnimationListener
 * slots; show and hide use these slots to switch visibility.
 */
package org.garrotec.tool.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnimationHelper implements Animator.AnimatorListener {
    // 用于管理各个控件的动画实例。
    private static HashMap<View, Animators> sAnimators = new HashMap<>();
    // 默认动画执行时间。
    // 使用"{@link #setDefaultAnimDuration(int)}"改变。
    private static int sDefaultAnimDuration = 300;

    // 自定义监听。
    private static final OnAnimationListener AUTO_VISIBLE_LISTENER = new OnAnimationListener() {
        // Installed as the start listener by autoVisible, so the view becomes visible as a fade-in
        // begins rather than after it.
        @Override
        public void onAnimation(View target, Animator animator) {
            target.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Installed as the end listener by autoGone. Android also calls onAnimationEnd after a cancel,
     * so a cancelled hide still leaves the view GONE unless cancelAndRemoveListener stripped the
     * listener first.
     */
    private static final OnAnimationListener AUTO_GONE_LISTENER = new OnAnimationListener() {
        @Override
        public void onAnimation(View target, Animator animator) {
            target.setVisibility(View.GONE);
        }
    };

    private List<PropertyValuesHolder> propertyValues = new ArrayList<>();
    private TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * The default is read once, at construction, so setDefaultAnimDuration only affects instances
     * created afterwards.
     */
    private long duration = sDefaultAnimDuration;
    private int repeatCount = 0;
    private boolean autoCancel = true;
    /**
     * Because this is true by default, each start() cancels the view's earlier animations unless
     * setCancelPrevious(false) was called.
     */
    private boolean cancelPrevious = true;
    /**
     * Read only when cancelPrevious is true.
     */
    private boolean removeListeners = false;
    // 动画监听。
    private OnAnimationListener startListener = null;
    private OnAnimationListener endListener = null;
    private OnAnimationListener cancelListener = null;
    private OnAnimationListener repeatListener = null;
    private View target;

    /**
     * Instances come only from create, so target is fixed for the builder's whole life.
     */
    private AnimationHelper(View target) {
        this.target = target;
    }

    /**
     * 隐藏控件时执行此方法。
     */
    public static void hide(View target) {
        // Uses a fixed 500 ms rather than sDefaultAnimDuration.
        hide(target, 500);
    }

    /**
     * 显示控件时执行此方法。
     */
    public static void show(View target) {
        show(target, 500);
    }

    /**
     * 取消前一个动画。
     */
    public AnimationHelper cancelPrevious(boolean removeListeners) {
        // Always turns cancelling on; the argument only chooses whether the old animators lose
        // their listeners before being cancelled.
        this.cancelPrevious = true;
        this.removeListeners = removeListeners;
        return this;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (cancelListener != null) {
            cancelListener.onAnimation(target, animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The map is keyed by view, so this finds the shared record even when another instance
        // started the other animators.
        Animators animators = sAnimators.get(target);
        // 当这个控件所有的动画都执行完毕后，就把信息从 sAnimators 里删除。
        if (animators != null && animators.removeAnimator(animation)) {
            // Removing the entry here is why start() must put the record back after cancelling,
            // since the cancel drives this callback.
            sAnimators.remove(target);
        }
        // Runs after the map cleanup, and on cancel as well as on normal completion.
        if (endListener != null) {
            endListener.onAnimation(target, animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (repeatListener != null) {
            repeatListener.onAnimation(target, animation);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (startListener != null) {
            startListener.onAnimation(target, animation);
        }
    }

    /**
     * Applies the same values to both axes; for example, scale(0f, 1f) adds two holders that grow
     * the view from 0 to 1 in X and Y together.
     */
    public AnimationHelper scale(float... scale) {
        propertyValues.add(PropertyValuesHolder.ofFloat("scaleX", scale));
        propertyValues.add(PropertyValuesHolder.ofFloat("scaleY", scale));
        return this;
    }

    /**
     * 设置自定义的补差器。
     */
    public AnimationHelper setInterpolator(TimeInterpolator interpolator) {
        // A null argument selects linear timing, not the accelerate-decelerate default.
        this.interpolator = interpolator == null ? new LinearInterpolator() : interpolator;
        return this;
    }

    /**
     * 执行动画，但不一定能够执行成功。
     */
    public ObjectAnimator start() {
        Animators animators = sAnimators.get(target);
        ObjectAnimator animator = null;

        // First animation for this view: create and register its record.
        if (animators == null) {
            animators = new Animators();
            sAnimators.put(target, animators);
        }

        if (cancelPrevious) {
            if (removeListeners) {
                // Listeners are stripped before cancelling, so the old animators' end listeners,
                // such as autoGone, do not run.
                animators.cancelAndRemoveListener();
            } else {
                // Cancelling fires each old animator's end callback, which can empty the record
                // and remove it from the map.
                animators.cancel();
            }
            // 取消时触发的结束回调可能已把记录从 sAnimators 中删除，需重新登记。
            sAnimators.put(target, animators);
        }

        // With no properties there is nothing to animate, and the method returns null.
        if (propertyValues.size() > 0) {
            // Property names are resolved to setters on the target view, such as "alpha" to
            // setAlpha.
            animator = ObjectAnimator.ofPropertyValuesHolder(target,
                    propertyValues.toArray(new PropertyValuesHolder[]{}));
            animator.setRepeatCount(repeatCount);
            animator.setDuration(duration);
            animator.setAutoCancel(autoCancel);
            animator.setInterpolator(interpolator);
            // This instance receives the callbacks, so its own listener slots and target are used.
            animator.addListener(this);
            // Registered before start so the end callback can find and remove it.
            animators.addAnimator(animator);
            animator.start();
        } else if (animators.removeAnimator(null)) {
            sAnimators.remove(target);
        }
        return animator;
    }

    /**
     * 快速隐藏控件。
     *
     * @param duration 隐藏动画的执行时间。
     */
    public static void hide(View target, int duration) {
        // A single target value animates from the view's current alpha to 0, and the view is set
        // to GONE when the animation ends.
        create(target)
                .ofFloat("alpha", 0f)
                .autoGone()
                .setDuration(duration)
                .start();
    }

    /**
     * 快速显示控件。
     *
     * @param duration 显示动画的执行时间。
     */
    public static void show(View target, int duration) {
        // The view is set to VISIBLE as the animation starts, then fades from its current alpha to
        // 1.
        create(target)
                .ofFloat("alpha", 1f)
                .autoVisible()
                .setDuration(duration)
                .start();
    }

    /**
     * 创建出一个该工具的实例，然后就能够添加 OV（object-value）值，动画执行时间，是否重复，等等属性，
     * 最后一定要调用{@link #start()}来执行动画。
     *
     * @param target 需要执行动画的目标（控件）。
     * @return 该工具的实例。
     */
    public static AnimationHelper create(View target) {
        return new AnimationHelper(target);
    }

    /**
     * 设置默认的动画执行时间。
     *
     * @param duration 动画执行时间（单位：毫秒）。
     */
    public static void setDefaultAnimDuration(int duration) {
        // The static field is written without synchronization and is only read when later
        // instances are constructed.
        sDefaultAnimDuration = duration;
    }

    /**
     * 添加新的透明属性。
     *
     * @param value 要到达的透明值。
     */
    public AnimationHelper alpha(float... value) {
        propertyValues.add(PropertyValuesHolder.ofFloat("alpha", value));
        return this;
    }

    /**
     * 允许自动取消动画。
     */
    public AnimationHelper autoCancel() {
        // Already the default; this only undoes an earlier setAutoCancel(false).
        autoCancel = true;
        return this;
    }

    /**
     * 自动隐藏。
     */
    public AnimationHelper autoGone() {
        // Shares the single end slot with whenEnd, so whichever call comes last wins.
        endListener = AUTO_GONE_LISTENER;
        return this;
    }

    /**
     * 自动显示。
     */
    public AnimationHelper autoVisible() {
        // Shares the single start slot with whenStart, so whichever call comes last wins.
        startListener = AUTO_VISIBLE_LISTENER;
        return this;
    }

    /**
     * 添加任意浮点类型的属性。
     *
     * @param property 属性名。
     * @param value    要到达的属性值。
     */
    public AnimationHelper ofFloat(String property, float... value) {
        // One value animates from the property's current value; two or more give explicit
        // keyframes.
        propertyValues.add(PropertyValuesHolder.ofFloat(property, value));
        return this;
    }

    /**
     * 添加 X 轴横向的拉伸属性。
     *
     * @param value 要到达的拉伸值。
     */
    public AnimationHelper scaleX(float... value) {
        propertyValues.add(PropertyValuesHolder.ofFloat("scaleX", value));
        return this;
    }

    /**
     * 添加 Y 轴竖向的拉伸属性。
     *
     * @param value 要到达的拉伸值。
     */
    public AnimationHelper scaleY(float... value) {
        propertyValues.add(PropertyValuesHolder.ofFloat("scaleY", value));
        return this;
    }

    /**
     * 允许自动取消动画。
     *
     * @param autoCancel true 表示"动画开始时自动取消同一目标上相同属性的正在执行的动画。"
     */
    public AnimationHelper setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    /**
     * 取消前一个动画。
     *
     * @param cancelPrevious true 表示"取消前一个动画。"
     */
    public AnimationHelper setCancelPrevious(boolean cancelPrevious) {
        this.cancelPrevious = cancelPrevious;
        return this;
    }

    /**
     * 设置动画执行时间。
     *
     * @param duration 动画执行时间（单位：毫秒）。
     */
    public AnimationHelper setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * 设置动画重复执行的次数。（若为 -1，则表示无限循环的执行）
     */
    public AnimationHelper setRepeatCount(int count) {
        // With -1 (infinite) the animation never ends by itself, so the view's map entry stays
        // until it is cancelled.
        repeatCount = count;
        return this;
    }

    /**
     * X 轴方向的移动。
     *
     * @param value 要到达的 X 轴方向。
     */
    public AnimationHelper translationX(float... value) {
        propertyValues.add(PropertyValuesHolder.ofFloat("translationX", value));
        return this;
    }

    /**
     * Y 轴方向的移动。
     *
     * @param value 要到达的 Y 轴方向。
     */
    public AnimationHelper translationY(float... value) {
        propertyValues.add(PropertyValuesHolder.ofFloat("translationY", value));
        return this;
    }

    /**
     * Z 轴方向的移动。
     *
     * @param value 要到达的 Z 轴方向。
     */
    public AnimationHelper translationZ(float... value) {
        propertyValues.add(PropertyValuesHolder.ofFloat("translationZ", value));
        return this;
    }

    /**
     * 添加一个动画取消后执行的监听。
     *
     * @param listener 动画取消后执行的监听。
     */
    public AnimationHelper whenCancel(OnAnimationListener listener) {
        // Each listener slot holds one listener, and a later call replaces the earlier one.
        cancelListener = listener;
        return this;
    }

    /**
     * 添加一个动画结束后执行的监听。
     *
     * @param listener 动画结束后执行的监听。
     */
    public AnimationHelper whenEnd(OnAnimationListener listener) {
        endListener = listener;
        return this;
    }

    /**
     * 对一个动画重复执行时执行的监听。
     *
     * @param listener 动画重复执行时执行的监听。
     */
    public AnimationHelper whenRepeat(OnAnimationListener listener) {
        repeatListener = listener;
        return this;
    }

    /**
     * 对一个动画开始时执行的监听。
     *
     * @param listener 动画开始时执行的监听。
     */
    public AnimationHelper whenStart(OnAnimationListener listener) {
        startListener = listener;
        return this;
    }

    /**
     * 当前用于监听每个动画执行的状态。
     */
    public interface OnAnimationListener {

        /**
         * target is the builder's view and animator is the one that raised the event.
         */
        void onAnimation(View target, Animator animator);
    }

    /**
     * 用于管理单个控件的所有动画实例。
     */
    private static class Animators {

        /**
         * The lock guards only this list, not the static map that holds the records.
         */
        private final Object LOCK = new Object();
        private ArrayList<Animator> animators = new ArrayList<>();

        /**
         * 添加动画实例。
         *
         * @param animator 动画实例。
         */
        void addAnimator(Animator animator) {
            synchronized (LOCK) {
                animators.add(animator);
            }
        }

        /**
         * 取消所有动画。
         */
        void cancel() {
            // Cancelling calls onAnimationEnd on the same thread, which re-enters this monitor
            // through removeAnimator; Java monitors are reentrant, so this does not deadlock.
            synchronized (LOCK) {
                // 取消会同步触发结束回调并修改列表，因此遍历副本。
                for (Animator animator : new ArrayList<>(animators)) {
                    animator.cancel();
                }
                // Clears whatever the end callbacks did not already remove.
                animators.clear();
            }
        }

        /**
         * 取消所有动画，并且删除监听。
         */
        void cancelAndRemoveListener() {
            // The live list is iterated directly because the listeners are removed before each
            // cancel, so no callback changes the list mid-loop.
            synchronized (LOCK) {
                for (Animator animator : animators) {
                    animator.removeAllListeners();
                    animator.cancel();
                }
                animators.clear();
            }
        }

        /**
         * 把结束的动画实例删除。
         *
         * @param animator 结束的动画实例。
         * @return true 表示"当前控件的所有动画都已经结束。"
         */
        boolean removeAnimator(Animator animator) {
            // Returns true whenever the list ends up empty, even if the animator was absent; for
            // example, removing a from [a] gives true, and removing a from [a, b] gives false.
            synchronized (LOCK) {
                animators.remove(animator);
                return animators.isEmpty();
            }
        }
    }
}
