// Stand-in for Chaquopy's Python object (com.chaquo.python.PyObject): here either the module
// yt_info, whose functions callAttr runs, or the value a call returned.
package com.chaquo.python;

public class PyObject {
    private final String module;
    private final Object value;

    PyObject(String module, Object value) {
        this.module = module;
        this.value = value;
    }

    public PyObject callAttr(String key, Object... args) {
        if ("yt_info".equals(module) && key.equals("get_video_url")) {
            return new PyObject(null, YtInfo.getVideoUrl(String.valueOf(args[0])));
        }
        throw new RuntimeException("AttributeError: '" + this + "' has no attribute '" + key + "'");
    }

    @Override
    public String toString() {
        return module != null ? "<module '" + module + "'>" : String.valueOf(value);
    }
}
