/*
 * Inflates or binds the item_home_filter layout, whose root is a LinearLayout, and exposes four
 * required children: customIcon, icon, the RelativeLayout llRoot and name. Both inflate overloads
 * funnel into bind, which resolves the children in that order and throws on the first one missing.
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

public final class ItemHomeFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView customIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout llRoot;

  @NonNull
  public final TextView name;

  private ItemHomeFilterBinding(@NonNull LinearLayout rootView, @NonNull ImageView customIcon,
      @NonNull ImageView icon, @NonNull RelativeLayout llRoot, @NonNull TextView name) {
    this.rootView = rootView;
    this.customIcon = customIcon;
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
  public static ItemHomeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation. Adding the root to parent is a separate
    // step so the returned binding wraps the item's own root; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_home_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeFilterBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      // customIcon and icon are both ImageViews with distinct IDs, so each is looked up and
      // checked on its own. A layout that has only icon fails here and names custom_icon.
      id = R.id.custom_icon;
      ImageView customIcon = rootView.findViewById(id);
      if (customIcon == null) {
        break missingId;
      }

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

      // The root is cast to LinearLayout here, so using this class on a layout with another root
      // type throws ClassCastException.
      return new ItemHomeFilterBinding((LinearLayout) rootView, customIcon, icon, llRoot, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
