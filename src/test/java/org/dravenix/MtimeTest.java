/*
 * Serves canned Mtime answers from a LocalWeb server, one for each test, and reads them through
 * Mtime.getApi(). The search result is wrapped in a script assignment, and the client has to read
 * only the JSON object inside it. The id of the first search hit is then passed to getVideos,
 * whose answer is keyed on that id, and the name, director, actor role and videos are read from
 * data.basic.
 */
package org.dravenix;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.dravenix.wrap.SearchResult;
import org.dravenix.wrap.VideoResult;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.net.LocalWeb;

/**
 * Mtime answers served on this machine, read through the search and movie detail calls the
 * Mtime scrape and trailer jobs use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MtimeTest {

    private LocalWeb web;

    @Before
    public void start() throws Exception {
        web = LocalWeb.start();
    }

    @After
    public void stop() throws Exception {
        web.stop();
    }

    @Test
    public void searchThenMovieDetail() {
        // The search answers in a script wrapper; only the JSON object inside is read.
        web.answer("front-gateway.mtime.com/mtime-search/search/suggest2", "var result = {\"value\":{\"objs\":["
                + "{\"id\":12231,\"titlecn\":\"肖申克的救赎\",\"titleen\":\"The Shawshank Redemption\",\"year\":\"1994\",\"type\":0}]}};");
        // The movieId query value is the 12231 from the search answer, so getVideos(hit.getId())
        // below only matches if the id was read correctly.
        web.answer("front-gateway.mtime.com/library/movie/detail.api?movieId=12231", "{\"code\":0,\"data\":{\"basic\":"
                + "{\"movieId\":12231,\"name\":\"肖申克的救赎\",\"director\":{\"directorId\":903524,\"name\":\"弗兰克·德拉邦特\"},"
                + "\"actors\":[{\"actorId\":1130,\"name\":\"蒂姆·罗宾斯\",\"roleName\":\"安迪\"}],"
                + "\"videos\":[{\"videoId\":1,\"title\":\"预告片\",\"url\":\"http://v/1.mp4\",\"length\":120}]}}}");

        // The hit is the first entry of value.objs in the unwrapped search answer.
        SearchResult.ValueInfo.ResultInfo hit = Mtime.getApi().search("肖申克").getValue().getObjs().get(0);
        assertEquals(12231, hit.getId());
        assertEquals("The Shawshank Redemption", hit.getTitleen());
        assertEquals("1994", hit.getYear());
        assertEquals(0, hit.getType());

        VideoResult.DataBean.BasicBean basic = Mtime.getApi().getVideos(hit.getId()).getData().getBasic();
        assertEquals("肖申克的救赎", basic.getName());
        assertEquals("弗兰克·德拉邦特", basic.getDirector().getName());
        assertEquals("安迪", basic.getActors().get(0).getRoleName());
        // The detail answer lists a single trailer, so exactly one video is expected.
        assertEquals(1, basic.getVideos().size());
    }
}
