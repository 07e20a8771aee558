/*
 * Supplies the title, overview, year, certification, duration, countries, genres and ratings shown
 * for a season and episode pair. getLoader picks one of four private subclasses from the season's
 * data type. The shared constructor unwraps the season and episode infos and loads the TV show
 * record by the season's tv id, and each subclass reads its values from a different mix of these
 * three. getCountries and getGenres are shared: they turn the subclass's country list and the
 * show's genre ids into display text.
 */
package com.selnolia.poster.tool;

import android.text.TextUtils;

import app.database.DatabaseManager;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.garrotec.tool.Toolc;

public abstract class MetadataLoader {
    protected Aggregation seasonAggregation;
    protected Aggregation episodeAggregation;
    protected SeasonInfo season;
    protected EpisodeInfo episode;
    protected TvShowInfo tvShow;

    /**
     * Data type 2 selects SeasonLoader, 12 or 13 selects EpisodeOnlyLoader, the five listed codes
     * select FallbackEpisodeLoader, and every other value selects SeasonFallbackLoader; the season
     * aggregation must wrap a SeasonInfo or the cast throws.
     */
    public static MetadataLoader getLoader(Aggregation seasonAggregation, Aggregation episodeAggregation) {
        int dslType = ((SeasonInfo) seasonAggregation.getAggregation()).getDataType();
        if (dslType == 2) {
            return new SeasonLoader(seasonAggregation, episodeAggregation);
        } else if (dslType == 12 || dslType == 13) {
            return new EpisodeOnlyLoader(seasonAggregation, episodeAggregation);
        }
        switch (dslType) {
            case 1000:
            case 1001:
            case 1002:
            case 1003:
            case 1012:
                return new FallbackEpisodeLoader(seasonAggregation, episodeAggregation);
            default:
                return new SeasonFallbackLoader(seasonAggregation, episodeAggregation);
        }
    }

    /**
     * The aggregations must wrap a SeasonInfo and an EpisodeInfo; the show lookup is a database
     * load on the calling thread, run once per loader.
     */
    public MetadataLoader(Aggregation seasonAggregation, Aggregation episodeAggregation) {
        this.seasonAggregation = seasonAggregation;
        this.episodeAggregation = episodeAggregation;
        season = (SeasonInfo) seasonAggregation.getAggregation();
        episode = (EpisodeInfo) episodeAggregation.getAggregation();
        tvShow = DatabaseManager.getSession().getTvShowInfoDao().load(season.getTvId());
    }

    public abstract String getTitle();

    public abstract String getOverview();

    public abstract String getYear();

    public abstract String getCertification();

    public abstract int getDuration();

    protected abstract String getCountry();

    public abstract double getVoteAverage();

    public abstract int getVoteCount();

    /**
     * Only the first entry of a comma-separated list is used, paired with the app language to form
     * a language tag. For example, app language fr and countries "US,GB" give the tag fr-US, whose
     * country name is rendered in French. If the locale has no name for the code,
     * getDisplayCountry yields an empty string and the raw code is returned; a null or empty list
     * gives null.
     */
    public String getCountries() {
        String countries = getCountry();
        if (!TextUtils.isEmpty(countries)) {
            String[] country = countries.split(",");
            Locale appLocale = Locale.forLanguageTag(HomeTheater.getTheater().getConfig().getLanguage());
            Locale locale = Locale.forLanguageTag(String.format("%s-%s", appLocale.getLanguage(), country[0]));
            String regionName = locale.getDisplayCountry(appLocale);
            return regionName.isEmpty() ? country[0] : regionName;
        }
        return null;
    }

    public String getGenres() {
        // Genre ids are stored as one space-separated string, and each token must parse as a long.
        String genresId = tvShow.getGenres();
        List<GenreInfo> genreInfos = new ArrayList<>();
        if (!TextUtils.isEmpty(genresId)) {
            for (String id : genresId.split(" ")) {
                GenreInfo genreInfo = DatabaseManager.getSession().getGenreInfoDao().load(Long.valueOf(id));
                // Ids with no stored genre are skipped rather than failing the whole list.
                if (genreInfo != null) {
                    genreInfos.add(genreInfo);
                }
            }
        }
        // The names are passed to Toolc.toString with " , " as separator; with no ids, the list
        // passed is empty.
        return Toolc.toString(" , ", genreInfos, GenreInfo::getName);
    }

    public TvShowInfo getTvShow() {
        return tvShow;
    }

    /**
     * Chosen for data types 12 and 13: text and ratings come from the episode, while
     * certification, run time and countries come from the show.
     */
    private static class EpisodeOnlyLoader extends MetadataLoader {
        public EpisodeOnlyLoader(Aggregation seasonAggregation, Aggregation episodeAggregation) {
            super(seasonAggregation, episodeAggregation);
        }

        @Override
        public String getTitle() {
            return episode.getName();
        }

        @Override
        public String getOverview() {
            return episode.getOverview();
        }

        @Override
        public String getYear() {
            // The episode air date is used whenever it is non-null, even if empty; only a null
            // date falls back to the show's first air date.
            String airDate = episode.getAirDate() != null ? episode.getAirDate() :
                    tvShow.getFirstAirDate();
            // Only a full yyyy-MM-dd date yields a year: "2019-05-03" gives "2019", while "2019"
            // alone gives null.
            if (airDate != null && airDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return airDate.substring(0, 4);
            }
            return null;
        }

