/*
 * Binds item_episode, whose root is a single TextView. bind does no ID lookup and stores that same
 * view as both the root and the name field.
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

public final class ItemEpisodeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView name;

  private ItemEpisodeBinding(@NonNull TextView rootView, @NonNull TextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached TextView root; the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the result is the TextView root itself, which bind needs for its
    // cast.
    View root = inflater.inflate(R.layout.item_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeBinding bind(@NonNull View rootView) {
    // This explicit check is the only null guard, since no child lookup would otherwise touch
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type makes this cast throw ClassCastException.
    TextView name = (TextView) rootView;

    // name and getRoot() are the same object.
    return new ItemEpisodeBinding((TextView) rootView, name);
  }
}
