/*
 * Binds the dialog_custom_category_menu layout: an ImageView, a RelativeLayout, a SnapRecyclerView
 * and a TextView inside a LinearLayout root. inflate hands the new root to bind, which resolves
 * the ids icon, ll_root, menu_list and title in that order. A missing view for any of them stops
 * binding with an exception naming it.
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

import org.garrotec.widget.old.SnapRecyclerView;

public final class DialogCustomCategoryMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * A RelativeLayout child found by the ll_root id; it is separate from rootView, which getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout llRoot;

  @NonNull
  public final SnapRecyclerView menuList;

  @NonNull
  public final TextView title;

  private DialogCustomCategoryMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout llRoot, @NonNull SnapRecyclerView menuList,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.llRoot = llRoot;
    this.menuList = menuList;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomCategoryMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the root detached, with no parent used for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomCategoryMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated root rather than parent lets bind receive the layout's own top-level
    // view.
    View root = inflater.inflate(R.layout.dialog_custom_category_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomCategoryMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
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

      id = R.id.menu_list;
      // The view under menu_list must be a SnapRecyclerView, or this assignment throws
      // ClassCastException.
      SnapRecyclerView menuList = rootView.findViewById(id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a LinearLayout.
      return new DialogCustomCategoryMenuBinding((LinearLayout) rootView, icon, llRoot, menuList,
          title);
    }
    // Example: a missing icon means id is R.id.icon and no other lookups ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
