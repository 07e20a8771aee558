/*
 * Holds the Button, EditText and TextView of the dialog_children_lock layout under a LinearLayout
 * root. Creation always ends in bind, which resolves the three ids in turn. It either builds the
 * holder or throws an exception naming the first id that found no view.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogChildrenLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ok;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView title;

  private DialogChildrenLockBinding(@NonNull LinearLayout rootView, @NonNull Button ok,
      @NonNull EditText password, @NonNull TextView title) {
    this.rootView = rootView;
    this.ok = ok;
    this.password = password;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChildrenLockBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; its layout_ attributes take effect only once it is added to a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChildrenLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_children_lock, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null for this branch or
      // addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChildrenLockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // All three lookups succeeded; the constructor stores them unchanged, and the final fields
      // keep these references for the binding's life.
      return new DialogChildrenLockBinding((LinearLayout) rootView, ok, password, title);
    }
    // Example: with ok and password present but no title view, id is R.id.title when execution
    // lands here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
