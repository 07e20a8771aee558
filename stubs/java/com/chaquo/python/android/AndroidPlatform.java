// Stand-in for Chaquopy's Android platform (com.chaquo.python.android.AndroidPlatform), which
// Python.start takes. The Java yt_info needs nothing of the app's context.
package com.chaquo.python.android;

import android.content.Context;

public class AndroidPlatform {

    public AndroidPlatform(Context context) {
    }
}
