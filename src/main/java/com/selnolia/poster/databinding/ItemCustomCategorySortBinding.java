/*
 * Binds the item_custom_category_sort layout, whose root is a RelativeLayout holding six required
 * children: background, layout, name, number, select and shade. inflate creates the view tree and
 * optionally attaches it, then bind resolves each child by ID and builds an object with final
 * fields. A binding exists only if every child was found and the root has the expected type. No
 * other state is kept.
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

public final class ItemCustomCategorySortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  @NonNull
  public final ImageView select;

  @NonNull
  public final ImageView shade;

  private ItemCustomCategorySortBinding(@NonNull RelativeLayout rootView,
      @NonNull View background, @NonNull RelativeLayout layout, @NonNull TextView name,
      @NonNull TextView number, @NonNull ImageView select, @NonNull ImageView shade) {
    this.rootView = rootView;
    this.background = background;
    this.layout = layout;
    this.name = name;
    this.number = number;
    this.select = select;
    this.shade = shade;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomCategorySortBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is neither attached nor given layout
    // params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomCategorySortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_custom_category_sort, parent, false);
    // Attaching here, after inflating with attachToRoot false, still leaves root as the layout's
    // own top view, which bind expects. Passing true with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomCategorySortBinding bind(@NonNull View rootView) {
    // id is written before every lookup. A break therefore leaves it set to the view that failed:
    // with name and shade both absent, the message names name, because name is checked first.
    int id;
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

      id = R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = rootView.findViewById(id);
      if (select == null) {
        break missingId;
      }

      // shade is the last child checked, so reaching the return means all six lookups succeeded.
      id = R.id.shade;
      ImageView shade = rootView.findViewById(id);
      if (shade == null) {
        break missingId;
      }

      return new ItemCustomCategorySortBinding((RelativeLayout) rootView, background, layout, name,
          number, select, shade);
    }
    // This path is reached only through a break, so id is the one missing view's ID and never
    // stale.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
