package com.selnolia.poster.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import selnolia.browse.BrowseConstant;
import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;

/**
 * Test steps on the sources screen, as a user takes them, and the parts of the box the host
 * plays: its wired network, its storage under the box root (devices.DeviceModel) and the file
 * browser's answer.
 */
public final class Sources {

    private Sources() {
    }

    /** The box is on its wired network, as a TV box is (the host's part). */
    public static void ethernet(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, info);
        shadowOf(manager).setActiveNetworkInfo(connected ? info : null);
    }

    /** A new empty box file system (USB volumes, shares), as devices.DeviceModel reads it. */
    public static File boxRoot() {
        try {
            File root = Files.createTempDirectory("box").toFile();
            System.setProperty("selnolia.box.root", root.getPath());
            return root;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void clearBoxRoot() {
        System.clearProperty("selnolia.box.root");
    }

    /** A folder of internal storage with empty files of the given names (paths below it). */
    public static File folder(String name, String... files) {
        return files(new File(Environment.getExternalStorageDirectory(), name), files);
    }

    public static File files(File dir, String... files) {
        dir.mkdirs();
        for (String name : files) {
            File file = new File(dir, name);
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return dir;
    }

    /** The file browser's answer for a folder of internal storage, as "/Movies". */
    public static FileIdentifier local(String folder) {
        return new FileIdentifier(0, folder, null);
    }

    /**
     * Completes the first run, closes the update offer and waits, as a user does, until the home
     * screen has loaded its rows and widgets (on threads of its own).
     */
    public static AppHost home(AppHost host) {
        host.completeFirstRun().closeUpdateOffer();
        Activity home = host.activity();
        long end = System.currentTimeMillis() + 20_000;
        while (home instanceof HomeActivityV2 && System.currentTimeMillis() < end
                && (ReflectionHelpers.getField(home, "mHomeCustomLayoutList") == null
                || ReflectionHelpers.getField(home, "mHomeCustomCategoryTools2") == null)) {
            host.waitFor(200);
        }
        return host;
    }

    /** From the home screen: opens the sources screen. */
    public static void open(AppHost host) {
        host.click(R.id.ivHomeMenuSource);
    }

    /**
     * On the sources screen: the arrow keys to the "add" row at the end of the list, OK, and the
     * file browser (another app) answers with the location chosen. Returns the browser's request.
     */
    public static Intent add(AppHost host, FileIdentifier location) {
        RecyclerView list = host.activity().findViewById(R.id.source_list);
        host.reach(() -> list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1), "the add row")
                .press(AppHost.OK);
        Intent browse = browser(host);
        Intent data = new Intent();
        data.putExtra("identifier", location);
        data.putExtra("url", BrowseUtils.identifierToUrl(location));
        host.answer(browse, Activity.RESULT_OK, data);
        return browse;
    }

    /** The file browser's request that the app made last. */
    public static Intent browser(AppHost host) {
        Intent browse = null;
        for (Intent intent : host.others()) {
            if (BrowseConstant.FILE_BROWSE_ACTION.equals(intent.getAction())) {
                browse = intent;
            }
        }
        if (browse == null) {
            throw new AssertionError("the app did not open the file browser");
        }
        return browse;
    }

    /** In the scan dialog: Start scan, then waits for the scan to end and closes the reminder. */
    public static void startScan(AppHost host) {
        host.click(R.id.start_scan);
        waitForScan(host);
        // The reminder that scans go on in the background closes itself after a few seconds.
        View focused = host.focused();
        if (focused != null && focused.getRootView() != host.activity().getWindow().getDecorView()) {
            host.press(AppHost.BACK);
        }
    }

    public static void waitForScan(AppHost host) {
        long end = System.currentTimeMillis() + 60_000;
        while (HomeTheater.getTheater().getScraper().isScrapping() && System.currentTimeMillis() < end) {
            host.waitFor(200);
        }
    }

    /**
     * The arrow keys to the source with the given name in the list (UP or DOWN while its row is
     * scrolled away, then toward it); its row.
     */
    public static View focus(AppHost host, String name) {
        RecyclerView list = host.activity().findViewById(R.id.source_list);
        List<SourceInfo> shown = shown(host);
        int target = -1;
        for (int i = 0; i < shown.size() && target < 0; i++) {
            target = name.equals(shown.get(i).getName()) ? i : -1;
        }
        for (int i = 0; i < 20 && target >= 0 && list.getLayoutManager().findViewByPosition(target) == null; i++) {
            View focused = host.focused();
            boolean below = focused != null && focused.getParent() == list && list.getChildAdapterPosition(focused) > target;
            host.press(below ? AppHost.UP : AppHost.DOWN);
        }
        int position = target;
        host.reach(() -> position < 0 ? null : list.getLayoutManager().findViewByPosition(position), "the source " + name);
        return host.focused();
    }

    /** The sources the sources screen lists, in its order. */
    public static List<SourceInfo> shown(AppHost host) {
        com.selnolia.poster.adapter.SourceAdapter2 adapter = (com.selnolia.poster.adapter.SourceAdapter2)
                ((RecyclerView) host.activity().findViewById(R.id.source_list)).getAdapter();
        return new ArrayList<>(adapter.getSources());
    }

    /** The saved source with the given name. */
    public static SourceInfo source(String name) {
        for (SourceInfo source : HomeTheater.getTheater().getDataPresenter().getSources()) {
            if (name.equals(source.getName())) {
                return source;
            }
        }
        return null;
    }
}
