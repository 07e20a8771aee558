/*
 * Wraps the category screen's inflated layout and keeps a direct reference to each of its views,
 * so callers reach them without their own lookups. Both inflate overloads build the view tree and
 * hand its root to bind. bind resolves every required child by id and then builds the instance
 * through the private constructor. bind can also be called on its own for a tree inflated
 * elsewhere. The root view must itself be a BlurRelativeLayout, because bind casts it and stores
 * it twice: once as the private root and once as mainLayout.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.old.SnapRecyclerView;
import org.garrotec.widget.other.BlurRelativeLayout;

/**
 * A view binding implementation of {@link com.selnolia.poster.R.layout#activity_category}.
 */
public final class ActivityCategoryBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as mainLayout, since bind passes the one cast root
   * into both constructor parameters.
   */
  @NonNull
  private final BlurRelativeLayout rootView;

  @NonNull
  public final SnapRecyclerView aggregationList;

  @NonNull
  public final TextView allTitle;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView filters;

  /**
   * Not looked up by id: it is the root view itself, so it can never be reported missing and
   * always equals getRoot().
   */
  @NonNull
  public final BlurRelativeLayout mainLayout;

  @NonNull
  public final Button menuBtn;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final ImageView titleShade;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no public field is ever
   * null.
   */
  private ActivityCategoryBinding(@NonNull BlurRelativeLayout rootView,
      @NonNull SnapRecyclerView aggregationList, @NonNull TextView allTitle,
      @NonNull ImageView back, @NonNull TextView count, @NonNull TextView filters,
      @NonNull BlurRelativeLayout mainLayout, @NonNull Button menuBtn,
      @NonNull LinearLayout titleLayout, @NonNull ImageView titleShade) {
    this.rootView = rootView;
    this.aggregationList = aggregationList;
    this.allTitle = allTitle;
    this.back = back;
    this.count = count;
    this.filters = filters;
    this.mainLayout = mainLayout;
    this.menuBtn = menuBtn;
    this.titleLayout = titleLayout;
    this.titleShade = titleShade;
  }

  @Override
  @NonNull
  public BlurRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the root's layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout
    // root rather than the parent, and bind searches the layout's own tree; a non-null parent
    // still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_category, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so after a break it still names the view that was
    // not found.
    int id;
    // Each lookup leaves this labeled block on its first null result, skipping the constructor and
    // reaching the error below; the lookup order decides which id is reported when several are
    // absent.
    missingId: {
      id = R.id.aggregation_list;
      SnapRecyclerView aggregationList = rootView.findViewById(id);
      if (aggregationList == null) {
        break missingId;
      }

      id = R.id.all_title;
      TextView allTitle = rootView.findViewById(id);
      if (allTitle == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.filters;
      TextView filters = rootView.findViewById(id);
      if (filters == null) {
        break missingId;
      }

      // The cast throws ClassCastException rather than the missing-view error when the root has a
      // different type.
      BlurRelativeLayout mainLayout = (BlurRelativeLayout) rootView;

      id = R.id.menu_btn;
      Button menuBtn = rootView.findViewById(id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_shade;
      ImageView titleShade = rootView.findViewById(id);
      if (titleShade == null) {
        break missingId;
      }

      // Several parameters share a type, such as the three TextViews, so a swapped argument would
      // still compile but bind the wrong view; the order must match the constructor.
      return new ActivityCategoryBinding((BlurRelativeLayout) rootView, aggregationList, allTitle,
          back, count, filters, mainLayout, menuBtn, titleLayout, titleShade);
    }
    // getResourceName returns the qualified package:id/name form; for example, if back is absent
    // the block breaks with id set to R.id.back and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
