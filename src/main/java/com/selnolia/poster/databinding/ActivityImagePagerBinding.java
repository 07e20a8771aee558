/*
 * Holds typed references to the two required children of the image pager layout, a ViewPager and a
 * LinearLayout, under a RelativeLayout root. inflate inflates the layout and passes the root to
 * bind. bind looks up both children by id and throws a NullPointerException naming the first one
 * that is missing.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.selnolia.poster.R;

public final class ActivityImagePagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager imagePager;

  @NonNull
  public final LinearLayout menuReminds;

  private ActivityImagePagerBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager imagePager, @NonNull LinearLayout menuReminds) {
    this.rootView = rootView;
    this.imagePager = imagePager;
    this.menuReminds = menuReminds;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters here; it is attached to with addView, and must be
    // non-null, only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_image_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If image_pager is missing, the break fires with id still equal to R.id.image_pager, and
    // menu_reminds is never looked up.
    missingId: {
      id = R.id.image_pager;
      ViewPager imagePager = rootView.findViewById(id);
      if (imagePager == null) {
        break missingId;
      }

      id = R.id.menu_reminds;
      LinearLayout menuReminds = rootView.findViewById(id);
      if (menuReminds == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout and not stored under any other field; a root of another
      // type makes this cast throw ClassCastException.
      return new ActivityImagePagerBinding((RelativeLayout) rootView, imagePager, menuReminds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
