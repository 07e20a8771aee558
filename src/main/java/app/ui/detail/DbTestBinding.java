/*
 * Gives typed, non-null access to the five child views of one inflated layout plus its
 * NestedScrollView root. Both inflate overloads inflate the layout and pass the root to bind. bind
 * searches for the children in ascending id order and builds the instance only if all of them are
 * present; otherwise it throws NullPointerException naming the first id not found.
 */
package app.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolia.poster.widget.FocusEditText;

/**
 * View binding for the database test layout.
 */
public final class DbTestBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final Button btnInsert;

    @NonNull
    public final Button btnQuery;

    @NonNull
    public final Button btnTest;

    @NonNull
    public final FocusEditText etId;

    @NonNull
    public final TextView tvResult;

    /**
     * Private, so each instance comes from bind with every child already checked non-null.
     */
    private DbTestBinding(@NonNull NestedScrollView rootView, @NonNull Button btnInsert,
            @NonNull Button btnQuery, @NonNull Button btnTest, @NonNull FocusEditText etId,
            @NonNull TextView tvResult) {
        this.rootView = rootView;
        this.btnInsert = btnInsert;
        this.btnQuery = btnQuery;
        this.btnTest = btnTest;
        this.etId = etId;
        this.tvResult = tvResult;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DbTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DbTestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false because true would make inflate return the parent instead of
        // the inflated root, and bind needs that root; attaching is done by hand below and then
        // needs a non-null parent.
        View root = inflater.inflate(2131558447, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DbTestBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block with the id of the first view that is missing.
        missingId: {
            // id is stored before each search so that a break leaves it naming the missing view; a
            // view of the wrong class under an id throws ClassCastException at the assignment
            // instead.
            id = 2131361955;
            Button btnInsert = ViewBindings.findChildViewById(rootView, id);
            if (btnInsert == null) {
                break missingId;
            }

            id = 2131361956;
            Button btnQuery = ViewBindings.findChildViewById(rootView, id);
            if (btnQuery == null) {
                break missingId;
            }

            id = 2131361957;
            Button btnTest = ViewBindings.findChildViewById(rootView, id);
            if (btnTest == null) {
                break missingId;
            }

            id = 2131362132;
            FocusEditText etId = ViewBindings.findChildViewById(rootView, id);
            if (etId == null) {
                break missingId;
            }

            id = 2131362936;
            TextView tvResult = ViewBindings.findChildViewById(rootView, id);
            if (tvResult == null) {
                break missingId;
            }

            // The root cast runs only after all five children are found, so a root that is not a
            // NestedScrollView fails with ClassCastException here rather than with the
            // missing-view message.
            return new DbTestBinding((NestedScrollView) rootView, btnInsert, btnQuery, btnTest,
                    etId, tvResult);
        }
        // getResourceName turns the id left by the break into its full package:type/entry name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
