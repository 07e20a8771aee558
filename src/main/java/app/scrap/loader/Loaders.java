/*
 * Each overload wraps its argument in the matching Loader and hands it to loadItem, so callers get
 * metadata objects without touching loaders or the cache themselves. getMovieAggregation chains
 * several of these calls: it loads the movie, then its collection when one is set, registers the
 * collection's aggregation first and the movie's aggregation beneath it, so the parent id exists
 * before the child is requested.
 */
package app.scrap.loader;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.PersonInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.bean.IAggregation;

import org.selmeza.kernel.person.Person;
import app.database.DatabaseManager;
import org.selmeza.kernel.tv.TvShow;
import org.talderex.movie.Movie;
import org.selmeza.credit.GuestStar;
import org.selmeza.genre.Genre;
import org.solvavik.bean.Series;
import org.zalmeren.bean.Detail;

/**
 * Static entry points. Loader-based lookups run through the shared LoaderCache, while the
 * long-id overloads read the local database directly.
 */
public class Loaders {

    public static MovieInfo getMovie(Movie movie) {
        return loadItem(new MovieInfoLoader(movie));
    }

    /**
     * filePath is forwarded to MovieInfoLoader as given; getMovieAggregation passes null here.
     */
    public static MovieInfo getMovie(org.selmeza.kernel.movie.Movie movie, String filePath) {
        return loadItem(new MovieInfoLoader(movie, filePath));
    }

    public static MovieInfo getMovieByTMDBId(String id) {
        return loadItem(new MovieInfoLoader(id));
    }

    /**
     * greenDAO's load returns the row with this primary key, or null when there is none.
     */
    public static MovieInfo getMovie(long id) {
        return DatabaseManager.getSession().getMovieInfoDao().load(id);
    }

    public static Aggregation getMovieAggregation(org.selmeza.kernel.movie.Movie movie) {
        MovieInfo movieInfo = Loaders.getMovie(movie, null);
        // -1L marks "no parent" and stays so when the movie has no collection (collection id -1)
        // or the collection row is missing.
        long collectionAggregationId = -1L;
        if (movieInfo.getCollectionId() != -1L) {
            MovieCollection collection = Loaders.getMovieCollection(movieInfo.getCollectionId());
            if (collection != null) {
                // The collection aggregation is requested with no parent, type 2 and the
                // collection's own id; the id it gets becomes the movie aggregation's parent.
                Aggregation aggregation = Loaders.getAggregation(-1L, collection.getId(),
                        2, collection);
                collectionAggregationId = aggregation.getId();
            }
        }
        // Example: a movie in a collection whose aggregation got id 30 is registered with parent
        // 30, type 1 and its own MovieInfo id; a movie without a collection gets parent -1.
        return Loaders.getAggregation(collectionAggregationId, movieInfo.getId(),
                1, movieInfo);
    }

    public static MovieCollection getMovieCollection(long collectionId) {
        return DatabaseManager.getSession().getMovieCollectionDao().load(collectionId);
    }

    public static GenreInfo getGenre(Genre genre) {
        return loadItem(new GenreLoader(genre));
    }

    public static GenreInfo getGenre(Detail.GenresBean genresBean) {
        return loadItem(new GenreLoader(genresBean));
    }

    public static GenreInfo getGenre(String name) {
        return loadItem(new GenreLoader(name));
    }

    public static TvShowInfo getTvShow(TvShow tvShow) {
        return loadItem(new TvShowLoader(tvShow));
    }

    public static TvShowInfo getTvShow(Series series) {
        return loadItem(new TvShowLoader(series));
    }

    public static TvShowInfo getTvShow(org.zalmeren.bean.Series series) {
        return loadItem(new TvShowLoader(series));
    }

    public static TvShowInfo getTvShow(org.dorreria.bean.Series series) {
        return loadItem(new TvShowLoader(series));
    }

    public static TvShowInfo getTvShow(long showId) {
        return DatabaseManager.getSession().getTvShowInfoDao().load(showId);
    }

    /**
     * The int id goes straight to TvShowLoader, while getSeasonByTMDb below passes the season
     * number before the show id, the reverse of its own parameters.
     */
    public static TvShowInfo getTvShowByTMDb(int seriesId) {
        return loadItem(new TvShowLoader(seriesId));
    }

    public static SeasonInfo getSeasonByTMDb(String tvShowId, int seasonNumber) {
        return loadItem(new SeasonLoader(seasonNumber, tvShowId));
    }

    public static GuestStarInfo getGuestStar(GuestStar guestStar) {
        return loadItem(new GuestStarLoader(guestStar));
    }

    public static GuestStarInfo getGuestStar(Person creator, String movieInfoId) {
        return loadItem(new GuestStarLoader(creator, movieInfoId));
    }

    /**
     * Both this and getAggregationAndUpdate build the same AggregationLoader and differ only in
     * its last flag, false here and true there.
     */
    public static Aggregation getAggregation(long parentId, long id, int type, IAggregation aggregation) {
        return loadItem(new AggregationLoader(parentId, id, type, aggregation, false));
    }

    public static Aggregation getAggregationAndUpdate(long parentId, long id, int type, IAggregation aggregation) {
        return loadItem(new AggregationLoader(parentId, id, type, aggregation, true));
    }

    public static PersonInfo getPerson(int id) {
        return loadItem(new PersonLoader(id));
    }

    /**
     * Every loader-based entry funnels through this one call, so they all share the single
     * LoaderCache instance, which decides whether the loader actually runs.
     */
    private static <T> T loadItem(Loader<T> loader) {
        return LoaderCache.getInstance().load(loader);
    }
}
