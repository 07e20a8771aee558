/*
 * Binds the dialog_update_rating layout: a Button, a ProgressBar and two TextViews under a
 * LinearLayout root. Inflating goes through bind, which fetches each view by id. It either returns
 * a binding with all four set or throws a NullPointerException naming the first absent id.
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

public final class DialogUpdateRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button background;

  @NonNull
  public final TextView progress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  private DialogUpdateRatingBinding(@NonNull LinearLayout rootView, @NonNull Button background,
      @NonNull TextView progress, @NonNull ProgressBar progressBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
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
  public static DialogUpdateRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's own layout attributes are not turned into layout params at this
    // point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches inside the inflater, so the returned view is always the layout's root, which
    // bind expects.
    View root = inflater.inflate(R.layout.dialog_update_rating, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateRatingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If background and progress are found but progressBar is not, id holds R.id.progressBar when
    // the block is left and the title lookup never runs.
    missingId: {
      id = R.id.background;
      Button background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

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

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new DialogUpdateRatingBinding((LinearLayout) rootView, background, progress,
          progressBar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
