/*
 * Inflates child_home_recommend, or binds an existing view, which must contain a LinearLayout and
 * a SnapRecyclerView under a RelativeLayout root. bind also accepts a view inflated by other
 * means, as long as it holds both ids and is itself a RelativeLayout.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.old.SnapRecyclerView;

public final class ChildHomeRecommendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llRecommend;

  @NonNull
  public final SnapRecyclerView slRecommend;

  private ChildHomeRecommendBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llRecommend, @NonNull SnapRecyclerView slRecommend) {
    this.rootView = rootView;
    this.llRecommend = llRecommend;
    this.slRecommend = slRecommend;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildHomeRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildHomeRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards, so the returned root is always the
    // inflated view. Inflating with attachToRoot true would return parent instead, and bind would
    // then search the wrong view.
    View root = inflater.inflate(R.layout.child_home_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildHomeRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If ll_recommend is missing, sl_recommend is never looked up, so only the first absent view
      // is reported even when both are gone.
      id = R.id.ll_recommend;
      LinearLayout llRecommend = rootView.findViewById(id);
      if (llRecommend == null) {
        break missingId;
      }

      id = R.id.sl_recommend;
      SnapRecyclerView slRecommend = rootView.findViewById(id);
      if (slRecommend == null) {
        break missingId;
      }

      return new ChildHomeRecommendBinding((RelativeLayout) rootView, llRecommend, slRecommend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
