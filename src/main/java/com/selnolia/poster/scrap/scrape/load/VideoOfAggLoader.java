/*
 * Fetches the trailer and video lists for a movie or a TV season from one of several online
 * sources, stores them, and records their ids on the owning record. Each public static entry point
 * wraps a private loader subclass and passes it to SyncDataLoader.execute, and each subclass's
 * load calls back into the shared static helpers. The source depends on the configured language
 * and the record's data type: Chinese language codes lead to Douban or Mtime, others to TMDb or
 * Douban. Mtime hits are chosen by scoring search results with BestFinder. The movie and season
 * paths then insert the videos in one transaction and write the space-joined ids, a timestamp and
 * TheaterConfig.UPDATE_TRAILER_TAG back to the record.
 */
package com.selnolia.poster.scrap.scrape.load;

import android.util.Log;

import text.TextConverter;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.VideoOfAggregation;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.db.VideoOfAggregationDao;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.BestFinder;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.TitleNumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.talderex.Douban;
import org.talderex.movie.Movie;
import org.talderex.video.Video;
import org.talderex.video.VideosResult;
import org.garrotec.tool.Toolc;
import org.dravenix.Mtime;
import org.dravenix.wrap.SearchResult;
import org.dravenix.wrap.VideoResult;
import org.selmeza.kernel.movie.TMDbMovie;

/**
 * Base loader that holds the key. getId returns the same constant for all three subclasses, and
 * getKey tells them apart by a letter prefix.
 */
public abstract class VideoOfAggLoader implements DataLoader<List<VideoOfAggregation>> {
    /**
     * Built by a subclass constructor as a letter prefix plus a record id or hash, e.g. a movie
     * with id 42 gives "A-42".
     */
    private String key;

    /**
     * Runs the fetch through SyncDataLoader and returns its result. Along the way the fetched
     * videos are inserted and their ids are written onto the movie.
     */
    public static List<VideoOfAggregation> loadVideos(MovieInfo movie) {
        return SyncDataLoader.execute(new MovieVideoOfAggLoader(movie));
    }

    public static List<VideoOfAggregation> loadVideos(SeasonInfo season) {
        return SyncDataLoader.execute(new SeasonVideoOfAggLoader(season));
    }

    /**
     * Matches the given entries against stored rows through NfoVideoOfAggLoader; its load holds
     * the matching rule.
     */
    public static List<VideoOfAggregation> loadByNfo(List<VideoOfAggregation> src) {
        return SyncDataLoader.execute(new NfoVideoOfAggLoader(src));
    }

    /**
     * Private, so only the nested subclasses can extend it, and each of them must supply a
     * prefixed key.
     */
    private VideoOfAggLoader(String key) {
        this.key = key;
    }

    @Override
    public int getId() {
        return 18;
    }

    @Override
    public Object getKey() {
        return key;
    }

    /**
     * Picks a source, fetches, then persists. The language pattern accepts "zh" and "zh-CN" but
     * rejects "zh-cn" and "en". Data type 2 leads to Douban in both branches. For a non-Chinese
     * language with a data type other than 1 or 2, nothing is fetched, yet the empty list is still
     * inserted and the movie's update time and tag are still set.
     */
    private static List<VideoOfAggregation> loadMovieVideos(MovieInfo movie) {
        List<VideoOfAggregation> videoOfAggregations = null;
        String language = TheaterConfig.getInstance().getLanguage();
        if (language != null && language.matches("zh(-[A-Z]{2})?")) {
            // 如果属于豆瓣刮削，直接加载豆瓣视频
            if (movie.getDataType() == 2) {
                videoOfAggregations = loadDoubanVideos(movie.getDoubanId());
            } else {
                videoOfAggregations = loadMtimeMovieVideos(movie);
                // Mtime加载失败，转用豆瓣视频
                if (Toolc.isEmpty(videoOfAggregations) && movie.getImdbId() != null) {
                    Movie m = Douban.getApi().getImdbMovie(movie.getImdbId());
                    if (m != null) {
                        videoOfAggregations = loadDoubanVideos(m.getId());
                    }
                }
            }
        } else {
            switch (movie.getDataType()) {
                case 1:
                    videoOfAggregations = loadTmdbMovieVideos(movie);
                    break;
                case 2:
                    videoOfAggregations = loadDoubanVideos(movie.getDoubanId());
                    break;
            }
        }
        // Replaces null with an immutable empty list, so the insert and the id join below always
        // receive a list.
        if (videoOfAggregations == null) {
            videoOfAggregations = Collections.emptyList();
        }
        // 插入数据库，便要为视频附上视频ID
        DatabaseManager.getSession().getVideoOfAggregationDao().insertInTx(videoOfAggregations);
        // 更新电影信息
        String ids = Toolc.toString(" ", videoOfAggregations, VideoOfAggregation::getId);
        movie.setVideoIds(ids);
        movie.setVideoUpdateTime(System.currentTimeMillis());
        movie.setVideoUpdateTag(TheaterConfig.UPDATE_TRAILER_TAG);
        DatabaseManager.getSession().getMovieInfoDao().update(movie);
        return videoOfAggregations;
    }

