/*
 * Binds the poster_list_screen layout, whose BlurRelativeLayout root holds RecyclerViews,
 * TextViews, Buttons, ImageViews and nested layouts, to public final fields. inflate creates the
 * tree and passes it to bind, which looks up 38 children one by one and returns a binding only
 * when every one is present; mainPosterLayout is the root itself rather than a child. After a
 * successful bind the fields are non-null, so callers read them directly without checks. A layout
 * edit that drops or renames any of these ids makes bind throw on the first one it reaches.
 */
package app.ui.detail;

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
import androidx.viewbinding.ViewBindings;

import com.selnolia.poster.widget.HighlightImageView;

import org.garrotec.api.R;
import org.garrotec.widget.old.SnapRecyclerView;
import org.garrotec.widget.other.BlurRelativeLayout;

public final class PosterListScreenBinding implements ViewBinding {
  /**
   * Same object as mainPosterLayout; bind passes the root view for both, so either reference can
   * be used for the whole screen.
   */
  @NonNull
  private final BlurRelativeLayout rootView;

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
   * Not found by a child lookup: bind assigns the cast root directly, so this field never fails
   * the missing-id check.
   */
  @NonNull
  public final BlurRelativeLayout mainPosterLayout;

  @NonNull
  public final Button menuBtn;

  @NonNull
  public final RelativeLayout menuLayout;

  @NonNull
  public final TextView model;

  /**
   * Typed as plain View, so whatever class the layout uses under modelSplit is accepted, and
   * callers get only View methods.
   */
  @NonNull
  public final View modelSplit;

  @NonNull
  public final Button multiSelect;

  /**
   * HighlightImageView is a custom class; bind only requires that the view found under
   * navigationTip can be assigned to this type.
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
   * Parameters are positional and many share a type such as TextView or Button. Swapping two
   * arguments here or in bind's call still compiles but wires fields to the wrong views, so keep
   * both lists in field order.
   */
  private PosterListScreenBinding(@NonNull BlurRelativeLayout rootView,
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
      @NonNull TextView selectedPosters, @NonNull TextView selectionTip,
      @NonNull Button smallBtn, @NonNull TextView sort, @NonNull Button sortBtn,
      @NonNull ImageView sortIcon, @NonNull LinearLayout sortLayout, @NonNull RelativeLayout tip1,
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

  /**
   * Narrows the ViewBinding return type to BlurRelativeLayout, so callers get the root's own
   * methods without a cast.
   */
  @Override
  @NonNull
  public BlurRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into layout params. Use the
   * three-argument form when the hosting container is known.
   */
  @NonNull
  public static PosterListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PosterListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the inflater can create layout params for the root, but
    // attachToParent is forced false. With true, inflate would return the parent instead of the
    // inflated root, and bind's root cast would then fail.
    View root = inflater.inflate(R.layout.poster_list_screen, parent, false);
    // addView needs a non-null parent; passing true with a null parent throws NullPointerException
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a child id is missing, the exception is thrown with the
    // root already attached to the parent.
    return bind(root);
  }

