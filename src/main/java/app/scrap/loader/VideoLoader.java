/*
 * Fetches trailer lists for movies, TV seasons and NFO-supplied videos, stores them as
 * VideoOfAggregation rows and, for movies and seasons, records their ids on the owning row. The
 * public loadVideos and loadByNfo methods wrap each request in a keyed nested loader and hand it
 * to LoaderCache.execute, whose load() call then runs the matching private pipeline. The movie and
 * season pipelines pick sources from the configured language and the row's data type: Douban by
 * stored id, an Mtime title search ranked with BestFinder, or TMDb. Both end by inserting what
 * they found, even an empty list, then writing the joined ids, update time and trailer tag back
 * and updating the row.
 */
package app.scrap.loader;

import android.util.Log;

import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.VideoOfAggregation;
import com.selnolia.poster.scrap.db.VideoOfAggregationDao;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.BestFinder;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.TitleNumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.talderex.movie.Movie;
import org.talderex.video.Video;
import org.talderex.video.VideosResult;
import org.garrotec.tool.Toolc;
import org.dravenix.wrap.SearchResult;

import app.database.DatabaseManager;
import app.douban.DoubanConfig;
import api.movie.MovieApi;
import org.dravenix.Mtime;
import text.TextConverter;
import app.tv.TmdbSeasons;

/**
 * The constructor is private, so the three nested loaders below are the only subclasses; all of
 * them report id 18 and differ only in their key and in which pipeline load() runs.
 */
public abstract class VideoLoader implements Loader {

    /**
     * Ranks the hits of one season search and returns the winning ResultInfo, or null when nothing
     * wins or anything throws, for example a null searchResult or hit list, in which case the
     * title and year are logged. Each hit is wrapped in a Candidate so its Chinese title can be
     * split into a base title and a number.
     */
    private static SearchResult.ValueInfo.ResultInfo findBestMtimeMatch(SearchResult searchResult,
            String title, String yearFilter, int seasonNumber) {
        try {
            List<SearchResult.ValueInfo.ResultInfo> results = searchResult.getValue().getObjs();
            List<Candidate> candidates = new ArrayList<>(results.size());
            for (SearchResult.ValueInfo.ResultInfo res : results) {
                candidates.add(new Candidate(res));
            }
            // The two scorers flagged true check the hit type and the parsed number, while exact
            // matches on the parsed Chinese title and on the English title score 1000 and 100,
            // under a minimum score of 100.
            Candidate best = BestFinder.build(candidates)
                    .setMinimumScore(100)
                    .addScorer(new BestFinder.Scorer<Candidate>(0, true) {
                        @Override
                        protected boolean accept(Candidate movie) {
                            return movie.getResult().getType() == 1;
                        }
                    })
                    .addScorer(new BestFinder.Scorer<Candidate>(0, true) {
                        @Override
                        protected boolean accept(Candidate movie) {
                            // The number comes from TitleNumber parsing of the Chinese title, so a
                            // hit matches here only when its season number is carried in that
                            // title.
                            return movie.getNumber() == seasonNumber;
                        }
                    })
                    .addScorer(new BestFinder.Scorer<Candidate>(1000) {
                        @Override
                        protected boolean accept(Candidate movie) {
                            // The comparison uses the caller's plain title, not the query, so the
                            // suffixes that searchSeasonTrailers adds on retries do not change
                            // what counts as a title match.
                            return title.equals(movie.getTitle());
                        }
                    })
                    .addScorer(new BestFinder.Scorer<Candidate>(100) {
                        @Override
                        protected boolean accept(Candidate movie) {
                            return title.equals(movie.getResult().getTitleen());
                        }
                    })
                    .find();
            return best == null ? null : best.getResult();
        } catch (Exception e) {
            Log.w("VideoOfAggLoader", "Search Mtime movie fail! title = " + title + ", year = " + yearFilter);
            return null;
        }
    }

    /**
     * Wraps one Mtime hit and parses its Chinese title with TitleNumber on first use, caching the
     * result so the number and title scorers share one parse.
     */
    private static class Candidate {
        private SearchResult.ValueInfo.ResultInfo result;
        private TitleNumber titleNumber = null;

        public Candidate(SearchResult.ValueInfo.ResultInfo result) {
            this.result = result;
        }

        public TitleNumber getTitleNumber() {
            if (titleNumber == null) {
                titleNumber = TitleNumber.parse(result.getTitlecn());
            }
            return titleNumber;
        }

