/*
 * Loads one TV show record (TvShowInfo) from a metadata source picked at construction: TMDb, TVDB
 * (two API generations), TVMaze, IMDb, Douban, or an already-parsed local record. Each constructor
 * sets a key and a model number, and load() uses the model to choose an obtain method. Each obtain
 * method first queries the local TvShowInfo table by a source-specific data type and id or name.
 * On a miss it fetches from the source, converts the result through DataTransformer and inserts
 * it. The private Douban subclasses override getKey and load, and pass ordered lookup steps to
 * Train; the static loadByDouban and searchDouban helpers run them through SyncDataLoader.
 */
package com.selnolia.poster.scrap.scrape.load;

import android.util.SparseArray;

import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.db.SeasonInfoDao;
import com.selnolia.poster.scrap.db.TvShowInfoDao;
import com.selnolia.poster.scrap.scrape.guess.DouBanGuess;
import com.selnolia.poster.scrap.scrape.match.CertificationManager;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.DataTransformer;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.TitleNumber;
import com.selnolia.poster.scrap.tool.Train;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.talderex.Douban;
import org.talderex.DoubanHtml;
import org.talderex.movie.Movie;
import org.talderex.movie.SimpleMovie;
import org.talderex.tool.TextUtils;
import org.jaltetor.html.IMDbHtml;
import org.garrotec.tool.Toolc;
import org.selmeza.TMDbHttp;
import org.selmeza.certification.Certification;
import org.selmeza.kernel.tv.TMDbTvShow;
import org.selmeza.kernel.tv.TvShow;
import app.tvshow.source.TvShowDetail;
import app.tv.SeasonBase;
import org.solvavik.TvdbApi;
import org.solvavik.bean.Series;
import org.zalmeren.TvdbV4Api;
import org.zalmeren.bean.Detail;

public class TvLoader implements DataLoader<TvShowInfo> {

    private static final String TAG = "TvLoader";

    /**
     * TMDb show id; only TvLoader(int) sets it, and the TvShow constructor reaches it by
     * delegating there.
     */
    private int tId;
    /**
     * TMDb show passed to the TvShow constructor; obtainTvShowByTMDb builds details from it when
     * the detail request returns null.
     */
    private TvShow tv;
    /**
     * Seasons keyed by season number, used only with model 5 to create SeasonInfo rows next to a
     * newly inserted show.
     */
    private SparseArray<SeasonInfo> seasons;
    /**
     * IMDb id read by queryIdByIMDb; the string constructor also stores its id here whatever api
     * it is given.
     */
    private String iId;
    private String tvName;
    private int api;
    /**
     * Per-source key returned by getKey. The prefixes keep equal ids from different sources apart:
     * TMDb 42 gives "1-42", TVDB 42 gives "12-42".
     */
    private String key;
    /**
     * Selects the branch in load(): 0 TMDb, 2 TVDB, 3 IMDb by id, 4 IMDb by name, 5 local record,
     * 6 TVDB v4 bean, 7 TVMaze. Any other value makes load() return null.
     */
    private int model;
    private TvShowInfo tvShowInfo;
    private Series series;
    private org.zalmeren.bean.Series seriesV4;
    private org.dorreria.bean.Series seriesTvMaze;
    private org.jaltetor.bean.Series iSeries;

    /**
     * Leaves key null and model 0. The Douban subclasses use this constructor implicitly and
     * replace both getKey and load.
     */
    public TvLoader() {
        this.tv = null;
        this.seasons = null;
        this.series = null;
        this.seriesV4 = null;
        this.seriesTvMaze = null;
    }

    public TvLoader(int tId) {
        this.tv = null;
        this.seasons = null;
        this.series = null;
        this.seriesV4 = null;
        this.seriesTvMaze = null;
        this.tId = tId;
        this.key = "1-" + tId;
        this.model = 0;
    }

    public TvLoader(TvShowInfo tv) {
        this.tv = null;
        this.seasons = null;
        this.series = null;
        this.seriesV4 = null;
        this.seriesTvMaze = null;
        this.tvShowInfo = tv;
        this.model = 5;
    }

