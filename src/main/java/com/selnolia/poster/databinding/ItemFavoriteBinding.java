/*
 * Inflates or binds the item_favorite layout and exposes its RelativeLayout root as both rootView
 * and focus, plus the required icon ImageView. inflate hands the new view to bind, which looks up
 * icon and throws a NullPointerException naming the ID if it is absent.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ItemFavoriteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout focus;

  @NonNull
  public final ImageView icon;

  private ItemFavoriteBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout focus,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.focus = focus;
    this.icon = icon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // The labeled block lets a failed lookup skip the return and reach the throw while id still
    // holds the ID that was not found.
    missingId: {
      // The root itself serves as focus, so a root that is not a RelativeLayout fails here with a
      // ClassCastException rather than the missing-view error.
      RelativeLayout focus = (RelativeLayout) rootView;

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      return new ItemFavoriteBinding((RelativeLayout) rootView, focus, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
