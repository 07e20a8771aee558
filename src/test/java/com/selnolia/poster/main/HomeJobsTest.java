package com.selnolia.poster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The home screen on a scanned library (job 8) in each home style the settings choose, and
 * browsing it by navigation type with sort and menu (job 9).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    @Test
    public void homeShowsTheLibraryRowsInEachStyle() {
        AppHost host = Library.open();
        assertTrue(host.activity() instanceof HomeActivityV2);
        assertRows(host, R.id.slRecentlyAdded, R.id.slMode, R.id.slFilter);

        // The theme settings store the style as these calls do; the next launch follows it.
        HomeTheater.getTheater().getConfig().setHomeUiModelStyle(1);
        host.restart().press(AppHost.BACK);
        assertTrue(host.activity() instanceof HomeActivityV3);
        assertRows(host, R.id.sl_recently_added, R.id.sl_mode, R.id.sl_filter);

        HomeTheater.getTheater().getConfig().setHomeUiModelStyle(4);
        host.restart().press(AppHost.BACK);
        assertTrue(host.activity() instanceof HomeActivityV4);
        assertRows(host, R.id.sl_recently_added, R.id.sl_mode, R.id.sl_filter);

        new AggregationPresenter(HomeTheater.getTheater()).homeV2Mode(false);
        host.restart().press(AppHost.BACK);
        assertTrue(host.activity() instanceof HomeActivity);
        assertEquals(Arrays.asList("Breaking Bad", "Hero", "Inception", "The Matrix Collection", "Sherlock", "Others"),
                Library.titles(host.activity().findViewById(R.id.aggregationList)));
    }

    @Test
    public void browsingListsEachNavigationTypeSortsAndOpensTheMenu() {
        AppHost host = Library.open();
        // OK on the first home tile, "All": the poster wall with its navigation bar.
        host.press(AppHost.OK);
        assertTrue(host.activity() instanceof HomeActivity);
        assertEquals(Arrays.asList("Breaking Bad", "Hero", "Inception", "The Matrix Collection", "Sherlock", "Others"),
                wall(host));

        assertEquals(Arrays.asList("Hero", "Inception", "The Matrix Collection"), navigate(host, 3));
        assertEquals(Arrays.asList("Breaking Bad", "Sherlock"), navigate(host, 1));
        assertEquals(Collections.singletonList("The Matrix Collection"), navigate(host, 1));
        assertEquals(Collections.emptyList(), navigate(host, 1));
        assertEquals(Collections.singletonList("qwxz.holiday.clip.mkv"), navigate(host, 6));
        assertEquals(new HashSet<>(Arrays.asList(Library.TITLES)), new HashSet<>(navigate(host, -2)));

        // Sort by rating (the second choice of the sort dialog), then the same choice again turns the order round.
        navigate(host, -7);
        host.click(R.id.sortBtn);
        host.click(R.id.key_sort_alpha);
        System.out.println("PROBE sorted " + wall(host) + " " + host.activity() + " texts=" + host.texts());
        host.waitFor(2000);
        System.out.println("PROBE sorted2 " + wall(host) + " " + host.activity() + " texts=" + host.texts());
        assertEquals(Arrays.asList("Inception", "The Matrix Collection", "Hero"), wall(host));
        host.click(R.id.key_sort_alpha);
        assertEquals(Arrays.asList("Hero", "The Matrix Collection", "Inception"), wall(host));
        host.press(AppHost.BACK);

        // The menu key opens the home menu; its search button opens the search.
        host.press(AppHost.MENU);
        host.click(R.id.search_btn);
        assertTrue(host.activity() instanceof SearchActivity);
    }

    /** Opens the navigation bar (left in the first column), moves by steps and picks the type. */
    private static List<String> navigate(AppHost host, int steps) {
        host.press(AppHost.LEFT);
        for (int i = 0; i < Math.abs(steps); i++) {
            host.press(steps > 0 ? AppHost.DOWN : AppHost.UP);
        }
        host.press(AppHost.OK);
        return wall(host);
    }

    /** The titles of the poster wall. */
    private static List<String> wall(AppHost host) {
        return Library.titles(host.activity().findViewById(R.id.aggregationList));
    }

    /** The recently added row holds the library, the genres row its genres, the filter row the categories. */
    private static void assertRows(AppHost host, int recentlyAdded, int genres, int filters) {
        View home = host.activity().getWindow().getDecorView();
        List<String> added = Library.titles(home.findViewById(recentlyAdded));
        System.out.println("PROBE added=" + added + " " + host.activity() + " texts=" + host.texts() + " mvi=" + app.database.DatabaseManager.getSession().getMainVideoInfoDao().count());
        assertEquals(new HashSet<>(Arrays.asList(Library.TITLES)), new HashSet<>(added));
        RecyclerView genreRow = home.findViewById(genres);
        assertTrue(genreRow.getAdapter().getItemCount() > 0);
        List<String> categories = Library.categories(home.findViewById(filters));
        assertEquals(categories.toString(), Arrays.asList("ALL", "MOVIES", "TV SHOWS", "NOT MATCHED"), categories.subList(0, 4));
    }
}
