/*
 * Binds item_director, whose root view is itself a TextView, so no child lookup is done: the root
 * and the name field refer to the same view.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ItemDirectorBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView name;

  private ItemDirectorBinding(@NonNull TextView rootView, @NonNull TextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDirectorBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload returns a detached TextView root that the caller must place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDirectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_director, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDirectorBinding bind(@NonNull View rootView) {
    // No findViewById runs here, so this explicit check is the only null guard and names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView makes this cast throw ClassCastException before any binding is
    // built.
    TextView name = (TextView) rootView;

    // name and getRoot() return the same object, so changing name's text changes the root view.
    return new ItemDirectorBinding((TextView) rootView, name);
  }
}
