/*
 * Wraps the pop_actor layout in a typed holder with two TextViews and a CircleImageView from the
 * app's widget package. inflate builds the tree and hands the root to bind. bind finds the three
 * children by id in order and constructs the binding only when all exist. If any is missing, it
 * throws with that id's name. The root must be a RelativeLayout.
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
import com.selnolia.poster.widget.CircleImageView;

public final class PopActorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView character;

  @NonNull
  public final TextView name;

  @NonNull
  public final CircleImageView profile;

  private PopActorBinding(@NonNull RelativeLayout rootView, @NonNull TextView character,
      @NonNull TextView name, @NonNull CircleImageView profile) {
    this.rootView = rootView;
    this.character = character;
    this.name = name;
    this.profile = profile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopActorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root, but attaching happens only below, on request. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.pop_actor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopActorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.character;
      TextView character = rootView.findViewById(id);
      if (character == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profile;
      // findViewById casts to CircleImageView, so a view with this id of a different class throws
      // ClassCastException here, not the missing-view exception.
      CircleImageView profile = rootView.findViewById(id);
      if (profile == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout, even after all
      // three children were found.
      return new PopActorBinding((RelativeLayout) rootView, character, name, profile);
    }
    // Example: if profile alone is missing, character and name are found, and the message names
    // the profile id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
