/*
 * Binds the item_category_sort layout: a LinearLayout root containing a RelativeLayout ll_root, an
 * ImageView icon and a TextView name. bind finds icon, ll_root and name by id in that order and
 * builds the binding when all three exist. Otherwise it throws with the resource name of the first
 * missing id. Both inflate overloads end in bind.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ItemCategorySortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * A child found by the ll_root id, distinct from the LinearLayout that getRoot returns.
   */
  @NonNull
  public final RelativeLayout llRoot;

  @NonNull
  public final TextView name;

  private ItemCategorySortBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout llRoot, @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.llRoot = llRoot;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategorySortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategorySortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind receives the new LinearLayout, then adds it to parent only when
    // asked, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.item_category_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategorySortBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding that view's id.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ll_root;
      RelativeLayout llRoot = rootView.findViewById(id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The root cast here is to LinearLayout, so the layout's root element must be a LinearLayout
      // or a subclass of it.
      return new ItemCategorySortBinding((LinearLayout) rootView, icon, llRoot, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
