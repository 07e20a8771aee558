/*
 * Binds the item_agg_episode layout, a RelativeLayout root holding one TextView found by the
 * agg_name id. Both inflate overloads end in bind, which throws naming agg_name when that view is
 * absent instead of returning a binding with a null field.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ItemAggEpisodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aggName;

  private ItemAggEpisodeBinding(@NonNull RelativeLayout rootView, @NonNull TextView aggName) {
    this.rootView = rootView;
    this.aggName = aggName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAggEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAggEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root by hand, so bind receives the new RelativeLayout
    // rather than the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_agg_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAggEpisodeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding that view's id.
    int id;
    missingId: {
      id = R.id.agg_name;
      TextView aggName = rootView.findViewById(id);
      if (aggName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ItemAggEpisodeBinding((RelativeLayout) rootView, aggName);
    }
    // Reached only through the break, so id still holds agg_name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
