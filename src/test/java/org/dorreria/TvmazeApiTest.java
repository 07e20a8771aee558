/*
 * Serves canned TVmaze answers from a LocalWeb server that is started before and stopped after
 * each test, and reads them through TvmazeApi.getApi(). One test searches by name, then asks for a
 * season of the found show by its number; the other asks for an episode by season and episode
 * number. Fields are mapped from the JSON into the Series, Season and Episodes beans, and every
 * lookup with no match or with an error answer returns null rather than throwing.
 */
package org.dorreria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.dorreria.bean.Episodes;
import org.dorreria.bean.Season;
import org.dorreria.bean.Series;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.net.LocalWeb;

/**
 * TVmaze answers served on this machine, read through the client the TVmaze scrape and rematch
 * jobs use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvmazeApiTest {

    private LocalWeb web;

    @Before
    public void start() throws Exception {
        // A new server for each test keeps the answers registered in one test from reaching the
        // other.
        web = LocalWeb.start();
    }

    @After
    public void stop() throws Exception {
        web.stop();
    }

    @Test
    public void searchThenSeasonOfTheShow() {
        // The search answer is an array of score and show pairs; the show object carries the
        // runtime, external ids, rating and image that are checked below.
        web.answer("api.dorreria.com/search/shows?q=Lost", "[{\"score\":17.5,\"show\":{\"id\":123,\"name\":\"Lost\","
                + "\"premiered\":\"2004-09-22\",\"status\":\"Ended\",\"runtime\":60,\"genres\":[\"Drama\",\"Mystery\"],"
                + "\"rating\":{\"average\":8.3},\"externals\":{\"tvrage\":4284,\"thetvdb\":73739,\"imdb\":\"tt0411008\"},"
                + "\"image\":{\"medium\":\"http://img/m.jpg\",\"original\":\"http://img/o.jpg\"},\"summary\":\"<p>Survivors.</p>\"}}]");
        web.answer("api.dorreria.com/shows/123/seasons", "[{\"id\":1,\"number\":1,\"name\":\"\",\"premiereDate\":\"2004-09-22\"},"
                + "{\"id\":2,\"number\":2,\"name\":\"Season Two\",\"premiereDate\":\"2005-09-21\",\"image\":{\"original\":\"http://img/s2.jpg\"}}]");

        List<Series> found = TvmazeApi.getApi().searchSeriesByName("Lost");
        Series.ShowBean show = found.get(0).getShow();
        assertEquals(123, show.getId());
        // The runtime arrives as the number 60 and is read back as the string "60".
        assertEquals("60", show.getRuntime());
        assertEquals(73739, show.getExternals().getThetvdb());
        assertEquals("tt0411008", show.getExternals().getImdb());
        assertEquals(8.3, show.getRating().getAverage(), 0.0);
        assertEquals("http://img/o.jpg", show.getImage().getOriginal());

        // The second argument is a season number, looked up in the show's seasons list: number 2
        // gives "Season Two" with its image, and number 3, absent from the list, gives null.
        Season season = TvmazeApi.getApi().searchSeriesById(show.getId(), 2);
        assertEquals("Season Two", season.getName());
        assertEquals("http://img/s2.jpg", season.getImage().getOriginal());
        assertNull(TvmazeApi.getApi().searchSeriesById(show.getId(), 3));
    }

    @Test
    public void episodeByNumberAndTheNotFoundAnswer() {
        // The path takes the show id, the season and the episode number as query parameters,
        // matching searchEpisodesByNumber(123, 1, 2).
        web.answer("api.dorreria.com/shows/123/episodebynumber?season=1&number=2", "{\"id\":8,\"name\":\"Pilot (2)\","
                + "\"season\":1,\"number\":2,\"airdate\":\"2004-09-29\",\"image\":{\"original\":\"http://img/e.jpg\"}}");
        // A 404 status with TVmaze's JSON error body, so the client must treat the status and not
        // the presence of a JSON body as the failure.
        web.answer("api.dorreria.com/shows/123/episodebynumber?season=9", 404,
                "{\"name\":\"Not Found\",\"message\":\"\",\"code\":0,\"status\":404}");

        Episodes episode = TvmazeApi.getApi().searchEpisodesByNumber(123, 1, 2);
        assertEquals(8, episode.getId());
        assertEquals("Pilot (2)", episode.getName());
        assertEquals("2004-09-29", episode.getAirdate());
        assertEquals("http://img/e.jpg", episode.getImage().getOriginal());
        // A not-found answer gives null, as for any other failure.
        assertNull(TvmazeApi.getApi().searchEpisodesByNumber(123, 9, 1));
    }
}
