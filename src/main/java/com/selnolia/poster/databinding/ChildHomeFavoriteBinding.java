/*
 * Wraps a view tree whose root is a RelativeLayout, holding a LinearLayout and a SnapRecyclerView
 * found by ID in final fields. Both inflate overloads inflate the layout and pass its root to
 * bind, which performs every lookup. Bind throws, naming the first ID it could not find, so an
 * instance only exists when both views are present.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.old.SnapRecyclerView;

public final class ChildHomeFavoriteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llFavorite;

  @NonNull
  public final SnapRecyclerView slFavorite;

  private ChildHomeFavoriteBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llFavorite, @NonNull SnapRecyclerView slFavorite) {
    this.rootView = rootView;
    this.llFavorite = llFavorite;
    this.slFavorite = slFavorite;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildHomeFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildHomeFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the parent only supplies layout params.
    // Attachment is decided by the flag below, and passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.child_home_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildHomeFavoriteBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the missing
    // view. For example, if ll_favorite is found but sl_favorite is not, the message reports
    // sl_favorite.
    missingId: {
      id = R.id.ll_favorite;
      LinearLayout llFavorite = (LinearLayout) rootView.findViewById(id);
      if (llFavorite == null) {
        break missingId;
      }

      id = R.id.sl_favorite;
      SnapRecyclerView slFavorite = (SnapRecyclerView) rootView.findViewById(id);
      if (slFavorite == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a RelativeLayout
      // fails here with ClassCastException.
      return new ChildHomeFavoriteBinding((RelativeLayout) rootView, llFavorite, slFavorite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
