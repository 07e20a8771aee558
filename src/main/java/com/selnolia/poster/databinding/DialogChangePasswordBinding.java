/*
 * Binds the four views of the dialog_change_password layout: three FocusEditText fields and a
 * Button. inflate creates the layout and hands its root to bind. bind finds each view by id in a
 * fixed order and either returns an instance holding them or throws for the first one missing.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;
import com.selnolia.poster.widget.FocusEditText;

public final class DialogChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FocusEditText confirmation;

  @NonNull
  public final FocusEditText newPwd;

  @NonNull
  public final Button ok;

  @NonNull
  public final FocusEditText oldPwd;

  private DialogChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull FocusEditText confirmation, @NonNull FocusEditText newPwd, @NonNull Button ok,
      @NonNull FocusEditText oldPwd) {
    this.rootView = rootView;
    this.confirmation = confirmation;
    this.newPwd = newPwd;
    this.ok = ok;
    this.oldPwd = oldPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching; the caller places the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root; addView below is
    // the only place parent gets a child.
    View root = inflater.inflate(R.layout.dialog_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.confirmation;
      FocusEditText confirmation = rootView.findViewById(id);
      if (confirmation == null) {
        break missingId;
      }

      id = R.id.new_pwd;
      FocusEditText newPwd = rootView.findViewById(id);
      if (newPwd == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.old_pwd;
      FocusEditText oldPwd = rootView.findViewById(id);
      if (oldPwd == null) {
        break missingId;
      }

      // Lookups run confirmation, new_pwd, ok, old_pwd. This line is reached only when all four
      // are non-null, and the root must be a LinearLayout.
      return new DialogChangePasswordBinding((LinearLayout) rootView, confirmation, newPwd, ok,
          oldPwd);
    }
    // getResourceName turns the raw int id into a readable name for the message; for example, a
    // missing ok view yields the ok entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
