/*
 * Binds the item_detail_infomation layout, a RelativeLayout root with one required TextView child,
 * name. It has the same structure as the detail info binding but inflates a different layout
 * resource, so the two are not interchangeable. bind finds name by ID and throws naming the
 * missing resource if it is absent.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ItemDetailInfomationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView name;

  private ItemDetailInfomationBinding(@NonNull RelativeLayout rootView, @NonNull TextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailInfomationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the three-argument form with a null parent and false, so the returned root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailInfomationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but does not attach, so the result is the layout root that bind
    // casts.
    View root = inflater.inflate(R.layout.item_detail_infomation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailInfomationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A single lookup: if name is absent the block breaks and the throw below reports it.
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a RelativeLayout.
      return new ItemDetailInfomationBinding((RelativeLayout) rootView, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
