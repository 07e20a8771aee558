/*
 * Tests the source menu's actions on sources built from local folders under the box storage root.
 * scanned() launches the app, scans a folder through the host and opens the sources screen, so the
 * source already holds its videos when a test begins. menu() focuses a source by its name and
 * presses MENU, and each test then works the dialogs by view ids. Results are read back through
 * Sources.source and the DAOs, and some of them are polled because the dialogs do their work on
 * other threads.
 */
package com.selnolia.poster.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selnolia.poster.R;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.main.Sources;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseManager;
import selnolia.browse.BrowseConstant;
import selnolia.browse.FileIdentifier;

/**
 * Job 38: the source menu (MENU on a source): clear, rescan, sync from another source, change the
 * device, delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SourceMenuJobsTest {

    /**
     * The root returned by boxRoot. changeDevice writes a second copy of the folder beneath it.
     */
    private File box;

    @Before
    public void setUp() {
        box = Sources.boxRoot();
        Sources.ethernet(true);
    }

    @After
    public void tearDown() {
        Sources.clearBoxRoot();
    }

    /**
     * The scan runs before the sources screen opens, so the source and its matched videos exist
     * from the first step of each test.
     */
    private static AppHost scanned(String folder) {
        AppHost host = AppHost.launch();
        Sources.home(host);
        host.scanLocalFolder(folder);
        Sources.open(host);
        return host;
    }

    private static void menu(AppHost host, String source) {
        Sources.focus(host, source);
        host.press(AppHost.MENU);
    }

    /** Clear empties the source, rescan fills it again, delete removes it. */
    @Test
    public void clearRescanDelete() {
        Sources.folder("Movies", "Inception.2010.mkv", "The.Matrix.1999.mkv");
        AppHost host = scanned("/Movies");
        assertEquals(2, Sources.source("Movies").getVideoIds().size());

        menu(host, "Movies");
        // left_button answers the confirmation question. The assertions that follow show that it
        // confirms the clear.
        host.click(R.id.clear);
        host.click(R.id.left_button);
        assertTrue(Sources.source("Movies").getVideoIds().isEmpty());
        // Clearing removes the video rows from the database, not just the source's list of ids.
        assertTrue(DatabaseManager.getSession().getVideoInfoDao().loadAll().isEmpty());

        menu(host, "Movies");
        // Rescan from the menu opens the scan, and Sources.startScan runs it, refilling the same
        // two videos.
        host.click(R.id.scan);
        Sources.startScan(host);
        assertEquals(2, Sources.source("Movies").getVideoIds().size());

        menu(host, "Movies");
        // After the delete is confirmed, the source is gone from the database and from the list on
        // screen.
        host.click(R.id.delete);
        host.click(R.id.left_button);
        assertNull(Sources.source("Movies"));
        assertTrue(Sources.shown(host).isEmpty());
        assertTrue(DatabaseManager.getSession().getSourceInfoDao().loadAll().isEmpty());
    }

    /** A copy of a scanned folder takes the matches of the scanned one without a scan. */
    @Test
    public void syncFromAnotherSource() {
        Sources.folder("Movies", "Inception.2010.mkv", "The.Matrix.1999.mkv");
        // Both folders hold the same file names, so the copy's files can take the scanned folder's
        // matches.
        Sources.folder("Copy", "Inception.2010.mkv", "The.Matrix.1999.mkv");
        AppHost host = scanned("/Movies");
        Sources.add(host, Sources.local("/Copy"));
        host.press(AppHost.BACK);

        menu(host, "Copy");
        host.click(R.id.clone);
        // The dialog lists the scanned sources once a thread of its own has read them; its window
        // may have taken the focus before that, with no row focused yet.
        Screen.choose(host, "Movies");
        SourceInfo copy = Sources.source("Copy");
        // Polls for up to 50 × 200 ms = 10 s. The source is read again on each pass, so the check
        // sees the ids written by the clone thread.
        for (int i = 0; i < 50 && copy.getVideoIds().size() < 2; i++) {
            host.waitFor(200);
            copy = Sources.source("Copy");
        }
        assertEquals(2, copy.getVideoIds().size());
        // URI plus state for each copied video: both must point into /Copy and carry the same
        // state.
        List<String> uris = new ArrayList<>();
        for (Long id : copy.getVideoIds()) {
            VideoInfo video = DatabaseManager.getSession().getVideoInfoDao().load(id);
            uris.add(video.getUri() + " " + video.getState());
        }
        uris.sort(null);
        assertEquals(List.of("/Copy/Inception.2010.mkv 2", "/Copy/The.Matrix.1999.mkv 2"), uris);
    }

    /** The folder moved to an NFS server's export: the source follows it with its matches. */
    @Test
    public void changeDevice() {
        Sources.folder("Movies", "Inception.2010.mkv");
        // Puts the same file under the box root's net/nfs tree, next to the export path given to
        // the identifier below.
        Sources.files(new File(box, "net/nfs/192.168.7.20/media"), "Movies/Inception.2010.mkv");
        AppHost host = scanned("/Movies");
        // The single video id is kept, because after the device change the source must hold
        // exactly this id and no new one.
        long video = Sources.source("Movies").getVideoIds().get(0);

        menu(host, "Movies");
        host.click(R.id.edit);
        // The known devices are listed, then "a new device" last.
        androidx.recyclerview.widget.RecyclerView devices = Screen.view(host, R.id.list);
        // Polls for up to 50 × 100 ms for the device list to appear and fill, since it can still
        // be null or empty at first.
        for (int i = 0; i < 50 && (devices == null || devices.getChildCount() == 0); i++) {
            host.waitFor(100);
            devices = Screen.view(host, R.id.list);
        }
        // An effectively final copy, so that the lambda below can use it.
        androidx.recyclerview.widget.RecyclerView list = devices;
        host.reach(() -> list.getChildAt(list.getChildCount() - 1), "a new device").press(AppHost.OK);
        // The browser intent the app started; its filter extra must be 1.
        Intent browse = Sources.browser(host);
        assertEquals(1, browse.getIntExtra(BrowseConstant.EXTRA_FILTER, -1));
        // Builds the result the file browser would return: the identifier under the "identifier"
        // extra, with its path set. host.answer then delivers it to the activity with RESULT_OK.
        FileIdentifier nfs = new FileIdentifier(3, "192.168.7.20/media", "192.168.7.20");
        nfs.setExtra("/media");
        Intent data = new Intent();
        data.putExtra("identifier", nfs);
        host.answer(browse, Activity.RESULT_OK, data);

        SourceInfo source = Sources.source("Movies");
        // The URL now begins with the export and still ends in the folder's name, and the video id
        // is unchanged.
        assertTrue(source.getUrl(), source.getUrl().startsWith("nfs://192.168.7.20/media/Movies"));
        assertEquals(List.of(video), source.getVideoIds());
    }
}
