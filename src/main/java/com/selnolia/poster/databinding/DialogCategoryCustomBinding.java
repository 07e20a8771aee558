/*
 * Inflates dialog_category_custom, or binds an existing view, and resolves thirteen required
 * children under a RelativeLayout root. They are three SnapRecyclerView lists, a MyRecycleView, an
 * ImageView, three TextViews, a RadioGroup and four RadioButtons. bind walks the ids in a fixed
 * sequence and stops at the first one findViewById cannot find, throwing a NullPointerException
 * that names it. The binding is built only when all thirteen resolve. The fields are final and set
 * once in the private constructor, so the only way to get an instance is through inflate or bind.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;
import com.selnolia.poster.widget.MyRecycleView;

import org.garrotec.widget.old.SnapRecyclerView;

public final class DialogCategoryCustomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapRecyclerView areaList;

  @NonNull
  public final SnapRecyclerView categoryList;

  /**
   * Typed MyRecycleView, so the layout must declare that class or a subclass for category_sort.
   * Any other view with this id makes the assignment from findViewById throw ClassCastException.
   */
  @NonNull
  public final MyRecycleView categorySort;

  @NonNull
  public final ImageView line;

  @NonNull
  public final TextView noSourceTip;

  @NonNull
  public final RadioGroup rgCustomCategory;

  @NonNull
  public final RadioButton rlArea;

  @NonNull
  public final RadioButton rlCategory;

  @NonNull
  public final RadioButton rlSort;

  @NonNull
  public final RadioButton rlSource;

  @NonNull
  public final TextView sortTip;

  @NonNull
  public final SnapRecyclerView sourceList;

  @NonNull
  public final TextView title;

  private DialogCategoryCustomBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapRecyclerView areaList, @NonNull SnapRecyclerView categoryList,
      @NonNull MyRecycleView categorySort, @NonNull ImageView line,
      @NonNull TextView noSourceTip, @NonNull RadioGroup rgCustomCategory,
      @NonNull RadioButton rlArea, @NonNull RadioButton rlCategory, @NonNull RadioButton rlSort,
      @NonNull RadioButton rlSource, @NonNull TextView sortTip,
      @NonNull SnapRecyclerView sourceList, @NonNull TextView title) {
    this.rootView = rootView;
    this.areaList = areaList;
    this.categoryList = categoryList;
    this.categorySort = categorySort;
    this.line = line;
    this.noSourceTip = noSourceTip;
    this.rgCustomCategory = rgCustomCategory;
    this.rlArea = rlArea;
    this.rlCategory = rlCategory;
    this.rlSort = rlSort;
    this.rlSource = rlSource;
    this.sortTip = sortTip;
    this.sourceList = sourceList;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCategoryCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCategoryCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's own root, which is what bind needs. parent, when
    // given, only supplies layout parameters unless attachToParent adds the view below.
    View root = inflater.inflate(R.layout.dialog_category_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCategoryCustomBinding bind(@NonNull View rootView) {
    // id lives outside the labeled block so that, after a break, it still identifies the lookup
    // that failed.
    int id;
    missingId: {
      id = R.id.area_list;
      SnapRecyclerView areaList = rootView.findViewById(id);
      if (areaList == null) {
        break missingId;
      }

      id = R.id.category_list;
      SnapRecyclerView categoryList = rootView.findViewById(id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.category_sort;
      MyRecycleView categorySort = rootView.findViewById(id);
      if (categorySort == null) {
        break missingId;
      }

      id = R.id.line;
      ImageView line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.no_source_tip;
      TextView noSourceTip = rootView.findViewById(id);
      if (noSourceTip == null) {
        break missingId;
      }

      // The RadioGroup and each RadioButton are looked up separately from the root, not through
      // the group. The buttons are therefore found wherever they sit in the tree.
      id = R.id.rg_custom_category;
      RadioGroup rgCustomCategory = rootView.findViewById(id);
      if (rgCustomCategory == null) {
        break missingId;
      }

      id = R.id.rl_area;
      RadioButton rlArea = rootView.findViewById(id);
      if (rlArea == null) {
        break missingId;
      }

      id = R.id.rl_category;
      RadioButton rlCategory = rootView.findViewById(id);
      if (rlCategory == null) {
        break missingId;
      }

      id = R.id.rl_sort;
      RadioButton rlSort = rootView.findViewById(id);
      if (rlSort == null) {
        break missingId;
      }

      id = R.id.rl_source;
      RadioButton rlSource = rootView.findViewById(id);
      if (rlSource == null) {
        break missingId;
      }

      id = R.id.sort_tip;
      TextView sortTip = rootView.findViewById(id);
      if (sortTip == null) {
        break missingId;
      }

      id = R.id.source_list;
      SnapRecyclerView sourceList = rootView.findViewById(id);
      if (sourceList == null) {
        break missingId;
      }

      // title is the last lookup. Reaching the return below means all thirteen ids resolved.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the bound view to be a RelativeLayout. Otherwise ClassCastException is
      // thrown, even though every child was found.
      return new DialogCategoryCustomBinding((RelativeLayout) rootView, areaList, categoryList,
          categorySort, line, noSourceTip, rgCustomCategory, rlArea, rlCategory, rlSort, rlSource,
          sortTip, sourceList, title);
    }
    // Suppose no_source_tip were absent while every earlier id resolved. id would still hold
    // R.id.no_source_tip, and the message would end in id/no_source_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
