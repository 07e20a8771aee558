/*
 * Binds the grid-poster fragment layout's views to typed fields so fragment code can reach them
 * directly. The inflate overloads build the layout from R.layout.fragment_grid_poster and pass the
 * root to bind. bind looks up thirty-eight child views by id, reuses the root itself as
 * mainPosterLayout, and passes everything to the private constructor. The root must be a
 * BlurRelativeLayout, and every id must resolve to a view of its field's type. The first missing
 * id aborts binding with a NullPointerException that names it.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;
import com.selnolia.poster.widget.HighlightImageView;

import org.garrotec.widget.old.SnapRecyclerView;
import org.garrotec.widget.other.BlurRelativeLayout;

public final class FragmentGridPosterBinding implements ViewBinding {
  /**
   * Returned by getRoot as a BlurRelativeLayout; bind stores the same object in mainPosterLayout,
   * so the two fields refer to one view.
   */
  @NonNull
  private final BlurRelativeLayout rootView;

  /**
   * aggregationList, characterNavigationList and favoriteList share this type and are told apart
   * only by id. If the layout swapped their ids, no cast would fail, and each field would just
   * point at the other list.
   */
  @NonNull
  public final SnapRecyclerView aggregationList;

  @NonNull
  public final TextView aggregationReminds;

  @NonNull
  public final LinearLayout aggregationRemindsLayout;

  @NonNull
  public final RelativeLayout allAggregationLayout;

  @NonNull
  public final TextView allCount;

  @NonNull
  public final TextView allTitle;

  @NonNull
  public final ImageView back;

  @NonNull
  public final SnapRecyclerView characterNavigationList;

  @NonNull
  public final RelativeLayout editModel;

  @NonNull
  public final Button enlargeBtn;

  @NonNull
  public final TextView executeTip;

  @NonNull
  public final TextView exitTip;

  @NonNull
  public final TextView favoriteCount;

  @NonNull
  public final RelativeLayout favoriteLayout;

  @NonNull
  public final SnapRecyclerView favoriteList;

  @NonNull
  public final ImageView favoriteReminds;

  @NonNull
  public final TextView favoriteTitle;

  /**
   * Not found by a child lookup: bind fills it with rootView itself, so it is non-null whenever
   * the cast of the root succeeds.
   */
  @NonNull
  public final BlurRelativeLayout mainPosterLayout;

  @NonNull
  public final Button menuBtn;

  @NonNull
  public final RelativeLayout menuLayout;

  @NonNull
  public final TextView model;

  @NonNull
  public final View modelSplit;

  @NonNull
  public final Button multiSelect;

  /**
   * Typed as HighlightImageView, so the view declared at navigation_tip must be that class or a
   * subclass; a plain ImageView there would fail the cast in bind.
   */
  @NonNull
  public final HighlightImageView navigationTip;

  @NonNull
  public final Button operate;

  @NonNull
  public final TextView page;

  @NonNull
  public final LinearLayout progressRemindsLayout;

  @NonNull
  public final TextView remindsText;

  @NonNull
  public final TextView selectedPosters;

  @NonNull
  public final TextView selectionTip;

  @NonNull
  public final Button smallBtn;

  @NonNull
  public final TextView sort;

  @NonNull
  public final Button sortBtn;

  @NonNull
  public final ImageView sortIcon;

  @NonNull
  public final LinearLayout sortLayout;

  @NonNull
  public final RelativeLayout tip1;

  @NonNull
  public final LinearLayout titleAndCount;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final Button viewBtn;

  /**
   * Private. Only bind calls it, after all thirty-eight lookups returned non-null and the root
   * cast to BlurRelativeLayout succeeded.
   */
  private FragmentGridPosterBinding(@NonNull BlurRelativeLayout rootView,
      @NonNull SnapRecyclerView aggregationList, @NonNull TextView aggregationReminds,
      @NonNull LinearLayout aggregationRemindsLayout,
      @NonNull RelativeLayout allAggregationLayout, @NonNull TextView allCount,
      @NonNull TextView allTitle, @NonNull ImageView back,
      @NonNull SnapRecyclerView characterNavigationList, @NonNull RelativeLayout editModel,
      @NonNull Button enlargeBtn, @NonNull TextView executeTip, @NonNull TextView exitTip,
      @NonNull TextView favoriteCount, @NonNull RelativeLayout favoriteLayout,
      @NonNull SnapRecyclerView favoriteList, @NonNull ImageView favoriteReminds,
      @NonNull TextView favoriteTitle, @NonNull BlurRelativeLayout mainPosterLayout,
      @NonNull Button menuBtn, @NonNull RelativeLayout menuLayout, @NonNull TextView model,
      @NonNull View modelSplit, @NonNull Button multiSelect,
      @NonNull HighlightImageView navigationTip, @NonNull Button operate, @NonNull TextView page,
      @NonNull LinearLayout progressRemindsLayout, @NonNull TextView remindsText,
      @NonNull TextView selectedPosters, @NonNull TextView selectionTip, @NonNull Button smallBtn,
      @NonNull TextView sort, @NonNull Button sortBtn, @NonNull ImageView sortIcon,
      @NonNull LinearLayout sortLayout, @NonNull RelativeLayout tip1,
      @NonNull LinearLayout titleAndCount, @NonNull RelativeLayout titleLayout,
      @NonNull Button viewBtn) {
    this.rootView = rootView;
    this.aggregationList = aggregationList;
    this.aggregationReminds = aggregationReminds;
    this.aggregationRemindsLayout = aggregationRemindsLayout;
    this.allAggregationLayout = allAggregationLayout;
    this.allCount = allCount;
    this.allTitle = allTitle;
    this.back = back;
    this.characterNavigationList = characterNavigationList;
    this.editModel = editModel;
    this.enlargeBtn = enlargeBtn;
    this.executeTip = executeTip;
    this.exitTip = exitTip;
    this.favoriteCount = favoriteCount;
    this.favoriteLayout = favoriteLayout;
    this.favoriteList = favoriteList;
    this.favoriteReminds = favoriteReminds;
    this.favoriteTitle = favoriteTitle;
    this.mainPosterLayout = mainPosterLayout;
    this.menuBtn = menuBtn;
    this.menuLayout = menuLayout;
    this.model = model;
    this.modelSplit = modelSplit;
    this.multiSelect = multiSelect;
    this.navigationTip = navigationTip;
    this.operate = operate;
    this.page = page;
    this.progressRemindsLayout = progressRemindsLayout;
    this.remindsText = remindsText;
    this.selectedPosters = selectedPosters;
    this.selectionTip = selectionTip;
    this.smallBtn = smallBtn;
    this.sort = sort;
    this.sortBtn = sortBtn;
    this.sortIcon = sortIcon;
    this.sortLayout = sortLayout;
    this.tip1 = tip1;
    this.titleAndCount = titleAndCount;
    this.titleLayout = titleLayout;
    this.viewBtn = viewBtn;
  }

  @Override
  @NonNull
  public BlurRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGridPosterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached; the
    // caller attaches it wherever needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGridPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets the inflater generate layout params that fit
    // the parent's type, while the addView below does the attaching; attachToParent true therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_grid_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups in bind depend only on the subtree under root, so the result is the same whether or
    // not it was just attached.
    return bind(root);
  }

  @NonNull
  public static FragmentGridPosterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    // Any failed lookup breaks out of this block to the error path below; only a run through every
    // lookup reaches the constructor call.
    missingId: {
      id = R.id.aggregation_list;
      // findViewById searches rootView and its descendants, and the result is cast to the local's
      // type. An id on a view of the wrong class throws ClassCastException instead of reaching the
      // missing-view message.
      SnapRecyclerView aggregationList = rootView.findViewById(id);
      if (aggregationList == null) {
        break missingId;
      }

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

      id = R.id.all_aggregation_layout;
      RelativeLayout allAggregationLayout = rootView.findViewById(id);
      if (allAggregationLayout == null) {
        break missingId;
      }

      id = R.id.all_count;
      TextView allCount = rootView.findViewById(id);
      if (allCount == null) {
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

      id = R.id.character_navigation_list;
      SnapRecyclerView characterNavigationList = rootView.findViewById(id);
      if (characterNavigationList == null) {
        break missingId;
      }

      id = R.id.edit_model;
      RelativeLayout editModel = rootView.findViewById(id);
      if (editModel == null) {
        break missingId;
      }

      id = R.id.enlarge_btn;
      Button enlargeBtn = rootView.findViewById(id);
      if (enlargeBtn == null) {
        break missingId;
      }

      id = R.id.execute_tip;
      TextView executeTip = rootView.findViewById(id);
      if (executeTip == null) {
        break missingId;
      }

      id = R.id.exit_tip;
      TextView exitTip = rootView.findViewById(id);
      if (exitTip == null) {
        break missingId;
      }

      id = R.id.favorite_count;
      TextView favoriteCount = rootView.findViewById(id);
      if (favoriteCount == null) {
        break missingId;
      }

      id = R.id.favorite_layout;
      RelativeLayout favoriteLayout = rootView.findViewById(id);
      if (favoriteLayout == null) {
        break missingId;
      }

      id = R.id.favorite_list;
      SnapRecyclerView favoriteList = rootView.findViewById(id);
      if (favoriteList == null) {
        break missingId;
      }

      id = R.id.favorite_reminds;
      ImageView favoriteReminds = rootView.findViewById(id);
      if (favoriteReminds == null) {
        break missingId;
      }

      id = R.id.favorite_title;
      TextView favoriteTitle = rootView.findViewById(id);
      if (favoriteTitle == null) {
        break missingId;
      }

      // This cast needs no null check because the lookups above have already dereferenced
      // rootView, and id is left unchanged. A root that is not a BlurRelativeLayout throws
      // ClassCastException here. That happens only once the first sixteen lookups have succeeded;
      // if favorite_title were missing, the NullPointerException would come first.
      BlurRelativeLayout mainPosterLayout = (BlurRelativeLayout) rootView;

      id = R.id.menu_btn;
      Button menuBtn = rootView.findViewById(id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      RelativeLayout menuLayout = rootView.findViewById(id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.model;
      TextView model = rootView.findViewById(id);
      if (model == null) {
        break missingId;
      }

      id = R.id.model_split;
      // Declared as plain View, so model_split may be any view class and only its absence can fail
      // this step.
      View modelSplit = rootView.findViewById(id);
      if (modelSplit == null) {
        break missingId;
      }

      id = R.id.multi_select;
      Button multiSelect = rootView.findViewById(id);
      if (multiSelect == null) {
        break missingId;
      }

      id = R.id.navigation_tip;
      HighlightImageView navigationTip = rootView.findViewById(id);
      if (navigationTip == null) {
        break missingId;
      }

      id = R.id.operate;
      Button operate = rootView.findViewById(id);
      if (operate == null) {
        break missingId;
      }

      id = R.id.page;
      TextView page = rootView.findViewById(id);
      if (page == null) {
        break missingId;
      }

      id = R.id.progress_reminds_layout;
      LinearLayout progressRemindsLayout = rootView.findViewById(id);
      if (progressRemindsLayout == null) {
        break missingId;
      }

      id = R.id.reminds_text;
      TextView remindsText = rootView.findViewById(id);
      if (remindsText == null) {
        break missingId;
      }

      id = R.id.selected_posters;
      TextView selectedPosters = rootView.findViewById(id);
      if (selectedPosters == null) {
        break missingId;
      }

      id = R.id.selection_tip;
      TextView selectionTip = rootView.findViewById(id);
      if (selectionTip == null) {
        break missingId;
      }

      id = R.id.small_btn;
      Button smallBtn = rootView.findViewById(id);
      if (smallBtn == null) {
        break missingId;
      }

      id = R.id.sort;
      TextView sort = rootView.findViewById(id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.sort_btn;
      Button sortBtn = rootView.findViewById(id);
      if (sortBtn == null) {
        break missingId;
      }

      id = R.id.sort_icon;
      ImageView sortIcon = rootView.findViewById(id);
      if (sortIcon == null) {
        break missingId;
      }

      id = R.id.sort_layout;
      LinearLayout sortLayout = rootView.findViewById(id);
      if (sortLayout == null) {
        break missingId;
      }

      id = R.id.tip_1;
      RelativeLayout tip1 = rootView.findViewById(id);
      if (tip1 == null) {
        break missingId;
      }

      id = R.id.title_and_count;
      LinearLayout titleAndCount = rootView.findViewById(id);
      if (titleAndCount == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // Last lookup: if only view_btn is absent, all thirty-seven earlier lookups succeed and the
      // message names view_btn.
      id = R.id.view_btn;
      Button viewBtn = rootView.findViewById(id);
      if (viewBtn == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and mainPosterLayout end up
      // as the same instance. Arguments must follow the constructor's parameter order. Many
      // neighbouring parameters share a type, such as the TextViews page and remindsText, so a
      // misordering would still compile but bind the wrong views.
      return new FragmentGridPosterBinding((BlurRelativeLayout) rootView, aggregationList,
          aggregationReminds, aggregationRemindsLayout, allAggregationLayout, allCount, allTitle,
          back, characterNavigationList, editModel, enlargeBtn, executeTip, exitTip, favoriteCount,
          favoriteLayout, favoriteList, favoriteReminds, favoriteTitle, mainPosterLayout, menuBtn,
          menuLayout, model, modelSplit, multiSelect, navigationTip, operate, page,
          progressRemindsLayout, remindsText, selectedPosters, selectionTip, smallBtn, sort,
          sortBtn, sortIcon, sortLayout, tip1, titleAndCount, titleLayout, viewBtn);
    }
    // For example, if favorite_list is absent, id still holds R.id.favorite_list, and
    // getResourceName yields a name of the form package:id/favorite_list. Because lookups stop at
    // the first failure, each call reports only one missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
