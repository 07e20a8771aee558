/*
 * Read-only holder for a list of season episode entries and one series record, whose nested types
 * carry naming, airing, artwork, network, season, status and trailer data. Neither Episode nor
 * SeriesBean has setters or value-taking constructors, so their fields can be filled only by code
 * that writes private fields directly, such as Java deserialization or reflection. Getters return
 * the stored lists and objects themselves, so a caller that changes a returned list changes this
 * object. Every class here is Serializable, so serializing an Episode also walks into every
 * non-null nested object.
 */
package org.zalmeren.bean;

import java.io.Serializable;
import java.util.List;

public class Episode implements Serializable {

    /**
     * Element type comes from SeasonDetail. The field stays null unless something writes it
     * directly, so callers should handle a null list as well as an empty one.
     */
    private List<SeasonDetail.EpisodesBean> episodes;
    private SeriesBean series;

    public List<SeasonDetail.EpisodesBean> getEpisodes() {
        return episodes;
    }

    public SeriesBean getSeries() {
        return series;
    }

    /**
     * Static nested class, so it can exist without an enclosing Episode. It exposes getters for
     * each of its fields but no setters.
     */
    public static class SeriesBean implements Serializable {

        private String abbreviation;
        private AirsDaysBean airsDays;
        /**
         * Kept as the raw string; no parsing or time zone handling happens here.
         */
        private String airsTime;
        private List<AliasesBean> aliases;
        private List<ArtworksBean> artworks;
        private List<Detail.CharactersBean> characters;
        private String country;
        /**
         * Plain int with no named constants here; an instance that was never filled reports 0.
         */
        private int defaultSeasonType;
        private String firstAired;
        private List<FranchisesBean> franchises;
        private List<GenresBean> genres;
        private int id;
        private String image;
        /**
         * The getter has the same name as this field, isOrderRandomized, which follows the usual
         * boolean accessor pattern.
         */
        private boolean isOrderRandomized;
        private String lastAired;
        private String name;
        /**
         * Lists of plain strings whose element format is not interpreted anywhere in this class.
         */
        private List<String> nameTranslations;
        private List<NetworksBean> networks;
        private String nextAired;
        private String originalCountry;
        private String originalLanguage;
        private List<String> overviewTranslations;
        private List<RemoteIdsBean> remoteIds;
        /**
         * Float score with no range check; defaults to 0.0f.
         */
        private float score;
        private List<SeasonsBean> seasons;
        private String slug;
        private StatusBean status;
        private List<TrailersBean> trailers;

        public String getAbbreviation() {
            return abbreviation;
        }

        public AirsDaysBean getAirsDays() {
            return airsDays;
        }

        public String getAirsTime() {
            return airsTime;
        }

        public List<AliasesBean> getAliases() {
            return aliases;
        }

        public List<ArtworksBean> getArtworks() {
            return artworks;
        }

        public List<Detail.CharactersBean> getCharacters() {
            return characters;
        }

        public String getCountry() {
            return country;
        }

        public int getDefaultSeasonType() {
            return defaultSeasonType;
        }

        public String getFirstAired() {
            return firstAired;
        }

        public List<FranchisesBean> getFranchises() {
            return franchises;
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

        public boolean isOrderRandomized() {
            return isOrderRandomized;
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

        public List<NetworksBean> getNetworks() {
            return networks;
        }

        public String getNextAired() {
            return nextAired;
        }

        public String getOriginalCountry() {
            return originalCountry;
        }

        public String getOriginalLanguage() {
            return originalLanguage;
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

        /**
         * Returns the same list held in the field, so sorting it or removing from it reorders or
         * shrinks this series' seasons.
         */
        public List<SeasonsBean> getSeasons() {
            return seasons;
        }

        public String getSlug() {
            return slug;
        }

        /**
         * May return null when no status was filled in, so callers must check before reading its
         * fields.
         */
        public StatusBean getStatus() {
            return status;
        }

        public List<TrailersBean> getTrailers() {
            return trailers;
        }

        /**
         * One flag per weekday, all false by default. This class has no getters, so normal calls
         * from outside code cannot read any of them.
         */
        public static class AirsDaysBean implements Serializable {
            private boolean friday;
            private boolean monday;
            private boolean saturday;
            private boolean sunday;
            private boolean thursday;
            private boolean tuesday;
            private boolean wednesday;
        }

        /**
         * Like several nested types below, it declares only private fields and no accessors.
         */
        public static class AliasesBean implements Serializable {
            private String language;
            private String name;
        }

        public static class ArtworksBean implements Serializable {
            private int id;
            private String image;
            private String language;
            private float score;
            private String thumbnail;
            private int type;
        }

        public static class FranchisesBean implements Serializable {
            private List<String> aliases;
            private int id;
            private String name;
            private List<String> nameTranslations;
            private List<String> overviewTranslations;
        }

        public static class GenresBean implements Serializable {
            private int id;
            private String name;
            private String slug;
        }

        public static class NetworksBean implements Serializable {
            private String abbreviation;
            private String country;
            private int id;
            private String name;
            private String slug;
        }

        /**
         * The id is a String while type is an int, so an id may hold non-numeric text. These two
         * getters are the only accessors.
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

        /**
         * Each season carries its own seriesId, but nothing here checks that it matches the
         * enclosing SeriesBean's id.
         */
        public static class SeasonsBean implements Serializable {
            private String abbreviation;
            private String country;
            private int id;
            private String image;
            private int imageType;
            private String name;
            private List<String> nameTranslations;
            private int number;
            private List<String> overviewTranslations;
            private int seriesId;
            private String slug;
            private int type;

            public String getAbbreviation() {
                return abbreviation;
            }

            public String getCountry() {
                return country;
            }

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public int getImageType() {
                return imageType;
            }

            public String getName() {
                return name;
            }

            public List<String> getNameTranslations() {
                return nameTranslations;
            }

            public int getNumber() {
                return number;
            }

            public List<String> getOverviewTranslations() {
                return overviewTranslations;
            }

            public int getSeriesId() {
                return seriesId;
            }

            public String getSlug() {
                return slug;
            }

            public int getType() {
                return type;
            }
        }

        /**
         * The only flag is exposed as isKeepUpdated, and recordType is returned as a plain string
         * with no mapping.
         */
        public static class StatusBean implements Serializable {
            private int id;
            private boolean keepUpdated;
            private String name;
            private String recordType;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getRecordType() {
                return recordType;
            }

            public boolean isKeepUpdated() {
                return keepUpdated;
            }
        }

        /**
         * The trailer url is stored as a string and is never validated or parsed in this class.
         */
        public static class TrailersBean implements Serializable {
            private int id;
            private String language;
            private String name;
            private String url;
        }
    }
}
