/*
 * Collects the seven views of the dialog_clear_aggregation layout: four Buttons, a select-all
 * CheckBox, a LinearLayout and a SnapRecyclerView. The inflate overloads feed the inflated root
 * into bind, which checks each id in declaration order and stops at the first lookup that returns
 * null. Either all seven fields are set on a new instance or no instance is created at all.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.old.SnapRecyclerView;

public final class DialogClearAggregationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button clear;

  @NonNull
  public final Button delete;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final Button remove;

  @NonNull
  public final CheckBox selectAll;

  /**
   * If the view under video_list is not a SnapRecyclerView, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final SnapRecyclerView videoList;

  private DialogClearAggregationBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull Button clear, @NonNull Button delete, @NonNull LinearLayout listLayout,
      @NonNull Button remove, @NonNull CheckBox selectAll, @NonNull SnapRecyclerView videoList) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.clear = clear;
    this.delete = delete;
    this.listLayout = listLayout;
    this.remove = remove;
    this.selectAll = selectAll;
    this.videoList = videoList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClearAggregationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false): no parent for layout params, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClearAggregationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater resolve the root's layout_
    // attributes against that container without adding it.
    View root = inflater.inflate(R.layout.dialog_clear_aggregation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClearAggregationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel;
      // Each lookup overwrites id before searching, so at any break id names the lookup that just
      // failed.
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.clear;
      Button clear = rootView.findViewById(id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.list_layout;
      LinearLayout listLayout = rootView.findViewById(id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.remove;
      Button remove = rootView.findViewById(id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.select_all;
      CheckBox selectAll = rootView.findViewById(id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.video_list;
      SnapRecyclerView videoList = rootView.findViewById(id);
      if (videoList == null) {
        break missingId;
      }

      // Reached only after seven non-null lookups; the root cast expects a LinearLayout.
      return new DialogClearAggregationBinding((LinearLayout) rootView, cancel, clear, delete,
          listLayout, remove, selectAll, videoList);
    }
    // Example: a layout lacking select_all breaks out with id set to R.id.select_all, and the
    // video_list lookup is never made.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
