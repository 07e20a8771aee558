/*
 * Chooses, from a season's data type, one of four loaders that fill the detail fields of a season
 * view from a SeasonInfo, an EpisodeInfo and the TvShowInfo loaded from the database by the
 * season's tv id. getLoader is the entry point: data types 12 and 13 get the Tvdb loader, 1000 to
 * 1003 and 1012 the Nfo loader, 2 the DouBan loader, and every other value the TMDb loader. The
 * base class holds the shared genre and country lookups. Each subclass decides whether the
 * episode, the season or the show supplies the title, year, duration, overview, certification and
 * votes.
 */
package com.selnolia.poster.tool;

import android.text.TextUtils;

import com.selnolia.poster.main.HomeTheater;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.garrotec.tool.Toolc;

public abstract class SeasonDetailLoader {
    protected Aggregation seasonAggregation;
    protected Aggregation episodeAggregation;
    protected SeasonInfo season;
    protected EpisodeInfo episode;
    protected TvShowInfo tvShow;

    /**
     * Both aggregations must wrap the matching types, or the casts throw ClassCastException. The
     * show is loaded once here, and every getter reads the stored tvShow rather than querying
     * again.
     */
    public SeasonDetailLoader(Aggregation seasonAggregation, Aggregation episodeAggregation) {
        this.seasonAggregation = seasonAggregation;
        this.episodeAggregation = episodeAggregation;
        season = (SeasonInfo) seasonAggregation.getAggregation();
        episode = (EpisodeInfo) episodeAggregation.getAggregation();
        tvShow = DatabaseManager.getSession().getTvShowInfoDao().load(season.getTvId());
    }

    /**
     * Only the season's data type picks the subclass, and the episode aggregation is passed
     * through unchanged. Example: data type 1012 gives an NfoSeasonDetailLoader, and 7 falls to
     * the default and gives a TMDbSeasonDetailLoader.
     */
    public static SeasonDetailLoader getLoader(Aggregation seasonAggregation, Aggregation episodeAggregation) {
        SeasonInfo season = (SeasonInfo) seasonAggregation.getAggregation();
        switch (season.getDataType()) {
            case 12, 13 -> {
                return new TvdbSeasonDetailLoader(seasonAggregation, episodeAggregation);
            }
            case 1000, 1001, 1002, 1003, 1012 -> {
                return new NfoSeasonDetailLoader(seasonAggregation, episodeAggregation);
            }

            case 2 -> {
                return new DouBanSeasonDetailLoader(seasonAggregation, episodeAggregation);
            }
            default -> {
                return new TMDbSeasonDetailLoader(seasonAggregation, episodeAggregation);
            }
        }
    }

    public TvShowInfo getTvShow() {
        return tvShow;
    }

    /**
     * Reads the show's genres as space-separated database ids and loads each GenreInfo, skipping
     * ids that have no row. It then passes the found list, GenreInfo::getName and the " , "
     * separator to Toolc.toString. Each token must parse as a long, or Long.valueOf throws
     * NumberFormatException.
     */
    public String getGenres() {
        String genresStr = tvShow.getGenres();
        List<GenreInfo> genres = new ArrayList<>();
        if (!TextUtils.isEmpty(genresStr)) {
            String[] idStrs = genresStr.split(" ");
            for (String idStr : idStrs) {
                GenreInfo genreInfo = DatabaseManager.getSession().getGenreInfoDao().load(Long.valueOf(idStr));
                if (genreInfo != null) {
                    genres.add(genreInfo);
                }
            }
        }
        return Toolc.toString(" , ", genres, GenreInfo::getName);
    }

    public abstract String getTitle();

    public abstract String getYear();

