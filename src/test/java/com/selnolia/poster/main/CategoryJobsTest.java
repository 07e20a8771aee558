/*
 * Drives the category screen's filter dialog with remote-control keys through AppHost and checks
 * the library list after each choice. openFilters opens the library, clicks the home menu's filter
 * button and presses DOWN so the first column holds the focus. pick then moves across columns with
 * LEFT or RIGHT and through entries with UP or DOWN, reading the focused entry's text and the
 * resource name of the RecyclerView around it after every key, and takes the entry with OK. The
 * readers entry, column, filters and list look only at the current activity, so each call sees the
 * screen as the last key left it.
 */
package com.selnolia.poster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The category screen (job 10): its filter dialog narrows the library by type, genre, area and
 * sort, and its genres can be renamed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryJobsTest {

    @Test
    public void categoryFiltersTheLibraryByTypeGenreAreaAndSort() {
        AppHost host = openFilters();
        pick(host, "aggregation_type_list", "Theater");
        assertEquals(Arrays.asList("Hero", "Inception", "The Matrix Collection"), list(host));
        pick(host, "genres_list", "Adventure");
        assertEquals(Arrays.asList("Hero", "Inception"), list(host));
        pick(host, "sorter_list", "Rating");
        assertEquals(Arrays.asList("Inception", "Hero"), list(host));
        pick(host, "areas_list", "America");
        assertEquals(Collections.singletonList("Inception"), list(host));
        // Hero is stored with the countries "China,Hong Kong SAR China": mainland China.
        pick(host, "areas_list", "China");
        assertEquals(Collections.singletonList("Hero"), list(host));
        // Taking America again leaves one film, and the label joins the choices in column order
        // rather than pick order: Rating was taken before America, yet it comes last because
        // sorter_list is the last column.
        pick(host, "areas_list", "America");
        assertEquals(" / Theater / Adventure / America / Rating\u2193", filters(host));

        // BACK closes the dialog and the category screen keeps the narrowed list, so its count
        // shows 1.
        host.press(AppHost.BACK);
        assertTrue(host.activity() instanceof CategoryActivity);
        assertEquals(Collections.singletonList("Inception"), list(host));
        assertEquals("1", ((TextView) host.activity().findViewById(R.id.count)).getText().toString());
        // OK on the Inception entry of the category screen's own views opens that film's screen.
        LibraryHost.okOn(host, host.activity().getWindow().getDecorView(), "Inception");
        assertTrue(host.activity() instanceof MovieActivity);
    }

    @Test
    public void aGenreIsRenamedFromTheFilterButNotToAnotherGenresName() {
        AppHost host = openFilters();
        pick(host, "genres_list", "Adventure");
        host.press(AppHost.MENU);
        // MENU on the taken genre opens its rename field with the focus in it; a name that another
        // genre already has is refused with a toast.
        assertEquals("et_name", host.focusedId());
        host.type("Action").click(R.id.tv_update);
        assertEquals(host.activity().getString(R.string.genre_exists), host.toast());

        // The field is reached again and a new name is saved; the focus returns to the genres
        // column on the renamed entry, and the list still holds the same two films, since only the
        // genre's name changed.
        host.moveTo("et_name", AppHost.UP).type("Quest").click(R.id.tv_update);
        assertEquals("genres_list", column(host));
        assertEquals("Quest", entry(host));
        assertEquals(Arrays.asList("Hero", "Inception"), list(host));
    }

    /** The category screen from the home menu; its filter dialog opens with it. */
    private static AppHost openFilters() {
        AppHost host = Library.open();
        host.click(R.id.bnHomeMenuFilter);
        assertTrue(host.activity() instanceof CategoryActivity);
        // The first key gives the dialog's first column the focus.
        host.press(AppHost.DOWN);
        assertEquals("sources_list", column(host));
        return host;
    }

    /** Moves to the column with left or right, to the entry with up or down, and takes it (OK). */
    private static void pick(AppHost host, String column, String entry) {
        // The columns from left to right; the direction is chosen by comparing indexes. For
        // example, going from sources_list (0) to genres_list (3) takes three RIGHT presses. A
        // null column gives index -1, so RIGHT is pressed, and the loop stops after seven presses
        // at most.
        String[] order = {"sources_list", "aggregation_type_list", "video_type_list", "genres_list", "areas_list", "year_list", "sorter_list"};
        List<String> columns = Arrays.asList(order);
        for (int i = 0; i < order.length && !column.equals(column(host)); i++) {
            host.press(columns.indexOf(column) > columns.indexOf(column(host)) ? AppHost.RIGHT : AppHost.LEFT);
        }
        // DOWN is tried first, up to 12 times, then UP, up to 12 times, so an entry above the
        // focus is still found; the assert fails when neither direction reaches it.
        for (int i = 0; i < 12 && !entry.equals(entry(host)); i++) {
            host.press(AppHost.DOWN);
        }
        for (int i = 0; i < 12 && !entry.equals(entry(host)); i++) {
            host.press(AppHost.UP);
        }
        assertEquals(entry, entry(host));
        host.press(AppHost.OK);
    }

    /** The text of the focused entry. */
    private static String entry(AppHost host) {
        List<String> texts = new ArrayList<>();
        // collect walks the focused view depth-first and keeps the first TextView that has text;
        // empty TextViews are passed over. A null focus or an entry with no text gives null.
        collect(host.focused(), texts);
        return texts.isEmpty() ? null : texts.get(0);
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String filters(AppHost host) {
        return ((TextView) host.activity().findViewById(R.id.filter_name)).getText().toString();
    }

    private static String column(AppHost host) {
        View view = host.focused();
        // Climbs from the focused view to the one whose parent is a RecyclerView; that list's id
        // names the column. The result is null when the focus is outside every list, such as in
        // the rename field.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view == null ? null : host.activity().getResources().getResourceEntryName(((View) view.getParent()).getId());
    }

    private static List<String> list(AppHost host) {
        return Library.titles(host.activity().findViewById(R.id.list));
    }
}
