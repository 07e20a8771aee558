package com.selnolia.poster.host;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The app as a user runs it: the web-service stand-in starts, the launcher opens WelcomeActivity,
 * and the remote control's keys come from the system property "keys" (comma- or space-separated:
 * UP, DOWN, LEFT, RIGHT, OK, BACK, MENU, or a pause WAIT) or, when it is "-" or when main() runs
 * without arguments, from standard input, a line at a time. After the start and after each key the
 * screen is written as a PNG to the directory of the property "screens" (default
 * target/screens) and the texts shown are printed.
 *
 * A key "TEXT:abc" types abc into the focused field, as the on-screen keyboard does; "PICK:/Movies"
 * answers the app's request to the box's file browser with that path below the storage.
 *
 * The box's shared storage is a new temporary folder, or the folder the property "storage" names
 * (it is kept between runs: the settings backup the app writes there is offered by the next run,
 * which starts with the app's own data empty, as after a new install). The property "view" names a
 * video file (absolute, or relative to the storage) that another app hands in: the run starts with
 * that VIEW intent instead of the launcher.
 *
 * Run by surefire only when "keys" is set (mvn test -Dtest=StartApp -Dkeys=OK,DOWN); main() runs
 * it with the keys given as arguments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        System.setProperty("keys", args.length == 0 ? "-" : String.join(",", args));
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String keys = System.getProperty("keys");
        Assume.assumeTrue("no keys given", keys != null);
        File screens = new File(System.getProperty("screens", "target/screens"));
        System.out.println("Screens go to " + screens.getAbsolutePath());
        String storage = System.getProperty("storage");
        if (storage != null && !storage.isEmpty()) {
            File dir = new File(storage).getAbsoluteFile();
            dir.mkdirs();
            ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
        }
        String view = System.getProperty("view");
        AppHost host;
        if (view != null && !view.isEmpty()) {
            File file = new File(view).isAbsolute() ? new File(view) : new File(Environment.getExternalStorageDirectory(), view);
            host = AppHost.launch(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/*"));
        } else {
            host = AppHost.launch();
        }
        host.record(screens, true);
        host.show();
        if (keys.trim().equals("-")) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                press(host, line);
            }
        } else {
            press(host, keys);
        }
    }

    private static void press(AppHost host, String keys) {
        for (String name : keys.trim().split("[,\\s]+")) {
            if (name.isEmpty()) {
                continue;
            }
            if (name.regionMatches(true, 0, "TEXT:", 0, 5)) {
                host.type(name.substring(5));
                continue;
            }
            if (name.regionMatches(true, 0, "PICK:", 0, 5)) {
                host.pick(name.substring(5));
                continue;
            }
            if (name.equalsIgnoreCase("WAIT")) {
                host.waitFor(1000);
                host.show();
                continue;
            }
            host.press(code(name));
        }
    }

    private static int code(String name) {
        String key = name.toUpperCase(Locale.ROOT);
        switch (key) {
            case "OK":
            case "ENTER":
            case "CENTER":
                return KeyEvent.KEYCODE_DPAD_CENTER;
            case "UP":
            case "DOWN":
            case "LEFT":
            case "RIGHT":
                return KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + key);
            default:
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
                if (code == KeyEvent.KEYCODE_UNKNOWN) {
                    throw new IllegalArgumentException("unknown key " + name);
                }
                return code;
        }
    }
}