    /**
     * Turns the first comma-separated code from getCountry into a country name in the configured
     * language. Example: language "en" with country "US,GB" builds the tag "en-US", and
     * getDisplayCountry returns "United States".
     */
    public String getCountries() {
        String country = getCountry();
        if (!TextUtils.isEmpty(country)) {
            String countryCode = country.split(",")[0];
            Locale locale = Locale.forLanguageTag(HomeTheater.getTheater().getConfig().getLanguage());
            Locale l = Locale.forLanguageTag(String.format("%s-%s", locale.getLanguage(), countryCode));
            String displayCountry = l.getDisplayCountry(locale);
            // When the code is not a well-formed region, the built locale has no country and the
            // name is empty, so the raw code is returned. A null or empty getCountry gives null.
            if (displayCountry.isEmpty()) {
                return countryCode;
            }
            return displayCountry;
        } else {
            return null;
        }
    }

    /**
     * Subclasses return a comma-separated list, and getCountries reads only its first entry.
     */
    protected abstract String getCountry();

    public abstract int getDuration();

    public abstract String getOverview();

    public abstract String getCertification();

    public abstract double getVoteAverage();

    public abstract int getVoteCount();

    /**
     * Takes the title, overview and votes from the episode, and the country, run time and
     * certification from the show.
     */
    private static class TvdbSeasonDetailLoader extends SeasonDetailLoader {

        public TvdbSeasonDetailLoader(Aggregation seasonAggregation, Aggregation episodeAggregation) {
            super(seasonAggregation, episodeAggregation);
        }

        @Override
        public String getTitle() {
            return episode.getName();
        }

        @Override
        public String getYear() {
            // A non-null episode air date is used even when it is empty; only a null one falls
            // back to the show's first air date. Only a full yyyy-MM-dd value yields a year:
            // "2019-05-03" gives "2019", while "2019" alone or "" gives null.
            String date = null;
            if (episode.getAirDate() != null) {
                date = episode.getAirDate();
            } else {
                date = tvShow.getFirstAirDate();
            }
            if (date != null && date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return date.substring(0, 4);
            }
            return null;
        }

        @Override
        public String getCountry() {
            return tvShow.getOriginCountries();
        }

