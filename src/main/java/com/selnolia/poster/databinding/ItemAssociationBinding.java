/*
 * Binds the item_association layout: a RelativeLayout root with a plain View background, a
 * RelativeLayout info_layout, a TextView name and an ImageView type. bind finds each view by id in
 * that order and builds the binding only when all four are present. A missing view makes it throw
 * with that view's resource name. Both inflate overloads end in bind.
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

public final class ItemAssociationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as plain View, so bind accepts any view class under the background id.
   */
  @NonNull
  public final View background;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView type;

  private ItemAssociationBinding(@NonNull RelativeLayout rootView, @NonNull View background,
      @NonNull RelativeLayout infoLayout, @NonNull TextView name, @NonNull ImageView type) {
    this.rootView = rootView;
    this.background = background;
    this.infoLayout = infoLayout;
    this.name = name;
    this.type = type;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the new root rather than the parent, then attaches it by
    // hand. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_association, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssociationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding that view's id.
    int id;
    missingId: {
      id = R.id.background;
      View background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.info_layout;
      // findViewById searches descendants at any depth, so name and type are found whether or not
      // they sit inside info_layout.
      RelativeLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.type;
      ImageView type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout's root is not a RelativeLayout.
      return new ItemAssociationBinding((RelativeLayout) rootView, background, infoLayout, name,
          type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
