/*
 * A File for an NFO candidate that also records whether NfoTool.findNfoFile found it by the
 * single-video-folder rule.
 */
package com.selnolia.poster.scrap.scrape.nfo;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * nfo文件
 */
public class NfoFile extends File {
    /**
     * Stays false for the path-only constructor, which is used for the primary NFO path.
     */
    private boolean isSingle;

    public NfoFile(@NonNull String pathname) {
        super(pathname);
    }

    public NfoFile(File parent, @NonNull String child, boolean single) {
        super(parent, child);
        this.isSingle = single;
    }

    public boolean isSingle() {
        return isSingle;
    }
}
