package com.selnolia.custom.cpu;

import java.lang.reflect.Method;

/**
 * Reads system properties through android.os.SystemProperties, which apps can only reach by
 * reflection.
 */
public class RunTimeTool {

    /**
     * An unset property, or a failed lookup, gives "".
     */
    public static String getSystemProperties(String key) {
        return getSystemProperties(key, "");
    }

    /**
     * An unset property, or a failed lookup, gives def.
     */
    public static String getSystemProperties(String key, String def) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }
}
