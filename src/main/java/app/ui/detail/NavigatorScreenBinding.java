/*
 * Holds final, typed references to the children of a view tree with a BlurRelativeLayout root,
 * built through the same inflate-then-bind path as HomeScreenBinding but for a smaller set of
 * views. inflate creates the tree from a fixed layout resource id, optionally adds it to a parent,
 * and hands it to bind. bind resolves each required id in a fixed order and either returns a
 * complete holder or throws naming the first id it could not find.
 */
package app.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolia.poster.R;

import org.garrotec.widget.other.BlurRelativeLayout;

public final class NavigatorScreenBinding implements ViewBinding {
    @NonNull
    private final BlurRelativeLayout rootView;

    @NonNull
    public final RelativeLayout backdropLayout;

    @NonNull
    public final Button category;

    /**
     * Declared as Button here, while HomeScreenBinding declares its ivSearch as
     * AppCompatImageView, so the two holders' fields of that name cannot be handled as one type.
     */
    @NonNull
    public final Button ivSearch;

    @NonNull
    public final BlurRelativeLayout mainLayout;

    @NonNull
    public final RelativeLayout navigatorContainer;

    @NonNull
    public final ListView navigatorList;

    @NonNull
    public final FrameLayout posterLayout;

    @NonNull
    public final LinearLayout progressRemindsLayout;

    @NonNull
    public final TextView remindsText;

    /**
     * Only stores its arguments; bind has already checked each for null.
     */
    private NavigatorScreenBinding(@NonNull BlurRelativeLayout rootView,
            @NonNull RelativeLayout backdropLayout, @NonNull Button category,
            @NonNull Button ivSearch, @NonNull BlurRelativeLayout mainLayout,
            @NonNull RelativeLayout navigatorContainer, @NonNull ListView navigatorList,
            @NonNull FrameLayout posterLayout, @NonNull LinearLayout progressRemindsLayout,
            @NonNull TextView remindsText) {
        this.rootView = rootView;
        this.backdropLayout = backdropLayout;
        this.category = category;
        this.ivSearch = ivSearch;
        this.mainLayout = mainLayout;
        this.navigatorContainer = navigatorContainer;
        this.navigatorList = navigatorList;
        this.posterLayout = posterLayout;
        this.progressRemindsLayout = progressRemindsLayout;
        this.remindsText = remindsText;
    }

    @Override
    @NonNull
    public BlurRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavigatorScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavigatorScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The literal is the layout resource id passed to LayoutInflater; that layout must have a
        // BlurRelativeLayout root and contain every id bind requires.
        View root = inflater.inflate(2131558437, parent, false);
        // A true attachToParent needs a non-null parent; addView runs before bind, so the tree
        // stays attached if bind throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order and stop at the first absence; if poster_layout and
     * reminds_text were both missing, only poster_layout, searched earlier, would be named.
     */
    @NonNull
    public static NavigatorScreenBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the error below with its id.
        int id;
        missingId: {
            id = R.id.backdrop_layout;
            RelativeLayout backdropLayout = ViewBindings.findChildViewById(rootView, id);
            if (backdropLayout == null) {
                break missingId;
            }

            id = R.id.category;
            Button category = ViewBindings.findChildViewById(rootView, id);
            if (category == null) {
                break missingId;
            }

            id = R.id.ivSearch;
            Button ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            // The root is cast here rather than looked up; a root of another class throws
            // ClassCastException after backdrop_layout, category and ivSearch have already been
            // found.
            BlurRelativeLayout mainLayout = (BlurRelativeLayout) rootView;

            id = R.id.navigator_container;
            RelativeLayout navigatorContainer = ViewBindings.findChildViewById(rootView, id);
            if (navigatorContainer == null) {
                break missingId;
            }

            id = R.id.navigator_list;
            ListView navigatorList = ViewBindings.findChildViewById(rootView, id);
            if (navigatorList == null) {
                break missingId;
            }

            id = R.id.poster_layout;
            FrameLayout posterLayout = ViewBindings.findChildViewById(rootView, id);
            if (posterLayout == null) {
                break missingId;
            }

            id = R.id.progress_reminds_layout;
            LinearLayout progressRemindsLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressRemindsLayout == null) {
                break missingId;
            }

            id = R.id.reminds_text;
            TextView remindsText = ViewBindings.findChildViewById(rootView, id);
            if (remindsText == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; rootView and mainLayout receive the same
            // object, so getRoot and mainLayout refer to one view.
            return new NavigatorScreenBinding((BlurRelativeLayout) rootView, backdropLayout,
                    category, ivSearch, mainLayout, navigatorContainer, navigatorList, posterLayout,
                    progressRemindsLayout, remindsText);
        }
        // Reached only through a break, with id holding the lookup that failed; its full resource
        // name goes into the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
