/*
 * Resolves a movie into a stored MovieInfo record from one of several inputs: a TMDb movie, a
 * Douban movie or summary, a Douban or IMDb id, an IMDb bean, an existing MovieInfo with its
 * collection, or an Mtime search result. Each constructor keeps its input in one field, builds the
 * cache key and sets type, and load() dispatches on type to the matching loadBy method. Most
 * loaders first query MovieInfoDao for a row with their data type and id, and only on a miss fetch
 * or build the record and insert it. A movie already stored under that source is therefore reused
 * rather than fetched again.
 */
package com.selnolia.poster.scrap.scrape.load;

import android.util.Log;

import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.db.MovieInfoDao;
import com.selnolia.poster.scrap.scrape.match.CertificationManager;
import com.selnolia.poster.scrap.tool.DataTransformer;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.lang.reflect.Field;

import org.talderex.Douban;
import org.talderex.movie.Movie;
import org.talderex.movie.SimpleMovie;
import app.movies.MovieDatabaseApi;
import org.jaltetor.bean.person.SearchDetailBean;
import org.jaltetor.html.IMDbHtml;
import org.dravenix.Mtime;
import org.dravenix.wrap.SearchResult;
import org.dravenix.wrap.VideoResult;
import org.selmeza.TMDbHttp;
import org.selmeza.certification.Certification;
import api.movie.MovieDetails;
import org.selmeza.kernel.movie.TMDbMovie;

public class MovieLoader implements DataLoader<MovieInfo> {
    private MovieCollection collection;
    private MovieInfo nfo;
    private Movie dMovie;
    private org.selmeza.kernel.movie.Movie movie;
    private org.jaltetor.bean.Movie iMovie;
    private SimpleMovie simpleMovie;
    private org.dravenix.wrap.SearchResult.ValueInfo.ResultInfo result;

    private String dId, iId;
    /**
     * getKey() returns this key. Its prefix marks the id space: A for TMDb, B for Douban, C for
     * IMDb, and D for the MovieInfo and Mtime inputs. Equal ids from different sources therefore
     * give different keys.
     */
    private String key;
    /**
     * Selects the loadBy branch in load(): 0 TMDb, 1 and 2 Douban movie objects, 3 Douban id, 4
     * IMDb bean, 5 IMDb id, 6 existing MovieInfo, 7 Mtime result. Only the constructor used sets
     * this and its matching input field, so the other input fields stay null.
     */
    private int type;

    /**
     * dId is passed through and stored as the Douban id of the TMDb record. The key uses the TMDb
     * id, e.g. TMDb id 550 gives "A-550".
     */
    MovieLoader(org.selmeza.kernel.movie.Movie movie, String dId) {
        this.movie = movie;
        this.dId = dId;
        type = 0;
        key = "A-" + movie.getTmdbId();
    }

    public MovieLoader(Movie movie) {
        this.dMovie = movie;
        key = "B-" + movie.getId();
        type = 1;
    }

    public MovieLoader(SimpleMovie movie) {
        this.simpleMovie = movie;
        key = "B-" + movie.getId();
        type = 2;
    }

    /**
     * One id constructor serves both sources: isDouban true gives type 3 and key "B-<id>", and
     * false gives type 5 and key "C-<id>".
     */
    public MovieLoader(String id, boolean isDouban) {
        if (isDouban) {
            this.dId = id;
            key = "B-" + id;
            type = 3;
        } else {
            this.iId = id;
            key = "C-" + id;
            type = 5;
        }
    }

    public MovieLoader(org.jaltetor.bean.Movie movie) {
        this.iMovie = movie;
        key = "C-" + movie.getId();
        type = 4;
    }

