/*
 * Passes objects by integer handle. saveData stores an object under a fresh increasing id; getData
 * returns it once and removes it, so a second read of that id gives null.
 */
package com.selnolia.poster.scrap.tool;

import android.util.SparseArray;

public class DataParcelTool {
    private static int sId = 1;
    private static SparseArray<Object> cache = new SparseArray<>();

    public static synchronized Object getData(int id) {
        Object data = cache.get(id);
        cache.remove(id);
        return data;
    }

    public static synchronized int saveData(Object data) {
        int id = sId++;
        cache.put(id, data);
        return id;
    }
}