    public TvLoader(TvShowInfo tv, SparseArray<SeasonInfo> seasons) {
        this.tv = null;
        this.seasons = null;
        this.series = null;
        this.seriesV4 = null;
        this.seriesTvMaze = null;
        this.tvShowInfo = tv;
        this.seasons = seasons;
        this.model = 5;
    }

    /**
     * For a name, api 3 with "Dark" gives key "3+Dark" and model 4. For an id, api 3 with "42"
     * gives key "3-42" and model 3. The "+" and "-" separators keep a name search and an id lookup
     * on the same text apart.
     */
    public TvLoader(String idOrName, boolean isName, int api) {
        this.tv = null;
        this.seasons = null;
        this.series = null;
        this.seriesV4 = null;
        this.seriesTvMaze = null;
        this.api = api;
        if (isName) {
            this.tvName = idOrName;
            this.key = api + "+" + tvName;
            this.model = 4;
        } else {
            this.key = api + "-" + idOrName;
            this.iId = idOrName;
            this.model = 3;
        }
    }

    /**
     * Keeps the search-result bean so queryIdByIMDb can still convert it when the IMDb page fetch
     * returns null.
     */
    public TvLoader(org.jaltetor.bean.Series series) {
        this.tv = null;
        this.seasons = null;
        this.series = null;
        this.seriesV4 = null;
        this.seriesTvMaze = null;
        this.iSeries = series;
        this.iId = series.getId();
        this.api = 3;
        this.key = "3-" + iId;
        this.model = 3;
    }

    public TvLoader(Series series) {
        this.tv = null;
        this.seasons = null;
        this.series = null;
        this.seriesV4 = null;
        this.seriesTvMaze = null;
        this.series = series;
        this.key = "12-" + series.getId();
        this.model = 2;
    }

    public TvLoader(org.zalmeren.bean.Series series) {
        this.tv = null;
        this.seasons = null;
        this.series = null;
        this.seriesV4 = null;
        this.seriesTvMaze = null;
        this.seriesV4 = series;
        this.key = "13-" + series.getTvdb_id();
        this.model = 6;
    }

    public TvLoader(org.dorreria.bean.Series series) {
        this.tv = null;
        this.seasons = null;
        this.series = null;
        this.seriesV4 = null;
        this.seriesTvMaze = null;
        this.seriesTvMaze = series;
        this.key = "20-" + series.getShow().getId();
        this.model = 7;
    }

    /**
     * Loads a show by Douban subject id: the local row with data type 2 and matching DId comes
     * first, then the Douban API.
     */
    private static class DoubanIdLoader extends TvLoader {

        private String id;
        private String key;

        public DoubanIdLoader(String id) {
            this.id = id;
            // The id is formatted after a fixed source number, so id "123" gives key "ID-2-123",
            // separate from DoubanTvLoader's "2-123".
            this.key = String.format("ID-%s-%s", 2, id);
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public TvShowInfo load() {
            // The database step is listed before the network step, so the API is consulted after
            // the stored row.
            return (TvShowInfo) Train.create()
                    .carriage(this::queryDatabase)
                    .carriage(this::search)
                    .run();
        }

        private TvShowInfo queryDatabase() {
            TvShowInfoDao dao = DatabaseManager.getSession().getTvShowInfoDao();
            return ScrapTool.query(dao.queryBuilder()
                    .where(TvShowInfoDao.Properties.DataType.eq(2),
                            TvShowInfoDao.Properties.DId.eq(id)));
        }

        private TvShowInfo search() {
            Movie tv = Douban.getApi().getMovie(id);
            // A found subject goes through loadByDouban(Movie), so season parsing and row creation
            // happen in DoubanTvLoader.
            return tv != null ? loadByDouban(tv) : null;
        }

    }

    /**
     * Resolves a show by name: the stored Douban row with that exact name comes first, then a
     * guess-and-fetch.
     */
    private static class DoubanSearchLoader extends TvLoader {

