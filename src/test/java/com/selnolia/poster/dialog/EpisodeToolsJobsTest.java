package com.selnolia.poster.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selnolia.poster.R;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.main.LibraryHost;
import com.selnolia.poster.main.TvShowActivity;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.SkipTimeInfo;
import com.selnolia.poster.scrap.tool.EpisodeSkipTimeTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.database.DatabaseManager;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * Job 23 on a show's detail page: the season's skip times (and each episode's) are set with the
 * remote, stored, and the season's handed to the player with the episode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EpisodeToolsJobsTest {

    private static void focus(AppHost host, int id) {
        host.reach(() -> host.focused().getRootView().findViewById(id), "field");
    }

    /** Job 23: skip start and end, set in the dialog, are stored and used when an episode plays. */
    @Test
    public void seasonSkipTimesAreStoredAndUsedAtPlay() {
        AppHost host = LibraryHost.start("Breaking.Bad.S01E01.mkv", "Breaking.Bad.S01E02.mkv");
        LibraryHost.openPoster(host, "Breaking Bad");
        assertTrue(host.activity() instanceof TvShowActivity);
        host.click(R.id.skipTime);
        host.click(R.id.skip_season);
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
        assertEquals("Opening ends at 01:59\nEnding starts at 02:00", ((TextView) detail).getText().toString());

        host.click(R.id.play);
        Intent played = LibraryHost.played(host);
        assertEquals(119000, played.getIntExtra("skipOpening", -1));
        assertEquals(120000, played.getIntExtra("skipEnding", -1));
        assertTrue(played.getData().getPath().endsWith("Breaking.Bad.S01E01.mkv"));
    }

    /** Job 23, one episode: its intro and credits times, set from the all-episodes list, are stored. */
    @Test
    public void episodeSkipTimesAreStoredForThatEpisode() {
        AppHost host = LibraryHost.start("Breaking.Bad.S01E01.mkv", "Breaking.Bad.S01E02.mkv");
        LibraryHost.openPoster(host, "Breaking Bad");
        host.click(R.id.skipTime);
        host.press(AppHost.OK);   // the chooser focuses "all episodes"; the selected episode's row gets the focus
        View row = host.focused();
        assertEquals("01", ((TextView) row.findViewById(R.id.index)).getText().toString());
        host.press(AppHost.OK);
        // intro 1:05 to 2:00, credits at 9:00 (OK edits a field, a digit sets it, OK ends)
        host.press(AppHost.OK, KeyEvent.KEYCODE_1, AppHost.OK);
        focus(host, R.id.ll_intro_start_second);
        host.press(AppHost.OK, KeyEvent.KEYCODE_5, AppHost.OK);
        focus(host, R.id.ll_intro_end_minute);
        host.press(AppHost.OK, KeyEvent.KEYCODE_2, AppHost.OK);
        focus(host, R.id.ll_credits_minute);
        host.press(AppHost.OK, KeyEvent.KEYCODE_9, AppHost.OK);
        host.click(R.id.save);
        host.click(R.id.left_button);

        assertEquals("01:05 02:00 00:55 09:00", text(row, R.id.intro_start) + " " + text(row, R.id.skip_start)
                + " " + text(row, R.id.intro_duration) + " " + text(row, R.id.skip_end));
        File file = new File(LibraryHost.folder(), "Breaking.Bad.S01E01.mkv");
        assertEquals("65000 120000 540000", times(EpisodeSkipTimeTool.resolveFromSidecar(file.getPath())));
        Map<String, String> stored = new TreeMap<>();
        for (VideoInfo video : DatabaseManager.getSession().getVideoInfoDao().loadAll()) {
            DatabaseManager.getSession().getVideoInfoDao().refresh(video);
            stored.put(new File(video.getUri()).getName(), times(EpisodeSkipTimeTool.resolveFromMediaJson(video.getMediaJson())));
        }
        assertEquals("{Breaking.Bad.S01E01.mkv=65000 120000 540000, Breaking.Bad.S01E02.mkv=0 0 0}", stored.toString());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String times(SkipTimeInfo info) {
        return info.getIntroStartMs() + " " + info.getSkipOpeningMs() + " " + info.getSkipEndingMs();
    }
}
