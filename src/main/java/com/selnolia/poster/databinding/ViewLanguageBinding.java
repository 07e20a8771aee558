/*
 * Binds the view_language layout, whose binding holds only its RelativeLayout root and no child
 * views. bind therefore has no lookups to fail. It rejects only a null view or a root of the wrong
 * type.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ViewLanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ViewLanguageBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLanguageBinding bind(@NonNull View rootView) {
    // This explicit null check replaces the ID lookups the other bindings use. A null rootView
    // gives an exception whose message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast succeeds only for a RelativeLayout; any other root type throws a
    // ClassCastException.
    return new ViewLanguageBinding((RelativeLayout) rootView);
  }
}
