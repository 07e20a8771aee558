/*
 * Inflates or binds the item_horizontal_aggregation layout and holds sixteen required child views
 * under a LinearLayout root. They cover focus, name, time, history text, vote fields, labels,
 * lock, selection, watched state and a watch progress bar. Both inflate overloads hand the new
 * root to bind, which resolves the children one by one with findViewById in declaration order. If
 * any lookup returns null, bind stops and throws a NullPointerException carrying that view's
 * resource name, so a returned binding has every field set.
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

public final class ItemHorizontalAggregationBinding implements ViewBinding {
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
  public final ImageView selection;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView voteA;

  @NonNull
  public final LinearLayout voteAverageLayout;

  @NonNull
  public final TextView voteB;

  @NonNull
  public final ProgressBar watchProgress;

  @NonNull
  public final ImageView watched;

  /**
   * The constructor is private, so instances come only from bind, directly or through inflate, and
   * bind has already checked every argument for null.
   */
  private ItemHorizontalAggregationBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout focus, @NonNull TextView historyInfo, @NonNull TextView historyInfo1,
      @NonNull LinearLayout historyLayout, @NonNull ImageView icon, @NonNull ImageView label,
      @NonNull RelativeLayout labelLayout, @NonNull ImageView lock, @NonNull TextView name,
      @NonNull ImageView selection, @NonNull TextView time, @NonNull TextView voteA,
      @NonNull LinearLayout voteAverageLayout, @NonNull TextView voteB,
      @NonNull ProgressBar watchProgress, @NonNull ImageView watched) {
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
    this.selection = selection;
    this.time = time;
    this.voteA = voteA;
    this.voteAverageLayout = voteAverageLayout;
    this.voteB = voteB;
    this.watchProgress = watchProgress;
    this.watched = watched;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHorizontalAggregationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHorizontalAggregationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. Attachment is done with addView so that bind is
    // handed the item root; if attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_horizontal_aggregation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHorizontalAggregationBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // Each lookup sets id first, so a break leaves id equal to the missing view's ID. For example,
    // if vote_a is absent, the eleven lookups before it succeed, the twelfth returns null and the
    // error names vote_a; later IDs such as vote_b are not checked.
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

      // label and labelLayout are distinct IDs and both must exist. label is checked first, so if
      // both are absent the error names label.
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

      id = R.id.selection;
      ImageView selection = rootView.findViewById(id);
      if (selection == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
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

      // The generic findViewById result is cast to ProgressBar at this assignment, so a
      // watch_progress view of another class throws ClassCastException rather than taking the
      // missing-view path.
      id = R.id.watch_progress;
      ProgressBar watchProgress = rootView.findViewById(id);
      if (watchProgress == null) {
        break missingId;
      }

      id = R.id.watched;
      ImageView watched = rootView.findViewById(id);
      if (watched == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all sixteen children are found, so a
      // wrong root type is reported as ClassCastException and not as a missing ID.
      return new ItemHorizontalAggregationBinding((LinearLayout) rootView, focus, historyInfo,
          historyInfo1, historyLayout, icon, label, labelLayout, lock, name, selection, time, voteA,
          voteAverageLayout, voteB, watchProgress, watched);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, which gives a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
