/*
 * Binds the item_custom_home_category_sort layout: a RelativeLayout root holding seven required
 * children (background, icon, layout, name, number, select, shade). It matches the category sort
 * binding with an extra icon ImageView checked second. inflate builds the views and calls bind,
 * and bind either returns a fully populated holder or throws naming the first child it could not
 * find. After construction only the final view references remain.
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

public final class ItemCustomHomeCategorySortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final ImageView icon;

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

  private ItemCustomHomeCategorySortBinding(@NonNull RelativeLayout rootView,
      @NonNull View background, @NonNull ImageView icon, @NonNull RelativeLayout layout,
      @NonNull TextView name, @NonNull TextView number, @NonNull ImageView select,
      @NonNull ImageView shade) {
    this.rootView = rootView;
    this.background = background;
    this.icon = icon;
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
  public static ItemCustomHomeCategorySortBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload never attaches, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomHomeCategorySortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned View is the layout root; attaching, if
    // requested, happens on the next line.
    View root = inflater.inflate(R.layout.item_custom_home_category_sort, parent, false);
    if (attachToParent) {
      // Calls addView on parent without a null check, so parent must be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomHomeCategorySortBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the throw after the block can name the view that failed.
    // With seven checks in order, a missing number is reported only if background, icon, layout
    // and name were all found.
    int id;
    missingId: {
      id = R.id.background;
      View background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      // icon is checked right after background, so if it is missing the layout, name, number,
      // select and shade lookups never run.
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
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

      id = R.id.shade;
      ImageView shade = rootView.findViewById(id);
      if (shade == null) {
        break missingId;
      }

      // Casting to RelativeLayout fails with ClassCastException if bind was given a root of
      // another type.
      return new ItemCustomHomeCategorySortBinding((RelativeLayout) rootView, background, icon,
          layout, name, number, select, shade);
    }
    // Converts the failed id to its resource name, so the exception message reads as the layout's
    // ID rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
