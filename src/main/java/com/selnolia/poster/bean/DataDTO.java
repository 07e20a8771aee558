package com.selnolia.poster.bean;

/**
 * One subtitle entry of a SubtitleResult: its md5 key and its title.
 */
public class DataDTO {

    private String md5;
    private String title;

    public String getMd5() {
        return md5;
    }

    public String getTitle() {
        return title;
    }
}
