/*
 * Binds the item_source layout: a RelativeLayout root with eight required children, made up of
 * five TextViews, two ProgressBars and an ImageView. bind resolves each child by ID in a fixed
 * order and builds the instance only when all are present; both inflate overloads just inflate the
 * layout and defer to it. The fields are final, so one lookup pass serves the binding's whole
 * lifetime.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ItemSourceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView infoA;

  @NonNull
  public final TextView infoB;

  /**
   * matchProgress and scanProgress are separate ProgressBars under the IDs match_progress and
   * scan_progress.
   */
  @NonNull
  public final ProgressBar matchProgress;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ProgressBar scanProgress;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView videoNumber;

  /**
   * Private; only bind constructs instances, after all eight lookups have returned non-null views.
   */
  private ItemSourceBinding(@NonNull RelativeLayout rootView, @NonNull TextView infoA,
      @NonNull TextView infoB, @NonNull ProgressBar matchProgress,
      @NonNull TextView name, @NonNull ImageView rightIcon,
      @NonNull ProgressBar scanProgress, @NonNull TextView status,
      @NonNull TextView videoNumber) {
    this.rootView = rootView;
    this.infoA = infoA;
    this.infoB = infoB;
    this.matchProgress = matchProgress;
    this.name = name;
    this.rightIcon = rightIcon;
    this.scanProgress = scanProgress;
    this.status = status;
    this.videoNumber = videoNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent for layout params and no
    // attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the inflater returns the layout root itself. When
    // attachToParent is true, addView below attaches the root and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSourceBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so a break reports exactly the ID that failed. With
    // info_b missing, infoA is found, id is R.id.info_b, and the remaining six views are never
    // searched.
    missingId: {
      id = R.id.info_a;
      TextView infoA = rootView.findViewById(id);
      if (infoA == null) {
        break missingId;
      }

      id = R.id.info_b;
      TextView infoB = rootView.findViewById(id);
      if (infoB == null) {
        break missingId;
      }

      id = R.id.match_progress;
      ProgressBar matchProgress = rootView.findViewById(id);
      if (matchProgress == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.scan_progress;
      ProgressBar scanProgress = rootView.findViewById(id);
      if (scanProgress == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.video_number;
      TextView videoNumber = rootView.findViewById(id);
      if (videoNumber == null) {
        break missingId;
      }

      return new ItemSourceBinding((RelativeLayout) rootView, infoA, infoB, matchProgress,
          name, rightIcon, scanProgress, status, videoNumber);
    }
    // getResourceName maps the integer to its package:type/name string for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
