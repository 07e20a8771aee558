/*
 * Wraps the collection screen's inflated layout and keeps a typed reference to each of its
 * required views. Inflation and binding are split: the inflate overloads create the tree, and bind
 * fills the fields from it. bind stops at the first id it cannot resolve and reports that id in an
 * exception. The root must be a BlurRelativeLayout, because bind uses it as both the private root
 * and mainLayout.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.old.SnapRecyclerView;
import org.garrotec.widget.other.BlurRelativeLayout;

/**
 * A view binding implementation of {@link com.selnolia.poster.R.layout#activity_collection}.
 */
public final class ActivityCollectionBinding implements ViewBinding {
  /**
   * Backs getRoot and holds the same object as mainLayout.
   */
  @NonNull
  private final BlurRelativeLayout rootView;

  @NonNull
  public final RelativeLayout backdropLayout;

  @NonNull
  public final RelativeLayout listLayout;

  /**
   * The root view cast to its type rather than a child found by id, so bind never reports it
   * missing.
   */
  @NonNull
  public final BlurRelativeLayout mainLayout;

  @NonNull
  public final SnapRecyclerView movieList;

  @NonNull
  public final ImageView shadow;

  @NonNull
  public final ImageButton sort;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView title;

  /**
   * Called from bind only once every lookup has returned a view, so each field is non-null.
   */
  private ActivityCollectionBinding(@NonNull BlurRelativeLayout rootView,
      @NonNull RelativeLayout backdropLayout, @NonNull RelativeLayout listLayout,
      @NonNull BlurRelativeLayout mainLayout, @NonNull SnapRecyclerView movieList,
      @NonNull ImageView shadow, @NonNull ImageButton sort, @NonNull TextView tips,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.backdropLayout = backdropLayout;
    this.listLayout = listLayout;
    this.mainLayout = mainLayout;
    this.movieList = movieList;
    this.shadow = shadow;
    this.sort = sort;
    this.tips = tips;
    this.title = title;
  }

  @Override
  @NonNull
  public BlurRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root's layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, so bind
    // searches this layout rather than the parent.
    View root = inflater.inflate(R.layout.activity_collection, parent, false);
    if (attachToParent) {
      // If attachToParent is true and the parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCollectionBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that, after a break, it names the view that was not found.
    int id;
    // The first null lookup breaks out of this labeled block to the error code below; ids are
    // checked in the order written, so the earliest missing one is reported.
    missingId: {
      id = R.id.backdrop_layout;
      RelativeLayout backdropLayout = rootView.findViewById(id);
      if (backdropLayout == null) {
        break missingId;
      }

      id = R.id.list_layout;
      RelativeLayout listLayout = rootView.findViewById(id);
      if (listLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a BlurRelativeLayout.
      BlurRelativeLayout mainLayout = (BlurRelativeLayout) rootView;

      id = R.id.movie_list;
      SnapRecyclerView movieList = rootView.findViewById(id);
      if (movieList == null) {
        break missingId;
      }

      id = R.id.shadow;
      ImageView shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.sort;
      ImageButton sort = rootView.findViewById(id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The two RelativeLayouts and the two TextViews share types, so this argument order must
      // match the constructor or views would be silently swapped.
      return new ActivityCollectionBinding((BlurRelativeLayout) rootView, backdropLayout, listLayout,
          mainLayout, movieList, shadow, sort, tips, title);
    }
    // For example, if sort is absent, the block breaks with id set to R.id.sort, and the message
    // ends with that entry's package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
