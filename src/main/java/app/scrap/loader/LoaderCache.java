package app.scrap.loader;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Makes loaders with the same id and key run one at a time. A later caller waits on the earlier
 * one's PendingTask lock, then runs its own load, and the two never share a result.
 */
public class LoaderCache {
	private static LoaderCache instance;
	private SparseArray<HashMap<Object, PendingTask>> cache;
	private final Object mutex = new Object();

	private LoaderCache() {
		cache = new SparseArray<>();
	}

	public static synchronized LoaderCache getInstance() {
		if (instance == null) {
			instance = new LoaderCache();
		}
		return instance;
	}

	public static void release() {
		if (instance != null) {
			instance.cache.clear();
		}
	}

	public static <T> T execute(Loader<T> loader) {
		return getInstance().load(loader);
	}

	public <T> T load(Loader<T> loader) {
		int id = loader.getId();
		Object key = loader.getKey();
		HashMap<Object, PendingTask> items;
		PendingTask task;
		synchronized (mutex) {
			items = cache.get(id);
			if (items == null) {
				items = new HashMap<>();
				cache.put(id, items);
			}
			task = items.get(key);
			if (task == null) {
				task = new PendingTask();
				items.put(key, task);
			}
			task.users++;
		}
		// Loaders sharing the same id and key run one after another on the same task.
		T ret = task.fetch(loader);
		synchronized (mutex) {
			// The entry is dropped once no caller holds it, so the map stays small. A caller arriving
			// after the removal gets a fresh task and does not wait.
			if (--task.users == 0) {
				items.remove(key);
			}
		}
		return ret;
	}

	private static final class PendingTask {

		/** Callers holding this task, guarded by the cache mutex. */
		private int users;

		/**
		 * The lock on this task instance is what makes same-key loads wait for each other.
		 */
		private synchronized <T> T fetch(Loader<T> loader) {
			return loader.load();
		}

	}

}
