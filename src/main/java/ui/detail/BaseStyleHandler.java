/*
 * Skeleton for detail-screen styles. The final applyState, init and dispatchKeyEvent do nothing,
 * or return false, unless isStyleEnabled is true; otherwise they delegate to the subclass hooks
 * onApplyState, performInit and handleKeyEvent. It keeps the activity and binding until onDestroy
 * clears them, and lazily holds a DetailStyleExtras. The remaining protected helpers fade views
 * and update layout params, reapplying params only when a value actually changes so no needless
 * relayout is requested.
 */
package ui.detail;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import app.ui.detail.MovieDetailBinding;

public abstract class BaseStyleHandler implements StyleHandler {
    private DetailStyleExtras detailStyleExtras;
    protected MovieDetailBinding callback;
    protected Activity activity;

    public BaseStyleHandler(Activity activity, MovieDetailBinding callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void applyState(boolean shouldShowDetails, boolean hasPlayerChanged) {
        if (!isStyleEnabled()) {
            return;
        }
        onApplyState(shouldShowDetails, hasPlayerChanged);
    }

    protected abstract void onApplyState(boolean shouldShowDetails, boolean hasPlayerChanged);

    /**
     * Fades view to targetAlpha. A hidden view is first made VISIBLE at alpha 0 so it fades in
     * rather than popping. No end action is attached, so a fade to 0 leaves the view VISIBLE.
     */
    protected void animateAlpha(View view, float targetAlpha, long duration) {
        if (view == null) return;

        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0f);
        }

        // Within 0.01 of the target, for example alpha 0.995 toward 1, it snaps instead of
        // starting a near-empty animation.
        if (Math.abs(view.getAlpha() - targetAlpha) < 0.01f) {
            view.animate().cancel();
            view.setAlpha(targetAlpha);
            return;
        }

        view.animate().cancel();
        view.animate()
                .alpha(targetAlpha)
                .setDuration(duration)
                .withEndAction(null)
                .start();
    }

    /**
     * Fades to 1 or 0 and, for a fade to 0, sets the view to GONE once the animation ends.
     */
    protected void animateVisibility(View view, boolean visible, long duration) {
        if (view == null) return;

        float targetAlpha = visible ? 1f : 0f;

        // Skips animating only when alpha is within 0.05 and visibility already matches; for
        // example, hiding a GONE view at alpha 0.02 just snaps it to 0.
        if (Math.abs(view.getAlpha() - targetAlpha) < 0.05f) {
            if ((visible && view.getVisibility() == View.VISIBLE) ||
                    (!visible && view.getVisibility() == View.GONE)) {
                view.animate().cancel();
                view.setAlpha(targetAlpha);
                return;
            }
        }

        view.animate().cancel();

        // A view being shown from INVISIBLE or GONE starts from alpha 0. This also covers the case
        // where alpha is near 1 but the view is hidden, which skipped the early return above.
        if (visible && view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }

        view.animate()
                .alpha(targetAlpha)
                .setDuration(duration)
                .withEndAction(() -> hideViewAfterFade(visible, view))
                .start();
    }

    private static void hideViewAfterFade(boolean visible, View view) {
        if (!visible) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public abstract boolean isStyleEnabled();

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (!isStyleEnabled()) {
            return false;
        }
        return handleKeyEvent(event);
    }

    protected boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Creates an empty DetailStyleExtras on first use, including after setDetailStyleExtras(null),
     * so callers never get null.
     */
    public final DetailStyleExtras getDetailStyleExtras() {
        if (detailStyleExtras == null) {
            detailStyleExtras = new DetailStyleExtras();
        }
        return detailStyleExtras;
    }

    @Override
    public void setDetailStyleExtras(DetailStyleExtras detailStyleExtras) {
        this.detailStyleExtras = detailStyleExtras;
    }

    /**
     * Null arguments leave that side unchanged. Left and right also set the start and end margins.
     * The view's layout params must be MarginLayoutParams, or the cast throws ClassCastException.
     */
    protected void setMargins(View view, Integer left, Integer top, Integer right, Integer bottom) {
        if (view == null) return;

        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        if (params == null) return;

        boolean changed = false;

        if (left != null && params.leftMargin != left) {
            params.leftMargin = left;
            params.setMarginStart(left);
            changed = true;
        }

        if (top != null && params.topMargin != top) {
            params.topMargin = top;
            changed = true;
        }

        if (right != null && params.rightMargin != right) {
            params.rightMargin = right;
            params.setMarginEnd(right);
            changed = true;
        }

        if (bottom != null && params.bottomMargin != bottom) {
            params.bottomMargin = bottom;
            changed = true;
        }

        if (changed) {
            view.setLayoutParams(params);
        }
    }

    @Override
    public final void init() {
        if (!isStyleEnabled()) {
            return;
        }
        performInit();
    }

    protected abstract void performInit();

    /**
     * Writes both sizes and reapplies the params only if either differs; a view without layout
     * params is left as is.
     */
    protected void setLayoutSize(View view, int width, int height) {
        if (view == null) return;

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && (params.width != width || params.height != height)) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    protected void setLayoutDimensions(View view, int width, int height) {
        if (view == null) return;

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && (params.width != width || params.height != height)) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    protected void setSize(View view, int size) {
        setLayoutSize(view, size, size);
    }

    protected void setLeftMargin(View view, int leftMargin) {
        setMargins(view, leftMargin, null, null, null);
    }

    /**
     * After this, activity and callback are null, so subclass code must not use them.
     */
    @Override
    public void onDestroy() {
        this.activity = null;
        this.callback = null;
    }
}
