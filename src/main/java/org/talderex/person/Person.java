package org.talderex.person;

/**
 * A credited person. avatars holds image URLs, largest first; the id is "-2" where a page gives
 * no numeric id.
 */
public class Person {
    private String id;
    private String name;
    private String alt;
    private String[] avatars;

    public String getAlt() {
        return alt;
    }

    public String[] getAvatars() {
        return avatars;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setAvatars(String[] avatars) {
        this.avatars = avatars;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
