/*
 * Inflates child_home_recently_watched, or binds an existing view, and checks seven required child
 * views: three TextViews, a Button, a LinearLayout, a RelativeLayout and a SnapRecyclerView. It
 * exposes them as final fields beside the RelativeLayout root. Callers reach every view through
 * one object after a single bind call instead of repeated lookups. bind succeeds only if every id
 * resolves; otherwise it throws before any binding object exists.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.old.SnapRecyclerView;

public final class ChildHomeRecentlyWatchedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aggregationReminds;

  @NonNull
  public final LinearLayout aggregationRemindsLayout;

  @NonNull
  public final Button operate;

  @NonNull
  public final TextView recentlyTitle;

  @NonNull
  public final RelativeLayout rlRecently;

  @NonNull
  public final SnapRecyclerView slRecentlyViewed;

  @NonNull
  public final TextView tvRecentlyViewed;

  private ChildHomeRecentlyWatchedBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView aggregationReminds, @NonNull LinearLayout aggregationRemindsLayout,
      @NonNull Button operate, @NonNull TextView recentlyTitle, @NonNull RelativeLayout rlRecently,
      @NonNull SnapRecyclerView slRecentlyViewed, @NonNull TextView tvRecentlyViewed) {
    this.rootView = rootView;
    this.aggregationReminds = aggregationReminds;
    this.aggregationRemindsLayout = aggregationRemindsLayout;
    this.operate = operate;
    this.recentlyTitle = recentlyTitle;
    this.rlRecently = rlRecently;
    this.slRecentlyViewed = slRecentlyViewed;
    this.tvRecentlyViewed = tvRecentlyViewed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildHomeRecentlyWatchedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildHomeRecentlyWatchedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout parameters. The root is added by the check
    // below, so the value returned is always the inflated view and never parent.
    View root = inflater.inflate(R.layout.child_home_recently_watched, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildHomeRecentlyWatchedBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that it survives the break and still holds the
    // id of whichever lookup returned null.
    int id;
    missingId: {
      // Lookups follow the alphabetical order of the id names. If both operate and rl_recently
      // were absent, the exception would name operate, because the break happens there first.
      // findViewById also matches the root itself and searches all descendants, so the depth of
      // the view does not matter.
      id = R.id.aggregation_reminds;
      TextView aggregationReminds = rootView.findViewById(id);
      if (aggregationReminds == null) {
        break missingId;
      }

      id = R.id.aggregation_reminds_layout;
      LinearLayout aggregationRemindsLayout = rootView.findViewById(id);
      if (aggregationRemindsLayout == null) {
        break missingId;
      }

      id = R.id.operate;
      Button operate = rootView.findViewById(id);
      if (operate == null) {
        break missingId;
      }

      id = R.id.recently_title;
      TextView recentlyTitle = rootView.findViewById(id);
      if (recentlyTitle == null) {
        break missingId;
      }

      id = R.id.rl_recently;
      RelativeLayout rlRecently = rootView.findViewById(id);
      if (rlRecently == null) {
        break missingId;
      }

      id = R.id.sl_recently_viewed;
      SnapRecyclerView slRecentlyViewed = rootView.findViewById(id);
      if (slRecentlyViewed == null) {
        break missingId;
      }

      id = R.id.tv_recently_viewed;
      TextView tvRecentlyViewed = rootView.findViewById(id);
      if (tvRecentlyViewed == null) {
        break missingId;
      }

      // Each argument was checked for null above, which is what lets every public field carry
      // @NonNull.
      return new ChildHomeRecentlyWatchedBinding((RelativeLayout) rootView, aggregationReminds,
          aggregationRemindsLayout, operate, recentlyTitle, rlRecently, slRecentlyViewed,
          tvRecentlyViewed);
    }
    // getResourceName returns the package-qualified form, package:id/entry. A missing operate view
    // therefore produces a message ending in id/operate, not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
