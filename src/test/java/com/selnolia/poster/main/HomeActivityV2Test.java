/*
 * Two tests drive the app through AppHost past its first run and read the texts it shows. The
 * first checks that the home screen shows the offered release's version and notes. The second puts
 * the offer off, restarts and sees it again, then skips it and checks that it stays gone after
 * another restart.
 */
package com.selnolia.poster.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The update check (job 7): the home screen asks the update server on start and offers a newer
 * release for this box's model; a skipped version is not offered again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityV2Test {

    @Test
    public void theHomeScreenOffersAnUpdate() {
        AppHost host = AppHost.launch().completeFirstRun();

        assertTrue(host.activity() instanceof HomeActivityV2);
        assertTrue(host.texts().contains("5.0.89\nFaster scanning and a new poster wall layout."));
    }

    @Test
    public void aSkippedVersionIsNotOfferedAgainButAPutOffOneIs() {
        AppHost host = AppHost.launch().completeFirstRun();
        // Putting the offer off with button2 only closes it, so the restart below brings the
        // dialog, known by its skip text, back.
        host.press(AppHost.LEFT).moveTo("button2", AppHost.RIGHT).press(AppHost.OK);
        host.restart();
        assertTrue(host.texts().contains("Skip this version"));

        // Skipping with button3 closes the offer at once, and the next start lands on the home
        // screen without it.
        host.moveTo("button3", AppHost.LEFT).press(AppHost.OK);
        assertFalse(host.texts().contains("Skip this version"));
        host.restart();
        assertTrue(host.activity() instanceof HomeActivityV2);
        assertFalse(host.texts().contains("Skip this version"));
    }
}
