/*
 * Provides typed handles to the twelve views of the dialog_trailer layout, under a RelativeLayout
 * root. They are three ImageViews, three TextViews, two LinearLayouts, a ProgressBar, two nested
 * RelativeLayouts and a VideoTextureView. Instances come from inflate, which builds the layout and
 * passes its root to bind, or from bind on an existing tree. bind resolves the IDs in a fixed
 * order and keeps the current ID in a local, so the first missing view is named in the thrown
 * exception. It constructs the binding only when all twelve are present.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;
import com.selnolia.poster.widget.VideoTextureView;

public final class DialogTrailerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView left;

  @NonNull
  public final TextView noTrailerReminds;

  @NonNull
  public final LinearLayout operateReminds;

  @NonNull
  public final TextView page;

  @NonNull
  public final LinearLayout pausedReminds;

  @NonNull
  public final ImageView play;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView right;

  @NonNull
  public final TextView title;

  /**
   * trailerLayout, trailerView and trailerViewRoot are three distinct IDs, and bind requires all
   * three even though only trailerView has the video type.
   */
  @NonNull
  public final RelativeLayout trailerLayout;

  /**
   * Typed as VideoTextureView, so the view with ID trailer_view must be that class or a subclass
   * for the cast in bind to succeed.
   */
  @NonNull
  public final VideoTextureView trailerView;

  @NonNull
  public final RelativeLayout trailerViewRoot;

  /**
   * Private; only bind calls it, once all twelve views have been found non-null.
   */
  private DialogTrailerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView left,
      @NonNull TextView noTrailerReminds, @NonNull LinearLayout operateReminds,
      @NonNull TextView page, @NonNull LinearLayout pausedReminds, @NonNull ImageView play,
      @NonNull ProgressBar progress, @NonNull ImageView right, @NonNull TextView title,
      @NonNull RelativeLayout trailerLayout, @NonNull VideoTextureView trailerView,
      @NonNull RelativeLayout trailerViewRoot) {
    this.rootView = rootView;
    this.left = left;
    this.noTrailerReminds = noTrailerReminds;
    this.operateReminds = operateReminds;
    this.page = page;
    this.pausedReminds = pausedReminds;
    this.play = play;
    this.progress = progress;
    this.right = right;
    this.title = title;
    this.trailerLayout = trailerLayout;
    this.trailerView = trailerView;
    this.trailerViewRoot = trailerViewRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTrailerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must place the returned root in a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTrailerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root so bind gets it; a non-null parent still
    // supplies layout params, and the manual attach below needs one.
    View root = inflater.inflate(R.layout.dialog_trailer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTrailerBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup; on a null result the break leaves id pointing at that
    // view, and the code after the block turns it into the message.
    int id;
    missingId: {
      id = R.id.left;
      ImageView left = (ImageView) rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.no_trailer_reminds;
      TextView noTrailerReminds = (TextView) rootView.findViewById(id);
      if (noTrailerReminds == null) {
        break missingId;
      }

      id = R.id.operate_reminds;
      LinearLayout operateReminds = (LinearLayout) rootView.findViewById(id);
      if (operateReminds == null) {
        break missingId;
      }

      id = R.id.page;
      TextView page = (TextView) rootView.findViewById(id);
      if (page == null) {
        break missingId;
      }

      id = R.id.paused_reminds;
      LinearLayout pausedReminds = (LinearLayout) rootView.findViewById(id);
      if (pausedReminds == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = (ImageView) rootView.findViewById(id);
      if (play == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.right;
      ImageView right = (ImageView) rootView.findViewById(id);
      if (right == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trailer_layout;
      RelativeLayout trailerLayout = (RelativeLayout) rootView.findViewById(id);
      if (trailerLayout == null) {
        break missingId;
      }

      // Example: if trailer_view is missing, the ten earlier lookups succeed, id becomes
      // R.id.trailer_view, and the exception names it; trailer_view_root is then never looked up.
      id = R.id.trailer_view;
      VideoTextureView trailerView = (VideoTextureView) rootView.findViewById(id);
      if (trailerView == null) {
        break missingId;
      }

      id = R.id.trailer_view_root;
      RelativeLayout trailerViewRoot = (RelativeLayout) rootView.findViewById(id);
      if (trailerViewRoot == null) {
        break missingId;
      }

      // All twelve lookups succeeded; rootView is cast to RelativeLayout, so a layout whose root
      // is another class fails here with ClassCastException.
      return new DialogTrailerBinding((RelativeLayout) rootView, left, noTrailerReminds,
          operateReminds, page, pausedReminds, play, progress, right, title, trailerLayout,
          trailerView, trailerViewRoot);
    }
    // Converts the failing ID into its package:type/entry resource name, so the message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
