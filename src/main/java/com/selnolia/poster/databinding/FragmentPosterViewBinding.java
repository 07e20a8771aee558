/*
 * Builds a typed handle on the views of the fragment_poster_view layout, so callers reach each
 * child through a final field instead of repeated findViewById calls. The two inflate methods
 * create the view tree and hand its root to bind. bind looks up all forty-five child IDs in turn
 * and stops at the first one that is absent. Only when every lookup succeeds does it call the
 * private constructor, so a layout missing any of those IDs yields no binding, only a
 * NullPointerException naming the missing resource. The binding holds references only and adds no
 * listeners or state of its own.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class FragmentPosterViewBinding implements ViewBinding {
  /**
   * Root of the inflated tree, which bind obtains by casting the view it was given. It is private
   * and reached only through getRoot, while each child field below is public.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds the view that bind found under the matching R.id. The layout element
   * must be of the declared class or a subclass, otherwise the implicit cast in bind fails with
   * ClassCastException before the null check runs.
   */
  @NonNull
  public final CheckBox character;

  @NonNull
  public final TextView characterItemTitle;

  @NonNull
  public final Button homeLayoutCustom;

  @NonNull
  public final CheckBox homeMode;

  @NonNull
  public final TextView homeModeTitle;

  @NonNull
  public final TextView itemDetailTitle;

  @NonNull
  public final TextView itemPlayUseClearlogo;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView labelsAndTitle;

  @NonNull
  public final RadioButton largePosterSize;

  @NonNull
  public final ImageView line;

  @NonNull
  public final LinearLayout llHomeMode;

  @NonNull
  public final TextView lock;

  @NonNull
  public final RelativeLayout lockLayout;

  @NonNull
  public final RadioButton middlePosterSize;

  @NonNull
  public final TextView nfoTitle;

  @NonNull
  public final RadioButton overspreadPoster;

  @NonNull
  public final CheckBox playUseClearlogo;

  @NonNull
  public final GridLayout posterConfig;

  @NonNull
  public final TextView posterSize;

  @NonNull
  public final TextView preview;

  @NonNull
  public final RelativeLayout previewLayout;

  @NonNull
  public final RelativeLayout rlCharacter;

  @NonNull
  public final RelativeLayout rlDetailPath;

  @NonNull
  public final RelativeLayout rlMainInterfaceType;

  @NonNull
  public final RelativeLayout rlPath;

  @NonNull
  public final RelativeLayout rlPlayUseClearlogo;

  @NonNull
  public final RelativeLayout rlStartSourceType;

  @NonNull
  public final RelativeLayout rlViewType;

  @NonNull
  public final ImageView setNfo;

  @NonNull
  public final ImageView setViewType;

  @NonNull
  public final CheckBox showDetailPath;

  @NonNull
  public final CheckBox showLabel;

  @NonNull
  public final CheckBox showLock;

  @NonNull
  public final CheckBox showPath;

  @NonNull
  public final CheckBox showRate;

  @NonNull
  public final CheckBox showRecommend;

  @NonNull
  public final CheckBox showTitle;

  @NonNull
  public final CheckBox showWatched;

  @NonNull
  public final RelativeLayout sizeLayout;

  @NonNull
  public final RadioButton smallPosterSize;

  @NonNull
  public final TextView startSourceType;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView viewTypeSubtitle;

  @NonNull
  public final TextView viewTypeTitle;

  /**
   * Private, so the only way to build a binding is through bind, which passes the views in this
   * parameter order and only after confirming that none of them is null.
   */
  private FragmentPosterViewBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox character,
      @NonNull TextView characterItemTitle, @NonNull Button homeLayoutCustom,
      @NonNull CheckBox homeMode, @NonNull TextView homeModeTitle,
      @NonNull TextView itemDetailTitle, @NonNull TextView itemPlayUseClearlogo,
      @NonNull TextView itemTitle, @NonNull TextView labelsAndTitle,
      @NonNull RadioButton largePosterSize, @NonNull ImageView line,
      @NonNull LinearLayout llHomeMode, @NonNull TextView lock,
      @NonNull RelativeLayout lockLayout, @NonNull RadioButton middlePosterSize,
      @NonNull TextView nfoTitle, @NonNull RadioButton overspreadPoster,
      @NonNull CheckBox playUseClearlogo, @NonNull GridLayout posterConfig,
      @NonNull TextView posterSize, @NonNull TextView preview,
      @NonNull RelativeLayout previewLayout, @NonNull RelativeLayout rlCharacter,
      @NonNull RelativeLayout rlDetailPath, @NonNull RelativeLayout rlMainInterfaceType,
      @NonNull RelativeLayout rlPath, @NonNull RelativeLayout rlPlayUseClearlogo,
      @NonNull RelativeLayout rlStartSourceType, @NonNull RelativeLayout rlViewType,
      @NonNull ImageView setNfo, @NonNull ImageView setViewType, @NonNull CheckBox showDetailPath,
      @NonNull CheckBox showLabel, @NonNull CheckBox showLock, @NonNull CheckBox showPath,
      @NonNull CheckBox showRate, @NonNull CheckBox showRecommend, @NonNull CheckBox showTitle,
      @NonNull CheckBox showWatched, @NonNull RelativeLayout sizeLayout,
      @NonNull RadioButton smallPosterSize, @NonNull TextView startSourceType,
      @NonNull TextView title, @NonNull TextView viewTypeSubtitle,
      @NonNull TextView viewTypeTitle) {
    // Plain field stores with no checks of their own; the @NonNull promises on the fields rest
    // entirely on the lookups bind performed before calling here.
    this.rootView = rootView;
    this.character = character;
    this.characterItemTitle = characterItemTitle;
    this.homeLayoutCustom = homeLayoutCustom;
    this.homeMode = homeMode;
    this.homeModeTitle = homeModeTitle;
    this.itemDetailTitle = itemDetailTitle;
    this.itemPlayUseClearlogo = itemPlayUseClearlogo;
    this.itemTitle = itemTitle;
    this.labelsAndTitle = labelsAndTitle;
    this.largePosterSize = largePosterSize;
    this.line = line;
    this.llHomeMode = llHomeMode;
    this.lock = lock;
    this.lockLayout = lockLayout;
    this.middlePosterSize = middlePosterSize;
    this.nfoTitle = nfoTitle;
    this.overspreadPoster = overspreadPoster;
    this.playUseClearlogo = playUseClearlogo;
    this.posterConfig = posterConfig;
    this.posterSize = posterSize;
    this.preview = preview;
    this.previewLayout = previewLayout;
    this.rlCharacter = rlCharacter;
    this.rlDetailPath = rlDetailPath;
    this.rlMainInterfaceType = rlMainInterfaceType;
    this.rlPath = rlPath;
    this.rlPlayUseClearlogo = rlPlayUseClearlogo;
    this.rlStartSourceType = rlStartSourceType;
    this.rlViewType = rlViewType;
    this.setNfo = setNfo;
    this.setViewType = setViewType;
    this.showDetailPath = showDetailPath;
    this.showLabel = showLabel;
    this.showLock = showLock;
    this.showPath = showPath;
    this.showRate = showRate;
    this.showRecommend = showRecommend;
    this.showTitle = showTitle;
    this.showWatched = showWatched;
    this.sizeLayout = sizeLayout;
    this.smallPosterSize = smallPosterSize;
    this.startSourceType = startSourceType;
    this.title = title;
    this.viewTypeSubtitle = viewTypeSubtitle;
    this.viewTypeTitle = viewTypeTitle;
  }

  /**
   * Returns the same root instance on every call, narrowed from the interface's View to
   * RelativeLayout so callers can use layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the returned root is detached. Because LayoutInflater has
   * no parent to generate LayoutParams from, the layout attributes on the XML root element are
   * ignored.
   */
  @NonNull
  public static FragmentPosterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because the method
   * calls addView on it directly.
   */
  @NonNull
  public static FragmentPosterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false, even when the caller wants attachment, makes
    // LayoutInflater return the new root itself rather than the parent. Passing parent still lets
    // it build LayoutParams for the root that match the parent's type.
    View root = inflater.inflate(R.layout.fragment_poster_view, parent, false);
    // Attachment is done by hand afterwards so that bind below always receives the inflated root,
    // whichever value attachToParent has.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child surfaces here as the exception thrown by bind, and by then the root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Accepts an already inflated tree as well as one from inflate. rootView itself must be a
   * RelativeLayout, because it is cast when the binding is built.
   */
  @NonNull
  public static FragmentPosterViewBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that when the block is left early it still names
    // the view that was not found.
    int id;
    // Labeled block used as a forward jump. Each failed lookup breaks out of it, which skips the
    // constructor call and lets control fall through to the error path after the block.
    missingId: {
      // IDs are checked one at a time in this fixed order, and only the first missing one is
      // reported. For example, if every view up to R.id.line exists but R.id.ll_home_mode does
      // not, eleven checks pass. The twelfth then breaks out with id still equal to
      // R.id.ll_home_mode, and the message names that resource.
      id = R.id.character;
      // findViewById searches rootView and its descendants. If the same ID occurs more than once,
      // whichever view it returns first is the one kept.
      CheckBox character = rootView.findViewById(id);
      if (character == null) {
        break missingId;
      }

      id = R.id.character_item_title;
      TextView characterItemTitle = rootView.findViewById(id);
      if (characterItemTitle == null) {
        break missingId;
      }

      id = R.id.home_layout_custom;
      Button homeLayoutCustom = rootView.findViewById(id);
      if (homeLayoutCustom == null) {
        break missingId;
      }

      id = R.id.home_mode;
      CheckBox homeMode = rootView.findViewById(id);
      if (homeMode == null) {
        break missingId;
      }

      id = R.id.home_mode_title;
      TextView homeModeTitle = rootView.findViewById(id);
      if (homeModeTitle == null) {
        break missingId;
      }

      id = R.id.item_detail_title;
      TextView itemDetailTitle = rootView.findViewById(id);
      if (itemDetailTitle == null) {
        break missingId;
      }

      id = R.id.item_play_use_clearlogo;
      TextView itemPlayUseClearlogo = rootView.findViewById(id);
      if (itemPlayUseClearlogo == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.labels_and_title;
      TextView labelsAndTitle = rootView.findViewById(id);
      if (labelsAndTitle == null) {
        break missingId;
      }

      id = R.id.large_poster_size;
      RadioButton largePosterSize = rootView.findViewById(id);
      if (largePosterSize == null) {
        break missingId;
      }

      id = R.id.line;
      ImageView line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_home_mode;
      LinearLayout llHomeMode = rootView.findViewById(id);
      if (llHomeMode == null) {
        break missingId;
      }

      id = R.id.lock;
      TextView lock = rootView.findViewById(id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.lock_layout;
      RelativeLayout lockLayout = rootView.findViewById(id);
      if (lockLayout == null) {
        break missingId;
      }

      id = R.id.middle_poster_size;
      RadioButton middlePosterSize = rootView.findViewById(id);
      if (middlePosterSize == null) {
        break missingId;
      }

      id = R.id.nfo_title;
      TextView nfoTitle = rootView.findViewById(id);
      if (nfoTitle == null) {
        break missingId;
      }

      id = R.id.overspread_poster;
      RadioButton overspreadPoster = rootView.findViewById(id);
      if (overspreadPoster == null) {
        break missingId;
      }

      id = R.id.play_use_clearlogo;
      CheckBox playUseClearlogo = rootView.findViewById(id);
      if (playUseClearlogo == null) {
        break missingId;
      }

      id = R.id.poster_config;
      GridLayout posterConfig = rootView.findViewById(id);
      if (posterConfig == null) {
        break missingId;
      }

      id = R.id.poster_size;
      TextView posterSize = rootView.findViewById(id);
      if (posterSize == null) {
        break missingId;
      }

      id = R.id.preview;
      TextView preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      RelativeLayout previewLayout = rootView.findViewById(id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.rl_character;
      RelativeLayout rlCharacter = rootView.findViewById(id);
      if (rlCharacter == null) {
        break missingId;
      }

      id = R.id.rl_detail_path;
      RelativeLayout rlDetailPath = rootView.findViewById(id);
      if (rlDetailPath == null) {
        break missingId;
      }

      id = R.id.rl_main_interface_type;
      RelativeLayout rlMainInterfaceType = rootView.findViewById(id);
      if (rlMainInterfaceType == null) {
        break missingId;
      }

      id = R.id.rl_path;
      RelativeLayout rlPath = rootView.findViewById(id);
      if (rlPath == null) {
        break missingId;
      }

      id = R.id.rl_play_use_clearlogo;
      RelativeLayout rlPlayUseClearlogo = rootView.findViewById(id);
      if (rlPlayUseClearlogo == null) {
        break missingId;
      }

      id = R.id.rl_start_source_type;
      RelativeLayout rlStartSourceType = rootView.findViewById(id);
      if (rlStartSourceType == null) {
        break missingId;
      }

      id = R.id.rl_view_type;
      RelativeLayout rlViewType = rootView.findViewById(id);
      if (rlViewType == null) {
        break missingId;
      }

      id = R.id.set_nfo;
      ImageView setNfo = rootView.findViewById(id);
      if (setNfo == null) {
        break missingId;
      }

      id = R.id.set_view_type;
      ImageView setViewType = rootView.findViewById(id);
      if (setViewType == null) {
        break missingId;
      }

      id = R.id.show_detail_path;
      CheckBox showDetailPath = rootView.findViewById(id);
      if (showDetailPath == null) {
        break missingId;
      }

      id = R.id.show_label;
      CheckBox showLabel = rootView.findViewById(id);
      if (showLabel == null) {
        break missingId;
      }

      id = R.id.show_lock;
      CheckBox showLock = rootView.findViewById(id);
      if (showLock == null) {
        break missingId;
      }

      id = R.id.show_path;
      CheckBox showPath = rootView.findViewById(id);
      if (showPath == null) {
        break missingId;
      }

      id = R.id.show_rate;
      CheckBox showRate = rootView.findViewById(id);
      if (showRate == null) {
        break missingId;
      }

      id = R.id.show_recommend;
      CheckBox showRecommend = rootView.findViewById(id);
      if (showRecommend == null) {
        break missingId;
      }

      id = R.id.show_title;
      CheckBox showTitle = rootView.findViewById(id);
      if (showTitle == null) {
        break missingId;
      }

      id = R.id.show_watched;
      CheckBox showWatched = rootView.findViewById(id);
      if (showWatched == null) {
        break missingId;
      }

      id = R.id.size_layout;
      RelativeLayout sizeLayout = rootView.findViewById(id);
      if (sizeLayout == null) {
        break missingId;
      }

      id = R.id.small_poster_size;
      RadioButton smallPosterSize = rootView.findViewById(id);
      if (smallPosterSize == null) {
        break missingId;
      }

      id = R.id.start_source_type;
      TextView startSourceType = rootView.findViewById(id);
      if (startSourceType == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_type_subtitle;
      TextView viewTypeSubtitle = rootView.findViewById(id);
      if (viewTypeSubtitle == null) {
        break missingId;
      }

      id = R.id.view_type_title;
      TextView viewTypeTitle = rootView.findViewById(id);
      if (viewTypeTitle == null) {
        break missingId;
      }

      // Reached only when all forty-five lookups returned non-null. The cast throws
      // ClassCastException if the layout's root element is not a RelativeLayout, because the type
      // of rootView is never checked beforehand.
      return new FragmentPosterViewBinding((RelativeLayout) rootView, character,
          characterItemTitle, homeLayoutCustom, homeMode, homeModeTitle, itemDetailTitle,
          itemPlayUseClearlogo, itemTitle, labelsAndTitle, largePosterSize, line, llHomeMode, lock,
          lockLayout, middlePosterSize, nfoTitle, overspreadPoster, playUseClearlogo, posterConfig,
          posterSize, preview, previewLayout, rlCharacter, rlDetailPath, rlMainInterfaceType,
          rlPath, rlPlayUseClearlogo, rlStartSourceType, rlViewType, setNfo, setViewType,
          showDetailPath, showLabel, showLock, showPath, showRate, showRecommend, showTitle,
          showWatched, sizeLayout, smallPosterSize, startSourceType, title, viewTypeSubtitle,
          viewTypeTitle);
    }
    // Runs only after a break. getResourceName turns the numeric ID into its full
    // package:type/entry name, so the message shows which view is missing rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException with a message rather than returning null, so callers never
    // get a partly filled object and need no null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
