/*
 * Resolves a TV show as a TvShowInfo, in most paths checking the local TvShowInfoDao first and
 * fetching or converting remote data only when no row matches, then inserting the result. Each
 * constructor records its input and a loadType, and most also build a key string. load()
 * dispatches on loadType to one source-specific method. The nested Douban loaders extend this
 * class, keep their own key behind an overridden getKey, and replace load() with a sequence of
 * steps handed to Train. Several paths create further loaders and run them through LoaderCache, so
 * one lookup can start other lookups and SeasonLoader runs.
 */
package app.scrap.loader;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.db.SeasonInfoDao;
import com.selnolia.poster.scrap.db.TvShowInfoDao;
import com.selnolia.poster.scrap.scrape.guess.DouBanGuess;
import com.selnolia.poster.scrap.scrape.match.CertificationManager;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.DataTransformer;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.TitleNumber;
import com.selnolia.poster.scrap.tool.Train;
import com.selnolia.poster.scrap.tool.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.database.DatabaseManager;
import app.douban.DoubanConfig;
import app.douban.WebDoubanSource;
import app.douban.parse.StringUtil;
import app.imdb.ImdbFacade;
import org.selmeza.kernel.tv.TvShow;
import app.tvshow.source.TvShowApi;
import app.tvshow.source.TvShowDetail;
import tvdb.TvdbApi;
import org.zalmeren.TvdbV4Api;
import api.net.HttpRequest;

import org.talderex.movie.Movie;
import org.talderex.movie.SimpleMovie;
import org.garrotec.tool.Toolc;
import org.selmeza.certification.Certification;
import org.selmeza.other.RegionName;
import org.selmeza.other.Translation;
import org.solvavik.bean.Series;
import org.zalmeren.bean.Detail;

public class TvShowLoader implements Loader<TvShowInfo> {

    /**
     * Set only by the TvShow constructor; loadTmdb builds a TvShowDetail from it when the remote
     * request returns null.
     */
    private TvShow tvShow;
    private int tmdbId;
    /**
     * Only used to build the key; loadImdb and searchImdb query data type 3 whatever value was
     * passed.
     */
    private int dataType;
    /**
     * Returned by getKey; the TvShowInfo constructors leave it null.
     */
    private String key;
    private String name;
    private String imdbId;
    /**
     * Fallback for loadImdb when ImdbFacade.getSeries returns null; set only by the org.jaltetor
     * Series constructor.
     */
    private org.jaltetor.bean.Series imdbSeries;
    /**
     * Selects the branch taken by load(); each constructor sets the value its source method
     * expects.
     */
    private int loadType;

    /**
     * info and seasons are the input of saveWithSeasons.
     */
    private TvShowInfo info;
    private SparseArray<SeasonInfo> seasons;
    private org.solvavik.bean.Series tvdbSeries;
    private org.zalmeren.bean.Series tvdbV4Series;
    private org.dorreria.bean.Series tvMazeSeries;

    /**
     * Leaves loadType at 0 and key null; the nested Douban loaders call it implicitly and override
     * getKey and load.
     */
    public TvShowLoader() {
        this.seasons = null;
        this.tvdbSeries = null;
        this.tvdbV4Series = null;
        this.tvMazeSeries = null;
    }

    /**
     * Key is "1-" plus the id, e.g. tmdbId 1399 gives "1-1399".
     */
    public TvShowLoader(int tmdbId) {
        this.seasons = null;
        this.tvdbSeries = null;
        this.tvdbV4Series = null;
        this.tvMazeSeries = null;
        this.tmdbId = tmdbId;
        this.key = "1-" + tmdbId;
        this.loadType = 0;
    }

    /**
     * Chains to the id constructor, so key and loadType match it; the TvShow is kept as the
     * fallback for loadTmdb.
     */
    public TvShowLoader(TvShow tvShow) {
        this(tvShow.getTmdbId());
        this.tvShow = tvShow;
    }

    /**
     * tmdbId stays 0; the key prefix 12 is also the data type loadTvdb queries.
     */
    public TvShowLoader(Series series) {
        this.seasons = null;
        this.tvdbV4Series = null;
        this.tvMazeSeries = null;
        this.tvdbSeries = series;
        this.key = "12-" + series.getId();
        this.loadType = 2;
    }

