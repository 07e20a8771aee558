// Stand-in for Chaquopy's interpreter (com.chaquo.python.Python), which the app starts once and
// asks for its Python module yt_info. No Python runs here: the one module the app imports is
// answered in Java by YtInfo.
package com.chaquo.python;

import com.chaquo.python.android.AndroidPlatform;

public class Python {
    private static Python sInstance;

    private Python() {
    }

    public static synchronized boolean isStarted() {
        return sInstance != null;
    }

    public static synchronized void start(AndroidPlatform platform) {
        if (sInstance != null) {
            throw new IllegalStateException("Python is already started");
        }
        sInstance = new Python();
    }

    public static synchronized Python getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Python is not started");
        }
        return sInstance;
    }

    public PyObject getModule(String name) {
        if (!name.equals("yt_info")) {
            throw new RuntimeException("ModuleNotFoundError: No module named '" + name + "'");
        }
        return new PyObject(name, null);
    }
}
