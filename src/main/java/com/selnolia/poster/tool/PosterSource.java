/*
 * Describes an image source: whether it is local, its url and uri, and a provenance code from
 * these constants.
 */
package com.selnolia.poster.tool;

public interface PosterSource{
    int DisplayImage_FANART = 1;
    int DisplayImage_TVDB = 2;
    int DISPLAYIMAGE_TMDB = 3;
    int DISPLAYIMAGE_SIMPLE = 4;
    int DISPLAYIMAGE_LOCAL = 5;
    int DISPLAYIMAGE_DOUBAN = 0;
    boolean isLocal();
    String getUrl();
    String getUri();
    int getProvenance();
}
