/*
 * Covers sources added through the home screen's sources button: internal storage, a USB volume,
 * an NFS export and an SMB share, each returned by a faked file-browser answer. It also covers
 * sorting sources and switching their view. Before each test, a fresh temporary box root is set as
 * a system property and wired Ethernet is reported as connected. Each test lays out files under
 * that root or under external storage, then opens the sources screen, adds locations and runs
 * scans. It checks results through the saved SourceInfo and VideoInfo rows and through what the
 * screen lists.
 */
package com.selnolia.poster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selnolia.poster.R;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseManager;
import selnolia.browse.BrowseConstant;
import selnolia.browse.FileIdentifier;

/**
 * Jobs 34 (add a source: local, USB, SMB, NFS) and 39 (sort the sources, switch their view), from
 * the home screen's sources button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SourceJobsTest {

    /**
     * The temporary box root for the current test. USB and network paths are laid out beneath it,
     * for example storage/<volume> and net/nfs/<server>/<export>.
     */
    private File box;

    @Before
    public void setUp() {
        box = Sources.boxRoot();
        Sources.ethernet(true);
    }

    @After
    public void tearDown() {
        // Only clears the system property, so a later test cannot read this test's box root.
        Sources.clearBoxRoot();
    }

    /**
     * Completes the first run, waits for the home screen to load, then opens the sources screen
     * that every test starts from.
     */
    private AppHost home() {
        AppHost host = Sources.home(AppHost.launch());
        Sources.open(host);
        return host;
    }

    /** Job 34: a folder of internal storage is added, saved, listed and offered for a scan. */
    @Test
    public void addLocalFolder() {
        Sources.folder("Movies", "Inception.2010.1080p.mkv");
        AppHost host = home();

        // The returned intent is the request the app sent to the file browser, so its action and
        // extras can be checked.
        Intent browse = Sources.add(host, Sources.local("/Movies"));

        assertEquals(BrowseConstant.FILE_BROWSE_ACTION, browse.getAction());
        assertEquals(5, browse.getIntExtra(BrowseConstant.EXTRA_FILTER, -1));
        SourceInfo source = Sources.source("Movies");
        assertNotNull(source);
        assertEquals("flash:///Movies", source.getUrl());
        assertEquals(1, DatabaseManager.getSession().getSourceInfoDao().loadAll().size());
        assertTrue(host.texts().contains("Movies"));
        assertTrue(host.texts().contains("> Start scan"));
    }

    /** A USB volume's folder and an NFS export (mounted through the box's mount service). */
    @Test
    public void addUsbFolderAndNfsExport() {
        Sources.files(new File(box, "storage/1234-ABCD/Films"), "The.Matrix.1999.mkv");
        Sources.files(new File(box, "net/nfs/192.168.7.20/movies"), "Hero.2002.mkv");
        AppHost host = home();

        // The identifier this test uses for the USB volume's folder. The volume name is given both
        // as the constructor's third argument and as the extra, and it reappears as the URL's
        // label.
        FileIdentifier usb = new FileIdentifier(1, "/Films", "1234-ABCD");
        usb.setExtra("1234-ABCD");
        Sources.add(host, usb);
        Sources.startScan(host);
        // The identifier for the NFS export. Its extra holds the export path, which ends up as the
        // URL's share parameter.
        FileIdentifier nfs = new FileIdentifier(3, "192.168.7.20/movies", "192.168.7.20");
        nfs.setExtra("/movies");
        Sources.add(host, nfs);
        Sources.startScan(host);

        SourceInfo films = Sources.source("Films");
        assertEquals("usb://1234-ABCD/Films?label=1234-ABCD", films.getUrl());
        assertEquals(1, films.getVideoIds().size());
        SourceInfo movies = Sources.source("movies");
        assertEquals("nfs://192.168.7.20/movies?ip=192.168.7.20&share=/movies", movies.getUrl());
        assertEquals(1, movies.getVideoIds().size());
        // Adding the export leaves a symbolic link under mnt/nfs, named by the server and the
        // export path joined with '#'.
        assertTrue(Files.isSymbolicLink(new File(box, "mnt/nfs/192.168.7.20#movies").toPath()));
        // Each video URI is relative to its source root. The USB file keeps "/Films" because that
        // folder lies inside the volume, while the NFS file sits at the export's top. videoUris
        // sorts them, so database order does not matter.
        assertEquals(List.of("/Films/The.Matrix.1999.mkv", "/Hero.2002.mkv"), videoUris());
    }

    /**
     * An SMB share of Debian's samba (.ci/samba.sh): with the user's password its files are
     * scanned; with a wrong one the server refuses the login, the scan fails and nothing is added.
     */
    @Test
    public void addSmbShare() throws Exception {
        // The share's directory comes from the SAMBA_DIR environment variable, with a fixed
        // temporary path as the default.
        File share = new File(System.getenv().getOrDefault("SAMBA_DIR", "/tmp/poster-samba"), "share");
        // jcifs keeps an idle connection's reader for this long (35 s by default), which the host
        // counts as the app being busy.
        System.setProperty("jcifs.smb.client.soTimeout", "1000");
        Sources.files(share, "Inception.2010.mkv");
        new File(box, "net/smb/127.0.0.1").mkdirs();
        // Links the box's view of the SMB share to the samba directory, so the share is also
        // reachable under the box root.
        Files.createSymbolicLink(new File(box, "net/smb/127.0.0.1/poster").toPath(), share.toPath());
        try {
            addSmbShare(home());
        } finally {
            // Removes the test video from the shared directory even when an assertion fails, so
            // later runs start with an empty share.
            new File(share, "Inception.2010.mkv").delete();
        }
    }

    private void addSmbShare(AppHost host) {
        // The first attempt uses a wrong password: the source is still saved, but its scan finds
        // nothing.
        Sources.add(host, smb("wrong"));
        Sources.startScan(host);
        SourceInfo source = Sources.source("poster");
        assertNotNull(source);
        assertTrue(source.getVideoIds().isEmpty());
        assertTrue(videoUris().isEmpty());

        // The same share again, now with the password: the saved source takes the new address.
        Sources.add(host, smb("poster-smb"));
        // Adding the same share again is refused with the source-error toast instead of making a
        // second source.
        assertEquals(host.activity().getString(R.string.poster_source_error_tip), host.toast());
        Sources.focus(host, "poster");
        // The source's MENU offers a rescan, which opens the scan dialog that startScan drives.
        host.press(AppHost.MENU);
        host.click(R.id.scan);
        Sources.startScan(host);
        assertTrue(Sources.source("poster").getVideoIds().size() >= 1);
        assertTrue(videoUris().contains("/Inception.2010.mkv"));
    }

    /**
     * Builds the SMB identifier for the shared folder with user "poster" and the given password;
     * only the password differs between the two attempts.
     */
    private static FileIdentifier smb(String password) {
        FileIdentifier smb = new FileIdentifier(2, "smb://127.0.0.1/poster/", "127.0.0.1");
        smb.setUser("poster");
        smb.setPassword(password);
        smb.setExtra("localhost");
        return smb;
    }


    private static List<String> videoUris() {
        List<String> uris = new ArrayList<>();
        for (VideoInfo video : DatabaseManager.getSession().getVideoInfoDao().loadAll()) {
            uris.add(video.getUri());
        }
        // Passing null sorts by the strings' natural order. For example, "/Films/…" comes before
        // "/Hero…" because 'F' is less than 'H'.
        uris.sort(null);
        return uris;
    }

    /** Job 39: the sort dialog moves a source down and saves the order; the view button switches to the grid. */
    @Test
    public void sortAndSwitchView() {
        Sources.folder("A");
        Sources.folder("B");
        AppHost host = home();
        Sources.add(host, Sources.local("/A"));
        host.press(AppHost.BACK);
        Sources.add(host, Sources.local("/B"));
        host.press(AppHost.BACK);
        // Sources are listed in the order they were added; BACK after each add closes the scan
        // offer without scanning.
        assertEquals(List.of("A", "B"), names(Sources.shown(host)));

        host.click(R.id.poster_source_sort_btn);
        // OK picks up the first source (A), DOWN moves it below B, OK drops it, and BACK closes
        // the dialog.
        host.press(AppHost.OK, AppHost.DOWN, AppHost.OK, AppHost.BACK);

        assertEquals(List.of("B", "A"), names(Sources.shown(host)));
        // A folder added twice stays one source.
        Sources.add(host, Sources.local("/A"));
        assertEquals(host.activity().getString(R.string.poster_source_error_tip), host.toast());
        assertEquals(2, DatabaseManager.getSession().getSourceInfoDao().loadAll().size());
        // After the move, A's saved index is 1, which matches its second place in the list.
        assertEquals(1, DatabaseManager.getSession().getSourceInfoDao().queryBuilder()
                .where(com.selnolia.poster.scrap.db.SourceInfoDao.Properties.Name.eq("A")).unique().getIndex());

        host.click(R.id.poster_source_view_btn);
        androidx.recyclerview.widget.RecyclerView list = host.activity().findViewById(R.id.source_list);
        assertTrue(list.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
        // Switching to the grid sets the stored source view mode to 1. The restart below checks
        // that both the grid and the order are reloaded from storage.
        assertEquals(1, TheaterConfig.getInstance().getSourceViewMode());
        host.restart();
        host.press(AppHost.BACK);
        Sources.open(host);
        list = host.activity().findViewById(R.id.source_list);
        assertTrue(list.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
        assertEquals(List.of("B", "A"), names(Sources.shown(host)));
    }

    /**
     * Maps sources to their names, keeping the order, for comparison with expected lists.
     */
    private static List<String> names(List<SourceInfo> sources) {
        List<String> names = new ArrayList<>();
        for (SourceInfo source : sources) {
            names.add(source.getName());
        }
        return names;
    }
}