        @Override
        public int getDuration() {
            // Only the first space-separated run time is used, so "45 50" gives 45, and an
            // unparsable first value gives 0.
            String times = tvShow.getEpisodeRunTimes();
            if (!TextUtils.isEmpty(times)) {
                String[] timeStr = times.split(" ");
                try {
                    return Integer.parseInt(timeStr[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            } else {
                return 0;
            }
        }

        @Override
        public String getOverview() {
            return episode.getOverview();
        }

        @Override
        public String getCertification() {
            return tvShow.getCertification();
        }

        @Override
        public double getVoteAverage() {
            return episode.getVoteAverage();
        }

        @Override
        public int getVoteCount() {
            return episode.getVoteCount();
        }
    }


    /**
     * Uses the same sources as the Tvdb loader except for the year, which falls back to the
     * season's air date instead of the show's first air date.
     */
    private static class TMDbSeasonDetailLoader extends SeasonDetailLoader {

        public TMDbSeasonDetailLoader(Aggregation seasonAggregation, Aggregation episodeAggregation) {
            super(seasonAggregation, episodeAggregation);
        }

        @Override
        public String getTitle() {
            return episode.getName();
        }

        @Override
        public String getYear() {
            String date = null;
            if (episode.getAirDate() != null) {
                date = episode.getAirDate();
            } else {
                // Example: an episode with a null air date, in a season dated "2020-01-10", gives
                // "2020".
                date = season.getAirDate();
            }
            if (date != null && date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return date.substring(0, 4);
            }

            return null;
        }

        @Override
        public String getCountry() {
            return tvShow.getOriginCountries();
        }

        @Override
        public int getDuration() {
            String times = tvShow.getEpisodeRunTimes();
            if (!TextUtils.isEmpty(times)) {
                String[] timeStr = times.split(" ");
                try {
                    return Integer.parseInt(timeStr[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            } else {
                return 0;
            }
        }

        @Override
        public String getOverview() {
            return episode.getOverview();
        }

        @Override
        public String getCertification() {
            return tvShow.getCertification();
        }

        @Override
        public double getVoteAverage() {
            return episode.getVoteAverage();
        }

        @Override
        public int getVoteCount() {
            return episode.getVoteCount();
        }
    }

    /**
     * Reads the overview, votes, run time, country and year from the season alone. The episode
     * side enters only through the episode aggregation's name in the title.
     */
    private static class DouBanSeasonDetailLoader extends SeasonDetailLoader {

        public DouBanSeasonDetailLoader(Aggregation seasonAggregation, Aggregation episodeAggregation) {
            super(seasonAggregation, episodeAggregation);
        }

        @Override
        public String getTitle() {
            // A show with one season, or season number 1, is titled with the tv name plus the
            // episode aggregation's name. Any later season uses the season's own name instead, so
            // "Show" with "Season 2" gives "Show Season 2".
            if (tvShow.getNumberOfSeasons() == 1 || season.getSeasonNumber() == 1) {
                return season.getTvName() + " " + episodeAggregation.getName();
            } else {
                return season.getTvName() + " " + season.getName();
            }
        }

        @Override
        public String getYear() {
            String date = season.getAirDate();
            // The pattern only requires four leading digits, because the date part is optional and
            // .* follows it, so "2019", "2019-05-03" and "2019 (CN)" all give "2019".
            if (date != null && date.matches("\\d{4}(-\\d{2}-\\d{2})?.*")) {
                return date.substring(0, 4);
            }
            return null;
        }

        @Override
        public String getCountry() {
            return season.getCountries();
        }

        @Override
        public int getDuration() {
            // The season run time must be a bare integer; "45 min" fails to parse and gives 0.
            if (!TextUtils.isEmpty(season.getRunTime())) {
                try {
                    return Integer.parseInt(season.getRunTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            } else {
                return 0;
            }
        }

        @Override
        public String getOverview() {
            return season.getOverview();
        }

        /**
         * Always null for this type, so callers must accept a missing certification.
         */
        @Override
        public String getCertification() {
            return null;
        }

        @Override
        public double getVoteAverage() {
            return season.getVoteAverage();
        }

        @Override
        public int getVoteCount() {
            return season.getVoteCount();
        }
    }

    /**
     * Falls back from the episode to the show for the year, overview and votes.
     */
    private static class NfoSeasonDetailLoader extends SeasonDetailLoader {

        public NfoSeasonDetailLoader(Aggregation seasonAggregation, Aggregation episodeAggregation) {
            super(seasonAggregation, episodeAggregation);
        }

        @Override
        public String getTitle() {
            return episode.getName();
        }

        @Override
        public String getYear() {
            // Unlike the Tvdb loader, an empty episode date also falls back, because oneOf treats
            // an empty string like null.
            String date = oneOf(episode.getAirDate(), tvShow.getFirstAirDate());
            if (date != null && date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return date.substring(0, 4);
            }
            return null;
        }

        @Override
        public String getCountry() {
            return tvShow.getOriginCountries();
        }

        @Override
        public int getDuration() {
            // The whole run-time string is parsed, not its first token, so "45" gives 45 but "45
            // 50" gives 0.
            if (!TextUtils.isEmpty(tvShow.getEpisodeRunTimes())) {
                try {
                    return Integer.parseInt(tvShow.getEpisodeRunTimes());
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            } else {
                return 0;
            }
        }

        @Override
        public String getOverview() {
            return oneOf(episode.getOverview(), tvShow.getOverview());
        }

        @Override
        public String getCertification() {
            return tvShow.getCertification();
        }

        @Override
        public double getVoteAverage() {
            // An episode value of zero or below counts as missing here and in getVoteCount: an
            // episode at 0.0 in a show at 7.8 reports 7.8.
            return episode.getVoteAverage() > 0 ? episode.getVoteAverage() : tvShow.getVoteAverage();
        }

        @Override
        public int getVoteCount() {
            return episode.getVoteCount() > 0 ? episode.getVoteCount() : tvShow.getVoteCount();
        }

        /**
         * Returns b when a is null or empty, otherwise a; b may itself be null.
         */
        private String oneOf(String a, String b) {
            return TextUtils.isEmpty(a) ? b : a;
        }

    }

}
