/*
 * Inflates child_home_recently_added, or binds an existing view, and requires a LinearLayout and a
 * SnapRecyclerView under a RelativeLayout root. The lookups run in a fixed order inside a labeled
 * block. The first miss breaks out with id still set to that view's id, and the code after the
 * block turns that id into its resource name for the exception.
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

import com.selnolia.poster.R;

import org.garrotec.widget.old.SnapRecyclerView;

public final class ChildHomeRecentlyAddedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llRecentlyAdded;

  @NonNull
  public final SnapRecyclerView slRecentlyAdded;

  private ChildHomeRecentlyAddedBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llRecentlyAdded, @NonNull SnapRecyclerView slRecentlyAdded) {
    this.rootView = rootView;
    this.llRecentlyAdded = llRecentlyAdded;
    this.slRecentlyAdded = slRecentlyAdded;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildHomeRecentlyAddedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root's layout_ attributes in the XML are not applied until some container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildHomeRecentlyAddedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.child_home_recently_added, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildHomeRecentlyAddedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_recently_added;
      LinearLayout llRecentlyAdded = rootView.findViewById(id);
      if (llRecentlyAdded == null) {
        break missingId;
      }

      id = R.id.sl_recently_added;
      SnapRecyclerView slRecentlyAdded = rootView.findViewById(id);
      if (slRecentlyAdded == null) {
        break missingId;
      }

      // The cast assumes the view passed to bind is a RelativeLayout. A view of another type
      // passes both lookups and then throws ClassCastException here.
      return new ChildHomeRecentlyAddedBinding((RelativeLayout) rootView, llRecentlyAdded,
          slRecentlyAdded);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
