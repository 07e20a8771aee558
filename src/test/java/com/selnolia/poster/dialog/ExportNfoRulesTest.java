package com.selnolia.poster.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.selnolia.poster.R;
import com.selnolia.poster.fragment.setting.Screens;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The NFO export (job 49) beyond a first export of a movie: an NFO already beside the video is
 * kept unless "overwrite existing NFO files" is ticked, and an episode gets its own NFO plus the
 * show's tvshow.nfo in its folder, or in the show's folder when the episode has a folder of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportNfoRulesTest {

    /** Tests share one JVM: the storage starts empty, as on a new box (no settings copy on it). */
    @Before
    public void emptyStorage() {
        Screens.emptyStorage();
    }

    @Test
    public void existingNfoKeptUnlessOverwriteAndEpisodeWithShow() throws Exception {
        File media = new File(Environment.getExternalStorageDirectory(), "Media");
        File show = new File(media, "Breaking Bad");
        show.mkdirs();
        new File(media, "Inception.2010.mkv").createNewFile();
        new File(show, "Breaking.Bad.S01E01.mkv").createNewFile();
        File sherlock = new File(media, "Sherlock");
        new File(sherlock, "Sherlock.S01E01").mkdirs();
        new File(sherlock, "Sherlock.S01E01/Sherlock.S01E01.mkv").createNewFile();
        AppHost host = AppHost.launch();
        host.completeFirstRun();
        host.press(AppHost.BACK);
        host.scanLocalFolder("/Media");
        File movieNfo = new File(media, "Inception.2010.nfo");
        try (FileWriter writer = new FileWriter(movieNfo)) {
            writer.write("<movie><title>mine</title></movie>");
        }

        export(host, false);
        assertEquals("<movie><title>mine</title></movie>", read(movieNfo));
        assertTrue(read(new File(show, "Breaking.Bad.S01E01.nfo")).contains("<episodedetails"));
        assertTrue(read(new File(show, "tvshow.nfo")).contains("<tvshow"));
        assertTrue(read(new File(sherlock, "tvshow.nfo")).contains("<tvshow"));

        export(host, true);
        assertTrue(read(movieNfo).contains("Inception"));
    }

    private static void export(AppHost host, boolean overwrite) {
        new ExportNfoConfirmDialog(host.activity()).show();
        host.settle();
        if (overwrite) {
            host.click(R.id.overwrite_existing_nfo);
        }
        host.click(R.id.export);
        host.waitFor(500);
        host.click(R.id.confirm);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