    /**
     * Keyed by getTvdb_id with prefix 13, the data type loadZalmeRen queries.
     */
    public TvShowLoader(org.zalmeren.bean.Series series) {
        this.seasons = null;
        this.tvdbSeries = null;
        this.tvMazeSeries = null;
        this.tvdbV4Series = series;
        this.key = "13-" + series.getTvdb_id();
        this.loadType = 6;
    }

    /**
     * getShow() must be non-null, since the key reads its id here.
     */
    public TvShowLoader(org.dorreria.bean.Series series) {
        this.seasons = null;
        this.tvdbSeries = null;
        this.tvdbV4Series = null;
        this.tvMazeSeries = series;
        this.key = "20-" + series.getShow().getId();
        this.loadType = 7;
    }

    /**
     * byName selects a name search (key with "+", loadType 4) over an id lookup (key with "-",
     * loadType 3); e.g. dataType 3 and "Lost" give "3+Lost" or "3-Lost".
     */
    public TvShowLoader(String name, boolean byName, int dataType) {
        this.seasons = null;
        this.tvdbSeries = null;
        this.tvdbV4Series = null;
        this.tvMazeSeries = null;
        this.dataType = dataType;
        if (byName) {
            this.name = name;
            this.key = dataType + "+" + this.name;
            this.loadType = 4;
        } else {
            this.key = dataType + "-" + name;
            this.imdbId = name;
            this.loadType = 3;
        }
    }

    /**
     * The series id becomes imdbId and the series itself becomes the fallback if the remote fetch
     * fails; searchImdb creates loaders this way.
     */
    public TvShowLoader(org.jaltetor.bean.Series series) {
        this.seasons = null;
        this.tvdbSeries = null;
        this.tvdbV4Series = null;
        this.tvMazeSeries = null;
        this.imdbSeries = series;
        this.imdbId = series.getId();
        this.dataType = 3;
        this.key = "3-" + imdbId;
        this.loadType = 3;
    }

    /**
     * Save-only loader: key stays null and load() stores info through saveWithSeasons with no
     * seasons, so only the show row can be written.
     */
    public TvShowLoader(TvShowInfo info) {
        this.seasons = null;
        this.tvdbSeries = null;
        this.tvdbV4Series = null;
        this.tvMazeSeries = null;
        this.info = info;
        this.loadType = 5;
    }

    /**
     * Like the constructor above, but the given seasons are stored and linked to the show as well.
     */
    public TvShowLoader(TvShowInfo info, SparseArray<SeasonInfo> seasons) {
        this.tvdbSeries = null;
        this.tvdbV4Series = null;
        this.tvMazeSeries = null;
        this.info = info;
        this.seasons = seasons;
        this.loadType = 5;
    }

    @Override
    public int getId() {
        return Loader.ID_TV;
    }

    @Override
    public Object getKey() {
        return key;
    }

    /**
     * A loadType without a case returns null; each case returns whatever its method returns, null
     * included.
     */
    @Override
    public TvShowInfo load() {
        TvShowInfo tvShowInfo = null;
        switch (loadType) {
            case 0:
                tvShowInfo = loadTmdb();
                break;
            case 2:
                tvShowInfo = loadTvdb();
                break;
            case 3:
                tvShowInfo = loadImdb(this.imdbId);
                break;
            case 4:
                tvShowInfo = searchImdb(this.name);
                break;
            case 5:
                tvShowInfo = saveWithSeasons(this.info, this.seasons);
                break;
            case 6:
                tvShowInfo = loadZalmeRen();
                break;
            case 7:
                tvShowInfo = loadTvMaze();
                break;
        }
        return tvShowInfo;
    }

