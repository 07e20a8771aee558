package org.jaltetor.bean;

/**
 * A spoken language; language is the lowercase code taken from its link.
 */
public class Language {

    private String language;
    private String name;

    public String getName() {
        return name;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }
}
