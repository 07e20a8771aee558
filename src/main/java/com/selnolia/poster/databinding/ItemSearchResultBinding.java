/*
 * Binds the item_search_result layout: a RelativeLayout root with seven required children, namely
 * a plain View, two ImageViews, three TextViews and a nested RelativeLayout. Callers either
 * inflate the layout through one of the inflate overloads or pass an existing tree to bind. Either
 * way bind resolves every child once, so later access goes through the final fields instead of
 * repeated searches.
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

public final class ItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView select;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView year;

  /**
   * Private so that every instance comes from bind, where each of the seven views was found
   * non-null.
   */
  private ItemSearchResultBinding(@NonNull RelativeLayout rootView, @NonNull View background,
      @NonNull ImageView icon, @NonNull RelativeLayout infoLayout, @NonNull TextView name,
      @NonNull ImageView select, @NonNull TextView type, @NonNull TextView year) {
    this.rootView = rootView;
    this.background = background;
    this.icon = icon;
    this.infoLayout = infoLayout;
    this.name = name;
    this.select = select;
    this.type = type;
    this.year = year;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is nothing to build layout params from, so the root's own layout_
    // attributes are not applied at inflate time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first miss: if both name and year are absent,
    // only name appears in the exception. A child that exists under the right ID but has another
    // class throws ClassCastException from the assignment instead.
    missingId: {
      id = R.id.background;
      View background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.info_layout;
      RelativeLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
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

      id = R.id.type;
      TextView type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = rootView.findViewById(id);
      if (year == null) {
        break missingId;
      }

      return new ItemSearchResultBinding((RelativeLayout) rootView, background, icon, infoLayout,
          name, select, type, year);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
