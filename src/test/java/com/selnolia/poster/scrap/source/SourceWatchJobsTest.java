/*
 * Checks that a source gets scanned without anyone asking: a file copied into a scanned folder, a
 * USB volume mounted while the app runs, and a volume found offline once the network returns. Each
 * test fakes a box root and network state through Sources, launches the home screen, then triggers
 * the event by file copy or broadcast. It then polls the presenter's library titles with
 * waitUntil, which keeps the host running between checks. The negative case waits its full time
 * and expects the title to stay absent.
 */
package com.selnolia.poster.scrap.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.main.Sources;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Job 40: a watched source's new file, a drive mounted, or the network coming up are scanned
 * without being asked (SourceWatchPresenter, TheaterReceiver), when the settings turn that on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SourceWatchJobsTest {

    /**
     * Root of the fake box file system for each test; drives are created as folders under its
     * storage directory.
     */
    private File box;

    @Before
    public void setUp() {
        box = Sources.boxRoot();
    }

    @After
    public void tearDown() {
        Sources.clearBoxRoot();
    }

    private static AppHost home() {
        AppHost host = AppHost.launch();
        Sources.home(host);
        return host;
    }

    /** Job 40: with automatic updates on (the default), a file copied into a scanned folder is scanned. */
    @Test
    public void newFileInWatchedFolderIsScanned() throws Exception {
        Sources.ethernet(true);
        File movies = Sources.folder("Movies", "Inception.2010.mkv");
        AppHost host = home();
        host.scanLocalFolder("/Movies");
        // Automatic updates are checked to be on by default, without the test setting them.
        assertTrue(TheaterConfig.getInstance().isAutoUpdate());

        // The short pause separates the copy from the scan just finished.
        Thread.sleep(20);
        Sources.files(movies, "The.Matrix.1999.mkv");

        assertTrue("not scanned", waitUntil(host, 40_000, () -> titles().contains("The Matrix")));
        // Two video ids means the new file was added to the source, not only shown by title.
        assertEquals(2, Sources.source("Movies").getVideoIds().size());
    }

    /** With automatic updates turned off in the settings, the new file waits for a scan. */
    @Test
    public void newFileWaitsWhenAutomaticUpdatesAreOff() throws Exception {
        Sources.ethernet(true);
        File movies = Sources.folder("Movies", "Inception.2010.mkv");
        AppHost host = home();
        host.scanLocalFolder("/Movies");
        // Turned off through a presenter on the live theater after the first scan, so only the
        // later copy is affected.
        new SourcePresenter(HomeTheater.getTheater()).setAutoScan(false);

        Thread.sleep(20);
        Sources.files(movies, "The.Matrix.1999.mkv");

        // A negative check, so it waits the whole 15 s before asserting absence.
        assertFalse(waitUntil(host, 15_000, () -> titles().contains("The Matrix")));
        assertEquals(1, Sources.source("Movies").getVideoIds().size());
    }

    /** A USB drive mounted while the app runs is added and scanned (the box's auto-scan of storage). */
    @Test
    public void mountedDriveIsScanned() {
        Sources.ethernet(true);
        AppHost host = home();
        // The volume folder doubles as the mount point carried in the broadcast's URI.
        File volume = Sources.files(new File(box, "storage/5678-EF01"), "Films/Hero.2002.mkv");

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(volume)));

        assertTrue("not scanned", waitUntil(host, 30_000, () -> titles().contains("Hero")));
        // The new source is named after the volume folder and is kept (not temporary), with
        // isScan(3) true.
        SourceInfo drive = Sources.source("5678-EF01");
        assertNotNull(drive);
        assertFalse(drive.isTemp());
        assertTrue(drive.isScan(3));
    }

    /** A drive that was there without a network is scanned when the network comes up. */
    @Test
    public void driveScannedWhenNetworkComesUp() {
        Sources.ethernet(false);
        Sources.files(new File(box, "storage/5678-EF01"), "Films/Hero.2002.mkv");
        AppHost host = home();
        // The 6 s wait gives startup time to scan, so the assertion after it shows that nothing
        // was scanned while offline.
        host.waitFor(6000);
        assertFalse(titles().contains("Hero"));

        Sources.ethernet(true);
        // The connectivity broadcast is what makes the receiver notice the network came up;
        // setting ethernet alone is not enough.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        assertTrue("not scanned", waitUntil(host, 30_000, () -> titles().contains("Hero")));
    }

    /**
     * Polls every 500 ms until the deadline and returns a result instead of failing, so negative
     * tests can assert false.
     */
    private static boolean waitUntil(AppHost host, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            host.waitFor(500);
        }
        // One last check after the deadline catches a change during the final wait.
        return condition.getAsBoolean();
    }

    private static Set<String> titles() {
        Set<String> titles = new HashSet<>();
        for (Aggregation aggregation : HomeTheater.getTheater().getDataPresenter().getAggregations()) {
            // Titles are collected from every entry except those of type 0, for a quick membership
            // check.
            if (aggregation.getType() != 0) {
                titles.add(aggregation.getTitle());
            }
        }
        return titles;
    }
}
