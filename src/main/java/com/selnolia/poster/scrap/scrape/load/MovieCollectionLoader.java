/*
 * Loads a MovieCollection from the local database, inserting one when it is missing. Callers go
 * through the two static factories, which pick one of three private loaders: by TMDb collection,
 * by an NFO-parsed collection with a TMDb id, or by an NFO-parsed collection with only a name.
 * Each loader runs through SyncDataLoader and first queries the database by TMDb id or by name
 * before inserting.
 */
package com.selnolia.poster.scrap.scrape.load;

import com.selnolia.poster.scrap.aggregation.MovieCollection;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.db.MovieCollectionDao;
import com.selnolia.poster.scrap.tool.DataTransformer;

import org.selmeza.kernel.movie.collection.Collection;
import org.selmeza.kernel.movie.collection.CollectionDetail;
import org.selmeza.kernel.movie.collection.TMDbCollection;

public abstract class MovieCollectionLoader implements DataLoader<MovieCollection> {

    public static MovieCollection loadByTmdb(Collection collection) {
        return SyncDataLoader.execute(new TmdbMovieCollectionLoader(collection));
    }

    public static MovieCollection loadByNfo(MovieCollection collection) {
        // A positive TMDb id wins over the name; with neither, no loader runs and null is
        // returned.
        if (collection.getTmdbId() > 0) {
            return SyncDataLoader.execute(new TmdbNfoMovieCollectionLoader(collection));
        } else if (collection.getName() != null){
            return SyncDataLoader.execute(new NfoMovieCollectionLoader(collection));
        }
        return null;
    }

    /**
     * Cache key is "1-" plus the TMDb id for both TMDb loaders, so a collection with TMDb id 10
     * gives "1-10" whether it came from TMDb or an NFO. Otherwise the key is "1000-" plus the
     * name.
     */
    private final String key;

    MovieCollectionLoader(String key) {
        this.key = key;
    }

    @Override
    public int getId() {
        return 2;
    }

    @Override
    public Object getKey() {
        return key;
    }


    private static class TmdbMovieCollectionLoader extends MovieCollectionLoader {

        private final Collection collection;

        public TmdbMovieCollectionLoader(Collection collection) {
            super("1-" + collection.getTmdbId());
            this.collection = collection;
        }

        @Override
        public MovieCollection load() {
            int id = collection.getTmdbId();
            MovieCollectionDao dao = DatabaseManager.getSession().getMovieCollectionDao();
            MovieCollection movieCollection = dao.queryBuilder()
                    .where(MovieCollectionDao.Properties.TmdbId.eq(id)).unique();
            if (movieCollection == null) {
                CollectionDetail detail = TMDbCollection.getDetail(id);
                // When TMDb returns no detail, a detail is built from the Collection already in
                // hand, so a row is still inserted.
                if (detail == null) {
                    detail = new CollectionDetail(collection);
                }
                movieCollection = DataTransformer.toMovieCollection(detail);
                dao.insert(movieCollection);
            }
            return movieCollection;
        }
    }

    private static class TmdbNfoMovieCollectionLoader extends MovieCollectionLoader {

        private final MovieCollection collection;

        public TmdbNfoMovieCollectionLoader(MovieCollection collection) {
            super("1-" + collection.getTmdbId());
            this.collection = collection;
        }

        @Override
        public MovieCollection load() {
            MovieCollectionDao dao = DatabaseManager.getSession().getMovieCollectionDao();
            MovieCollection movieCollection = dao.queryBuilder()
                    .where(MovieCollectionDao.Properties.TmdbId.eq(collection.getTmdbId())).unique();
            if (movieCollection == null) {
                // The caller's object itself is stored and marked with data type 1, the same
                // number as its key prefix. A row already found by TMDb id is returned unchanged
                // and the caller's data is ignored.
                movieCollection = collection;
                movieCollection.setDataType(1);
                dao.insert(movieCollection);
            }
            return movieCollection;
        }
    }


    private static class NfoMovieCollectionLoader extends MovieCollectionLoader {

        private final MovieCollection collection;

        public NfoMovieCollectionLoader(MovieCollection collection) {
            super("1000-" + collection.getName());
            this.collection = collection;
        }

        @Override
        public MovieCollection load() {
            MovieCollectionDao dao = DatabaseManager.getSession().getMovieCollectionDao();
            MovieCollection movieCollection = dao.queryBuilder()
                    .where(MovieCollectionDao.Properties.Name.eq(collection.getName())).unique();
            if (movieCollection == null) {
                // As above, but matched by name and marked 1000.
                movieCollection = collection;
                movieCollection.setDataType(1000);
                dao.insert(movieCollection);
            }
            return movieCollection;
        }
    }
}
