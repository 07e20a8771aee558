package com.selnolia.poster.scrap.aggregation;

/**
 * A storage device or share, identified by its url, that videos are found on (DEVICE_INFO).
 */
public class DeviceInfo {
    private Long id;
    private String url;

    public DeviceInfo() {
    }

    public DeviceInfo(Long id, String url) {
        this.id = id;
        this.url = url;
    }

    public DeviceInfo(String url) {
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
