/*
 * Drives the welcome screen with remote keys, finding views by their focus ids. It checks four
 * things: launch starts the service and creates its database; the first run stores the chosen
 * language and password and is skipped on the next launch; mismatched passwords are refused while
 * empty ones fall back to "123"; and a settings backup written to external storage is offered and
 * imported after the app's data is cleared.
 */
package com.selnolia.poster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.selnolia.poster.R;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.theater.TheaterService;
import com.selnolia.poster.scrap.tool.ScrapTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Locale;

import app.database.DatabaseManager;

/**
 * The start of the app: the launcher, the service and its database (job 1), the first-run setup
 * (job 2) and the import of a settings backup (job 3), run from the launcher with the remote's keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeActivityTest {

    /**
     * The application context, used for strings, the database path and the app's shared
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launchBringsUpTheServiceWithItsDatabase() {
        AppHost host = AppHost.launch();

        assertTrue(host.activity() instanceof WelcomeActivity);
        assertEquals("save", host.focusedId());
        assertTrue(TheaterService.isInitFinish);
        assertNotNull(HomeTheater.getTheater().getDataPresenter());
        assertNotNull(DatabaseManager.getSession());
        assertTrue(context.getDatabasePath("theater.db").exists());
    }

    @Test
    public void firstRunStoresTheChoicesAndTheNextLaunchSkipsIt() {
        AppHost host = AppHost.launch();
        // The test expects OK on the language row, then OK in its list, to take the first of
        // ScrapTool.getLocales().
        Locale chosen = ScrapTool.getLocales()[0];
        host.moveTo("language", AppHost.UP).press(AppHost.OK, AppHost.OK);
        host.moveTo("password_switch", AppHost.DOWN).press(AppHost.OK);
        host.moveTo("password1", AppHost.DOWN).type("4321");
        host.moveTo("password2", AppHost.DOWN).type("4321");
        host.moveTo("save", AppHost.DOWN).press(AppHost.OK);

        assertTrue(host.activity() instanceof HomeActivityV2);
        TheaterConfig config = TheaterConfig.getInstance();
        // The language is stored as the locale's language and country joined by '-', for example
        // "zh-CN".
        assertEquals(chosen.getLanguage() + "-" + chosen.getCountry(), config.getLanguage());
        assertTrue(config.identify("4321"));
        // The "pp" preference becomes true once the password switch has been turned on.
        assertTrue(HomeTheater.getSharedPreferences(context).getBoolean("pp", false));

        // A relaunch goes straight to the home screen because the first run is stored as done.
        host.restart();
        assertTrue(host.activity() instanceof HomeActivityV2);
    }

    @Test
    public void mismatchedPasswordsAreRefusedAndEmptyOnesGiveTheDefault() {
        AppHost host = AppHost.launch();
        host.moveTo("password2", AppHost.UP).type("12");
        host.moveTo("password1", AppHost.UP).type("21");
        host.moveTo("save", AppHost.DOWN).press(AppHost.OK);

        assertTrue(host.activity() instanceof WelcomeActivity);
        assertEquals(context.getString(R.string.not_same_password), host.toast());
        // The "init" preference stays false, so the first run still counts as unfinished.
        assertFalse(HomeTheater.getSharedPreferences(context).getBoolean("init", false));

        // Typing an empty string clears each field before saving again.
        host.moveTo("password1", AppHost.UP).type("");
        host.moveTo("password2", AppHost.DOWN).type("");
        host.moveTo("save", AppHost.DOWN).press(AppHost.OK);

        assertTrue(host.activity() instanceof HomeActivityV2);
        assertTrue(TheaterConfig.getInstance().identify("123"));
    }

    @Test
    public void aSettingsBackupIsOfferedAndImported() {
        AppHost host = AppHost.launch();
        host.moveTo("password1", AppHost.UP).type("4321");
        host.moveTo("password2", AppHost.DOWN).type("4321");
        host.moveTo("save", AppHost.DOWN).press(AppHost.OK);
        // Waits for the settings backup to be written before checking for the file.
        host.waitFor(4000);
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".HomeTheater/settings/TheaterConfig.xml").exists());

        // Clearing the app's data leaves the backup on external storage, so the relaunched welcome
        // screen puts focus on the import button.
        host.clearData().restart();
        assertTrue(host.activity() instanceof WelcomeActivity);
        assertEquals("import_button", host.focusedId());

        host.press(AppHost.OK);
        assertTrue(host.activity() instanceof HomeActivityV2);
        // The password comes back from the backup without being typed again.
        assertTrue(TheaterConfig.getInstance().identify("4321"));
    }
}
