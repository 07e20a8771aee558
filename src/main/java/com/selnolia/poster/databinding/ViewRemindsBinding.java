/*
 * Binds the view_reminds layout, a RelativeLayout root holding a RecyclerView with the ID
 * reminds_list. The inflate methods and bind follow one path: inflate creates the tree, and bind
 * verifies the list exists before the constructor stores it. The binding only keeps the list view;
 * setting an adapter or layout manager is left to whoever uses the binding.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ViewRemindsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView remindsList;

  private ViewRemindsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView remindsList) {
    this.rootView = rootView;
    this.remindsList = remindsList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRemindsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRemindsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater make layout parameters for it without attaching.
    // attachToParent true then needs that parent to be non-null.
    View root = inflater.inflate(R.layout.view_reminds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRemindsBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its ID in id.
    int id;
    missingId: {
      id = R.id.reminds_list;
      // The RecyclerView is found by ID and typed by assignment. A view with this ID but of a
      // different class would cause a ClassCastException rather than the missing-view error.
      RecyclerView remindsList = rootView.findViewById(id);
      if (remindsList == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ViewRemindsBinding((RelativeLayout) rootView, remindsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
