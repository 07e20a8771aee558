package com.selnolia.poster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.CustomCategoryAdapter;
import com.selnolia.poster.adapter.HomeGenresAdapter;
import com.selnolia.poster.dialog.CustomCategoryChangeImageDialog;
import com.selnolia.poster.dialog.Screen;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.bean.CustomGenres;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import selnolia.browse.FileIdentifier;

/**
 * Custom home categories (job 11): the "ADD" tile's dialog puts a category on the home row and
 * takes it off again; MENU on a tile, "Change picture", a picture chosen in the box's file
 * browser, OK gives the tile that picture, and the default picture takes it back. A group made
 * there with a name shows on home under it, renamed and deleted from the tile's menu. The genre
 * row's last tile opens the genres dialog, whose rows take a genre off the home row and put it
 * back. The theme settings' home layout hides a row and moves one, and home follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomCategoryJobsTest {

    @Test
    public void aCategoryIsAddedRemovedAndTakesAPicture() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/tile.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppHost host = Library.open();
        toggle(host, "4K");
        assertEquals(Arrays.asList("ALL", "MOVIES", "TV SHOWS", "NOT MATCHED", "RANDOM PLAY", "4K", "PRIVATE SPACE", "SOURCES", "ADD"), row(host));
        toggle(host, "4K");
        assertFalse(row(host).contains("4K"));

        HomeJobsTest.tile(host, "ALL");
        assertNull(all(host).getCustomIconUrl());

        host.press(AppHost.MENU);
        Screen.choose(host, Screen.text(R.string.change_picture));
        assertTrue(host.activity() instanceof CustomCategoryChangeImageDialog);
        host.click(R.id.selnolia_browser_image);
        Intent browse = host.others().get(host.others().size() - 1);
        Intent data = new Intent();
        data.putExtra("identifier", new FileIdentifier(0, "/Pictures/tile.png", null));
        host.answer(browse, Activity.RESULT_OK, data);
        host.click(R.id.button_ok);
        assertTrue(host.activity() instanceof HomeActivityV2);
        String icon = all(host).getCustomIconUrl();
        assertNotNull(icon);
        assertTrue(icon, new File(icon).length() == picture.length());

        HomeJobsTest.tile(host, "ALL");
        host.press(AppHost.MENU);
        Screen.choose(host, Screen.text(R.string.change_picture));
        host.click(R.id.default_image).click(R.id.button_ok);
        assertNull(all(host).getCustomIconUrl());
    }

    @Test
    public void aGenreLeavesAndReturnsToTheHomeRow() throws Exception {
        AppHost host = Library.open();
        RecyclerView row = host.activity().findViewById(R.id.slMode);
        // The genre row's last tile opens the genres dialog; RIGHT goes from its tab into the list.
        HomeJobsTest.lastTile(host, R.id.slMode);
        host.press(AppHost.OK, AppHost.RIGHT);
        String genre = label(host.focused());
        host.press(AppHost.OK);
        assertFalse(genre, genres(row).contains(genre));
        host.press(AppHost.OK);
        assertTrue(genre, genres(row).contains(genre));
    }

    /** After a genre is taken off and the order is saved, a row of the genres dialog toggles the genre it shows. */
    @Test
    public void aGenreRowTogglesItsGenreAfterASort() throws Exception {
        AppHost host = Library.open();
        RecyclerView row = host.activity().findViewById(R.id.slMode);
        HomeJobsTest.lastTile(host, R.id.slMode);
        host.press(AppHost.OK, AppHost.RIGHT);
        String first = label(host.focused());
        host.press(AppHost.OK, AppHost.BACK);
        HomeJobsTest.lastTile(host, R.id.slMode);
        host.press(AppHost.OK);
        // The order tab: OK starts sorting and OK ends it, which saves the order; the first genre goes last.
        host.click(R.id.rl_genres_sort).press(AppHost.RIGHT, AppHost.OK, AppHost.OK);
        host.click(R.id.rl_genres).press(AppHost.RIGHT);
        String next = label(host.focused());
        host.press(AppHost.OK);
        assertFalse(first, genres(row).contains(first));
        assertFalse(next, genres(row).contains(next));
    }

    @Test
    public void aNamedGroupShowsOnHome() throws Exception {
        AppHost host = Library.open();
        HomeJobsTest.tile(host, "ADD");
        host.press(AppHost.OK);
        host.click(R.id.rl_category).press(AppHost.RIGHT).okOn(Screen.text(R.string.add_gr));
        host.reach(() -> Screen.view(host, R.id.name), "the name field").type("Kids");
        // The new tile joins the row without an inconsistency logged.
        HomeJobsTest.inStep(() -> host.click(R.id.button_ok).press(AppHost.BACK));
        assertTrue(row(host).contains("Kids"));
        HomeJobsTest.tile(host, "Kids");
        host.press(AppHost.MENU);
        Screen.choose(host, Screen.text(R.string.rename));
        host.reach(() -> Screen.view(host, R.id.edit), "the name field").type("Family");
        host.click(R.id.ok);
        assertTrue(row(host).contains("Family"));
        assertFalse(row(host).contains("Kids"));
        HomeJobsTest.tile(host, "Family");
        host.press(AppHost.MENU);
        Screen.choose(host, Screen.text(R.string.item_delete));
        host.click(R.id.left_button);
        assertFalse(row(host).contains("Family"));
    }

    /** The second filter row's dialog: a category hidden in its categories tab leaves its order tab. */
    @Test
    public void aHiddenCategoryLeavesTheOrderTab() throws Exception {
        AppHost host = Library.open();
        // Settings, Theme, Home layout: the rows tab shows the second filter row (MOVIES2).
        host.click(R.id.bnHomeMenuSettings).okOn("Theme").press(AppHost.RIGHT).click(R.id.home_layout_custom);
        host.press(AppHost.RIGHT).okOn("MOVIES2");
        host.press(AppHost.BACK, AppHost.BACK);
        HomeJobsTest.lastTile(host, R.id.slFilter2);
        host.press(AppHost.OK);
        host.click(R.id.rl_sort).click(R.id.rl_category).press(AppHost.RIGHT).okOn("MOVIES");
        host.press(AppHost.LEFT);
        host.click(R.id.rl_sort);
        assertEquals(Arrays.asList("ALL(Category)", "TV SHOWS(Category)", "NOT MATCHED(Category)",
                "RANDOM PLAY(Category)", "SOURCES(Category)"), names(Screen.view(host, R.id.sort_list)));
        // BACK closes the dialog, which stops it following the categories (and the next test's).
        host.press(AppHost.BACK);
    }

    /** MENU on the merged sources' first row, the one that adds, leaves the dialog as it is. */
    @Test
    public void menuOnTheAddRowOfMergedSourcesKeepsTheDialog() throws Exception {
        AppHost host = Library.open();
        HomeJobsTest.tile(host, "ADD");
        host.press(AppHost.OK);
        host.click(R.id.rl_mounted).press(AppHost.RIGHT, AppHost.MENU);
        assertTrue(Screen.view(host, R.id.merge_source_list).hasFocus());
    }

    @Test
    public void theHomeLayoutHidesAndMovesRows() throws Exception {
        AppHost host = Library.open();
        // Settings, Theme, Home layout: the rows tab hides HISTORY, the order tab moves MINE down.
        host.click(R.id.bnHomeMenuSettings).okOn("Theme").press(AppHost.RIGHT).click(R.id.home_layout_custom);
        host.press(AppHost.RIGHT, AppHost.DOWN, AppHost.OK);
        host.press(AppHost.LEFT, AppHost.DOWN, AppHost.RIGHT, AppHost.OK, AppHost.DOWN, AppHost.OK);
        host.press(AppHost.BACK, AppHost.BACK);
        assertTrue(host.activity() instanceof HomeActivityV2);
        // MOVIES (the tiles), MINE (recently watched), HISTORY (recently added), COLLECTIONS (genres)
        assertEquals(Arrays.asList(R.id.slFilter, R.id.bnHomeMenuSource2, R.id.slRecentlyAdded, R.id.slMode),
                rows(host).subList(0, 4));
        // The dialog hides the row on a thread of its own.
        for (int i = 0; i < 50 && column(host).getChildAt(3).getVisibility() != View.GONE; i++) {
            host.waitFor(100);
        }
        assertEquals(View.GONE, column(host).getChildAt(3).getVisibility());
    }

    /** ADD, the categories tab, RIGHT into its list, OK on the category, BACK. */
    private static void toggle(AppHost host, String category) {
        HomeJobsTest.tile(host, "ADD");
        host.press(AppHost.OK);
        host.click(R.id.rl_category).press(AppHost.RIGHT).okOn(category);
        host.press(AppHost.BACK);
    }

    private static List<String> row(AppHost host) {
        return Library.categories(host.activity().findViewById(R.id.slFilter));
    }

    /** The first tile of the home filter row ("ALL"), as the row shows it. */
    private static CustomCategory all(AppHost host) {
        RecyclerView row = host.activity().findViewById(R.id.slFilter);
        return ((CustomCategoryAdapter) row.getAdapter()).getList().get(0);
    }

    /** The genres the home genre row shows, in its order. */
    private static List<String> genres(RecyclerView row) {
        List<String> names = new ArrayList<>();
        for (CustomGenres genre : ((HomeGenresAdapter) row.getAdapter()).getList()) {
            names.add(genre.getName());
        }
        return names;
    }

    /** The names the rows of a dialog's list show, in their order. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** The text a list row shows. */
    private static String label(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = label(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** The home column: its top menu, then the rows in the order the home layout gives. */
    private static ViewGroup column(AppHost host) {
        return host.activity().findViewById(R.id.myScrollView);
    }

    /** The home rows in their order, each by the id of its list. */
    private static List<Integer> rows(AppHost host) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 1; i < column(host).getChildCount(); i++) {
            rows.add(((ViewGroup) column(host).getChildAt(i)).getChildAt(0).getId());
        }
        return rows;
    }
}