        private String name;
        private String key;

        public DoubanSearchLoader(String name) {
            this.name = name;
            this.key = String.format("%s-%s", 2, name);
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public TvShowInfo load() {
            return (TvShowInfo) Train.create()
                    .carriage(this::queryDatabase)
                    .carriage(this::search)
                    .run();
        }

        private TvShowInfo queryDatabase() {
            TvShowInfoDao dao = DatabaseManager.getSession().getTvShowInfoDao();
            return ScrapTool.query(dao.queryBuilder()
                    .where(TvShowInfoDao.Properties.DataType.eq(2),
                            TvShowInfoDao.Properties.Name.eq(name)));
        }

        private TvShowInfo search() {
            // Only the first guess is fetched; an empty or null guess array, or a null API result,
            // ends in null.
            DouBanGuess[] guesses = ScrapTool.guess(name);
            if (!Toolc.isEmpty(guesses)) {
                Movie tv = Douban.getApi().getMovie(String.valueOf(guesses[0].getId()));
                if (tv != null) {
                    return loadByDouban(tv);
                }
            }
            return null;
        }
    }

    /**
     * Loads the show that a Douban season entry belongs to, creating the show row when nothing
     * matches.
     */
    private static class DoubanTvLoader extends TvLoader {

        private SimpleMovie simpleMovie = null;
        private Movie movie;
        private String id;
        private int seasonNumber;
        private String tvName;
        private String key;

        DoubanTvLoader(Movie movie) {
            this.movie = movie;
            this.id = movie.getId();
            // A positive current season is taken as given, and the title loses a number only where
            // it names that season (a parsed title may already be bare, e.g. "Station 19").
            // Otherwise the season number and bare show name are parsed from the title.
            if (movie.getCurrentSeason() > 0) {
                this.seasonNumber = movie.getCurrentSeason();
                TitleNumber titleNumber = TitleNumber.parse(movie.getTitle());
                // Example: with current season 2, a title that parses to number 2 keeps its parsed
                // name, while one that parses to 3 keeps the full title.
                this.tvName = titleNumber.getNumber() == seasonNumber ? titleNumber.getTitle() : movie.getTitle();
            } else {
                TitleNumber titleNumber = TitleNumber.parse(movie.getTitle());
                this.tvName = titleNumber.getTitle();
                this.seasonNumber = titleNumber.getNumber();
            }
            this.key = "2-" + id;
        }

