package com.selnolia.poster.fragment.setting;

import static com.selnolia.poster.fragment.setting.Screens.choose;
import static com.selnolia.poster.fragment.setting.Screens.chooseItem;
import static com.selnolia.poster.fragment.setting.Screens.find;
import static com.selnolia.poster.fragment.setting.Screens.text;
import static com.selnolia.poster.fragment.setting.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import app.database.DaoSession;
import app.database.DatabaseManager;
import com.selnolia.poster.R;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.main.HomeActivityV4;
import com.selnolia.poster.main.MovieActivity;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

/**
 * The settings pages (jobs 42–53) as a user runs them with the remote control, from the app's
 * start: home, the menu's settings button, the page's row in the navigation list, its controls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ServiceHost.class, SystemWallpaper.class}, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {

    // The Robolectric application: used for strings, broadcasts, preferences and the private
    // "wallpaper" directory.
    private final Context app = RuntimeEnvironment.getApplication();
    // Root of shared storage: test files go below it, and answerBrowser strips this prefix to
    // build the browser's relative identifier.
    private final File storage = Environment.getExternalStorageDirectory();

    // Runs before every test, so each one starts from emptied storage and creates only the files
    // it needs.
    @Before
    public void freshBox() {
        Screens.emptyStorage();
    }

    /**
     * The app from its start to the settings page n rows down the navigation list (0 = children
     * lock), with these videos in /Movies scanned first.
     */
    private AppHost page(int n, String... movies) throws Exception {
        // The videos are created empty (length zero) before the app starts, so the scan at the end
        // of the first run can find them.
        new File(storage, "Movies").mkdirs();
        for (String name : movies) {
            new File(storage, "Movies/" + name).createNewFile();
        }
        AppHost host = AppHost.launch();
        // completeFirstRun moves DOWN to the "save" view and presses OK, which leaves every other
        // first-run choice at its default.
        host.completeFirstRun();
        host.press(AppHost.BACK);
        if (movies.length > 0) {
            // With no videos there is nothing to scan. scanLocalFolder waits up to 60 s for the
            // scraper, then presses BACK at most three times until the home activity is on top
            // again.
            host.scanLocalFolder("/Movies");
        }
        // click presses arrow keys toward the button, re-finding it after each key, and then
        // presses OK.
        host.click(R.id.bnHomeMenuSettings);
        Screens.page(host, n);
        return host;
    }

    /** The file browser (another app) answers with the file or folder the user picked. */
    private void answerBrowser(AppHost host, File file) {
        // The identifier path is relative to storage: for a root R, R + "/Backups" becomes
        // "/Backups", the same form AppHost.pick uses.
        FileIdentifier identifier = new FileIdentifier(0, file.getPath().substring(storage.getPath().length()), null);
        Intent data = new Intent().putExtra("identifier", identifier).putExtra("path", file.getPath())
                .putExtra("url", BrowseUtils.identifierToUrl(identifier));
        // Answers the newest recorded intent of another app. If that intent was not started for a
        // result, answer finds no caller and only runs the app until idle.
        host.answer(host.others().get(host.others().size() - 1), Activity.RESULT_OK, data);
    }

    // Looked up on every call rather than kept, because restart() clears the theater holder and a
    // new process binds a new one.
    private static TheaterConfig config() {
        return HomeTheater.getTheater().getConfig();
    }

    private static DaoSession db() {
        return DatabaseManager.getSession();
    }

    private SharedPreferences prefs() {
        return HomeTheater.getSharedPreferences(app);
    }

    private String string(int id) {
        return app.getString(id);
    }

    /** Job 42: the page asks for the password, changes it, limits and locks; a locked poster asks. */
    @Test
    public void childrenLock() throws Exception {
        AppHost host = page(0, "Inception.2010.mkv");
        // The page first asks for the current password, here "123", before its controls open.
        type(host, R.id.children_lock_password_input, "123");
        host.click(R.id.children_lock_identity_button);
        Screens.into(host);
        host.click(R.id.children_change_password);
        // The wrong old password "999" must be refused with a toast. The new-password field keeps
        // its text, so only the old password and confirmation are retyped below.
        type(host, R.id.old_pwd, "999");
        type(host, R.id.new_pwd, "4321");
        type(host, R.id.confirmation, "4321");
        host.click(R.id.ok);
        assertEquals(string(R.string.password_error), host.toast());
        type(host, R.id.old_pwd, "123");
        // "4321" against "4322" fails the confirmation check.
        type(host, R.id.confirmation, "4322");
        host.click(R.id.ok);
        assertEquals(string(R.string.password_mismatch), host.toast());
        type(host, R.id.confirmation, "4321");
        host.click(R.id.ok);
        // Only after both checks pass does the stored password become "4321".
        assertTrue(config().identify("4321"));

        host.click(R.id.children_available_movie_certification);
        choose(host, "G");
        // The limit message is formatted with the chosen certification.
        assertEquals(app.getString(R.string.fragment_setting_children_available_limit_message, "G"), text(R.id.movie_certification));
        host.click(R.id.children_lock_enable_switch);
        host.click(R.id.poster_blur_switch);
        assertFalse(config().isBlurPoster());
        // Turning the lock on sets the static protection flag. endProcess later resets the
        // theater's lock statics for a new process.
        assertTrue(HomeTheater.sPasswordProtection);
        host.click(R.id.children_lock_reset_button);
        // left_button confirms the reset dialog; the success toast proves the reset ran.
        host.click(R.id.left_button);
        assertEquals(string(R.string.fragment_setting_clear_success), host.toast());

        host.press(AppHost.BACK);
        // Opening a poster now asks for a password, and the new one lets the movie screen open.
        choose(host, "Inception");
        type(host, R.id.password, "4321");
        Screens.click(host, R.id.ok);
        assertTrue(host.activity() instanceof MovieActivity);
    }

    /** Job 43: switching the language cancels scans and empties the library for a new scrape. */
    @Test
    public void language() throws Exception {
        AppHost host = page(1, "Inception.2010.mkv");
        host.click(R.id.language_it);
        host.click(R.id.left_button);
        // The stored language code must be the Italian variant the button stands for.
        assertEquals("it-CH", config().getLanguage());
        // Both tables are empty, so the earlier scan's results were dropped for a new scrape.
        assertTrue(db().getAggregationDao().loadAll().isEmpty());
        assertTrue(db().getSourceInfoDao().loadAll().isEmpty());
        host.click(R.id.language_it);
        // Choosing the language already set only shows a toast.
        assertEquals(string(R.string.Setting_Language_SameLang), host.toast());
    }

    /** Job 44: the poster view page stores each choice and shows it on its preview. */
    @Test
    public void posterView() throws Exception {
        AppHost host = page(2);
        host.click(R.id.poster_rate_pressed);
        // The default given is true, so false proves the key was written.
        assertFalse(prefs().getBoolean("showRate", true));
        assertNull(find(R.id.poster_rate_layout));
        host.click(R.id.poster_very_length_pressed);
        // The default given is 0, so -2 proves the list mode was stored.
        assertEquals(-2, prefs().getInt("listMode", 0));
        assertNotNull(find(R.id.poster_title_text));
    }

    /** Job 45: the theme page's home style picks the home screen the app returns to. */
    @Test
    public void theme() throws Exception {
        AppHost host = page(3);
        chooseItem(host, R.id.rv_theme_style, 3);
        chooseItem(host, R.id.rv_collection_theme_style, 2);
        // chooseItem picks by position; the collection style is stored as that index.
        assertEquals(2, config().getCollectionUiModelStyle());
        host.press(AppHost.BACK);
        assertTrue(host.activity() instanceof HomeActivityV4);
    }

    /** Job 46: preferences are stored and used: no NFO and a minimum file size for a scan. */
    @Test
    public void preferences() throws Exception {
        // These files are made before page(4), which gets no names, so no scan runs until the
        // settings below are in place.
        new File(storage, "Movies").mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(storage, "Movies/The.Matrix.1999.mkv"), "rw")) {
            // 2 MiB, above the 1M minimum set below. Inception stays at 0 bytes and must be
            // filtered out.
            file.setLength(2 * 1024 * 1024);
        }
        new File(storage, "Movies/Inception.2010.mkv").createNewFile();
        AppHost host = page(4);
        host.click(R.id.nfo_setting);
        choose(host, string(R.string.nfo_none_model));
        host.click(R.id.filter_file_size);
        type(host, R.id.et_filter_size, "1");
        host.click(R.id.btn_filter_file_size);
        assertEquals("1M", text(R.id.filter_file_size_value));
        host.press(AppHost.BACK);
        host.scanLocalFolder("/Movies");
        // With "none" chosen, the source is scanned with NFO type 0.
        assertEquals(0, db().getSourceInfoDao().loadAll().get(0).getScanNfoType());
        VideoInfo only = db().getVideoInfoDao().loadAll().get(0);
        assertEquals("The.Matrix.1999.mkv", only.getName());
        // One video row proves the size filter skipped the empty file.
        assertEquals(1, db().getVideoInfoDao().count());
    }

    /** Job 47: re-rating the library fetches each item's rating of the chosen type. */
    @Test
    public void rerate() throws Exception {
        AppHost host = page(4, "Inception.2010.mkv");
        host.click(R.id.rating);
        choose(host, string(R.string.rating_imdb));
        // waitFor runs the looper for 500 ms and then settles until the app is quiet.
        host.waitFor(500);
        assertEquals("100%", text(R.id.update_progress));
        MovieInfo movie = db().getMovieInfoDao().loadAll().get(0);
        // The rating type and value must match what the chosen source returned for the movie.
        assertEquals(2, movie.getDisplayRatingType());
        assertEquals(8.8, movie.getDisplayRating(), 0.01);
    }

    /** Job 48: the poster directory comes from the file browser; the load mode is stored. */
    @Test
    public void posterDirectory() throws Exception {
        File posters = new File(storage, "Posters");
        posters.mkdirs();
        AppHost host = page(5);
        host.click(R.id.folder_mode_local);
        // The local folder mode is stored as 2.
        assertEquals(2, config().getPosterLoadMode());
        host.click(R.id.poster_directory_change);
        answerBrowser(host, posters);
        assertEquals(posters.getPath(), config().getPosterDirectory());
        assertTrue(text(R.id.poster_directory_path).endsWith("Posters"));
    }

    /** Job 49: backup writes a .ztb, NFO export writes beside the video, restore brings it back. */
    @Test
    public void backupRestoreAndNfo() throws Exception {
        File backups = new File(storage, "Backups");
        backups.mkdirs();
        AppHost host = page(6, "Inception.2010.mkv");
        host.click(R.id.backupPick);
        // The Backups folder picked in the file browser becomes where the archive is written.
        answerBrowser(host, backups);
        host.click(R.id.backup);
        host.waitFor(500);
        // left_button closes the dialog shown when the backup ends.
        host.click(R.id.left_button);
        File[] archives = backups.listFiles((dir, name) -> name.endsWith(".ztb"));
        // Exactly one .ztb archive must appear in the chosen folder.
        assertEquals(1, archives.length);

        host.click(R.id.backup_exported_button);
        host.click(R.id.export);
        host.waitFor(500);
        host.click(R.id.confirm);
        // The NFO takes the video's name with .nfo and sits in the same folder.
        assertTrue(new File(storage, "Movies/Inception.2010.nfo").exists());

        // Screens.page moves relative to the current row: 6 − 5 = 1 is the language page.
        // Switching to Italian here gives the restore a change to undo, and + 5 returns to row 6.
        Screens.page(host, -5);
        host.click(R.id.language_it);
        host.click(R.id.left_button);
        Screens.page(host, 5);
        host.click(R.id.resetPick);
        answerBrowser(host, archives[0]);
        host.click(R.id.reset);
        host.waitFor(500);
        assertEquals(string(R.string.title_reset_finish), text(R.id.title));
        // A restart ends the process and relaunches; only stored data survives it.
        host.restart();
        // The restored settings bring back the English language saved in the archive.
        assertTrue(config().getLanguage().startsWith("en"));
        assertEquals(1, db().getMovieInfoDao().loadAll().size());
    }

    /** Job 49: a backup or a restore that the user leaves the page during still ends. */
    @Test
    public void backupAndRestoreOutlastThePage() throws Exception {
        File backups = new File(storage, "Backups");
        backups.mkdirs();
        AppHost host = page(6, "Inception.2010.mkv");
        host.click(R.id.backupPick);
        answerBrowser(host, backups);
        host.reach(() -> find(R.id.backup), "backup");
        // key sends OK without settling. The next press(BACK) leaves the page while the backup may
        // still run, and its settle waits for the background threads.
        host.key(AppHost.OK);
        host.press(AppHost.BACK);
        File[] archives = backups.listFiles((dir, name) -> name.endsWith(".ztb"));
        assertEquals(1, archives.length);

        // A marker written after the backup, so it is not in the archive. Its absence afterwards
        // shows the restore replaced the preferences even though the page was left.
        prefs().edit().putBoolean("afterBackup", true).commit();
        host.click(R.id.bnHomeMenuSettings);
        Screens.page(host, 6);
        host.click(R.id.resetPick);
        answerBrowser(host, archives[0]);
        host.reach(() -> find(R.id.reset), "reset");
        host.key(AppHost.OK);
        host.press(AppHost.BACK);
        assertFalse(prefs().contains("afterBackup"));
    }

    /** Job 50: the data manager lists removed videos to bring back and clears the caches. */
    @Test
    public void dataManager() throws Exception {
        File posters = new File(storage, ".HomeTheater/Posters");
        posters.mkdirs();
        AppHost host = page(7, "Inception.2010.mkv");
        VideoInfo removed = db().getVideoInfoDao().loadAll().get(0);
        // Marks the scanned video with state 5, the state this test treats as removed, so the
        // video manager lists it.
        removed.setState(5);
        db().getVideoInfoDao().update(removed);
        host.click(R.id.data_manager_video_manager_button);
        assertTrue(host.texts().contains("/Movies/Inception.2010.mkv"));
        // The row's title is the video's name, over its path.
        assertTrue(host.texts().contains("Inception.2010.mkv"));
        host.press(AppHost.MENU);
        host.click(R.id.dialog_reset);
        host.click(R.id.left_button);
        // Drops greenDAO's cached entities, so loadAll reads the row from the database rather than
        // returning the object changed above.
        db().getVideoInfoDao().detachAll();
        assertNotEquals(5, db().getVideoInfoDao().loadAll().get(0).getState());

        host.click(R.id.data_manager_clear_match_history);
        host.click(R.id.left_button);
        assertEquals(0, db().getMatchHistoryDao().count());
        host.click(R.id.data_manager_clear_cache);
        host.click(R.id.left_button);
        // Clearing the cache needs time before the posters folder is gone.
        host.waitFor(300);
        assertFalse(posters.exists());
        host.click(R.id.data_manager_clear_history);
        host.click(R.id.left_button);
        // Clearing history removes the app's whole folder in shared storage, not only the poster
        // cache.
        assertFalse(new File(storage, ".HomeTheater").exists());
    }

    /** Job 51: Trakt's device-code login, the upload of the watch history and the scrobble. */
    @Test
    public void trakt() throws Exception {
        File video = new File(storage, "Movies/Inception.2010.mkv");
        AppHost host = page(8, video.getName());
        // The player (another app) reports the whole film watched.
        app.sendBroadcast(new Intent("com.selnolia.play.record.action")
                .putExtra("path", video.getPath()).putExtra("currentPosition", 8_880_000).putExtra("duration", 8_880_000));
        host.click(R.id.btn_generate_qr);
        assertNotNull(((ImageView) find(R.id.iv_qr_github)).getDrawable());
        // The user authorises the code shown at trakt.tv/activate.
        assertTrue(Stand.post(text(R.id.tv_url), "code=" + text(R.id.tv_num)).contains("approved"));
        // Gives the app seven seconds to obtain its token after the approval.
        host.waitFor(7000);
        String token = config().getTraktToken();
        assertFalse(token.isEmpty());
        host.reach(() -> find(R.id.upload), "upload");
        host.click(R.id.cb_upload_watched);
        host.click(R.id.upload);
        host.waitFor(1000);
        assertTrue(Stand.trakt("sync/history/movies", token).contains("tt1375666"));

        for (int type = 0; type < 2; type++) {
            // Two play events: type 0 at progress 10, then type 1 at progress 40 (10 + 30 × 1).
            app.sendBroadcast(new Intent("com.selnolia.trakt.play.action")
                    .putExtra("path", video.getPath()).putExtra("type", type).putExtra("progress", 10f + 30 * type));
            host.waitFor(300);
        }
        assertTrue(Stand.trakt("sync/playback/movies", token).contains("tt1375666"));
    }

    /** Job 51: logging out after a login on the page offers the button for a new code again. */
    @Test
    public void traktLogoutOffersANewLogin() throws Exception {
        AppHost host = page(8);
        host.click(R.id.btn_generate_qr);
        assertTrue(Stand.post(text(R.id.tv_url), "code=" + text(R.id.tv_num)).contains("approved"));
        host.waitFor(7000);
        // Right after login the focus is near upload, and there is no history to send.
        host.click(R.id.upload);
        // With no watch history to send, the upload still ends: its progress bar goes away.
        host.waitFor(1000);
        assertNull(find(R.id.progress_bar));
        // Screens.into is called before logout can be reached.
        Screens.into(host);
        host.click(R.id.btn_login_out);
        host.click(R.id.left_button);
        assertNotNull(find(R.id.btn_generate_qr));
    }

    /** Job 52: the wallpaper page sets the system, custom and default wallpapers; dynamic backdrop. */
    @Test
    public void wallpaper() throws Exception {
        File picture = new File(storage, "Pictures/beach.png");
        picture.getParentFile().mkdirs();
        // 64 zero bytes; only the file's length is compared after the app copies it.
        Files.write(picture.toPath(), new byte[64]);
        AppHost host = page(9);
        View root = find(R.id.root);
        host.click(R.id.w_system);
        host.waitFor(300);
        // The system choice draws the SystemWallpaper shadow's single-colour bitmap, so the first
        // pixel equals its COLOR.
        assertEquals(SystemWallpaper.COLOR, ((BitmapDrawable) root.getBackground()).getBitmap().getPixel(0, 0));
        host.click(R.id.w_custom);
        host.click(R.id.w_custom_button);
        answerBrowser(host, picture);
        host.waitFor(300);
        // Custom wallpaper mode is stored as 2.
        assertEquals(2, prefs().getInt("wallpaper", 0));
        // The copy sits in the app's private "wallpaper" directory under the name stored as "wcn"
        // and has the same length.
        assertEquals(picture.length(), new File(app.getDir("wallpaper", 0), prefs().getString("wcn", "")).length());
        host.click(R.id.w_default);
        host.waitFor(300);
        assertTrue(root.getBackground() instanceof ColorDrawable);
        // 9 − 5 = 4, the preferences page, where the dynamic background switch is.
        Screens.page(host, -5);
        host.click(R.id.dynamic_background);
        // The default given is true, so false proves the switch was stored.
        assertFalse(prefs().getBoolean("dyb", true));
    }

    /** Job 53: about shows the version and the QR code of the box's address. */
    @Test
    public void about() throws Exception {
        page(10);
        assertFalse(text(R.id.version_text).isEmpty());
        // The address shown for the QR code must be an http URL.
        assertTrue(text(R.id.qr_url).startsWith("http://"));
        assertNotNull(((ImageView) find(R.id.qrCode)).getDrawable());
    }
}
