/*
 * Mutable description of one audio or subtitle entry: id, title, language and two int classifiers,
 * type and infoType. Their values are not interpreted here.
 */
package com.selnolia.poster.bean;

public class AudioSubtitleInfo {
    private String id;
    private String title;
    private int type;
    private String language;
    private int infoType;

    /**
     * Leaves language null, so callers of getLanguage must handle a missing language.
     */
    public AudioSubtitleInfo(String id, String title, int type, int infoType) {
        this.id=id;
        this.title=title;
        this.type=type;
        this.infoType = infoType;
    }

    /**
     * Language comes before type in this overload, unlike the field order of the other
     * constructor.
     */
    public AudioSubtitleInfo(String id, String title, String language, int type, int infoType) {
        this.id=id;
        this.title=title;
        this.language=language;
        this.type=type;
        this.infoType = infoType;
    }

    public String getId() {
        return id;
    }

    public int getInfoType() {
        return infoType;
    }

    public String getLanguage() {
        return language;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
