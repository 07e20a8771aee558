package org.selmeza.find;

import app.tv.SeasonBase;
import episode.Episode2;
import org.selmeza.kernel.movie.Movie;
import org.selmeza.kernel.person.PublicFigure;
import org.selmeza.kernel.tv.TvShow;

/**
 * What a lookup by external id found, one array per kind. An array stays null when its kind was
 * missing from the response.
 */
public class FindResults {

    private Movie[] movies;
    private PublicFigure[] people;
    private TvShow[] tvShows;
    private Episode2[] episodes;
    private SeasonBase[] seasons;

    public Episode2[] getEpisodes() {
        return episodes;
    }

    public Movie[] getMovies() {
        return movies;
    }

    public SeasonBase[] getSeasons() {
        return seasons;
    }

    public TvShow[] getTvShows() {
        return tvShows;
    }

    public void setEpisodes(Episode2[] episodes) {
        this.episodes = episodes;
    }

    public void setMovies(Movie[] movies) {
        this.movies = movies;
    }

    public void setPeople(PublicFigure[] people) {
        this.people = people;
    }

    public void setSeasons(SeasonBase[] seasons) {
        this.seasons = seasons;
    }

    public void setTvShows(TvShow[] tvShows) {
        this.tvShows = tvShows;
    }
}
