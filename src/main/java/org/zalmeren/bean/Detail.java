package org.zalmeren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The extended record of one series from TVDB v4 (/series/{id}/extended, under "data"). name and
 * overview may be replaced by a translation after parsing; every other field is as sent.
 */
public class Detail implements Serializable {

    private List<ArtworksBean> artworks;
    private List<CharactersBean> characters;
    private String firstAired;
    private List<GenresBean> genres;
    private int id;
    private String image;
    private String lastAired;
    private String name;
    private List<String> nameTranslations;
    private String overview;
    private List<String> overviewTranslations;
    private List<RemoteIdsBean> remoteIds;
    private float score;
    private List<EpisodeDetail.SeasonsBean> seasons;
    private StatusBean status;

    public List<ArtworksBean> getArtworks() {
        return artworks;
    }

    public List<CharactersBean> getCharacters() {
        return characters;
    }

    public String getFirstAired() {
        return firstAired;
    }

    public List<GenresBean> getGenres() {
        return genres;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLastAired() {
        return lastAired;
    }

    public String getName() {
        return name;
    }

    public List<String> getNameTranslations() {
        return nameTranslations;
    }

    public String getOverview() {
        return overview;
    }

    public List<String> getOverviewTranslations() {
        return overviewTranslations;
    }

    public List<RemoteIdsBean> getRemoteIds() {
        return remoteIds;
    }

    public float getScore() {
        return score;
    }

    public List<EpisodeDetail.SeasonsBean> getSeasons() {
        return seasons;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    /**
     * One artwork of the series; type is the TVDB artwork type (2 series poster, 3 series
     * background ...), language a three-letter code.
     */
    public static class ArtworksBean implements Serializable {
        private String image;
        private String language;
        private int type;

        public String getImage() {
            return image;
        }

        public String getLanguage() {
            return language;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * A character of the series and the person who plays it. type is the people type (1 director,
     * 3 actor ...), sort the order of the credit.
     */
    public static class CharactersBean implements Serializable {
        private int id;
        private String name;
        private PersonBean person;
        private int seriesId;
        private int sort;
        private int type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public PersonBean getPerson() {
            return person;
        }

        public int getSeriesId() {
            return seriesId;
        }

        public int getSort() {
            return sort;
        }

        public int getType() {
            return type;
        }

        /**
         * image is a path below the artworks address.
         */
        public static class PersonBean implements Serializable {
            private int id;
            private String image;
            private String name;

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }
        }
    }

    public static class GenresBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * An id of the series at another site; type 2 is IMDb.
     */
    public static class RemoteIdsBean implements Serializable {
        private String id;
        private int type;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }
    }

    public static class StatusBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
