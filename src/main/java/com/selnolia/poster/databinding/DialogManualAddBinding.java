/*
 * Wraps the dialog_manual_add layout: an EditText with ID number, a Button with ID ok and a
 * TextView with ID title under a RelativeLayout root. inflate builds the tree and delegates to
 * bind. bind resolves the three views in that order and builds the binding only if all are
 * present.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogManualAddBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText number;

  @NonNull
  public final Button ok;

  @NonNull
  public final TextView title;

  private DialogManualAddBinding(@NonNull RelativeLayout rootView, @NonNull EditText number,
      @NonNull Button ok, @NonNull TextView title) {
    this.rootView = rootView;
    this.number = number;
    this.ok = ok;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogManualAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManualAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_manual_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogManualAddBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched, so the error after a break names the specific missing
    // view.
    int id;
    missingId: {
      // Order matters only for error reporting. If number and ok both exist but title does not, id
      // ends as R.id.title and the exception names title.
      id = R.id.number;
      EditText number = rootView.findViewById(id);
      if (number == null) {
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

      // All three lookups succeeded here; the root cast still throws ClassCastException if the
      // root is not a RelativeLayout.
      return new DialogManualAddBinding((RelativeLayout) rootView, number, ok, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
