package com.selnolia.poster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ScrollView;

/**
 * A scroll view that does not scroll on keys: the D-pad moves focus on to the next view and the
 * key listeners see every key. Its content scrolls only from code (scrollTo, smoothScrollTo).
 */
public class DispatchKeyScrollView extends ScrollView {

    public DispatchKeyScrollView(Context context) {
        super(context);
    }

    public DispatchKeyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchKeyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }
}
