/*
 * Returns a MovieInfo row for one movie, built from whichever source reference the loader was
 * constructed with. It looks in the local MovieInfo table first and only fetches from a remote
 * API, then inserts a new row, when that lookup misses. Each constructor fixes a mode, the fields
 * that mode reads, and a key string; load() then dispatches on the mode to one private loader.
 * Stored rows are told apart by a numeric data type: 1 for TMDB, 2 for Douban, 3 for IMDb and 4
 * for Mtime. TMDB detail requests share appendParams and applyCertification, and both change
 * behaviour when TheaterConfig's speed-match mode is on.
 */
package app.scrap.loader;

import android.util.Log;

import app.database.DatabaseManager;
import api.movie.MovieApi;
import api.movie.MovieDetails;
import app.douban.DoubanConfig;
import api.net.HttpRequest;
import app.imdb.ImdbFacade;
import app.movies.MovieDatabaseApi;
import org.dravenix.Mtime;
import org.greenrobot.greendao.AbstractDao;

import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.db.MovieInfoDao;
import com.selnolia.poster.scrap.scrape.match.CertificationManager;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.DataTransformer;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.lang.reflect.Field;

import org.talderex.movie.Movie;
import org.talderex.movie.SimpleMovie;
import org.jaltetor.bean.person.SearchDetailBean;
import org.dravenix.wrap.SearchResult;
import org.dravenix.wrap.VideoResult;
import org.selmeza.certification.Certification;

/**
 * getId returns 0 for every instance, so the source-prefixed key is the only value that tells two
 * loaders apart.
 */
public class MovieInfoLoader implements Loader<MovieInfo> {

    /**
     * These values only select which constructor inputs load() reads; they differ from the data
     * type numbers stored in each row and used in the queries.
     */
    private static final int MODE_TMDB_MOVIE = 0;
    private static final int MODE_DOUBAN_MOVIE = 1;
    private static final int MODE_DOUBAN_SIMPLE_MOVIE = 2;
    private static final int MODE_DOUBAN_ID = 3;
    private static final int MODE_IMDB_MOVIE = 4;
    private static final int MODE_IMDB_ID = 5;
    private static final int MODE_MOVIE_INFO = 6;
    private static final int MODE_MTIME_RESULT = 7;
    private static final int MODE_TMDB_ID = 8;

    /**
     * Set once by a constructor and never changed, so each loader always takes the same branch in
     * load().
     */
    private int mode;
    private org.selmeza.kernel.movie.Movie tmdbMovie;
    private Movie doubanMovie;
    private SimpleMovie doubanSimpleMovie;
    private org.jaltetor.bean.Movie imdbMovie;
    /**
     * Holds a Douban id in the TMDB-reference and Douban-id modes, but a TMDB id in MODE_TMDB_ID.
     */
    private String code;
    /**
     * The prefix letter marks the source: A for a TMDB reference, B for Douban, C for IMDb, D for
     * a MovieInfo or Mtime result, E for a bare TMDB id.
     */
    private String key;
    private MovieInfo info;
    private MovieCollection collection;
    private String imdbCode;
    private SearchResult.ValueInfo.ResultInfo mtimeResult;


    /**
     * The Douban id is left out of the key, so two loaders for the same TMDB movie with different
     * Douban ids share the key "A-<tmdbId>".
     */
    MovieInfoLoader(org.selmeza.kernel.movie.Movie movie2, String doubanId) {
        mode = MODE_TMDB_MOVIE;
        tmdbMovie = movie2;
        code = doubanId;
        key = "A-" + movie2.getTmdbId();
    }

    public MovieInfoLoader(Movie douban) {
        mode = MODE_DOUBAN_MOVIE;
        doubanMovie = douban;
        key = "B-" + douban.getId();
    }

    public MovieInfoLoader(SimpleMovie douban) {
        mode = MODE_DOUBAN_SIMPLE_MOVIE;
        doubanSimpleMovie = douban;
        key = "B-" + douban.getId();
    }

    /**
     * The flag picks the id's source: true stores it as a Douban id under a "B-" key, false as an
     * IMDb id under a "C-" key.
     */
    public MovieInfoLoader(String id, boolean isDouban) {
        if (isDouban) {
            mode = MODE_DOUBAN_ID;
            code = id;
            key = "B-" + code;
        } else {
            mode = MODE_IMDB_ID;
            imdbCode = id;
            key = "C-" + imdbCode;
        }
    }

