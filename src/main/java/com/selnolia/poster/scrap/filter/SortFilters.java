/*
 * Holds the current filter choices for a list of aggregations (source, video type, album, genre,
 * year, area and category) and turns each into an AggregationFilter that an OmnipotentFilter
 * applies; it also maps sort codes to comparators. Each setter stores the raw choice for its
 * getter and at once rebuilds the matching filter, using NO_FILTER when the choice is empty, null
 * or -1. filter() clears the per-run genre cache and then builds a fresh OmnipotentFilter from the
 * current filters, so setters must run before filter() to take effect. Genre and area checks for
 * seasons and episodes fetch the parent show through a DAO and memoize it in tvCache.
 */
package com.selnolia.poster.scrap.filter;

import android.os.Build;
import android.text.TextUtils;
import android.util.LongSparseArray;

import androidx.annotation.RequiresApi;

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
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.AggregationComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * 主要分为三类过滤、排序、排除
 * 可过滤：类别、流派、年代、地区、样式（专辑、组合）、特定内容
 * 可排序：字母、日期、评分、更新时间
 * 可排除：成人
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SortFilters implements AggregationsFilter {
    /**
     * Memoizes TV shows loaded by id for the genre and area filters; it is never cleared here, so
     * it lives as long as this object. A show the DAO returns as null is stored too, but get()
     * cannot tell a stored null from a missing key, so that id is loaded again on the next lookup.
     */
    private LongSparseArray<TvShowInfo> tvCache = new LongSparseArray<>();
    /**
     * Genre-match result per TV show id, so every season and episode of one show reuses a single
     * genre check. GenreFilter and GenreNameFilter share it; only one is active at a time because
     * both setters overwrite genreFilter.
     */
    private LongSparseArray<Boolean> filterCache = new LongSparseArray<>();

    /**
     * Each filter starts as NO_FILTER and is replaced by its setter; toOmnipotentFilter reads
     * these fields, so an OmnipotentFilter built earlier keeps the old choices.
     */
    private AggregationFilter sourceFilter = AggregationFilter.NO_FILTER;
    private AggregationFilter videoTypeFilter = AggregationFilter.NO_FILTER;
    private AggregationFilter genreFilter = AggregationFilter.NO_FILTER;
    private AggregationFilter areaFilter = AggregationFilter.NO_FILTER;
    private AggregationFilter yearFilter = AggregationFilter.NO_FILTER;
    private AggregationFilter typeFilter = AggregationFilter.NO_FILTER;
    private AggregationFilter albumFilter = AggregationFilter.NO_FILTER;

    private SourceInfo source;
    private int videoType = -1;
    private long genreId = -1;
    private String genreName = "";
    /**
     * Category code; 0 and every code outside 1, 2, 3 and 8 give NO_FILTER in getTypeFilter, while
     * 10 also switches on the not-watched filters in toOmnipotentFilter.
     */
    private int type = 0;
    private String year;
    private AppArea area;
    private AlbumInfo album;

    @Override
    public List<Aggregation> filter(List<Aggregation> aggregations) {
        // Cached genre results depend on the genre chosen when they were computed, so they are
        // dropped before each run; tvCache is kept because show records do not depend on the
        // choices.
        filterCache.clear();
        return toOmnipotentFilter().filter(aggregations);
    }

    /**
     * Hits the database only on a cache miss and may return null; callers treat null as no genre
     * match or as no countries.
     */
    private TvShowInfo getTvShow(long tvId) {
        TvShowInfo tvShow = tvCache.get(tvId);
        if (tvShow == null) {
            tvShow = DatabaseManager.getSession().getTvShowInfoDao().load(tvId);
            tvCache.put(tvId, tvShow);
        }
        return tvShow;
    }

    /**
     * 选择的视频资源
     *
     * @param source 视频资源
     */
    public void setSource(SourceInfo source) {
        this.source = source;
        // A source is matched by video id, so the ids are copied into a set once here rather than
        // on every accept call.
        this.sourceFilter = source == null ? AggregationFilter.NO_FILTER
                : new SourceFilter(source);
    }

    public SourceInfo getSource() {
        return source;
    }

    /**
     * 设置视频类型过滤
     *
     * @param type 视频类型
     */
    public void setVideoType(int type) {
        this.videoType = type;
        // Keeps the raw code for getVideoType and maps it to a filter; see getVideoTypeFilter for
        // the codes.
        this.videoTypeFilter = getVideoTypeFilter(type);
    }

    public int getVideoType() {
        return videoType;
    }

    /**
     * 设置视频大分类，电影，电视剧等大分类
     *
     * @param type 类型
     */
    public void setType(int type) {
        this.type = type;
        // Code 10 maps to NO_FILTER here; its effect comes only from toOmnipotentFilter.
        typeFilter = getTypeFilter(type);
    }

    public int getType() {
        return type;
    }

    /**
     * 流派， 科幻，动作，恐怖等
     *
     * @param genre 流派
     */
    public void setGenre(long genre) {
        this.genreId = genre;
        // setGenre and setGenreName write the same genreFilter, so the later call wins, while
        // genreId and genreName both keep their last values for the getters.
        this.genreFilter = genre == -1 ? AggregationFilter.NO_FILTER
                : new GenreFilter(genre);
    }


    /**
     * 流派， 科幻，动作，恐怖等
     *
     * @param genre 流派
     */
    public void setGenreName(String genre) {
        this.genreName = genre;
        // An empty or null name clears the genre filter even if an id was set before.
        this.genreFilter = TextUtils.isEmpty(genre) ? AggregationFilter.NO_FILTER
                : new GenreNameFilter(genre);
    }

    public long getGenreId() {
        return genreId;
    }

    public String getGenreName() {
        return genreName;
    }

    /**
     * 年份
     *
     * @param year 单个年份，或用‘-’分割的范围【最大-最小】，以‘-’结尾表示早于该年份
     */
    public void setYear(String year) {
        // Examples: "2010" accepts only 2010; "2000-" accepts years before 2000; "2010-2000"
        // accepts 2001 through 2010, since the upper bound is inclusive and the lower exclusive.
        this.year = year;
        if (TextUtils.isEmpty(year)) {
            yearFilter = AggregationFilter.NO_FILTER;
        } else if (year.matches("\\d+")) {
            yearFilter = new YearFilters(Integer.parseInt(year));
        } else if (year.endsWith("-")) {
            yearFilter = new YearFilters(Integer.parseInt(
                    year.substring(0, year.length() - 1)), -1);
        } else {
            // Any other text must be two numbers around one '-', larger first; otherwise parseInt
            // or the ss[1] index throws, leaving the previous yearFilter in place while year
            // already holds the new text.
            String[] ss = year.split("-");
            yearFilter = new YearFilters(Integer.parseInt(ss[0]), Integer.parseInt(ss[1]));
        }
    }

    /**
     * 地区，亚洲，欧美，中国大陆等
     *
     * @param area 地区
     */
    public void setArea(final AppArea area) {
        this.area = area;
        if (area == null) {
            areaFilter = AggregationFilter.NO_FILTER;
        } else {
            // The country list is built lazily on the first accept call, so the app language in
            // TheaterConfig is read then, not here.
            areaFilter = new AreaAggregationFilter(area);
        }
    }

    public void setAlbum(final AlbumInfo album) {
        this.album = album;
        if (album == null) {
            albumFilter = AggregationFilter.NO_FILTER;
        } else {
            // videoIds is a space-separated list of aggregation ids, and a non-numeric token makes
            // Long.valueOf throw. An empty list leaves the set empty, so the album filter then
            // rejects every aggregation.
            String videoIds = album.getVideoIds();
            final HashSet<Long> ids = new HashSet<>();
            if (!TextUtils.isEmpty(videoIds)) {
                String[] ss = videoIds.split(" ");
                for (String s : ss) {
                    ids.add(Long.valueOf(s));
                }
            }
            albumFilter = new AggregationFilter() {
                @Override
                public boolean accept(Aggregation t) {
                    // Compares the aggregation id, unlike SourceFilter, which compares the video
                    // id.
                    return ids.contains(t.getAggregationId());
                }
            };
        }
    }

    public AppArea getArea() {
        return area;
    }

    public String getYear() {
        return year;
    }

    /**
     * Source, video type and album go to the video slot through a ThreeFilter, and year, genre,
     * area and category to the parent slot; a new OmnipotentFilter is built on each call.
     */
    public OmnipotentFilter toOmnipotentFilter() {
        OmnipotentFilter filter = new OmnipotentFilter();
        filter.setVideoFilter(new ThreeFilter(sourceFilter, videoTypeFilter, albumFilter));
        filter.setParentFilter(new FourFilter(yearFilter, genreFilter, areaFilter, typeFilter));
        // Category 10 has no type filter of its own; it adds not-watched checks for the
        // parent-child slot and the extra slot instead.
        if (type == 10) {
            filter.setParentChildFilter(ParentChildFilter.NOT_WATCHED_FILTER);
            filter.setAddFilter(AggregationFilter.NOT_WATCHED_FILTER);
        }
        return filter;
    }

    /**
     * Codes 0, 1 and 2 become bit masks 4, 2 and 1 tested against VideoInfo.getTypes(); for
     * example, code 1 gives mask 2, so a video whose types value is 3 passes (3 & 2 = 2) and one
     * whose value is 1 fails.
     */
    private AggregationFilter getVideoTypeFilter(int type) {
        switch (type) {
            case 0:
                return new VideoTypeFilter(4);
            case 1:
                return new VideoTypeFilter(2);
            case 2:
                return new VideoTypeFilter(1);
            case 4:
                // 未观看
                return new AggregationFilter() {
                    @Override
                    public boolean accept(Aggregation aggregation) {
                        // A last watch time of -1 marks a video that has never been watched.
                        return aggregation.getLastWatchTime() == -1;
                    }
                };
            case 3:
                // 最近一周添加
                return new AggregationFilter() {
                    // The reference time is taken once, when setVideoType builds this filter, so
                    // every later run measures the week from that moment rather than from the run.
                    private final long CURRENT = System.currentTimeMillis();

                    @Override
                    public boolean accept(Aggregation aggregation) {
                        // Casts without a type check, so this filter expects only aggregations
                        // wrapping a VideoInfo.
                        VideoInfo video = (VideoInfo) aggregation.getAggregation();
                        // WEEK is 7 × 24 × 3600 × 1000 = 604,800,000 ms, and the L suffix makes
                        // the product a long; the test is strict, so a video added exactly one
                        // week earlier fails.
                        final long WEEK = 1000 * 3600 * 24 * 7L;
                        return CURRENT - video.getAddedTime() < WEEK;
                    }
                };
            case -1:
            default:
                return AggregationFilter.NO_FILTER;
        }
    }

    private AggregationFilter getTypeFilter(int type) {
        switch (type) {
            case 1:
                return AggregationFilter.MOVIE_FILTER;
            case 2:
                return AggregationFilter.TV_FILTER;
            case 3:
                return AggregationFilter.COLLECTION_FILTER;
            case 8:
                return AggregationFilter.CHILDREN_LOCK_FILTER;
        }
        return AggregationFilter.NO_FILTER;
    }

    /**
     * Passes a video when any bit of the mask is also set in its types value.
     */
    private static class VideoTypeFilter implements AggregationFilter {
        private int videoType;

        private VideoTypeFilter(int videoType) {
            this.videoType = videoType;
        }

        @Override
        public boolean accept(Aggregation aggregation) {
            VideoInfo video = (VideoInfo) aggregation.getAggregation();
            return (video.getTypes() & videoType) != 0;
        }
    }

    private static class SourceFilter implements AggregationFilter {

        private HashSet<Long> ids = new HashSet<>();

        private SourceFilter(SourceInfo source) {
            ids.addAll(source.getVideoIds());
        }

        @Override
        public boolean accept(Aggregation aggregation) {
            VideoInfo video = (VideoInfo) aggregation.getAggregation();
            return ids.contains(video.getId());
        }
    }

    /**
     * Matches by genre name rather than id: each genre id of the item is loaded from the genre DAO
     * and its name compared with genreName. Movies are checked directly, seasons and episodes
     * through their parent show, and shows through the per-show cache; collections pass only when
     * their id is not -1.
     */
    private class GenreNameFilter implements AggregationFilter {

        private String genreName;

        private GenreNameFilter(String genreName) {
            this.genreName = genreName;
        }

        @Override
        public boolean accept(Aggregation aggregation) {
            // Starts true, so unlisted types, and any exception thrown while casting or loading,
            // let the item through.
            boolean accept = true;
            try {
                switch (aggregation.getType()) {
                    case Aggregation.TYPE_MOVIE: // 电影
                        MovieInfo movie = (MovieInfo) aggregation.getAggregation();
                        accept = accept(movie.getGenres());
                        break;
                    case Aggregation.TYPE_TV_SEASON: // 季
                        SeasonInfo season = (SeasonInfo) aggregation.getAggregation();
                        // Seasons and episodes take the genres of their show, loaded through
                        // tvCache.
                        accept = filter(getTvShow(season.getTvId()));
                        break;
                    case Aggregation.TYPE_TV_EPISODE: // 集
                        EpisodeInfo episode = (EpisodeInfo) aggregation.getAggregation();
                        accept = filter(getTvShow(episode.getTvId()));
                        break;
                    case Aggregation.TYPE_TV_SHOW: // 电视剧
                        TvShowInfo tv = (TvShowInfo) aggregation.getAggregation();
                        accept = filter(tv);
                        break;
                    case Aggregation.TYPE_COLLECTION: // 未知
                        accept = aggregation.getAggregationId() != -1;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return accept;
        }

        private boolean filter(TvShowInfo tv) {
            if (tv != null) {
                // Caching per show id means a show with many episodes triggers the genre lookup
                // only once per filter run.
                int i = filterCache.indexOfKey(tv.getId());
                boolean b;
                if (i < 0) {
                    b = accept(tv.getGenres());
                    filterCache.put(tv.getId(), b);
                } else {
                    b = filterCache.valueAt(i);
                }
                return b;
            }
            // A missing show counts as no match, so its seasons and episodes are dropped.
            return false;
        }

        private boolean accept(String genres) {
            if (!TextUtils.isEmpty(genres)) {
                // Genres are stored as space-separated ids; the method returns true on the first
                // id whose loaded name equals genreName, so the match is exact and case-sensitive.
                String[] ss = genres.split(" ");
                if (ss != null) {
                    for (String s : ss) {
                        long id = -1;
                        try {
                            id = Long.parseLong(s);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // One database load per token; movie results are not cached, so this runs
                        // for every movie on each filter run.
                        GenreInfo genre = DatabaseManager.getSession().getGenreInfoDao().load(id);
                        if (genre != null && genreName.equals(genre.getName())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Follows the same flow as GenreNameFilter but compares parsed ids directly with genreId, so
     * it needs no database access beyond the parent-show lookup.
     */
    private class GenreFilter implements AggregationFilter {

        private long genreId;

        private GenreFilter(long genreId) {
            this.genreId = genreId;
        }

        @Override
        public boolean accept(Aggregation aggregation) {
            boolean accept = true;
            try {
                switch (aggregation.getType()) {
                    case Aggregation.TYPE_MOVIE: // 电影
                        MovieInfo movie = (MovieInfo) aggregation.getAggregation();
                        accept = accept(movie.getGenres());
                        break;
                    case Aggregation.TYPE_TV_SEASON: // 季
                        SeasonInfo season = (SeasonInfo) aggregation.getAggregation();
                        accept = filter(getTvShow(season.getTvId()));
                        break;
                    case Aggregation.TYPE_TV_EPISODE: // 集
                        EpisodeInfo episode = (EpisodeInfo) aggregation.getAggregation();
                        accept = filter(getTvShow(episode.getTvId()));
                        break;
                    case Aggregation.TYPE_TV_SHOW: // 电视剧
                        TvShowInfo tv = (TvShowInfo) aggregation.getAggregation();
                        accept = filter(tv);
                        break;
                    case Aggregation.TYPE_COLLECTION: // 未知
                        accept = aggregation.getAggregationId() != -1;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return accept;
        }

        private boolean filter(TvShowInfo tv) {
            if (tv != null) {
                int i = filterCache.indexOfKey(tv.getId());
                boolean b;
                if (i < 0) {
                    b = accept(tv.getGenres());
                    filterCache.put(tv.getId(), b);
                } else {
                    b = filterCache.valueAt(i);
                }
                return b;
            }
            return false;
        }

        private boolean accept(String genres) {
            if (!TextUtils.isEmpty(genres)) {
                String[] ss = genres.split(" ");
                if (ss != null) {
                    for (String s : ss) {
                        long id = -1;
                        try {
                            id = Long.parseLong(s);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // A token that fails to parse stays -1, and since setGenre builds this
                        // filter only for ids other than -1, such a token never matches.
                        if (genreId == id) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Tests a date string by its first four characters as a year; null, shorter or non-numeric
     * dates are rejected.
     */
    private interface YearFilter {
        boolean accept(String year);
    }

    private static class YearFilters implements AggregationFilter {
        private final YearFilter filter;

        /**
         * Exact-year match: for example, "2010-05-01" gives y = 2010.
         */
        YearFilters(final int year) {
            this.filter = new YearFilter() {
                @Override
                public boolean accept(String date) {
                    if (date != null && date.length() >= 4) {
                        try {
                            int y = Integer.parseInt(date.substring(0, 4));
                            return y == year;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }
            };
        }

        /**
         * min == -1 means open-ended, so only y < max passes and max itself is excluded; otherwise
         * the range is (min, max], e.g. max 2010 and min 2000 accepts 2001 to 2010.
         */
        YearFilters(final int max, final int min) {
            if (min == -1) {
                this.filter = new YearFilter() {
                    @Override
                    public boolean accept(String date) {
                        if (date != null && date.length() >= 4) {
                            try {
                                int y = Integer.parseInt(date.substring(0, 4));
                                return y < max;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }
                };
            } else {
                this.filter = new YearFilter() {
                    @Override
                    public boolean accept(String date) {
                        if (date != null && date.length() >= 4) {
                            try {
                                int y = Integer.parseInt(date.substring(0, 4));
                                return y <= max && y > min;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }
                };
            }
        }

        @Override
        public boolean accept(Aggregation aggregation) {
            // Only movies (release date) and episodes (air date) are dated here; shows, seasons
            // and other types pass, and collections pass when their id is not -1.
            boolean accept = true;
            switch (aggregation.getType()) {
                case Aggregation.TYPE_MOVIE: // 电影
                    MovieInfo movie = (MovieInfo) aggregation.getAggregation();
                    accept = filter.accept(movie.getReleaseDate());
                    break;
                case Aggregation.TYPE_TV_EPISODE: // 集
                    EpisodeInfo episode = (EpisodeInfo) aggregation.getAggregation();
                    accept = filter.accept(episode.getAirDate());
                    break;
                case Aggregation.TYPE_COLLECTION: // 未知
                    accept = aggregation.getAggregationId() != -1;
                    break;
            }
            return accept;
        }
    }

    /**
     * Holds country-name fragments; accept is true when the given country contains any fragment as
     * a substring. isOther marks a complement list whose matches are excluded rather than
     * included. With no fragments, accept is always false.
     */
    private static class AreaFilter {

        private String[] areas;
        private boolean isOther = false;

        AreaFilter(String... areas) {
            this.areas = areas;
        }

        AreaFilter(String[] areas, boolean isOther) {
            this.areas = areas;
            this.isOther = isOther;
        }

        boolean accept(String area) {
            for (String a : areas) {
                if (area.contains(a)) {
                    return true;
                }
            }
            return false;
        }

        public boolean isOther() {
            return isOther;
        }
    }

    /**
     * Movies use production countries, shows their origin countries, and seasons their own
     * countries or, when those are null, the parent show's; every other type, episodes included,
     * passes.
     */
    private class AreaAggregationFilter implements AggregationFilter {

        private AppArea area;
        private AreaFilter filter = null;

        AreaAggregationFilter(AppArea area) {
            this.area = area;
        }

        @Override
        public boolean accept(Aggregation aggregation) {
            switch (aggregation.getType()) {
                case Aggregation.TYPE_MOVIE: // 电影
                    MovieInfo movie = (MovieInfo) aggregation.getAggregation();
                    return accept(movie.getProductionCountries());
                case Aggregation.TYPE_TV_SHOW: // 电视剧
                    TvShowInfo tvShow = (TvShowInfo) aggregation.getAggregation();
                    return accept(tvShow.getOriginCountries());
                case Aggregation.TYPE_TV_SEASON: // 季
                    SeasonInfo season = (SeasonInfo) aggregation.getAggregation();
                    String counties = season.getCountries();
                    if (counties == null) {
                        TvShowInfo tv = getTvShow(season.getTvId());
                        counties = tv == null ? null : tv.getOriginCountries();
                    }
                    return accept(counties);
            }
            return true;
        }

        private boolean accept(String countries) {
            AreaFilter filter = getFilter();
            // Empty country text matches only a complement filter, so items without countries fall
            // into the catch-all area.
            if (TextUtils.isEmpty(countries)) {
                return filter.isOther();
            } else {
                // Countries are comma-separated, and the first entry containing a fragment accepts
                // for a normal list or rejects for a complement list. Example: with an English app
                // language, code 2 yields "China", so "United States,China" is accepted.
                String[] countryArray = countries.split(",");
                for (String country : countryArray) {
                    if (filter.accept(country)) {
                        return !filter.isOther();
                    }
                }
            }
            return filter.isOther();
        }

        private AreaFilter getFilter() {
            // Built once per filter object and kept, so a later change of app language takes
            // effect only after setArea creates a new filter.
            if (filter == null) {
                String language = TheaterConfig.getInstance().getLanguage();
                Locale l = Locale.forLanguageTag(language);
                // Codes 1 and 3 use fixed Chinese-character names in both scripts; most others
                // turn a language tag into its country name in the app language, so fragments
                // match countries stored in that language. Unknown codes get an empty list, which
                // rejects every movie, show and season.
                switch (area.getArea()) {
                    default:
                        filter = new AreaFilter();
                        break;
                    case 1:
                        filter = new AreaFilter("中国", "内地", "大陆", "中國", "內地", "大陸");
                        break;
                    case 2:
                        filter = new AreaFilter(languageToCountry(l, "zh-CN"));
                        break;
                    case 3:
                        filter = new AreaFilter("香港", "台湾", "澳门",
                                "台灣", "澳門");
                        break;
                    case 7:
                        filter = new AreaFilter(languageToCountry(l, "ja-JP"));
                        break;
                    case 9:
                        filter = new AreaFilter(languageToCountry(l, "hi-IN"));
                        break;
                    case 4:
                        filter = new AreaFilter(languageToCountry(l, "en-US"));
                        break;
                    case 6:
                        filter = new AreaFilter(languageToCountry(l, "ko-KR"));
                        break;
                    case 8:
                        filter = new AreaFilter(languageToCountry(l, "th-TH"));
                        break;
                    case 5:
                        filter = new AreaFilter(languageToCountry(l, getEuropeLanguages()));
                        break;
                    case 10:
                        filter = new AreaFilter(l.getDisplayCountry());
                        break;
                    // Codes 11, 12 and 13 build complement lists, so they keep only items from
                    // none of the named places; code 11 adds traditional-script names when the app
                    // language is zh-HK or zh-TW.
                    case 11:
                        List<String> languages = new ArrayList<>();
                        String[] cn = new String[]{"中国", "内地", "大陆", "香港", "美国", "台湾", "澳门",
                                "韩国", "日本", "泰国", "印度"};
                        Collections.addAll(languages, cn);

                        if (language.equals("zh-HK") || language.equals("zh-TW")) {
                            String[] ht = new String[]{"中國", "內地", "大陸", "美國", "台灣", "澳門",
                                    "韓國","泰國"};
                            Collections.addAll(languages, ht);
                        }
                        Collections.addAll(languages,
                                languageToCountry(l, getEuropeLanguages()));
                        String[] array = new String[languages.size()];
                        filter = new AreaFilter(languages.toArray(array), true);
                        break;
                    case 12:
                        List<String> languageList = new ArrayList<>();
                        // Code 12 mixes fixed English names with the European country names.
                        String[] ss = new String[]{"America", "China", "Japan", "India"};
                        Collections.addAll(languageList, ss);
                        Collections.addAll(languageList, languageToCountry(l, getEuropeLanguages()));
                        String[] more = new String[languageList.size()];
                        filter = new AreaFilter(languageList.toArray(more), true);
                        break;
                    case 13:
                        List<String> moreAreas = new ArrayList<>();

                        // The first entry is the country of the app language tag, named in the
                        // device's default display locale, followed by the countries of the listed
                        // tags.
                        moreAreas.add(l.getDisplayCountry());
                        Collections.addAll(moreAreas,
                                languageToCountry(l, "en-US",
                                        "zh-CN", "ja-JP", "hi-IN"));
                        Collections.addAll(moreAreas, languageToCountry(l, getEuropeLanguages()));

                        String[] moreAreasS = new String[moreAreas.size()];
                        filter = new AreaFilter(moreAreas.toArray(moreAreasS), true);
                        break;
                }

            }
            return filter;
        }

        /**
         * Tags whose country parts cover the European countries; only the country part matters
         * after languageToCountry, so tags sharing a country just repeat a fragment.
         */
        private String[] getEuropeLanguages() {
            return new String[]{"ro-MD", "en-SE", "fr-MC", "sv-FI", "sv-SE", "ksh-DE", "cs-CZ",
                    "sl-SI", "fo-DK", "el-CY", "ca-FR", "it-IT", "pt-PT", "ru-RU", "es-ES", "smn-FI",
                    "ca-AD", "de-CH", "pl-PL", "hr-HR", "gsw-FR", "fr-LU", "et-EE", "br-FR", "tr-CY",
                    "de-LI", "nb-NO", "sk-SK", "en-CY", "wae-CH", "sq-MK", "lt-LT", "it-CH", "bs-BA",
                    "en-SI", "el-GR", "de-LU", "mk-MK", "fy-NL", "sr-RS", "sah-RU", "sq-AL", "se-SE",
                    "se-NO", "gsw-LI", "en-DE", "ru-BY", "lv-LV", "ga-IE", "kw-GB", "it-SM", "fo-FO",
                    "de-DE", "ru-UA", "fr-CH", "gl-ES", "bs-BA", "nl-BE", "en-FI", "nn-NO", "sr-BA",
                    "fr-BE", "mt-MT", "ce-RU", "en-BE", "hr-BA", "de-AT", "os-RU", "ro-RO", "is-IS",
                    "ru-MD", "gd-GB", "uk-UA", "es-VE", "da-DK", "be-BY", "en-NL", "hu-HU", "dsb-DE",
                    "ca-ES", "en-GB", "bg-BG", "sr-RS", "ca-IT", "hsb-DE", "en-DK", "gsw-CH",
                    "fur-IT", "cy-GB", "eu-ES", "en-IE", "en-CH", "lb-LU", "en-AT", "nl-NL",
                    "rm-CH", "se-FI", "en-MT", "fi-FI", "de-BE", "sr-BA", "fr-FR"};
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        private String[] languageToCountry(Locale locale, String... languages) {
            int length = languages.length;
            String[] countries = new String[length];
            for (int i = 0; i < length; i++) {
                countries[i] = Locale.forLanguageTag(languages[i]).getDisplayCountry(locale);
            }
            return countries;
        }
    }

    /**
     * Codes 0 to 5 select name, rate, added date, year, modified time and duration order, and
     * adding 100 selects the reversed comparator; unknown codes fall back to name order.
     */
    public static AggregationComparator getComparator(int sort) {
        switch (sort) {
            case 0:
            default:
                return AggregationComparator.NAME_COMPARATOR;
            case 2:
                return AggregationComparator.ADDED_DATE_COMPARATOR;
            case 102:
                return AggregationComparator.ADDED_DATE_COMPARATOR_REVERSE;
            case 1:
                return AggregationComparator.RATE_COMPARATOR;
            case 101:
                return AggregationComparator.RATE_COMPARATOR_REVERSE;
            case 100:
                return AggregationComparator.NAME_COMPARATOR_REVERSE;
            case 3:
                return AggregationComparator.YEAR_COMPARATOR;
            case 103:
                return AggregationComparator.YEAR_COMPARATOR_REVERSE;
            case 4:
                return AggregationComparator.MODIFIED_TIME_COMPARATOR;
            case 104:
                return AggregationComparator.MODIFIED_TIME_COMPARATOR_REVERSE;
            case 5:
                return AggregationComparator.DURATION_COMPARATOR;
            case 105:
                return AggregationComparator.DURATION_COMPARATOR_REVERSE;
        }
    }

}
