/*
 * Binds the item_small_aggregation layout: a RelativeLayout root carrying sixteen required child
 * views, made up of TextViews, ImageViews, nested layouts and a ContentLoadingProgressBar. bind is
 * the single place where these views are resolved. Both inflate overloads feed it a freshly
 * inflated tree, and it can also wrap a tree inflated elsewhere. Each resulting instance holds
 * final references, so the hierarchy does not need to be searched again.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ItemSmallAggregationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout focus;

  /**
   * historyInfo and historyInfo1 map to the separate IDs history_info and history_info1, so they
   * are two distinct TextViews.
   */
  @NonNull
  public final TextView historyInfo;

  @NonNull
  public final TextView historyInfo1;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView label;

  @NonNull
  public final RelativeLayout labelLayout;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final TextView name;

  /**
   * ContentLoadingProgressBar is a ProgressBar subclass from androidx core; the layout must
   * declare that class under R.id.refresh, or the assignment in bind fails.
   */
  @NonNull
  public final ContentLoadingProgressBar refresh;

  @NonNull
  public final ImageView selection;

  @NonNull
  public final ImageView soundTrackLabel;

  @NonNull
  public final TextView voteA;

  @NonNull
  public final LinearLayout voteAverageLayout;

  @NonNull
  public final TextView voteB;

  @NonNull
  public final ImageView watched;

  /**
   * The seventeen parameters come in the same order as the fields; only bind calls this, after all
   * sixteen child lookups succeed.
   */
  private ItemSmallAggregationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout focus, @NonNull TextView historyInfo, @NonNull TextView historyInfo1,
      @NonNull LinearLayout historyLayout, @NonNull ImageView icon, @NonNull ImageView label,
      @NonNull RelativeLayout labelLayout, @NonNull ImageView lock, @NonNull TextView name,
      @NonNull ContentLoadingProgressBar refresh, @NonNull ImageView selection,
      @NonNull ImageView soundTrackLabel, @NonNull TextView voteA,
      @NonNull LinearLayout voteAverageLayout, @NonNull TextView voteB, @NonNull ImageView watched) {
    this.rootView = rootView;
    this.focus = focus;
    this.historyInfo = historyInfo;
    this.historyInfo1 = historyInfo1;
    this.historyLayout = historyLayout;
    this.icon = icon;
    this.label = label;
    this.labelLayout = labelLayout;
    this.lock = lock;
    this.name = name;
    this.refresh = refresh;
    this.selection = selection;
    this.soundTrackLabel = soundTrackLabel;
    this.voteA = voteA;
    this.voteAverageLayout = voteAverageLayout;
    this.voteB = voteB;
    this.watched = watched;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmallAggregationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmallAggregationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here, so the inflater returns the layout root itself,
    // which bind needs. The explicit addView below does the attaching instead and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_small_aggregation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmallAggregationBinding bind(@NonNull View rootView) {
    int id;
    // Sixteen lookups run in field order, each overwriting id first. If only watched is missing,
    // fifteen succeed and the break carries R.id.watched to the exception; if focus is missing,
    // nothing after it is searched.
    missingId: {
      id = R.id.focus;
      RelativeLayout focus = rootView.findViewById(id);
      if (focus == null) {
        break missingId;
      }

      id = R.id.history_info;
      TextView historyInfo = rootView.findViewById(id);
      if (historyInfo == null) {
        break missingId;
      }

      id = R.id.history_info1;
      TextView historyInfo1 = rootView.findViewById(id);
      if (historyInfo1 == null) {
        break missingId;
      }

      id = R.id.history_layout;
      LinearLayout historyLayout = rootView.findViewById(id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      ImageView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.label_layout;
      RelativeLayout labelLayout = rootView.findViewById(id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lock = rootView.findViewById(id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.refresh;
      // As with every lookup here, the generic findViewById result is cast to the declared type,
      // so a plain ProgressBar under this ID throws ClassCastException rather than the
      // missing-view error.
      ContentLoadingProgressBar refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.selection;
      ImageView selection = rootView.findViewById(id);
      if (selection == null) {
        break missingId;
      }

      id = R.id.sound_track_label;
      ImageView soundTrackLabel = rootView.findViewById(id);
      if (soundTrackLabel == null) {
        break missingId;
      }

      id = R.id.vote_a;
      TextView voteA = rootView.findViewById(id);
      if (voteA == null) {
        break missingId;
      }

      id = R.id.vote_average_layout;
      LinearLayout voteAverageLayout = rootView.findViewById(id);
      if (voteAverageLayout == null) {
        break missingId;
      }

      id = R.id.vote_b;
      TextView voteB = rootView.findViewById(id);
      if (voteB == null) {
        break missingId;
      }

      id = R.id.watched;
      ImageView watched = rootView.findViewById(id);
      if (watched == null) {
        break missingId;
      }

      return new ItemSmallAggregationBinding((RelativeLayout) rootView, focus, historyInfo,
          historyInfo1, historyLayout, icon, label, labelLayout, lock, name, refresh, selection,
          soundTrackLabel, voteA, voteAverageLayout, voteB, watched);
    }
    // Reached only through a break; getResourceName gives the package-qualified name, and the
    // NullPointerException reports just that first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
