/*
 * Finds or creates the stored movie collection record, keyed by TMDb id when one is known and by
 * name otherwise. loadByNfo and loadByTmdb pick a private subclass and run it through
 * LoaderCache.execute. Each subclass queries the collection table for a unique row and inserts a
 * new one on a miss. The NFO and TMDb loaders both build the key "1-" plus the TMDb id, so they
 * share a key for the same collection, while name loaders use "1000-" plus the name.
 */
package app.scrap.loader;

import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.db.MovieCollectionDao;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.DataTransformer;

import org.greenrobot.greendao.AbstractDao;

import app.database.DatabaseManager;
import org.selmeza.kernel.movie.collection.Collection;
import org.selmeza.kernel.movie.collection.TMDbCollection;
import org.selmeza.kernel.movie.collection.CollectionDetail;

public abstract class MovieCollectionLoader implements Loader<MovieCollection> {

    private final String key;

    MovieCollectionLoader(String key) {
        this.key = key;
    }

    public static MovieCollection loadByNfo(MovieCollection collection) {
        // A positive TMDb id takes precedence over the name. With neither, null is returned
        // without touching the database.
        if (collection.getTmdbId() > 0) {
            return LoaderCache.execute(new NfoCollectionLoader(collection));
        } else if (collection.getName() != null) {
            return LoaderCache.execute(new NameCollectionLoader(collection));
        } else {
            return null;
        }
    }

    public static MovieCollection loadByTmdb(Collection tmdbCollection) {
        return LoaderCache.execute(new TmdbCollectionLoader(tmdbCollection));
    }

    @Override
    public int getId() {
        return 2;
    }

    @Override
    public Object getKey() {
        return key;
    }

    private static class NameCollectionLoader extends MovieCollectionLoader {

        private final MovieCollection collection;

        public NameCollectionLoader(MovieCollection collection) {
            super("1000-" + collection.getName());
            this.collection = collection;
        }

        @Override
        public MovieCollection load() {
            AbstractDao<MovieCollection, ?> movieCollectionDao = DatabaseManager.getSession().getMovieCollectionDao();
            // greenDAO's unique() returns null when no row has this name and throws when more than
            // one does.
            MovieCollection saved = movieCollectionDao.queryBuilder()
                    .where(MovieCollectionDao.Properties.Name.eq(collection.getName()))
                    .unique();
            if (saved == null) {
                // The caller's own object is tagged with data type 1000 and inserted, so the
                // caller sees that change.
                saved = collection;
                saved.setDataType(1000);
                movieCollectionDao.insert(saved);
            }
            return saved;
        }
    }

    private static class NfoCollectionLoader extends MovieCollectionLoader {

        private final MovieCollection collection;

        public NfoCollectionLoader(MovieCollection collection) {
            super("1-" + collection.getTmdbId());
            this.collection = collection;
        }

        @Override
        public MovieCollection load() {
            AbstractDao<MovieCollection, ?> movieCollectionDao = DatabaseManager.getSession().getMovieCollectionDao();

            MovieCollection saved = movieCollectionDao.queryBuilder()
                    .where(MovieCollectionDao.Properties.TmdbId.eq(collection.getTmdbId()))
                    .unique();
            if (saved == null) {
                saved = collection;
                // As with names, the caller's object is tagged, here with data type 1, and
                // inserted.
                saved.setDataType(1);
                movieCollectionDao.insert(saved);
            }
            return saved;
        }
    }

    private static class TmdbCollectionLoader extends MovieCollectionLoader {
        private final Collection tmdbMovie;

        public TmdbCollectionLoader(Collection tmdbMovie) {
            super("1-" + tmdbMovie.getTmdbId());
            this.tmdbMovie = tmdbMovie;
        }

        @Override
        public MovieCollection load() {
            final int collectionId = tmdbMovie.getTmdbId();
            AbstractDao<MovieCollection, ?> movieCollectionDao = DatabaseManager.getSession().getMovieCollectionDao();
            MovieCollection saved = movieCollectionDao.queryBuilder()
                    .where(MovieCollectionDao.Properties.TmdbId.eq(collectionId))
                    .unique();

            if (saved == null) {
                CollectionDetail detail;
                // In speed match mode no detail is fetched and the detail is built only from the
                // given collection. The same construction is the fallback when getDetail returns
                // null.
                if (TheaterConfig.getInstance().isSpeedMatchMode()) {
                    detail = new CollectionDetail(this.tmdbMovie);
                } else {
                    detail = TMDbCollection.getDetail(collectionId);
                    if (detail == null) {
                        detail = new CollectionDetail(this.tmdbMovie);
                    }
                }
                // Conversion and insert run only on a miss, so a stored collection never triggers
                // a detail fetch.
                saved = DataTransformer.toMovieCollection(detail);

                movieCollectionDao.insert(saved);
            }
            return saved;
        }
    }
}
