/*
 * Tests the scan of a local folder source from start to finish and the cancelling of a long scan.
 * Before each test the Sources helpers prepare a box storage root and a connected Ethernet link,
 * and after it they clear that root. sources() takes a freshly launched app to the sources screen,
 * where each test adds its folder as a source. The first test runs a whole scan and then reads the
 * results from the video DAO and the library presenter. The second test starts the scan by keys
 * and pumps the main looper and real time by hand until it can cancel the scan.
 */
package com.selnolia.poster.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.selnolia.poster.R;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.main.Sources;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.ScrapTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.database.DatabaseManager;

/**
 * Jobs 35 (scan a source: ScanDialog.startScan, the scanner, recognition, matching against the
 * web-service stand-in, the library) and 37 (cancel a running scan).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobsTest {

    /**
     * The storage root and network state are set anew before each test; tearDown clears the root,
     * so folders written by one test never appear in the next.
     */
    @Before
    public void setUp() {
        Sources.boxRoot();
        Sources.ethernet(true);
    }

    @After
    public void tearDown() {
        Sources.clearBoxRoot();
    }

    /**
     * Launch, then home, then the sources screen: the order a user takes. Both tests add their
     * source from the screen this returns on.
     */
    private static AppHost sources() {
        AppHost host = AppHost.launch();
        Sources.home(host);
        Sources.open(host);
        return host;
    }

    /** Job 35: movies, an episode and a Blu-ray folder are matched; a text file is skipped. */
    @Test
    public void scanFindsAndMatchesVideos() {
        // Six paths but three expected videos: the two BDMV entries make one Blu-ray folder,
        // Hero.2002, and readme.txt is not a video.
        Sources.folder("Movies", "Inception.2010.1080p.mkv", "Breaking.Bad.S01E01.720p.mkv",
                "Hero.2002/BDMV/index.bdmv", "Hero.2002/BDMV/STREAM/00000.m2ts", "readme.txt");
        AppHost host = sources();
        Sources.add(host, Sources.local("/Movies"));

        // The assertions below read the scan's results straight from the database and the library
        // presenter.
        Sources.startScan(host);

        SourceInfo source = Sources.source("Movies");
        assertTrue(source.isScan(3));
        assertEquals(3, source.getVideoIds().size());
        // Keying by URI lets the sorted key list be compared without relying on load order. The
        // Blu-ray video's URI is its folder, not index.bdmv.
        Map<String, VideoInfo> videos = new HashMap<>();
        for (VideoInfo video : DatabaseManager.getSession().getVideoInfoDao().loadAll()) {
            videos.put(video.getUri(), video);
        }
        assertEquals(List.of("/Movies/Breaking.Bad.S01E01.720p.mkv", "/Movies/Hero.2002", "/Movies/Inception.2010.1080p.mkv"),
                sorted(videos.keySet()));
        // Keys join the aggregation type and the title, so a film and a show with the same title
        // would not overwrite each other.
        Map<String, Aggregation> library = new HashMap<>();
        for (Aggregation aggregation : HomeTheater.getTheater().getDataPresenter().getAggregations()) {
            library.put(aggregation.getType() + " " + aggregation.getTitle(), aggregation);
        }
        Aggregation inception = library.get("1 Inception");
        assertNotNull(library.keySet().toString(), inception);
        assertEquals(2010, inception.getYear());
        assertEquals("/m-inception-poster.png", ScrapTool.getAggregationPosterUri(inception));
        assertEquals(List.of("Action", "Adventure", "Science Fiction"), genres(inception.getAggregation()));
        Aggregation hero = library.get("1 Hero");
        assertNotNull(library.keySet().toString(), hero);
        assertEquals(2002, hero.getYear());
        Aggregation show = library.get("3 Breaking Bad");
        assertNotNull(library.keySet().toString(), show);
        assertEquals(2008, show.getYear());
        assertEquals("/s-breakingbad-poster.png", ScrapTool.getAggregationPosterUri(show));
    }

    /**
     * getGenres() holds genre ids separated by single spaces. Each id is loaded from the genre DAO
     * and its name collected, so a token that is not a number would make Long.valueOf throw.
     */
    private static List<String> genres(MovieInfo movie) {
        List<String> names = new ArrayList<>();
        for (String id : movie.getGenres().split(" ")) {
            GenreInfo genre = DatabaseManager.getSession().getGenreInfoDao().load(Long.valueOf(id));
            names.add(genre.getName());
        }
        return sorted(names);
    }

    /**
     * Copies the values first, so the caller's collection is left as it was. sort(null) uses
     * natural String order.
     */
    private static List<String> sorted(java.util.Collection<String> values) {
        List<String> list = new ArrayList<>(values);
        list.sort(null);
        return list;
    }

    /**
     * Job 37: while a long scan runs, OK on the source asks whether to cancel it; OK cancels it and
     * the scan stops before it has gone through the folder.
     */
    @Test
    public void cancelRunningScan() {
        // 300 files named Unknown Film 000 (1990).mkv to Unknown Film 299 (1990).mkv give the scan
        // enough work to still be running when the cancel arrives.
        String[] files = new String[300];
        for (int i = 0; i < files.length; i++) {
            files[i] = String.format("Unknown Film %03d (1990).mkv", i);
        }
        Sources.folder("Many", files);
        AppHost host = sources();
        Sources.add(host, Sources.local("/Many"));
        SourceInfo source = Sources.source("Many");

        // The host's steps wait until the app is idle, which a running scan never is: here the
        // user's keys go to the screen while the scan runs.
        host.reach(() -> host.focused().getRootView().findViewById(R.id.start_scan), "Start scan");
        keyNow(host, AppHost.OK);
        // Polls for up to 20 s of wall time until the source reports scan state 2. Only then is
        // the scraper checked as busy.
        long end = System.currentTimeMillis() + 20_000;
        while (!source.isScan(2) && System.currentTimeMillis() < end) {
            run(50);
        }
        assertTrue(HomeTheater.getTheater().getScraper().isScrapping());
        // BACK and then OK on the source open the cancel question described above.
        keyNow(host, AppHost.BACK);
        keyNow(host, AppHost.OK);
        // The question opens on Cancel; OK is above it.
        keyNow(host, AppHost.UP);
        keyNow(host, AppHost.OK);
        // Waits again, with the same 20 s limit, for the scraper to stop. settle() is called only
        // after that, because the app can only become idle once the scan is no longer running.
        end = System.currentTimeMillis() + 20_000;
        while (HomeTheater.getTheater().getScraper().isScrapping() && System.currentTimeMillis() < end) {
            run(50);
        }
        host.settle();

        assertFalse(HomeTheater.getTheater().getScraper().isScrapping());
        // Fewer than 300 video ids proves the scan ended before it reached every file.
        assertTrue(source.getVideoIds().size() < files.length);
    }

    /**
     * Advances the paused main looper by the given time so posted UI work runs, then sleeps the
     * same real time so the scan's background threads can move on too.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        SystemClock.sleep(0);
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Each key gets 300 ms of looper and real time to take effect.
     */
    private static void keyNow(AppHost host, int keyCode) {
        host.key(keyCode);
        run(300);
    }
}
