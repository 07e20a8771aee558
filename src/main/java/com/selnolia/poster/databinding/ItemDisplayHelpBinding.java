/*
 * Binds the item_display_help layout, a RelativeLayout root with one required TextView child,
 * name. inflate creates the tree and passes its root to bind, which either wraps the root and name
 * or throws naming the missing ID.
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

public final class ItemDisplayHelpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView name;

  private ItemDisplayHelpBinding(@NonNull RelativeLayout rootView, @NonNull TextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDisplayHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument overload never attaches and passes no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDisplayHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is decided by the flag below.
    View root = inflater.inflate(R.layout.item_display_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDisplayHelpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so a null result goes straight to the throw with id set to name's
      // ID.
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is given a root that is not a RelativeLayout.
      return new ItemDisplayHelpBinding((RelativeLayout) rootView, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