    /**
     * The cache lookup matches tmdbId alone; on a miss the detail is fetched, localized, given a
     * certification, converted and inserted.
     */
    private TvShowInfo loadTmdb() {
        TvShowInfoDao dao = DatabaseManager.getSession().getTvShowInfoDao();
        TvShowInfo tvShowInfo = ScrapTool.query(dao.queryBuilder().
                where(TvShowInfoDao.Properties.TmdbId.eq(tmdbId)));
        if (tvShowInfo == null) {
            // One request asks for the detail plus content ratings, translations and alternative
            // titles, which the localization and certification steps below read.
            HttpRequest request = new HttpRequest(String.format(
                    Locale.getDefault(), "https://api.themoviedb.org/3/tv/%d", tmdbId))
                    .addParam("append_to_response", "content_ratings,translations,alternative_titles");
            TvShowDetail tvShowDetail = TvShowApi.getDetail(request);
            // Without a response, a loader built from a bare id returns null and stores nothing;
            // one built from a TvShow converts it instead, skipping localization and
            // certification.
            if (tvShowDetail == null) {
                if (tvShow == null) {
                    return null;
                }
                tvShowDetail = new TvShowDetail(tvShow);
            } else {
                try {
                    String currentLanguage = TheaterConfig.getInstance().getLanguage();
                    Log.i("zxs", "CertificationManager - findBestCertification: language = " + currentLanguage);
                    // Example: language "zh-CN", name "Dark", translations [US, CN with empty name
                    // and overview "X"]: the CN entry sets the overview, matchFound stays false,
                    // so the first CN alternative title becomes the name if it is non-empty.
                    if ("zh-CN".equals(currentLanguage) && !Utils.containsChinese(tvShowDetail.getName()) && !Utils.isAllDigits(tvShowDetail.getName())) {
                        // 在 translations 中查找匹配的 region（例如 "CN"）
                        boolean matchFound = false;
                        if (tvShowDetail.getTranslations() != null && tvShowDetail.getTranslations().length > 0) {
                            for (int i = 0; i < tvShowDetail.getTranslations().length; i++) {
                                Translation translation = tvShowDetail.getTranslations()[i];
                                // Only the first CN translation is considered; the break ends the
                                // search even when its name was empty.
                                if ("CN".equals(translation.getRegion())) {
                                    Log.i("zxs", "CertificationManager - findBestCertification: 中文translation = " + translation.toString());
                                    // without a translated name, the alternative titles are tried next
                                    if (!TextUtils.isEmpty(translation.getName())) {
                                        tvShowDetail.setName(translation.getName());
                                        matchFound = true;
                                    }
                                    if (!TextUtils.isEmpty(translation.getOverview())) {
                                        tvShowDetail.setOverview(translation.getOverview());
                                    }
                                    break;
                                }
                            }
                        }
                        if (!matchFound) {
                            if (tvShowDetail.getAlternativeTitles() != null && tvShowDetail.getAlternativeTitles().length > 0) {
                                for (int i = 0; i < tvShowDetail.getAlternativeTitles().length; i++) {
                                    RegionName regionName = tvShowDetail.getAlternativeTitles()[i];
                                    // As with translations, only the first CN alternative title is
                                    // used, and an empty one leaves the name unchanged.
                                    if ("CN".equals(regionName.getRegion())) {
                                        Log.i("zxs", "CertificationManager - findBestCertification: 中文translation = " + regionName.getName());
                                        if (!TextUtils.isEmpty(regionName.getName())) {
                                            tvShowDetail.setName(regionName.getName());
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs outside the try, so a certification is attached even when localization
                // failed; with no best match, certification and order are left as fetched.
                Certification cert = CertificationManager.findBestCertification(tvShowDetail.getContentRatings());
                if (cert != null) {
                    tvShowDetail.setCertification(cert.getCertification());
                    tvShowDetail.setOrder(cert.getOrder());
                }
            }
            // Both the remote detail and the TvShow fallback reach this conversion and insert.
            tvShowInfo = DataTransformer.toTvShow(tvShowDetail);
            dao.insert(tvShowInfo);
        }
        return tvShowInfo;
    }

    /**
     * A cache hit needs data type 12 and the series' TvdbId; on a miss the constructor's series is
     * used when connect() fails or getSeries returns null.
     */
    private TvShowInfo loadTvdb() {
        TvShowInfoDao dao = DatabaseManager.getSession().getTvShowInfoDao();
        TvShowInfo tvShowInfo = ScrapTool.query(dao.queryBuilder().
                where(TvShowInfoDao.Properties.DataType.eq(12),
                        TvShowInfoDao.Properties.TvdbId.eq(tvdbSeries.getId())));
        if (tvShowInfo == null) {
            // 从网络获取
            Series series = tvdbSeries;
            TvdbApi api = TvdbApi.getApi();
            if (api.connect()) {
                Series tvDetail = api.getSeries(tvdbSeries.getId());
                if (tvDetail != null) {
                    series = tvDetail;
                }
            }
            tvShowInfo = DataTransformer.toTvShow(series);
            // A non-null rating is stored as the certification; the order comes from the first TV
            // certification with an equal string and is not set here when none matches, e.g.
            // rating "TV-14" takes the order of the "TV-14" entry.
            String certification = series.getRating();
            if (certification != null) {
                CertificationManager zuiTvManager = CertificationManager.getInstance();
                tvShowInfo.setCertification(certification);
                for (Certification tvCert : zuiTvManager.getTvCertifications()) {
                    if (certification.equals(tvCert.getCertification())) {
                        tvShowInfo.setOrder(tvCert.getOrder());
                        break;
                    }
                }
            }
            dao.insert(tvShowInfo);
        }
        return tvShowInfo;
    }

    /**
     * Same pattern as loadTvdb with data type 13, except that the fetched Detail and the fallback
     * series go through different toTvShow overloads.
     */
    private TvShowInfo loadZalmeRen() {
        TvShowInfoDao dao = DatabaseManager.getSession().getTvShowInfoDao();
        TvShowInfo tvShowInfo = ScrapTool.query(dao.queryBuilder().
                where(TvShowInfoDao.Properties.DataType.eq(13),
                        TvShowInfoDao.Properties.TvdbId.eq(tvdbV4Series.getTvdb_id())));
        if (tvShowInfo == null) {
            // 从网络获取
            org.zalmeren.bean.Series series = tvdbV4Series;
            Detail tvDetail = null;
            TvdbV4Api api = TvdbV4Api.getApi();
            if (api.connect()) {
                tvDetail = api.getSeries(tvdbV4Series.getTvdb_id(), true);
                if (tvDetail != null) {
                    tvShowInfo = DataTransformer.toTvShow(tvDetail);
                }
            }
            if (tvDetail == null) {
                tvShowInfo = DataTransformer.toTvShow(series);
            }
            // setCertification here always uses the constructor's series rating, even when a
            // Detail was fetched.
            String certification = series.getRating();
            if (certification != null) {
                CertificationManager zuiTvManager = CertificationManager.getInstance();
                tvShowInfo.setCertification(certification);
                for (Certification tvCert : zuiTvManager.getTvCertifications()) {
                    if (certification.equals(tvCert.getCertification())) {
                        tvShowInfo.setOrder(tvCert.getOrder());
                        break;
                    }
                }
            }
            dao.insert(tvShowInfo);
        }
        return tvShowInfo;
    }

    /**
     * No network call: on a miss the constructor's series is converted and inserted; the query
     * uses data type 20 and the show id that also forms the key.
     */
    private TvShowInfo loadTvMaze() {
        TvShowInfoDao dao = DatabaseManager.getSession().getTvShowInfoDao();
        TvShowInfo tvShowInfo = ScrapTool.query(dao.queryBuilder().
                where(TvShowInfoDao.Properties.DataType.eq(20),
                        TvShowInfoDao.Properties.TvMazeId.eq(tvMazeSeries.getShow().getId())));
        if (tvShowInfo == null) {
            if(tvMazeSeries != null){
                tvShowInfo = DataTransformer.toTvShow(tvMazeSeries);
                dao.insert(tvShowInfo);
            }
        }
        return tvShowInfo;
    }

    /**
     * A non-null id marks a show that is already stored, so it is returned untouched.
     */
    private TvShowInfo saveWithSeasons(TvShowInfo series, SparseArray<SeasonInfo> seasons) {
        if (series.getId() != null) {
            return series;
        }
        TvShowInfoDao dao = DatabaseManager.getSession().getTvShowInfoDao();
        // Matches by name alone, across data types; an existing row is returned and the given show
        // and seasons are not stored.
        TvShowInfo tvShowInfo = ScrapTool.query(dao.queryBuilder().
                where(TvShowInfoDao.Properties.Name.eq(series.getName())));
        if (tvShowInfo == null) {
            // Inserted first because the seasons below copy series.getId() as their tvId.
            dao.insert(series);
            // With seasons null, only the show row is inserted.
            if (seasons != null) {
                List<SeasonInfo> list = new ArrayList<>();
                // SparseArray keys are the season numbers; every season's tvId, name, data type
                // and number are overwritten from the show, and the show poster fills an empty
                // season poster.
                for (int i = 0; i < seasons.size(); i++) {
                    int number = seasons.keyAt(i);
                    SeasonInfo seasonInfo = seasons.valueAt(i);
                    seasonInfo.setTvId(series.getId());
                    seasonInfo.setTvName(series.getName());
                    seasonInfo.setDataType(series.getDataType());
                    seasonInfo.setSeasonNumber(number);
                    if (StringUtil.isEmpty(seasonInfo.getPosterPath())) {
                        seasonInfo.setPosterPath(series.getPosterPath());
                    }
                    // 设置默认名称
                    if(TheaterConfig.getInstance().getLanguage().startsWith("zh")){
                        seasonInfo.setName("第" + Toolc.numberToChinese(number) + "季");
                    } else {
                        seasonInfo.setName("Season " + number);
                    }

                    list.add(seasonInfo);
                }
                // One transaction for all seasons; their ids then go to Toolc.toString with a
                // space separator to fill the show's seasons field, which needs the update because
                // the show row was already inserted.
                DatabaseManager.getSession().getSeasonInfoDao().insertInTx(list);
                series.setSeasons(Toolc.toString(" ", list, SeasonInfo::getId));
                dao.update(series);
            }
            return series;
        } else {
            return tvShowInfo;
        }
    }

    /**
     * A cache hit needs data type 3 and this id; on a miss the fetched series, or else the
     * constructor's series, is converted and inserted, and with neither null is returned with
     * nothing stored.
     */
    private TvShowInfo loadImdb(String id) {
        TvShowInfoDao dao = DatabaseManager.getSession().getTvShowInfoDao();
        TvShowInfo tvShowInfo = ScrapTool.query(dao.queryBuilder()
                .where(TvShowInfoDao.Properties.DataType.eq(3)
                        , TvShowInfoDao.Properties.Imdb.eq(id)));
        if (tvShowInfo == null) {
            org.jaltetor.bean.Series series = ImdbFacade.getSeries(id);
            if (series == null) {
                series = imdbSeries;
            }
            if (series != null) {
                tvShowInfo = DataTransformer.toTvShow(series);
                dao.insert(tvShowInfo);
            }
        }
        return tvShowInfo;
    }

    /**
     * Searches stored rows by name under data type 3, then loads the first search hit through a
     * new loader with loadType 3, so loadImdb stores it by id; an empty search gives null.
     */
    private TvShowInfo searchImdb(String name){
        TvShowInfoDao dao = DatabaseManager.getSession().getTvShowInfoDao();
        TvShowInfo tvShowInfo = ScrapTool.query(dao.queryBuilder()
                .where(TvShowInfoDao.Properties.DataType.eq(3)
                        , TvShowInfoDao.Properties.Name.eq(name)));
        if (tvShowInfo == null) {
            List<org.jaltetor.bean.Series> movies = ImdbFacade.searchSeries(name);
            if(movies.size() > 0){
                return LoaderCache.getInstance().load(new TvShowLoader(movies.get(0)));
            }
        }
        return tvShowInfo;
    }

    /**
     * The Douban entry points run their loaders through LoaderCache.execute.
     */
    public static TvShowInfo loadByDouban(Movie movie) {
        return LoaderCache.execute(new DoubanMovieLoader(movie));
    }

    public static TvShowInfo loadByDouban(SimpleMovie movie) {
        return LoaderCache.execute(new DoubanMovieLoader(movie));
    }

    /**
     * DoubanSearchLoader looks the string up as a show name.
     */
    public static TvShowInfo searchDouban(String id) {
        return LoaderCache.execute(new DoubanSearchLoader(id));
    }

    /**
     * DoubanIdLoader looks the string up as a Douban id.
     */
    public static TvShowInfo loadByDouban(String id) {
        return LoaderCache.execute(new DoubanIdLoader(id));
    }

    /**
     * Loads a show for a Douban movie or search hit whose title may carry a season number; the key
     * is "2-" plus the Douban id, e.g. "2-123".
     */
    private static class DoubanMovieLoader extends TvShowLoader {

        private String doubanId;
        private int season; // 季数
        private String title;
        /**
         * Shadows the parent's key; the overridden getKey returns this one.
         */
        private String key;
        private Movie movie;
        private SimpleMovie simpleMovie;
        /**
         * Set only by the Movie constructor when a positive current season is given; null
         * otherwise.
         */
        private String[] seasonIds;

        DoubanMovieLoader(Movie movie) {
            simpleMovie = null;
            this.movie = movie;
            this.doubanId = movie.getId();
            // A positive current season is used as given, and the title loses a number only where
            // it names that season (a parsed title may already be bare, e.g. "Station 19");
            // otherwise TitleNumber splits the title into a base title and a season number.
            if (movie.getCurrentSeason() > 0) {
                season = movie.getCurrentSeason();
                seasonIds = movie.getSeasonIds();
                TitleNumber number = TitleNumber.parse(movie.getTitle());
                title = number.getNumber() == season ? number.getTitle() : movie.getTitle();
            } else {
                TitleNumber number = TitleNumber.parse(movie.getTitle());
                title = number.getTitle();
                season = number.getNumber();
            }
            key = "2-" + doubanId;
        }

        /**
         * seasonIds stays null here, so load() takes the short path only when the title parses to
         * season 1.
         */
        DoubanMovieLoader(SimpleMovie simpleMovie) {
            this.simpleMovie = simpleMovie;
            this.doubanId = simpleMovie.getId();
            TitleNumber number = TitleNumber.parse(simpleMovie.getTitle());
            title = number.getTitle();
            season = number.getNumber();
            key = "2-" + doubanId;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public TvShowInfo load() {
            // The short path runs when the season is 1 or exactly one season id is known; e.g.
            // season 2 with seasonIds null or with two ids takes the long path, while season 3
            // with one id takes the short one.
            if (season != 1 && (seasonIds == null || seasonIds.length != 1)) {
                // Steps handed to Train in this order: existing season row, first listed season
                // id, title search, stored row by title, then a new row built from the movie.
                return (TvShowInfo) Train.create()
                        .carriage(this::loadFromSeason)
                        .carriage(this::loadBySeasonIds)
                        .carriage(this::searchDoubanTv)
                        .carriage(this::loadFromDb)
                        .carriage(this::loadMovie)
                        .run();
            }
            // Handed in order: stored row by Douban id, then a new row built from the movie.
            return (TvShowInfo) Train.create()
                    .carriage(this::loadFromDbById)
                    .carriage(this::loadMovie)
                    .run();
        }

        /**
         * Uses the given Movie, else fetches one by id, else wraps the SimpleMovie; createInfo
         * inserts the row before SeasonLoader runs on it.
         */
        private TvShowInfo loadMovie() {
            Movie movie = this.movie;
            if (movie == null) {
                movie = DoubanConfig.getApi().getMovie(doubanId);
                if (movie == null) {
                    movie = new Movie(simpleMovie);
                }
            }
            TvShowInfo tvShowInfo = createInfo(movie);
            attachDetails(tvShowInfo);
            return tvShowInfo;
        }

        /**
         * Returns its argument unchanged, null included; for a non-null show it runs a
         * SeasonLoader from the full movie, or from the SimpleMovie and parsed season when no
         * movie was given.
         */
        private TvShowInfo attachDetails(TvShowInfo result) {
            if (result != null) {
                if (this.movie != null) {
                    LoaderCache.execute(new SeasonLoader(result, this.movie));
                } else if (this.simpleMovie != null) {
                    LoaderCache.execute(new SeasonLoader(result, this.simpleMovie, season));
                }
            }
            return result;
        }

        /**
         * Builds a data type 2 row with the stripped title, the first image as poster and the
         * first photo as backdrop; empty arrays leave those unset.
         */
        private TvShowInfo createInfo(Movie movie) {
            TvShowInfo info = new TvShowInfo();
            info.setDataType(2);
            info.setDId(movie.getId());
            info.setName(title);
            info.setOriginalName(movie.getOriginalTitle());
            if (!Toolc.isEmpty(movie.getImages())) {
                info.setPosterPath(movie.getImages()[0]);
            }
            if (!Toolc.isEmpty(movie.getPhotos())) {
                info.setBackdropPath(movie.getPhotos()[0].getImage());
            }
            info.setNumberOfSeasons(movie.getSeasonsCount());
            DatabaseManager.getSession().getTvShowInfoDao().insert(info);
            return info;
        }

        /**
         * Takes the first season id of a freshly fetched web entry and loads it as a separate
         * Douban id; requireNonNull makes this step throw rather than return null when nothing is
         * found, and an empty id array throws too.
         */
        private TvShowInfo loadBySeasonIds() {
            TvShowInfo result = loadByDouban(new WebDoubanSource().getMovie(doubanId).getSeasonIds()[0]);
            Objects.requireNonNull(result);
            return attachDetails(result);
        }

        /**
         * A missing search hit throws here; a null load result is passed through attachDetails and
         * returned as null.
         */
        private TvShowInfo searchDoubanTv() {
            SimpleMovie movie = ScrapTool.searchForDoubanTv(title, null, 1);
            Objects.requireNonNull(movie);
            TvShowInfo result = loadByDouban(movie);
            return attachDetails(result);
        }

        private TvShowInfo loadFromDb() {
            TvShowInfo result = ScrapTool.query(DatabaseManager.getSession().getTvShowInfoDao().queryBuilder()
                    .where(TvShowInfoDao.Properties.DataType.eq(2),
                            TvShowInfoDao.Properties.Name.eq(title)));
            return attachDetails(result);
        }

        /**
         * Finds a stored data type 2 season with this Douban id and returns its parent show by
         * tvId; no such season throws. The local season shadows the field.
         */
        private TvShowInfo loadFromSeason() {
            SeasonInfo season = ScrapTool.query(DatabaseManager.getSession().getSeasonInfoDao().queryBuilder()
                    .where(SeasonInfoDao.Properties.DataType.eq(2),
                            SeasonInfoDao.Properties.DoubanId.eq(doubanId)));
            return DatabaseManager.getSession().getTvShowInfoDao().load(Objects.requireNonNull(season).getTvId());
        }

        /**
         * Matches data type 2 and the Douban id, the same id createInfo stores via setDId, so a
         * row made earlier for this entry is reused.
         */
        private TvShowInfo loadFromDbById() {
            TvShowInfo result = ScrapTool.query(DatabaseManager.getSession().getTvShowInfoDao().queryBuilder()
                    .where(TvShowInfoDao.Properties.DataType.eq(2),
                            TvShowInfoDao.Properties.DId.eq(doubanId)));
            return attachDetails(result);
        }
    }

    /**
     * Looks up a show by name: a stored data type 2 row, then the best Douban guess; the key is
     * "2-" plus the name, e.g. "2-Friends".
     */
    private static class DoubanSearchLoader extends TvShowLoader {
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
                    .carriage(this::queryByName)
                    .carriage(this::guessMovie)
                    .run();
        }

        private TvShowInfo queryByName() {
            TvShowInfo result = ScrapTool.query(DatabaseManager.getSession().getTvShowInfoDao().queryBuilder()
                    .where(TvShowInfoDao.Properties.DataType.eq(2),
                            TvShowInfoDao.Properties.Name.eq(name)));
            return result;
        }

        /**
         * Only the first guess is used; its id is fetched as a full movie and handed to a new
         * DoubanMovieLoader through loadByDouban, and null comes back when there are no guesses or
         * the fetch fails.
         */
        private TvShowInfo guessMovie() {
            DouBanGuess[] guesses = ScrapTool.guess(name);
            if (!Toolc.isEmpty(guesses)) {
                Movie movie = DoubanConfig.getApi().getMovie(String.valueOf(guesses[0].getId()));
                if (movie != null) {
                    return loadByDouban(movie);
                }
            }
            return null;
        }
    }

    /**
     * The key is "ID-2-" plus the id, e.g. "ID-2-123", which never starts with the "2-" of the
     * other Douban loaders' keys.
     */
    private static class DoubanIdLoader extends TvShowLoader {

        private String doubanId;
        private String key;

        public DoubanIdLoader(String id) {
            this.doubanId = id;
            this.key = String.format("ID-%s-%s", 2, doubanId);
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public TvShowInfo load() {
            return (TvShowInfo) Train.create()
                    .carriage(this::queryByDoubanId)
                    .carriage(this::fetchMovie)
                    .run();
        }

        private TvShowInfo queryByDoubanId() {
            TvShowInfo result = ScrapTool.query(DatabaseManager.getSession().getTvShowInfoDao().queryBuilder()
                    .where(TvShowInfoDao.Properties.DataType.eq(2),
                            TvShowInfoDao.Properties.DId.eq(doubanId)));
            return result;
        }

        /**
         * A fetched movie goes through loadByDouban(Movie), so the row and its seasons come from
         * DoubanMovieLoader; a failed fetch gives null.
         */
        private TvShowInfo fetchMovie() {
            Movie movie = DoubanConfig.getApi().getMovie(doubanId);
            if (movie != null) {
                return loadByDouban(movie);
            }
            return null;
        }
    }
}
