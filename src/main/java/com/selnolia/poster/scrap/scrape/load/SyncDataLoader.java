/*
 * Runs DataLoaders so that loads sharing the same getId() and getKey() happen one at a time. Calls
 * with equal id and key share one SyncLoader, whose synchronized load method lets only one of them
 * run at once; each call still runs its own loader. A users counter removes the shared entry once
 * no call holds it.
 */
package com.selnolia.poster.scrap.scrape.load;

import android.util.SparseArray;

import java.util.HashMap;

public class SyncDataLoader {
    private static SyncDataLoader sInstance = null;

    private final Object LOCK = new Object();

    /**
     * Entries are grouped first by loader id, then by key.
     */
    private SparseArray<HashMap<Object, SyncLoader>> loaders = new SparseArray<>();

    private SyncDataLoader() {

    }

    public static synchronized SyncDataLoader getInstance() {
        if (sInstance == null) {
            sInstance = new SyncDataLoader();
        }
        return sInstance;
    }

    public static <T> T execute(DataLoader<T> dataLoader) {
        return SyncDataLoader.getInstance().load(dataLoader);
    }

    public static void release() {
        if (sInstance != null) {
            sInstance.loaders.clear();
        }
    }

    public <T> T load(DataLoader<T> dataLoader) {
        int id = dataLoader.getId();
        Object key = dataLoader.getKey();
        HashMap<Object, SyncLoader> syncLoaders;
        SyncLoader syncLoader;
        synchronized (LOCK) {
            syncLoaders = loaders.get(id);
            if (syncLoaders == null) {
                syncLoaders = new HashMap<>();
                loaders.put(id, syncLoaders);
            }
            syncLoader = syncLoaders.get(key);
            if (syncLoader == null) {
                syncLoader = new SyncLoader();
                syncLoaders.put(key, syncLoader);
            }
            // The count is raised while LOCK is still held, so no other call can remove this entry
            // between the lookup and the load.
            syncLoader.users++;
        }
        // The load runs outside LOCK, so loads under different keys are not blocked by each other.
        T load = syncLoader.load(dataLoader);
        synchronized (LOCK) {
            // An entry is dropped once no load is using it, so the map only holds entries while
            // loads are running.
            if (--syncLoader.users == 0) {
                syncLoaders.remove(key);
            }
        }
        return load;
    }

    private final static class SyncLoader {
        private int users;

        /**
         * Synchronizing on the SyncLoader serializes only the calls that share this key.
         */
        private synchronized <T> T load(DataLoader<T> dataLoader) {
            return dataLoader.load();
        }
    }
}
