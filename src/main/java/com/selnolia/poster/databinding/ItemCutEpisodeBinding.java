/*
 * Binds the item_cut_episode layout, a RelativeLayout root with one required child, cut_name.
 * inflate creates the views and delegates to bind, which finds that child and throws if it is
 * absent.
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

public final class ItemCutEpisodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cutName;

  private ItemCutEpisodeBinding(@NonNull RelativeLayout rootView, @NonNull TextView cutName) {
    this.rootView = rootView;
    this.cutName = cutName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCutEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCutEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only for layout params keeps the inflater from returning the parent, so
    // bind receives the layout's own root.
    View root = inflater.inflate(R.layout.item_cut_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCutEpisodeBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the block still uses a break-out, so a missing cut_name reaches the shared
    // throw with id already set.
    missingId: {
      id = R.id.cut_name;
      TextView cutName = rootView.findViewById(id);
      if (cutName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ItemCutEpisodeBinding((RelativeLayout) rootView, cutName);
    }
    // Reached only when cut_name was not found under rootView or the root itself.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
