/*
 * Holds one album in a Serializable bean with the same fields as AlbumInfo. Because it is a
 * separate type, the two cannot be passed for each other.
 */
package com.selnolia.poster.scrap.aggregation;

import java.io.Serializable;

/**
 * A user album (ALBUM_INFO2): a name and the space-separated ids of the videos in it.
 */
public class AlbumInfo2 implements Serializable {
    /**
     * Null after the no-arg constructor, since it is a boxed Long.
     */
    private Long id;
    private String name;
    /**
     * Replaced whole by setVideoIds.
     */
    private String videoIds;

    public AlbumInfo2() {
    }

    public AlbumInfo2(Long id, String name, String videoIds) {
        this.id = id;
        this.name = name;
        this.videoIds = videoIds;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoIds() {
        return videoIds;
    }

    public void setVideoIds(String videoIds) {
        this.videoIds = videoIds;
    }
}
