/*
 * Binds the item_source_add layout: a RelativeLayout root with a TextView and two ImageViews, icon
 * and rightIcon, all found once in bind. Callers get an instance from inflate, which builds the
 * tree and delegates, or from bind on a tree they already hold.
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

public final class ItemSourceAddBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView rightIcon;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private ItemSourceAddBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull TextView name, @NonNull ImageView rightIcon) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.rightIcon = rightIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSourceAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the returned root then has no
    // layout params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSourceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_source_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSourceAddBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for failures: each miss breaks out with id set to the
    // ID that was not found, such as R.id.right_icon when only that view is absent.
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      return new ItemSourceAddBinding((RelativeLayout) rootView, icon, name, rightIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
