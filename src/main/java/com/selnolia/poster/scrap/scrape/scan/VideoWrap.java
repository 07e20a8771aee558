/*
 * Wraps one video File; isBluRay() returns false for every file.
 */
package com.selnolia.poster.scrap.scrape.scan;

import java.io.File;

public class VideoWrap {

    private File file;

    public VideoWrap(File file) {
        this.file = file;
    }

    public boolean isBluRay() {
        return false;
    }

}
