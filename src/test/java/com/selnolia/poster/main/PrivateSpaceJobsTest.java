package com.selnolia.poster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnolia.poster.R;
import com.selnolia.poster.dialog.Screen;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/**
 * The hidden space (job 12): a poster moved into it leaves the wall and shows again only in the
 * private space, behind the children-lock password ("123", set by the first run).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivateSpaceJobsTest {

    @Test
    public void aHiddenPosterShowsOnlyBehindThePassword() {
        // A new start: the password that the first run set counts as entered until the app ends.
        AppHost host = Library.open().restart().closeUpdateOffer();
        HomeJobsTest.tile(host, "ALL");
        host.press(AppHost.OK);
        Screen.hold(host, "Hero");
        Screen.choose(host, Screen.text(R.string.add_to_private));
        assertFalse(wall(host).toString(), wall(host).contains("Hero"));
        host.press(AppHost.BACK);

        HomeJobsTest.tile(host, "PRIVATE SPACE");
        host.press(AppHost.OK);
        // A wrong password is refused and the dialog stays; the right one opens the space.
        host.type("999").click(2131362534);
        assertEquals(Screen.text(2131755752), host.toast());
        host.reach(() -> Screen.view(host, 2131362554), "the password field").type("123").click(2131362534);
        assertTrue(host.activity() instanceof HomeActivity);
        assertEquals(Collections.singletonList("Hero"), wall(host));
    }

    private static java.util.List<String> wall(AppHost host) {
        return Library.titles(host.activity().findViewById(R.id.aggregationList));
    }
}
