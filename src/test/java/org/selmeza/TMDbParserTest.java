/*
 * Runs the org.selmeza TMDb readers on fixed JSON bodies and checks the beans they return. Most
 * tests pass answer, a TMDbHttp whose get returns the given body, straight to a static reader. The
 * tagged images call takes only a person id, so that test serves its body from a LocalWeb instead.
 * One test parses a tagged image directly with TMDbParser and sends it through an Intent parcel to
 * check that it survives the trip with its media.
 */
package org.selmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.selmeza.kernel.Image;
import org.selmeza.kernel.movie.Movie;
import org.selmeza.kernel.movie.TMDbMovie;
import org.selmeza.kernel.person.TMDbPerson;
import org.selmeza.kernel.person.TaggedImage;
import org.selmeza.kernel.tv.season.TMDbSeason;
import org.selmeza.other.Results;
import org.selmeza.search.TMDbSearch;

import api.movie.MovieDetails;
import app.net.LocalWeb;
import app.tv.SeasonDetail2;

/**
 * TMDb-shaped answers fed through the org.selmeza calls the scrape loaders use, with the network
 * replaced by a request that returns the given body.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TMDbParserTest {

    /**
     * Overriding get hands the reader the body as the response text, and this override never
     * fetches the URL given to the constructor.
     */
    private static TMDbHttp answer(final String body) {
        return new TMDbHttp("https://api.themoviedb.org/3/test") {
            @Override
            public String get() {
                return body;
            }
        };
    }

    @Test
    public void searchMovies() {
        Results<Movie> results = TMDbSearch.searchMovies(answer("{\"page\":1,\"results\":["
                + "{\"id\":11,\"title\":\"Star Wars\",\"original_language\":\"en\",\"release_date\":\"1977-05-25\","
                + "\"backdrop_path\":\"/sw.jpg\",\"popularity\":80.5,\"adult\":false}]}"));

        Movie movie = results.getResults()[0];
        assertEquals(11, movie.getTmdbId());
        assertEquals("Star Wars", movie.getTitle());
        assertEquals("en", movie.getOriginalLanguage());
        assertEquals("/sw.jpg", movie.getBackdropPath());
        // The single search result becomes element 0, with its id, language, backdrop and
        // popularity read from their keys.
        assertEquals(80.5, movie.getPopularity(), 0.0);
    }

    @Test
    public void movieDetail() {
        MovieDetails detail = TMDbMovie.getDetail(answer("{\"id\":11,\"title\":\"Star Wars\",\"tagline\":\"A long time ago...\",\"revenue\":2923706026,"
                + "\"production_countries\":[{\"iso_3166_1\":\"US\",\"name\":\"United States of America\"}],"
                + "\"spoken_languages\":[{\"iso_639_1\":\"en\",\"name\":\"English\"}],"
                + "\"production_companies\":[{\"id\":1,\"name\":\"Lucasfilm\",\"logo_path\":\"/l.png\"}],"
                + "\"release_dates\":{\"results\":[{\"iso_3166_1\":\"DE\",\"release_dates\":[{\"certification\":\"12\",\"type\":3}]}]}}"));

        assertEquals("A long time ago...", detail.getTagLine());
        // 2923706026 is above the int maximum of 2147483647, so the revenue has to be read and
        // kept as a long.
        assertEquals(2923706026L, detail.getRevenue());
        assertEquals("United States of America", detail.getProductionCountries()[0].getName());
        assertEquals("en", detail.getSpokenLanguages()[0].getLanguage());
        assertEquals("Lucasfilm", detail.getProductionCompanies()[0].getName());
        // The certification comes from the nested release_dates object: its first country entry,
        // then that entry's first date.
        assertEquals("12", detail.getReleaseDates()[0].getDates()[0].getCertification());
        // A missing collection stays unset instead of failing the detail.
        assertNull(detail.getBelongsToCollection());
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void personTaggedImagesById() throws Exception {
        // Started and stopped inside this test, since only this test needs a served host. The
        // finally block stops it even when an assertion fails.
        LocalWeb web = LocalWeb.start("api.themoviedb.org");
        try {
            web.answer("api.themoviedb.org/3/person/287/tagged_images", "{\"id\":287,\"page\":1,\"total_pages\":1,"
                    + "\"total_results\":1,\"results\":[{\"file_path\":\"/t.jpg\",\"media_type\":\"movie\","
                    + "\"media\":{\"id\":550,\"title\":\"Fight Club\"}}]}");
            assertEquals("/t.jpg", TMDbPerson.getTaggedImages(287).getResults()[0].getFilePath());
        } finally {
            web.stop();
        }
    }

    /** Tagged images go into an Intent as ImagePagerActivity reads them, with their media. */
    @Test
    public void taggedImagesTravelInAnIntent() throws Exception {
        TaggedImage[] images = {TMDbParser.parseTaggedImage(new JSONObject(
                "{\"file_path\":\"/t.jpg\",\"media_type\":\"movie\",\"media\":{\"id\":550,\"title\":\"Fight Club\"}}"))};
        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("images", images).writeToParcel(parcel, 0);
        // Reading starts at the parcel's current position, which sits at the end after writing, so
        // it is reset to 0 first.
        parcel.setDataPosition(0);
        // The extra comes back as an array that can be cast to Image[], and its first element
        // still carries the media movie with its title.
        Image[] read = (Image[]) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("images");
        assertEquals("Fight Club", ((Movie) ((TaggedImage) read[0]).getMedia()).getTitle());
    }

    @Test
    public void seasonWithEpisodes() {
        // The first episode has a name and one cast entry; the second has only an id and an
        // episode number.
        SeasonDetail2 season = TMDbSeason.getDetail(answer("{\"id\":3624,\"season_number\":1,\"name\":\"Season 1\","
                + "\"episodes\":[{\"id\":63056,\"episode_number\":1,\"name\":\"Winter Is Coming\","
                + "\"cast\":[{\"id\":22970,\"name\":\"Peter Dinklage\",\"character\":\"Tyrion Lannister\"}]},"
                + "{\"id\":63057,\"episode_number\":2}]}"));

        assertEquals(3624, season.getTmdbId());
        // The count of 2 matches the number of entries in the episodes array.
        assertEquals(2, season.getEpisodeCount());
        assertEquals("Winter Is Coming", season.getEpisodes()[0].getName());
        assertEquals("Tyrion Lannister", season.getEpisodes()[0].getCasts()[0].getCharacter());
        // Stars stay null when the episode JSON has no key for them, while casts is filled from
        // cast.
        assertNull(season.getEpisodes()[0].getStars());
        // With no name key, the second episode's name falls back to its episode number, 2.
        assertEquals("2", season.getEpisodes()[1].getName());
    }
}
