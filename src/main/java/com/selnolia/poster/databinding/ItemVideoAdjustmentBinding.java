/*
 * Binds the item_video_adjustment layout: a RelativeLayout root with six required children, namely
 * a plain View, two LinearLayouts, two TextViews and an ImageView. bind resolves every child by ID
 * once and throws if any is absent. The inflate overloads create the tree from the layout and pass
 * it to bind, and the stored final fields let callers reach each child without searching again.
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
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ItemVideoAdjustmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView se;

  @NonNull
  public final ImageView select;

  @NonNull
  public final LinearLayout tvLayout;

  /**
   * Private; bind checks all six views before calling it.
   */
  private ItemVideoAdjustmentBinding(@NonNull RelativeLayout rootView, @NonNull View background,
      @NonNull LinearLayout infoLayout, @NonNull TextView name, @NonNull TextView se,
      @NonNull ImageView select, @NonNull LinearLayout tvLayout) {
    this.rootView = rootView;
    this.background = background;
    this.infoLayout = infoLayout;
    this.name = name;
    this.se = se;
    this.select = select;
    this.tvLayout = tvLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoAdjustmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes produce no layout params during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoAdjustmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent, the inflater builds layout params for the root while leaving it
    // unattached, so the returned view is the root that bind expects.
    View root = inflater.inflate(R.layout.item_video_adjustment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoAdjustmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID, so the break carries the first missing one out of the
    // block. With tv_layout absent, five views are found and R.id.tv_layout is reported.
    missingId: {
      id = R.id.background;
      View background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.se;
      TextView se = rootView.findViewById(id);
      if (se == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = rootView.findViewById(id);
      if (select == null) {
        break missingId;
      }

      id = R.id.tv_layout;
      LinearLayout tvLayout = rootView.findViewById(id);
      if (tvLayout == null) {
        break missingId;
      }

      // The root cast happens after all child checks, so a wrong root class shows up as
      // ClassCastException only when every child exists.
      return new ItemVideoAdjustmentBinding((RelativeLayout) rootView, background, infoLayout, name,
          se, select, tvLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
