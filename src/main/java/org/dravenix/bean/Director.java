package org.dravenix.bean;

import java.io.Serializable;

/**
 * The director of an Mtime movie: id, photo address and name.
 */
public class Director implements Serializable {

    private int directorId;
    private String img;
    private String name;

    public int getDirectorId() {
        return directorId;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
