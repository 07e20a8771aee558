/*
 * Binds the item_tv_adjust_item layout: a RelativeLayout root holding five required children,
 * namely two plain Views, a nested RelativeLayout, a TextView and an ImageView. bind finds them
 * once by ID and stores them in final fields. The inflate overloads build the tree from the layout
 * and hand its root to bind.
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

public final class ItemTvAdjustItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * background and selectBackground are typed as plain View, so any View subclass under those IDs
   * satisfies the lookup.
   */
  @NonNull
  public final View background;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView select;

  @NonNull
  public final View selectBackground;

  private ItemTvAdjustItemBinding(@NonNull RelativeLayout rootView, @NonNull View background,
      @NonNull RelativeLayout layout, @NonNull TextView name, @NonNull ImageView select,
      @NonNull View selectBackground) {
    this.rootView = rootView;
    this.background = background;
    this.layout = layout;
    this.name = name;
    this.select = select;
    this.selectBackground = selectBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvAdjustItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvAdjustItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value the layout root, which bind requires. addView
    // below attaches it when asked and fails if parent is null.
    View root = inflater.inflate(R.layout.item_tv_adjust_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvAdjustItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in field order and stop at the first miss. For example, a missing select leaves
    // background, layout and name found and reports R.id.select.
    missingId: {
      id = R.id.background;
      View background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = rootView.findViewById(id);
      if (select == null) {
        break missingId;
      }

      id = R.id.select_background;
      View selectBackground = rootView.findViewById(id);
      if (selectBackground == null) {
        break missingId;
      }

      return new ItemTvAdjustItemBinding((RelativeLayout) rootView, background, layout, name,
          select, selectBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
