/*
 * Binds a layout's RelativeLayout root to the SnapRecyclerView with ID sl_mode2. Inflating goes
 * through bind, which either returns a binding holding both views or throws NullPointerException
 * carrying the name of the absent ID, so callers never see a partially filled binding.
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

public final class ChildHomeMode2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapRecyclerView slMode2;

  private ChildHomeMode2Binding(@NonNull RelativeLayout rootView,
      @NonNull SnapRecyclerView slMode2) {
    this.rootView = rootView;
    this.slMode2 = slMode2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildHomeMode2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildHomeMode2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a given parent shape the layout params; the
    // flag then controls addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.child_home_mode2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildHomeMode2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is stored before the search so that, if the view is absent, the code after the
      // block can name it.
      id = R.id.sl_mode2;
      SnapRecyclerView slMode2 = (SnapRecyclerView) rootView.findViewById(id);
      if (slMode2 == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new ChildHomeMode2Binding((RelativeLayout) rootView, slMode2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
