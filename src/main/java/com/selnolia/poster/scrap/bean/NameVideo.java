/*
 * Labels an Aggregation with one display name taken from a quality or format type code, a part
 * number, or a given title. The static factories set a tag that records which of these applies.
 * getName turns that tag into text on its first call and caches the result in name.
 */
package com.selnolia.poster.scrap.bean;

import com.selnolia.poster.scrap.aggregation.Aggregation;

public class NameVideo{

    public static final int TYPE_BD = 1;  // 蓝光
    public static final int TYPE_3D = 2;  // 3D
    public static final int TYPE_HDR = 3; // HDR
    public static final int TYPE_DVD = 4; // DVD
    public static final int TYPE_4K = 5;  // 4K
    public static final int TYPE_2K = 6;  // 2K
    public static final int TYPE_FHD = 7; // 1080P
    public static final int TYPE_HD = 8;  // 720P
    public static final int TYPE_SD = 9;  // SD
    public static final int TYPE_OTHER = 9999; // 其他

    /**
     * Tag values that tell getName which field the display name comes from.
     */
    private static final int TAG_TYPE = 0;
    private static final int TAG_PART = 1;
    private static final int TAG_TITLE = 2;

    private Aggregation video;
    private String name = null;
    private int type;
    private int part;
    private String extenstion;
    private int tag;

    /**
     * Private, so instances come only from the factories, each of which sets the tag.
     */
    private NameVideo(Aggregation video) {
        this.video = video;
    }

    /**
     * @param type one of the TYPE_ constants; 0 is treated as TYPE_OTHER
     */
    public static NameVideo type(Aggregation video,int type) {
        NameVideo nameVideo = new NameVideo(video);
        // A type of 0 falls back to TYPE_OTHER, so type(v, 0).getName() returns "Other".
        nameVideo.type = type == 0 ? TYPE_OTHER : type;
        nameVideo.tag = TAG_TYPE;
        return nameVideo;
    }

    /**
     * Names the label after the part number alone: for part 2, getName returns "2".
     */
    public static NameVideo part(Aggregation video,int part) {
        NameVideo nameVideo = new NameVideo(video);
        nameVideo.part = part;
        nameVideo.tag = TAG_PART;
        return nameVideo;
    }

    public static NameVideo name(Aggregation video,String name) {
        NameVideo nameVideo = new NameVideo(video);
        nameVideo.name = name;
        nameVideo.tag = TAG_TITLE;
        return nameVideo;
    }

    /**
     * Sets both title and part but tags the label as a title, so getName returns the given name
     * and the part is seen only through getPart.
     */
    public static NameVideo user(Aggregation video,String name,int part) {
        NameVideo nameVideo = new NameVideo(video);
        nameVideo.name = name;
        nameVideo.part = part;
        nameVideo.tag = TAG_TITLE;
        return nameVideo;
    }

    /**
     * Fills name on the first call and returns the cached value after that. A title tag with a
     * null name stays null. A type code outside the listed constants also leaves name null, so a
     * later call runs the switch again.
     */
    public String getName() {
        if (name == null) {
            switch (tag) {
                case TAG_TITLE:
                    break;
                case TAG_TYPE:
                    typeName();
                    break;
                case TAG_PART:
                    name = String.valueOf(part);
                    break;
            }
        }
        return name ;
    }

    private void typeName() {
        switch (type) {
            case TYPE_BD:
                name = "Blu-ray";
                break;
            case TYPE_3D:
                name = "3D";
                break;
            case TYPE_HDR:
                name = "HDR";
                break;
            case TYPE_DVD:
                name = "DVD";
                break;
            case TYPE_4K:
                name = "4K";
                break;
            case TYPE_2K:
                name = "2K";
                break;
            case TYPE_FHD:
                name = "1080p";
                break;
            case TYPE_HD:
                name = "720p";
                break;
            case TYPE_SD:
                name = "SD";
                break;
            case TYPE_OTHER:
                name = "Other";
                break;
        }
    }

    public int getType() {
        return type;
    }

    public int getPart() {
        return part;
    }

    public Aggregation getVideo() {
        return video;
    }

    @Override
    public String toString() {
        // Reads the name field directly, so for type and part labels it shows null until getName
        // has run.
        return "NameVideo{" +
                "video=" + video +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", part=" + part +
                ", extenstion='" + extenstion + '\'' +
                ", tag=" + tag +
                '}';
    }
}
