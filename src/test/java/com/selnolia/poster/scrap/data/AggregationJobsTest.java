package com.selnolia.poster.scrap.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolia.poster.R;
import com.selnolia.poster.dialog.Screen;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.main.LibraryHost;
import com.selnolia.poster.main.MovieActivity;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.theater.HomeTheater;

import org.dormebex.TraktApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.database.DatabaseManager;
import app.scrap.loader.Loaders;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Jobs 24 and 25 on a movie's detail page: favourite, mark watched, and the Rotten Tomatoes rating.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AggregationJobsTest {

    private static Aggregation movie(String title) {
        for (Aggregation aggregation : DatabaseManager.getSession().getAggregationDao().queryBuilder()
                .where(AggregationDao.Properties.Type.eq(1)).list()) {
            if (title.equals(((MovieInfo) DatabaseManager.getSession().getMovieInfoDao()
                    .load(aggregation.getAggregationId())).getTitle())) {
                return aggregation;
            }
        }
        throw new IllegalStateException("no movie " + title);
    }

    /**
     * Job 24: Favorite marks the movie and the home screen's favourites row shows it; the watched
     * button, confirmed, marks its file watched.
     */
    @Test
    public void favouriteAndMarkWatchedChangeTheMovieAndItsRows() {
        AppHost host = LibraryHost.start("Inception.2010.1080p.mkv");
        LibraryHost.openPoster(host, "Inception");
        host.click(R.id.favor);
        assertEquals(host.activity().getString(R.string.add_to_favorite), host.toast());
        assertTrue(host.activity().findViewById(R.id.favor).isSelected());

        host.click(R.id.skipTime);
        host.click(R.id.left_button);
        host.settle();
        Aggregation movie = movie("Inception");
        assertTrue(movie.isFavor());
        VideoInfo video = DatabaseManager.getSession().getVideoInfoDao().loadAll().get(0);
        assertTrue(video.isWatched());

        host.press(AppHost.BACK);
        View favourites = host.activity().findViewById(R.id.slFavorite);
        assertNotNull(LibraryHost.find(favourites, "Inception"));
    }

    /**
     * Job 24 with Trakt on: after the device-code login of the Trakt settings page, the film
     * marked watched on its detail page reaches the user's Trakt history.
     */
    @Test
    public void markWatchedReachesTraktWhenItIsOn() throws Exception {
        AppHost host = LibraryHost.start("Inception.2010.1080p.mkv");
        host.click(R.id.bnHomeMenuSettings).okOn("Trakt").press(AppHost.RIGHT).click(R.id.btn_generate_qr);
        // The user authorises the code shown at trakt.tv/activate.
        String url = ((TextView) Screen.view(host, R.id.tv_url)).getText().toString();
        String code = ((TextView) Screen.view(host, R.id.tv_num)).getText().toString();
        HttpURLConnection activate = (HttpURLConnection) new URL(url + "?code=" + code).openConnection();
        assertEquals(200, activate.getResponseCode());
        // The app polls for the token every few seconds.
        for (int i = 0; i < 20 && HomeTheater.getTheater().getConfig().getTraktToken().isEmpty(); i++) {
            host.waitFor(500);
        }
        String token = HomeTheater.getTheater().getConfig().getTraktToken();
        assertTrue(token, token != null && !token.isEmpty());
        // Signed in, the app asks what to sync first (BACK there signs out again): upload.
        host.click(R.id.upload);
        for (int i = 0; i < 3 && !(host.activity() instanceof com.selnolia.poster.main.HomeActivityV2); i++) {
            host.press(AppHost.BACK);
        }

        LibraryHost.openPoster(host, "Inception");
        host.click(R.id.skipTime);
        host.click(R.id.left_button);
        host.waitFor(1000);
        HttpURLConnection history = (HttpURLConnection) new URL("https://api.trakt.tv/sync/history/movies").openConnection();
        history.setRequestProperty("trakt-api-key", TraktApi.CLIENT_ID);
        history.setRequestProperty("trakt-api-version", "2");
        history.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStream in = history.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(body, body.contains("tt1375666"));
        }
    }

    /**
     * Job 24, delete history: a film the player reported shows under History; its menu's "Delete
     * history", confirmed, clears its watch time and takes it off that list.
     */
    @Test
    public void deleteHistoryTakesTheMovieOffTheHistory() {
        AppHost host = LibraryHost.start("Inception.2010.1080p.mkv");
        // OK on the first home tile, All; then the player reports the film played to 10 minutes.
        Screen.choose(host, "ALL");
        LibraryHost.playRecord(host, new java.io.File(LibraryHost.folder(), "Inception.2010.1080p.mkv").getPath(), 600000, 8880000);
        // The wall refreshes for the record: the user goes back to its first poster.
        host.reach(() -> ((android.view.ViewGroup) host.activity().findViewById(R.id.aggregationList)).getChildAt(0), "the first poster");
        // The navigation bar: All, Favourite, History.
        host.press(AppHost.LEFT, AppHost.DOWN, AppHost.DOWN, AppHost.OK);
        assertNotNull(host.texts().toString(), LibraryHost.find(host.activity().findViewById(R.id.aggregationList), "Inception"));
        Screen.hold(host, "Inception");
        Screen.choose(host, Screen.text(R.string.delete_history));
        host.click(R.id.left_button);
        host.settle();

        VideoInfo video = DatabaseManager.getSession().getVideoInfoDao().loadAll().get(0);
        DatabaseManager.getSession().getVideoInfoDao().refresh(video);
        assertEquals(-1L, video.getLastWatchTime());
        assertEquals(0, video.getPlayPoint());
        assertNull(LibraryHost.find(host.activity().findViewById(R.id.aggregationList), "Inception"));
    }

    /**
     * Job 25: the detail shows the Rotten Tomatoes score the scan stored, with the fresh icon above
     * 60; a movie stored without one has it fetched from the rating service when its detail opens.
     */
    @Test
    public void rottenTomatoesRatingComesFromTheRatingServiceAndShows() {
        AppHost host = LibraryHost.start("Inception.2010.1080p.mkv");
        LibraryHost.openPoster(host, "Inception");
        assertEquals("87", ((TextView) host.activity().findViewById(R.id.ratingTomatoes)).getText().toString());
        ImageView icon = host.activity().findViewById(R.id.icon_tomatoes);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.ic_spr, shadowOf(icon.getDrawable()).getCreatedFromResId());
        host.press(AppHost.BACK);

        MovieInfo info = DatabaseManager.getSession().getMovieInfoDao().load(movie("Inception").getAggregationId());
        info.setRatingTomatoes(null);
        DatabaseManager.getSession().getMovieInfoDao().update(info);
        LibraryHost.openPoster(host, "Inception");
        host.waitFor(500);
        assertEquals("87", ((TextView) host.activity().findViewById(R.id.ratingTomatoes)).getText().toString());
        DatabaseManager.getSession().getMovieInfoDao().detachAll();
        assertEquals("87%", DatabaseManager.getSession().getMovieInfoDao().load(info.getId()).getRatingTomatoes());
    }

    /**
     * A season of a stored show that has no row yet is fetched from TMDB by the show's id as text.
     */
    @Test
    public void seasonByShowIdTextComesFromTmdb() {
        LibraryHost.start("Breaking.Bad.S01E01.mkv");
        TvShowInfo show = DatabaseManager.getSession().getTvShowInfoDao().loadAll().get(0);
        SeasonInfo season = Loaders.getSeasonByTMDb(String.valueOf(show.getId()), 2);
        assertEquals(2, season.getSeasonNumber());
        assertEquals((long) show.getId(), season.getTvId());
    }
}