  /**
   * Works on any already inflated tree. The argument must be this layout's root, not a container
   * of it, or the root cast fails.
   */
  @NonNull
  public static PosterListScreenBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives a break and can be reported
    // below.
    int id;
    // The labeled block gives one exit for every missing view: each null check breaks out to the
    // error path instead of repeating the throw.
    missingId: {
      id = R.id.aggregationList;
      // findChildViewById returns the declared generic type. A view of the wrong class under this
      // id therefore throws ClassCastException at the assignment rather than reaching the null
      // check.
      SnapRecyclerView aggregationList = ViewBindings.findChildViewById(rootView, id);
      if (aggregationList == null) {
        break missingId;
      }

      id = R.id.aggregationReminds;
      TextView aggregationReminds = ViewBindings.findChildViewById(rootView, id);
      if (aggregationReminds == null) {
        break missingId;
      }

      id = R.id.aggregationRemindsLayout;
      LinearLayout aggregationRemindsLayout = ViewBindings.findChildViewById(rootView, id);
      if (aggregationRemindsLayout == null) {
        break missingId;
      }

      id = R.id.allAggregationLayout;
      RelativeLayout allAggregationLayout = ViewBindings.findChildViewById(rootView, id);
      if (allAggregationLayout == null) {
        break missingId;
      }

      id = R.id.allCount;
      TextView allCount = ViewBindings.findChildViewById(rootView, id);
      if (allCount == null) {
        break missingId;
      }

      id = R.id.allTitle;
      TextView allTitle = ViewBindings.findChildViewById(rootView, id);
      if (allTitle == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.characterNavigationList;
      SnapRecyclerView characterNavigationList = ViewBindings.findChildViewById(rootView, id);
      if (characterNavigationList == null) {
        break missingId;
      }

      id = R.id.editModel;
      RelativeLayout editModel = ViewBindings.findChildViewById(rootView, id);
      if (editModel == null) {
        break missingId;
      }

      id = R.id.enlargeBtn;
      Button enlargeBtn = ViewBindings.findChildViewById(rootView, id);
      if (enlargeBtn == null) {
        break missingId;
      }

      id = R.id.executeTip;
      TextView executeTip = ViewBindings.findChildViewById(rootView, id);
      if (executeTip == null) {
        break missingId;
      }

      id = R.id.exitTip;
      TextView exitTip = ViewBindings.findChildViewById(rootView, id);
      if (exitTip == null) {
        break missingId;
      }

      // From here several ids use underscores while the fields keep camelCase, so favorite_count
      // feeds favoriteCount; search the layout by id, not by field name.
      id = R.id.favorite_count;
      TextView favoriteCount = ViewBindings.findChildViewById(rootView, id);
      if (favoriteCount == null) {
        break missingId;
      }

      id = R.id.favorite_layout;
      RelativeLayout favoriteLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLayout == null) {
        break missingId;
      }

      id = R.id.favorite_list;
      SnapRecyclerView favoriteList = ViewBindings.findChildViewById(rootView, id);
      if (favoriteList == null) {
        break missingId;
      }

      id = R.id.favorite_reminds;
      ImageView favoriteReminds = ViewBindings.findChildViewById(rootView, id);
      if (favoriteReminds == null) {
        break missingId;
      }

      id = R.id.favorite_title;
      TextView favoriteTitle = ViewBindings.findChildViewById(rootView, id);
      if (favoriteTitle == null) {
        break missingId;
      }

      // The root is taken as mainPosterLayout without a lookup, so it needs no null check. If the
      // root is another type, the cast throws ClassCastException here, before the remaining
      // children are searched.
      BlurRelativeLayout mainPosterLayout = (BlurRelativeLayout) rootView;

      id = R.id.menuBtn;
      Button menuBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.menuLayout;
      RelativeLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.model;
      TextView model = ViewBindings.findChildViewById(rootView, id);
      if (model == null) {
        break missingId;
      }

      id = R.id.modelSplit;
      View modelSplit = ViewBindings.findChildViewById(rootView, id);
      if (modelSplit == null) {
        break missingId;
      }

      id = R.id.multiSelect;
      Button multiSelect = ViewBindings.findChildViewById(rootView, id);
      if (multiSelect == null) {
        break missingId;
      }

      id = R.id.navigationTip;
      HighlightImageView navigationTip = ViewBindings.findChildViewById(rootView, id);
      if (navigationTip == null) {
        break missingId;
      }

      id = R.id.operate;
      Button operate = ViewBindings.findChildViewById(rootView, id);
      if (operate == null) {
        break missingId;
      }

      id = R.id.page;
      TextView page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.progressRemindsLayout;
      LinearLayout progressRemindsLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressRemindsLayout == null) {
        break missingId;
      }

      // Another underscore id: reminds_text becomes remindsText.
      id = R.id.reminds_text;
      TextView remindsText = ViewBindings.findChildViewById(rootView, id);
      if (remindsText == null) {
        break missingId;
      }

      id = R.id.selectedPosters;
      TextView selectedPosters = ViewBindings.findChildViewById(rootView, id);
      if (selectedPosters == null) {
        break missingId;
      }

      id = R.id.selectionTip;
      TextView selectionTip = ViewBindings.findChildViewById(rootView, id);
      if (selectionTip == null) {
        break missingId;
      }

      id = R.id.smallBtn;
      Button smallBtn = ViewBindings.findChildViewById(rootView, id);
      if (smallBtn == null) {
        break missingId;
      }

      id = R.id.sort;
      TextView sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.sortBtn;
      Button sortBtn = ViewBindings.findChildViewById(rootView, id);
      if (sortBtn == null) {
        break missingId;
      }

      id = R.id.sortIcon;
      ImageView sortIcon = ViewBindings.findChildViewById(rootView, id);
      if (sortIcon == null) {
        break missingId;
      }

      id = R.id.sortLayout;
      LinearLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
        break missingId;
      }

      id = R.id.tip1;
      RelativeLayout tip1 = ViewBindings.findChildViewById(rootView, id);
      if (tip1 == null) {
        break missingId;
      }

      // title_and_count binds to titleAndCount, while titleLayout below keeps camelCase, so the
      // two title ids follow different naming.
      id = R.id.title_and_count;
      LinearLayout titleAndCount = ViewBindings.findChildViewById(rootView, id);
      if (titleAndCount == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.viewBtn;
      Button viewBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewBtn == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The argument order matches the constructor, with
      // the root passed first and again as mainPosterLayout.
      return new PosterListScreenBinding((BlurRelativeLayout) rootView, aggregationList,
          aggregationReminds, aggregationRemindsLayout, allAggregationLayout, allCount, allTitle,
          back, characterNavigationList, editModel, enlargeBtn, executeTip, exitTip, favoriteCount,
          favoriteLayout, favoriteList, favoriteReminds, favoriteTitle, mainPosterLayout, menuBtn,
          menuLayout, model, modelSplit, multiSelect, navigationTip, operate, page,
          progressRemindsLayout, remindsText, selectedPosters, selectionTip, smallBtn, sort,
          sortBtn, sortIcon, sortLayout, tip1, titleAndCount, titleLayout, viewBtn);
    }
    // getResourceName gives the package:type/name form of the first id that failed, for example
    // favorite_list when that list and every later view are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the id name, so a layout out of step with this binding
    // fails at bind time rather than on first field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
