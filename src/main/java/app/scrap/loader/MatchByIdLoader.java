/*
 * Resolves an external id entered as a query to a match-history record. It first checks history
 * for the raw id and then asks TMDb. With byTmdbId, a TV query fetches the show detail directly,
 * while a movie query is turned into its IMDb id and sent through find. Otherwise the query is
 * looked up as an IMDb id. Results are converted through Loaders into a local movie or show, whose
 * id is recorded with the query through MatchHistoryLoader, and the first non-null record wins.
 */
package app.scrap.loader;

import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.scrape.match.MatchQuery;

import org.selmeza.kernel.movie.Movie;
import api.movie.MovieApi;
import org.selmeza.kernel.tv.TvShow;
import app.tvshow.source.TvShowApi;
import app.tvshow.source.TvShowDetail;
import episode.Episode2;
import org.selmeza.find.TMDbFind;
import org.selmeza.find.FindResults;

public class MatchByIdLoader implements Loader<MatchQuery> {

    private String query;
    /**
     * True when the caller expects a movie; it also selects history type 100 or 101 for the first
     * lookup.
     */
    private boolean movie;
    /**
     * Left false by the two-argument constructor, so those loaders treat query as an IMDb id.
     */
    private boolean byTmdbId;

    public MatchByIdLoader(String query, boolean movie) {
        this.query = query;
        this.movie = movie;
    }

    public MatchByIdLoader(String query, boolean movie, boolean byTmdbId) {
        this.query = query;
        this.movie = movie;
        this.byTmdbId = byTmdbId;
    }

    @Override
    public int getId() {
        return 5;
    }

    @Override
    public Object getKey() {
        // All three fields go into the key because each one changes what load returns.
        return query + "-" + movie + "-" + byTmdbId;
    }

    @Override
    public MatchQuery load() {
        // 701 = id query, 100 = movie, 101 = tv show
        MatchQuery matchQuery = LoaderCache.execute(new MatchHistoryLoader(701, movie ? 100 : 101, query));
        // The three-argument MatchHistoryLoader never inserts, so null here means this id has no
        // earlier record.
        if (matchQuery != null) {
            return matchQuery;
        }
        FindResults imdbFindResult = null;
        TvShowDetail showDetail = null;
        if (byTmdbId) {
            if (!movie) {
                // A non-numeric query makes Integer.parseInt throw NumberFormatException out of
                // load.
                showDetail = TvShowApi.getDetail(Integer.parseInt(query));
            } else {
                // The movie's TMDb id is mapped to its IMDb id, so both id kinds then share the
                // same find path.
                imdbFindResult = TMDbFind.findById(MovieApi.getDetail(Integer.parseInt(query)).getImdbId(), "imdb_id");
            }
        } else {
            // IMDb ids carry a "tt" prefix
            if (!query.startsWith("tt")) {
                // The field itself is rewritten, so 1234567 becomes tt1234567. That prefixed form
                // is what gets recorded, and it is also what getKey returns after load.
                query = "tt" + query;
            }
            imdbFindResult = TMDbFind.findById(query, "imdb_id");
        }
        // A TV request tries shows only. A movie request falls back to shows when no movie
        // matches. Either kind falls back to episodes when a find result exists.
        if (imdbFindResult != null || showDetail != null) {
            if (!movie) {
                if (showDetail != null) {
                    matchQuery = matchTvShows(new TvShow[]{showDetail}, query);
                } else {
                    matchQuery = matchTvShows(imdbFindResult.getTvShows(), query);
                }
            } else {
                matchQuery = matchMovies(imdbFindResult.getMovies(), query);
                if (matchQuery == null) {
                    matchQuery = matchTvShows(imdbFindResult.getTvShows(), query);
                }
            }
            if (matchQuery == null && imdbFindResult != null) {
                matchQuery = matchEpisodes(imdbFindResult.getEpisodes(), query);
            }
        }

        return matchQuery;
    }

    /**
     * Only the first show is used. Its local id is stored under type 101 with query type 701, and
     * the four-argument constructor marks the record as matched and inserts it on a miss.
     */
    private MatchQuery matchTvShows(TvShow[] tvShows, String id) {
        if (tvShows != null && tvShows.length > 0) {
            TvShowInfo tvShow = Loaders.getTvShow(tvShows[0]);
            if (tvShow != null) {
                MatchQuery query = LoaderCache.execute(new MatchHistoryLoader(
                        701,
                        101,
                        tvShow.getId(),
                        id));
                if (query != null) {
                    return query;
                }
            }
        }
        return null;
    }

    private MatchQuery matchMovies(Movie[] movies, String id) {
        if (movies != null && movies.length > 0) {
            MovieInfo movie = Loaders.getMovie(movies[0], null);
            if (movie != null) {
                MatchQuery query = LoaderCache.execute(new MatchHistoryLoader(
                        701,
                        100,
                        movie.getId(),
                        id));
                if (query != null) {
                    return query;
                }
            }
        }
        return null;
    }

    private MatchQuery matchEpisodes(Episode2[] episodes, String id) {
        if (episodes != null && episodes.length > 0) {
            // An episode resolves to its parent show by TMDb show id, so an episode id is recorded
            // as a TV show match.
            TvShowInfo tvShow = Loaders.getTvShowByTMDb(episodes[0].getShowId());
            if (tvShow != null) {
                MatchQuery query = LoaderCache.execute(new MatchHistoryLoader(
                        701,
                        101,
                        tvShow.getId(),
                        id));
                if (query != null) {
                    return query;
                }
            }
        }
        return null;
    }

}
