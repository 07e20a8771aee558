/*
 * Inflates every layout file in the module's res/layout folder with the app theme after
 * AppHost.launch. Failures are collected rather than thrown, so a single run reports every broken
 * layout.
 */
package com.selnolia.poster;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest {

    /**
     * Every layout of the app inflates with the app's theme: each view class it names exists and
     * takes the attributes given to it. The app runs, as several custom views read the theater's
     * config.
     */
    @Test
    public void everyLayoutInflates() {
        AppHost.launch();
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The relative path resolves against the working directory. listFiles returns null when
        // the folder is missing, and the next line catches that.
        File[] files = new File("src/main/res/layout").listFiles();
        assertNotNull(files);
        // Sorting keeps the order of the reported failures stable from run to run.
        Arrays.sort(files);
        List<String> failures = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().replaceFirst("\\.xml$", "");
            // getIdentifier returns 0 when no layout has this name. Inflating id 0 then throws and
            // is recorded as a failure.
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            try {
                // The throwaway FrameLayout supplies layout params for the root view. attachToRoot
                // false keeps the view detached from it.
                inflater.inflate(id, new FrameLayout(context), false);
            } catch (Throwable e) {
                Throwable cause = e;
                // Walking to the innermost cause reports the underlying error rather than the
                // exception that wraps it.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(name + ": " + cause);
            }
        }
        // The message reads, for example, "2 of 40 layouts do not inflate:", followed by one
        // "name: cause" line per failure.
        assertTrue(failures.size() + " of " + files.length + " layouts do not inflate:\n"
                + String.join("\n", failures), failures.isEmpty());
    }
}
