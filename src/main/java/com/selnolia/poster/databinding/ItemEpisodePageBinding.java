/*
 * Binds item_episode_page, whose root is a single TextView. bind does no lookup: the root and the
 * name field are the same view, and a non-TextView root makes the cast fail.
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

public final class ItemEpisodePageBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView name;

  private ItemEpisodePageBinding(@NonNull TextView rootView, @NonNull TextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the TextView root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned View is the TextView root, not the parent.
    View root = inflater.inflate(R.layout.item_episode_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodePageBinding bind(@NonNull View rootView) {
    // The only null guard in bind, since no lookup would otherwise dereference rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView.
    TextView name = (TextView) rootView;

    // The same view is passed twice, so name and getRoot() refer to one object.
    return new ItemEpisodePageBinding((TextView) rootView, name);
  }
}
