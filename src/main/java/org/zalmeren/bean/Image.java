package org.zalmeren.bean;

import java.io.Serializable;

/**
 * One artwork picked from a series record: its address and, for season posters, the season
 * number it belongs to.
 */
public class Image implements Serializable {

    private String subKey;
    private String fileName;

    public Image(String fileName) {
        this.fileName = fileName;
    }

    public Image(String subKey, String fileName) {
        this.subKey = subKey;
        this.fileName = fileName;
    }
}
