package org.zalmeren.bean;

import java.io.Serializable;

/**
 * An actor record of a series as TVDB v4 sends it under "data".
 */
public class Actor implements Serializable {

    private int id;
    private String name;
    private String role;
    private String image;
    private int sort;
}
