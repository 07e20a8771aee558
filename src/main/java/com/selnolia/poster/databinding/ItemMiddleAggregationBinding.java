/*
 * Binds the item_middle_aggregation layout to a RelativeLayout root and sixteen typed child views,
 * so one object carries every view the caller updates. The inflate overloads feed bind, and bind
 * walks the ids in a fixed sequence, building the holder only when none is absent. Fields, types
 * and order repeat ItemLargeAggregationBinding exactly; the differences are the layout resource
 * and that the root here is a RelativeLayout, not a LinearLayout.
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

public final class ItemMiddleAggregationBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, unlike the LinearLayout root of the large variant, so code written
   * against getRoot of one cannot take the other's result without a change.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout focus;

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
   * Reached only from bind; its sixteen view parameters are assigned straight to public final
   * fields, so a binding never changes which views it refers to.
   */
  private ItemMiddleAggregationBinding(@NonNull RelativeLayout rootView,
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
  public static ItemMiddleAggregationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the view is not attached and the inflater has no container from
    // which to derive the root's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMiddleAggregationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps root equal to the layout root, which
    // the cast in bind relies on; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_middle_aggregation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMiddleAggregationBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that could not be found.
    int id;
    // For a root missing only vote_b, the fourteen lookups before it succeed, id is set to
    // R.id.vote_b, the block is left and watched is never searched for.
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
      // The typed assignment casts what findViewById returns; a view with this id but of another
      // class would raise ClassCastException instead of the missing-view message.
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

      // The root cast comes after all lookups, so a root of the wrong type still passes every id
      // check before failing with ClassCastException.
      return new ItemMiddleAggregationBinding((RelativeLayout) rootView, focus, historyInfo,
          historyInfo1, historyLayout, icon, label, labelLayout, lock, name, refresh, selection,
          soundTrackLabel, voteA, voteAverageLayout, voteB, watched);
    }
    // Converts the numeric value held in id into its resource name, so the message names the first
    // absent view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
