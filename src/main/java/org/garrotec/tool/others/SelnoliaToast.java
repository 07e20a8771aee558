package org.garrotec.tool.others;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts that may be raised from any thread: the toast is posted to the main thread and
 * shown through the application context.
 */
public class SelnoliaToast {

    public static void toast(final Context context, final int messageId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
