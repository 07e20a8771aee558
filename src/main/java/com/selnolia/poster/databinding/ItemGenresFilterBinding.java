/*
 * Inflates or binds the item_genres_filter layout and holds the RelativeLayout root plus four
 * required views: the icon image, the llRoot and rlIconLayout containers, and a MagicTextView
 * called name. inflate delegates to bind, which finds each child by ID and fails fast on the first
 * one absent.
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
import com.selnolia.poster.widget.MagicTextView;

public final class ItemGenresFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout llRoot;

  @NonNull
  public final MagicTextView name;

  @NonNull
  public final RelativeLayout rlIconLayout;

  private ItemGenresFilterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout llRoot, @NonNull MagicTextView name,
      @NonNull RelativeLayout rlIconLayout) {
    this.rootView = rootView;
    this.icon = icon;
    this.llRoot = llRoot;
    this.name = name;
    this.rlIconLayout = rlIconLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenresFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenresFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but attached afterwards with addView, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_genres_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenresFilterBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // findViewById searches the root and its descendants. llRoot is held as its own reference,
      // separate from rootView, even though both are RelativeLayouts.
      id = R.id.ll_root;
      RelativeLayout llRoot = rootView.findViewById(id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.name;
      // The generic lookup result is cast to MagicTextView at this assignment, so a view with ID
      // name of an unrelated class throws ClassCastException instead of taking the missing-view
      // path.
      MagicTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rl_icon_layout;
      RelativeLayout rlIconLayout = rootView.findViewById(id);
      if (rlIconLayout == null) {
        break missingId;
      }

      return new ItemGenresFilterBinding((RelativeLayout) rootView, icon, llRoot, name, rlIconLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