        /**
         * A SimpleMovie has no current-season field, so the season number always comes from
         * parsing the title.
         */
        DoubanTvLoader(SimpleMovie movie) {
            this.simpleMovie = movie;
            this.id = movie.getId();
            TitleNumber titleNumber = TitleNumber.parse(movie.getTitle());
            this.tvName = titleNumber.getTitle();
            this.seasonNumber = titleNumber.getNumber();
            this.key = "2-" + id;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public TvShowInfo load() {
            // A first-season entry is taken to be the show itself, so the show row is looked up by
            // this subject's own DId, or created from it.
            if (seasonNumber == 1) {
                return (TvShowInfo) Train.create()
                        .carriage(this::queryTv)
                        .carriage(this::autoCreate)
                        .run();
            } else {
                // For later seasons, the steps are listed in this order: stored season row, the
                // Douban HTML season list, a title search, a stored show with the bare name, and
                // finally creating a row.
                return (TvShowInfo) Train.create()
                        .carriage(this::querySeason)
                        .carriage(this::loadByHtml)
                        .carriage(this::loadBySearch)
                        .carriage(this::queryName)
                        .carriage(this::autoCreate)
                        .run();
            }
        }

        private TvShowInfo queryTv() {
            TvShowInfoDao dao = DatabaseManager.getSession().getTvShowInfoDao();
            TvShowInfo tv = ScrapTool.query(dao.queryBuilder()
                    .where(TvShowInfoDao.Properties.DataType.eq(2),
                            TvShowInfoDao.Properties.DId.eq(id)));
            return checkSeason(tv);
        }

        /**
         * Finds the show through a stored SeasonInfo whose DoubanId is this subject, then loads
         * the show by that season's TvId.
         */
        private TvShowInfo querySeason() {
            SeasonInfoDao seasonDao = DatabaseManager.getSession().getSeasonInfoDao();
            SeasonInfo season = ScrapTool.query(seasonDao.queryBuilder()
                    .where(SeasonInfoDao.Properties.DataType.eq(2),
                            SeasonInfoDao.Properties.DoubanId.eq(id)));

            // requireNonNull throws NullPointerException when no season row matches, instead of
            // passing null on to getTvId.
            return DatabaseManager.getSession().getTvShowInfoDao()
                    .load(Objects.requireNonNull(season).getTvId());
        }

        /**
         * Reads the HTML page's season id list and loads the show from its first entry through
         * DoubanIdLoader.
         */
        private TvShowInfo loadByHtml() {
            DoubanHtml html = new DoubanHtml();
            Movie mv = html.getMovie(id);
            TvShowInfo tv = Objects.requireNonNull(loadByDouban(mv.getSeasonIds()[0]));
            return checkSeason(tv);
        }

        /**
         * Searches Douban by the bare show name; the result goes through
         * loadByDouban(SimpleMovie), which builds its own DoubanTvLoader with a season number
         * parsed from the result title.
         */
        private TvShowInfo loadBySearch() {
            SimpleMovie movie = Objects.requireNonNull(
                    ScrapTool.searchForDoubanTv(tvName, null, 1));
            TvShowInfo tv = loadByDouban(movie);
            return checkSeason(tv);
        }

        private TvShowInfo queryName() {
            TvShowInfoDao dao = DatabaseManager.getSession().getTvShowInfoDao();
            TvShowInfo tv = ScrapTool.query(dao.queryBuilder()
                    .where(TvShowInfoDao.Properties.DataType.eq(2),
                            TvShowInfoDao.Properties.Name.eq(tvName)));
            return checkSeason(tv);
        }

        /**
         * Runs a SeasonLoader synchronously for this entry when a show was found, preferring the
         * full Movie over the SimpleMovie and season number. It returns tv unchanged, so null
         * passes straight through.
         */
        private TvShowInfo checkSeason(TvShowInfo tv) {
            if (tv != null) {
                if (movie != null) {
                    SyncDataLoader.execute(new SeasonLoader(tv, movie));
                } else if (simpleMovie != null) {
                    SyncDataLoader.execute(new SeasonLoader(tv, simpleMovie, seasonNumber));
                }
            }
            return tv;
        }

        /**
         * Uses the held Movie when present, otherwise fetches it by id, and as a last resort wraps
         * the SimpleMovie. The wrapped case still leaves the movie field null, so checkSeason
         * takes the SimpleMovie branch.
         */
        private TvShowInfo autoCreate() {
            Movie detail = movie;
            if (detail == null) {
                detail = Douban.getApi().getMovie(id);
                if (detail == null) {
                    detail = new Movie(simpleMovie);
                }
            }
            TvShowInfo tv = create(detail);
            checkSeason(tv);
            return tv;
        }

        /**
         * Builds and inserts a data type 2 row; the poster comes from the first image and the
         * backdrop from the first photo, each only when present.
         */
        private TvShowInfo create(Movie movie) {
            TvShowInfo tv = new TvShowInfo();
            tv.setDataType(2);
            tv.setDId(movie.getId());
            // Uses the name with the season number removed rather than the Douban title, so later
            // queryName lookups by bare name can find this row.
            tv.setName(tvName);
            tv.setOriginalName(movie.getOriginalTitle());
            if (!Toolc.isEmpty(movie.getImages())) {
                tv.setPosterPath(movie.getImages()[0]);
            }
            if (!Toolc.isEmpty(movie.getPhotos())) {
                tv.setBackdropPath(movie.getPhotos()[0].getImage());
            }
            tv.setNumberOfSeasons(movie.getSeasonsCount());
            DatabaseManager.getSession().getTvShowInfoDao().insert(tv);
            return tv;
        }

    }

