package org.jaltetor.html;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.jaltetor.bean.Episode;
import org.jaltetor.bean.Movie;
import org.jaltetor.bean.Series;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.Arrays;
import java.util.List;

import app.imdb.ImdbFacade;
import app.net.LocalWeb;

/**
 * IMDb pages served on this machine, read through the title search and title page parsers the
 * IMDb scrape jobs use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class IMDbHtmlTest {

    /**
     * Outer markup shared by every page. String.format puts each test's fragment in place of the
     * %s inside the pagecontent div, so a fragment only holds the part below it, while the readers
     * still see the full nesting from html down.
     */
    private static final String PAGE = "<html><body><div id=\"wrapper\"><div id=\"root\" class=\"redesign\">"
            + "<div id=\"pagecontent\" class=\"pagecontent\">%s</div></div></div></body></html>";

    /**
     * Replaced in start before each test and stopped in stop after it, so URLs answered in one
     * test never carry into another.
     */
    private LocalWeb web;

    @Before
    public void start() throws Exception {
        web = LocalWeb.start("www.imdb.com");
    }

    @After
    public void stop() throws Exception {
        web.stop();
    }

    @Test
    public void searchMovies() {
        // This is the only search URL answered, so the test relies on searchMovie asking for the
        // title query with the feature title type.
        web.answer("www.imdb.com/search/title?title=Shawshank&title_type=feature", String.format(PAGE,
                "<div id=\"content-2-wide\"><div id=\"main\"><div class=\"article\"><div class=\"lister list detail sub-list\">"
                + "<div class=\"lister-list\"><div class=\"lister-item\">"
                + "<div class=\"lister-item-image float-left\"><img class=\"loadlate\" loadlate=\"https://m/p.jpg\"></div>"
                + "<div class=\"lister-item-content\">"
                + "<h3 class=\"lister-item-header\"><span>1.</span><a href=\"/title/tt0111161/?ref_=adv\">The Shawshank Redemption</a>"
                + "<span>(1994)</span></h3>"
                + "<p class=\"text-muted\"><span class=\"certificate\">R</span><span class=\"runtime\">142 min</span>"
                + "<span class=\"genre\">Drama</span></p>"
                + "<div class=\"ratings-bar\"><div class=\"inline-block ratings-imdb-rating\">9.3</div></div>"
                + "<p class=\"text-muted\">Two imprisoned men bond.</p>"
                + "<p><a href=\"/name/nm0001104/\">Frank Darabont</a><span>|</span><a href=\"/name/nm0000209/\">Tim Robbins</a></p>"
                + "<p><span>Votes:</span><span>2,700,000</span></p>"
                + "</div></div></div></div></div></div></div>"));

        List<Movie> movies = IMDbHtml.searchMovie("Shawshank");
        Movie movie = movies.get(0);
        // The id is tt0111161, cut out of the link /title/tt0111161/?ref_=adv. The year is the
        // (1994) span without its parentheses.
        assertEquals("tt0111161", movie.getId());
        assertEquals("1994", movie.getYear());
        // The runtime span text 142 min gives 142 minutes.
        assertEquals(142, movie.getDuration());
        assertEquals(9.3, movie.getRating(), 0.0);
        // The vote text 2,700,000 is read as 2700000, so the thousands separators are dropped
        // before the number is parsed.
        assertEquals(2700000, movie.getRatingCount());
        // The storyline is the text-muted paragraph after the ratings bar. It is not the earlier
        // text-muted paragraph that holds the certificate, runtime and genre.
        assertEquals("Two imprisoned men bond.", movie.getStoryline());
    }

    @Test
    public void searchKeepsTheItemsBesideOneWithoutATitle() {
        // The first lister item has a header with only its rank and no title link; the second item
        // is a normal hit.
        web.answer("www.imdb.com/search/title?title=Heat&title_type=feature", String.format(PAGE,
                "<div id=\"content-2-wide\"><div id=\"main\"><div class=\"article\"><div class=\"lister list detail sub-list\">"
                + "<div class=\"lister-list\"><div class=\"lister-item\"><div class=\"lister-item-content\">"
                + "<h3 class=\"lister-item-header\"><span>1.</span></h3></div></div>"
                + "<div class=\"lister-item\"><div class=\"lister-item-content\">"
                + "<h3 class=\"lister-item-header\"><span>2.</span><a href=\"/title/tt0113277/\">Heat</a><span>(1995)</span></h3>"
                + "</div></div></div></div></div></div></div>"));

        // The advanced search of both IMDb clients.
        for (List<Movie> movies : Arrays.asList(IMDbHtml.searchMovie("Heat"), ImdbFacade.searchMovie("Heat"))) {
            // For each client the title-less item is dropped instead of ending the list, which
            // leaves only the second hit.
            assertEquals(1, movies.size());
            assertEquals("tt0113277", movies.get(0).getId());
        }
    }

    @Test
    public void titlePage() {
        // The details block gives a runtime of 140 min, while the title bar gives 2h 22min.
        // Because the two differ, the duration assertion shows which source wins.
        web.answer("www.imdb.com/title/tt0111161", String.format(PAGE, "<div id=\"content-2-wide\" class=\"flatland\">"
                + "<div id=\"main_top\" class=\"main\"><div class=\"title-overview\">"
                + "<div id=\"title-overview-widget\" class=\"heroic-overview\"><div class=\"vital\"><div class=\"title_block\">"
                + "<div class=\"title_bar_wrapper\"><div class=\"ratings_wrapper\"><div class=\"ratingValue\"><strong>"
                + "<span itemprop=\"ratingValue\">9.3</span></strong></div><a href=\"/ratings\"><span itemprop=\"ratingCount\">"
                + "2,700,000</span></a></div><div class=\"titleBar\"><div class=\"title_wrapper\">"
                + "<h1>The Shawshank Redemption <span id=\"titleYear\">(1994)</span></h1>"
                + "<div class=\"subtext\">R, <time>2h 22min</time><a href=\"/search/title?genres=drama\">Drama</a>"
                + "<a href=\"/title/tt0111161/releaseinfo\">14 October 1994 (USA)</a></div>"
                + "</div></div></div></div></div></div></div></div>"
                + "<div id=\"main_bottom\" class=\"main\"><div id=\"titleDetails\" class=\"article\">"
                + "<div class=\"txt-block\"><h4 class=\"inline\">Country:</h4><a href=\"/search/title?country_of_origin=us\">USA</a></div>"
                + "<div class=\"txt-block\"><h4 class=\"inline\">Runtime:</h4><time>140 min</time></div>"
                + "</div></div></div>"));

        Movie movie = IMDbHtml.getMovie("tt0111161");
        // The title is the h1 text without its year span and trailing space.
        assertEquals("The Shawshank Redemption", movie.getTitle());
        assertEquals("1994", movie.getYear());
        // R is taken from the subtext without the comma that follows it.
        assertEquals("R", movie.getCertification());
        // "2h 22min" from the title bar; the details runtime only fills a missing one.
        assertEquals(142, movie.getDuration());
        assertEquals("Drama", movie.getGenres());
        // The publish date is the whole text of the releaseinfo link, with the country in
        // parentheses.
        assertEquals("14 October 1994 (USA)", movie.getPublishDate());
        assertEquals(9.3, movie.getRating(), 0.0);
        assertEquals(2700000, movie.getRatingCount());
        assertEquals("USA", movie.getCountries()[0].getName());
        // Sections missing from the page leave their fields unset.
        assertNull(movie.getStoryline());
    }

    @Test
    public void episodeWithCreatorsKeepsItsDirector() {
        // An episode page whose plot summary has one Director item and one Creator item, the
        // Creator's name link nested in a span.
        web.answer("www.imdb.com/title/tt2301451", String.format(PAGE, "<div id=\"content-2-wide\" class=\"flatland\">"
                + "<div id=\"main_top\" class=\"main\"><div class=\"title-overview\">"
                + "<div id=\"title-overview-widget\" class=\"heroic-overview\"><div class=\"vital\"><div class=\"title_block\">"
                + "<div class=\"title_bar_wrapper\"><div class=\"titleBar\"><div class=\"title_wrapper\"><h1>Ozymandias </h1>"
                + "</div></div></div></div></div></div>"
                + "<div class=\"plot_summary_wrapper\"><div class=\"plot_summary\">"
                + "<div class=\"credit_summary_item\"><h4>Director:</h4><a href=\"/name/nm0413875/\">Rian Johnson</a></div>"
                + "<div class=\"credit_summary_item\"><h4>Creator:</h4><span><a href=\"/name/nm0319213/\">Vince Gilligan</a></span></div>"
                + "</div></div></div></div></div>"));

        // The episode page readers of both IMDb clients.
        for (Episode episode : Arrays.asList(IMDbHtml.getEpisode("tt2301451"), ImdbFacade.getEpisode("tt2301451"))) {
            // For each client the directors list holds only the Director item's name, and the
            // Creator's name is not added to it.
            assertEquals("[Rian Johnson]", episode.getDirectors().toString());
        }
    }

    @Test
    public void seriesPageWithoutTrailer() {
        // A series page whose ratings, title bar and subtext sit beside a poster-only slate. A
        // plot summary and a season navigation follow them.
        web.answer("www.imdb.com/title/tt0903747", String.format(PAGE, "<div id=\"content-2-wide\" class=\"flatland\">"
                + "<div id=\"main_top\" class=\"main\"><div class=\"title-overview\">"
                + "<div id=\"title-overview-widget\" class=\"heroic-overview\"><div class=\"vital\"><div class=\"title_block\">"
                + "<div class=\"title_bar_wrapper\"><div class=\"ratings_wrapper\"><div class=\"ratingValue\"><strong>"
                + "<span itemprop=\"ratingValue\">9.5</span></strong></div><a href=\"/ratings\"><span itemprop=\"ratingCount\">"
                + "2,100,000</span></a></div><div class=\"titleBar\"><div class=\"title_wrapper\"><h1>Ten Seasons </h1>"
                + "<div class=\"subtext\">TV-14 <time>45min</time><a href=\"/search/title?genres=drama\">Drama</a></div>"
                + "</div></div></div></div>"
                // A poster and no trailer slate.
                + "<div class=\"slate_wrapper\"><div class=\"poster\"><img src=\"https://m/s.jpg\"></div></div></div>"
                + "<div class=\"plot_summary_wrapper\"><div class=\"plot_summary\"><div class=\"summary_text\">A teacher turns.</div>"
                + "</div></div></div></div></div>"
                + "<div id=\"main_bottom\" class=\"main\"><div class=\"article\"><div id=\"title-episode-widget\" class=\"table full-width\">"
                + "<div class=\"seasons-and-year-nav\"><div></div><h4>Seasons</h4><span></span><div>"
                + "<a href=\"/title/tt0903747/episodes?season=10\">10</a><a href=\"/title/tt0903747/episodes?season=9\">9</a><a href=\"/title/tt0903747/episodes?season=8\">8</a><a href=\"/title/tt0903747/episodes?season=7\">7</a><a href=\"/title/tt0903747/episodes?season=6\">6</a><a href=\"/title/tt0903747/episodes?season=5\">5</a><a href=\"/title/tt0903747/episodes?season=4\">4</a><a href=\"/title/tt0903747/episodes?season=3\">3</a><a href=\"/title/tt0903747/episodes?season=2\">2</a><a href=\"/title/tt0903747/episodes?season=1\">1</a>"
                + "</div></div></div></div></div></div>"));

        Series series = IMDbHtml.getSeries("tt0903747");
        // The poster path is the src of the img inside the slate's poster div.
        assertEquals("https://m/s.jpg", series.getPosterPath());
        // The sections after the poster are still read.
        assertEquals("A teacher turns.", series.getSummary());
        // The page lists the season links from 10 down to 1, yet the array comes back as the
        // strings 1 to 10 in ascending order.
        assertArrayEquals(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"}, series.getSeasonNumbers());
    }
}
