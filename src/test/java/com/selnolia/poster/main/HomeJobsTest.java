package com.selnolia.poster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.dialog.Screen;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home screen on a scanned library (job 8) in each home style the settings choose, and
 * browsing it by navigation type with sort and menu (job 9), and random play from its row (job 13).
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
        // DOWN from the filter row lifts the rows over the info panel: the focused genre tile shows whole.
        RecyclerView genres = host.activity().findViewById(R.id.sl_mode);
        host.reach(() -> genres.getChildAt(0), "the genre row");
        Rect tile = AppHost.onScreen(host.focused());
        assertTrue(tile.toShortString(), tile.top >= 0 && tile.bottom <= genres.getRootView().getHeight());

        new AggregationPresenter(HomeTheater.getTheater()).homeV2Mode(false);
        host.restart().press(AppHost.BACK);
        assertTrue(host.activity() instanceof HomeActivity);
        assertEquals(Arrays.asList("Breaking Bad", "Hero", "Inception", "The Matrix Collection", "Sherlock", "Others"),
                Library.titles(host.activity().findViewById(R.id.aggregationList)));

        // The list home's menu, Settings, Theme: the home layout chosen there (the second, the
        // rows) takes effect on return.
        host.press(AppHost.MENU);
        host.click(R.id.setting_btn).okOn("Theme").press(AppHost.RIGHT);
        RecyclerView layouts = host.activity().findViewById(R.id.rv_theme_style);
        host.reach(() -> layouts.getChildAt(1), "the second home layout").press(AppHost.OK, AppHost.BACK);
        assertTrue(host.activity() instanceof HomeActivityV2);
    }

    @Test
    public void browsingListsEachNavigationTypeSortsAndOpensTheMenu() {
        AppHost host = Library.open();
        // OK on the first home tile, "All": the poster wall with its navigation bar.
        tile(host, "ALL");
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
        host.moveTo("menuBtn", AppHost.UP);
        host.click(R.id.sortBtn);
        List<String> before = wall(host);
        host.click(R.id.key_sort_alpha);
        List<String> byRating = changed(host, before);
        assertEquals(Arrays.asList("Inception", "The Matrix Collection", "Hero"), byRating);
        host.click(R.id.key_sort_alpha);
        assertEquals(Arrays.asList("Hero", "The Matrix Collection", "Inception"), changed(host, byRating));
        host.press(AppHost.BACK);

        // The menu key opens the home menu; its search button opens the search.
        host.press(AppHost.MENU);
        host.click(R.id.search_btn);
        assertTrue(host.activity() instanceof SearchActivity);
    }

    @Test
    public void randomPlayAndTheDicePlayAFilmOfTheCollection() {
        AppHost host = Library.open();
        // The films outside the collection go to the hidden space, which random play leaves out:
        // the pick is the collection, and its first film plays.
        tile(host, "ALL");
        host.press(AppHost.OK);
        for (String film : new String[]{"Hero", "Inception"}) {
            Screen.hold(host, film);
            Screen.choose(host, Screen.text(R.string.add_to_private));
        }
        host.press(AppHost.BACK);

        tile(host, "RANDOM PLAY");
        host.press(AppHost.OK);
        // The menu's "random play" (the roll-dice game is its other choice).
        host.click(R.id.random);
        assertEquals(1, Library.played(host).size());
        assertCollectionPlayed(host);

        // The dice land on the collection too; after the roll (10 s) OK plays its first film.
        tile(host, "RANDOM PLAY");
        host.press(AppHost.OK);
        host.click(R.id.dice);
        host.click(R.id.iv_roll_dice);
        host.waitFor(11_000);
        host.click(R.id.btn_ok);
        assertEquals(2, Library.played(host).size());
        assertCollectionPlayed(host);
    }

    /** The wall of an empty library in its horizontal style: a poster's menu key does nothing. */
    @Test
    public void posterMenuKeyOnAnEmptyHorizontalWall() {
        AppHost host = AppHost.launch().completeFirstRun().closeUpdateOffer();
        // The style as the wall's view button stores it (on a box that offers the styles).
        HomeTheater.getSharedPreferences(host.activity()).edit().putInt("viewStyle", 1).apply();
        tile(host, "ALL");
        host.press(AppHost.OK);
        host.press(KeyEvent.KEYCODE_F12);
        assertTrue(host.activity() instanceof HomeActivity);
    }

    /** The last video handed to the player is a film of The Matrix Collection. */
    private static void assertCollectionPlayed(AppHost host) {
        List<String> played = Library.played(host);
        String file = new java.io.File(played.get(played.size() - 1)).getName();
        assertTrue(file, Arrays.asList("The.Matrix.1999.mkv", "The.Matrix.Reloaded.2003.mkv").contains(file));
    }

    /**
     * The rows stay in step with their lists when these change under an open home (the lists
     * used to change without the matching notice, and the rows logged an inconsistency): a poster
     * moved to the private space leaves the recently added row, a genre taken off in the genres
     * dialog leaves the genre row.
     */
    @Test
    public void hiddenPostersAndGenresLeaveTheirRows() {
        AppHost host = Library.open();
        String[] genre = new String[1];
        inStep(() -> {
            Screen.hold(host, "Hero");
            Screen.choose(host, Screen.text(R.string.add_to_private));
            lastTile(host, R.id.slMode);
            host.press(AppHost.OK, AppHost.RIGHT);
            genre[0] = ((TextView) host.focused().findViewById(R.id.label)).getText().toString();
            host.press(AppHost.OK, AppHost.BACK);
        });
        Set<String> titles = new HashSet<>(Arrays.asList(Library.TITLES));
        titles.remove("Hero");
        assertEquals(titles, shown(host.activity().findViewById(R.id.slRecentlyAdded), R.id.title));
        assertFalse(genre[0], shown(host.activity().findViewById(R.id.slMode), R.id.name).contains(genre[0]));
    }

    /**
     * Takes the steps and fails if a row logged an inconsistency meanwhile (its list changed
     * without the matching notice; the row's layout manager prints and swallows it).
     */
    static void inStep(Runnable steps) {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            steps.run();
        } finally {
            System.setErr(err);
        }
        assertFalse(log.toString(), log.toString().contains("Inconsistency detected"));
    }

    /** The texts that the items of a row show in their text view with that id. */
    private static Set<String> shown(RecyclerView row, int id) {
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView text = row.getChildAt(i).findViewById(id);
            if (text.isShown()) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Moves the focus by the arrow keys to the tile of the home filter row with that name: into
     * the row, then RIGHT until the row shows the tile.
     */
    public static void tile(AppHost host, String name) {
        // As a user, waits while the app's loading message covers the screen.
        for (int i = 0; i < 200 && host.texts().contains("Loading..."); i++) {
            host.waitFor(100);
        }
        RecyclerView row = host.activity().findViewById(R.id.slFilter);
        host.reach(() -> row.getChildAt(0), "the filter row");
        for (int i = 0; i < 20 && LibraryHost.find(row, name) == null; i++) {
            host.press(AppHost.RIGHT);
        }
        host.reach(() -> LibraryHost.find(row, name), "the tile " + name);
    }

    /** Moves the focus by the arrow keys into the home row, then RIGHT to its last tile. */
    public static void lastTile(AppHost host, int rowId) {
        RecyclerView row = host.activity().findViewById(rowId);
        host.reach(() -> row.getChildAt(0), "the row");
        for (int i = 0; i < 30 && position(row) < row.getAdapter().getItemCount() - 1; i++) {
            host.press(AppHost.RIGHT);
        }
    }

    private static int position(RecyclerView row) {
        View child = row.getFocusedChild();
        return child == null ? RecyclerView.NO_POSITION : row.getChildAdapterPosition(child);
    }

    /** Opens the navigation bar (left in the first column), moves by steps and picks the type. */
    private static List<String> navigate(AppHost host, int steps) {
        // LEFT from the wall opens the navigation; when the type loaded after the navigation had
        // closed, the focus is on the navigation tip instead, and OK there opens it.
        host.press("navigationTip".equals(host.focusedId()) ? AppHost.OK : AppHost.LEFT);
        for (int i = 0; i < Math.abs(steps); i++) {
            host.press(steps > 0 ? AppHost.DOWN : AppHost.UP);
        }
        List<String> before = wall(host);
        host.press(AppHost.OK);
        return changed(host, before);
    }

    /** The wall once it shows other posters than before: it loads on a thread of its own (up to 20 s). */
    private static List<String> changed(AppHost host, List<String> before) {
        for (int i = 0; i < 200 && wall(host).equals(before); i++) {
            host.waitFor(100);
        }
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
        assertEquals(new HashSet<>(Arrays.asList(Library.TITLES)), new HashSet<>(added));
        RecyclerView genreRow = home.findViewById(genres);
        assertTrue(genreRow.getAdapter().getItemCount() > 0);
        // Each genre tile shows a picture of its genre, a genre of shows too.
        for (int i = 0; i < 100 && blankGenre(genreRow) != null; i++) {
            host.waitFor(100);
        }
        assertEquals("a genre tile without a picture", null, blankGenre(genreRow));
        List<String> categories = Library.categories(home.findViewById(filters));
        assertEquals(categories.toString(), Arrays.asList("ALL", "MOVIES", "TV SHOWS", "NOT MATCHED"), categories.subList(0, 4));
    }

    /** The name of the first genre tile of the row that shows no picture (the last tile has no genre), or null. */
    private static String blankGenre(RecyclerView row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View tile = row.getChildAt(i);
            if (row.getChildAdapterPosition(tile) < row.getAdapter().getItemCount() - 1
                    && ((ImageView) tile.findViewById(R.id.icon)).getDrawable() == null) {
                return ((TextView) tile.findViewById(R.id.name)).getText().toString();
            }
        }
        return null;
    }
}
