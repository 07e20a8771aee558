package org.talderex.movie;

import java.util.List;

/**
 * The data of the desktop search page as Gson reads it. payload holds one page of hits; the
 * items include entries that are not movies, told apart by tpl_name.
 */
public class HtmlMovieResult {
    private PayloadInfo payload;

    public PayloadInfo getPayload() {
        return payload;
    }

    /**
     * One page of hits: text is the query, start, count and total the paging values.
     */
    public static class PayloadInfo {
        private int start;
        private int count;
        private int total;
        private String text;
        private List<MovieItem> items;

        public int getCount() {
            return count;
        }

        public List<MovieItem> getItems() {
            return items;
        }

        public int getStart() {
            return start;
        }

        public String getText() {
            return text;
        }

        public int getTotal() {
            return total;
        }

        /**
         * One hit. title carries the name, the original name and "(year)" in one string;
         * more_url is a click handler whose is_tv value marks a TV series.
         */
        public static class MovieItem {
            private long id;
            private String title;
            private String cover_url;
            private String more_url;
            private String tpl_name;
            private RatingInfo rating;

            public String getCover_url() {
                return cover_url;
            }

            public long getId() {
                return id;
            }

            public String getMore_url() {
                return more_url;
            }

            public RatingInfo getRating() {
                return rating;
            }

            public String getTitle() {
                return title;
            }

            public String getTpl_name() {
                return tpl_name;
            }

            /**
             * value is the average score and count the number of raters.
             */
            public static class RatingInfo {
                private double value;
                private int count;

                public int getCount() {
                    return count;
                }

                public double getValue() {
                    return value;
                }
            }
        }
    }
}
