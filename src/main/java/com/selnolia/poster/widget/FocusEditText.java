/*
 * An EditText that lets an outside listener see each key event after the default handling and mark
 * it consumed.
 */
package com.selnolia.poster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class FocusEditText extends EditText {

    public FocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnDispatchListener {
        boolean onDispatch(View v, KeyEvent event, boolean def);
    }

    private OnDispatchListener onDispatchListener = null;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean def = super.dispatchKeyEvent(event);
        // The listener cannot undo the default handling; returning true marks the event consumed,
        // and otherwise def is returned.
        return (onDispatchListener != null && onDispatchListener.onDispatch(this, event, def)) || def;
    }

    public void setOnDispatchListener(OnDispatchListener onDispatchListener) {
        this.onDispatchListener = onDispatchListener;
    }
}
