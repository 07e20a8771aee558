/*
 * Binds the popupwindow_skip_time layout, a RelativeLayout with two TextViews for the end and
 * start values. inflate builds the tree and then bind checks the children in a fixed order before
 * the constructor stores them. Because of that check, a binding object never exists with one of
 * the two fields null.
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

public final class PopupwindowSkipTimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView end;

  @NonNull
  public final TextView start;

  private PopupwindowSkipTimeBinding(@NonNull RelativeLayout rootView, @NonNull TextView end,
      @NonNull TextView start) {
    this.rootView = rootView;
    this.end = end;
    this.start = start;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowSkipTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowSkipTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popupwindow_skip_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowSkipTimeBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its ID in id.
    int id;
    missingId: {
      // end is looked up before start. If both are missing, the exception names end, and start is
      // not searched.
      id = R.id.end;
      TextView end = rootView.findViewById(id);
      if (end == null) {
        break missingId;
      }

      // Reassigning id before each lookup is what lets the shared error code below report the
      // right view.
      id = R.id.start;
      TextView start = rootView.findViewById(id);
      if (start == null) {
        break missingId;
      }

      // Both views were found by this point, so the only remaining failure is a root that is not a
      // RelativeLayout.
      return new PopupwindowSkipTimeBinding((RelativeLayout) rootView, end, start);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
