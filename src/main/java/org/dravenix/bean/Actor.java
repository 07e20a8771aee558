package org.dravenix.bean;

import java.io.Serializable;

/**
 * An actor of an Mtime movie: id, photo address, name and the role played.
 */
public class Actor implements Serializable {

    private int actorId;
    private String img;
    private String name;
    private String roleName;

    public int getActorId() {
        return actorId;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getRoleName() {
        return roleName;
    }
}
