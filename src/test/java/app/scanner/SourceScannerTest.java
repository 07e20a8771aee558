/*
 * Runs a scan of a local folder end to end under Robolectric and checks what the file-name
 * recogniser makes of each video. The first test sets up the database and a proxied Theater that
 * serves the config, the scraper and the context, registers it with HomeTheater, and writes three
 * files. It then queues the source on the scraper's pipeline and wires the scanner's callbacks to
 * a pipeline state update followed by the recogniser. Two latches hold the test thread until the
 * scan ends and both videos are recognised, and only then do the assertions run. The second test
 * checks that two Recognizer classes agree on a bare name's container.
 */
package app.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.scrape.guess.LikelyName;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.database.DatabaseManager;
import app.scrap.guess.MovieGuess;
import app.scrape.MatchRecord;
import app.scrape.Recognizer;
import app.scrape.ScrapePipeline;
import app.scrape.ScrapePresenter;

/**
 * A scan of a local folder: the scanner finds the videos (and skips other files), the recogniser
 * reads title, year, season and episode from each name and hands the record on, where
 * ScrapePresenter gives it to the matcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SourceScannerTest {

    @Test
    public void scanRecognisesEachVideoAndSkipsOtherFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The database is set up with a listener whose callbacks all do nothing.
        DatabaseManager.init(context, new DatabaseManager.UpdateListener() {
            @Override
            public void notNeedUpdate() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }
        });
        TheaterConfig config = TheaterConfig.getInstance(context);
        // A one-element array lets the proxy's lambda return a scraper that is created only after
        // the proxy exists, because ScrapePresenter takes the theater in its constructor.
        ScrapePresenter[] scraper = new ScrapePresenter[1];
        // Only three methods are answered. Every other call returns false when the method returns
        // boolean and null otherwise, since a proxy that returns null for a primitive return type
        // throws.
        Theater theater = (Theater) Proxy.newProxyInstance(Theater.class.getClassLoader(),
                new Class<?>[]{Theater.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getConfig":
                            return config;
                        case "getScraper":
                            return scraper[0];
                        case "getContext":
                            return context;
                        default:
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        scraper[0] = new ScrapePresenter(context, theater);
        HomeTheater.setTheater(this, theater);

        File folder = new File(Environment.getExternalStorageDirectory(), "videos");
        folder.mkdirs();
        // Each file gets 16 zero bytes. notes.txt is the non-video that the scan must not report.
        for (String name : new String[]{"Movie.Name.2010.1080p.mkv", "Show.S02E05.mkv", "notes.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(new byte[16]);
            }
        }

        SourceInfo source = new SourceInfo("flash:///videos");
        ScrapePipeline record = scraper[0].getRecord();
        // The pipeline must accept the source and hand the same source back as the next one before
        // the scan starts.
        assertTrue(record.addSources(source));
        assertEquals(source, record.getNextSource());

        // The callbacks may run on other threads, hence the concurrent map, the synchronized
        // TreeSet and the latches.
        Map<String, MovieGuess> handedOn = new ConcurrentHashMap<>();
        // The count is one per video file. The scan latch below is counted down by either
        // completion or failure.
        CountDownLatch recognised = new CountDownLatch(2);
        CountDownLatch scanned = new CountDownLatch(1);
        // The failure reason is kept here so the test thread can check it after the latch opens.
        String[] failure = new String[1];
        Recognizer recognizer = new Recognizer(record);
        recognizer.setListener(new Recognizer.RecognizeListener() {
            @Override
            public void onRecogniseStart() {
            }

            @Override
            public void onRecognise(MatchRecord task) {
                handedOn.put(task.getFile().getName(), task.getGuess());
                recognised.countDown();
            }

            @Override
            public void onRecogniseComplete() {
            }
        });
        Set<String> found = new TreeSet<>();
        SourceScanner scanner = new SourceScanner(context);
        scanner.setOnVideoScanListener(new SourceScanner.OnVideoScanListener() {
            @Override
            public void onFindVideo(SourceInfo sourceInfo, MatchRecord task) {
                synchronized (found) {
                    found.add(task.getFile().getName());
                }
                // The task reaches the recogniser only if the pipeline accepts the NEW state.
                // Otherwise the recognised latch never reaches zero and the await below times out
                // after 30 seconds.
                if (record.updateTask(task, MatchRecord.STATE_NEW)) {
                    recognizer.execute(task);
                }
            }

            @Override
            public void onScanProgress(SourceInfo sourceInfo, int total, float progress) {
            }

            @Override
            public void onScanComplete(SourceInfo sourceInfo) {
                scanned.countDown();
            }

            @Override
            public void onScanFailed(SourceInfo sourceInfo, String reason) {
                failure[0] = reason;
                scanned.countDown();
            }
        });
        scanner.scan(source);

        // A failed scan also opens this latch, so the next line is what tells a failure apart from
        // a completion.
        assertTrue(scanned.await(30, TimeUnit.SECONDS));
        assertNull(failure[0]);
        assertTrue(recognised.await(30, TimeUnit.SECONDS));
        synchronized (found) {
            // The TreeSet sorts the names, which puts "Movie…" before "Show…" and makes the string
            // comparison stable; notes.txt must be absent.
            assertEquals("[Movie.Name.2010.1080p.mkv, Show.S02E05.mkv]", found.toString());
        }

        MovieGuess movie = handedOn.get("Movie.Name.2010.1080p.mkv");
        assertEquals("2010", movie.getYear());
        // For the movie's name the year is read as 2010 and the episode number stays at -1. The
        // first likely name is the dotted title in lower case, with the year and resolution
        // dropped.
        assertEquals(-1, movie.getEpisodeNumber());
        assertEquals("movie name", movie.getLikelyNames().get(0).getName().trim());

        MovieGuess show = handedOn.get("Show.S02E05.mkv");
        assertEquals(2, show.getSeasonNumber());
        assertEquals(5, show.getEpisodeNumber());
        boolean named = false;
        // For the show, any candidate name may match "show", not only the first one.
        for (LikelyName name : show.getLikelyNames()) {
            named |= name.getName().trim().equals("show");
        }
        assertTrue(named);
    }

    /** A bare file name, without its folder, keeps its extension as the container, as a path does. */
    @Test
    public void bareNameKeepsItsExtensionAsContainer() {
        // Only the config instance is needed here; the returned value is discarded.
        TheaterConfig.getInstance(RuntimeEnvironment.getApplication());
        String name = "Inception.2010.1080p.mkv";
        // The two recognisers are fully qualified, because the imported app.scrape.Recognizer
        // shares their simple name.
        assertEquals("mkv", recognizer.Recognizer.getDefault().recognizer(name).getContainer());
        assertEquals("mkv", com.selnolia.poster.scrap.scrape.recognize.Recognizer.getDefault()
                .recognizer(name).getContainer());
    }
}
