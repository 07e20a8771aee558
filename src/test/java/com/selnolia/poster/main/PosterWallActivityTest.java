/*
 * Checks what happens when another app opens a video file with an ACTION_VIEW intent. A recognised
 * title opens its movie detail, and it does so again when the same file is handed in a second
 * time. A path with no file leaves the poster wall showing the invalid-parameters message. An
 * unrecognised name opens the video screen, whose OK hands the file to an installed player. Before
 * the first run is done, setup comes first. Each test makes its files under external storage's
 * Movies folder and drives the app through AppHost.
 */
package com.selnolia.poster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.selnolia.poster.R;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

/**
 * Another app hands in a video file (job 4): PosterWallActivity recognises and matches it and opens
 * its detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterWallActivityTest {

    /**
     * Makes an empty file under external storage's Movies folder and returns it. The results of
     * mkdirs and createNewFile are ignored, so calling it again for an existing folder or file
     * still works.
     */
    private static File video(String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }

    /**
     * Builds the intent another app would send: ACTION_VIEW with the file's file URI and a
     * Matroska MIME type.
     */
    private static Intent view(File file) {
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/x-matroska");
    }

    @Test
    public void aVideoHandedInIsMatchedAndItsDetailOpens() throws Exception {
        File file = video("Inception.2010.1080p.mkv");
        AppHost host = AppHost.launch().completeFirstRun().press(AppHost.BACK);

        host.open(view(file));
        assertTrue(host.activity() instanceof MovieActivity);
        assertTrue(host.texts().contains("Inception"));

        // Hands the same file in again after leaving the detail, so the test also covers a file
        // the app has already matched.
        host.press(AppHost.BACK);
        host.open(view(file));
        assertTrue(host.activity() instanceof MovieActivity);
        assertTrue(host.texts().contains("Inception"));
    }

    @Test
    public void aMissingFileShowsAnErrorAndAnUnknownVideoOpensTheVideoScreenWhereOkPlaysIt() throws Exception {
        AppHost host = AppHost.launch().completeFirstRun().press(AppHost.BACK);

        // This path is never created, so the app gets a URI for a file that does not exist.
        host.open(view(new File(Environment.getExternalStorageDirectory(), "Movies/gone.mkv")));
        assertTrue(host.activity() instanceof PosterWallActivity);
        assertTrue(host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.msg_invalid_params)));

        File unknown = video("Holiday.At.Grandma.mkv");
        host.open(view(unknown));
        assertTrue(host.activity() instanceof VideoActivity);
        assertTrue(host.texts().contains("Holiday.At.Grandma.mkv"));
        // its tile has the focus: OK hands the file to the box's player
        LibraryHost.installPlayer(LibraryHost.PLAYER, 100);
        host.press(AppHost.OK);
        // The player's intent must carry exactly the handed-in file's path.
        assertEquals(unknown.getPath(), LibraryHost.played(host).getData().getPath());
    }

    @Test
    public void beforeTheFirstRunTheSetupComesFirstThenTheVideo() throws Exception {
        // Launches with the video intent while the first run is still pending.
        AppHost host = AppHost.launch(view(video("The.Matrix.1999.mkv")));
        assertTrue(host.activity() instanceof WelcomeActivity);

        // Finishing setup carries on to the pending video, which the app recognises and opens as a
        // movie detail.
        host.completeFirstRun();
        assertTrue(host.activity() instanceof MovieActivity);
    }
}
