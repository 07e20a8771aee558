package com.selnolia.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.main.Sources;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.theater.HomeTheater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Job 41: with the box's database sharing on (its system properties, set by the box's settings),
 * the app copies its database to the shared folder and takes a newer copy that another box left
 * there (com.selnolia.sync.SyncManager, first check 30 s after the start).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncJobsTest {

    @Before
    public void setUp() {
        Sources.boxRoot();
        Sources.ethernet(true);
    }

    @After
    public void tearDown() {
        Sources.clearBoxRoot();
    }

    @Test
    public void databaseSharedBetweenBoxes() throws Exception {
        File share = new File(Environment.getExternalStorageDirectory(), "Share");
        share.mkdirs();
        ShadowSystemProperties.override("persist.selnolia.share.switch", "1");
        ShadowSystemProperties.override("persist.selnolia.share.path", "flash:///Share");
        Sources.folder("Movies", "Inception.2010.mkv");
        Sources.folder("More", "The.Matrix.1999.mkv");
        AppHost host = AppHost.launch();
        long started = System.currentTimeMillis();
        Sources.home(host);
        host.scanLocalFolder("/Movies");

        // The first check copies this box's database to the share, on a box set to Persian too,
        // whose dates have Persian digits.
        File records = new File(share, "com.selnolia.poster");
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("fa"));
        host.waitFor(Math.max(0, started + 32_000 - System.currentTimeMillis()));
        Locale.setDefault(locale);
        File[] copies = records.listFiles();
        assertNotNull(copies);
        assertEquals(1, copies.length);
        File copy = copies[0];
        assertTrue(copy.getName(), copy.getName().matches("ZDA-\\d+"));
        assertTrue(new File(copy, "databases/theater.db").length() > 0);
        String sdf = Files.readString(new File(copy, "sdf").toPath());

        // Another box takes that copy, and its copy is newer than this box's library, which
        // meanwhile also scanned /More.
        File other = new File(records, "ZDA-29990101000000");
        Files.createDirectories(new File(other, "databases").toPath());
        Files.copy(new File(copy, "databases/theater.db").toPath(), new File(other, "databases/theater.db").toPath());
        Files.writeString(new File(other, "sdf").toPath(), "Version: 1\r\nModel: other\r\nPackageName: com.selnolia.poster\r\n"
                + "Mac: 02-00-00-00-00-01\r\nModifiedTime: " + (System.currentTimeMillis() + 600_000) + "\r\n");
        host.scanLocalFolder("/More");
        assertEquals(Set.of("Inception", "The Matrix"), titles());

        host.restart();
        started = System.currentTimeMillis();
        host.press(AppHost.BACK);
        host.waitFor(Math.max(0, started + 33_000 - System.currentTimeMillis()));

        assertEquals(Set.of("Inception"), titles());
    }

    private static Set<String> titles() {
        Set<String> titles = new HashSet<>();
        for (Aggregation aggregation : HomeTheater.getTheater().getDataPresenter().getAggregations()) {
            if (aggregation.getType() == 1) {
                titles.add(aggregation.getTitle());
            }
        }
        return titles;
    }
}
