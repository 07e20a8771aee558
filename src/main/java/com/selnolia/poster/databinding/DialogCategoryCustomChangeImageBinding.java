/*
 * Inflates dialog_category_custom_change_image, or binds an existing view, and requires four
 * Buttons and an ImageView under a RelativeLayout root, exposed as final fields. The two inflate
 * overloads differ only in the parent used for layout parameters and whether the root is added to
 * it. Both end in bind, which rejects a view missing any of the five ids.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogCategoryCustomChangeImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button changeImage;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button ok;

  @NonNull
  public final Button reset;

  private DialogCategoryCustomChangeImageBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancel, @NonNull Button changeImage, @NonNull ImageView icon,
      @NonNull Button ok, @NonNull Button reset) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.changeImage = changeImage;
    this.icon = icon;
    this.ok = ok;
    this.reset = reset;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCategoryCustomChangeImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout parameters from a container. Whoever later adds the root must
    // supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCategoryCustomChangeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the inflated root. With true, inflate would return
    // parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_category_custom_change_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCategoryCustomChangeImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids are checked in the order cancel, change_image, icon, ok, reset. The first null
      // breaks out with id left at that entry, so only that one is named.
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.change_image;
      Button changeImage = rootView.findViewById(id);
      if (changeImage == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.reset;
      Button reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      return new DialogCategoryCustomChangeImageBinding((RelativeLayout) rootView, cancel,
          changeImage, icon, ok, reset);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
