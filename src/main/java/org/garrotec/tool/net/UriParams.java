package org.garrotec.tool.net;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Query parameters of a request such as "name/sub?a=1&b=x" or of a bare query "a=1&b=x". Values
 * are URL-decoded as UTF-8; a repeated name keeps its last value.
 */
public class UriParams {
    private Map<String, String> params = new HashMap<>();

    public UriParams(String uri) {
        String query = uri.substring(uri.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int index = pair.indexOf('=');
            String name = index == -1 ? pair : pair.substring(0, index);
            String value = index == -1 ? "" : pair.substring(index + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                // a malformed escape keeps the raw text
            }
            params.put(name, value);
        }
    }

    /**
     * Null when the parameter is absent.
     */
    public String getString(String name) {
        return params.get(name);
    }

    public String getString(String name, String defaultValue) {
        String value = params.get(name);
        return value == null ? defaultValue : value;
    }

    /**
     * Throws NumberFormatException when the parameter is absent or not a number.
     */
    public int getInt(String name) {
        return Integer.parseInt(params.get(name));
    }

    public int getInt(String name, int defaultValue) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Throws NumberFormatException when the parameter is absent or not a number.
     */
    public long getLong(String name) {
        return Long.parseLong(params.get(name));
    }

    public long getLong(String name, long defaultValue) {
        try {
            return Long.parseLong(params.get(name));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public float getFloat(String name, float defaultValue) {
        String value = params.get(name);
        try {
            return value == null ? defaultValue : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean containsKey(String name) {
        return params.containsKey(name);
    }

    /**
     * True only for "true", in any case; absent gives false.
     */
    public boolean getBoolean(String name) {
        return Boolean.parseBoolean(params.get(name));
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String value = params.get(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