    /**
     * The key holds only the ids that the data type looks up by, e.g. type 1001 with TMDb id 550
     * gives "D-1001-550", while 1000 joins all three ids. For any other data type the key stays
     * null.
     */
    public MovieLoader(MovieInfo nfo, MovieCollection collection) {
        this.nfo = nfo;
        this.collection = collection;
        switch (nfo.getDataType()) {
            case 1000:
                key = String.format("D-%s-%s-%s-%s", nfo.getDataType(), nfo.getImdbId(),
                        nfo.getDoubanId(), nfo.getTmdbId());
                break;
            case 1001:
                key = String.format("D-%s-%s", nfo.getDataType(), nfo.getTmdbId());
                break;
            case 1002:
                key = String.format("D-%s-%s", nfo.getDataType(), nfo.getDoubanId());
                break;
            case 1003:
                key = String.format("D-%s-%s", nfo.getDataType(), nfo.getImdbId());
                break;
        }
        type = 6;
    }

    public MovieLoader(org.dravenix.wrap.SearchResult.ValueInfo.ResultInfo result) {
        this.result = result;
        key = "D-" + result.getId();
        type = 7;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public Object getKey() {
        return key;
    }

    /**
     * Returns null when the chosen loader finds no stored row and cannot fetch the movie, as the
     * id-based loaders can.
     */
    @Override
    public MovieInfo load() {
        MovieInfo info = null;
        switch (type) {
            case 0:
                info = loadByTMDb(movie, dId);
                break;
            case 1:
                info = loadByDouBan(dMovie);
                break;
            case 2:
                info = loadByDouBan(simpleMovie);
                break;
            case 3:
                info = loadByDouBan(dId);
                break;
            case 4:
                info = loadByIMDb(iMovie);
                break;
            case 5:
                info = loadByIMDb(iId);
                break;
            case 6:
                info = loadByNfo(nfo);
                break;
            case 7:
                info = loadByMtime(result);
                break;
        }
        return info;
    }

    /**
     * Cache rows for TMDb movies have data type 1. On a miss the detail is fetched, converted,
     * tagged with the given Douban id and linked to its collection before insertion.
     */
    private MovieInfo loadByTMDb(org.selmeza.kernel.movie.Movie movie, String dId) {
        MovieInfoDao dao = DatabaseManager.getSession().getMovieInfoDao();

        MovieInfo info = ScrapTool.query(
                dao.queryBuilder()
                        .where(MovieInfoDao.Properties.DataType.eq(1)
                                , MovieInfoDao.Properties.TmdbId.eq(movie.getTmdbId())));

        if (info == null) {
            MovieDetails detail = getDetail(movie);
            info = DataTransformer.toMovie(detail);
            info.setDoubanId(dId);
            // Only movies that belong to a collection get a collection id. MovieCollectionLoader
            // resolves that collection first so its id can be set.
            if (detail.getBelongsToCollection() != null) {
                MovieCollection collection = MovieCollectionLoader.loadByTmdb(detail.getBelongsToCollection());
                info.setCollectionId(collection.getId());
            }
            dao.insert(info);
        }

        return info;
    }

    /**
     * Requests the TMDb detail with release_dates appended. When the request yields null, a
     * MovieDetails is built from the summary movie so loadByTMDb still has something to convert.
     * Certification is set only on fetched details.
     */
    private MovieDetails getDetail(org.selmeza.kernel.movie.Movie movie) {
        int id = movie.getTmdbId();

        MovieDetails detail;
        detail = TMDbMovie.getDetail(
                new TMDbHttp("https://api.themoviedb.org/3/movie/" + id).addParam("append_to_response", "release_dates"));
        if (detail == null) {
            detail = new MovieDetails(movie);
        } else {
            // findBestCertification may return null; certification and order then stay as fetched.
            Certification certification = CertificationManager.findBestCertification(detail);
            if (certification != null) {
                detail.setCertification(certification.getCertification());
                detail.setOrder(certification.getOrder());
            }
        }

        return detail;
    }

    /**
     * A full Douban movie needs no further request: on a cache miss under data type 2 it is
     * converted directly.
     */
    private MovieInfo loadByDouBan(Movie doubanMovie) {
        MovieInfoDao dao = DatabaseManager.getSession().getMovieInfoDao();

        MovieInfo info = ScrapTool.query(
                dao.queryBuilder()
                        .where(MovieInfoDao.Properties.DataType.eq(2),
                                MovieInfoDao.Properties.DoubanId.eq(doubanMovie.getId())));
        if (info == null) {
            info = DataTransformer.toMovieByDouban(doubanMovie);
            dao.insert(info);
        }
        return info;
    }

    private MovieInfo loadByDouBan(SimpleMovie simpleMovie) {
        MovieInfoDao dao = DatabaseManager.getSession().getMovieInfoDao();

        MovieInfo info = ScrapTool.query(
                dao.queryBuilder()
                        .where(MovieInfoDao.Properties.DataType.eq(2),
                                MovieInfoDao.Properties.DoubanId.eq(simpleMovie.getId())));
        if (info == null) {
            // The summary is expanded through the Douban API. If that returns null, a Movie built
            // from the summary is stored instead.
            Movie doubanMovie = Douban.getApi().getMovie(simpleMovie.getId());
            if (doubanMovie == null) {
                doubanMovie = new Movie(simpleMovie);
            }
            info = DataTransformer.toMovieByDouban(doubanMovie);
            dao.insert(info);
        }
        return info;
    }

    /**
     * Here there is nothing to fall back on. If the Douban API returns null, nothing is inserted
     * and null is returned.
     */
    private MovieInfo loadByDouBan(String id) {
        MovieInfoDao dao = DatabaseManager.getSession().getMovieInfoDao();

        MovieInfo info = ScrapTool.query(
                dao.queryBuilder()
                        .where(MovieInfoDao.Properties.DataType.eq(2)
                                , MovieInfoDao.Properties.DoubanId.eq(id)));

        if (info == null) {
            Movie movie = Douban.getApi().getMovie(id);
            if (movie != null) {
                info = DataTransformer.toMovieByDouban(movie);
                dao.insert(info);
            }
        }

        return info;
    }

    /**
     * IMDb rows use data type 3. The detail is scraped by id through IMDbHtml, and the passed bean
     * is converted instead when that yields null.
     */
    private MovieInfo loadByIMDb(org.jaltetor.bean.Movie iMovie) {
        MovieInfoDao dao = DatabaseManager.getSession().getMovieInfoDao();

        MovieInfo info = ScrapTool.query(
                dao.queryBuilder()
                        .where(MovieInfoDao.Properties.DataType.eq(3),
                                MovieInfoDao.Properties.ImdbId.eq(iMovie.getId())));

        if (info == null) {
            org.jaltetor.bean.Movie detail = IMDbHtml.getMovie(iMovie.getId());

            if (detail == null) {
                detail = iMovie;
            }

            info = DataTransformer.toMovie(detail);
            dao.insert(info);

        }

        return info;
    }

    /**
     * The id is resolved through searchByImdbId. A null result leaves info null and inserts no
     * row.
     */
    private MovieInfo loadByIMDb(String iId) {
        MovieInfoDao dao = DatabaseManager.getSession().getMovieInfoDao();

        MovieInfo info = ScrapTool.query(
                dao.queryBuilder()
                        .where(MovieInfoDao.Properties.DataType.eq(3)
                                , MovieInfoDao.Properties.ImdbId.eq(iId)));

        if (info == null) {
            SearchDetailBean movie = MovieDatabaseApi.getApi().searchByImdbId(iId);
            if (movie != null) {
                info = DataTransformer.toMovie(movie);
                dao.insert(info);
            }
        }

        return info;
    }

    /**
     * Looks up an existing row of the nfo's own data type by the id that type uses. The lookup is
     * skipped when that id is missing, meaning a TMDb id of 0 or less, or a null Douban or IMDb
     * id. Data type 1000 and any other value never query.
     */
    private MovieInfo loadByNfo(MovieInfo nfo) {
        MovieInfoDao dao = DatabaseManager.getSession().getMovieInfoDao();

        MovieInfo info = null;
        switch (nfo.getDataType()) {
            case 1001:
                if (nfo.getTmdbId() > 0) {
                    info = ScrapTool.query(
                            dao.queryBuilder()
                                    .where(MovieInfoDao.Properties.DataType.eq(nfo.getDataType())
                                            , MovieInfoDao.Properties.TmdbId.eq(nfo.getTmdbId())));
                }
                break;
            case 1002:
                if (nfo.getDoubanId() != null) {
                    info = ScrapTool.query(
                            dao.queryBuilder()
                                    .where(MovieInfoDao.Properties.DataType.eq(nfo.getDataType())
                                            , MovieInfoDao.Properties.DoubanId.eq(nfo.getDoubanId())));
                }
                break;
            case 1003:
                if (nfo.getImdbId() != null) {
                    info = ScrapTool.query(
                            dao.queryBuilder()
                                    .where(MovieInfoDao.Properties.DataType.eq(nfo.getDataType())
                                            , MovieInfoDao.Properties.ImdbId.eq(nfo.getImdbId())));
                }
                break;
        }
        // On a miss the passed nfo itself becomes the stored row, after its collection is
        // resolved. On a hit the stored row takes the nfo's set fields and is written back only if
        // update() copied something.
        if (info == null) {
            info = nfo;
            if (collection != null) {
                MovieCollection collection = MovieCollectionLoader.loadByNfo(this.collection);
                if (collection != null) {
                    info.setCollectionId(collection.getId());
                }
            }
            dao.insert(nfo);
        } else {
            if (update(info, nfo)) {
                dao.update(info);
            }
        }

        return info;
    }

    /**
     * Mtime rows use data type 4 and keep the numeric id as a string in Mid, so the lookup
     * converts result.getId() the same way.
     */
    private MovieInfo loadByMtime(org.dravenix.wrap.SearchResult.ValueInfo.ResultInfo result) {
        MovieInfoDao dao = DatabaseManager.getSession().getMovieInfoDao();
        MovieInfo info = ScrapTool.query(
                dao.queryBuilder()
                        .where(MovieInfoDao.Properties.DataType.eq(4),
                                MovieInfoDao.Properties.Mid.eq(String.valueOf(result.getId()))));
        if (info == null) {
            VideoResult.DataBean.BasicBean movie = null;
            // Any failure of the request, including a null result or missing data, is caught and
            // logged, which leaves movie null.
            try {
                VideoResult videoResult = Mtime.getApi().getVideos(result.getId());
                movie = videoResult.getData().getBasic();
            } catch (Exception e) {
                Log.w("MovieLoader", "Get Mtime movie fail! title = " + result.getTitlecn());
            }
            // Without a fetched detail, a minimal record is stored from the search result alone:
            // title, Mtime id, and year as release date.
            if (movie == null) {
                info = new MovieInfo();
                info.setDataType(4);
                info.setMid(String.valueOf(result.getId()));
                info.setTitle(result.getTitlecn());
                info.setReleaseDate(result.getYear());
            } else {
                info = DataTransformer.toMovie(movie);
            }
            dao.insert(info);
        }
        return info;
    }

    /**
     * Copies every non-null field of newInfo into oldInfo; numbers are only copied when positive.
     */
    private boolean update(MovieInfo oldInfo, MovieInfo newInfo) {
        boolean isUpdate = false;
        try {
            // Walks the declared fields of MovieInfo by reflection, and primitive fields arrive
            // boxed, so the number checks apply to them too. skip is true when the new value
            // should be copied, e.g. a rating of 7.5 replaces the old one but 0 or -1 keeps it.
            // Non-numeric values are copied whenever non-null. isUpdate turns true on any copy,
            // even when the new value equals the old one.
            for (Field field : MovieInfo.class.getDeclaredFields()) {
                field.setAccessible(true);
                Object oldValue = field.get(oldInfo);
                Object newValue = field.get(newInfo);

                boolean skip = false;
                if (newValue != null) {
                    switch (newValue.getClass().getName()) {
                        case "java.lang.Integer":
                            skip = (Integer) newValue > 0;
                            break;
                        case "java.lang.Long":
                            skip = (Long) newValue > 0;
                            break;
                        case "java.lang.Double":
                            skip = (Double) newValue > 0;
                            break;
                        default:
                            skip = true;
                            break;
                    }
                }

                if (skip) {
                    field.set(oldInfo, newValue);
                    isUpdate = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpdate;
    }
}
