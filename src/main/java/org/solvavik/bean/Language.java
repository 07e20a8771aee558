package org.solvavik.bean;

/**
 * A language the TVDB v2 API offers: its numeric id, two-letter abbreviation and names.
 */
public class Language {

    private int id;
    private String abbreviation;
    private String name;
    private String englishName;
}
