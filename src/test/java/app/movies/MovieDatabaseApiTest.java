/*
 * Checks the IMDb-id lookup of MovieDatabaseApi against one JSON answer, including how the vote
 * and runtime strings become integers. Each test gets its own LocalWeb, started before it and
 * stopped after it, so answers never carry over.
 */
package app.movies;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.jaltetor.bean.person.SearchDetailBean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import app.net.LocalWeb;

/**
 * OMDb-shaped answers of the movie database service served on this machine, read through the
 * calls the rating and IMDb scrape jobs use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MovieDatabaseApiTest {

    /**
     * The service host, served over https with the LocalWeb certificate.
     */
    private static final String HOST = "movie-database-alternative.p.rapidapi.com";

    private LocalWeb web;

    @Before
    public void start() throws Exception {
        web = LocalWeb.start(HOST);
    }

    @After
    public void stop() throws Exception {
        web.stop();
    }

    @Test
    public void detailByImdbId() {
        // Matches by prefix, so further parameters after r=json are still answered.
        web.answer(HOST + "/?i=tt0111161&r=json", "{\"Title\":\"The Shawshank Redemption\",\"Year\":\"1994\",\"Rated\":\"R\","
                + "\"Released\":\"14 Oct 1994\",\"Runtime\":\"142 min\",\"Genre\":\"Drama\",\"imdbRating\":\"9.3\","
                + "\"imdbVotes\":\"2,700,000\",\"imdbID\":\"tt0111161\","
                + "\"Ratings\":[{\"Source\":\"Internet Movie Database\",\"Value\":\"9.3/10\"},{\"Source\":\"Rotten Tomatoes\",\"Value\":\"91%\"}]}");

        SearchDetailBean movie = MovieDatabaseApi.getApi().searchByImdbId("tt0111161");
        assertEquals("The Shawshank Redemption", movie.getTitle());
        assertEquals(9.3, movie.getImdbRating(), 0.0);
        // imdbVotes 2,700,000 loses its commas and becomes 2700000.
        assertEquals(2700000, movie.getIntegerImdbVotes());
        // Runtime 142 min becomes 142.
        assertEquals(142, movie.getIntegerRuntime());
        // Ratings keep JSON order, so index 1 is the Rotten Tomatoes entry.
        assertEquals("91%", movie.getRatings().get(1).getValue());
    }
}
