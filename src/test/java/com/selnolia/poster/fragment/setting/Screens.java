package com.selnolia.poster.fragment.setting;

import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.host.AppHost;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * What the settings tests do on screen beside AppHost's keys: find a view in the windows shown
 * (the top one first), type into a text field as the on-screen keyboard does, and choose an entry
 * of a list by its text (the user moves the focus to it and presses OK).
 */
public final class Screens {

    private Screens() {
    }

    /**
     * A box whose storage holds nothing of an earlier test: tests share one JVM, and the app keeps
     * a copy of its settings on the storage, which would turn the first-run screen into the
     * import screen (a copy still due from the earlier test's app is awaited and taken away by
     * AppHost.launch()).
     */
    public static void emptyStorage() {
        delete(Environment.getExternalStorageDirectory(), false);
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }

    /** The app from its start to the home screen, with the update offer closed. */
    static AppHost home() {
        return AppHost.launch().completeFirstRun().closeUpdateOffer();
    }

    /** The settings screen from the home screen's menu. */
    static AppHost settings(AppHost host) {
        host.click(R.id.bnHomeMenuSettings);
        return host;
    }

    /**
     * The settings page n rows down (or up, for n < 0) the navigation list from the page shown
     * (0 = children lock at the start): LEFT back to the page's row in the list, UP or DOWN to the
     * other row, RIGHT into its page.
     */
    static void page(AppHost host, int n) {
        for (int i = 0; i < 5 && !inList(host); i++) {
            host.press(AppHost.LEFT);
        }
        for (int i = 0; i < Math.abs(n); i++) {
            host.press(n > 0 ? AppHost.DOWN : AppHost.UP);
        }
        into(host);
    }

    /** RIGHT from the navigation list into the page shown, when the focus is in the list. */
    static void into(AppHost host) {
        if (inList(host)) {
            host.press(AppHost.RIGHT);
        }
    }

    private static boolean inList(AppHost host) {
        View focused = host.focused();
        return focused != null && focused.getParent() instanceof RecyclerView && ((View) focused.getParent()).getId() == R.id.list;
    }

    /** The shown windows' root views, topmost first. */
    static List<View> roots() {
        List<View> shown = AppHost.roots();
        Collections.reverse(shown);
        return shown;
    }

    /** The shown view with this id, in the topmost window that has one. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(int id) {
        for (View root : roots()) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) {
                return (T) view;
            }
        }
        return null;
    }

    /** Moves the focus to a text field (see onto) and types into it as the on-screen keyboard does. */
    static void type(AppHost host, int id, String text) {
        onto(host, id).type(text);
    }

    /** Moves the focus to the view with this id (see onto) and presses OK on it. */
    static void click(AppHost host, int id) {
        onto(host, id).press(AppHost.OK);
    }

    /**
     * Moves the focus by the arrow keys to the view with this id in the focused window. One above
     * or below is reached with UP or DOWN pressed until it has the focus: a filled text field on
     * the way takes the first key to move its caret, as on the box.
     */
    private static AppHost onto(AppHost host, int id) {
        View view = host.focused() == null ? null : host.focused().getRootView().findViewById(id);
        View focused = host.focused();
        if (view != null && view != focused) {
            Rect to = AppHost.onScreen(view);
            Rect from = AppHost.onScreen(focused);
            if (to.top >= from.bottom || to.bottom <= from.top) {
                return host.moveTo(view.getResources().getResourceEntryName(id), to.top >= from.bottom ? AppHost.DOWN : AppHost.UP);
            }
        }
        return host.reach(() -> find(id), "view " + id);
    }

    /** The text of a shown text view. */
    static String text(int id) {
        TextView view = find(id);
        return view == null ? null : view.getText().toString();
    }

    /** Moves the focus by the arrow keys to the entry showing this text and presses OK on it. */
    static void choose(AppHost host, String text) {
        focus(host, text);
        host.press(AppHost.OK);
    }

    /** Moves the focus by the arrow keys to the entry showing this text (to press a key on it). */
    static void focus(AppHost host, String text) {
        host.seek(text);
        host.reach(() -> {
            for (View root : roots()) {
                View view = AppHost.find(root, text);
                if (view != null) {
                    return taker(view);
                }
            }
            return null;
        }, text);
    }

    /** Moves the focus by the arrow keys (DOWN scrolls the list) to the entry at this position of a shown list and presses OK on it. */
    static void chooseItem(AppHost host, int listId, int position) {
        for (int i = 0; i < 30 && Screens.<RecyclerView>find(listId).getLayoutManager().findViewByPosition(position) == null; i++) {
            host.press(AppHost.DOWN);
        }
        host.reach(() -> taker(Screens.<RecyclerView>find(listId).getLayoutManager().findViewByPosition(position)), "item " + position);
        host.press(AppHost.OK);
    }

    /** The entry's view that takes OK: itself, a part of it, or an ancestor. */
    private static View taker(View view) {
        View target = view;
        if (view == null) {
            return null;
        }
        while (target != null && !(target.isClickable() && target.isFocusable())) {
            View part = target instanceof ViewGroup ? clickable((ViewGroup) target) : null;
            if (part != null) {
                return part;
            }
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        return target;
    }

    private static View clickable(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.isShown() && child.isClickable() && child.isFocusable()) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = clickable((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
