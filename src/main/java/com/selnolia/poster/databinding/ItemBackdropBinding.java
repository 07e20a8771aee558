/*
 * Binds the item_backdrop layout, whose RelativeLayout root also serves as the focus field,
 * together with the ImageViews icon and local and the TextView provenance. bind takes focus from
 * the root without a lookup, then finds the other three by id and throws naming the first one
 * missing. Both inflate overloads end in bind.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ItemBackdropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as the root returned by getRoot.
   */
  @NonNull
  public final RelativeLayout focus;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView local;

  @NonNull
  public final TextView provenance;

  private ItemBackdropBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout focus,
      @NonNull ImageView icon, @NonNull ImageView local, @NonNull TextView provenance) {
    this.rootView = rootView;
    this.focus = focus;
    this.icon = icon;
    this.local = local;
    this.provenance = provenance;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBackdropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBackdropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the new root, and adds it to parent only on
    // request, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.item_backdrop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBackdropBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding that view's id.
    int id;
    missingId: {
      // focus is the root itself, so it is cast rather than looked up and cannot be missing. A
      // root of another type throws ClassCastException here, before any id lookup.
      RelativeLayout focus = (RelativeLayout) rootView;

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.local;
      ImageView local = rootView.findViewById(id);
      if (local == null) {
        break missingId;
      }

      id = R.id.provenance;
      TextView provenance = rootView.findViewById(id);
      if (provenance == null) {
        break missingId;
      }

      // The root is cast again for the private root field, so focus and rootView end up as the
      // same reference.
      return new ItemBackdropBinding((RelativeLayout) rootView, focus, icon, local, provenance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
