/*
 * Checks how TMDb JSON bodies become model objects. Most tests build a request whose get returns a
 * fixed body, pass it to the search, movie or season calls the loaders use, and assert the parsed
 * fields as well as the null results for bodies that carry nothing usable. Credits are parsed
 * straight from a JSONObject. The last test instead serves the JSON from a local web for the API
 * host and goes through calls that build their own request from an id.
 */
package api.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.selmeza.credit.Credits;
import org.selmeza.kernel.Image;
import org.selmeza.kernel.movie.Movie;
import org.selmeza.kernel.tv.TMDbTvShow;
import org.selmeza.other.Results;

import java.util.HashMap;

import api.movie.MovieApi;
import api.movie.MovieDetails;
import app.net.LocalWeb;
import app.tv.SeasonDetail2;
import app.tv.TmdbSeasons;
import app.tvshow.source.TvShowApi;
import episode.Episode2;
import tmdb.TmdbSearch;

/**
 * TMDb-shaped answers fed through the api.* calls the loaders use, with the network replaced by a
 * request that returns the given body.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TmdbParserTest {

    /**
     * Only get is overridden, so any call that reads through it receives the given body and needs
     * no network.
     */
    private static HttpRequest answer(final String body) {
        return new HttpRequest("https://api.themoviedb.org/3/test") {
            @Override
            public String get() {
                return body;
            }
        };
    }

    @Test
    public void searchMoviesParsesEachResult() {
        // The second result mixes a number and text in genre_ids and has no other fields, which
        // checks that a bad list does not lose the movie.
        Results<Movie> results = TmdbSearch.searchMovies(answer("{\"page\":1,\"total_pages\":1,\"total_results\":2,\"results\":["
                + "{\"id\":603,\"title\":\"The Matrix\",\"original_title\":\"The Matrix\",\"release_date\":\"1999-03-30\","
                + "\"genre_ids\":[28,878],\"poster_path\":\"/matrix.jpg\",\"vote_average\":8.2,\"vote_count\":24000},"
                + "{\"id\":604,\"title\":\"The Matrix Reloaded\",\"genre_ids\":[28,\"x\"]}]}"));

        Movie[] movies = results.getResults();
        assertEquals(2, movies.length);
        assertEquals(603, movies[0].getTmdbId());
        assertEquals("The Matrix", movies[0].getTitle());
        assertEquals("1999-03-30", movies[0].getReleaseDate());
        // Genre ids keep the JSON order, so index 1 is 878.
        assertEquals(878, movies[0].getGenreIds()[1]);
        assertEquals("/matrix.jpg", movies[0].getPosterPath());
        assertEquals(8.2, movies[0].getVoteAverage(), 0.0);
        // A genre id that is not a number drops the whole list, not the movie.
        assertEquals("The Matrix Reloaded", movies[1].getTitle());
        assertNull(movies[1].getGenreIds());
        // A body without a results array gives null, not an empty Results.
        assertNull(TmdbSearch.searchMovies(answer("{\"page\":1}")));
    }

    @Test
    public void movieDetailWithCreditsAndImages() throws Exception {
        // The title is a single space while original_title is set, and the asserted title is "The
        // Matrix", so a blank title falls back to original_title.
        MovieDetails detail = MovieApi.getDetail(answer("{\"id\":603,\"title\":\" \",\"original_title\":\"The Matrix\","
                + "\"imdb_id\":\"tt0133093\",\"runtime\":136,\"budget\":63000000,\"revenue\":2923706026,\"origin_country\":[\"US\"],"
                + "\"belongs_to_collection\":{\"id\":2344,\"name\":\"The Matrix Collection\",\"poster_path\":\"/c.jpg\"},"
                + "\"genres\":[{\"id\":28,\"name\":\"Action\"}],"
                + "\"release_dates\":{\"results\":[{\"iso_3166_1\":\"US\",\"release_dates\":"
                + "[{\"certification\":\"R\",\"release_date\":\"1999-03-31T00:00:00.000Z\",\"type\":3}]}]}}"));

        assertEquals("The Matrix", detail.getTitle());
        assertEquals("tt0133093", detail.getImdbId());
        assertEquals(136, detail.getRuntime());
        // The budget comes back as text while the revenue is a long; 2923706026 is larger than the
        // int maximum of 2147483647.
        assertEquals("63000000", detail.getBudget());
        assertEquals(2923706026L, detail.getRevenue());
        // Each origin_country code becomes a production country with that code as its region.
        assertEquals("US", detail.getProductionCountries()[0].getRegion());
        assertEquals(2344, detail.getBelongsToCollection().getTmdbId());
        assertEquals("The Matrix Collection", detail.getBelongsToCollection().getName());
        assertEquals("Action", detail.getGenres()[0].getName());
        // The nested release_dates.results entries become one entry per region, each holding its
        // dates with certification and type.
        assertEquals("US", detail.getReleaseDates()[0].getRegion());
        assertEquals("R", detail.getReleaseDates()[0].getDates()[0].getCertification());
        assertEquals(3, detail.getReleaseDates()[0].getDates()[0].getType());
        // An error body and a detail without any usable title give no detail at all.
        assertNull(MovieApi.getDetail(answer("{\"success\":false,\"status_code\":34}")));
        assertNull(MovieApi.getDetail(answer("{\"id\":603,\"title\":\"\",\"original_title\":null}")));

        // Credits are parsed from a JSONObject directly, without any request.
        Credits credits = TmdbParser.parseCredits(new JSONObject("{\"id\":603,"
                + "\"cast\":[{\"id\":6384,\"name\":\"Keanu Reeves\",\"character\":\"Neo\",\"order\":0,\"gender\":2}],"
                + "\"crew\":[{\"id\":9340,\"name\":\"Lana Wachowski\",\"department\":\"Directing\",\"job\":\"Director\"}]}"));
        assertEquals("Keanu Reeves", credits.getCasts()[0].getName());
        assertEquals("Neo", credits.getCasts()[0].getCharacter());
        assertEquals(2, credits.getCasts()[0].getGender());
        assertEquals("Director", credits.getCrews()[0].getJob());
        // The crew member has no gender in the JSON and reads -1, while the cast member's given 2
        // is kept.
        assertEquals(-1, credits.getCrews()[0].getGender());

        // Images are grouped under the name of their JSON array, so "backdrops" and "posters" are
        // keys of the map.
        HashMap<String, Image[]> images = MovieApi.getImages(answer("{\"id\":603,"
                + "\"backdrops\":[{\"file_path\":\"/b1.jpg\",\"width\":1920,\"height\":1080,\"iso_639_1\":null}],"
                + "\"posters\":[{\"file_path\":\"/p1.jpg\",\"width\":1000,\"height\":1500,\"iso_639_1\":\"en\"}]}"));
        assertEquals("/b1.jpg", images.get("backdrops")[0].getFilePath());
        assertEquals(1080, images.get("backdrops")[0].getHeight());
        // iso_639_1 becomes the language; the backdrop's is null in the body.
        assertEquals("en", images.get("posters")[0].getLanguage());
        assertEquals(1500, images.get("posters")[0].getHeight());
    }

    @Test
    public void seasonWithEpisodes() {
        // The text "_id" and the numeric "id" are kept apart as detail id and TMDb id.
        SeasonDetail2 season = TmdbSeasons.getDetail(answer("{\"_id\":\"5256c8c219c2956ff604858a\",\"id\":3572,"
                + "\"air_date\":\"2008-01-20\",\"name\":\"Season 1\",\"season_number\":1,\"poster_path\":\"/s1.jpg\","
                + "\"episodes\":[{\"id\":62085,\"episode_number\":1,\"season_number\":1,\"name\":\"Pilot\","
                + "\"air_date\":\"2008-01-20\",\"still_path\":\"/e1.jpg\",\"vote_average\":7.7,"
                + "\"crew\":[{\"id\":66633,\"name\":\"Vince Gilligan\",\"job\":\"Writer\",\"department\":\"Writing\"}],"
                + "\"guest_stars\":[{\"id\":92495,\"name\":\"John Koyama\",\"character\":\"Emilio Koyama\",\"order\":1}]},"
                + "{\"id\":62086,\"episode_number\":2,\"season_number\":1}]}"));

        assertEquals("5256c8c219c2956ff604858a", season.getDetailId());
        assertEquals(3572, season.getTmdbId());
        assertEquals(1, season.getSeasonNumber());
        assertEquals("Season 1", season.getName());
        // The count comes from the episodes array.
        assertEquals(2, season.getEpisodeCount());
        Episode2 pilot = season.getEpisodes()[0];
        assertEquals("Pilot", pilot.getName());
        assertEquals(62085, pilot.getTmdbId());
        assertEquals("/e1.jpg", pilot.getStillPath());
        assertEquals("Writer", pilot.getCrews()[0].getJob());
        assertEquals("Emilio Koyama", pilot.getStars()[0].getCharacter());
        // The pilot has crew and guest_stars but no cast key, so its casts stay null rather than
        // an empty array.
        assertNull(pilot.getCasts());
        // An episode without a name is named after its number.
        assertEquals("2", season.getEpisodes()[1].getName());
        assertEquals(2, season.getEpisodes()[1].getEpisodeNumber());
    }

    /**
     * Conscrypt is not installed as a security provider for this test, which talks to the local
     * web.
     */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void showTranslationsById() throws Exception {
        // The local web is started for the API host, and answer ties a request path to a body, so
        // the id-based calls below receive this JSON.
        LocalWeb web = LocalWeb.start("api.themoviedb.org");
        try {
            web.answer("api.themoviedb.org/3/tv/1396/translations", "{\"id\":1396,\"translations\":[{\"iso_3166_1\":\"DE\","
                    + "\"iso_639_1\":\"de\",\"name\":\"Deutsch\",\"english_name\":\"German\","
                    + "\"data\":{\"name\":\"Breaking Bad\",\"overview\":\"Walter White.\"}}]}");
            // Both calls read the same body: one gives the translated show name from "data", the
            // other the language's own name.
            assertEquals("Breaking Bad", TvShowApi.getTranslations(1396)[0].getName());
            assertEquals("Deutsch", TMDbTvShow.getTranslations(1396)[0].getName());
        } finally {
            // Stopping in finally shuts the local web down even when an assertion fails.
            web.stop();
        }
    }
}
