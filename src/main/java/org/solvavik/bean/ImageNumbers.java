package org.solvavik.bean;

/**
 * How many artworks of each kind a series has, as the TVDB v2 images summary sends it.
 */
public class ImageNumbers {

    private int fanart;
    private int poster;
    private int season;
    private int seasonwide;
    private int series;
}