    /**
     * Only the trailers list of the Douban result is used. Returns an empty list, not null, when
     * the result or its trailers are missing.
     */
    private static List<VideoOfAggregation> loadDoubanVideos(String id) {
        List<VideoOfAggregation> videoOfAggregations = new ArrayList<>();
        VideosResult result = Douban.getApi().getVideos(id);
        if (result != null) {
            List<Video> videos = result.getTrailers();
            if (!Toolc.isEmpty(videos)) {
                for (Video video : videos) {
                    videoOfAggregations.add(new VideoOfAggregation(video));
                }
            }
        }
        return videoOfAggregations;
    }

    /**
     * Returns null when the search throws, when no hit reaches the minimum score, or when the
     * video request throws. When a hit is chosen it returns a list, which may be empty. The year
     * comes from a date such as "2019-04-24", giving "2019"; a date like "04/2019" yields no year.
     */
    private static List<VideoOfAggregation> loadMtimeMovieVideos(MovieInfo movie) {
        String year = null;
        String date = movie.getReleaseDate();
        String title = toQueryTitle(movie.getTitle());
        if (date != null && date.matches("\\d{4}.*")) {
            year = date.substring(0, 4);
        }
        SearchResult.ValueInfo.ResultInfo best = null;
        // The colon-trimmed title is converted with TextConverter.hk2s before searching. The
        // converted text is also what every scorer compares against.
        title = TextConverter.hk2s(title);
        try {
            SearchResult result = Mtime.getApi().search(title);
            List<SearchResult.ValueInfo.ResultInfo> results = result.getValue().getObjs();
            // Both are copied into new locals because the anonymous scorers can only capture
            // effectively final variables, and title is reassigned above.
            String fy = year;
            String finalTitle = title;
            // Each scorer pairs a weight with an accept predicate, and find returns the chosen hit
            // under a minimum score of 100. The type-0 and year scorers are built with a second
            // argument of true.
            best = BestFinder.build(results).setMinimumScore(100)
                    .addScorer(new BestFinder.Scorer<SearchResult.ValueInfo.ResultInfo>(0, true) {
                        @Override
                        protected boolean accept(SearchResult.ValueInfo.ResultInfo result) {
                            return result.getType() == 0;
                        }
                    })
                    .addScorer(new BestFinder.Scorer<SearchResult.ValueInfo.ResultInfo>(10000) {
                        @Override
                        protected boolean accept(SearchResult.ValueInfo.ResultInfo result) {
                            return finalTitle.equals(result.getTitlecn());
                        }
                    })
                    .addScorer(new BestFinder.Scorer<SearchResult.ValueInfo.ResultInfo>(10000) {
                        @Override
                        protected boolean accept(SearchResult.ValueInfo.ResultInfo result) {
                            return finalTitle.equals(result.getTitlecn());
                        }
                    })
                    .addScorer(new BestFinder.Scorer<SearchResult.ValueInfo.ResultInfo>(10000) {
                        @Override
                        protected boolean accept(SearchResult.ValueInfo.ResultInfo result) {
                            // Issues a separate Mtime getVideos request for each candidate this
                            // scorer evaluates and compares the query title with that entry's
                            // other titles. Any exception, such as missing data, counts as no
                            // match.
                            try {
                                VideoResult videos = Mtime.getApi().getVideos(result.getId());
                                if (videos != null) {
                                    List<String> otherTitles = videos.getData().getBasic().getOtherTitles();
                                    for (String otherTitle : otherTitles) {
                                        if (finalTitle.equals(otherTitle)) {
                                            return true;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    })
                    .addScorer(new BestFinder.Scorer<SearchResult.ValueInfo.ResultInfo>(10, true) {
                        @Override
                        protected boolean accept(SearchResult.ValueInfo.ResultInfo result) {
                            // When no year could be parsed, every candidate passes.
                            return fy == null || fy.equals(result.getYear());
                        }
                    })
                    .addScorer(new BestFinder.Scorer<SearchResult.ValueInfo.ResultInfo>(1000) {
                        @Override
                        protected boolean accept(SearchResult.ValueInfo.ResultInfo result) {
                            // Partial match in either direction: the query "Alien" matches "Alien
                            // 3", and the query "Alien 3" matches "Alien".
                            return finalTitle.contains(result.getTitlecn()) || result.getTitlecn().contains(finalTitle);
                        }
                    })
                    .addScorer(new BestFinder.Scorer<SearchResult.ValueInfo.ResultInfo>(100) {
                        @Override
                        protected boolean accept(SearchResult.ValueInfo.ResultInfo result) {
                            return finalTitle.contains(result.getTitleen()) || result.getTitleen().contains(finalTitle);
                        }
                    })
                    .find();
        } catch (Exception e) {
            Log.w("VideoOfAggLoader", "Search Mtime movie fail! title = " + title + ", year = " + year);
        }
        if (best != null) {
            try {
                // A second request fetches the videos of the chosen id. If it fails, the method
                // returns null, just as when nothing matches.
                VideoResult result = Mtime.getApi().getVideos(best.getId());
                List<VideoOfAggregation> videoOfAggregations = new ArrayList<>();
                List<org.dravenix.bean.Video> videos = result.getData().getBasic().getVideos();
                if (!Toolc.isEmpty(videos)) {
                    for (org.dravenix.bean.Video video : videos) {
                        videoOfAggregations.add(new VideoOfAggregation(video));
                    }
                }
                return videoOfAggregations;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Keeps only the text before the first full-width colon. When there is no full-width colon, it
     * cuts at the first ASCII colon instead, so "Alien: Covenant" becomes "Alien". A full-width
     * colon wins even when an ASCII colon appears earlier.
     */
    private static String toQueryTitle(String title) {
        int e = title.indexOf('：');
        if (e == -1) {
            e = title.indexOf(":");
        }
        if (e != -1) {
            return title.substring(0, e);
        }
        return title;
    }

    /**
     * Fetches by the movie's TMDb id. A null array gives an empty list.
     */
    private static List<VideoOfAggregation> loadTmdbMovieVideos(MovieInfo movie) {
        List<VideoOfAggregation> videoOfAggregations = new ArrayList<>();
        org.selmeza.kernel.Video[] videos = TMDbMovie.getVideos(movie.getTmdbId());
        if (videos != null) {
            for (org.selmeza.kernel.Video video : videos) {
                videoOfAggregations.add(new VideoOfAggregation(video));
            }
        }
        return videoOfAggregations;
    }

    /**
     * Mirrors loadMovieVideos for a season, with two differences. There is no Douban fallback
     * after Mtime. For non-Chinese languages only data type 1 fetches anything, from TMDb; any
     * other type stores an empty list and still marks the season updated.
     */
    private static List<VideoOfAggregation> loadSeasonVideos(SeasonInfo season) {
        List<VideoOfAggregation> videoOfAggregations = null;
        String language = TheaterConfig.getInstance().getLanguage();
        if (language != null && language.matches("zh(-[A-Z]{2})?")) {
            // 如果属于豆瓣刮削，直接加载豆瓣视频
            if (season.getDataType() == 2) {
                videoOfAggregations = loadDoubanVideos(season.getDoubanId());
            } else {
                videoOfAggregations = loadMtimeSeasonVideos(season);
            }
        } else {
            switch (season.getDataType()) {
                case 1:
                    videoOfAggregations = loadTmdbSeasonVideos(season);
                    break;
            }
        }
        if (videoOfAggregations == null) {
            videoOfAggregations = Collections.emptyList();
        }
        // 插入数据库，便要为视频附上视频ID
        DatabaseManager.getSession().getVideoOfAggregationDao().insertInTx(videoOfAggregations);
        // 更新季信息
        String ids = Toolc.toString(" ", videoOfAggregations, VideoOfAggregation::getId);
        season.setVideoIds(ids);
        season.setVideoUpdateTime(System.currentTimeMillis());
        season.setVideoUpdateTag(TheaterConfig.UPDATE_TRAILER_TAG);
        DatabaseManager.getSession().getSeasonInfoDao().update(season);
        return videoOfAggregations;
    }

    /**
     * Fetches by the season's own TMDb id through TMDbMovie.getVideos. A null array yields an
     * empty list.
     */
    private static List<VideoOfAggregation> loadTmdbSeasonVideos(SeasonInfo season) {
        List<VideoOfAggregation> videoOfAggregations = new ArrayList<>();
        // 加载剧集信息
        TvShowInfo tvShowInfo = DatabaseManager.getSession().getTvShowInfoDao().load(season.getTvId());
        org.selmeza.kernel.Video[] videos = TMDbMovie.getVideos(season.getTmdbId());
        if (videos != null) {
            for (org.selmeza.kernel.Video video : videos) {
                videoOfAggregations.add(new VideoOfAggregation(video));
            }
        }
        return videoOfAggregations;
    }

    /**
     * Searches Mtime by the parent show's name, not the season's title. The show is loaded from
     * TvShowInfoDao by the season's tvId. The year is parsed from the air date but is used only in
     * the failure log.
     */
    private static List<VideoOfAggregation> loadMtimeSeasonVideos(SeasonInfo season) {
        TvShowInfo tv = DatabaseManager.getSession().getTvShowInfoDao().load(season.getTvId());
        String title = tv.getName();
        int number = season.getSeasonNumber();
        String year = null;
        String date = season.getAirDate();
        if (date != null && date.matches("\\d{4}.*")) {
            year = date.substring(0, 4);
        }
        SearchResult result = Mtime.getApi().search(title);
        SearchResult.ValueInfo.ResultInfo best = findBestMtimeSeason(result, title, year, number);
        // 在搜不到的情况下，再尝试搜索“剧集标题 + 数字”、“剧集标题 + 第几季”，看能不能找相关的结果
        if (number > 1) {
            if (best == null) {
                String query = title + number;
                result = Mtime.getApi().search(query);
                best = findBestMtimeSeason(result, title, year, number);
            }
            if (best == null) {
                String query = String.format("%s 第%s季", title, Toolc.numberToChinese(number));
                result = Mtime.getApi().search(query);
                best = findBestMtimeSeason(result, title, year, number);
            }
        }
        if (best == null) {
            return null;
        }
        try {
            // If fetching or reading the videos fails, the method returns null, the same as when
            // nothing matches.
            VideoResult r = Mtime.getApi().getVideos(best.getId());
            List<VideoOfAggregation> videoOfAggregations = new ArrayList<>();
            List<org.dravenix.bean.Video> videos = r.getData().getBasic().getVideos();
            if (!Toolc.isEmpty(videos)) {
                for (org.dravenix.bean.Video video : videos) {
                    videoOfAggregations.add(new VideoOfAggregation(video));
                }
            }
            return videoOfAggregations;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps each hit so its Chinese title is parsed into a base title and a season number. The
     * type-1 and season-number scorers are built with a true flag. An exact match of the parsed
     * base title weighs 1000 and an exact English title weighs 100, with a minimum score of 100.
     * Any exception returns null.
     */
    private static SearchResult.ValueInfo.ResultInfo findBestMtimeSeason(SearchResult result, String title, String year, int seasonNumber) {
        try {
            List<SearchResult.ValueInfo.ResultInfo> results = result.getValue().getObjs();
            List<SeasonWrap> seasons = new ArrayList<>(results.size());
            for (SearchResult.ValueInfo.ResultInfo r : results) {
                seasons.add(new SeasonWrap(r));
            }
            SeasonWrap best = BestFinder.build(seasons).setMinimumScore(100)
                    .addScorer(new BestFinder.Scorer<SeasonWrap>(0, true) {
                        @Override
                        protected boolean accept(SeasonWrap season) {
                            return season.getResult().getType() == 1;
                        }
                    })
                    .addScorer(new BestFinder.Scorer<SeasonWrap>(0, true) {
                        @Override
                        protected boolean accept(SeasonWrap season) {
                            return season.getNumber() == seasonNumber;
                        }
                    })
                    .addScorer(new BestFinder.Scorer<SeasonWrap>(1000) {
                        @Override
                        protected boolean accept(SeasonWrap season) {
                            return title.equals(season.getTitle());
                        }
                    })
                    .addScorer(new BestFinder.Scorer<SeasonWrap>(100) {
                        @Override
                        protected boolean accept(SeasonWrap season) {
                            return title.equals(season.getResult().getTitleen());
                        }
                    })
                    .find();
            if (best != null) {
                return best.getResult();
            }
        } catch (Exception e) {
            Log.w("VideoOfAggLoader", "Search Mtime movie fail! title = " + title + ", year = " + year);
        }
        return null;
    }

    private static List<VideoOfAggregation> loadByDatabase(String ids) {
        if (ids.isEmpty()) {
            return Collections.emptyList();
        }
        List<VideoOfAggregation> videoOfAggregations = new ArrayList<>();
        VideoOfAggregationDao dao = DatabaseManager.getSession().getVideoOfAggregationDao();
        String[] ss = ids.split(" ");
        for (String s : ss) {
            long id = Long.parseLong(s);
            VideoOfAggregation video = dao.load(id);
            if (video != null) {
                videoOfAggregations.add(video);
            }
        }
        return videoOfAggregations;
    }

    /**
     * Keyed "A-" plus the movie id. Its load fetches, stores and updates the movie.
     */
    private static class MovieVideoOfAggLoader extends VideoOfAggLoader {

        private MovieInfo movie;

        public MovieVideoOfAggLoader(MovieInfo movie) {
            super("A-" + movie.getId());
            this.movie = movie;
        }

        @Override
        public List<VideoOfAggregation> load() {
            return loadMovieVideos(movie);
        }
    }

    /**
     * Keyed "B-" plus the season id. Its load fetches, stores and updates the season.
     */
    private static class SeasonVideoOfAggLoader extends VideoOfAggLoader {

        private SeasonInfo season;

        public SeasonVideoOfAggLoader(SeasonInfo season) {
            super("B-" + season.getId());
            this.season = season;
        }

        @Override
        public List<VideoOfAggregation> load() {
            return loadSeasonVideos(season);
        }
    }

    private static class NfoVideoOfAggLoader extends VideoOfAggLoader {

        private List<VideoOfAggregation> videoOfAggregations;

        public NfoVideoOfAggLoader(List<VideoOfAggregation> videoOfAggregations) {
            // The key comes from the list's hashCode. A List's hashCode depends on its elements,
            // so lists with equal contents get the same key.
            super("C-" + videoOfAggregations.hashCode());
            this.videoOfAggregations = videoOfAggregations;
        }

        @Override
        public List<VideoOfAggregation> load() {
            // Collects the results into a new list. Each element is either the matching stored row
            // or the input entry itself.
            List<VideoOfAggregation> videos = new ArrayList<>();
            VideoOfAggregationDao dao = DatabaseManager.getSession().getVideoOfAggregationDao();
            for (VideoOfAggregation videoOfAggregation : videoOfAggregations) {
                VideoOfAggregation video = null;
                // An existing row with the same Api and Mid is looked up only when the entry
                // carries a Mid. Otherwise, or when no row matches, the entry itself is stored
                // (over its own row when it has an id). The output keeps the input's order and
                // length.
                if (videoOfAggregation.getMid() != null) {
                    video = ScrapTool.query(dao.queryBuilder()
                            .where(VideoOfAggregationDao.Properties.Api.eq(videoOfAggregation.getApi()),
                                    VideoOfAggregationDao.Properties.Mid.eq(videoOfAggregation.getMid()))
                    );
                }
                if (video == null) {
                    video = videoOfAggregation;
                    dao.insertOrReplace(video);
                }
                videos.add(video);
            }
            return videos;
        }
    }

    /**
     * Caches the TitleNumber parse of a hit's Chinese title, so the title and season-number
     * scorers share a single parse.
     */
    private static class SeasonWrap {

        private SearchResult.ValueInfo.ResultInfo result;
        private TitleNumber titleNumber = null;

        public SeasonWrap(SearchResult.ValueInfo.ResultInfo result) {
            this.result = result;
        }

        public SearchResult.ValueInfo.ResultInfo getResult() {
            return result;
        }

        /**
         * Parses on the first call and reuses the cached value on later calls.
         */
        public TitleNumber getTitleNumber() {
            if (titleNumber == null) {
                this.titleNumber = TitleNumber.parse(result.getTitlecn());
            }
            return titleNumber;
        }

        public String getTitle() {
            return getTitleNumber().getTitle();
        }

        public int getNumber() {
            return getTitleNumber().getNumber();
        }
    }
}
