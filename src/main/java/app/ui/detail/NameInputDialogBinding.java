/*
 * Binds the name_input_dialog layout, a LinearLayout holding a title, an EditText and two Buttons,
 * to final fields. inflate builds the tree and hands it to bind, which looks up the four children
 * and either returns the instance or throws naming the first absent id.
 */
package app.ui.detail;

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
import androidx.viewbinding.ViewBindings;

import org.garrotec.api.R;

public final class NameInputDialogBinding implements ViewBinding {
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

  private NameInputDialogBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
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
  public static NameInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NameInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while attaching waits
    // until the tree exists. A null parent therefore requires attachToParent false.
    View root = inflater.inflate(R.layout.name_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NameInputDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cancel, name, ok, title; a missing name together with a missing title is
    // reported as name, because the block exits at the first null.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top view is
      // another type.
      return new NameInputDialogBinding((LinearLayout) rootView, cancel, name, ok, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
