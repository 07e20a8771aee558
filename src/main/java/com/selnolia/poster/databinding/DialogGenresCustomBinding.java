/*
 * Binds the dialog_genres_custom layout, a RelativeLayout root with nine children, to final fields
 * of one object. These include a RadioGroup with two RadioButtons, a MyRecycleView and a
 * SnapRecyclerView. Both inflate overloads inflate the layout and pass the tree to bind, which can
 * also bind a tree inflated elsewhere. bind finds each child by ID in a fixed order, and either
 * constructs an instance with every field set or throws, naming the first child it could not find.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;
import com.selnolia.poster.widget.MyRecycleView;

import org.garrotec.widget.old.SnapRecyclerView;

public final class DialogGenresCustomBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * All nine child references below are set once in the constructor and are never null afterwards.
   */
  @NonNull
  public final ImageView line;

  @NonNull
  public final TextView noSourceTip;

  @NonNull
  public final RadioGroup rgCustomCategory;

  @NonNull
  public final RadioButton rlGenres;

  @NonNull
  public final RadioButton rlSort;

  @NonNull
  public final MyRecycleView rvSort;

  @NonNull
  public final TextView sortTip;

  @NonNull
  public final SnapRecyclerView srvGenres;

  @NonNull
  public final TextView title;

  /**
   * Private; instances exist only after bind has found every one of the nine views.
   */
  private DialogGenresCustomBinding(@NonNull RelativeLayout rootView, @NonNull ImageView line,
      @NonNull TextView noSourceTip, @NonNull RadioGroup rgCustomCategory,
      @NonNull RadioButton rlGenres, @NonNull RadioButton rlSort, @NonNull MyRecycleView rvSort,
      @NonNull TextView sortTip, @NonNull SnapRecyclerView srvGenres, @NonNull TextView title) {
    this.rootView = rootView;
    this.line = line;
    this.noSourceTip = noSourceTip;
    this.rgCustomCategory = rgCustomCategory;
    this.rlGenres = rlGenres;
    this.rlSort = rlSort;
    this.rvSort = rvSort;
    this.sortTip = sortTip;
    this.srvGenres = srvGenres;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenresCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot and provide LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenresCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns this layout's root rather than the parent; bind
    // needs that view to search and cast. Attaching, when asked, happens next.
    View root = inflater.inflate(R.layout.dialog_genres_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenresCustomBinding bind(@NonNull View rootView) {
    // Leaves the labeled block at the first missing view; id then holds its resource ID.
    int id;
    missingId: {
      // Checks start with line and end with title. A layout lacking both rl_sort and title reports
      // only rl_sort, because the block is left at the first null.
      id = R.id.line;
      ImageView line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.no_source_tip;
      TextView noSourceTip = rootView.findViewById(id);
      if (noSourceTip == null) {
        break missingId;
      }

      id = R.id.rg_custom_category;
      RadioGroup rgCustomCategory = rootView.findViewById(id);
      if (rgCustomCategory == null) {
        break missingId;
      }

      id = R.id.rl_genres;
      RadioButton rlGenres = rootView.findViewById(id);
      if (rlGenres == null) {
        break missingId;
      }

      id = R.id.rl_sort;
      RadioButton rlSort = rootView.findViewById(id);
      if (rlSort == null) {
        break missingId;
      }

      id = R.id.rv_sort;
      // This type comes from the app's own widget package. findViewById casts to it on assignment,
      // so a view of another class under this ID throws ClassCastException.
      MyRecycleView rvSort = rootView.findViewById(id);
      if (rvSort == null) {
        break missingId;
      }

      id = R.id.sort_tip;
      TextView sortTip = rootView.findViewById(id);
      if (sortTip == null) {
        break missingId;
      }

      id = R.id.srv_genres;
      // Like rv_sort, a view under this ID must be a SnapRecyclerView or the assignment throws
      // before the null check.
      SnapRecyclerView srvGenres = rootView.findViewById(id);
      if (srvGenres == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a different root type fails this cast.
      return new DialogGenresCustomBinding((RelativeLayout) rootView, line, noSourceTip,
          rgCustomCategory, rlGenres, rlSort, rvSort, sortTip, srvGenres, title);
    }
    // id still holds the failed lookup's ID, which is converted to its package:type/entry name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
