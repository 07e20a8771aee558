/*
 * Binds the dialog_source_synch layout, whose root is a RelativeLayout holding a SnapRecyclerView
 * list and a TextView. inflate creates the tree and calls bind. bind requires both IDs and throws,
 * naming the missing one, if either is absent.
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

import org.garrotec.widget.old.SnapRecyclerView;

public final class DialogSourceSynchBinding implements ViewBinding {
  /**
   * Typed RelativeLayout to match the cast in bind; getRoot returns this type, unlike the
   * LinearLayout roots of the other dialogs here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapRecyclerView list;

  @NonNull
  public final TextView reminds;

  private DialogSourceSynchBinding(@NonNull RelativeLayout rootView, @NonNull SnapRecyclerView list,
      @NonNull TextView reminds) {
    this.rootView = rootView;
    this.list = list;
    this.reminds = reminds;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSourceSynchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSourceSynchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; passing true for attachToParent
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_source_synch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSourceSynchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in order, so if both views are absent the exception names list, the first one
      // checked.
      id = R.id.list;
      SnapRecyclerView list = (SnapRecyclerView) rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.reminds;
      TextView reminds = (TextView) rootView.findViewById(id);
      if (reminds == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; rootView must itself be a RelativeLayout or the
      // cast throws ClassCastException.
      return new DialogSourceSynchBinding((RelativeLayout) rootView, list, reminds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