        @Override
        public String getCertification() {
            return tvShow.getCertification();
        }

        @Override
        public int getDuration() {
            // The run time field holds space-separated minutes and only the first is used, so "45
            // 50" gives 45; an unparsable value is logged and 0 is returned.
            String runTime = tvShow.getEpisodeRunTimes();
            if (!TextUtils.isEmpty(runTime)) {
                String[] times = runTime.split(" ");
                try {
                    return Integer.parseInt(times[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

        @Override
        public String getCountry() {
            return tvShow.getOriginCountries();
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
     * Chosen for data type 2: every value comes from the season, except the title, which may use
     * the episode aggregation's name.
     */
    private static class SeasonLoader extends MetadataLoader {
        public SeasonLoader(Aggregation seasonAggregation, Aggregation episodeAggregation) {
            super(seasonAggregation, episodeAggregation);
        }

        @Override
        public String getTitle() {
            // A show with a single season, or season 1 of any show, is titled with the show name
            // plus the episode aggregation's name; season 2 of a three-season show instead uses
            // the show name plus the season name.
            if (tvShow.getNumberOfSeasons() == 1 || season.getSeasonNumber() == 1) {
                return season.getTvName() + " " + episodeAggregation.getName();
            } else {
                return season.getTvName() + " " + season.getName();
            }
        }

        @Override
        public String getOverview() {
            return season.getOverview();
        }

        @Override
        public String getYear() {
            String airDate = season.getAirDate();
            // Looser than the other subclasses: any string starting with four digits passes, so
            // "2015" and "2015-03-01T00:00" both give "2015".
            if (airDate != null && airDate.matches("\\d{4}(-\\d{2}-\\d{2})?.*")) {
                return airDate.substring(0, 4);
            }
            return null;
        }

        @Override
        public String getCertification() {
            // Season entries never report a certification.
            return null;
        }

        @Override
        public int getDuration() {
            if (!TextUtils.isEmpty(season.getRunTime())) {
                try {
                    // The whole run time string is parsed, so a value with several space-separated
                    // times fails and yields 0.
                    return Integer.parseInt(season.getRunTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

        @Override
        public String getCountry() {
            return season.getCountries();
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
     * Used for every data type not matched in getLoader; it matches EpisodeOnlyLoader except that
     * the year falls back to the season's air date instead of the show's.
     */
    private static class SeasonFallbackLoader extends MetadataLoader {
        public SeasonFallbackLoader(Aggregation seasonAggregation, Aggregation episodeAggregation) {
            super(seasonAggregation, episodeAggregation);
        }

        @Override
        public String getTitle() {
            return episode.getName();
        }

        @Override
        public String getOverview() {
            return episode.getOverview();
        }

        @Override
        public String getYear() {
            String airDate = episode.getAirDate() != null ? episode.getAirDate() :
                    season.getAirDate();
            if (airDate != null && airDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return airDate.substring(0, 4);
            }
            return null;
        }

        @Override
        public String getCertification() {
            return tvShow.getCertification();
        }

        @Override
        public int getDuration() {
            String runTime = tvShow.getEpisodeRunTimes();
            if (!TextUtils.isEmpty(runTime)) {
                String[] times = runTime.split(" ");
                try {
                    return Integer.parseInt(times[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

        @Override
        public String getCountry() {
            return tvShow.getOriginCountries();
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

    private static class FallbackEpisodeLoader extends MetadataLoader {
        public FallbackEpisodeLoader(Aggregation seasonAggregation, Aggregation episodeAggregation) {
            super(seasonAggregation, episodeAggregation);
        }

        /**
         * Null and empty strings both count as missing, unlike the null-only checks in the other
         * subclasses.
         */
        private String firstNonEmpty(String value, String fallback) {
            return TextUtils.isEmpty(value) ? fallback : value;
        }

        @Override
        public String getTitle() {
            return episode.getName();
        }

        @Override
        public String getOverview() {
            return firstNonEmpty(episode.getOverview(), tvShow.getOverview());
        }

        @Override
        public String getYear() {
            // An empty episode air date falls through to the show's first air date here, where
            // EpisodeOnlyLoader would return null.
            String airDate = firstNonEmpty(episode.getAirDate(), tvShow.getFirstAirDate());
            if (airDate != null && airDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return airDate.substring(0, 4);
            }
            return null;
        }

        @Override
        public String getCertification() {
            return tvShow.getCertification();
        }

        @Override
        public int getDuration() {
            if (!TextUtils.isEmpty(tvShow.getEpisodeRunTimes())) {
                try {
                    // Unlike the other subclasses, this parses the whole run time string, so "45
                    // 50" fails and 0 is returned.
                    return Integer.parseInt(tvShow.getEpisodeRunTimes());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

        @Override
        public String getCountry() {
            return tvShow.getOriginCountries();
        }

        @Override
        public double getVoteAverage() {
            // A zero or negative episode rating is treated as missing and the show's rating is
            // used instead; the vote count follows the same rule.
            return episode.getVoteAverage() > 0 ? episode.getVoteAverage() : tvShow.getVoteAverage();
        }

        @Override
        public int getVoteCount() {
            return episode.getVoteCount() > 0 ? episode.getVoteCount() : tvShow.getVoteCount();
        }
    }
}
