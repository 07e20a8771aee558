/*
 * Series wraps one search hit around a ShowBean, whose getters expose the show's fields.
 * ExternalsBean, ImageBean and RatingBean mirror the show's nested objects, and each stays null
 * when its object is absent from the answer.
 */
package org.dorreria.bean;

import java.util.List;

/**
 * One hit of the TVmaze show search: the show found (score and links are not kept).
 */
public class Series {

    private ShowBean show;

    public ShowBean getShow() {
        return show;
    }

    /**
     * The only setter here, so a hit can be built around a show obtained elsewhere.
     */
    public void setShow(ShowBean show) {
        this.show = show;
    }

    /**
     * A TVmaze show. summary is HTML as TVmaze sends it; runtime is in minutes.
     */
    public static class ShowBean {

        private int id;
        private String name;
        private String premiered;
        private String status;
        /**
         * Held as text rather than a number, so a caller needing minutes must parse it and handle
         * null.
         */
        private String runtime;
        private String summary;
        private List<String> genres;
        private RatingBean rating;
        private ExternalsBean externals;
        private ImageBean image;

        public ExternalsBean getExternals() {
            return externals;
        }

        public List<String> getGenres() {
            return genres;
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

        public String getPremiered() {
            return premiered;
        }

        public RatingBean getRating() {
            return rating;
        }

        public String getRuntime() {
            return runtime;
        }

        public String getStatus() {
            return status;
        }

        public String getSummary() {
            return summary;
        }

        /**
         * The show's ids at IMDb and TheTVDB.
         */
        public static class ExternalsBean {
            private String imdb;
            /**
             * An int, so a show without a TheTVDB id reads as 0, while a missing imdb reads as
             * null.
             */
            private int thetvdb;

            public String getImdb() {
                return imdb;
            }

            public int getThetvdb() {
                return thetvdb;
            }
        }

        public static class ImageBean {
            private String medium;
            private String original;

            public String getMedium() {
                return medium;
            }

            public String getOriginal() {
                return original;
            }
        }

        public static class RatingBean {
            /**
             * A double, so a show with no rating reads 0.0, which cannot be told apart here from a
             * real zero.
             */
            private double average;

            public double getAverage() {
                return average;
            }
        }
    }
}
