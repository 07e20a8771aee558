/*
 * Binds the dialog_edit layout to one object: two buttons, an EditText and a title TextView under
 * a LinearLayout root. The inflate overloads create the tree and hand it to bind. bind resolves
 * all four children or throws, so a returned instance never holds a null view.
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

public final class DialogEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final EditText name;

  @NonNull
  public final Button ok;

  @NonNull
  public final TextView title;

  /**
   * Called only from bind, after all four lookups have succeeded.
   */
  private DialogEditBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull EditText name, @NonNull Button ok, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.name = name;
    this.ok = ok;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.dialog_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditBinding bind(@NonNull View rootView) {
    // Leaves the labeled block at the first missing view; id then holds its resource ID.
    int id;
    missingId: {
      // The order is cancel, name, ok, title. If both name and ok are absent, only name is
      // reported, because the block exits at the first failure.
      id = R.id.cancel;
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

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // ClassCastException here means the layout's root is not a LinearLayout.
      return new DialogEditBinding((LinearLayout) rootView, cancel, name, ok, title);
    }
    // The resource name replaces the bare integer in the message, making the missing view readable
    // in a crash log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
