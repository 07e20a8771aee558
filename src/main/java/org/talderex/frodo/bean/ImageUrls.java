package org.talderex.frodo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture URLs in two sizes, either of which may be null.
 */
public class ImageUrls {
    private String large;
    private String normal;

    public String getLarge() {
        return large;
    }

    public String getNormal() {
        return normal;
    }

    /**
     * The sizes that are set, largest first. An unset or empty URL is left out, so the list may be
     * empty but never holds null.
     */
    public List<String> toList() {
        List<String> urls = new ArrayList<>();
        if (large != null && large.length() > 0) {
            urls.add(large);
        }
        if (normal != null && normal.length() > 0) {
            urls.add(normal);
        }
        return urls;
    }
}
