/*
 * Checks that DoubanRestClient turns v2 subject, search and celebrity JSON into Movie,
 * MovieResults and Celebrity objects, including null ids and avatars and the order of image sizes.
 * One LocalWeb serves the whole class, so the search answer added inside its test stays registered
 * afterwards.
 */
package app.douban.parse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.talderex.movie.Movie;
import org.talderex.movie.MovieResults;
import org.talderex.person.Celebrity;

import app.douban.DoubanRestClient;
import app.net.LocalWeb;

/**
 * v2-API-shaped answers served on this machine to the REST client, which parses them with
 * DoubanParser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DoubanParserTest {

    /**
     * Started in startWeb before any test and stopped in stopWeb after the last.
     */
    private static LocalWeb web;

    @BeforeClass
    public static void startWeb() throws Exception {
        // Keys end at apikey=, and because LocalWeb matches by prefix, any key value the client
        // appends still reaches these answers.
        web = LocalWeb.start("api.douban.com")
                .answer("api.douban.com/v2/movie/subject/1291546?apikey=", "{\"id\":\"1291546\",\"title\":\"霸王别姬\","
                        + "\"original_title\":\"霸王别姬\",\"aka\":[\"Farewell My Concubine\"],\"subtype\":\"movie\",\"year\":\"1993\","
                        + "\"rating\":{\"max\":10,\"average\":9.6,\"stars\":\"50\",\"min\":0},\"ratings_count\":2000000,"
                        + "\"images\":{\"small\":\"https://img.test/s.jpg\",\"large\":\"https://img.test/l.jpg\",\"medium\":\"https://img.test/m.jpg\"},"
                        + "\"directors\":[{\"id\":\"1023040\",\"name\":\"陈凯歌\",\"alt\":\"https://movie.douban.com/celebrity/1023040/\","
                        + "\"avatars\":{\"small\":\"s\",\"large\":\"l\",\"medium\":\"m\"}}],"
                        + "\"casts\":[{\"id\":\"1003494\",\"name\":\"张国荣\"},{\"id\":null,\"name\":\"张丰毅\",\"avatars\":null}],"
                        + "\"genres\":[\"剧情\",\"爱情\"],\"countries\":[\"中国香港\",\"中国大陆\"],\"durations\":[\"171 分钟\"],"
                        + "\"pubdates\":[\"1993-01-01(中国香港)\"],\"mainland_pubdate\":\"\",\"summary\":\"段小楼与程蝶衣。\"}")
                .answer("api.douban.com/v2/movie/celebrity/1023040?apikey=", "{\"id\":\"1023040\",\"name\":\"陈凯歌\","
                        + "\"name_en\":\"Kaige Chen\",\"gender\":\"男\",\"born_place\":\"中国,北京\",\"aka\":[\"陈皑鸽\"],"
                        + "\"aka_en\":[\"Chen Kaige\"],\"professions\":[\"导演\",\"演员\"],"
                        + "\"avatars\":{\"small\":\"s\",\"large\":\"l\",\"medium\":\"m\"}}");
    }

    @AfterClass
    public static void stopWeb() throws Exception {
        web.stop();
    }

    @Test
    public void subjectFillsTheMovie() {
        // A new client per call; the answer comes from the subject/1291546 entry.
        Movie movie = new DoubanRestClient().getMovie("1291546");

        assertEquals("1291546", movie.getId());
        assertEquals("霸王别姬", movie.getTitle());
        assertEquals("1993", movie.getYear());
        assertEquals("movie", movie.getSubtype());
        assertEquals(9.6, movie.getRate().getAverage(), 0.0);
        assertEquals(2000000, movie.getRatingsCount());
        // The JSON lists small, large, medium, but images come back large, medium, small.
        assertArrayEquals(new String[]{"https://img.test/l.jpg", "https://img.test/m.jpg", "https://img.test/s.jpg"}, movie.getImages());
        assertEquals("陈凯歌", movie.getDirectors()[0].getName());
        // Director avatars follow the same large, medium, small order.
        assertArrayEquals(new String[]{"l", "m", "s"}, movie.getDirectors()[0].getAvatars());
        assertEquals("张丰毅", movie.getCasts()[1].getName());
        // The second cast has id and avatars null in the JSON; its avatars stay null rather than
        // becoming an empty array.
        assertNull(movie.getCasts()[1].getAvatars());
        assertArrayEquals(new String[]{"剧情", "爱情"}, movie.getGenres());
        // The pubdates array is returned as given.
        assertArrayEquals(new String[]{"1993-01-01(中国香港)"}, movie.getPubdates());
        assertEquals("段小楼与程蝶衣。", movie.getSummary());
    }

    @Test
    public void searchFindsTheSubjects() {
        // Registered inside the test; the query sends spaces as +, and the trailing & leaves room
        // for further parameters after q.
        web.answer("api.douban.com/v2/movie/search?q=Farewell+My+Concubine&", "{\"start\":0,\"count\":1,\"total\":1,"
                + "\"subjects\":[{\"id\":\"1291546\",\"title\":\"霸王别姬\",\"subtype\":\"movie\",\"year\":\"1993\"}]}");

        MovieResults results = new DoubanRestClient().searchMovie("Farewell My Concubine");

        // Only the subject id is checked from the one-result answer.
        assertEquals("1291546", results.getMovies()[0].getId());
    }

    @Test
    public void celebrityFillsItsProfile() {
        Celebrity celebrity = new DoubanRestClient().getCelebrity("1023040");

        assertEquals("陈凯歌", celebrity.getName());
        assertEquals("Kaige Chen", celebrity.getNameEn());
        assertEquals("男", celebrity.getGender());
        assertEquals("中国,北京", celebrity.getBornPlace());
        // aka and aka_en stay separate arrays.
        assertArrayEquals(new String[]{"陈皑鸽"}, celebrity.getAka());
        assertArrayEquals(new String[]{"Chen Kaige"}, celebrity.getAkaEn());
        assertArrayEquals(new String[]{"导演", "演员"}, celebrity.getProfessions());
        // Celebrity avatars follow the large, medium, small order as well.
        assertArrayEquals(new String[]{"l", "m", "s"}, celebrity.getAvatars());
    }
}
