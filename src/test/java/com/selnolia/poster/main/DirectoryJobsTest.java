package com.selnolia.poster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnolia.poster.R;
import com.selnolia.poster.dialog.Screen;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.scrap.theater.HomeTheater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Job 33: the folder view of a source (DirectoryActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DirectoryJobsTest {

    /**
     * From the sources screen the folder view lists the source's folders and videos, enters a
     * folder and leaves it with BACK, opens a video in the player, and in its edit mode removes two
     * chosen videos from the app at once (their files stay).
     */
    @Test
    public void folderViewBrowsesPlaysAndEditsSeveral() throws Exception {
        Library.installPlayer(org.robolectric.RuntimeEnvironment.getApplication());
        AppHost host = Screen.library("Inception.2010.mkv", "Hero.2002.mkv", "Matrix/The.Matrix.1999.mkv",
                "Matrix.Reloaded/The.Matrix.Reloaded.2003.mkv");
        Sources.open(host);
        Sources.focus(host, HomeTheater.getTheater().getDataPresenter().getSources().get(0).getName());
        host.press(AppHost.OK);
        assertEquals("DirectoryActivity", host.activity().getClass().getSimpleName());
        assertNotNull(Screen.find(host, "Inception.2010"));
        assertNotNull(Screen.find(host, "Hero.2002"));

        Screen.choose(host, "Matrix");
        assertNotNull(Screen.find(host, "The.Matrix.1999"));
        assertNull(Screen.find(host, "Hero.2002"));
        // A sibling folder whose name starts with this one's lists none of its videos here.
        assertNull(Screen.find(host, ".Reloaded"));
        host.press(AppHost.BACK);
        assertNotNull(Screen.find(host, "Hero.2002"));

        Screen.choose(host, "Hero.2002");
        host.waitFor(500);
        assertTrue(Library.played(host).toString(), Library.played(host).get(0).endsWith("Hero.2002.mkv"));

        Screen.hold(host, "Inception.2010");
        host.waitFor(300);
        Screen.choose(host, Screen.text(R.string.bulk_edit));
        Screen.choose(host, "Inception.2010");
        Screen.choose(host, "Hero.2002");
        host.press(AppHost.MENU);
        host.waitFor(300);
        Screen.choose(host, Screen.text(R.string.title_remove_from_app));
        host.click(R.id.left_button);
        host.waitFor(500);

        assertNull(Screen.movieOf("Inception.2010.mkv"));
        assertNull(Screen.movieOf("Hero.2002.mkv"));
        assertEquals("The Matrix", Screen.movieOf("The.Matrix.1999.mkv"));
        assertTrue(new File(Screen.folder(), "Hero.2002.mkv").exists());
    }

    /**
     * "Remove from app" on one video of a library kept from an earlier version of the app (the
     * start migrates it and empties the database's entity cache): the folder view stays open (no
     * "device not connected" countdown closes it) without the video, and the sources screen counts
     * one video less.
     */
    @Test
    public void folderViewStaysAfterRemovingAVideo() throws Exception {
        AppHost host = Screen.library("Inception.2010.mkv", "Hero.2002.mkv");
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("my_prefs", 0).edit()
                .remove("sp_have_check_tb_video_info_data").commit();
        host.restart().closeUpdateOffer();
        Sources.open(host);
        Sources.focus(host, "Movies");
        host.press(AppHost.OK);
        host.reach(() -> Screen.find(host, "Inception.2010"), "Inception.2010").press(AppHost.MENU);
        host.waitFor(300);
        Screen.choose(host, Screen.text(R.string.title_remove_from_app));
        host.click(R.id.left_button);
        host.waitFor(10_000);

        assertEquals("DirectoryActivity", host.activity().getClass().getSimpleName());
        assertNull(Screen.find(host, "Inception.2010"));
        assertNotNull(Screen.find(host, "Hero.2002"));
        host.press(AppHost.BACK);
        assertEquals("1/1", ((android.widget.TextView) Sources.focus(host, "Movies").findViewById(R.id.video_number)).getText().toString());
    }
}
