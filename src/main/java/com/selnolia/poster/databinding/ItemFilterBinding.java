/*
 * Inflates or binds the item_filter layout and keeps typed references to the RelativeLayout root
 * and four required children: background, the LinearLayout layout, name and select. Both inflate
 * overloads end in bind, which either returns a complete binding or throws.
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

public final class ItemFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView select;

  private ItemFilterBinding(@NonNull RelativeLayout rootView, @NonNull View background,
      @NonNull LinearLayout layout, @NonNull TextView name, @NonNull ImageView select) {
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
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching applies the parent's layout params and still
    // returns the item root. Attaching then happens through addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      // Lookups run in the order background, layout, name, select and halt at the first null, so
      // only one missing ID is reported even if several are absent.
      id = R.id.background;
      View background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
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

      // The root is cast to RelativeLayout only after all four children are found, so a wrong root
      // type surfaces here as a ClassCastException.
      return new ItemFilterBinding((RelativeLayout) rootView, background, layout, name, select);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
