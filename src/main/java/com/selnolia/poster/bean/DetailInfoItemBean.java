/*
 * Pairs a DetailInfoItemType category with the title text shown for it.
 */
package com.selnolia.poster.bean;

public class DetailInfoItemBean {
    private DetailInfoItemType type;
    private String title;

    public DetailInfoItemBean(DetailInfoItemType type, String title) {
        this.type = type;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public DetailInfoItemType getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(DetailInfoItemType type) {
        this.type = type;
    }

    /**
     * The five categories a detail item can belong to. Every bean carries exactly one of them.
     */
    public enum DetailInfoItemType{
        YEAR, COUNTRY, VOTE, CERTIFICATION, DURATION
    }
}
