package com.selnolia.poster.host;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * An activity's current focus is its window's focused view, as on the box: Robolectric's activity
 * reports only a focus that a test set by hand (null otherwise), so the keys a screen handles by
 * its current focus did nothing here.
 */
@Implements(Activity.class)
public class TvActivity extends ShadowActivity {

    @Implementation
    protected View getCurrentFocus() {
        return realActivity.getWindow() == null ? null : realActivity.getWindow().getCurrentFocus();
    }
}
