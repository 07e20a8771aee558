/*
 * Binds the dialog_export_nfo layout: a Button, a TextView named progress, a ProgressBar and a
 * title TextView under a LinearLayout root. Both inflate overloads end in bind. bind finds each
 * child by ID and returns a fully populated instance, or throws naming the first view it could not
 * find.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogExportNfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView progress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  /**
   * Receives only non-null views, because bind exits before this call if any lookup fails.
   */
  private DialogExportNfoBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextView progress, @NonNull ProgressBar progressBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.progress = progress;
    this.progressBar = progressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExportNfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportNfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout root itself. Attaching, when
    // requested, happens in the next step using the same parent that supplied the LayoutParams.
    View root = inflater.inflate(R.layout.dialog_export_nfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportNfoBinding bind(@NonNull View rootView) {
    // Leaves the labeled block at the first missing view; id then holds its resource ID.
    int id;
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      // findViewById is generic: the view found under this ID is cast to TextView on assignment,
      // so a view of another class fails with ClassCastException rather than reaching the null
      // check.
      id = R.id.progress;
      TextView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed.
      return new DialogExportNfoBinding((LinearLayout) rootView, button, progress, progressBar,
          title);
    }
    // Reached only through a break, when id still holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
