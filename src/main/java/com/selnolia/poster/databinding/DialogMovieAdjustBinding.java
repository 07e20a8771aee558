/*
 * Wraps the dialog_movie_adjust layout, a LinearLayout root holding two required Buttons with IDs
 * ignore and save. inflate builds the tree and passes its root to bind. bind looks up ignore
 * first, then save, and throws a NullPointerException naming whichever is missing first.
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

public final class DialogMovieAdjustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ignore;

  @NonNull
  public final Button save;

  private DialogMovieAdjustBinding(@NonNull LinearLayout rootView, @NonNull Button ignore,
      @NonNull Button save) {
    this.rootView = rootView;
    this.ignore = ignore;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMovieAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMovieAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the layout root for bind. A requested attachment happens
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_movie_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMovieAdjustBinding bind(@NonNull View rootView) {
    // If ignore is found but save is not, id ends as R.id.save and the exception names save.
    int id;
    missingId: {
      id = R.id.ignore;
      Button ignore = rootView.findViewById(id);
      if (ignore == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      // Both buttons were found; the cast still throws ClassCastException if the root is not a
      // LinearLayout.
      return new DialogMovieAdjustBinding((LinearLayout) rootView, ignore, save);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
