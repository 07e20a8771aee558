package com.selnolia.poster.scrap.scrape.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.selnolia.poster.R;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.main.Sources;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.Scrap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.database.DatabaseManager;
import app.scrape.MatchRecord;

/**
 * Job 36: matching follows the settings: the TV source chosen first, an NFO beside the video (read
 * first or only when the services know nothing, as the NFO setting says), an IMDb id in the file
 * name, and the match history that a scan keeps of its look-ups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatchJobsTest {

    @Before
    public void setUp() {
        Sources.boxRoot();
        Sources.ethernet(true);
    }

    @After
    public void tearDown() {
        Sources.clearBoxRoot();
    }

    private static AppHost addFolder(String folder) {
        AppHost host = AppHost.launch();
        Sources.home(host);
        Sources.open(host);
        Sources.add(host, Sources.local(folder));
        return host;
    }

    /** Job 36: TVmaze chosen for TV shows in the scan dialog identifies the show. */
    @Test
    public void tvShowsFromTheSourceChosen() {
        Sources.folder("Shows", "Breaking.Bad.S01E01.720p.mkv");
        AppHost host = addFolder("/Shows");

        choose(host, R.id.scan_scrap_tv_recyclerView, "TVmaze");
        Sources.startScan(host);

        assertEquals(14, TheaterConfig.getInstance().getTvScrapSource());
        TvShowInfo show = library().get("3 Breaking Bad").getAggregation();
        assertEquals(Scrap.DATA_TVMAZE, show.getDataType());
    }

    /** A box whose language writes other digits (Arabic) still gets the show and its episodes from TMDb. */
    @Test
    public void tvShowsInALanguageWithOtherDigits() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            Sources.folder("Shows", "Breaking.Bad.S01E01.720p.mkv");
            Sources.startScan(addFolder("/Shows"));
        } finally {
            Locale.setDefault(locale);
        }

        TvShowInfo show = library().get("3 Breaking Bad").getAggregation();
        assertEquals(Scrap.DATA_TMDB, show.getDataType());
        assertEquals("Pilot", DatabaseManager.getSession().getEpisodeInfoDao().loadAll().get(0).getName());
    }

    /** With TheTVDB first, the same show comes from TheTVDB, with its episodes' names. */
    @Test
    public void tvShowsFromTheTvdb() {
        Sources.folder("Shows", "Sherlock.S01E01.mkv");
        AppHost host = addFolder("/Shows");

        choose(host, R.id.scan_scrap_tv_recyclerView, "TheTVDB");
        Sources.startScan(host);

        TvShowInfo show = library().get("3 Sherlock").getAggregation();
        assertTrue(String.valueOf(show.getDataType()),
                show.getDataType() == Scrap.DATA_TVDB || show.getDataType() == Scrap.DATA_TVDB_V4);
        List<EpisodeInfo> episodes = DatabaseManager.getSession().getEpisodeInfoDao().loadAll();
        assertEquals("A Study in Pink", episodes.get(0).getName());
    }

    /**
     * The default NFO setting reads an NFO only where the services know nothing: an unknown home
     * video takes the NFO's title, a known film keeps the service's. An IMDb id in a name is
     * looked up by id, and the look-ups are kept in the match history (failures too).
     */
    @Test
    public void nfoWhenUnknownAndImdbIdInName() throws IOException {
        File dir = Sources.folder("Movies", "My Home Video.mkv", "Inception.2010.mkv", "Some.Film.tt0133093.mkv");
        nfo(new File(dir, "My Home Video.nfo"), "Summer at the Lake");
        nfo(new File(dir, "Inception.2010.nfo"), "Dreams");
        AppHost host = addFolder("/Movies");

        Sources.startScan(host);

        Map<String, Aggregation> library = library();
        assertNotNull(library.keySet().toString(), library.get("1 Summer at the Lake"));
        assertNotNull(library.keySet().toString(), library.get("1 Inception"));
        assertNotNull(library.keySet().toString(), library.get("1 The Matrix"));
        Map<String, Long> history = new HashMap<>();
        for (MatchQuery query : DatabaseManager.getSession().getMatchHistoryDao().loadAll()) {
            history.put(query.getQueryType() + " " + query.getQuery(), query.getTvOrMovie());
        }
        assertEquals(history.toString(), Long.valueOf(-1), history.get("700 My Home Video"));
        assertTrue(history.toString(), history.get("701 tt0133093") > 0);
    }

    /**
     * With the NFO read first (chosen in the scan dialog), the NFO's title wins over the services',
     * and its poster named relative to it is found in its folder beside the NFO.
     */
    @Test
    public void nfoFirst() throws IOException {
        File dir = Sources.folder("Movies", "Inception.2010.mkv");
        Files.writeString(new File(dir, "Inception.2010.nfo").toPath(),
                "<movie><title>Dreams</title><art><poster>art/poster.jpg</poster></art></movie>");
        AppHost host = addFolder("/Movies");

        choose(host, R.id.scan_scrap_setting_nfo_recyclerView, "Official format");
        Sources.startScan(host);

        Map<String, Aggregation> library = library();
        assertNotNull(library.keySet().toString(), library.get("1 Dreams"));
        MovieInfo movie = library.get("1 Dreams").getAggregation();
        assertTrue(movie.getPosterPath(), movie.getPosterPath().endsWith("/Movies/art/poster.jpg"));
        assertEquals(1, Sources.source("Movies").getScanNfoType());
    }

    /** A task still running when its match is cancelled neither counts toward nor ends the next batch. */
    @Test
    public void cancelledTaskLeavesTheNextBatch() throws InterruptedException {
        MatchRecord old = new MatchRecord();
        Semaphore oldGo = new Semaphore(0);
        Semaphore nextGo = new Semaphore(0);
        BlockingQueue<Thread> started = new LinkedBlockingQueue<>();
        CountDownLatch complete = new CountDownLatch(1);
        MatchManager manager = new MatchManager(null, null);
        manager.setOnMatchListener(new MatchManager.MatchListener() {
            public void onMatchStart() {
            }

            public void onMatchComplete() {
                complete.countDown();
            }

            public void onStartMatch(MatchRecord task) {
                started.add(Thread.currentThread());
                (task == old ? oldGo : nextGo).acquireUninterruptibly();
            }

            public void onAggregation(MatchRecord task, Aggregation... aggregations) {
            }
        });
        manager.match(old);
        Thread oldThread = started.take();
        manager.cancel();
        manager.match(new MatchRecord());
        started.take();
        oldGo.release();
        oldThread.join(10000);
        assertEquals(1, complete.getCount());
        nextGo.release();
        assertTrue(complete.await(10, TimeUnit.SECONDS));
    }

    private static void nfo(File file, String title) throws IOException {
        Files.writeString(file.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<movie>\n  <title>" + title
                + "</title>\n  <plot>A film.</plot>\n</movie>\n");
    }

    /** The arrow keys to the item with the given label in one of the scan dialog's option lists, then OK. */
    private static void choose(AppHost host, int list, String label) {
        ViewGroup items = host.focused().getRootView().findViewById(list);
        host.reach(() -> {
            for (int i = 0; i < items.getChildCount(); i++) {
                TextView text = items.getChildAt(i).findViewById(R.id.label);
                if (label.equals(String.valueOf(text.getText()))) {
                    return items.getChildAt(i);
                }
            }
            return null;
        }, "the option " + label).press(AppHost.OK);
    }

    private static Map<String, Aggregation> library() {
        Map<String, Aggregation> library = new HashMap<>();
        for (Aggregation aggregation : HomeTheater.getTheater().getDataPresenter().getAggregations()) {
            library.put(aggregation.getType() + " " + aggregation.getTitle(), aggregation);
        }
        return library;
    }
}
