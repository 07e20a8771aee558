/*
 * Checks that DoubanApi fills a movie and a celebrity from hand-built Douban pages. One LocalWeb
 * for movie.douban.com and frodo.douban.com is started once for the class, and every test shares
 * it. The subject and celebrity pages are answered up front, and the third test adds a variant
 * subject page under a new id at run time. The assertions cover title splitting, poster size
 * rewriting, info block fields, credits, rating, summary, and a subject page without a year.
 */
package org.talderex.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.talderex.DoubanApi;
import org.talderex.movie.Movie;
import org.talderex.person.Celebrity;
import org.talderex.person.CelebrityCrew;

import app.net.LocalWeb;

/**
 * Douban-shaped movie and celebrity pages served on this machine to DoubanApi, which reads them
 * with JsoupParser; Frodo answers nothing here, so the celebrity falls back to its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class JsoupParserTest {

    /**
     * A subject page whose heading holds the title and original title in one span, followed by a
     * year span. It also has a poster, an info block of label and value lines, a rating, a summary
     * and one cast entry with a role.
     */
    private static final String SUBJECT = "<html><body><div id=\"wrapper\"><div id=\"content\">"
            + "<h1><span>霸王别姬 Farewell My Concubine</span> <span class=\"year\">(1993)</span></h1>"
            + "<div class=\"grid-16-8 clearfix\"><div class=\"article\">"
            + "<div class=\"indent clearfix\"><div class=\"subjectwrap clearfix\">"
            + "<div id=\"mainpic\"><a class=\"nbgnbg\" href=\"#\"><img src=\"https://img.test/s_ratio_poster/p1.jpg\" alt=\"Farewell My Concubine\"></a></div>"
            + "<div id=\"info\">"
            + "<span><span class=\"pl\">导演</span>: <span class=\"attrs\"><a href=\"/celebrity/1023040/\">陈凯歌</a></span></span><br>"
            + "<span class=\"actor\"><span class=\"pl\">主演</span>: <span class=\"attrs\"><a href=\"/celebrity/1003494/\">张国荣</a></span></span><br>"
            + "<span class=\"pl\">类型:</span> 剧情 / 爱情<br>"
            + "<span class=\"pl\">上映日期:</span> 1993-07-26(中国大陆)<br>"
            + "<span class=\"pl\">片长:</span> 171分钟<br>"
            + "<span class=\"pl\">IMDb:</span> tt0106332<br>"
            + "</div>"
            + "<div class=\"rating_wrap clearbox\"><div class=\"rating_self clearfix\"><strong class=\"ll rating_num\">9.6</strong>"
            + "<div class=\"rating_right\"><div class=\"rating_sum\"><a class=\"rating_people\"><span property=\"v:votes\">2000000</span></a></div></div></div></div>"
            + "</div></div>"
            + "<div class=\"related-info\"><div id=\"link-report\" class=\"indent\"><span property=\"v:summary\">段小楼与程蝶衣。</span></div></div>"
            + "<div id=\"celebrities\" class=\"celebrities related-celebrities\"><ul class=\"celebrities-list from-subject __oneline\">"
            + "<li><a href=\"https://movie.douban.com/celebrity/1003494/\" title=\"张国荣\"><div style=\"background-image: url(https://img.test/zgr.jpg)\"></div></a>"
            + "<div><span class=\"role\">饰 程蝶衣</span></div></li>"
            + "</ul></div>"
            + "</div></div></div></div></body></html>";

    /**
     * A celebrity page with an info list of label and value pairs, and an intro holding both a
     * short and a full text span.
     */
    private static final String CELEBRITY = "<html><body><div id=\"wrapper\"><div id=\"content\">"
            + "<div id=\"headline\" class=\"item\"><div class=\"info\"><ul>"
            + "<li><span>性别</span>: 男</li>"
            + "<li><span>星座</span>: 狮子座</li>"
            + "<li><span>职业</span>: 导演 / 编剧 / 演员</li>"
            + "<li><span>更多外文名</span>: Kaige Chen</li>"
            + "<li><span>imdb编号</span>: <a href=\"https://www.imdb.com/name/nm0155280\">nm0155280</a></li>"
            + "</ul></div></div>"
            + "<div class=\"article\"><div id=\"intro\" class=\"mod\"><div class=\"bd\">"
            + "<span class=\"short\">中国电影导演……</span><span class=\"all hidden\">中国电影导演，代表作《霸王别姬》。</span>"
            + "</div></div></div></div></div></body></html>";

    /**
     * Static because startWeb starts it and stopWeb stops it once for the whole class.
     */
    private static LocalWeb web;

    @BeforeClass
    public static void startWeb() throws Exception {
        web = LocalWeb.start("movie.douban.com", "frodo.douban.com")
                .answer("movie.douban.com/subject/1291546", SUBJECT)
                .answer("movie.douban.com/celebrity/1023040", CELEBRITY);
    }

    @AfterClass
    public static void stopWeb() throws Exception {
        web.stop();
    }

    @Test
    public void subjectPageFillsTheMovie() {
        Movie movie = DoubanApi.getApi().getMovie("1291546");

        assertEquals("霸王别姬", movie.getTitle());
        // The heading span yields the part before its first space as the title and the remaining
        // words as the original title.
        assertEquals("Farewell My Concubine", movie.getOriginalTitle());
        assertEquals("1993", movie.getYear());
        assertArrayEquals(new String[]{"https://img.test/l/p1.jpg"}, movie.getImages());
        assertEquals(1, movie.getSeasonsCount());
        // A subject page yields one season, and that season's only id is the subject id itself.
        assertArrayEquals(new String[]{"1291546"}, movie.getSeasonIds());
        assertEquals("陈凯歌", movie.getDirectors()[0].getName());
        // The role text loses its first word and the space after it, which leaves just the
        // character name.
        assertEquals("程蝶衣", ((CelebrityCrew) movie.getCasts()[0]).getCharacter());
        // The genre line is split on the slash, with the spaces around it trimmed.
        assertArrayEquals(new String[]{"剧情", "爱情"}, movie.getGenres());
        assertEquals("1993-07-26(中国大陆)", movie.getPubdate());
        // The runtime text keeps only its number, 171, as the single duration.
        assertArrayEquals(new String[]{"171"}, movie.getDurations());
        assertEquals("tt0106332", movie.getImdbId());
        assertEquals(9.6, movie.getRate().getAverage(), 1e-6);
        assertEquals(2000000, movie.getRatingsCount());
        assertEquals("段小楼与程蝶衣。", movie.getSummary());
    }

    @Test
    public void celebrityPageFillsTheProfile() {
        Celebrity celebrity = DoubanApi.getApi().getCelebrity("1023040");

        assertEquals("男", celebrity.getGender());
        assertEquals("狮子座", celebrity.getConstellation());
        // The professions line splits on its slashes into three entries.
        assertArrayEquals(new String[]{"导演", "编剧", "演员"}, celebrity.getProfessions());
        assertArrayEquals(new String[]{"Kaige Chen"}, celebrity.getAkaEn());
        assertEquals("nm0155280", celebrity.getImdbId());
        // The summary is the full hidden span, not the short one shown first.
        assertEquals("中国电影导演，代表作《霸王别姬》。", celebrity.getSummary());
    }

    @Test
    public void subjectPageWithoutAYearKeepsTheMovie() {
        // Removes the year span and the space before it. The page is answered under a new id so
        // that the shared 1291546 page stays as the other tests expect.
        web.answer("movie.douban.com/subject/1291548", SUBJECT.replace(" <span class=\"year\">(1993)</span>", ""));
        Movie movie = DoubanApi.getApi().getMovie("1291548");

        assertEquals("霸王别姬", movie.getTitle());
        // Without a year the movie is still built, and the fields after the heading, such as the
        // summary, are still read.
        assertEquals("段小楼与程蝶衣。", movie.getSummary());
    }
}
