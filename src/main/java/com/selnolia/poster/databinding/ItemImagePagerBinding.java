/*
 * Wraps the item_image_pager layout, whose root is a single ImageView exposed both as the root and
 * as ivPager.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ItemImagePagerBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView ivPager;

  private ItemImagePagerBinding(@NonNull ImageView rootView, @NonNull ImageView ivPager) {
    this.rootView = rootView;
    this.ivPager = ivPager;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImagePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImagePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attaching later applies the parent's layout params while keeping
    // the ImageView as the result; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_image_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImagePagerBinding bind(@NonNull View rootView) {
    // This explicit null check throws with the message rootView before the cast below is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView ivPager = (ImageView) rootView;

    return new ItemImagePagerBinding((ImageView) rootView, ivPager);
  }
}
