package org.talderex.tool;

/**
 * Lets one Douban request run at a time. The scrapers and the API clients all fetch through here,
 * so parallel loaders queue up instead of hitting the site together.
 */
public class DouBanLock {
    private static final Object LOCK = new Object();

    /**
     * Runs request for url while holding the lock and returns what it gives, null included.
     */
    public static <T> T httpGet(String url, DoubanRequest<T> request) {
        synchronized (LOCK) {
            return request.request(url);
        }
    }
}
