package org.dorreria.bean;

/**
 * One TVmaze episode. A lookup that finds nothing comes back as TVmaze's error object, whose
 * status is 404 and whose other fields stay unset.
 */
public class Episodes {

    private int id;
    private int season;
    private int number;
    private String name;
    private String airdate;
    private String summary;
    private ImageBean image;
    private int status;

    public String getAirdate() {
        return airdate;
    }

    public int getId() {
        return id;
    }

    public ImageBean getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getSeason() {
        return season;
    }

    public int getStatus() {
        return status;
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
