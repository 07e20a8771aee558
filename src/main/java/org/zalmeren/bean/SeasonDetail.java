package org.zalmeren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The extended record of one season of TVDB v4 (/seasons/{id}/extended, under "data") with its
 * episodes.
 */
public class SeasonDetail implements Serializable {

    private int id;
    private int number;
    private String image;
    private List<EpisodesBean> episodes;

    /**
     * One episode as listed in a season or a series episode page. name and overview may be
     * replaced by a translation.
     */
    public static class EpisodesBean implements Serializable {
        private String aired;
        private long id;
        private String image;
        private String name;
        private int number;
        private String overview;
        private int seasonNumber;
        private int seriesId;

        public String getAired() {
            return aired;
        }

        public long getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }

        public String getOverview() {
            return overview;
        }

        public int getSeasonNumber() {
            return seasonNumber;
        }

        public int getSeriesId() {
            return seriesId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOverview(String overview) {
            this.overview = overview;
        }
    }
}
