/*
 * Each test starts on empty storage, then drives ResetTool.reset or PrefsResetTool.resetPrefs
 * against files it writes under external storage. The backup test builds an archive by hand: it
 * copies the live database, writes a config and a theater JSON, zips the folder into a .ztb file
 * and deletes the folder, so the restore can only read the archive. It then checks that values
 * from those files replace the current ones, and that every reset call, passing or failing,
 * reports its result through the callback. The settings test checks that an unreadable prefs file
 * leaves the stored values as they were.
 */
package com.selnolia.poster.scrap.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.selnolia.poster.fragment.setting.Screens;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Restoring a backup (job 49) beyond the app's own current archives: an archive of the first
 * backup format (database, config and theater files, no README), an archive that is gone and a
 * settings file cut short.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RestoreRulesTest {

    /** Tests share one JVM: the storage starts empty, as on a new box (no settings copy on it). */
    @Before
    public void emptyStorage() {
        Screens.emptyStorage();
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void olderBackupAndMissingArchive() throws Exception {
        // The app is launched and its first run completed before getDatabasePath("theater.db") is
        // copied, so the backup carries the database this run produced.
        AppHost host = AppHost.launch();
        host.completeFirstRun();
        host.press(AppHost.BACK);

        File backups = new File(Environment.getExternalStorageDirectory(), "Backups");
        File dir = new File(backups, "BACKUP-20200101-101010");
        dir.mkdirs();
        Files.copy(app.getDatabasePath("theater.db").toPath(), new File(dir, "database").toPath());
        // listMode -2 and showName false are the values checked after the restore; they differ
        // from the defaults 0 and true passed to getInt and getBoolean there, so a restore that
        // skipped the config would fail those checks.
        write(new File(dir, "config"), "{\"init\":true,\"listMode\":-2,\"showName\":false,\"showLabel\":true,\"hrt\":3,\"sort\":1}");
        JSONObject theater = new JSONObject(TheaterConfig.getInstance().toJson());
        // The theater JSON starts from the current config and changes only the language and the
        // ID, a name-based UUID made from the bytes of "777", which config.identify("777") must
        // later accept.
        theater.put("language", "ru-RU").put("languageName", "русский")
                .put("ID", UUID.nameUUIDFromBytes("777".getBytes()).toString());
        write(new File(dir, "theater"), theater.toString());
        // The archive is written next to the folder as BACKUP-...ztb, and the loop below removes
        // the folder's files before the folder itself, because File.delete does not remove a
        // folder that still has files in it.
        new ZipTool(1024).doZip(dir.getPath(), dir.getPath() + ".ztb");
        for (File file : dir.listFiles()) {
            file.delete();
        }
        dir.delete();

        List<Object> results = new ArrayList<>();
        assertTrue(ResetTool.reset(app, "flash:///Backups/BACKUP-20200101-101010.ztb", HomeTheater.getTheater(), results::add));
        host.settle();
        TheaterConfig config = TheaterConfig.getInstance();
        assertEquals("ru-RU", config.getLanguage());
        assertTrue(config.identify("777"));
        assertEquals(-2, HomeTheater.getSharedPreferences(app).getInt("listMode", 0));
        assertFalse(HomeTheater.getSharedPreferences(app).getBoolean("showName", true));

        // An archive path with no file makes reset return false and report false as well, so the
        // two calls leave results as [true, false].
        assertFalse(ResetTool.reset(app, "flash:///Backups/gone.ztb", HomeTheater.getTheater(), results::add));
        assertEquals(List.of(true, false), results);
    }

    @Test
    public void settingsFileCutShortKeepsTheSettings() throws Exception {
        // speed 2 is committed first, so the check below can tell whether the broken file
        // overwrote it with its own speed of 4.
        app.getSharedPreferences("player", Context.MODE_PRIVATE).edit().putInt("speed", 2).commit();
        File file = new File(Environment.getExternalStorageDirectory(), "player.xml");
        // The XML is cut off inside an attribute value, with no closing tags, so it cannot be
        // parsed as a whole.
        write(file, "<map><int name=\"speed\" value=\"4\" /><int name=\"volume\" value=\"1");

        assertFalse(PrefsResetTool.resetPrefs(app, file));
        assertEquals(2, app.getSharedPreferences("player", Context.MODE_PRIVATE).getInt("speed", 0));
    }

    /**
     * Replaces the file's contents with the text, in the default charset, and closes the writer
     * through try-with-resources even if the write fails.
     */
    private static void write(File file, String text) throws Exception {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
