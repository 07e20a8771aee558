package org.talderex.frodo.bean;

/**
 * A photo as Gson reads it. image holds the picture in several sizes, each with its URL and pixel
 * size; any of them may be null.
 */
public class FrodoPhoto {
    private String id;
    private String description;
    private String create_time;
    private Sizes image;

    public String getCreate_time() {
        return create_time;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public Sizes getImage() {
        return image;
    }

    /**
     * The large and normal sizes of one picture.
     */
    public static class Sizes {
        private Size large;
        private Size normal;

        public Size getLarge() {
            return large;
        }

        public Size getNormal() {
            return normal;
        }
    }

    /**
     * One size of a picture. width and height are 0 when the record leaves them out.
     */
    public static class Size {
        private String url;
        private int width;
        private int height;

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }
    }
}