    /**
     * Stores the TvShow after delegating, so key "1-<tmdbId>" and model 0 are set and
     * obtainTvShowByTMDb can fall back on it.
     */
    public TvLoader(TvShow tv) {
        this(tv.getTmdbId());
        this.tv = tv;
    }

    @Override
    public int getId() {
        // Fixed loader id 1, separate from VideoLoader's 15.
        return 1;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public TvShowInfo load() {
        TvShowInfo tv = null;
        // Covers model 0 and 2 through 7; any other value leaves tv null.
        switch (model) {
            case 0:
                tv = obtainTvShowByTMDb();
                break;
            case 2:
                tv = obtainTvShowByTVDb();
                break;
            case 3:
                tv = queryIdByIMDb(iId);
                break;
            case 4:
                tv = searchIMDb(tvName);
                break;
            case 5:
                tv = obtainTvShowNfo(tvShowInfo, seasons);
                break;
            case 6:
                tv = obtainTvShowByZalmeRen();
                break;
            case 7:
                tv = obtainTvShowByTVMaze();
                break;
        }
        return tv;
    }

    /**
     * Each helper hands a new Douban loader to SyncDataLoader.execute and returns that result.
     */
    public static TvShowInfo loadByDouban(Movie movie) {
        return SyncDataLoader.execute(new DoubanTvLoader(movie));
    }

    public static TvShowInfo loadByDouban(SimpleMovie movie) {
        return SyncDataLoader.execute(new DoubanTvLoader(movie));
    }

    public static TvShowInfo loadByDouban(String id) {
        return SyncDataLoader.execute(new DoubanIdLoader(id));
    }

    public static TvShowInfo searchDouban(String name) {
        return SyncDataLoader.execute(new DoubanSearchLoader(name));
    }

    /**
     * Looks up by TmdbId alone, with no data type filter. On a miss it fetches details with
     * content ratings appended, inserts the row, loads every season and stores their ids.
     */
    private TvShowInfo obtainTvShowByTMDb() {
        TvShowInfoDao dao = DatabaseManager.getSession().getTvShowInfoDao();
        TvShowInfo tvShow = ScrapTool.query(dao.queryBuilder()
                .where(TvShowInfoDao.Properties.TmdbId.eq(tId)));
        if (tvShow == null) {
            TMDbHttp http = new TMDbHttp(String.format(Locale.ROOT,
                    "https://api.themoviedb.org/3/tv/%d", tId)).addParam("append_to_response", "content_ratings");
            TvShowDetail detail = TMDbTvShow.getDetail(http);
            if (detail == null) {
                // Without a network result, the constructor's TvShow is the only fallback; the
                // TvLoader(int) path has none, so it returns null.
                detail = tv == null ? null : new TvShowDetail(tv);
                if (detail == null) {
                    return null;
                }
            } else {
                // Certification and order are taken only from fetched details, because the TvShow
                // fallback carries no content ratings.
                Certification certification = CertificationManager.findBestCertification(detail.getContentRatings());
                if (certification != null) {
                    detail.setCertification(certification.getCertification());
                    detail.setOrder(certification.getOrder());
                }
            }
            tvShow = DataTransformer.toTvShow(detail);
            // The show is inserted before the seasons are loaded, so each SeasonLoader receives a
            // show that already has a stored row.
            dao.insert(tvShow);
            SeasonBase[] seasons = detail.getSeasons();
            if (!Toolc.isEmpty(seasons)) {
                SeasonInfo[] seasonInfos = new SeasonInfo[seasons.length];
                for (int i = 0; i < seasons.length; i++) {
                    seasonInfos[i] = SyncDataLoader.getInstance().load(new SeasonLoader(tvShow, seasons[i]));
                }
                // Season ids are joined with spaces, so seasons with ids 5, 6 and 7 give "5 6 7".
                tvShow.setSeasons(Toolc.toString(" ", seasonInfos, SeasonInfo::getId));
            }
            // The update runs even when there are no seasons, and writes nothing new in that case.
            dao.update(tvShow);
        }
        return tvShow;
    }

    /**
     * Data type 12 with TvdbId. The detail call is made only when connect() succeeds, and the
     * search bean is used when either step fails.
     */
    private TvShowInfo obtainTvShowByTVDb() {
        TvShowInfoDao dao = DatabaseManager.getSession().getTvShowInfoDao();
        TvShowInfo tvShow = ScrapTool.query(dao.queryBuilder()
                .where(TvShowInfoDao.Properties.DataType.eq(12),
                        TvShowInfoDao.Properties.TvdbId.eq(series.getId())));
        if (tvShow == null) {
            Series tv = series;
            TvdbApi api = TvdbApi.getApi();
            if (api.connect()) {
                Series detail = api.getSeries(series.getId());
                tv = detail != null ? detail : tv;
            }
            tvShow = DataTransformer.toTvShow(tv);
            // The rating string is stored as given; the order is set only when it equals a known
            // TV certification, otherwise it stays as the transformer left it.
            String certification = tv.getRating();
            if (certification != null) {
                CertificationManager cm = CertificationManager.getInstance();
                tvShow.setCertification(certification);
                Certification[] certifications = cm.getTvCertifications();
                for (Certification cf : certifications) {
                    if (certification.equals(cf.getCertification())) {
                        tvShow.setOrder(cf.getOrder());
                        break;
                    }
                }
            }
            dao.insert(tvShow);
        }
        return tvShow;
    }

    /**
     * Data type 13. Details with extended data are tried after a successful connect, and the row
     * is built from the search bean when that yields nothing.
     */
    private TvShowInfo obtainTvShowByZalmeRen() {
        TvShowInfoDao dao = DatabaseManager.getSession().getTvShowInfoDao();
        TvShowInfo tvShow = ScrapTool.query(dao.queryBuilder()
                .where(TvShowInfoDao.Properties.DataType.eq(13),
                        TvShowInfoDao.Properties.TvdbId.eq(seriesV4.getTvdb_id())));
        if (tvShow == null) {
            org.zalmeren.bean.Series tv = seriesV4;
            TvdbV4Api api = TvdbV4Api.getApi();
            Detail detail = null;
            if (api.connect()) {
                detail = api.getSeries(seriesV4.getTvdb_id(), true);
                if (detail != null) {
                    tvShow = DataTransformer.toTvShow(detail);
                }
            }
            if (detail == null) {
                tvShow = DataTransformer.toTvShow(tv);
            }
            // The rating is read from the search bean, not from the fetched Detail, even when
            // Detail supplied the rest of the row.
            String certification = tv.getRating();
            if (certification != null) {
                CertificationManager cm = CertificationManager.getInstance();
                tvShow.setCertification(certification);
                Certification[] certifications = cm.getTvCertifications();
                for (Certification cf : certifications) {
                    if (certification.equals(cf.getCertification())) {
                        tvShow.setOrder(cf.getOrder());
                        break;
                    }
                }
            }
            dao.insert(tvShow);
        }
        return tvShow;
    }

    /**
     * Data type 20 keyed by TVMaze show id; the search bean is converted directly, with no further
     * network call.
     */
    private TvShowInfo obtainTvShowByTVMaze() {
        TvShowInfoDao dao = DatabaseManager.getSession().getTvShowInfoDao();
        TvShowInfo tvShow = ScrapTool.query(dao.queryBuilder()
                .where(TvShowInfoDao.Properties.DataType.eq(20),
                        TvShowInfoDao.Properties.TvMazeId.eq(seriesTvMaze.getShow().getId())));
        if (tvShow == null) {
            org.dorreria.bean.Series tv = seriesTvMaze;
            if (seriesTvMaze != null) {
                tvShow = DataTransformer.toTvShow(tv);
                dao.insert(tvShow);
            }
        }
        return tvShow;
    }

    /**
     * Data type 3 keyed by IMDb id; on a miss the IMDb page is parsed and the row inserted.
     */
    private TvShowInfo queryIdByIMDb(String id) {

        TvShowInfoDao dao = DatabaseManager.getSession().getTvShowInfoDao();
        TvShowInfo tvShow = ScrapTool.query(dao.queryBuilder()
                .where(TvShowInfoDao.Properties.DataType.eq(3),
                        TvShowInfoDao.Properties.Imdb.eq(id)));
        if (tvShow == null) {
            org.jaltetor.bean.Series series = IMDbHtml.getSeries(id);
            // iSeries is set only by the bean constructor, so with the string constructor a failed
            // page fetch returns null.
            series = series != null ? series : iSeries;
            if (series != null) {
                tvShow = DataTransformer.toTvShow(series);
                dao.insert(tvShow);
            }
        }
        return tvShow;
    }

    /**
     * Data type 3 matched by exact name. On a miss, the first IMDb search hit is loaded by id.
     */
    private TvShowInfo searchIMDb(String tvName) {
        TvShowInfoDao dao = DatabaseManager.getSession().getTvShowInfoDao();
        TvShowInfo tvShow = ScrapTool.query(dao.queryBuilder()
                .where(TvShowInfoDao.Properties.DataType.eq(3),
                        TvShowInfoDao.Properties.Name.eq(tvName)));
        if (tvShow == null) {
            List<org.jaltetor.bean.Series> series = IMDbHtml.searchSeries(tvName);
            if (series.size() > 0) {
                // The nested loader stores the row under the hit's own id and converted name, so a
                // later name lookup matches only if that name equals the query.
                TvLoader loader = new TvLoader(series.get(0));
                return SyncDataLoader.getInstance().load(loader);
            }
        }
        return tvShow;
    }

    /**
     * Persists a locally parsed show and its seasons. Records that already have an id are returned
     * untouched. An existing row with the same data type and name wins, and the given seasons are
     * then ignored.
     */
    private TvShowInfo obtainTvShowNfo(TvShowInfo nfo, SparseArray<SeasonInfo> seasons) {
        if (nfo.getId() != null) {
            return nfo;
        }
        TvShowInfoDao dao = DatabaseManager.getSession().getTvShowInfoDao();
        TvShowInfo tv = ScrapTool.query(dao.queryBuilder()
                .where(TvShowInfoDao.Properties.DataType.eq(nfo.getDataType()),
                        TvShowInfoDao.Properties.Name.eq(nfo.getName())));
        if (tv != null) {
            return tv;
        }
        tv = nfo;
        // The show is inserted before the seasons because each season takes tv.getId() as its
        // TvId.
        dao.insert(tv);
        if (seasons != null) {
            List<SeasonInfo> list = new ArrayList<>();
            // SparseArray keys are season numbers; for example, key 3 links that SeasonInfo to the
            // show as season 3.
            for (int i = 0; i < seasons.size(); i++) {
                int seasonNumber = seasons.keyAt(i);
                SeasonInfo season = seasons.valueAt(i);
                season.setTvId(tv.getId());
                season.setTvName(tv.getName());
                season.setDataType(tv.getDataType());
                season.setSeasonNumber(seasonNumber);
                if (TextUtils.isEmpty(season.getPosterPath())) {
                    // A season without its own poster inherits the show's poster.
                    season.setPosterPath(tv.getPosterPath());
                }

                // Chinese UI languages get the Chinese ordinal season name built with
                // numberToChinese; any other language gets "Season 3" for key 3.
                if (TheaterConfig.getInstance().getLanguage().startsWith("zh")) {
                    season.setName("第" + Toolc.numberToChinese(seasonNumber) + "季");
                } else {
                    season.setName("Season " + seasonNumber);
                }
                list.add(season);
            }
            DatabaseManager.getSession().getSeasonInfoDao().insertInTx(list);
            // Ids come from insertInTx and are space-joined onto the show, then written with
            // update.
            tv.setSeasons(Toolc.toString(" ", list, SeasonInfo::getId));
            dao.update(tv);
        }
        return tv;
    }
}
