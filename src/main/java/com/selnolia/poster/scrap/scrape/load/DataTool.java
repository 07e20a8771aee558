/*
 * Static entry points for obtaining stored scrape records. Methods that take a source bean, an
 * external id or a name wrap it in the matching loader and pass it through the private load helper
 * to the shared SyncDataLoader instance. Methods that take a local long id read the row straight
 * from its DAO by primary key. getMovieAggregation chains several of these calls to build a
 * two-level aggregation.
 */
package com.selnolia.poster.scrap.scrape.load;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.PersonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.bean.IAggregation;
import app.database.DatabaseManager;

import org.selmeza.credit.GuestStar;
import org.selmeza.genre.Genre;
import org.selmeza.kernel.movie.Movie;
import org.selmeza.kernel.person.Person;
import org.selmeza.kernel.tv.TvShow;
import org.solvavik.bean.Series;
import org.zalmeren.bean.Detail;

public class DataTool {

    public static MovieInfo getMovie(Movie bean, String dId) {
        return DataTool.load(new MovieLoader(bean, dId));
    }

    public static MovieInfo getMovie(org.talderex.movie.Movie bean) {
        return DataTool.load(new MovieLoader(bean));
    }

    public static MovieInfo getMovie(long id) {
        return DatabaseManager.getSession().getMovieInfoDao().load(id);
    }

    public static TvShowInfo getTvShow(long id) {
        return DatabaseManager.getSession().getTvShowInfoDao().load(id);
    }

    public static TvShowInfo getTvShowByTMDb(int tvId) {
        return DataTool.load(new TvLoader(tvId));
    }

    public static TvShowInfo getTvShow(TvShow bean) {
        return DataTool.load(new TvLoader(bean));
    }

    public static TvShowInfo getTvShow(Series bean) {
        return DataTool.load(new TvLoader(bean));
    }

    public static TvShowInfo getTvShow(org.zalmeren.bean.Series series) {
        return DataTool.load(new TvLoader(series));
    }

    public static TvShowInfo getTvShow(org.dorreria.bean.Series bean) {
        return DataTool.load(new TvLoader(bean));
    }

    public static MovieCollection getMovieCollection(long collectionId) {
        return DatabaseManager.getSession().getMovieCollectionDao().load(collectionId);
    }

    public static Aggregation getAggregation(long parentId, long typeId, int type, IAggregation aggregationType) {
        return DataTool.load(new AggregationLoader(parentId, typeId, type, aggregationType, false));
    }

    /**
     * Obtains the movie's aggregation, first obtaining its collection's aggregation so that the
     * collection aggregation's id can serve as the parent. A collection id of -1, or a collection
     * id with no stored collection, leaves the parent at -1. For example, a movie in collection 10
     * first gets aggregation (parent -1, typeId 10, type 2); if that aggregation's id is 3, the
     * movie gets (parent 3, typeId movie id, type 1).
     */
    public static Aggregation getMovieAggregation(Movie movie) {
        MovieInfo movieInfo = DataTool.getMovie(movie, null);
        long parentId = -1;
        if (movieInfo.getCollectionId() != -1) {
            MovieCollection collection = DataTool.getMovieCollection(movieInfo.getCollectionId());
            if (collection != null) {
                Aggregation collectionAggregation = getAggregation(-1, collection.getId(), 2, collection);
                parentId = collectionAggregation.getId();
            }
        }
        return getAggregation(parentId, movieInfo.getId(), 1, movieInfo);
    }

    public static GuestStarInfo getGuestStar(GuestStar guestStar) {
        return DataTool.load(new GuestStarLoader(guestStar));
    }

    public static GuestStarInfo getGuestStar(Person person, String creditId) {
        return DataTool.load(new GuestStarLoader(person, creditId));
    }

    public static PersonInfo getPerson(int tmdbId) {
        return DataTool.load(new PersonLoader(tmdbId));
    }

    public static GenreInfo getGenre(Genre bean) {
        return DataTool.load(new GenreLoader(bean));
    }

    public static GenreInfo getGenre(String name) {
        return DataTool.load(new GenreLoader(name));
    }

    /**
     * The single route from the loader-based getters to the shared SyncDataLoader instance; the
     * CrewLoader factories use SyncDataLoader.execute instead.
     */
    private static <T> T load(DataLoader<T> loader) {
        return SyncDataLoader.getInstance().load(loader);
    }

    public static GenreInfo getGenre(Detail.GenresBean genresBean) {
        return load(new GenreLoader(genresBean));
    }
}
