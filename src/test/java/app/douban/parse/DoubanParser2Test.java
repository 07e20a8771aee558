/*
 * Runs the Douban scrape paths against fixed pages and JSON served by one LocalWeb, started once
 * for the whole class, so answers registered in any test stay for later ones and the request log
 * fills up across tests. Each test reads a result through DoubanParser2, JsoupParser or
 * DoubanClient.getApi() and checks fields the parsers must derive, such as ids from links,
 * ratings, durations, season data and image sizes. Two tests also check which request was sent.
 */
package app.douban.parse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import org.talderex.movie.SimpleMovie;
import org.talderex.person.Celebrity;
import org.talderex.person.CelebrityCrew;
import org.talderex.tool.JsoupParser;

import app.douban.DoubanClient;
import app.net.LocalWeb;

/**
 * Douban-shaped pages and Frodo answers served on this machine to the app's Douban client, which
 * fetches them at its own addresses: the phone search page, a TV season's subject page and a
 * celebrity, first from Frodo and then, when Frodo refuses, from the personage page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DoubanParser2Test {

    /**
     * Phone search page with a book module and a movie module; only the movie module's two entries
     * should come back, the second with no numeric rating.
     */
    private static final String SEARCH = "<html><body><div class=\"page\"><ul class=\"search-results\">"
            + "<li class=\"search-module\"><span class=\"search-results-modules-name\">图书</span></li>"
            + "<li class=\"search-module\"><span class=\"search-results-modules-name\">电影</span>"
            + "<ul class=\"search_results_subjects\">"
            + "<li><a href=\"/movie/subject/1291546/\"><img src=\"https://img.test/p1910813120.jpg\">"
            + "<div><span class=\"subject-title\">霸王别姬</span><p class=\"rating\"><span>9.6</span></p></div></a></li>"
            + "<li><a href=\"/movie/subject/1302425/\"><img src=\"https://img.test/p2.jpg\">"
            + "<div><span class=\"subject-title\">霸王别姬 (舞台剧)</span><p class=\"rating\">暂无评分</p></div></a></li>"
            + "</ul></li></ul></div></body></html>";

    /**
     * Subject page of a TV season. Its info block and its related-celebrities list give the
     * director different ids, and the celebrities list names only one of the two actors, so the
     * page tests how the two sources are merged.
     */
    private static final String SEASON = "<html><body><div id=\"wrapper\"><div id=\"content\">"
            + "<h1><span property=\"v:itemreviewed\">白夜追凶2 Day and Night Season 2</span> <span class=\"year\">(2024)</span></h1>"
            + "<div class=\"grid-16-8 clearfix\"><div class=\"article\">"
            + "<div class=\"indent clearfix\"><div class=\"subjectwrap clearfix\">"
            + "<div id=\"mainpic\"><a class=\"nbgnbg\" href=\"#\"><img src=\"https://img.test/view/photo/s_ratio_poster/public/p1.jpg\" alt=\"Day and Night Season 2\"></a></div>"
            + "<div id=\"info\">"
            + "<span><span class=\"pl\">导演</span>: <span class=\"attrs\"><a href=\"/celebrity/1274261/\">王伟</a></span></span><br>"
            + "<span class=\"actor\"><span class=\"pl\">主演</span>: <span class=\"attrs\"><a href=\"/celebrity/1313023/\">潘粤明</a> / <a href=\"/celebrity/1318510/\">王泷正</a></span></span><br>"
            + "<span class=\"pl\">类型:</span> 剧情 / 悬疑 / 犯罪<br>"
            + "<span class=\"pl\">制片国家/地区:</span> 中国大陆<br>"
            + "<span class=\"pl\">语言:</span> 汉语普通话<br>"
            + "<span class=\"pl\">首播:</span> 2024-03-01(中国大陆)<br>"
            + "<span class=\"pl\">季数:</span> <select id=\"season\"><option value=\"26816383\">1</option><option value=\"35460210\" selected>2</option></select><br>"
            + "<span class=\"pl\">集数:</span> 32<br>"
            + "<span class=\"pl\">单集片长:</span> 1小时5分钟<br>"
            + "<span class=\"pl\">又名:</span> Day and Night 2 / 白夜破晓<br>"
            + "<span class=\"pl\">IMDb:</span> tt 7654321<br>"
            + "</div>"
            + "<div class=\"rating_wrap clearbox\"><div class=\"rating_self clearfix\"><strong class=\"ll rating_num\">8.1</strong>"
            + "<div class=\"rating_right\"><div class=\"rating_sum\"><a class=\"rating_people\" href=\"#\"><span property=\"v:votes\">123456</span>人评价</a></div></div></div></div>"
            + "</div></div>"
            + "<div class=\"related-info\"><div id=\"link-report-intra\" class=\"indent\"><span property=\"v:summary\">关宏峰再次出手。</span></div></div>"
            + "<div id=\"celebrities\" class=\"celebrities related-celebrities\"><ul class=\"celebrities-list from-subject __oneline\">"
            + "<li><a href=\"https://www.douban.com/personage/27228768/\" title=\"王伟\"><div style=\"background-image: url(https://img.test/c1.jpg)\"></div></a>"
            + "<div><span class=\"role\">导演</span></div></li>"
            + "<li><a href=\"/celebrity/1313023/\" title=\"潘粤明\"><div style=\"background-image: url(https://img.test/c2.jpg)\"></div></a>"
            + "<div><span class=\"role\">饰 关宏峰 / 关宏宇</span></div></li>"
            + "</ul></div>"
            + "<div id=\"related-pic\" class=\"related-pic\"><ul class=\"related-pic-bd\">"
            + "<li><a class=\"related-pic-video\" href=\"/trailer/1/\" style=\"background-image:url(https://img.test/v1.jpg?w=1)\"></a></li>"
            + "<li><a href=\"https://movie.douban.com/photos/photo/2561716440/\"><img src=\"https://img.test/view/photo/sqxs/public/p2561716440.jpg\"></a></li>"
            + "</ul></div>"
            + "</div></div></div></div></body></html>";

    /**
     * Personage page used for celebrity 1274261: label and value rows plus a two-paragraph intro.
     */
    private static final String PERSONAGE = "<html><body><div id=\"wrapper\"><div class=\"article\">"
            + "<div class=\"right\"><ul class=\"subject-property\">"
            + "<li><span class=\"label\">性别:</span><span class=\"value\">男</span></li>"
            + "<li><span class=\"label\">出生日期:</span><span class=\"value\">1952-08-12</span></li>"
            + "<li><span class=\"label\">出生地:</span><span class=\"value\">中国,北京</span></li>"
            + "<li><span class=\"label\">职业:</span><span class=\"value\">导演 / 编剧 / 演员</span></li>"
            + "<li><span class=\"label\">更多外文名:</span><span class=\"value\">Kaige Chen / Chen Kaige</span></li>"
            + "<li><span class=\"label\">IMDb编号:</span><span class=\"value\">nm0155280</span></li>"
            + "</ul></div>"
            + "<section class=\"subject-mod subject-intro\"><div class=\"desc\"><div class=\"content\">"
            + "<p>中国电影导演。</p><p>代表作《霸王别姬》。</p></div></div></section>"
            + "</div></div></body></html>";

    /**
     * Shared by all tests; started once in startWeb and stopped in stopWeb.
     */
    private static LocalWeb web;

    @BeforeClass
    public static void startWeb() throws Exception {
        // All four hosts are served over https with LocalWeb's certificate, while the client still
        // calls them at their own addresses.
        web = LocalWeb.start("m.douban.com", "movie.douban.com", "www.douban.com", "frodo.douban.com")
                .answer("m.douban.com/search/", SEARCH)
                .answer("movie.douban.com/subject/35460210", SEASON)
                .answer("www.douban.com/personage/1274261", PERSONAGE)
                .answer("frodo.douban.com/api/v2/celebrity/1274261", 400, "{\"code\":104,\"msg\":\"invalid_apikey\"}")
                .answer("frodo.douban.com/api/v2/celebrity/1023040", "{\"id\":\"1023040\",\"name\":\"张国荣\","
                        + "\"latin_name\":\"Leslie Cheung\",\"url\":\"https://movie.douban.com/celebrity/1023040/\","
                        + "\"avatar\":{\"large\":\"https://img.test/a-l.jpg\",\"normal\":\"https://img.test/a-n.jpg\"},"
                        + "\"intro\":\"香港歌手、演员。\",\"roles\":[\"演员\",\"歌手\"],\"known_for\":[]}");
    }

    @AfterClass
    public static void stopWeb() throws Exception {
        web.stop();
    }

    @Test
    public void phoneSearchKeepsTheMovieModuleOnly() {
        MovieResults results = DoubanParser2.parsePhoneWebMovieSearch("霸王别姬");

        // Both movie entries and nothing from the book module, which carries only its name.
        assertEquals(2, results.getMovies().length);
        SimpleMovie first = results.getMovies()[0];
        // The id is taken from the /movie/subject/1291546/ link.
        assertEquals("1291546", first.getId());
        assertEquals("霸王别姬", first.getTitle());
        assertArrayEquals(new String[]{"https://img.test/p1910813120.jpg"}, first.getImages());
        assertEquals(9.6, first.getRating().getAverage(), 0.0);
        // The second entry's rating text is 暂无评分 with no number, so it gets no rating object.
        assertNull(results.getMovies()[1].getRating());
        // The search text goes out percent-encoded as the query parameter, with type=movie
        // appended.
        assertTrue(web.requests.contains("GET m.douban.com/search/?query=%E9%9C%B8%E7%8E%8B%E5%88%AB%E5%A7%AC&type=movie"));
    }

    @Test
    public void searchPageKeepsTheVoteCount() {
        // Registered mid-test on the shared server, so it also answers subject_search requests in
        // later tests of this class.
        web.answer("movie.douban.com/subject_search", "<html><body><div class=\"wrapper\"><div id=\"root\" class=\"root\">"
                + "<div class=\"sc-dnqmqq eXEXeG\"><div class=\"item-root\"><div class=\"cover-link\"><img class=\"cover\" src=\"https://img.test/p1.jpg\"></div>"
                + "<div class=\"detail\"><div class=\"title\"><a class=\"title-text\" href=\"https://movie.douban.com/subject/1291546/\">霸王别姬 (1993)</a></div>"
                + "<div class=\"rating sc-bwzfXH hxNRHc\"><span class=\"rating_nums\">9.6</span><span class=\"pl\">(2000000人评价)</span></div>"
                + "</div></div></div></div></div></body></html>");

        // The search page readers of both Douban clients.
        for (MovieResults results : new MovieResults[]{DoubanParser2.parseMovieSearch("霸王别姬"), JsoupParser.parseMovieSearch("霸王别姬")}) {
            assertEquals(9.6, results.getMovies()[0].getRating().getAverage(), 0.0);
            // getStars holds the vote count taken from (2000000人评价), not a star value.
            assertEquals(2000000, results.getMovies()[0].getRating().getStars());
        }
    }

    @Test
    public void seasonPageFillsTheMovie() {
        // getMovie fetches movie.douban.com/subject/35460210, the page registered above as SEASON.
        Movie movie = DoubanClient.getApi().getMovie("35460210");

        assertEquals("35460210", movie.getId());
        // The heading 白夜追凶2 Day and Night Season 2 is split: the Chinese part without its season
        // digit becomes the title, and the English part becomes the original title.
        assertEquals("白夜追凶", movie.getTitle());
        assertEquals("Day and Night Season 2", movie.getOriginalTitle());
        // The year comes from the bracketed (2024) span.
        assertEquals("2024", movie.getYear());
        // Season two, the option marked selected, comes back as the name 第二部 and the number 2, and
        // both option values become the season ids in page order.
        assertEquals("第二部", movie.getSeasonName());
        assertEquals(2, movie.getCurrentSeason());
        assertArrayEquals(new String[]{"26816383", "35460210"}, movie.getSeasonIds());
        // The poster's s_ratio_poster path segment is replaced by l.
        assertArrayEquals(new String[]{"https://img.test/view/photo/l/public/p1.jpg"}, movie.getImages());
        assertArrayEquals(new String[]{"剧情", "悬疑", "犯罪"}, movie.getGenres());
        assertArrayEquals(new String[]{"中国大陆"}, movie.getCountries());
        assertEquals("2024-03-01(中国大陆)", movie.getPubdate());
        assertEquals(32, movie.getEpisodesCount());
        // 单集片长 1小时5分钟 is one hour and five minutes, so 65.
        assertArrayEquals(new String[]{"65"}, movie.getDurations());
        // The space after tt in the IMDb row is dropped.
        assertEquals("tt7654321", movie.getImdbId());
        // Rating 8.1 comes from rating_num and the count 123456 from the v:votes span.
        assertEquals(8.1, movie.getRate().getAverage(), 1e-6);
        assertEquals(123456, movie.getRatingsCount());
        assertEquals("关宏峰再次出手。", movie.getSummary());
        // The related-celebrities list replaces the info block's people, matched by name or id.
        CelebrityCrew director = (CelebrityCrew) movie.getDirectors()[0];
        // The info block links 王伟 as /celebrity/1274261/ and the celebrities list as personage
        // 27228768; matched by name, the list's id, the job from role 导演 and the background-image
        // avatar win.
        assertEquals("27228768", director.getId());
        assertEquals("director", director.getJob());
        assertArrayEquals(new String[]{"https://img.test/c1.jpg"}, director.getAvatars());
        // Both info-block actors stay: 潘粤明 matches the list by id 1313023 and takes its role
        // without the 饰 prefix, while 王泷正, absent from the list, keeps the info block's id.
        assertEquals(2, movie.getCasts().length);
        assertEquals("关宏峰 / 关宏宇", ((CelebrityCrew) movie.getCasts()[0]).getCharacter());
        assertEquals("1318510", movie.getCasts()[1].getId());
        // photos[0] is the second related-pic entry, the photo, not the trailer link before it;
        // its sqxs segment becomes l.
        assertEquals("https://img.test/view/photo/l/public/p2561716440.jpg", movie.getPhotos()[0].getImage());
    }

    @Test
    public void celebrityComesFromFrodo() {
        // Served by the Frodo answer for 1023040; no html page is registered for this id.
        Celebrity celebrity = DoubanClient.getApi().getCelebrity("1023040");

        assertEquals("张国荣", celebrity.getName());
        assertEquals("Leslie Cheung", celebrity.getNameEn());
        assertEquals("香港歌手、演员。", celebrity.getSummary());
        assertArrayEquals(new String[]{"演员", "歌手"}, celebrity.getProfessions());
        // Avatars are listed large first, then normal.
        assertArrayEquals(new String[]{"https://img.test/a-l.jpg", "https://img.test/a-n.jpg"}, celebrity.getAvatars());
        // The log shows the celebrity was read from Frodo's v2 path with an apikey parameter.
        assertTrue(web.requests.contains("GET frodo.douban.com/api/v2/celebrity/1023040?apikey=YOUR_FRODO_API_KEY"));
    }

    @Test
    public void celebrityFallsBackToThePersonagePageWhenFrodoRefuses() {
        // Frodo answers 400 here, so the fields below come from PERSONAGE.
        Celebrity celebrity = DoubanClient.getApi().getCelebrity("1274261");

        // Each field is read from the value span beside its label in subject-property.
        assertEquals("男", celebrity.getGender());
        assertEquals("1952-08-12", celebrity.getBirthday());
        assertEquals("中国,北京", celebrity.getBornPlace());
        assertArrayEquals(new String[]{"导演", "编剧", "演员"}, celebrity.getProfessions());
        // 更多外文名 is split on the slash into the English aliases.
        assertArrayEquals(new String[]{"Kaige Chen", "Chen Kaige"}, celebrity.getAkaEn());
        assertEquals("nm0155280", celebrity.getImdbId());
        // Each paragraph of the intro is followed by a newline.
        assertEquals("中国电影导演。\n代表作《霸王别姬》。\n", celebrity.getSummary());
    }
}
