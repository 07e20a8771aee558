/*
 * Binds a root LinearLayout and its two children, a TextView and an ImageView, to final fields.
 * The inflate overloads inflate the layout and pass its root to bind. bind checks both children in
 * order and throws NullPointerException naming the first one absent, so a returned instance never
 * holds null views.
 */
package app.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a selectable list item layout.
 */
public final class SelectItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView name;

    @NonNull
    public final ImageView select;

    private SelectItemBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
            @NonNull ImageView select) {
        this.rootView = rootView;
        this.name = name;
        this.select = select;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the inflated view, not the parent, reaches bind; attaching
        // happens below, and a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(2131558452, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectItemBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block with the id of the first view that is missing.
        missingId: {
            // If name is missing, select is never looked up and the exception names name's id.
            id = 2131362494;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = 2131362731;
            ImageView select = ViewBindings.findChildViewById(rootView, id);
            if (select == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a LinearLayout, and only
            // after both children were found.
            return new SelectItemBinding((LinearLayout) rootView, name, select);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
