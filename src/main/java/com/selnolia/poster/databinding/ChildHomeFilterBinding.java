/*
 * Holds the RelativeLayout root and its one SnapRecyclerView for a layout, looked up once by ID in
 * bind. Both inflate overloads end in bind, so every binding has a non-null list; a layout lacking
 * sl_filter makes bind throw NullPointerException with the resource name.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.old.SnapRecyclerView;

public final class ChildHomeFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapRecyclerView slFilter;

  private ChildHomeFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapRecyclerView slFilter) {
    this.rootView = rootView;
    this.slFilter = slFilter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildHomeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildHomeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. The view is attached below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.child_home_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildHomeFilterBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup skip construction and fall through to the error path
    // with id set to the ID that was searched.
    missingId: {
      id = R.id.sl_filter;
      SnapRecyclerView slFilter = (SnapRecyclerView) rootView.findViewById(id);
      if (slFilter == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a root that is not a RelativeLayout throws
      // ClassCastException.
      return new ChildHomeFilterBinding((RelativeLayout) rootView, slFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
