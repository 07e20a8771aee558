/*
 * Declares a keyed cache contract with lock-taking and no-lock variants of get and put.
 */
package cache;

public interface Cache<K, T> {

	T get(K key);

	T getNoLock(K key);

	void put(K key, T value);

	void putNoLock(K key, T value);

	void remove(K key);

	void remove(Iterable<K> key);

	void clear();

	void reserveRoom(int entries);

	void lock();

	boolean detach(K key, T value);

	void unlock();

}
