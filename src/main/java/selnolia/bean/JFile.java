/*
 * Mutable record for one browsable entry: a name, a numeric type, a size, a url, and an ordered
 * list of string key/value attributes. The KEY_ constants are the attribute keys that getAttribute
 * looks up. The TYPE_ constants are the codes stored in type. Nothing here checks that type holds
 * one of those codes or that attribute keys are unique.
 */
package selnolia.bean;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class JFile {
    public static final String KEY_DURATION = "duration";
    public static final String KEY_DATE = "date";
    public static final String KEY_RESOLUTION = "resolution";
    public static final String KEY_BITRATE = "bitrate";
    public static final String KEY_SAMPLE_RATES = "sampleRates";
    public static final String KEY_CHANNELS = "channels";
    public static final String KEY_ALBUM = "album";
    public static final String KEY_ALBUM_ART = "albumArt";
    public static final String KEY_ARTIST = "artist";
    public static final String KEY_NUMBER = "number";
    /**
     * The type field starts at 0, which equals TYPE_FOLDER, not this value. A new JFile reads as a
     * folder until setType is called.
     */
    public static final int TYPE_UNINITIALIZED = -2;
    public static final int TYPE_OTHER = -1;
    public static final int TYPE_FOLDER = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_IMAGE = 3;

    private String name;
    private int type;
    private long size;
    private String url;
    /**
     * Starts as an immutable empty list, so the getters work before setAttributes. setAttributes
     * stores the caller's list reference directly, and getAttribute iterates it, so it must not be
     * null.
     */
    private List<Map.Entry<String, String>> attributes = Collections.emptyList();

    /**
     * Linear scan that returns the value of the first entry whose key equals key. Later duplicates
     * are ignored, and null comes back when nothing matches. key itself must be non-null because
     * key.equals is called on it.
     */
    public String getAttribute(String key) {
        for (Map.Entry<String, String> entry : attributes) {
            if (key.equals(entry.getKey()))
                return entry.getValue();
        }
        return null;
    }

    public List<Map.Entry<String, String>> getAttributes() {
        return attributes;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAttributes(List<Map.Entry<String, String>> attributes) {
        this.attributes = attributes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "JFile{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", size=" + size +
                ", url='" + url + '\'' +
                ", attributes=" + attributes +
                '}';
    }
}
