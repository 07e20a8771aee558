/*
 * Inflates or binds the item_file layout and holds typed references to its RelativeLayout root and
 * four required children: background, infoLayout, name and select. bind looks the children up in a
 * fixed order, stops at the first one missing and reports its resource name in a
 * NullPointerException.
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

public final class ItemFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView select;

  private ItemFileBinding(@NonNull RelativeLayout rootView, @NonNull View background,
      @NonNull RelativeLayout infoLayout, @NonNull TextView name, @NonNull ImageView select) {
    this.rootView = rootView;
    this.background = background;
    this.infoLayout = infoLayout;
    this.name = name;
    this.select = select;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only. addView is called by hand so that bind receives
    // the inflated root and not the parent; a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      // id is overwritten before each lookup, so on a break it names the first absent view. For
      // example, if info_layout is missing, background is found, the break happens at the second
      // check and the message names info_layout.
      id = R.id.background;
      View background = rootView.findViewById(id);
      if (background == null) {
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

      return new ItemFileBinding((RelativeLayout) rootView, background, infoLayout, name, select);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
