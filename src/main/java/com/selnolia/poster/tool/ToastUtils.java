package com.selnolia.poster.tool;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. They are shown through the application context, so they outlive the screen that
 * raised them.
 */
public class ToastUtils {

    public static void toast(Context context, int messageId) {
        toast(context, context.getString(messageId));
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
