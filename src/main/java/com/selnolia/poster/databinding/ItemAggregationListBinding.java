/*
 * Binds the item_aggregation_list layout: a RelativeLayout root with two ImageViews, focus and
 * history, and a TextView, name. bind looks the three up by id in that order and builds the
 * binding only when all of them exist. Otherwise it throws with the resource name of the first
 * missing id. Both inflate overloads route through bind.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ItemAggregationListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView focus;

  @NonNull
  public final ImageView history;

  @NonNull
  public final TextView name;

  private ItemAggregationListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView focus,
      @NonNull ImageView history, @NonNull TextView name) {
    this.rootView = rootView;
    this.focus = focus;
    this.history = history;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAggregationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAggregationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new root for bind. The root is added to
    // parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_aggregation_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAggregationListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding that view's id.
    int id;
    missingId: {
      // Order matters only for the error: if both focus and name are absent, the message reports
      // focus.
      id = R.id.focus;
      ImageView focus = rootView.findViewById(id);
      if (focus == null) {
        break missingId;
      }

      id = R.id.history;
      ImageView history = rootView.findViewById(id);
      if (history == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ItemAggregationListBinding((RelativeLayout) rootView, focus, history, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
