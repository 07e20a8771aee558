/*
 * Wraps the pop_api layout in a typed holder with four Buttons and a LinearLayout. inflate builds
 * the tree and passes the root to bind. bind checks five ids in a fixed order and calls the
 * private constructor only when all are found. Otherwise it throws, naming the first missing id.
 * The root must be a RelativeLayout, because bind casts it.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class PopApiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The four button fields are final and non-null once bind returns. Each comes from its own id,
   * api_0 to api_3.
   */
  @NonNull
  public final Button api0;

  @NonNull
  public final Button api1;

  @NonNull
  public final Button api2;

  @NonNull
  public final Button api3;

  @NonNull
  public final LinearLayout apiLayout;

  private PopApiBinding(@NonNull RelativeLayout rootView, @NonNull Button api0, @NonNull Button api1,
      @NonNull Button api2, @NonNull Button api3, @NonNull LinearLayout apiLayout) {
    this.rootView = rootView;
    this.api0 = api0;
    this.api1 = api1;
    this.api2 = api2;
    this.api3 = api3;
    this.apiLayout = apiLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopApiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopApiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params for the root. attachToParent
    // true adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_api, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopApiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The buttons are searched from the root, not from apiLayout. bind therefore does not
      // require them to sit inside apiLayout, only somewhere in this tree.
      id = R.id.api_0;
      Button api0 = rootView.findViewById(id);
      if (api0 == null) {
        break missingId;
      }

      id = R.id.api_1;
      Button api1 = rootView.findViewById(id);
      if (api1 == null) {
        break missingId;
      }

      id = R.id.api_2;
      Button api2 = rootView.findViewById(id);
      if (api2 == null) {
        break missingId;
      }

      id = R.id.api_3;
      Button api3 = rootView.findViewById(id);
      if (api3 == null) {
        break missingId;
      }

      id = R.id.api_layout;
      LinearLayout apiLayout = rootView.findViewById(id);
      if (apiLayout == null) {
        break missingId;
      }

      // Runs only after all five lookups succeeded. A root that is not a RelativeLayout makes this
      // cast throw ClassCastException.
      return new PopApiBinding((RelativeLayout) rootView, api0, api1, api2, api3, apiLayout);
    }
    // Example: with api_2 missing, api_0 and api_1 are found, the third check breaks, and the
    // message names api_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
