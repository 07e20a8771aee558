/*
 * Describes one video clip with a type code, identifiers, cover image, link, creation time and a
 * numeric duration. The converting constructor copies fields from a FrodoVideo, parses its runtime
 * text through toTime, and maps a one-letter type code to the class constants. Any other code, or
 * no code, leaves the default TYPE_OTHER. The constructor never chooses TYPE_SHORT; that value can
 * only arrive through setType.
 */
package org.talderex.video;

import android.text.TextUtils;

import org.talderex.frodo.bean.FrodoVideo;

public class Video {
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_TRAILER = 1;
    public static final int TYPE_HIGHLIGHT = 2;
    public static final int TYPE_SHORT = 3;
    private int type = TYPE_OTHER;
    private String id;
    private String name;
    private String image;
    private String url;
    private String date;
    private int duration;

    public Video() {
    }

    /**
     * Reads the colon-separated fields from right to left. For example, "1:02:03" gives 3 + 2*60 +
     * 1*3600 = 3723, and "45" gives 45; null or empty text gives 0. A field that fails to parse is
     * skipped without advancing factor, so "1:x:03" yields 3 + 1*60 = 63.
     */
    private int toTime(String runtime) {
        if (TextUtils.isEmpty(runtime)) {
            return 0;
        }
        String[] time = runtime.split(":");
        int value = 0;
        // each field to the left counts 60 times the one to its right
        int factor = 1;
        for (int i = time.length - 1; i >= 0; i--) {
            try {
                value += Integer.parseInt(time[i]) * factor;
                factor *= 60;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public Video(FrodoVideo video) {
        this.id = video.getId();
        this.name = video.getTitle();
        this.image = video.getCover_url();
        this.url = video.getVideo_url();
        this.date = video.getCreate_time();
        this.duration = toTime(video.getRuntime());
        // Only "A" and "C" are mapped. The switch has no default, so any other code keeps the
        // initial TYPE_OTHER. The null check must come first, because a switch on a null String
        // throws NullPointerException.
        String t = video.getType();
        if (t != null) {
            switch (t) {
                case "A":
                    type = TYPE_TRAILER;
                    break;
                case "C":
                    type = TYPE_HIGHLIGHT;
                    break;
            }
        }
    }

    public String getDate() {
        return date;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
