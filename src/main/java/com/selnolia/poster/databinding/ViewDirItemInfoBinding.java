/*
 * Binds the view_dir_item_info layout, a LinearLayout root containing a TextView with the ID info.
 * bind checks for info, then reuses the root itself as mainLayout. As a result, getRoot and
 * mainLayout refer to the same object. inflate creates the tree and passes it to bind.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ViewDirItemInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView info;

  @NonNull
  public final LinearLayout mainLayout;

  private ViewDirItemInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView info,
      @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.info = info;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDirItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDirItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent is required, since it is dereferenced for addView.
    View root = inflater.inflate(R.layout.view_dir_item_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDirItemInfoBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its ID in id.
    int id;
    missingId: {
      id = R.id.info;
      // info is the only child that is looked up. If it is absent, the block is left with id still
      // set to R.id.info.
      TextView info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      // mainLayout needs no lookup because it is the root view. Any change made through mainLayout
      // also affects what getRoot returns.
      LinearLayout mainLayout = (LinearLayout) rootView;

      return new ViewDirItemInfoBinding((LinearLayout) rootView, info, mainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
