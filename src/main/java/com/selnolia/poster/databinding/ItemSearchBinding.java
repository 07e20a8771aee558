/*
 * Wraps the item_search layout, whose root is a LinearLayout, and holds direct references to three
 * of its child views. Both inflate overloads build the tree from the layout and hand the root to
 * bind. bind looks up each child by ID once and fails fast if any is absent, so an instance's
 * fields can be read without null checks.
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

public final class ItemSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout focus;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  /**
   * Only bind calls this, and only after confirming that every child is present.
   */
  private ItemSearchBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout focus,
      @NonNull ImageView icon, @NonNull TextView name) {
    this.rootView = rootView;
    this.focus = focus;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding by hand keeps the returned view the layout root rather than
    // the parent; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing ID and later
    // views are not searched.
    missingId: {
      id = R.id.focus;
      RelativeLayout focus = rootView.findViewById(id);
      if (focus == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new ItemSearchBinding((LinearLayout) rootView, focus, icon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
