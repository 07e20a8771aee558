/*
 * Describes one video entry by its string id, language, region, hosting site, key, name, size and
 * type. Each field has a plain getter and setter.
 */
package org.selmeza.kernel;

public class Video {

    /**
     * id is text, unlike the int ids that Genre and Keyword use.
     */
    private String id;
    private String language;
    private String region;
    /**
     * key and site are separate strings that nothing here joins into an address, so building a
     * link needs both.
     */
    private String key;
    private String name;
    private String site;
    /**
     * size is an int that reads 0 until setSize runs.
     */
    private int size;
    private String type;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public String getSite() {
        return site;
    }

    public int getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }
}
