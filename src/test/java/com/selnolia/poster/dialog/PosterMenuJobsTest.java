package com.selnolia.poster.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnolia.poster.R;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.db.VideoOfAggregationDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.database.DatabaseManager;

/** Jobs 27, 29-32: refresh, collections, albums, clear/remove/delete and the children lock from a poster's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterMenuJobsTest {

    /**
     * The user edits the film's NFO and refreshes it: the library takes the NFO's title and plot.
     * Refreshed once more, the NFO's trailer is the one stored already, not a second copy.
     */
    @Test
    public void refreshReloadsTheMetadata() throws Exception {
        AppHost host = Screen.library("Inception.2010.1080p.mkv");
        Files.write(new File(Screen.folder(), "Inception.2010.1080p.nfo").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<movie><title>Inception Redux</title><plot>Edited by hand.</plot><year>2010</year>"
                + "<uniqueid type=\"tmdb\">27205</uniqueid>"
                + "<trailer id=\"nfo-trailer\" source=\"tmdb\">https://www.youtube.com/watch?v=nfo</trailer></movie>\n")
                .getBytes(StandardCharsets.UTF_8));
        Screen.hold(host, "Inception");
        Screen.choose(host, Screen.text(R.string.refresh_data));

        MovieInfo movie = DatabaseManager.getSession().getMovieInfoDao().loadAll().get(0);
        assertEquals("Inception Redux", movie.getTitle());
        assertEquals("Edited by hand.", movie.getOverview());
        Screen.hold(host, "Inception Redux");
        Screen.choose(host, Screen.text(R.string.refresh_data));
        assertEquals(1, DatabaseManager.getSession().getVideoOfAggregationDao().queryBuilder()
                .where(VideoOfAggregationDao.Properties.Mid.eq("nfo-trailer")).count());
    }

    /** A new collection from one film, a second film added to it, then the collection disbanded. */
    @Test
    public void collectionsAddAndDisband() throws Exception {
        AppHost host = Screen.library("Inception.2010.mkv", "The.Matrix.1999.mkv");
        Screen.hold(host, "Inception");
        Screen.choose(host, Screen.text(R.string.add_to_collection));
        Screen.choose(host, Screen.text(R.string.create_new));
        host.click(R.id.ok);
        Screen.hold(host, "The Matrix");
        Screen.choose(host, Screen.text(R.string.add_to_collection));
        Screen.choose(host, "Inception Collection");

        Aggregation collection = named("Inception Collection");
        assertNotNull(collection);
        assertEquals(2, members(collection));

        Screen.hold(host, "Inception Collection");
        Screen.choose(host, Screen.text(R.string.disband_collection));
        host.click(R.id.left_button);
        assertEquals(0, members(collection));
        assertNotNull(Screen.reveal(host, "The Matrix"));
    }

    /**
     * The films' own collection (from the scan): its menu manages its movies, a list that holds
     * its films; from inside the collection's screen one film is removed from it (MENU on the
     * focused film), so the wall shows that film on its own again.
     */
    @Test
    public void movieCollectionManageAndRemove() throws Exception {
        AppHost host = Screen.library("The.Matrix.1999.mkv", "The.Matrix.Reloaded.2003.mkv", "Inception.2010.mkv");
        Screen.hold(host, "The Matrix Collection");
        Screen.choose(host, Screen.text(R.string.movies_management));
        host.waitFor(500);
        String listed = texts(Screen.view(host, R.id.movie_list));
        assertTrue(listed, listed.contains("[The Matrix]") && listed.contains("[The Matrix Reloaded]") && !listed.contains("[Inception]"));
        host.click(R.id.btn_ok);

        Screen.choose(host, "The Matrix Collection");
        assertEquals("CollectionActivity", host.activity().getClass().getSimpleName());
        assertEquals("The Matrix", ((android.widget.TextView) host.activity().findViewById(R.id.title)).getText().toString());
        host.press(AppHost.MENU);
        Screen.choose(host, Screen.text(R.string.remove));
        host.click(R.id.left_button);
        host.waitFor(500);
        assertEquals(-2L, named("The Matrix").getCollectionId());
        host.press(AppHost.BACK, AppHost.BACK);
        assertEquals("HomeActivityV2", host.activity().getClass().getSimpleName());
        assertNull(Screen.reveal(host, "The Matrix Collection"));
        assertNotNull(Screen.reveal(host, "The Matrix"));
    }

    /**
     * Both album sets: a new album of each set (the first from the poster wall, which says it is
     * done), a film added to the existing album; rename, delete.
     */
    @Test
    public void albumsOfBothSets() throws Exception {
        AppHost host = Screen.library("Inception.2010.mkv", "The.Matrix.1999.mkv");
        Screen.choose(host, "ALL");
        Screen.hold(host, "Inception");
        Screen.choose(host, Screen.text(R.string.add_to_album));
        Screen.choose(host, Screen.text(R.string.new_album));
        Screen.type(host, R.id.name, "Nolan");
        host.click(R.id.button_ok);
        host.waitFor(500);
        assertFalse(org.robolectric.shadows.ShadowToast.showedToast(Screen.text(R.string.error_data)));
        for (int i = 0; i < 3 && !(host.activity() instanceof com.selnolia.poster.main.HomeActivityV2); i++) {
            host.press(AppHost.BACK);
        }
        Screen.hold(host, "The Matrix");
        Screen.choose(host, Screen.text(R.string.add_to_album));
        Screen.choose(host, "Nolan");
        Screen.hold(host, "The Matrix");
        Screen.choose(host, Screen.text(R.string.add_to_album_2));
        Screen.choose(host, Screen.text(R.string.new_album));
        Screen.type(host, R.id.name, "Sci-fi");
        host.click(R.id.button_ok);
        host.waitFor(500);

        AlbumInfo album = DatabaseManager.getSession().getAlbumInfoDao().loadAll().get(0);
        assertEquals("Nolan", album.getName());
        assertEquals(2, album.getVideoIds().split(" ").length);
        AlbumInfo2 album2 = DatabaseManager.getSession().getAlbumInfo2Dao().loadAll().get(0);
        assertEquals("Sci-fi", album2.getName());
        assertEquals(1, album2.getVideoIds().split(" ").length);

        // The album's row on the home screen: MENU renames it, then deletes it.
        menu(host, "Nolan");
        Screen.choose(host, Screen.text(R.string.rename));
        Screen.type(host, R.id.edit, "Nolan films");
        host.click(R.id.ok);
        assertNotNull(Screen.reveal(host, "Nolan films"));
        menu(host, "Nolan films");
        Screen.choose(host, Screen.text(R.string.item_delete));
        host.click(R.id.left_button);
        host.waitFor(500);
        assertTrue(DatabaseManager.getSession().getAlbumInfoDao().loadAll().isEmpty());
    }

    /** MENU on the home screen's row that shows the text (the key its container takes). */
    private static void menu(AppHost host, String row) {
        host.reach(() -> {
            android.view.View view = Screen.reveal(host, row);
            while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                view = (android.view.View) view.getParent();
            }
            return view == null ? null : view.findViewById(R.id.container);
        }, row).press(AppHost.MENU);
    }

    /**
     * With password protection on (the first run's password gives write access for a while), the
     * film the certification locks opens only with the password; the user unlocks it from its
     * menu, then locks it again: from then on it asks, refuses a wrong password, opens with the
     * right one.
     */
    @Test
    public void childrenLockedItemNeedsThePassword() throws Exception {
        AppHost host = Screen.protectedLibrary("Inception.2010.mkv");
        Screen.hold(host, "Inception");
        Screen.choose(host, Screen.text(R.string.children_unlock));
        Screen.choose(host, "Inception");
        assertNull("no password asked", Screen.view(host, R.id.password));
        host.press(AppHost.BACK);

        Screen.hold(host, "Inception");
        Screen.choose(host, Screen.text(R.string.children_lock));
        assertTrue(named("Inception").isLock());
        Screen.choose(host, "Inception");
        assertNotNull("the password is asked", Screen.view(host, R.id.password));
        Screen.type(host, R.id.password, "999");
        host.click(R.id.ok);
        assertEquals(Screen.text(R.string.password_error), host.toast());
        Screen.type(host, R.id.password, "123");
        host.click(R.id.ok);
        assertNull(Screen.view(host, R.id.password));
        assertEquals("MovieActivity", host.activity().getClass().getSimpleName());
    }

    /**
     * The clear dialog of three films: one's match cleared, one removed from the app, one's file
     * deleted (from the disk too); each asks to confirm first.
     */
    @Test
    public void clearRemoveAndDelete() throws Exception {
        AppHost host = Screen.library("Inception.2010.mkv", "The.Matrix.1999.mkv", "Hero.2002.mkv");
        clear(host, "Inception", R.id.clear);
        assertNull(Screen.movieOf("Inception.2010.mkv"));
        assertTrue(new File(Screen.folder(), "Inception.2010.mkv").exists());

        clear(host, "The Matrix", R.id.remove);
        assertFalse(host.texts().contains("The Matrix"));
        assertTrue(new File(Screen.folder(), "The.Matrix.1999.mkv").exists());

        clear(host, "Hero", R.id.delete);
        assertEquals(Screen.text(R.string.delete_success1), host.toast());
        assertFalse(host.texts().contains("Hero"));
        assertTrue(!new File(Screen.folder(), "Hero.2002.mkv").exists());
    }

    private static void clear(AppHost host, String film, int button) {
        Screen.hold(host, film);
        Screen.choose(host, Screen.text(R.string.title_clear_match_info));
        // The dialog opens on "Select all", ticked as every file is.
        assertTrue(((android.widget.CheckBox) host.focused()).isChecked());
        host.click(button);
        host.click(R.id.left_button);
        host.waitFor(500);
    }

    private static String texts(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return "[" + ((android.widget.TextView) view).getText() + "]";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    static Aggregation named(String name) {
        for (Aggregation a : DatabaseManager.getSession().getAggregationDao().loadAll()) {
            if (name.equals(a.getName())) {
                return a;
            }
        }
        return null;
    }

    private static int members(Aggregation collection) {
        int count = 0;
        for (Aggregation a : DatabaseManager.getSession().getAggregationDao().loadAll()) {
            if (collection.getId().equals(a.getCollectionId())) {
                count++;
            }
        }
        return count;
    }
}
