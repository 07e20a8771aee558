/*
 * Sync state that SyncManager saves in preferences: the share URL, the data time of the last
 * successful backup, and the time of the last restored record, each -1 until known.
 */
package com.selnolia.sync;

public class SyncConfig {
    private String url;
    private long lastModifiedTime = -1;
    private long lastUpdateTime = -1;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
