/*
 * Binds a view tree rooted at a RelativeLayout to its single SnapRecyclerView, found by ID. Both
 * inflate overloads route through bind, so a binding is built only when that lookup succeeds;
 * otherwise bind throws NullPointerException naming the missing resource.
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

public final class ChildHomeFilter2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapRecyclerView slFilter2;

  private ChildHomeFilter2Binding(@NonNull RelativeLayout rootView,
      @NonNull SnapRecyclerView slFilter2) {
    this.rootView = rootView;
    this.slFilter2 = slFilter2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildHomeFilter2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildHomeFilter2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attachment to the flag, and addView below does the attaching; a true
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.child_home_filter2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildHomeFilter2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sl_filter2;
      SnapRecyclerView slFilter2 = (SnapRecyclerView) rootView.findViewById(id);
      if (slFilter2 == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout fails this cast with ClassCastException.
      return new ChildHomeFilter2Binding((RelativeLayout) rootView, slFilter2);
    }
    // Reached only through the break, with id still holding sl_filter2, so getResourceName gives
    // that view's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
