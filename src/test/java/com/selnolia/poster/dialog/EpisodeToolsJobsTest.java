package com.selnolia.poster.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selnolia.poster.R;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.main.LibraryHost;
import com.selnolia.poster.main.TvShowActivity;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.database.DatabaseManager;

/**
 * Job 23 on a show's detail page: the season's skip times are set with the remote, stored, and
 * handed to the player with the episode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EpisodeToolsJobsTest {

    private static void focus(AppHost host, int id) {
        host.focused().getRootView().findViewById(id).requestFocus();
    }

    /** Job 23: skip start and end, set in the dialog, are stored and used when an episode plays. */
    @Test
    public void seasonSkipTimesAreStoredAndUsedAtPlay() {
        AppHost host = LibraryHost.start("Breaking.Bad.S01E01.mkv", "Breaking.Bad.S01E02.mkv");
        LibraryHost.openPoster(host, "Breaking Bad");
        assertTrue(host.activity() instanceof TvShowActivity);
        host.click(R.id.skipTime);
        // start: 1 min (UP on minutes), 59 s (DOWN on seconds wraps); end: 2 min
        focus(host, R.id.start_minute);
        host.press(AppHost.UP);
        focus(host, R.id.start_second);
        host.press(AppHost.DOWN);
        focus(host, R.id.end_minute);
        host.press(AppHost.UP, AppHost.UP);
        host.click(R.id.btn_ok);
        host.settle();

        SeasonInfo season = DatabaseManager.getSession().getSeasonInfoDao().loadAll().get(0);
        DatabaseManager.getSession().getSeasonInfoDao().refresh(season);
        assertEquals(119000, season.getSkipStartTime());
        assertEquals(120000, season.getSkipEndTime());
        View detail = host.activity().findViewById(R.id.skip_time_detail);
        assertEquals("01:59\n02:00", ((TextView) detail).getText().toString());

        host.click(R.id.play);
        Intent played = LibraryHost.played(host);
        assertEquals(119000, played.getIntExtra("skipOpening", -1));
        assertEquals(120000, played.getIntExtra("skipEnding", -1));
        assertTrue(played.getData().getPath().endsWith("Breaking.Bad.S01E01.mkv"));
    }
}