    public MovieInfoLoader(org.jaltetor.bean.Movie imdb) {
        mode = MODE_IMDB_MOVIE;
        imdbMovie = imdb;
        key = "C-" + imdbMovie.getId();
    }

    public MovieInfoLoader(MovieInfo info, MovieCollection collection) {
        mode = MODE_MOVIE_INFO;
        this.info = info;
        this.collection = collection;
        // The key is built from the ids that matter for the data type; for example, type 1001 with
        // TMDB id 550 gives "D-1001-550". For any data type outside 1000 to 1003 the key stays
        // null.
        switch (info.getDataType()) {
            case 1000:
                key = String.format("D-%s-%s-%s-%s", info.getDataType(), info.getImdbId(), info.getDoubanId(), info.getTmdbId());
                break;
            case 1001:
                key = String.format("D-%s-%s", info.getDataType(), info.getTmdbId());
                break;
            case 1002:
                key = String.format("D-%s-%s", info.getDataType(), info.getDoubanId());
                break;
            case 1003:
                key = String.format("D-%s-%s", info.getDataType(), info.getImdbId());
                break;
            default:
                break;
        }
    }

    /**
     * This uses the same "D-" prefix as the MovieInfo-mode keys, followed only by the Mtime result
     * id.
     */
    public MovieInfoLoader(SearchResult.ValueInfo.ResultInfo resultInfo) {
        mode = MODE_MTIME_RESULT;
        mtimeResult = resultInfo;
        key = "D-" + resultInfo.getId();
    }

