/*
 * Serves canned fanart.tv answers from a LocalWeb server, one for each test, and reads them
 * through Fanart.getMoviePhotos and Fanart.getTvPhotos. Movies are looked up by IMDb id and shows
 * by their TheTVDB id, and each answer maps into lists of images whose URLs are checked. The
 * answers are keyed on the full query, so the static Fanart.sApiKey has to be set before the calls
 * for the requests to match.
 */
package org.dranelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.dranelin.bean.MovieImages;
import org.dranelin.bean.TvImages;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import app.net.LocalWeb;

/**
 * fanart.tv answers served on this machine, read through the movie and TV image calls the poster
 * change screen uses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FanartTest {

    private LocalWeb web;

    @Before
    public void start() throws Exception {
        web = LocalWeb.start("webservice.fanart.tv");
    }

    @After
    public void stop() throws Exception {
        web.stop();
    }

    @Test
    public void movieAndTvImages() {
        // The static key is sent as the api_key query parameter; a different value would miss both
        // answers below.
        Fanart.sApiKey = "key1";
        web.answer("webservice.fanart.tv/v3/movies/tt0111161?api_key=key1", "{\"name\":\"The Shawshank Redemption\","
                + "\"imdb_id\":\"tt0111161\",\"movieposter\":[{\"id\":\"7\",\"url\":\"https://f/p.jpg\",\"lang\":\"en\",\"likes\":\"12\"}],"
                + "\"moviebackground\":[{\"id\":\"8\",\"url\":\"https://f/b.jpg\",\"lang\":\"\",\"likes\":\"3\"}]}");
        web.answer("webservice.fanart.tv/v3/tv/73739?api_key=key1", "{\"name\":\"Lost\",\"thetvdb_id\":\"73739\","
                + "\"tvposter\":[{\"id\":\"9\",\"url\":\"https://f/t.jpg\",\"lang\":\"en\",\"likes\":\"5\"}]}");

        // The movie answer has one poster and one background, read from the movieposter and
        // moviebackground lists.
        MovieImages movie = Fanart.getMoviePhotos("tt0111161");
        assertEquals("https://f/p.jpg", movie.getMovieposter().get(0).getUrl());
        assertEquals("https://f/b.jpg", movie.getMoviebackground().get(0).getUrl());

        // The TV call takes the id as a string and goes to the /v3/tv path rather than /v3/movies.
        TvImages tv = Fanart.getTvPhotos("73739");
        assertEquals("https://f/t.jpg", tv.getTvposter().get(0).getUrl());
        // The request log keeps the method, the host and the full query, so the key sent can be
        // checked.
        assertTrue(web.requests.contains("GET webservice.fanart.tv/v3/tv/73739?api_key=key1"));
    }
}
