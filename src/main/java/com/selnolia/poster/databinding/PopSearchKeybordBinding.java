/*
 * Binds the pop_search_keybord layout, a RelativeLayout holding five TextViews, to typed fields.
 * The inflate methods build the view tree and pass it to bind, and bind can also be called
 * directly on a tree that already exists. bind looks up each child by ID before the private
 * constructor stores them, so every field of a finished instance holds a view.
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

public final class PopSearchKeybordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final TextView tvDown;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvUp;

  private PopSearchKeybordBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvCenter,
      @NonNull TextView tvDown, @NonNull TextView tvLeft, @NonNull TextView tvRight,
      @NonNull TextView tvUp) {
    this.rootView = rootView;
    this.tvCenter = tvCenter;
    this.tvDown = tvDown;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvUp = tvUp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSearchKeybordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters derived from a parent and is
    // not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSearchKeybordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters, and
    // attaching happens separately below. If attachToParent is true, parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.pop_search_keybord, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSearchKeybordBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its ID in id.
    int id;
    // IDs are checked in the order center, down, left, right, up, and only the first one not found
    // is reported. For example, if tv_down and tv_up are both absent, the message names tv_down.
    missingId: {
      id = R.id.tv_center;
      TextView tvCenter = rootView.findViewById(id);
      if (tvCenter == null) {
        break missingId;
      }

      id = R.id.tv_down;
      TextView tvDown = rootView.findViewById(id);
      if (tvDown == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_up;
      TextView tvUp = rootView.findViewById(id);
      if (tvUp == null) {
        break missingId;
      }

      // The cast throws a ClassCastException when the tree's root is not a RelativeLayout, even if
      // all five children were found.
      return new PopSearchKeybordBinding((RelativeLayout) rootView, tvCenter, tvDown, tvLeft,
          tvRight, tvUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
