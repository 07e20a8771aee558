/*
 * Picks the detail style once in the constructor and forwards lifecycle, state and key events to
 * its handler. Every call checks for a null handler, which covers the NONE case and use after
 * onDestroy; in that case dispatchKeyEvent returns false.
 */
package ui.detail;

import android.app.Activity;
import android.view.KeyEvent;

import app.ui.detail.MovieDetailBinding;

public class StyleController {

    private StyleHandler styleHandler;

    public StyleController(Activity activity, MovieDetailBinding binding) {
        StyleType styleType = selectStyleType();
        switch (styleType) {
            case COLLAPSED:
                styleHandler = new CollapsedDetailStyle(activity, binding);
                break;

            case NONE:
            default:
                styleHandler = null;
                break;
        }
    }

    public void applyState(boolean shouldShowDetails, boolean instantly) {
        if (styleHandler != null) {
            styleHandler.applyState(shouldShowDetails, instantly);
        }
    }

    public void init() {
        if (styleHandler != null && styleHandler.isStyleEnabled()) {
            styleHandler.init();
        }
    }

    /**
     * Clearing the field makes every later call a no-op.
     */
    public void onDestroy() {
        if (styleHandler != null) {
            styleHandler.onDestroy();
        }
        this.styleHandler = null;
    }

    public void setDetailStyleExtras(DetailStyleExtras detailStyleExtras) {
        if (styleHandler != null) {
            styleHandler.setDetailStyleExtras(detailStyleExtras);
        }
    }

    /**
     * Always returns COLLAPSED, so the constructor always creates a CollapsedDetailStyle.
     */
    private StyleType selectStyleType() {
        return StyleType.COLLAPSED;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return styleHandler != null && styleHandler.dispatchKeyEvent(event);
    }

}
