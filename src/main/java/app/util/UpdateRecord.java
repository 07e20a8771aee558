/*
 * Mutable holder for a URL with last-modified and last-update timestamps, each starting at -1 to
 * mark that no value has been recorded yet.
 */
package app.util;

public class UpdateRecord {
    private long lastModifiedTime = -1;
    private long lastUpdateTime = -1;
    /**
     * Stays null until setUrl is called.
     */
    private String url;

    public long getLastModifiedTime() {
        return this.lastModifiedTime;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public String getUrl() {
        return this.url;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
