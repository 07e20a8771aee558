package com.selnolia.poster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.AggregationAdapter6;
import com.selnolia.poster.dialog.Screen;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.scrap.aggregation.Aggregation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * From the poster wall: a collection opens, is sorted by hand and plays (job 15); the unmatched
 * videos ("Others") are listed and one is matched (job 16).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionJobsTest {

    @Test
    public void aCollectionOpensSortsAndPlays() {
        AppHost host = wall();
        LibraryHost.openPoster(host, "The Matrix Collection");
        assertTrue(host.activity() instanceof CollectionActivity);
        assertEquals(Arrays.asList("The Matrix", "The Matrix Reloaded"), films(host));

        // The sort button, DOWN back to the first film, OK, RIGHT moves it one place, OK, the button again.
        host.click(R.id.sort);
        host.press(AppHost.DOWN, AppHost.OK, AppHost.RIGHT, AppHost.OK);
        host.click(R.id.sort);
        assertEquals(Arrays.asList("The Matrix Reloaded", "The Matrix"), films(host));

        host.press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        List<String> played = Library.played(host);
        assertEquals("The.Matrix.1999.mkv", new File(played.get(played.size() - 1)).getName());
    }

    @Test
    public void anUnmatchedVideoIsListedAndMatched() {
        AppHost host = wall();
        LibraryHost.openPoster(host, "Others");
        assertTrue(host.activity() instanceof UnMatchVideosActivity);
        assertTrue(host.texts().contains("qwxz.holiday.clip.mkv"));

        // DOWN into the list, MENU, "Match again", a search for Hero, Hero, save.
        host.press(AppHost.DOWN, AppHost.MENU);
        Screen.choose(host, Screen.text(R.string.re_match));
        Screen.type(host, "Hero");
        host.click(R.id.button_change_api);
        Screen.choose(host, "Hero");
        host.click(R.id.button_save);
        assertTrue(host.texts().toString(), host.texts().contains(Screen.text(R.string.all_match_done)));
    }

    /** The poster wall of all videos: OK on the home tile "ALL", reached by the arrow keys. */
    private static AppHost wall() {
        AppHost host = Library.open();
        HomeJobsTest.tile(host, "ALL");
        host.press(AppHost.OK);
        return host;
    }

    private static List<String> films(AppHost host) {
        RecyclerView list = host.activity().findViewById(R.id.video_list);
        List<String> names = new ArrayList<>();
        for (Object film : ((AggregationAdapter6) list.getAdapter()).getAggregations()) {
            names.add(((Aggregation) film).getName());
        }
        return names;
    }
}
