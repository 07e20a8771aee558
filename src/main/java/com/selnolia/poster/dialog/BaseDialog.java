package com.selnolia.poster.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs. Each one passes its own theme, which sets its look and window size.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
