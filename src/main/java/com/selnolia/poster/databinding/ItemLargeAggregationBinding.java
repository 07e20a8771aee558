/*
 * Binds the item_large_aggregation layout, whose root is a LinearLayout, to sixteen typed child
 * views held in public final fields. Both inflate methods create the tree and delegate to bind, so
 * every path checks the same ids in the same order before any instance exists. Fields, types and
 * lookup order match ItemMiddleAggregationBinding one for one; only the layout resource and the
 * root type differ.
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

public final class ItemLargeAggregationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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
   * Private, so instances come only from bind after every lookup has returned non-null; the
   * argument order must stay in step with the new call in bind, since several neighbouring
   * parameters share a type and a swap would still compile.
   */
  private ItemLargeAggregationBinding(@NonNull LinearLayout rootView,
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLargeAggregationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLargeAggregationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps root equal to the layout's own root
    // rather than the parent, which the LinearLayout cast in bind relies on.
    View root = inflater.inflate(R.layout.item_large_aggregation, parent, false);
    // With attachToParent true a null parent fails at the add with a NullPointerException, so
    // callers passing true must supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLargeAggregationBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that could not be found.
    int id;
    // Lookups run in a fixed order: if focus through lock are all found but name is absent, id
    // holds R.id.name when the block is left and the message names that view; later views such as
    // refresh are never looked up.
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
      // findViewById is generic, so this assignment casts the result; a view carrying this id but
      // of another class would throw ClassCastException here rather than reach the missing-id
      // path.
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

      // The root cast happens only after all sixteen lookups succeed, so a root that is not a
      // LinearLayout fails with ClassCastException rather than the missing-id message.
      return new ItemLargeAggregationBinding((LinearLayout) rootView, focus, historyInfo,
          historyInfo1, historyLayout, icon, label, labelLayout, lock, name, refresh, selection,
          soundTrackLabel, voteA, voteAverageLayout, voteB, watched);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
