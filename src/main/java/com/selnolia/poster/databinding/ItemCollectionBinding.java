/*
 * Binds the item_collection layout: a FrameLayout root with a plain View background and a TextView
 * name. bind finds background and then name by id and builds the binding when both exist.
 * Otherwise it throws naming the first missing id. Both inflate overloads end in bind.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ItemCollectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as plain View, so any view class under the background id is accepted.
   */
  @NonNull
  public final View background;

  @NonNull
  public final TextView name;

  private ItemCollectionBinding(@NonNull FrameLayout rootView, @NonNull View background,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.background = background;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind receives the new FrameLayout, then attaches it by hand. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding that view's id.
    int id;
    missingId: {
      id = R.id.background;
      View background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The root cast is to FrameLayout, so a layout with another root element throws
      // ClassCastException here.
      return new ItemCollectionBinding((FrameLayout) rootView, background, name);
    }
    // Reached only through a break. When only name is missing, id holds the name id, and the
    // message gives its full package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
