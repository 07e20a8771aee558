/*
 * Checks TvdbV4Api against TheTVDB v4 answers from a LocalWeb for api4.thetvdb.com. A login answer
 * holding a token is registered before each test. The one test sets a Chinese language and
 * searches. It then loads the extended series with its translation and reads the season summary,
 * all from the answered URLs.
 */
package org.zalmeren;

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
import org.zalmeren.bean.Detail;
import org.zalmeren.bean.Series;

import app.net.LocalWeb;

/**
 * TheTVDB v4 answers served on this machine, read through the client the TVDB v4 scrape and
 * rematch jobs use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TvdbV4ApiTest {

    private LocalWeb web;

    @Before
    public void start() throws Exception {
        web = LocalWeb.start("api4.thetvdb.com");
        web.answer("api4.thetvdb.com/v4/login", "{\"status\":\"success\",\"data\":{\"token\":\"tok\"}}");
    }

    @After
    public void stop() throws Exception {
        web.stop();
    }

    @Test
    public void searchAndTranslatedDetail() {
        // The query Lost Island is answered in its %20-encoded form.
        web.answer("api4.thetvdb.com/v4/search?type=series&language=zho&query=Lost%20Island", "{\"data\":[{\"tvdb_id\":\"73739\","
                + "\"name\":\"Lost\",\"first_air_time\":\"2004-09-22\",\"genres\":[\"Drama\"],\"status\":\"Ended\"}]}");
        web.answer("api4.thetvdb.com/v4/series/73739/extended", "{\"data\":{\"id\":73739,\"name\":\"Lost\",\"overview\":\"Survivors.\","
                + "\"nameTranslations\":[\"eng\",\"zho\"],\"score\":88.5,\"status\":{\"name\":\"Ended\"},"
                + "\"remoteIds\":[{\"id\":\"tt0411008\",\"type\":2}],\"seasons\":[{\"number\":1,\"image\":\"/s1.jpg\"}],"
                + "\"characters\":[{\"id\":5,\"name\":\"Jack\",\"type\":3,\"sort\":1,\"person\":{\"id\":9,\"name\":\"Matthew Fox\"}}]}}");
        web.answer("api4.thetvdb.com/v4/series/73739/translations/zho", "{\"data\":{\"name\":\"迷失\",\"overview\":\"幸存者。\"}}");
        TvdbV4Api api = TvdbV4Api.getApi();
        // The answered search URL carries language=zho and the translation URL ends in zho, which
        // is what this zh-CN setting has to produce for the calls to find their answers.
        api.setLanguage("zh-CN");

        assertTrue(api.connect());
        Series hit = api.searchSeriesByName("Lost Island")[0];
        // tvdb_id arrives as the string 73739 and is read as the long 73739.
        assertEquals(73739L, hit.getTvdb_id());
        assertEquals("2004-09-22", hit.getFirstAired());
        assertEquals("Drama", hit.getGenre()[0]);

        Detail detail = api.getSeries(hit.getTvdb_id(), true);
        // The name and overview come from the translation matching the language.
        assertEquals("迷失", detail.getName());
        assertEquals("幸存者。", detail.getOverview());
        assertEquals("Ended", detail.getStatus().getName());
        // The actor name comes from the person object nested in the character.
        assertEquals("Matthew Fox", detail.getCharacters().get(0).getPerson().getName());
        assertEquals(1, api.getEpisodesSummary(73739).getAiredSeasons().length);
    }
}
