package org.selmeza.other;

/**
 * An ISO 639-1 code with a text; the text may be a name or another value the parser chose.
 */
public class LanguageName {

    private String language;
    private String name;

    public String getLanguage() {
        return language;
    }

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
