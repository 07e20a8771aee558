/*
 * Resolves an IMDb id to a MatchHistory record. load first asks a lookup-only MatchHistoryLoader
 * for an existing record keyed by the id. Only when none exists does it query TMDb's find endpoint
 * by "imdb_id" and try movie, TV show and episode results in an order set by isMovie. A hit is
 * turned into local movie or show info through DataTool and then recorded through an auto-creating
 * MatchHistoryLoader, so a later call for the same id is answered by the first lookup.
 */
package com.selnolia.poster.scrap.scrape.load;

import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.scrape.match.MatchHistory;

import org.selmeza.find.FindResults;
import org.selmeza.find.TMDbFind;
import org.selmeza.kernel.movie.Movie;
import org.selmeza.kernel.tv.TvShow;
import episode.Episode2;

public class IMDbHistoryLoader implements DataLoader<MatchHistory> {

    private boolean isMovie;
    private String id;

    public IMDbHistoryLoader(String id, boolean isMovie)       {
        this.id = id;
        this.isMovie = isMovie;
    }

    @Override
    public int getId() {
        return 5;
    }

    @Override
    public Object getKey() {
        return id;
    }

    @Override
    public MatchHistory load() {
        // The three-argument MatchHistoryLoader never inserts, so this returns null instead of
        // creating an empty record when the id has not been seen.
        MatchHistory history = SyncDataLoader.execute(new MatchHistoryLoader(701, isMovie ? 100 : 101, id));
        if (history != null) {
            return history;
        }

        FindResults results = TMDbFind.findById(id, "imdb_id");
        if (results != null) {
            // The expected kind is tried first and the other kind is the fallback; episodes are
            // tried only after both fail. For example, isMovie false with no TV result but a movie
            // result yields a history of type 100.
            if (!isMovie) {
                history = findTvShow(results.getTvShows(), id);
                if (history == null) {
                    history = findMovie(results.getMovies(), id);
                }
            } else {
                history = findMovie(results.getMovies(), id);
                if (history == null) {
                    history = findTvShow(results.getTvShows(), id);
                }
            }
            if (history == null) {
                history = findEpisode(results.getEpisodes(), id);
            }
        }

        return history;
    }

    private MatchHistory findMovie(Movie[] movies, String id) {
        if (movies != null && movies.length > 0) {
            Movie movie = movies[0];
            MovieInfo movieInfo = DataTool.getMovie(movie, null);
            if (movieInfo != null) {
                return SyncDataLoader.execute(new MatchHistoryLoader(701, 100, movieInfo.getId(), id));
            }
        }
        return null;
    }

    private MatchHistory findTvShow(TvShow[] tvShows, String id) {
        if (tvShows != null && tvShows.length > 0) {
            TvShow tv = tvShows[0];
            TvShowInfo tvShow = DataTool.getTvShow(tv);
            if (tvShow != null) {
                return SyncDataLoader.execute(new MatchHistoryLoader(701, 101, tvShow.getId(), id));
            }
        }
        return null;
    }

    private MatchHistory findEpisode(Episode2[] episodes, String id) {
        if (episodes != null && episodes.length > 0) {
            Episode2 episode = episodes[0];
            // An episode is recorded against its parent show, with the same type 101 that
            // findTvShow uses.
            TvShowInfo tvShow = DataTool.getTvShowByTMDb(episode.getShowId());
            if (tvShow != null) {
                return SyncDataLoader.execute(new MatchHistoryLoader(701, 101, tvShow.getId(), id));
            }
        }
        return null;
    }
}
