package org.jaltetor.bean;

/**
 * A trailer or clip linked from a title page: its page uri, video id, type and thumbnail.
 */
public class MovieVideo {

    private String uri;
    private String videoId;
    private String type;
    private String image;
    private String title;

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
