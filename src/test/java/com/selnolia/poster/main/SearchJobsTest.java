package com.selnolia.poster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.AggregationAdapter5;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.voice.PosterVoiceReceiver;

import org.garrotec.tool.match.MatchOptional;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Searching the library (job 14) on a box set to Chinese, whose library has the Chinese titles:
 * by name, by the pinyin initials of a title, and from a voice result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = "zh-rCN-" + AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobsTest {

    @Test
    public void searchFindsByNameByPinyinInitialsAndFromVoice() {
        AppHost host = Library.open();
        host.click(R.id.bnHomeMenuSearch);
        assertTrue(host.activity() instanceof SearchActivity);

        // "YX", the initials of 英雄 (Hero), on the keypad: 9, then DOWN (Y) and UP (X) in its popup.
        key(host, R.id.key9_layout, AppHost.DOWN);
        key(host, R.id.key9_layout, AppHost.UP);
        assertEquals(Arrays.asList("英雄"), results(host));

        // No title has the initials "QZ" (C clears, 7 UP is Q, 9 RIGHT is Z): the search says so.
        host.click(R.id.key10_layout);
        key(host, R.id.key7_layout, AppHost.UP);
        key(host, R.id.key9_layout, AppHost.RIGHT);
        assertEquals(Arrays.asList(), results(host));
        assertTrue(host.texts().contains(host.activity().getString(R.string.search_noresults)));
        host.press(AppHost.BACK);

        Intent voice = new Intent(PosterVoiceReceiver.ACTION_VOICE_RESULT);
        voice.putExtra(PosterVoiceReceiver.EXTRA_VOICE_RESULT,
                "[{\"clientContext\":\"WEATHER\",\"params\":\"北京\"},{\"clientContext\":\"MOVIE_SEARCH\",\"params\":\"黑客帝国\"}]");
        RuntimeEnvironment.getApplication().sendBroadcast(voice);
        host.settle();
        assertTrue(host.activity() instanceof SearchActivity);
        assertEquals(Arrays.asList("黑客帝国", "黑客帝国（系列）", "黑客帝国2：重装上阵"), results(host));
        host.click(R.id.collections);
        assertEquals(Arrays.asList("黑客帝国（系列）"), results(host));
        LibraryHost.okOn(host, host.activity().getWindow().getDecorView(), "黑客帝国（系列）");
        assertTrue(host.activity() instanceof CollectionActivity);
    }

    /** A keypad key by the arrow keys, OK, and the arrow key that picks a letter in its popup. */
    private static void key(AppHost host, int id, int letter) {
        host.click(id).press(letter);
    }

    /** The titles the search shows, in order. */
    private static List<String> results(AppHost host) {
        RecyclerView list = host.activity().findViewById(R.id.list);
        List<String> titles = new ArrayList<>();
        for (MatchOptional<MainVideoInfo> result : ((AggregationAdapter5) list.getAdapter()).getSearchedAggregations()) {
            titles.add(result.getResult().getTitle());
        }
        return titles;
    }
}
