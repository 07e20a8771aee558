package com.selnolia.poster.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.host.AppHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;

/**
 * The detail jobs' part of the host: a library scanned from a folder of internal storage, the
 * box's video player (another app, which takes VIEW video/* before the app's own file opener),
 * and the few steps a user takes on screens whose placeholder layouts stack every view at one
 * place (moving the focus to a shown text and pressing OK).
 */
public final class LibraryHost {

    /** The box's own player: another app, so the host records what the app sends it. */
    public static final ComponentName PLAYER = new ComponentName("tv.box.player", "tv.box.player.PlayerActivity");

    private LibraryHost() {
    }

    /** The folder the library is scanned from. */
    public static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "Movies");
    }

    /**
     * Puts the files (paths below the folder; a name ending in "/" is a folder) in place, starts
     * the app, completes the first run, closes the update dialog and scans the folder.
     */
    public static AppHost start(String... files) {
        File dir = folder();
        dir.mkdirs();
        for (String name : files) {
            File file = new File(dir, name);
            try {
                if (name.endsWith("/")) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        installPlayer(PLAYER, 100);
        AppHost host = AppHost.launch();
        host.completeFirstRun().closeUpdateOffer();
        host.scanLocalFolder("/Movies");
        return host;
    }

    /** Another app's activity that takes VIEW video/* with the given priority (a video player). */
    public static void installPlayer(ComponentName player, int priority) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(player);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("video/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        filter.setPriority(priority);
        pm.addIntentFilterForActivity(player, filter);
    }

    /** OK on the poster with that title in the home screen's rows, reached by the arrow keys. */
    public static void openPoster(AppHost host, String title) {
        if (host.seek(title) == null) {
            throw new IllegalStateException("no poster " + title + " on " + host.activity());
        }
        host.reach(() -> {
            View item = host.shown(title);
            while (item != null && !(item.getParent() instanceof RecyclerView)) {
                item = item.getParent() instanceof View ? (View) item.getParent() : null;
            }
            return item == null ? null : item.findViewById(R.id.content);
        }, "poster " + title).press(AppHost.OK);
    }

    /** The item view of a shown row that holds the title, scrolling each row through. */
    static View poster(AppHost host, View view, String title) {
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            for (int i = 0; i < count; i++) {
                list.scrollToPosition(i);
                host.settle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && find(holder.itemView, title) != null) {
                    return holder.itemView;
                }
            }
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = poster(host, group.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Moves the focus by the arrow keys to the view that shows the text (or the focusable part of
     * the item that holds it) and presses OK.
     */
    public static void okOn(AppHost host, View root, String text) {
        host.reach(() -> {
            View target = find(root, text);
            while (target != null && !target.isFocusable()) {
                // An item whose focusable part is a sibling of the text (placeholder layouts).
                View part = target instanceof ViewGroup ? focusable((ViewGroup) target) : null;
                if (part != null) {
                    return part;
                }
                target = target.getParent() instanceof View ? (View) target.getParent() : null;
            }
            return target;
        }, text).press(AppHost.OK);
    }

    private static View focusable(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).isFocusable() && group.getChildAt(i).isShown()) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    /** The first shown text view with exactly this text. */
    public static TextView find(View view, String text) {
        return AppHost.find(view, text);
    }

    /** The last intent the app sent to the player. */
    public static Intent played(AppHost host) {
        Intent last = null;
        for (Intent intent : host.others()) {
            if (Intent.ACTION_VIEW.equals(intent.getAction()) || intent.getComponent() != null) {
                last = intent;
            }
        }
        if (last == null) {
            throw new IllegalStateException("nothing was sent to the player: " + host.others());
        }
        return last;
    }

    /** What the box's player broadcasts when it stops: the file, the position and the length (ms). */
    public static void playRecord(AppHost host, String path, int position, int duration) {
        Intent record = new Intent("com.selnolia.play.record.action");
        record.putExtra("path", path);
        record.putExtra("currentPosition", position);
        record.putExtra("duration", duration);
        RuntimeEnvironment.getApplication().sendBroadcast(record);
        host.settle();
    }
}