        public int getNumber() {
            return getTitleNumber().getNumber();
        }

        public SearchResult.ValueInfo.ResultInfo getResult() {
            return result;
        }

        public String getTitle() {
            return getTitleNumber().getTitle();
        }
    }

    /**
     * Always returns a new list, never null, even when the Douban response is null;
     * loadMovieTrailers relies on this, since a non-null result there skips its second stage.
     */
    private static List<VideoOfAggregation> fetchDoubanTrailers(String doubanId) {
        List<VideoOfAggregation> videos = new ArrayList<>();
        VideosResult videosResult = DoubanConfig.getApi().getVideos(doubanId);
        if (videosResult != null) {
            List<Video> reslist = videosResult.getTrailers();
            if (!Toolc.isEmpty(reslist)) {
                for (Video v : reslist) {
                    videos.add(new VideoOfAggregation(v));
                }
            }
        }
        return videos;
    }

    /**
     * Works in two stages and always persists the outcome. The first stage runs only for Chinese
     * language settings, and the second runs only if the first left videos null.
     */
    private static List<VideoOfAggregation> loadMovieTrailers(MovieInfo movieInfo) {
        List<VideoOfAggregation> videos = null;

        String language = TheaterConfig.getInstance().getLanguage();
        // The pattern accepts "zh" alone or "zh" with an uppercase two-letter region such as
        // "zh-CN". A tag like "zh-Hant" fails it, then also misses the TMDb branch below because
        // it starts with "zh", so data types 1 and 1001 end with an empty list.
        if (language != null && language.matches("zh(-[A-Z]{2})?")) {
            // Data type 2 goes straight to Douban by its stored id. Any other type tries Mtime
            // first and, when that gives nothing and an IMDb id is stored, looks the movie up on
            // Douban by IMDb id and fetches trailers for the Douban id it returns.
            switch (movieInfo.getDataType()) {
                case 2:
                    videos = fetchDoubanTrailers(movieInfo.getDoubanId());
                    break;
                default:
                    videos = searchMtimeTrailers(movieInfo);
                    if (Toolc.isEmpty(videos) && movieInfo.getImdbId() != null) {
                        Movie imdbMovie = DoubanConfig.getApi().getImdbMovie(movieInfo.getImdbId());
                        if (imdbMovie != null) {
                            videos = fetchDoubanTrailers(imdbMovie.getId());
                        }
                    }
                    break;
            }
        }

        // Reached only with videos still null: a non-matching language, or an Mtime miss that the
        // IMDb route did not replace. An empty list from Douban is kept and stops this stage.
        if (videos == null) {
            switch (movieInfo.getDataType()) {
                case 2:
                case 1002:
                    videos = fetchDoubanTrailers(movieInfo.getDoubanId());
                    break;
                case 1:
                case 1001:
                    // TMDb serves types 1 and 1001 only when the language is null or lacks the
                    // "zh" prefix; any data type not listed leaves videos null.
                    if (language == null || !language.startsWith("zh")) {
                        videos = fetchTmdbTrailers(movieInfo);
                    }
                    break;
            }
        }

        // An empty result is still written back below, so a lookup that finds nothing is recorded
        // with a fresh update time and tag.
        if (videos == null) {
            videos = Collections.emptyList();
        }

        // The insert comes before the ids are read, so any keys the insert assigns are already set
        // when setVideoIds joins them with a space separator.
        DatabaseManager.getSession().getVideoOfAggregationDao().insertInTx(videos);

        movieInfo.setVideoIds(Toolc.toString(" ", videos, it -> it.getId()));
        movieInfo.setVideoUpdateTime(System.currentTimeMillis());
        movieInfo.setVideoUpdateTag(TheaterConfig.UPDATE_TRAILER_TAG);
        DatabaseManager.getSession().getMovieInfoDao().update(movieInfo);

        return videos;
    }

