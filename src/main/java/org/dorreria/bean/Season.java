/*
 * Read-only holder with no setters or constructor, so its values come only from the parsed TVmaze
 * answer or the field defaults.
 */
package org.dorreria.bean;

/**
 * One season of a TVmaze show. summary is HTML as TVmaze sends it.
 */
public class Season {

    private int number;
    private String name;
    /**
     * Kept as the text TVmaze sends, not parsed into a date.
     */
    private String premiereDate;
    private String summary;
    private ImageBean image;

    public ImageBean getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public String getPremiereDate() {
        return premiereDate;
    }

    public String getSummary() {
        return summary;
    }

    public static class ImageBean {
        private String original;

        public String getOriginal() {
            return original;
        }
    }
}
