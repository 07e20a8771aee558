/*
 * Collects search settings (source, video type, album, year, genre, area, type) through setters,
 * turning each into an AggregationFilter that falls back to NO_FILTER when the setting is cleared.
 * toOmnipotentFilter puts the source, video type and album filters into a ConjunctionFilter used
 * as the video filter of a new AggregationsFilter. It puts the year, genre, area and type filters
 * into a FourWayAndFilter used as the parent filter, and filter() runs the result on a list.
 * Genre, area and year checks read fields of the MovieInfo, TvShowInfo, SeasonInfo or EpisodeInfo
 * payload chosen by the aggregation's type code. Seasons and episodes reach their show through a
 * DAO-backed cache that lasts as long as the builder, while per-show genre results are cleared at
 * the start of each filter() call. getComparator separately maps an order code to a sort
 * comparator.
 */
package app.filter;

import android.text.TextUtils;
import android.util.LongSparseArray;

import app.database.DatabaseManager;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.AppArea;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.AggregationComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class SearchFilterBuilder implements ListFilter {

    /**
     * Cache of TV shows by id for season and episode lookups; filled by loadTvShow and never
     * cleared, so it lives as long as the builder.
     */
    private LongSparseArray<TvShowInfo> tvShows = new LongSparseArray<>();
    /**
     * Per-show genre result keyed by show id, shared by whichever genre filter is active; filter()
     * clears it so results computed for an earlier genre are not reused.
     */
    private LongSparseArray<Boolean> genreMatches = new LongSparseArray<>();
    /**
     * The raw settings below are kept only for the getters; matching uses the filter fields, which
     * each setter rebuilds.
     */
    private SourceInfo source;
    private AppArea area;
    private String year;
    /**
     * -1 means no genre id is set, the same value setGenre treats as clearing the genre filter.
     */
    private long genreId;
    private String genreName;
    private AlbumInfo album;
    private int videoType;
    private int type;
    private AggregationFilter sourceFilter;
    private AggregationFilter videoTypeFilter;
    /**
     * Shared by setGenre and setGenreName: whichever was called last decides the genre check,
     * though both raw values stay stored.
     */
    private AggregationFilter genreFilter;
    private AggregationFilter areaFilter;
    private AggregationFilter yearFilter;
    private AggregationFilter typeFilter;
    private AggregationFilter albumFilter;

    /**
     * Starts with every filter off; -1 for video type and genre id matches the values the setters
     * treat as cleared, and type 0 maps to NO_FILTER in buildTypeFilter.
     */
    public SearchFilterBuilder() {
        sourceFilter = AggregationFilter.NO_FILTER;
        videoTypeFilter = AggregationFilter.NO_FILTER;
        genreFilter = AggregationFilter.NO_FILTER;
        areaFilter = AggregationFilter.NO_FILTER;
        yearFilter = AggregationFilter.NO_FILTER;
        typeFilter = AggregationFilter.NO_FILTER;
        albumFilter = AggregationFilter.NO_FILTER;
        videoType = -1;
        genreId = -1;
        genreName = "";
        type = 0;
    }

    /**
     * Maps a video-type code to a filter: codes 0 to 2 test one bit of the video's type mask, 3
     * keeps videos added within the last week, 4 keeps items never watched, and -1 or any other
     * code filters nothing.
     */
    private static AggregationFilter buildVideoTypeFilter(int videoType) {
        switch (videoType) {
            // 0..2 match bits of VideoInfo.getTypes()
            case 0:
                // For example, a video whose getTypes() is 6 (bits 4 and 2) passes codes 0 and 1
                // but not 2.
                return new VideoTypeFilter(4);
            case 1:
                return new VideoTypeFilter(2);
            case 2:
                return new VideoTypeFilter(1);
            case 3:
                return new AggregationFilter() {
                    // Captured when the filter is built, that is when setVideoType(3) is called,
                    // not when filter() runs, so the one-week window is measured from that moment.
                    private long now = System.currentTimeMillis();

                    @Override
                    public boolean accept(Aggregation aggregation) {
                        VideoInfo videoInfo = (VideoInfo) aggregation.getAggregation();
                        // 7 * 24 * 3600 is the int 604,800 and the final 1000L makes the product
                        // long, 604,800,000 ms; the cast assumes the payload is a VideoInfo.
                        return now - videoInfo.getAddedTime() < 7 * 24 * 3600 * 1000L;
                    }
                };
            case 4:
                return new AggregationFilter() {
                    @Override
                    public boolean accept(Aggregation aggregation) {
                        // A last watch time of -1 is taken as never watched.
                        return aggregation.getLastWatchTime() == -1;
                    }
                };
            case -1:
            default:
                return AggregationFilter.NO_FILTER;
        }
    }

    /**
     * Codes 1, 2, 3 and 8 select shared filters; every other code, including the default 0 and 10,
     * filters nothing here, and 10 is handled in toOmnipotentFilter instead.
     */
    private static AggregationFilter buildTypeFilter(int type) {
        switch (type) {
            case 1:
                return AggregationFilter.MOVIE_FILTER;
            case 2:
                return AggregationFilter.TV_FILTER;
            case 3:
                return AggregationFilter.COLLECTION_FILTER;
            case 8:
                return AggregationFilter.CHILDREN_LOCK_FILTER;
            default:
                return AggregationFilter.NO_FILTER;
        }
    }

    /**
     * 0..5 are ascending orders, 100..105 the same orders reversed.
     */
    public static AggregationComparator getComparator(int order) {
        // Any code not listed, for example 6 or 99, falls into the default and sorts by name
        // ascending.
        switch (order) {
            case 0:
            default:
                return AggregationComparator.NAME_COMPARATOR;
            case 1:
                return AggregationComparator.RATE_COMPARATOR;
            case 2:
                return AggregationComparator.ADDED_DATE_COMPARATOR;
            case 3:
                return AggregationComparator.YEAR_COMPARATOR;
            case 4:
                return AggregationComparator.MODIFIED_TIME_COMPARATOR;
            case 5:
                return AggregationComparator.DURATION_COMPARATOR;
            case 100:
                return AggregationComparator.NAME_COMPARATOR_REVERSE;
            case 101:
                return AggregationComparator.RATE_COMPARATOR_REVERSE;
            case 102:
                return AggregationComparator.ADDED_DATE_COMPARATOR_REVERSE;
            case 103:
                return AggregationComparator.YEAR_COMPARATOR_REVERSE;
            case 104:
                return AggregationComparator.MODIFIED_TIME_COMPARATOR_REVERSE;
            case 105:
                return AggregationComparator.DURATION_COMPARATOR_REVERSE;
        }
    }

    /**
     * Returns the cached show, querying the TvShowInfo DAO on a miss and storing the result; a
     * null result is stored too, but get() cannot tell it from a miss, so that id is queried again
     * on each call.
     */
    private TvShowInfo loadTvShow(long tvId) {
        TvShowInfo tvShowInfo = tvShows.get(tvId);
        if (tvShowInfo == null) {
            tvShowInfo = DatabaseManager.getSession().getTvShowInfoDao().load(tvId);
            tvShows.put(tvId, tvShowInfo);
        }
        return tvShowInfo;
    }


    @Override
    public List<Aggregation> filter(List<Aggregation> aggregations) {
        // Cleared first because entries hold the outcome of the genre filter in use when they were
        // computed; a genre changed between calls would otherwise read stale answers.
        genreMatches.clear();
        // A fresh AggregationsFilter is built on every call, so setter changes take effect on the
        // next filter() with no further step.
        return toOmnipotentFilter().filter(aggregations);
    }


    public void setAlbum(AlbumInfo album) {
        this.album = album;
        if (album == null) {
            albumFilter = AggregationFilter.NO_FILTER;
        } else {
            // Album video ids are a space-separated list, e.g. "12 40 7" gives {12, 40, 7}; a null
            // or empty string gives an empty set, so the album filter then accepts nothing.
            String videoIds = album.getVideoIds();
            final HashSet<Long> ids = new HashSet<>();
            if (!TextUtils.isEmpty(videoIds)) {
                String[] array = videoIds.split(" ");
                for (String after : array) {
                    // Long.valueOf throws NumberFormatException on a non-numeric token, including
                    // the empty token between two adjacent spaces, and that escapes setAlbum.
                    ids.add(Long.valueOf(after));
                }
            }
            albumFilter = new AggregationFilter() {
                @Override
                public boolean accept(Aggregation aggregation) {
                    // Matches on the aggregation id, not on the payload's id as SourceFilter does.
                    return ids.contains(aggregation.getAggregationId());
                }
            };
        }
    }

    public void setArea(AppArea area) {
        this.area = area;
        if (area == null) {
            areaFilter = AggregationFilter.NO_FILTER;
        } else {
            // A new AreaFilter starts without a country matcher; it is built on first use from the
            // area and the language configured at that time.
            areaFilter = new AreaFilter(area);
        }
    }

    public void setGenre(long genreId) {
        this.genreId = genreId;
        if (genreId == -1) {
            genreFilter = AggregationFilter.NO_FILTER;
        } else {
            // Replaces any name filter set earlier by setGenreName.
            genreFilter = new GenreIdFilter(genreId);
        }
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
        if (TextUtils.isEmpty(genreName)) {
            genreFilter = AggregationFilter.NO_FILTER;
        } else {
            // Replaces any id filter set earlier by setGenre; null or empty clears the genre
            // filter even if setGenre had set one.
            genreFilter = new GenreNameFilter(genreName);
        }
    }

    public void setSource(SourceInfo source) {
        this.source = source;
        if (source == null) {
            sourceFilter = AggregationFilter.NO_FILTER;
        } else {
            sourceFilter = new SourceFilter(source);
        }
    }

    public void setType(int type) {
        this.type = type;
        typeFilter = buildTypeFilter(type);
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
        videoTypeFilter = buildVideoTypeFilter(videoType);
    }

    /**
     * Accepts three forms: "2015" keeps year 2015, "2000-" keeps years before 2000, and
     * "2010-2000" keeps years above 2000 up to 2010.
     */
    public void setYear(String year) {
        this.year = year;
        if (TextUtils.isEmpty(year)) {
            yearFilter = AggregationFilter.NO_FILTER;
        } else {
            if (year.matches("\\d+")) {
                // A digit run beyond int range makes parseInt throw NumberFormatException out of
                // setYear.
                yearFilter = new YearFilter(Integer.parseInt(year));
            } else {
                if (year.endsWith("-")) {
                    // With a trailing dash the number before it becomes the bound, and -1 as end
                    // selects the before-year matcher.
                    yearFilter = new YearFilter(Integer.parseInt(year.substring(0, year.length() - 1)), -1);
                } else {
                    // split[0] is taken as the later year and split[1] as the earlier; parts after
                    // the second are ignored (2010-2000-1990 uses 2010 and 2000), and other shapes
                    // such as "abc" or "-2000" throw NumberFormatException from parseInt.
                    String[] split = year.split("-");
                    yearFilter = new YearFilter(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                }
            }
        }
    }

    /**
     * Wires the current filter objects into a new AggregationsFilter; setters replace fields
     * rather than changing those objects, so a filter returned earlier keeps the old settings.
     */
    public AggregationsFilter toOmnipotentFilter() {
        AggregationsFilter aggregationsFilter = new AggregationsFilter();
        // Checks run source, then video type, then album, each only if the previous one accepted.
        AggregationFilter videoFilter = new ConjunctionFilter(sourceFilter, videoTypeFilter, albumFilter);
        aggregationsFilter.setVideoFilter(videoFilter);
        AggregationFilter parentFilter = new FourWayAndFilter(yearFilter, genreFilter, areaFilter, typeFilter);
        aggregationsFilter.setParentFilter(parentFilter);
        // type 10: only not yet watched entries
        if (type == 10) {
            // buildTypeFilter gives NO_FILTER for 10, so this is the only effect of that type;
            // other types leave the parent-child and add filters unset here.
            aggregationsFilter.setParentChildFilter(ParentChildFilter.NOT_WATCHED_FILTER);
            aggregationsFilter.setAddFilter(AggregationFilter.NOT_WATCHED_FILTER);
        }
        return aggregationsFilter;
    }

    public AppArea getArea() {
        return area;
    }

    /**
     * Reports the last value passed to setGenre even when a later setGenreName decides the genre
     * check.
     */
    public long getGenreId() {
        return genreId;
    }

    public String getGenreName() {
        return genreName;
    }

    public SourceInfo getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public int getVideoType() {
        return videoType;
    }

    /**
     * Returns the text exactly as given to setYear, not the parsed bounds.
     */
    public String getYear() {
        return year;
    }

    /**
     * Keeps videos whose VideoInfo id is among the source's video ids, collected into a hash set
     * at construction for constant-time lookups.
     */
    private static class SourceFilter implements AggregationFilter {

        private HashSet<Long> sourceVideoIds = new HashSet<>();

        @Override
        public boolean accept(Aggregation aggregation) {
            // The cast assumes the payload is a VideoInfo; any other payload throws
            // ClassCastException.
            VideoInfo videoInfo = (VideoInfo) aggregation.getAggregation();
            return sourceVideoIds.contains(videoInfo.getId());
        }

        private SourceFilter(SourceInfo sourceInfo) {
            sourceVideoIds.addAll(sourceInfo.getVideoIds());
        }
    }

    /**
     * Non-static so it can use the builder's genreMatches and loadTvShow; the genre id is fixed at
     * construction.
     */
    private class GenreIdFilter implements AggregationFilter {

        private long genreId;

        /**
         * Tests whether a space-separated list of genre ids contains genreId, e.g. "18 35" with
         * genreId 35 returns true; a non-numeric token is logged and read as -1, which cannot
         * match because setGenre builds this filter only for ids other than -1.
         */
        private boolean matchesGenreIds(String text) {
            if (TextUtils.isEmpty(text)) {
                return false;
            }
            String[] after = text.split(" ");
            if (after == null) {
                return false;
            }
            for (String ele : after) {
                long id = -1;
                try {
                    id = Long.parseLong(ele);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (genreId == id) {
                    return true;
                }
            }
            return false;
        }

        /**
         * A null show, such as one loadTvShow could not find, fails; otherwise the first result
         * per show id is cached so all seasons and episodes of a show reuse one parse.
         */
        private boolean matchesTvShowGenres(TvShowInfo tvShow) {
            if (tvShow == null) {
                return false;
            }
            int idx = genreMatches.indexOfKey(tvShow.getId());
            boolean r;
            if (idx < 0) {
                r = matchesGenreIds(tvShow.getGenres());
                genreMatches.put(tvShow.getId(), r);
            } else {
                r = genreMatches.valueAt(idx);
            }
            return r;
        }

        /**
         * Type 1 uses the movie's own genres; 3, 4 and 5 are judged by the show's genres; 6 passes
         * when its aggregation id is not -1; any other type, and any exception such as a failed
         * cast, lets the item through.
         */
        @Override
        public boolean accept(Aggregation aggregation) {
            try {
                int type = aggregation.getType();
                switch (type) {
                    case 1:
                        MovieInfo movieInfo = (MovieInfo) aggregation.getAggregation();
                        return matchesGenreIds(movieInfo.getGenres());
                    case 3:
                        TvShowInfo tvShowInfo = (TvShowInfo) aggregation.getAggregation();
                        return matchesTvShowGenres(tvShowInfo);
                    case 4:
                        SeasonInfo seasonInfo = (SeasonInfo) aggregation.getAggregation();
                        // Seasons and episodes reach their show through loadTvShow by tv id, so
                        // each show is read from the database once per builder.
                        return matchesTvShowGenres(loadTvShow(seasonInfo.getTvId()));
                    case 5:
                        EpisodeInfo episodeInfo = (EpisodeInfo) aggregation.getAggregation();
                        return matchesTvShowGenres(loadTvShow(episodeInfo.getTvId()));
                    case 6:
                        return aggregation.getAggregationId() != -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        private GenreIdFilter(long genreId) {
            this.genreId = genreId;
        }

    }

    /**
     * Same layout as GenreIdFilter, but matches a genre by its exact, case-sensitive name instead
     * of its id.
     */
    private class GenreNameFilter implements AggregationFilter {

        private String genreName;

        /**
         * Loads each token's GenreInfo from the DAO and compares names, stopping at the first hit;
         * movies are not cached, so each movie check costs one lookup per genre token, and a
         * non-numeric token is looked up as id -1.
         */
        private boolean matchesGenreName(String text) {
            if (TextUtils.isEmpty(text)) {
                return false;
            }
            String[] after = text.split(" ");
            if (after == null) {
                return false;
            }
            for (String ele : after) {
                long id = -1;
                try {
                    id = Long.parseLong(ele);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                GenreInfo genreInfo = DatabaseManager.getSession().getGenreInfoDao().load(id);
                // The null check skips ids for which load returned nothing.
                if (genreInfo != null && genreName.equals(genreInfo.getName())) {
                    return true;
                }
            }
            return false;
        }

        private boolean matchesTvShowGenreName(TvShowInfo tvShow) {
            if (tvShow == null) {
                return false;
            }
            // The cache is keyed only by show id, not by genre, which is why filter() clears it
            // before each run.
            int idx = genreMatches.indexOfKey(tvShow.getId());
            boolean r;
            if (idx < 0) {
                r = matchesGenreName(tvShow.getGenres());
                genreMatches.put(tvShow.getId(), r);
            } else {
                r = genreMatches.valueAt(idx);
            }
            return r;
        }

        /**
         * Same type dispatch and fallbacks as GenreIdFilter.accept: unhandled types and exceptions
         * accept the item.
         */
        @Override
        public boolean accept(Aggregation aggregation) {
            try {
                int type = aggregation.getType();
                switch (type) {
                    case 1:
                        MovieInfo movieInfo = (MovieInfo) aggregation.getAggregation();
                        return matchesGenreName(movieInfo.getGenres());
                    case 3:
                        TvShowInfo tvShowInfo = (TvShowInfo) aggregation.getAggregation();
                        return matchesTvShowGenreName(tvShowInfo);
                    case 4:
                        SeasonInfo seasonInfo = (SeasonInfo) aggregation.getAggregation();
                        return matchesTvShowGenreName(loadTvShow(seasonInfo.getTvId()));
                    case 5:
                        EpisodeInfo episodeInfo = (EpisodeInfo) aggregation.getAggregation();
                        return matchesTvShowGenreName(loadTvShow(episodeInfo.getTvId()));
                    case 6:
                        return aggregation.getAggregationId() != -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        private GenreNameFilter(String genreName) {
            this.genreName = genreName;
        }

    }

    /**
     * Judges movies by release date and episodes by air date, taking the first four characters as
     * the year, e.g. "2015-06-01" gives 2015; types 3 and 4 always pass.
     */
    private static class YearFilter implements AggregationFilter {

        private final StringMatcher yearMatcher;

        YearFilter(int year) {
            yearMatcher = new StringMatcher() {
                @Override
                public boolean accept(String text) {
                    // Null dates, dates shorter than four characters and non-numeric prefixes
                    // never match.
                    if (text == null || text.length() < 4) {
                        return false;
                    }
                    try {
                        return Integer.parseInt(text.substring(0, 4)) == year;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            };
        }

        /**
         * start大于end
         */
        YearFilter(int start, int end) {
            // An end of -1 is open-ended: years strictly before start, e.g. start 2000 keeps 1999
            // but not 2000.
            if (end == -1) {
                yearMatcher = new StringMatcher() {
                    @Override
                    public boolean accept(String text) {
                        if (text == null || text.length() < 4) {
                            return false;
                        }
                        try {
                            return Integer.parseInt(text.substring(0, 4)) < start;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                };
            } else {
                yearMatcher = new StringMatcher() {
                    @Override
                    public boolean accept(String text) {
                        if (text == null || text.length() < 4) {
                            return false;
                        }
                        try {
                            int year = Integer.parseInt(text.substring(0, 4));
                            // start is the inclusive upper bound and end the exclusive lower one,
                            // e.g. (2010, 2000) keeps 2001 to 2010.
                            return year <= start && year > end;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                };
            }
        }

        @Override
        public boolean accept(Aggregation aggregation) {
            // Type 6 passes when its aggregation id is not -1; types other than 1, 5 and 6 pass
            // unchanged.
            int type = aggregation.getType();
            switch (type) {
                case 1:
                    MovieInfo movieInfo = (MovieInfo) aggregation.getAggregation();
                    return yearMatcher.accept(movieInfo.getReleaseDate());
                case 5:
                    EpisodeInfo info = (EpisodeInfo) aggregation.getAggregation();
                    return yearMatcher.accept(info.getAirDate());
                case 6:
                    return aggregation.getAggregationId() != -1;
            }
            return true;
        }
    }

    /**
     * Tests one date string; each YearFilter builds one variant that captures its bounds.
     */
    private interface StringMatcher {

        boolean accept(String string);

    }

    /**
     * Non-static so it can reach the builder's loadTvShow for seasons without their own countries.
     */
    private class AreaFilter implements AggregationFilter {

        /**
         * Built lazily by getCountryMatcher and then kept, so the language read at first use
         * applies for this filter's whole life.
         */
        private CountryMatcher countryMatcher = null;
        private AppArea area;

        AreaFilter(AppArea area) {
            this.area = area;
        }

        /**
         * Countries are comma-separated and each entry is tested by substring. A normal matcher
         * passes an item when any entry contains one of its names, and an exclusion matcher (other
         * = true) inverts this, passing items with no matching entry or no countries at all.
         * Example: names {"Japan"} and text "United States,Japan" pass a normal matcher and fail
         * an exclusion matcher.
         */
        private boolean matchesCountries(String countries) {
            CountryMatcher countryMatcher = getCountryMatcher();
            if (TextUtils.isEmpty(countries)) {
                return countryMatcher.isOther();
            }
            String[] array = countries.split(",");
            for (String c : array) {
                if (countryMatcher.matchesAny(c)) {
                    return !countryMatcher.isOther();
                }
            }
            return countryMatcher.isOther();
        }

        /**
         * Codes 1 and 3 use fixed literal names, 2, 4 and 6 to 9 the country of one locale tag,
         * and 5 the countries of the long tag list, shown in the configured language. Code 10 uses
         * the configured locale's own country, 11 to 13 build exclusion matchers from several
         * lists, and any other code gets an empty matcher that rejects every movie, show and
         * season.
         */
        private CountryMatcher getCountryMatcher() {
            if (countryMatcher == null) {
                String language = TheaterConfig.getInstance().getLanguage();
                // Locale.forLanguageTag parses a BCP 47 tag, so the configured language must be in
                // that form, as in zh-TW.
                Locale locale = Locale.forLanguageTag(language);
                switch (area.getArea()) {
                    case 1:
                        countryMatcher = new CountryMatcher("中国", "内地", "大陆", "中國", "內地", "大陸");
                        break;
                    case 2:
                        countryMatcher = new CountryMatcher(localizeCountryNames(locale, "zh-CN"));
                        break;
                    case 3:
                        countryMatcher = new CountryMatcher("香港", "台湾", "澳门", "台灣", "澳門");
                        break;
                    case 4:
                        countryMatcher = new CountryMatcher(localizeCountryNames(locale, "en-US"));
                        break;
                    case 5:
                        countryMatcher = new CountryMatcher(localizeCountryNames(locale, getOtherLocaleTags()));
                        break;
                    case 6:
                        countryMatcher = new CountryMatcher(localizeCountryNames(locale, "ko-KR"));
                        break;
                    case 7:
                        countryMatcher = new CountryMatcher(localizeCountryNames(locale, "ja-JP"));
                        break;
                    case 8:
                        countryMatcher = new CountryMatcher(localizeCountryNames(locale, "th-TH"));
                        break;
                    case 9:
                        countryMatcher = new CountryMatcher(localizeCountryNames(locale, "hi-IN"));
                        break;
                    case 10:
                        // The no-argument getDisplayCountry names the configured locale's country
                        // in the default display locale's language, not in the configured one.
                        countryMatcher = new CountryMatcher(locale.getDisplayCountry());
                        break;
                    case 11: {
                        List<String> list = new ArrayList<>();
                        Collections.addAll(list, "中国", "内地", "大陆", "香港", "美国", "台湾", "澳门", "韩国", "日本", "泰国", "印度");
                        if (language.equals("zh-HK") || language.equals("zh-TW")) {
                            Collections.addAll(list, "中國", "內地", "大陸", "美國", "台灣", "澳門", "韓國", "泰國");
                        }
                        Collections.addAll(list, localizeCountryNames(locale, getOtherLocaleTags()));
                        String[] array = new String[list.size()];
                        // The two-argument constructor marks this as an exclusion matcher: items
                        // from any listed country are rejected and the rest pass.
                        countryMatcher = new CountryMatcher(list.toArray(array), true);
                        break;
                    }
                    case 12: {
                        List<String> list = new ArrayList<>();
                        Collections.addAll(list, "America", "China", "Japan", "India");
                        Collections.addAll(list, localizeCountryNames(locale, getOtherLocaleTags()));
                        String[] array = new String[list.size()];
                        countryMatcher = new CountryMatcher(list.toArray(array), true);
                        break;
                    }
                    case 13: {
                        List<String> list = new ArrayList<>();
                        list.add(locale.getDisplayCountry());
                        Collections.addAll(list, localizeCountryNames(locale, "en-US", "zh-CN", "ja-JP", "hi-IN"));
                        Collections.addAll(list, localizeCountryNames(locale, getOtherLocaleTags()));
                        String[] array = new String[list.size()];
                        countryMatcher = new CountryMatcher(list.toArray(array), true);
                        break;
                    }
                    default:
                        countryMatcher = new CountryMatcher();
                        break;
                }
            }
            return countryMatcher;
        }

        /**
         * Returns, for each tag in order, its country's name rendered in displayLocale, e.g. ja-JP
         * shown in an English locale gives Japan.
         */
        private String[] localizeCountryNames(Locale displayLocale, String... localeTags) {
            int c = localeTags.length;
            String names[] = new String[c];
            for (int i = 0; i < c; i++) {
                Locale locale = Locale.forLanguageTag(localeTags[i]);
                names[i] = locale.getDisplayCountry(displayLocale);
            }
            return names;
        }

        @Override
        public boolean accept(Aggregation aggregation) {
            // Types 1 and 3 use the movie's production countries and the show's origin countries,
            // and type 4 the season's own countries, falling back to its show's when null; other
            // types pass. A season whose show cannot be loaded is judged with no countries, which
            // passes only for exclusion matchers.
            int type = aggregation.getType();
            switch (type) {
                case 1:
                    MovieInfo movieInfo = (MovieInfo) aggregation.getAggregation();
                    return matchesCountries(movieInfo.getProductionCountries());
                case 3:
                    TvShowInfo tvShowInfo = (TvShowInfo) aggregation.getAggregation();
                    return matchesCountries(tvShowInfo.getOriginCountries());
                case 4:
                    SeasonInfo seasonInfo = (SeasonInfo) aggregation.getAggregation();
                    String tvShowCountries = seasonInfo.getCountries();
                    if (tvShowCountries == null) {
                        TvShowInfo tvShowInfo1 = loadTvShow(seasonInfo.getTvId());
                        tvShowCountries = tvShowInfo1 == null ? null : tvShowInfo1.getOriginCountries();
                    }
                    return matchesCountries(tvShowCountries);
            }
            return true;
        }

        /**
         * A new array is built on each call; the tags only go to localizeCountryNames, so only the
         * country part of each tag matters.
         */
        private String[] getOtherLocaleTags() {
            return new String[]{
                    "ro-MD",
                    "en-SE",
                    "fr-MC",
                    "sv-FI",
                    "sv-SE",
                    "ksh-DE",
                    "cs-CZ",
                    "sl-SI",
                    "fo-DK",
                    "el-CY",
                    "ca-FR",
                    "it-IT",
                    "pt-PT",
                    "ru-RU",
                    "es-ES",
                    "smn-FI",
                    "ca-AD",
                    "de-CH",
                    "pl-PL",
                    "hr-HR",
                    "gsw-FR",
                    "fr-LU",
                    "et-EE",
                    "br-FR",
                    "tr-CY",
                    "de-LI",
                    "nb-NO",
                    "sk-SK",
                    "en-CY",
                    "wae-CH",
                    "sq-MK",
                    "lt-LT",
                    "it-CH",
                    "bs-BA",
                    "en-SI",
                    "el-GR",
                    "de-LU",
                    "mk-MK",
                    "fy-NL",
                    "sr-RS",
                    "sah-RU",
                    "sq-AL",
                    "se-SE",
                    "se-NO",
                    "gsw-LI",
                    "en-DE",
                    "ru-BY",
                    "lv-LV",
                    "ga-IE",
                    "kw-GB",
                    "it-SM",
                    "fo-FO",
                    "de-DE",
                    "ru-UA",
                    "fr-CH",
                    "gl-ES",
                    "bs-BA",
                    "nl-BE",
                    "en-FI",
                    "nn-NO",
                    "sr-BA",
                    "fr-BE",
                    "mt-MT",
                    "ce-RU",
                    "en-BE",
                    "hr-BA",
                    "de-AT",
                    "os-RU",
                    "ro-RO",
                    "is-IS",
                    "ru-MD",
                    "gd-GB",
                    "uk-UA",
                    "es-VE",
                    "da-DK",
                    "be-BY",
                    "en-NL",
                    "hu-HU",
                    "dsb-DE",
                    "ca-ES",
                    "en-GB",
                    "bg-BG",
                    "sr-RS",
                    "ca-IT",
                    "hsb-DE",
                    "en-DK",
                    "gsw-CH",
                    "fur-IT",
                    "cy-GB",
                    "eu-ES",
                    "en-IE",
                    "en-CH",
                    "lb-LU",
                    "en-AT",
                    "nl-NL",
                    "rm-CH",
                    "se-FI",
                    "en-MT",
                    "fi-FI",
                    "de-BE",
                    "sr-BA",
                    "fr-FR"};
        }

    }

    /**
     * Holds names to look for inside country strings plus a flag that turns the match into an
     * exclusion test; AreaFilter reads the flag, matchesAny does not.
     */
    private static class CountryMatcher {

        private boolean other = false;

        private String[] names;

        CountryMatcher(String... names) {
            this.names = names;
        }

        /**
         * Substring and case-sensitive: "China" matches "People's Republic of China" but not
         * "china"; country must be non-null.
         */
        boolean matchesAny(String country) {
            for (String match : names) {
                if (country.contains(match)) {
                    return true;
                }
            }
            return false;
        }

        CountryMatcher(String[] names, boolean other) {
            this.names = names;
            this.other = other;
        }

        public boolean isOther() {
            return other;
        }

    }

    /**
     * Passes videos whose type mask shares at least one bit with typeMask; the cast assumes a
     * VideoInfo payload.
     */
    private static class VideoTypeFilter implements AggregationFilter {

        private int typeMask;

        @Override
        public boolean accept(Aggregation aggregation) {
            VideoInfo videoInfo = (VideoInfo) aggregation.getAggregation();
            return (videoInfo.getTypes() & typeMask) != 0;
        }

        private VideoTypeFilter(int typeMask) {
            this.typeMask = typeMask;
        }

    }

}
