/*
 * Wraps the item_custom_category layout so its background, layout, name and select children can be
 * reached as fields. Both inflate methods end in bind, so lookup and checking live in one place.
 * The object keeps no state beyond the five view references set once in the constructor.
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

public final class ItemCustomCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView select;

  private ItemCustomCategoryBinding(@NonNull RelativeLayout rootView, @NonNull View background,
      @NonNull RelativeLayout layout, @NonNull TextView name, @NonNull ImageView select) {
    this.rootView = rootView;
    this.background = background;
    this.layout = layout;
    this.name = name;
    this.select = select;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and never attaches, so the root gets no
    // layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which bind needs because it casts that root to RelativeLayout.
    View root = inflater.inflate(R.layout.item_custom_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, so a binding is
    // returned only when all four views exist.
    missingId: {
      // Lookups run in a fixed order: background, layout, name, then select. That order decides
      // which ID the error reports when several are missing.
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

      return new ItemCustomCategoryBinding((RelativeLayout) rootView, background, layout, name,
          select);
    }
    // getResourceName turns the numeric id of the first missing view into its readable resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
