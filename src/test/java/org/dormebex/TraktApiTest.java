/*
 * Serves canned Trakt answers from a LocalWeb server, where answer keys a host and path to a body
 * and an optional status code, and drives TraktApi.getApi() against them. The login test answers
 * the token path first with 400 and then with a token, which mirrors polling before and after the
 * user confirms the code. The history test sets tokens, reads a movie's history, removes an entry
 * by its id, and reads the last activities, whose 401 answer comes back as the string "401".
 */
package org.dormebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.uwetrottmann.trakt5.entities.DeviceCode;

import org.dormebex.bean.GetHistoryBean;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import app.net.LocalWeb;

/**
 * Trakt answers served on this machine, read through the client of the Trakt login screen and
 * the sync manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TraktApiTest {

    // One server for the class: the client keeps its HTTP client, which trusts this server's
    // certificate.
    private static LocalWeb web;

    @BeforeClass
    public static void start() throws Exception {
        // The server is started with the api.trakt.tv host name, so the answers below are keyed on
        // that host.
        web = LocalWeb.start("api.trakt.tv");
    }

    @AfterClass
    public static void stop() throws Exception {
        web.stop();
    }

    @Test
    public void deviceCodeLogin() throws Exception {
        web.answer("api.trakt.tv/oauth/device/code", "{\"device_code\":\"dev1\",\"user_code\":\"5055CC52\","
                + "\"verification_url\":\"https://trakt.tv/activate\",\"expires_in\":600,\"interval\":5}");
        // A 400 with an empty body stands for a code the user has not confirmed yet, which
        // getOauthToken turns into null.
        web.answer("api.trakt.tv/oauth/device/token", 400, "");
        TraktApi api = TraktApi.getApi();

        DeviceCode code = api.getOauthCode();
        assertEquals("5055CC52", code.user_code);
        assertEquals(5, code.interval.intValue());
        // Not confirmed yet: the login screen polls again.
        assertNull(api.getOauthToken(code.device_code));

        // Answering the same path again replaces the 400 answer, so the next poll with the same
        // device code gets the token JSON.
        web.answer("api.trakt.tv/oauth/device/token", "{\"access_token\":\"acc\",\"token_type\":\"bearer\","
                + "\"expires_in\":7776000,\"refresh_token\":\"ref\",\"scope\":\"public\",\"created_at\":1519329051}");
        assertEquals("ref", api.getOauthToken(code.device_code).refresh_token);
    }

    @Test
    public void historyOfAMovie() throws Exception {
        web.answer("api.trakt.tv/sync/history/movies/tt0111161", "[{\"id\":1982346,\"watched_at\":\"2014-03-31T09:28:53.000Z\","
                + "\"action\":\"scrobble\",\"type\":\"movie\",\"movie\":{\"title\":\"The Shawshank Redemption\",\"year\":1994}}]");
        web.answer("api.trakt.tv/sync/history/remove", "{\"deleted\":{\"movies\":1}}");
        web.answer("api.trakt.tv/sync/last_activities", 401, "");
        // Tokens are set before getApi is called, and the history, remove and last-activities
        // calls below run with them.
        TraktApi.setTokens("acc", "ref");
        TraktApi api = TraktApi.getApi();

        List<GetHistoryBean> history = api.getHistoryMovies("tt0111161");
        assertEquals(1982346L, history.get(0).getId());
        assertEquals("2014-03-31T09:28:53.000Z", history.get(0).getWatched_at());
        assertTrue(api.removeFromHistory(history.get(0).getId()));
        // The request log holds entries of the form "METHOD host/path", which shows that the
        // removal was sent as a POST.
        assertTrue(web.requests.contains("POST api.trakt.tv/sync/history/remove"));
        // A refused request comes back as its status code, which the sync manager checks for.
        assertEquals("401", api.getLastActivities());
    }
}
