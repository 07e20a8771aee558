package com.selnolia.poster.scrap.bean;

/**
 * One entry of the remote config read by ApiUtils: type says which service key it sets; auth,
 * useProxy, imageUrl and mobiledomain are read for the TMDb entry only.
 */
public class ApiInfo {
    private int type;
    private String key;
    private String auth;
    private boolean useProxy;
    private String imageUrl;
    private String mobiledomain;

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getAuth() {
        return auth;
    }

    public boolean isUseProxy() {
        return useProxy;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMobiledomain() {
        return mobiledomain;
    }
}
