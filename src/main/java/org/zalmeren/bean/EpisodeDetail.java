package org.zalmeren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One episode record of TVDB v4 (/episodes/{id}, under "data"), with the seasons it belongs to.
 */
public class EpisodeDetail implements Serializable {

    private long id;
    private int seriesId;
    private String name;
    private String aired;
    private int number;
    private int seasonNumber;
    private String overview;
    private String image;
    private List<SeasonsBean> seasons;

    /**
     * A season of a series: its number and poster image.
     */
    public static class SeasonsBean implements Serializable {
        private int id;
        private String image;
        private int number;

        public String getImage() {
            return image;
        }

        public int getNumber() {
            return number;
        }
    }
}
