/*
 * Gives typed access to the six required views of the dialog_media_info layout, including a
 * GridLayout, a WLoadingView, a ScrollView and two TextViews under a RelativeLayout root. Both
 * inflate overloads inflate the tree and delegate to bind. bind searches each ID in turn and stops
 * at the first one not found. That missing ID's resource name is carried in a
 * NullPointerException, so no partially filled binding can exist.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.custom.widget.WLoadingView;
import com.selnolia.poster.R;

public final class DialogMediaInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GridLayout infoLayout;

  @NonNull
  public final WLoadingView loadProgress;

  @NonNull
  public final TextView path;

  @NonNull
  public final LinearLayout refresh;

  @NonNull
  public final ScrollView svLayout;

  @NonNull
  public final TextView title;

  /**
   * Private, so a binding is created only after bind has found every view and confirmed each
   * argument is non-null.
   */
  private DialogMediaInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull GridLayout infoLayout, @NonNull WLoadingView loadProgress, @NonNull TextView path,
      @NonNull LinearLayout refresh, @NonNull ScrollView svLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.infoLayout = infoLayout;
    this.loadProgress = loadProgress;
    this.path = path;
    this.refresh = refresh;
    this.svLayout = svLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMediaInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMediaInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as the layout root, which bind needs. The parent, if
    // given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_media_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMediaInfoBinding bind(@NonNull View rootView) {
    // Updated before every lookup; after a break it identifies the view that could not be found.
    int id;
    missingId: {
      // For example, if info_layout and load_progress resolve but path does not, the block exits
      // with id equal to R.id.path, and refresh, sv_layout and title are not looked up.
      id = R.id.info_layout;
      GridLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.load_progress;
      WLoadingView loadProgress = rootView.findViewById(id);
      if (loadProgress == null) {
        break missingId;
      }

      id = R.id.path;
      TextView path = rootView.findViewById(id);
      if (path == null) {
        break missingId;
      }

      id = R.id.refresh;
      LinearLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.sv_layout;
      ScrollView svLayout = rootView.findViewById(id);
      if (svLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The RelativeLayout cast throws
      // ClassCastException for any other root type.
      return new DialogMediaInfoBinding((RelativeLayout) rootView, infoLayout, loadProgress, path,
          refresh, svLayout, title);
    }
    // getResourceName converts the numeric ID into a readable name for the message, and throws
    // Resources.NotFoundException if the ID has none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
