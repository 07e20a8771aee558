package org.jaltetor.bean.person;

/**
 * A character played by a cast member; id is the "nm..." part of the character link.
 */
public class Character {

    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
