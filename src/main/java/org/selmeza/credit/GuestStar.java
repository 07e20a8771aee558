/*
 * A guest star credit: person id, name and profile path with the character played and the credit's
 * id and order. Unlike the cast credit it has no gender or castId field.
 */
package org.selmeza.credit;

public class GuestStar {

    private int id;
    private String name;
    private String creditId;
    private String character;
    /**
     * The order is kept as given; nothing in this class orders by it.
     */
    private int order;
    private String profilePath;

    public String getCharacter() {
        return character;
    }

    public String getCreditId() {
        return creditId;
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

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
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