    /**
     * Searches Mtime by the movie title, cut at its first colon by stripSubtitle and converted
     * with TextConverter.hk2s, then ranks the hits and fetches the winner's videos. Returns null
     * when the search or the video fetch fails or no hit wins, and otherwise a list that may be
     * empty.
     */
    private static List<VideoOfAggregation> searchMtimeTrailers(MovieInfo movieInfo) {
        String date = movieInfo.getReleaseDate();
        String title = stripSubtitle(movieInfo.getTitle());
        // The year is the first four characters of a release date that starts with four digits:
        // "2017-05-19" gives "2017". A null date or one like "TBA" gives null, which the year
        // scorer treats as matching every hit.
        String yearFilter = (date != null && date.matches("\\d{4}.*")) ? date.substring(0, 4) : null;
        final String searchTitle = TextConverter.hk2s(title);

        org.dravenix.wrap.SearchResult.ValueInfo.ResultInfo bestResult = null;

        try {
            List<SearchResult.ValueInfo.ResultInfo> results = Mtime.getApi().search(searchTitle)
                    .getValue().getObjs();
            BestFinder<SearchResult.ValueInfo.ResultInfo> finder = BestFinder.build(results)
                    .setMinimumScore(100)
                    .addScorer(new BestFinder.Scorer<SearchResult.ValueInfo.ResultInfo>(0, true) {
                        @Override
                        protected boolean accept(SearchResult.ValueInfo.ResultInfo movie) {
                            // Movie hits are those with Mtime type 0, while the season matcher
                            // takes type 1.
                            return movie.getType() == 0;
                        }
                    })
                    .addScorer(new BestFinder.Scorer<SearchResult.ValueInfo.ResultInfo>(10000) {
                        @Override
                        protected boolean accept(SearchResult.ValueInfo.ResultInfo movie) {
                            return searchTitle.equals(movie.getTitlecn());
                        }
                    })
                    .addScorer(new BestFinder.Scorer<SearchResult.ValueInfo.ResultInfo>(10000) {
                        @Override
                        protected boolean accept(SearchResult.ValueInfo.ResultInfo movie) {
                            return searchTitle.equals(movie.getTitlecn());
                        }
                    })
                    .addScorer(new BestFinder.Scorer<SearchResult.ValueInfo.ResultInfo>(10000) {
                        @Override
                        protected boolean accept(SearchResult.ValueInfo.ResultInfo movie) {
                            // Each accept call here sends its own getVideos request for that hit
                            // and scans its other titles. A failed request only prints its trace
                            // and counts as no match.
                            try {
                                org.dravenix.wrap.VideoResult videoResult = Mtime.getApi().getVideos(movie.getId());
                                if (videoResult != null) {
                                    for (String otherTitle : videoResult.getData().getBasic().getOtherTitles()) {
                                        if (searchTitle.equals(otherTitle)) {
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
                        protected boolean accept(SearchResult.ValueInfo.ResultInfo movie) {
                            // A null yearFilter accepts every hit, so movies without a usable date
                            // are not filtered by year.
                            return yearFilter == null || yearFilter.equals(movie.getYear());
                        }
                    })
                    .addScorer(new BestFinder.Scorer<SearchResult.ValueInfo.ResultInfo>(1000) {
                        @Override
                        protected boolean accept(SearchResult.ValueInfo.ResultInfo movie) {
                            // Substring matching in either direction: a search title "Alien"
                            // matches a Chinese title "Alien Covenant", and the reverse
                            // containment also counts.
                            return searchTitle.contains(movie.getTitlecn()) || movie.getTitlecn().contains(searchTitle);
                        }
                    })
                    .addScorer(new BestFinder.Scorer<SearchResult.ValueInfo.ResultInfo>(100) {
                        @Override
                        protected boolean accept(SearchResult.ValueInfo.ResultInfo movie) {
                            return searchTitle.contains(movie.getTitleen()) || movie.getTitleen().contains(searchTitle);
                        }
                    });
            bestResult = finder.find();
        } catch (Exception e) {
            Log.w("VideoOfAggLoader", "Search Mtime movie fail! title = " + searchTitle + ", year = " + yearFilter);
        }

        // The winner's video list needs a second getVideos call. If it fails, the trace is printed
        // and the method falls through to return null.
        if (bestResult != null) {
            try {
                org.dravenix.wrap.VideoResult videoResult = Mtime.getApi().getVideos(bestResult.getId());
                List<VideoOfAggregation> videos = new ArrayList<>();
                List<org.dravenix.bean.Video> reslist = videoResult.getData().getBasic().getVideos();
                if (!Toolc.isEmpty(reslist)) {
                    for (org.dravenix.bean.Video v : reslist) {
                        videos.add(new VideoOfAggregation(v));
                    }
                }
                return videos;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Searches Mtime by the show name, read from the TV show row loaded by tvId, and scores hits
     * against that name and the season number. Returns the best hit's videos, or null when no hit
     * wins or the video fetch fails.
     */
    private static List<VideoOfAggregation> searchSeasonTrailers(SeasonInfo seasonInfo) {
        String title = DatabaseManager.getSession().getTvShowInfoDao().load(seasonInfo.getTvId()).getName();
        int seasonNumber = seasonInfo.getSeasonNumber();
        String date = seasonInfo.getAirDate();
        String yearFilter = (date != null && date.matches("\\d{4}.*")) ? date.substring(0, 4) : null;

        SearchResult searchResult = Mtime.getApi().search(title);
        SearchResult.ValueInfo.ResultInfo bestResult = findBestMtimeMatch(searchResult, title, yearFilter, seasonNumber);

        // Season 1 gets only the plain-name search. For season 3 of a show named T, the queries
        // are "T", then "T3", then the "%s 第%s季" form filled with T and Toolc.numberToChinese(3),
        // stopping at the first query that yields a match.
        if (seasonNumber > 1) {
            // Retry with the season number appended to the title
            if (bestResult == null) {
                String query = title + seasonNumber;
                searchResult = Mtime.getApi().search(query);
                bestResult = findBestMtimeMatch(searchResult, title, yearFilter, seasonNumber);
            }
            // Retry with the Chinese season suffix
            if (bestResult == null) {
                String query = String.format("%s 第%s季", title, Toolc.numberToChinese(seasonNumber));
                searchResult = Mtime.getApi().search(query);
                bestResult = findBestMtimeMatch(searchResult, title, yearFilter, seasonNumber);
            }
        }

        if (bestResult == null) return null;

        try {
            org.dravenix.wrap.VideoResult videoResult = Mtime.getApi().getVideos(bestResult.getId());
            List<VideoOfAggregation> videos = new ArrayList<>();
            List<org.dravenix.bean.Video> reslist = videoResult.getData().getBasic().getVideos();
            if (!Toolc.isEmpty(reslist)) {
                for (org.dravenix.bean.Video v : reslist) {
                    videos.add(new VideoOfAggregation(v));
                }
            }
            return videos;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Unlike the movie pipeline there is one stage and no fallback. Matching zh languages use
     * Douban for data type 2 and the Mtime season search for other types; any other language, null
     * included, uses TMDb only for data type 1, so every other type ends empty.
     */
    private static List<VideoOfAggregation> loadSeasonTrailers(SeasonInfo seasonInfo) {
        List<VideoOfAggregation> videos = null;

        String language = TheaterConfig.getInstance().getLanguage();
        if (language != null && language.matches("zh(-[A-Z]{2})?")) {
            switch (seasonInfo.getDataType()) {
                case 2:
                    videos = fetchDoubanTrailers(seasonInfo.getDoubanId());
                    break;
                default:
                    videos = searchSeasonTrailers(seasonInfo);
                    break;
            }
        } else {
            switch (seasonInfo.getDataType()) {
                case 1:
                    videos = fetchTmdbSeasonTrailers(seasonInfo);
                    break;
            }
        }

        if (videos == null) {
            videos = Collections.emptyList();
        }

        DatabaseManager.getSession().getVideoOfAggregationDao().insertInTx(videos);

        seasonInfo.setVideoIds(Toolc.toString(" ", videos, it -> it.getId()));
        seasonInfo.setVideoUpdateTime(System.currentTimeMillis());
        seasonInfo.setVideoUpdateTag(TheaterConfig.UPDATE_TRAILER_TAG);
        DatabaseManager.getSession().getSeasonInfoDao().update(seasonInfo);

        return videos;
    }

    /**
     * Wraps each TMDb video for the movie's TMDb id. A null array yields an empty list, never
     * null.
     */
    private static List<VideoOfAggregation> fetchTmdbTrailers(MovieInfo movieInfo) {
        List<VideoOfAggregation> allvideos = new ArrayList<>();
        org.selmeza.kernel.Video[] videos = MovieApi.getVideos(movieInfo.getTmdbId());
        if (videos != null) {
            for (org.selmeza.kernel.Video video : videos) {
                allvideos.add(new VideoOfAggregation(video));
            }
        }
        return allvideos;
    }
    /**
     * Loads the TV show row by tvId to get its TMDb id, then asks TmdbSeasons for the videos of
     * that show and season number.
     */
    private static List<VideoOfAggregation> fetchTmdbSeasonTrailers(SeasonInfo seasonInfo) {
        List<VideoOfAggregation> allvideos = new ArrayList<>();
        org.selmeza.kernel.Video[] videos = TmdbSeasons.getVideos(DatabaseManager.getSession().getTvShowInfoDao()
                .load(Long.valueOf(seasonInfo.getTvId())).getTmdbId(), seasonInfo.getSeasonNumber());
        if (videos != null) {
            for (org.selmeza.kernel.Video video : videos) {
                allvideos.add(new VideoOfAggregation(video));
            }
        }
        return allvideos;
    }

    /**
     * The cast takes whatever LoaderCache.execute returns for a loader keyed "A-" plus the movie
     * row id as the list that MovieVideoLoader.load produces.
     */
    public static List<VideoOfAggregation> loadVideos(MovieInfo movieInfo) {
        return (List<VideoOfAggregation>) LoaderCache.execute(new MovieVideoLoader(movieInfo));
    }
    public static List<VideoOfAggregation> loadVideos(SeasonInfo seasonInfo) {
        return (List<VideoOfAggregation>) LoaderCache.execute(new SeasonVideoLoader(seasonInfo));
    }
    /**
     * The loader is keyed by the list's hashCode. For a java.util.List that value is computed from
     * its elements, so two lists with equal elements share a key.
     */
    public static List<VideoOfAggregation> loadByNfo(List<VideoOfAggregation> videos) {
        return (List<VideoOfAggregation>) LoaderCache.execute(new NfoVideoLoader(videos));
    }

    private String key;
    private VideoLoader(String key) {
        this.key = key;
    }

    /**
     * Every subclass returns 18, so only the key prefixes A-, B- and C- keep a movie id, a season
     * id and a list hash apart when their numbers coincide.
     */
    @Override
    public int getId() {
        return 18;
    }
    @Override
    public Object getKey() {
        return key;
    }
    @Override
    abstract public Object load();

    /**
     * Cuts the name at the first full-width colon, or at the first ASCII colon when there is none,
     * so "Title：Part" gives "Title"; with neither colon the whole name comes back. A full-width
     * colon wins even when an ASCII colon comes earlier.
     */
    private static String stripSubtitle(String name) {
        int index = name.indexOf('：');
        if (index == -1) {
            index = name.indexOf(":");
        }
        return index == -1 ? name : name.substring(0, index);
    }

    private static class MovieVideoLoader extends VideoLoader {
        private MovieInfo info;

        public MovieVideoLoader(MovieInfo info) {
            super("A-" + info.getId());
            this.info = info;
        }

        @Override
        public List<VideoOfAggregation> load() {
            return loadMovieTrailers(info);
        }
    }

    private static class SeasonVideoLoader extends VideoLoader {
        private SeasonInfo info;

        public SeasonVideoLoader(SeasonInfo info) {
            super("B-" + info.getId());
            this.info = info;
        }

        @Override
        public List<VideoOfAggregation> load() {
            return loadSeasonTrailers(info);
        }
    }

    private static class NfoVideoLoader extends VideoLoader {
        private List<VideoOfAggregation> videos;

        public NfoVideoLoader(List<VideoOfAggregation> videos) {
            super("C-" + videos.hashCode());
            this.videos = videos;
        }

        @Override
        public List<VideoOfAggregation> load() {
            // A video with a Mid is looked up by Api and Mid. A stored row replaces the incoming
            // object; otherwise the incoming video is stored (over its own row when it has an
            // id), as is every video without a Mid. Output keeps input order.
            List<VideoOfAggregation> results = new ArrayList<>();
            org.greenrobot.greendao.AbstractDao dao = DatabaseManager.getSession().getVideoOfAggregationDao();
            for (VideoOfAggregation video : videos) {
                VideoOfAggregation dbVideo = null;
                if (video.getMid() != null) {
                    dbVideo = (VideoOfAggregation) ScrapTool.query(dao.queryBuilder()
                            .where(VideoOfAggregationDao.Properties.Api.eq(video.getApi()),
                                    VideoOfAggregationDao.Properties.Mid.eq(video.getMid())));
                }
                if (dbVideo == null) {
                    dao.insertOrReplace(video);
                } else {
                    video = dbVideo;
                }
                results.add(video);
            }
            return results;
        }
    }

}
