/*
 * Binds the dialog_create_new_collection layout, a LinearLayout root holding a cancel Button, a
 * name EditText and an ok Button. Inflating goes through bind, which looks the three ids up in
 * order and throws for the first one with no matching view.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogCreateNewCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final EditText name;

  @NonNull
  public final Button ok;

  private DialogCreateNewCollectionBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull EditText name, @NonNull Button ok) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.name = name;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateNewCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not built during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateNewCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_create_new_collection, parent, false);
    if (attachToParent) {
      // Manual attach after inflation; requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateNewCollectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel;
      // Lookups cover rootView and all its descendants; the first null result exits the labeled
      // block.
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      // Only reached with all three views found; the root must be a LinearLayout.
      return new DialogCreateNewCollectionBinding((LinearLayout) rootView, cancel, name, ok);
    }
    // Example: with name missing, id equals R.id.name here and ok is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
