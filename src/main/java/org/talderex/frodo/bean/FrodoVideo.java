package org.talderex.frodo.bean;

/**
 * A trailer or clip as Gson reads it. runtime is text such as "02:15", and type is a one-letter
 * code ("A" trailer, "C" highlight).
 */
public class FrodoVideo {
    private String id;
    private String title;
    private String type;
    private String runtime;
    private String cover_url;
    private String video_url;
    private String create_time;

    public String getCover_url() {
        return cover_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getVideo_url() {
        return video_url;
    }
}
