/*
 * Inflates the child_home_mode layout, or wraps a view that is already inflated, and exposes its
 * RelativeLayout root and the one SnapRecyclerView it requires. Both inflate paths end in bind,
 * and bind is the only place that checks the required view.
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

public final class ChildHomeModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapRecyclerView slMode;

  private ChildHomeModeBinding(@NonNull RelativeLayout rootView, @NonNull SnapRecyclerView slMode) {
    this.rootView = rootView;
    this.slMode = slMode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildHomeModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildHomeModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater build layout parameters from
    // it. Attaching is done separately below, so a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.child_home_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildHomeModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sl_mode;
      SnapRecyclerView slMode = rootView.findViewById(id);
      if (slMode == null) {
        break missingId;
      }

      return new ChildHomeModeBinding((RelativeLayout) rootView, slMode);
    }
    // The only way here is the break, so id still holds sl_mode and the message names the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
