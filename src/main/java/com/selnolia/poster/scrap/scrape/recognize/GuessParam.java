/*
 * Splits a file's name into a lowercased base name and an extension, which is cut at the last dot
 * only for regular files. Directories and names without a dot keep the whole name and an empty
 * extension.
 */
package com.selnolia.poster.scrap.scrape.recognize;

import java.io.File;

public class GuessParam {
    private File file;
    private String leave;
    private String extension = "";

    public GuessParam(File file){
        this.file = file;
        leave = file.getName();
        if (file.isFile()){
            // For example, the file "Movie.2012.MKV" gives leave "movie.2012" and extension "MKV",
            // because only leave is lowercased.
            int p = leave.lastIndexOf('.');
            if (p != -1){
                extension = leave.substring(p+1);
                leave = leave.substring(0,p);
            }
        }
        leave = leave.toLowerCase();
    }

    public File getFile() {
        return file;
    }

    public String getLeave() {
        return leave;
    }

    public String getExtension() {
        return extension;
    }
}
