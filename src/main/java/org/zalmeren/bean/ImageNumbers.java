package org.zalmeren.bean;

import java.io.Serializable;

/**
 * How many artworks of each kind a series has (/series/{id}/images, under "data").
 */
public class ImageNumbers implements Serializable {

    private int fanart;
    private int poster;
    private int season;
    private int seasonwide;
    private int series;
}
