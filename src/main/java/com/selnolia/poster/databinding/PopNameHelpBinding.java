/*
 * Wraps the pop_name_help layout, which has no child views bound by id. inflate builds the tree,
 * and bind only checks the root for null and casts it to LinearLayout.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class PopNameHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PopNameHelpBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopNameHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopNameHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for the root's layout params. With attachToParent true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.pop_name_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopNameHelpBinding bind(@NonNull View rootView) {
    // No findViewById call runs on rootView, so this explicit check is what rejects a null root,
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given root is not a LinearLayout.
    return new PopNameHelpBinding((LinearLayout) rootView);
  }
}
