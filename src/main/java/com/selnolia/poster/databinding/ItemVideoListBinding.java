/*
 * Wraps the item_video_list layout in a typed holder. inflate creates the view tree and hands its
 * root to bind. bind checks four required children in a fixed order and builds the binding only
 * when all of them exist. Otherwise it throws with the name of the first one it could not find.
 * The root must be a RelativeLayout, because bind casts it.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ItemVideoListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView select;

  private ItemVideoListBinding(@NonNull RelativeLayout rootView, @NonNull View background,
      @NonNull RelativeLayout infoLayout, @NonNull TextView name, @NonNull ImageView select) {
    this.rootView = rootView;
    this.background = background;
    this.infoLayout = infoLayout;
    this.name = name;
    this.select = select;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root, but the inflater never attaches it; attaching
    // happens below only when asked. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.background;
      // background is fetched as a plain View, so a view of any type with this id satisfies the
      // check.
      View background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.info_layout;
      RelativeLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      // The name id is also used by other layouts. findViewById searches only this root and its
      // descendants, so the lookup stays within this item.
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = rootView.findViewById(id);
      if (select == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException after every
      // lookup has succeeded.
      return new ItemVideoListBinding((RelativeLayout) rootView, background, infoLayout, name,
          select);
    }
    // id holds the last id tried. If info_layout is missing, background is found, the block breaks
    // at the second check, and the message names info_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
