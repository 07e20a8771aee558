/*
 * Wraps the dialog_source_menu layout in typed fields: four Buttons, a RelativeLayout and a title
 * TextView under a LinearLayout root. Callers either inflate the layout, which then calls bind on
 * the new root, or call bind on an existing tree. bind checks the six IDs in a fixed order. It
 * throws with the first missing ID's name rather than returning a partly filled binding.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogSourceMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clear;

  @NonNull
  public final Button clone;

  /**
   * Unlike the four Buttons, this is a RelativeLayout, so the view with ID clone_reminds must be
   * of that class for the cast in bind to succeed.
   */
  @NonNull
  public final RelativeLayout cloneReminds;

  @NonNull
  public final Button delete;

  @NonNull
  public final Button scan;

  @NonNull
  public final TextView title;

  /**
   * Private; only bind calls it, after every view has been found, so none of the arguments can be
   * null.
   */
  private DialogSourceMenuBinding(@NonNull LinearLayout rootView, @NonNull Button clear,
      @NonNull Button clone, @NonNull RelativeLayout cloneReminds, @NonNull Button delete,
      @NonNull Button scan, @NonNull TextView title) {
    this.rootView = rootView;
    this.clear = clear;
    this.clone = clone;
    this.cloneReminds = cloneReminds;
    this.delete = delete;
    this.scan = scan;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSourceMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the XML root are not applied until the
    // view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSourceMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root rather than parent; attaching happens afterwards
    // and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_source_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSourceMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clear;
      Button clear = (Button) rootView.findViewById(id);
      if (clear == null) {
        break missingId;
      }

      // Example: with clear present but clone absent, id is R.id.clone when the break happens, so
      // the exception names clone and the remaining four lookups never run.
      id = R.id.clone;
      Button clone = (Button) rootView.findViewById(id);
      if (clone == null) {
        break missingId;
      }

      id = R.id.clone_reminds;
      RelativeLayout cloneReminds = (RelativeLayout) rootView.findViewById(id);
      if (cloneReminds == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = (Button) rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.scan;
      Button scan = (Button) rootView.findViewById(id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; a root that is not a LinearLayout makes this
      // cast throw ClassCastException.
      return new DialogSourceMenuBinding((LinearLayout) rootView, clear, clone, cloneReminds,
          delete, scan, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
