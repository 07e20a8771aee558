package com.selnolia.poster.tool;

/**
 * The source from which images are displayed.
 */

public interface DisplayImage {
    /**
     * douban
     */
    int DISPLAYIMAGE_DOUBAN = 0;

    /**
     * fanart
     */
    int DisplayImage_FANART = 1;

    /**
     * thetvdb.com
     */
    int DisplayImage_TVDB = 2;

    /**
     * themoviedb.org
     */
    int DISPLAYIMAGE_TMDB = 3;


    /**
     * The picture address displayed by using this object
     */
    int DISPLAYIMAGE_SIMPLE = 4;

    /**
     * A local picture
     */
    int DISPLAYIMAGE_LOCAL = 5;


    /**
     * Returns one of the source constants declared above, 0 to 5.
     */
    int getProvenance();

    boolean isLocal();

    String getUrl();

    String getUri();
}
