/*
 * Binds the view_history_info layout, a RelativeLayout with two TextViews, history_info and
 * history_info1. inflate builds the tree and delegates to bind. bind finds both views in order and
 * throws on the first one missing, so every constructed binding holds both views.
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

public final class ViewHistoryInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView historyInfo;

  @NonNull
  public final TextView historyInfo1;

  private ViewHistoryInfoBinding(@NonNull RelativeLayout rootView, @NonNull TextView historyInfo,
      @NonNull TextView historyInfo1) {
    this.rootView = rootView;
    this.historyInfo = historyInfo;
    this.historyInfo1 = historyInfo1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHistoryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistoryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and only added to parent when asked; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.view_history_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistoryInfoBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its ID in id.
    int id;
    missingId: {
      // history_info is checked first. If it is absent, the exception names it even when
      // history_info1 is missing too.
      id = R.id.history_info;
      TextView historyInfo = rootView.findViewById(id);
      if (historyInfo == null) {
        break missingId;
      }

      // Reaching this lookup means history_info was found, so a failure from here on can only name
      // history_info1.
      id = R.id.history_info1;
      TextView historyInfo1 = rootView.findViewById(id);
      if (historyInfo1 == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw a ClassCastException.
      return new ViewHistoryInfoBinding((RelativeLayout) rootView, historyInfo, historyInfo1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
