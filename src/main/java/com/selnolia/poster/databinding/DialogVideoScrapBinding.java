/*
 * Binds the six views of the dialog_video_scrap layout (three Buttons, two TextViews and a
 * ProgressBar) under a LinearLayout root. Both inflate overloads end in bind, which looks each
 * view up by id in a fixed order. The first absent id ends binding with a NullPointerException
 * that carries that id's resource name, so a returned binding holds every view.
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

public final class DialogVideoScrapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bluRay;

  @NonNull
  public final Button close;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button play;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after each argument has been checked against null.
   */
  private DialogVideoScrapBinding(@NonNull LinearLayout rootView, @NonNull Button bluRay,
      @NonNull Button close, @NonNull TextView message, @NonNull Button play,
      @NonNull ProgressBar progressBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.bluRay = bluRay;
    this.close = close;
    this.message = message;
    this.play = play;
    this.progressBar = progressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoScrapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to resolve the root's layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoScrapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through the inflater would make it return the parent; passing false keeps the
    // layout's own root for bind.
    View root = inflater.inflate(R.layout.dialog_video_scrap, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoScrapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, with blu_ray, close and message present but play missing, id is left as
    // R.id.play and the message names play's resource.
    missingId: {
      id = R.id.blu_ray;
      Button bluRay = rootView.findViewById(id);
      if (bluRay == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.play;
      Button play = rootView.findViewById(id);
      if (play == null) {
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

      // ClassCastException if the root view is not a LinearLayout.
      return new DialogVideoScrapBinding((LinearLayout) rootView, bluRay, close, message, play,
          progressBar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
