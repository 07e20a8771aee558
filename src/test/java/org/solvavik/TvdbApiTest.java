/*
 * Exercises TvdbApi against TheTVDB v2 answers from a LocalWeb for api.thetvdb.com that is
 * replaced around every test. The login answer with a token is registered before each test, so
 * connect can succeed before any search or episode call. Each test then registers the exact URLs
 * its calls request and checks the decoded beans.
 */
package org.solvavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.solvavik.bean.Episode;
import org.solvavik.bean.Series;

import app.net.LocalWeb;

/**
 * TheTVDB v2 answers served on this machine, read through the client the TVDB scrape jobs use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TvdbApiTest {

    private LocalWeb web;

    @Before
    public void start() throws Exception {
        web = LocalWeb.start("api.thetvdb.com");
        // Every test calls connect first, and connect needs this login answer to return true.
        web.answer("api.thetvdb.com/login", "{\"token\":\"tok\"}");
    }

    @After
    public void stop() throws Exception {
        web.stop();
    }

    @Test
    public void loginSearchAndDetail() {
        web.answer("api.thetvdb.com/search/series?name=Lost", "{\"data\":[{\"id\":73739,\"seriesName\":\"Lost\","
                + "\"firstAired\":\"2004-09-22\",\"poster\":\"/banners/posters/73739-1.jpg\",\"status\":\"Ended\"}]}");
        web.answer("api.thetvdb.com/series/73739", "{\"data\":{\"id\":73739,\"seriesName\":\"Lost\",\"genre\":[\"Drama\"],"
                + "\"imdbId\":\"tt0411008\",\"runtime\":\"45\",\"rating\":\"TV-14\",\"siteRating\":9.1,\"siteRatingCount\":2500,"
                + "\"lastUpdated\":1557773634,\"network\":\"ABC (US)\",\"status\":\"Ended\"}}");
        TvdbApi api = TvdbApi.getApi();

        assertTrue(api.connect());
        Series hit = api.searchSeriesByName("Lost")[0];
        assertEquals(73739, hit.getId());
        assertEquals("/banners/posters/73739-1.jpg", hit.getPoster());

        // The id read from the search answer feeds the detail lookup, so the two answered URLs
        // must share 73739.
        Series series = api.getSeries(hit.getId());
        assertEquals("tt0411008", series.getImdbId());
        assertEquals("Drama", series.getGenre()[0]);
        assertEquals(9.1, series.getSiteRating(), 0.0);
        // 1557773634 is compared as a long, the type lastUpdated is read into.
        assertEquals(1557773634L, series.getLastUpdated());
    }

    @Test
    public void episodeByAiredNumber() {
        // Page 0, aired season 1 and aired episode 2 match the arguments 73739, 1 and 2 passed
        // below.
        web.answer("api.thetvdb.com/series/73739/episodes/query?page=0&airedSeason=1&airedEpisode=2",
                "{\"data\":[{\"id\":127132,\"seriesId\":73739,\"airedSeason\":1,\"airedEpisodeNumber\":2,"
                        + "\"episodeName\":\"Pilot (2)\",\"directors\":[\"J.J. Abrams\"],\"guestStars\":[\"Greg Grunberg\"]}]}");
        TvdbApi api = TvdbApi.getApi();

        assertTrue(api.connect());
        Episode episode = api.querySeriesEpisodesByAiredNumber(73739, 1, 2)[0];
        assertEquals(127132L, episode.getId());
        assertEquals("Pilot (2)", episode.getEpisodeName());
        assertEquals("J.J. Abrams", episode.getDirectors()[0]);
    }
}
