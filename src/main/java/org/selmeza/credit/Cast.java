/*
 * One cast credit: the person's id, name, gender and profile path, the character played, and the
 * credit's castId, creditId and order. All fields are plain values set and read through accessors
 * with no checks.
 */
package org.selmeza.credit;

public class Cast {

    /**
     * castId is an int while creditId is a string; the two are separate fields and neither is
     * derived from the other.
     */
    private int castId;
    private String character;
    private String creditId;
    /**
     * Gender stays the raw int code; nothing here maps it to a label.
     */
    private int gender;
    private int id;
    private String name;
    /**
     * The order is stored as given; this class does not sort by it.
     */
    private int order;
    private String profilePath;

    public int getCastId() {
        return castId;
    }

    public String getCharacter() {
        return character;
    }

    public String getCreditId() {
        return creditId;
    }

    public int getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getProfilePath() {
        return profilePath;
    }

    public void setCastId(int castId) {
        this.castId = castId;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setProfilePath(String profilePath) {
        this.profilePath = profilePath;
    }
}