    public MovieInfoLoader(String tmdbId) {
        mode = MODE_TMDB_ID;
        code = tmdbId;
        key = "E-" + code;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public MovieInfo load() {
        // Stays null if the selected loader finds nothing and cannot fetch anything.
        MovieInfo info = null;
        switch (mode) {
            case MODE_TMDB_MOVIE:
                info = loadFromTmdbRef(tmdbMovie, code);
                break;
            case MODE_DOUBAN_MOVIE:
                info = loadFromDoubanMovie(doubanMovie);
                break;
            case MODE_DOUBAN_SIMPLE_MOVIE:
                info = loadFromDoubanSimpleMovie(doubanSimpleMovie);
                break;
            case MODE_DOUBAN_ID:
                info = loadFromDoubanCode(code);
                break;
            case MODE_IMDB_MOVIE:
                info = loadFromImdbMovie(imdbMovie);
                break;
            case MODE_IMDB_ID:
                info = loadFromImdbCode(imdbCode);
                break;
            case MODE_MOVIE_INFO:
                info = resolveExistingInfo(this.info);
                break;
            case MODE_MTIME_RESULT:
                info = loadFromMtimeResult(mtimeResult);
                break;
            case MODE_TMDB_ID:
                info = loadFromTmdbCode(code);
                break;
        }
        return info;
    }

    /**
     * The request asks TMDB to append the extra sections listed by appendParams to the movie
     * detail response.
     */
    private MovieDetails fetchDetail(org.selmeza.kernel.movie.Movie movie2) {
        int tmdbId = movie2.getTmdbId();
        HttpRequest request = new HttpRequest("https://api.themoviedb.org/3/movie/" + tmdbId)
                .addParam("append_to_response", appendParams());

        MovieDetails movieDetails = MovieApi.getDetail(request);
        if (movieDetails == null) {
            // A failed fetch falls back to details built from the reference movie itself, so this
            // method never returns null and loadFromTmdbRef can always convert the result.
            movieDetails = new MovieDetails(movie2);
        } else {
            applyCertification(movieDetails);
        }
        return movieDetails;
    }

    /**
     * Unlike fetchDetail, this has no reference object to fall back on, so a failed fetch returns
     * null.
     */
    private MovieDetails fetchDetailByTmdbCode(String tmdbId) {
        HttpRequest request = new HttpRequest("https://api.themoviedb.org/3/movie/" + tmdbId)
                .addParam("append_to_response", appendParams());

        MovieDetails movieDetails = MovieApi.getDetail(request);
        if (movieDetails == null) {
            return null;
        }

        applyCertification(movieDetails);
        return movieDetails;
    }

    /**
     * For example, language "zh-CN" outside speed-match mode gives
     * "release_dates,translations,alternative_titles"; any other case gives only "release_dates".
     */
    private static String appendParams() {
        TheaterConfig config = TheaterConfig.getInstance();
        String language = config.getLanguage();
        StringBuilder append = new StringBuilder("release_dates");
        if (!config.isSpeedMatchMode() && "zh-CN".equals(language)) {
            append.append(",translations,alternative_titles");
        }
        return append.toString();
    }

    /**
     * In speed-match mode the certification step is skipped. When no best certification is found,
     * the details keep whatever certification and order they already had.
     */
    private static void applyCertification(MovieDetails details) {
        if (!TheaterConfig.getInstance().isSpeedMatchMode()) {
            Certification bestCertification = CertificationManager.findBestCertification(details);
            if (bestCertification != null) {
                details.setCertification(bestCertification.getCertification());
                details.setOrder(bestCertification.getOrder());
            }
        }
    }

    private MovieInfo loadFromTmdbCode(String code) {
        AbstractDao movieInfoDao = DatabaseManager.getSession().getMovieInfoDao();
        // This is a cache lookup on data type 1 plus the TMDB id; the network is used only when no
        // row is returned.
        MovieInfo info = (MovieInfo) ScrapTool.query(movieInfoDao.queryBuilder().where(MovieInfoDao.Properties.DataType.eq(1), MovieInfoDao.Properties.TmdbId.eq(code)));
        if (info == null) {
            MovieDetails details = fetchDetailByTmdbCode(code);
            if (details == null) {
                return null;
            }
            info = DataTransformer.toMovie(details);
            // The collection is resolved before the insert so that its id is saved with the new
            // row.
            if (details.getBelongsToCollection() != null) {
                MovieCollection collection = MovieCollectionLoader.loadByTmdb(details.getBelongsToCollection());
                info.setCollectionId(collection.getId());
            }
            movieInfoDao.insert(info);
        }
        return info;
    }

    private MovieInfo loadFromTmdbRef(org.selmeza.kernel.movie.Movie movie2, String doubanId) {
        AbstractDao movieInfoDao = DatabaseManager.getSession().getMovieInfoDao();
        // A cached row is returned as it is, so the doubanId argument only reaches rows created by
        // this call.
        MovieInfo info = (MovieInfo) ScrapTool.query(movieInfoDao.queryBuilder().where(MovieInfoDao.Properties.DataType.eq(1), MovieInfoDao.Properties.TmdbId.eq(movie2.getTmdbId())));
        if (info == null) {

            MovieDetails details = fetchDetail(movie2);
            info = DataTransformer.toMovie(details);
            // The Douban id passed to the constructor is attached here, because TMDB details do
            // not supply one.
            info.setDoubanId(doubanId);
            if (details.getBelongsToCollection() != null) {
                MovieCollection collection = MovieCollectionLoader.loadByTmdb(details.getBelongsToCollection());
                info.setCollectionId(collection.getId());
            }
            movieInfoDao.insert(info);
        }
        return info;
    }

    private MovieInfo loadFromDoubanCode(String code) {
        AbstractDao movieInfoDao = DatabaseManager.getSession().getMovieInfoDao();
        MovieInfo info = (MovieInfo) ScrapTool.query(movieInfoDao.queryBuilder().where(MovieInfoDao.Properties.DataType.eq(2), MovieInfoDao.Properties.DoubanId.eq(code)));
        if (info == null) {
            // If the Douban API returns null, the method returns null and nothing is inserted.
            org.talderex.movie.Movie movie = DoubanConfig.getApi().getMovie(code);
            if (movie != null) {
                info = DataTransformer.toMovieByDouban(movie);
                movieInfoDao.insert(info);
            }
        }
        return info;
    }

    private MovieInfo loadFromDoubanMovie(org.talderex.movie.Movie movie) {
        AbstractDao movieInfoDao = DatabaseManager.getSession().getMovieInfoDao();
        MovieInfo info = (MovieInfo) ScrapTool.query(movieInfoDao.queryBuilder().where(MovieInfoDao.Properties.DataType.eq(2), MovieInfoDao.Properties.DoubanId.eq(movie.getId())));
        if (info == null) {
            // The full Douban movie is already in hand, so a cache miss converts and stores it
            // without any network call.
            info = DataTransformer.toMovieByDouban(movie);

            movieInfoDao.insert(info);
        }
        return info;
    }

    private MovieInfo loadFromDoubanSimpleMovie(SimpleMovie simpleMovie) {
        AbstractDao movieInfoDao = DatabaseManager.getSession().getMovieInfoDao();
        MovieInfo info = (MovieInfo) ScrapTool.query(movieInfoDao.queryBuilder().where(MovieInfoDao.Properties.DataType.eq(2), MovieInfoDao.Properties.DoubanId.eq(simpleMovie.getId())));
        if (info == null) {
            // The simple search result is upgraded to a full movie; if that fetch fails, a Movie
            // built from the simple result still yields a stored row.
            org.talderex.movie.Movie movie = DoubanConfig.getApi().getMovie(simpleMovie.getId());
            if (movie == null) {
                movie = new org.talderex.movie.Movie(simpleMovie);
            }
            info = DataTransformer.toMovieByDouban(movie);

            movieInfoDao.insert(info);
        }
        return info;
    }

    private MovieInfo loadFromImdbCode(String code) {
        AbstractDao movieInfoDao = DatabaseManager.getSession().getMovieInfoDao();
        MovieInfo info = (MovieInfo) ScrapTool.query(movieInfoDao.queryBuilder().where(MovieInfoDao.Properties.DataType.eq(3), MovieInfoDao.Properties.ImdbId.eq(code)));
        if (info == null) {
            // An IMDb id alone is resolved through a search; a null bean leaves info null and
            // nothing is stored.
            SearchDetailBean bean = MovieDatabaseApi.getApi().searchByImdbId(code);
            if (bean != null) {
                info = DataTransformer.toMovie(bean);
                movieInfoDao.insert(info);
            }
        }
        return info;
    }

    private MovieInfo loadFromImdbMovie(org.jaltetor.bean.Movie movie) {
        AbstractDao movieInfoDao = DatabaseManager.getSession().getMovieInfoDao();

        MovieInfo info = (MovieInfo) ScrapTool.query(movieInfoDao.queryBuilder().where(MovieInfoDao.Properties.DataType.eq(3), MovieInfoDao.Properties.ImdbId.eq(movie.getId())));
        if (info == null) {
            // Fresher data is fetched by id, and the passed-in movie is used only when that fetch
            // returns null.
            org.jaltetor.bean.Movie movie1 = ImdbFacade.getMovie(movie.getId());
            if (movie1 == null) {
                movie1 = movie;
            }
            info = DataTransformer.toMovie(movie1);

            movieInfoDao.insert(info);
        }
        return info;
    }

    private MovieInfo loadFromMtimeResult(SearchResult.ValueInfo.ResultInfo resultInfo) {
        AbstractDao movieInfoDao = DatabaseManager.getSession().getMovieInfoDao();
        // The Mtime id is stored and compared as a string, so it is converted with String.valueOf
        // both here and when a row is created.
        MovieInfo info = (MovieInfo) ScrapTool.query(
                movieInfoDao.queryBuilder().where(MovieInfoDao.Properties.DataType.eq(4),
                        MovieInfoDao.Properties.Mid.eq(String.valueOf(resultInfo.getId()))));
        if (info == null) {
            VideoResult.DataBean.BasicBean data = null;

            // Any exception anywhere in the getVideos, getData, getBasic chain is caught and
            // logged, which leaves data null.
            try {
                data = Mtime.getApi().getVideos(resultInfo.getId()).getData().getBasic();
            } catch (Exception e) {
                Log.w("MovieLoader", "Get Mtime movie fail! title = " + resultInfo.getTitlecn());
            }
            if (data == null) {
                // Without details, a minimal data type 4 row is built from the search result, with
                // the result's year stored as the release date.
                info = new MovieInfo();
                info.setDataType(4);
                info.setMid(String.valueOf(resultInfo.getId()));
                info.setTitle(resultInfo.getTitlecn());
                info.setReleaseDate(resultInfo.getYear());
            } else {
                info = DataTransformer.toMovie(data);
            }

            movieInfoDao.insert(info);
        }
        return info;
    }

    /**
     * Merges a MovieInfo built elsewhere into the table. If a row of the same data type matches,
     * non-empty incoming fields are copied onto it; otherwise a row of any type is looked up by
     * id, and a new row is inserted only when none is found.
     */
    private MovieInfo resolveExistingInfo(MovieInfo info) {
        AbstractDao infoDao = DatabaseManager.getSession().getMovieInfoDao();

        MovieInfo info1 = null;
        // Only types 1001 to 1003 get this typed lookup; type 1000 always goes straight to the
        // untyped fallback below.
        switch (info.getDataType()) {
            case 1001:
                if (info.getTmdbId() > 0) {
                    info1 = (MovieInfo) ScrapTool.query(infoDao.queryBuilder().where(MovieInfoDao.Properties.DataType.eq(info.getDataType()), MovieInfoDao.Properties.TmdbId.eq(info.getTmdbId())));
                }
                break;
            case 1002:
                if (info.getDoubanId() != null) {
                    info1 = (MovieInfo) ScrapTool.query(infoDao.queryBuilder().where(MovieInfoDao.Properties.DataType.eq(info.getDataType()), MovieInfoDao.Properties.DoubanId.eq(info.getDoubanId())));
                }
                break;
            case 1003:
                if (info.getImdbId() != null) {
                    info1 = (MovieInfo) ScrapTool.query(infoDao.queryBuilder().where(MovieInfoDao.Properties.DataType.eq(info.getDataType()), MovieInfoDao.Properties.ImdbId.eq(info.getImdbId())));
                }
                break;
        }
        if (info1 == null) {
            // The fallback ignores data type and tries the ids in order TMDB, Douban, IMDb,
            // treating a TMDB id of 0 or less as absent. For example, a record with TMDB id 0 and
            // Douban id "x" is matched only by Douban id, then by IMDb id.
            if (info.getTmdbId() > 0) {
                info1 = (MovieInfo) ScrapTool.query(infoDao.queryBuilder().where(MovieInfoDao.Properties.TmdbId.eq(info.getTmdbId())));
            }
            if (info1 == null && info.getDoubanId() != null) {
                info1 = (MovieInfo) ScrapTool.query(infoDao.queryBuilder().where(MovieInfoDao.Properties.DoubanId.eq(info.getDoubanId())));
            }
            if (info1 == null && info.getImdbId() != null) {
                info1 = (MovieInfo) ScrapTool.query(infoDao.queryBuilder().where(MovieInfoDao.Properties.ImdbId.eq(info.getImdbId())));
            }
            if (info1 == null) {

                // The incoming record becomes the stored row, with its collection link set below
                // if one resolves.
                infoDao.insert(info);
            } else {
                // When a row is found by any id, the incoming values are dropped in favour of the
                // stored row rather than merged.
                info = info1;
            }
            // Collections are linked only on this path; a row found by the typed lookup keeps its
            // existing collection id.
            if (collection != null) {
                MovieCollection collection1 = MovieCollectionLoader.loadByNfo(collection);
                if (collection1 != null) {
                    info.setCollectionId(collection1.getId());
                    infoDao.update(info);
                }
            }
            info1 = info;
        } else {
            // The update is written only if at least one field was copied.
            if (copyNonEmptyFields(info1, info)) {
                infoDao.update(info1);
            }
        }
        return info1;
    }

    // Copies every non-null field of src onto dst; numeric values only when positive.
    private boolean copyNonEmptyFields(MovieInfo dst, MovieInfo src) {
        boolean isModify = false;

        try {
            // All declared fields are read and written through reflection, so newly added
            // MovieInfo fields take part without changes here.
            for (Field field : MovieInfo.class.getDeclaredFields()) {
                field.setAccessible(true);
                Object o1 = field.get(dst);
                Object o2 = field.get(src);

                // A null source value never overwrites. Values of other types, such as String or
                // Boolean, are copied whenever they are non-null, so an empty string still
                // replaces a stored one.
                boolean isEmpty = o2 == null;

                if (!isEmpty) {
                    switch (o2.getClass().getName()) {
                        case "java.lang.Integer":
                            isEmpty = (Integer) o2 <= 0;
                            break;
                        case "java.lang.Long":
                            isEmpty = (Long) o2 <= 0;
                            break;
                        case "java.lang.Double":
                            // The negated comparison makes NaN count as empty, since NaN > 0 is
                            // false; an Integer or Long of 0 or -1 is skipped in the same way.
                            isEmpty = !((Double) o2 > 0);
                            break;
                    }
                }
                if (!isEmpty) {
                    // The flag is set whenever a value is written, even when it equals what dst
                    // already held.
                    field.set(dst, o2);
                    isModify = true;
                }
            }
        } catch (Exception e) {
            // A reflection failure ends the loop early; fields already copied stay on dst, and the
            // returned flag reflects them.
            e.printStackTrace();
        }
        return isModify;
    }
}
