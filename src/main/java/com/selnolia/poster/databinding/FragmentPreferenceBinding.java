/*
 * Binds the views of the fragment_preference layout to typed, final fields, so callers reach each
 * switch, seek bar, text and row without their own lookups. A caller either passes a
 * LayoutInflater to one of the inflate methods, which build the tree and hand it to bind, or
 * passes a tree it already has straight to bind. bind finds each required view by id in a fixed
 * order and, once all are present, passes them with the root to the private constructor, which
 * only stores them. If any lookup returns null, no binding is made and a NullPointerException
 * names the first missing id. The fields never change after construction, and getRoot hands back
 * the root for the caller to place or return.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;
import com.selnolia.poster.widget.ScrollLinearLayout;

/**
 * Final, and its only constructor is private, so every instance comes from bind, where each field
 * below has been checked to refer to a view found under the same root.
 */
public final class FragmentPreferenceBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed only through getRoot; bind casts the passed view to
   * RelativeLayout after all lookups, so a tree whose top view is another class fails there with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each Switch field is found by the id with the matching snake_case name, for example
   * autoScanStorageSwitch by R.id.auto_scan_storage_switch in bind.
   */
  @NonNull
  public final Switch autoScanStorageSwitch;

  /**
   * Several switches have a separate RelativeLayout field ending in Layout; bind looks up each one
   * on its own, so a layout that drops either id makes bind throw even if the other is present.
   */
  @NonNull
  public final RelativeLayout autoScanStorageSwitchLayout;

  /**
   * Icon, subtitle and title of the same row are three independent lookups; bind does not check
   * that they sit inside rlAutoTrailerOrAudio, only that each id exists somewhere under the root.
   */
  @NonNull
  public final ImageView autoTrailerOrAudioIcon;

  @NonNull
  public final TextView autoTrailerOrAudioSubtitle;

  @NonNull
  public final TextView autoTrailerOrAudioTitle;

  @NonNull
  public final Switch autoUpdateSourceSwitch;

  @NonNull
  public final Switch backdropSwitch;

  @NonNull
  public final RelativeLayout backdropSwitchLayout;

  @NonNull
  public final Switch displayCollectionYear;

  @NonNull
  public final Switch displayGridFloat;

  @NonNull
  public final Switch displayRatingTomatoes;

  /**
   * The one LinearLayout field; if the element under R.id.dynamic_background_adjust becomes
   * another class, the assignment in bind fails with ClassCastException rather than taking the
   * null path.
   */
  @NonNull
  public final LinearLayout dynamicBackgroundAdjust;

  @NonNull
  public final Switch filterSwitch;

  /**
   * Fields, constructor parameters, lookups in bind and the constructor call all run in
   * alphabetical order of name, as gridLayoutPlayAudioLayout before gridLayoutPlayAudioSwitch
   * shows; keeping the four lists aligned is what makes the long positional constructor call
   * checkable.
   */
  @NonNull
  public final RelativeLayout gridLayoutPlayAudioLayout;

  @NonNull
  public final Switch gridLayoutPlayAudioSwitch;

  @NonNull
  public final Switch localImageSwitch;

  /**
   * nfo, nfoSetting and nfoTitle follow the same text, setting and title split as rating, scrap
   * and scrapTv, and each set has an ImageView among setNfo, setRating, setScrap and setScrapTv.
   */
  @NonNull
  public final TextView nfo;

  @NonNull
  public final RelativeLayout nfoSetting;

  @NonNull
  public final TextView nfoTitle;

  @NonNull
  public final RelativeLayout parseMediaInfo;

  @NonNull
  public final ImageView posterDetailInIcon;

  @NonNull
  public final TextView posterDetailInSubtitle;

  @NonNull
  public final TextView posterDetailInTitle;

  @NonNull
  public final TextView rating;

  /**
   * A TextView, not a SeekBar; the only SeekBar fields are shadeSeek and vacuitySeek.
   */
  @NonNull
  public final TextView ratingProgress;

  @NonNull
  public final RelativeLayout ratingSetting;

  @NonNull
  public final TextView ratingTitle;

  @NonNull
  public final TextView recentlyAdded;

  @NonNull
  public final ImageView recentlyAddedIcon;

  @NonNull
  public final RelativeLayout recentlyAddedSortSetting;

  @NonNull
  public final TextView recentlyAddedTitle;

  /**
   * The rl-prefixed RelativeLayout fields are as required as the rest; bind throws for any of them
   * the layout lacks.
   */
  @NonNull
  public final RelativeLayout rlAutoTrailerOrAudio;

  @NonNull
  public final RelativeLayout rlDisplayCollectionYear;

  @NonNull
  public final RelativeLayout rlDisplayGridFloat;

  @NonNull
  public final RelativeLayout rlPosterDetailIn;

  @NonNull
  public final RelativeLayout rlScanFilter;

  @NonNull
  public final RelativeLayout rlSortFilter;

  @NonNull
  public final RelativeLayout rlTrailerTime;

  @NonNull
  public final TextView scrap;

  @NonNull
  public final RelativeLayout scrapSetting;

  @NonNull
  public final RelativeLayout scrapSettingTv;

  @NonNull
  public final TextView scrapTitle;

  @NonNull
  public final TextView scrapTitleTv;

  @NonNull
  public final TextView scrapTv;

  /**
   * Typed as the project's ScrollLinearLayout; findViewById in bind is generic, so if the view
   * under R.id.scroll_view is of an unrelated class the assignment throws ClassCastException.
   */
  @NonNull
  public final ScrollLinearLayout scrollView;

  @NonNull
  public final ImageView setNfo;

  @NonNull
  public final ImageView setRating;

  @NonNull
  public final ImageView setScrap;

  @NonNull
  public final ImageView setScrapTv;

  @NonNull
  public final TextView shade;

  /**
   * shadeSeek and vacuitySeek are paired by name with the TextViews shade and vacuity; the binding
   * only hands them over and sets no range, progress or listener, leaving all of that to the
   * caller.
   */
  @NonNull
  public final SeekBar shadeSeek;

  @NonNull
  public final ImageView sortFilterIcon;

  @NonNull
  public final TextView sortFilterSubtitle;

  @NonNull
  public final TextView sortFilterTitle;

  @NonNull
  public final ImageView sortScanIcon;

  @NonNull
  public final TextView sortScanSubtitle;

  @NonNull
  public final TextView sortScanTitle;

  /**
   * trailerAudioSwitch, trailerOnlyLocalSwitch and trailerSwitch each have their own Layout field,
   * and none of the six views is optional in bind.
   */
  @NonNull
  public final Switch trailerAudioSwitch;

  @NonNull
  public final RelativeLayout trailerAudioSwitchLayout;

  @NonNull
  public final Switch trailerOnlyLocalSwitch;

  @NonNull
  public final RelativeLayout trailerOnlyLocalSwitchLayout;

  @NonNull
  public final Switch trailerSwitch;

  @NonNull
  public final RelativeLayout trailerSwitchLayout;

  @NonNull
  public final ImageView trailerTimeIcon;

  @NonNull
  public final TextView trailerTimeSubtitle;

  @NonNull
  public final TextView trailerTimeTitle;

  @NonNull
  public final Switch useMediaInfo;

  @NonNull
  public final TextView vacuity;

  @NonNull
  public final SeekBar vacuitySeek;

  private FragmentPreferenceBinding(@NonNull RelativeLayout rootView,
      @NonNull Switch autoScanStorageSwitch, @NonNull RelativeLayout autoScanStorageSwitchLayout,
      @NonNull ImageView autoTrailerOrAudioIcon, @NonNull TextView autoTrailerOrAudioSubtitle,
      @NonNull TextView autoTrailerOrAudioTitle, @NonNull Switch autoUpdateSourceSwitch,
      @NonNull Switch backdropSwitch, @NonNull RelativeLayout backdropSwitchLayout,
      @NonNull Switch displayCollectionYear, @NonNull Switch displayGridFloat,
      @NonNull Switch displayRatingTomatoes, @NonNull LinearLayout dynamicBackgroundAdjust,
      @NonNull Switch filterSwitch, @NonNull RelativeLayout gridLayoutPlayAudioLayout,
      @NonNull Switch gridLayoutPlayAudioSwitch, @NonNull Switch localImageSwitch,
      @NonNull TextView nfo, @NonNull RelativeLayout nfoSetting, @NonNull TextView nfoTitle,
      @NonNull RelativeLayout parseMediaInfo, @NonNull ImageView posterDetailInIcon,
      @NonNull TextView posterDetailInSubtitle, @NonNull TextView posterDetailInTitle,
      @NonNull TextView rating, @NonNull TextView ratingProgress,
      @NonNull RelativeLayout ratingSetting, @NonNull TextView ratingTitle,
      @NonNull TextView recentlyAdded, @NonNull ImageView recentlyAddedIcon,
      @NonNull RelativeLayout recentlyAddedSortSetting, @NonNull TextView recentlyAddedTitle,
      @NonNull RelativeLayout rlAutoTrailerOrAudio,
      @NonNull RelativeLayout rlDisplayCollectionYear, @NonNull RelativeLayout rlDisplayGridFloat,
      @NonNull RelativeLayout rlPosterDetailIn, @NonNull RelativeLayout rlScanFilter,
      @NonNull RelativeLayout rlSortFilter, @NonNull RelativeLayout rlTrailerTime,
      @NonNull TextView scrap, @NonNull RelativeLayout scrapSetting,
      @NonNull RelativeLayout scrapSettingTv, @NonNull TextView scrapTitle,
      @NonNull TextView scrapTitleTv, @NonNull TextView scrapTv,
      @NonNull ScrollLinearLayout scrollView, @NonNull ImageView setNfo,
      @NonNull ImageView setRating, @NonNull ImageView setScrap, @NonNull ImageView setScrapTv,
      @NonNull TextView shade, @NonNull SeekBar shadeSeek, @NonNull ImageView sortFilterIcon,
      @NonNull TextView sortFilterSubtitle, @NonNull TextView sortFilterTitle,
      @NonNull ImageView sortScanIcon, @NonNull TextView sortScanSubtitle,
      @NonNull TextView sortScanTitle, @NonNull Switch trailerAudioSwitch,
      @NonNull RelativeLayout trailerAudioSwitchLayout, @NonNull Switch trailerOnlyLocalSwitch,
      @NonNull RelativeLayout trailerOnlyLocalSwitchLayout, @NonNull Switch trailerSwitch,
      @NonNull RelativeLayout trailerSwitchLayout, @NonNull ImageView trailerTimeIcon,
      @NonNull TextView trailerTimeSubtitle, @NonNull TextView trailerTimeTitle,
      @NonNull Switch useMediaInfo, @NonNull TextView vacuity, @NonNull SeekBar vacuitySeek) {
    // Plain assignments with no checks; the object keeps references to the live views, so the tree
    // stays reachable for as long as this binding is.
    this.rootView = rootView;
    this.autoScanStorageSwitch = autoScanStorageSwitch;
    this.autoScanStorageSwitchLayout = autoScanStorageSwitchLayout;
    this.autoTrailerOrAudioIcon = autoTrailerOrAudioIcon;
    this.autoTrailerOrAudioSubtitle = autoTrailerOrAudioSubtitle;
    this.autoTrailerOrAudioTitle = autoTrailerOrAudioTitle;
    this.autoUpdateSourceSwitch = autoUpdateSourceSwitch;
    this.backdropSwitch = backdropSwitch;
    this.backdropSwitchLayout = backdropSwitchLayout;
    this.displayCollectionYear = displayCollectionYear;
    this.displayGridFloat = displayGridFloat;
    this.displayRatingTomatoes = displayRatingTomatoes;
    this.dynamicBackgroundAdjust = dynamicBackgroundAdjust;
    this.filterSwitch = filterSwitch;
    this.gridLayoutPlayAudioLayout = gridLayoutPlayAudioLayout;
    this.gridLayoutPlayAudioSwitch = gridLayoutPlayAudioSwitch;
    this.localImageSwitch = localImageSwitch;
    this.nfo = nfo;
    this.nfoSetting = nfoSetting;
    this.nfoTitle = nfoTitle;
    this.parseMediaInfo = parseMediaInfo;
    this.posterDetailInIcon = posterDetailInIcon;
    this.posterDetailInSubtitle = posterDetailInSubtitle;
    this.posterDetailInTitle = posterDetailInTitle;
    this.rating = rating;
    this.ratingProgress = ratingProgress;
    this.ratingSetting = ratingSetting;
    this.ratingTitle = ratingTitle;
    this.recentlyAdded = recentlyAdded;
    this.recentlyAddedIcon = recentlyAddedIcon;
    this.recentlyAddedSortSetting = recentlyAddedSortSetting;
    this.recentlyAddedTitle = recentlyAddedTitle;
    this.rlAutoTrailerOrAudio = rlAutoTrailerOrAudio;
    this.rlDisplayCollectionYear = rlDisplayCollectionYear;
    this.rlDisplayGridFloat = rlDisplayGridFloat;
    this.rlPosterDetailIn = rlPosterDetailIn;
    this.rlScanFilter = rlScanFilter;
    this.rlSortFilter = rlSortFilter;
    this.rlTrailerTime = rlTrailerTime;
    this.scrap = scrap;
    this.scrapSetting = scrapSetting;
    this.scrapSettingTv = scrapSettingTv;
    this.scrapTitle = scrapTitle;
    this.scrapTitleTv = scrapTitleTv;
    this.scrapTv = scrapTv;
    this.scrollView = scrollView;
    this.setNfo = setNfo;
    this.setRating = setRating;
    this.setScrap = setScrap;
    this.setScrapTv = setScrapTv;
    this.shade = shade;
    this.shadeSeek = shadeSeek;
    this.sortFilterIcon = sortFilterIcon;
    this.sortFilterSubtitle = sortFilterSubtitle;
    this.sortFilterTitle = sortFilterTitle;
    this.sortScanIcon = sortScanIcon;
    this.sortScanSubtitle = sortScanSubtitle;
    this.sortScanTitle = sortScanTitle;
    this.trailerAudioSwitch = trailerAudioSwitch;
    this.trailerAudioSwitchLayout = trailerAudioSwitchLayout;
    this.trailerOnlyLocalSwitch = trailerOnlyLocalSwitch;
    this.trailerOnlyLocalSwitchLayout = trailerOnlyLocalSwitchLayout;
    this.trailerSwitch = trailerSwitch;
    this.trailerSwitchLayout = trailerSwitchLayout;
    this.trailerTimeIcon = trailerTimeIcon;
    this.trailerTimeSubtitle = trailerTimeSubtitle;
    this.trailerTimeTitle = trailerTimeTitle;
    this.useMediaInfo = useMediaInfo;
    this.vacuity = vacuity;
    this.vacuitySeek = vacuitySeek;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to RelativeLayout, the class bind cast the
   * root to, so callers get the concrete type without a cast of their own.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment; with a null parent LayoutInflater cannot resolve the
   * root element's layout_ attributes against a container, so whoever adds the root later must
   * give it layout params.
   */
  @NonNull
  public static FragmentPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned View is the layout's own root
    // rather than parent; parent, when not null, still supplies the layout params. Attaching is
    // done by hand below so bind always receives that root.
    View root = inflater.inflate(R.layout.fragment_preference, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly; with
    // parent null and attachToParent true the call fails with NullPointerException before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, but lookups still start at the inflated root, so views
    // elsewhere in parent are never searched or bound.
    return bind(root);
  }

  /**
   * Accepts a tree from any source, such as a freshly inflated layout or a view already in a
   * hierarchy; it searches rootView and its descendants and keeps no state between calls, so
   * binding the same tree twice gives two objects holding the same views.
   */
  @NonNull
  public static FragmentPreferenceBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // The return at the end of this block is its only normal exit; any break skips straight to the
    // lines after the block, which therefore run only when a lookup has failed.
    missingId: {
      // Lookup order decides which id is reported when several are missing: if both
      // auto_scan_storage_switch and nfo were absent, the break here fires first and only
      // auto_scan_storage_switch is named.
      id = R.id.auto_scan_storage_switch;
      // findViewById is generic, so this assignment casts to Switch; a view of another class under
      // this id throws ClassCastException instead of yielding null. If two views share the id, the
      // first reached by the depth-first search from rootView is taken.
      Switch autoScanStorageSwitch = rootView.findViewById(id);
      // null is the only failure checked; visibility and enabled state do not matter, so a view
      // set to GONE still counts as present.
      if (autoScanStorageSwitch == null) {
        break missingId;
      }

      id = R.id.auto_scan_storage_switch_layout;
      RelativeLayout autoScanStorageSwitchLayout = rootView.findViewById(id);
      if (autoScanStorageSwitchLayout == null) {
        break missingId;
      }

      id = R.id.auto_trailer_or_audio_icon;
      ImageView autoTrailerOrAudioIcon = rootView.findViewById(id);
      if (autoTrailerOrAudioIcon == null) {
        break missingId;
      }

      id = R.id.auto_trailer_or_audio_subtitle;
      TextView autoTrailerOrAudioSubtitle = rootView.findViewById(id);
      if (autoTrailerOrAudioSubtitle == null) {
        break missingId;
      }

      id = R.id.auto_trailer_or_audio_title;
      TextView autoTrailerOrAudioTitle = rootView.findViewById(id);
      if (autoTrailerOrAudioTitle == null) {
        break missingId;
      }

      id = R.id.auto_update_source_switch;
      Switch autoUpdateSourceSwitch = rootView.findViewById(id);
      if (autoUpdateSourceSwitch == null) {
        break missingId;
      }

      id = R.id.backdrop_switch;
      Switch backdropSwitch = rootView.findViewById(id);
      if (backdropSwitch == null) {
        break missingId;
      }

      id = R.id.backdrop_switch_layout;
      RelativeLayout backdropSwitchLayout = rootView.findViewById(id);
      if (backdropSwitchLayout == null) {
        break missingId;
      }

      id = R.id.display_collection_year;
      Switch displayCollectionYear = rootView.findViewById(id);
      if (displayCollectionYear == null) {
        break missingId;
      }

      id = R.id.display_grid_float;
      Switch displayGridFloat = rootView.findViewById(id);
      if (displayGridFloat == null) {
        break missingId;
      }

      id = R.id.display_rating_tomatoes;
      Switch displayRatingTomatoes = rootView.findViewById(id);
      if (displayRatingTomatoes == null) {
        break missingId;
      }

      id = R.id.dynamic_background_adjust;
      LinearLayout dynamicBackgroundAdjust = rootView.findViewById(id);
      if (dynamicBackgroundAdjust == null) {
        break missingId;
      }

      id = R.id.filter_switch;
      Switch filterSwitch = rootView.findViewById(id);
      if (filterSwitch == null) {
        break missingId;
      }

      id = R.id.grid_layout_play_audio_layout;
      RelativeLayout gridLayoutPlayAudioLayout = rootView.findViewById(id);
      if (gridLayoutPlayAudioLayout == null) {
        break missingId;
      }

      id = R.id.grid_layout_play_audio_switch;
      Switch gridLayoutPlayAudioSwitch = rootView.findViewById(id);
      if (gridLayoutPlayAudioSwitch == null) {
        break missingId;
      }

      id = R.id.local_image_switch;
      Switch localImageSwitch = rootView.findViewById(id);
      if (localImageSwitch == null) {
        break missingId;
      }

      id = R.id.nfo;
      TextView nfo = rootView.findViewById(id);
      if (nfo == null) {
        break missingId;
      }

      id = R.id.nfo_setting;
      RelativeLayout nfoSetting = rootView.findViewById(id);
      if (nfoSetting == null) {
        break missingId;
      }

      id = R.id.nfo_title;
      TextView nfoTitle = rootView.findViewById(id);
      if (nfoTitle == null) {
        break missingId;
      }

      // parse_media_info is fetched as a RelativeLayout, while use_media_info, looked up much
      // later, is a Switch; they are separate ids, and a layout with only one of them still fails
      // bind.
      id = R.id.parse_media_info;
      RelativeLayout parseMediaInfo = rootView.findViewById(id);
      if (parseMediaInfo == null) {
        break missingId;
      }

      id = R.id.poster_detail_in_icon;
      ImageView posterDetailInIcon = rootView.findViewById(id);
      if (posterDetailInIcon == null) {
        break missingId;
      }

      id = R.id.poster_detail_in_subtitle;
      TextView posterDetailInSubtitle = rootView.findViewById(id);
      if (posterDetailInSubtitle == null) {
        break missingId;
      }

      id = R.id.poster_detail_in_title;
      TextView posterDetailInTitle = rootView.findViewById(id);
      if (posterDetailInTitle == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = rootView.findViewById(id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.rating_progress;
      TextView ratingProgress = rootView.findViewById(id);
      if (ratingProgress == null) {
        break missingId;
      }

      id = R.id.rating_setting;
      RelativeLayout ratingSetting = rootView.findViewById(id);
      if (ratingSetting == null) {
        break missingId;
      }

      id = R.id.rating_title;
      TextView ratingTitle = rootView.findViewById(id);
      if (ratingTitle == null) {
        break missingId;
      }

      id = R.id.recently_added;
      TextView recentlyAdded = rootView.findViewById(id);
      if (recentlyAdded == null) {
        break missingId;
      }

      id = R.id.recently_added_icon;
      ImageView recentlyAddedIcon = rootView.findViewById(id);
      if (recentlyAddedIcon == null) {
        break missingId;
      }

      id = R.id.recently_added_sort_setting;
      RelativeLayout recentlyAddedSortSetting = rootView.findViewById(id);
      if (recentlyAddedSortSetting == null) {
        break missingId;
      }

      id = R.id.recently_added_title;
      TextView recentlyAddedTitle = rootView.findViewById(id);
      if (recentlyAddedTitle == null) {
        break missingId;
      }

      id = R.id.rl_auto_trailer_or_audio;
      RelativeLayout rlAutoTrailerOrAudio = rootView.findViewById(id);
      if (rlAutoTrailerOrAudio == null) {
        break missingId;
      }

      id = R.id.rl_display_collection_year;
      RelativeLayout rlDisplayCollectionYear = rootView.findViewById(id);
      if (rlDisplayCollectionYear == null) {
        break missingId;
      }

      id = R.id.rl_display_grid_float;
      RelativeLayout rlDisplayGridFloat = rootView.findViewById(id);
      if (rlDisplayGridFloat == null) {
        break missingId;
      }

      id = R.id.rl_poster_detail_in;
      RelativeLayout rlPosterDetailIn = rootView.findViewById(id);
      if (rlPosterDetailIn == null) {
        break missingId;
      }

      id = R.id.rl_scan_filter;
      RelativeLayout rlScanFilter = rootView.findViewById(id);
      if (rlScanFilter == null) {
        break missingId;
      }

      id = R.id.rl_sort_filter;
      RelativeLayout rlSortFilter = rootView.findViewById(id);
      if (rlSortFilter == null) {
        break missingId;
      }

      id = R.id.rl_trailer_time;
      RelativeLayout rlTrailerTime = rootView.findViewById(id);
      if (rlTrailerTime == null) {
        break missingId;
      }

      id = R.id.scrap;
      TextView scrap = rootView.findViewById(id);
      if (scrap == null) {
        break missingId;
      }

      id = R.id.scrap_setting;
      RelativeLayout scrapSetting = rootView.findViewById(id);
      if (scrapSetting == null) {
        break missingId;
      }

      id = R.id.scrap_setting_tv;
      RelativeLayout scrapSettingTv = rootView.findViewById(id);
      if (scrapSettingTv == null) {
        break missingId;
      }

      id = R.id.scrap_title;
      TextView scrapTitle = rootView.findViewById(id);
      if (scrapTitle == null) {
        break missingId;
      }

      id = R.id.scrap_title_tv;
      TextView scrapTitleTv = rootView.findViewById(id);
      if (scrapTitleTv == null) {
        break missingId;
      }

      id = R.id.scrap_tv;
      TextView scrapTv = rootView.findViewById(id);
      if (scrapTv == null) {
        break missingId;
      }

      // Only null is checked, so any subclass of ScrollLinearLayout under this id also binds.
      id = R.id.scroll_view;
      ScrollLinearLayout scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.set_nfo;
      ImageView setNfo = rootView.findViewById(id);
      if (setNfo == null) {
        break missingId;
      }

      id = R.id.set_rating;
      ImageView setRating = rootView.findViewById(id);
      if (setRating == null) {
        break missingId;
      }

      id = R.id.set_scrap;
      ImageView setScrap = rootView.findViewById(id);
      if (setScrap == null) {
        break missingId;
      }

      id = R.id.set_scrap_tv;
      ImageView setScrapTv = rootView.findViewById(id);
      if (setScrapTv == null) {
        break missingId;
      }

      id = R.id.shade;
      TextView shade = rootView.findViewById(id);
      if (shade == null) {
        break missingId;
      }

      // Each SeekBar is looked up after its TextView, so a layout missing both shade and
      // shade_seek reports shade, and likewise vacuity before vacuity_seek.
      id = R.id.shade_seek;
      SeekBar shadeSeek = rootView.findViewById(id);
      if (shadeSeek == null) {
        break missingId;
      }

      id = R.id.sort_filter_icon;
      ImageView sortFilterIcon = rootView.findViewById(id);
      if (sortFilterIcon == null) {
        break missingId;
      }

      id = R.id.sort_filter_subtitle;
      TextView sortFilterSubtitle = rootView.findViewById(id);
      if (sortFilterSubtitle == null) {
        break missingId;
      }

      id = R.id.sort_filter_title;
      TextView sortFilterTitle = rootView.findViewById(id);
      if (sortFilterTitle == null) {
        break missingId;
      }

      id = R.id.sort_scan_icon;
      ImageView sortScanIcon = rootView.findViewById(id);
      if (sortScanIcon == null) {
        break missingId;
      }

      id = R.id.sort_scan_subtitle;
      TextView sortScanSubtitle = rootView.findViewById(id);
      if (sortScanSubtitle == null) {
        break missingId;
      }

      id = R.id.sort_scan_title;
      TextView sortScanTitle = rootView.findViewById(id);
      if (sortScanTitle == null) {
        break missingId;
      }

      id = R.id.trailer_audio_switch;
      Switch trailerAudioSwitch = rootView.findViewById(id);
      if (trailerAudioSwitch == null) {
        break missingId;
      }

      id = R.id.trailer_audio_switch_layout;
      RelativeLayout trailerAudioSwitchLayout = rootView.findViewById(id);
      if (trailerAudioSwitchLayout == null) {
        break missingId;
      }

      id = R.id.trailer_only_local_switch;
      Switch trailerOnlyLocalSwitch = rootView.findViewById(id);
      if (trailerOnlyLocalSwitch == null) {
        break missingId;
      }

      id = R.id.trailer_only_local_switch_layout;
      RelativeLayout trailerOnlyLocalSwitchLayout = rootView.findViewById(id);
      if (trailerOnlyLocalSwitchLayout == null) {
        break missingId;
      }

      id = R.id.trailer_switch;
      Switch trailerSwitch = rootView.findViewById(id);
      if (trailerSwitch == null) {
        break missingId;
      }

      id = R.id.trailer_switch_layout;
      RelativeLayout trailerSwitchLayout = rootView.findViewById(id);
      if (trailerSwitchLayout == null) {
        break missingId;
      }

      id = R.id.trailer_time_icon;
      ImageView trailerTimeIcon = rootView.findViewById(id);
      if (trailerTimeIcon == null) {
        break missingId;
      }

      id = R.id.trailer_time_subtitle;
      TextView trailerTimeSubtitle = rootView.findViewById(id);
      if (trailerTimeSubtitle == null) {
        break missingId;
      }

      id = R.id.trailer_time_title;
      TextView trailerTimeTitle = rootView.findViewById(id);
      if (trailerTimeTitle == null) {
        break missingId;
      }

      id = R.id.use_media_info;
      Switch useMediaInfo = rootView.findViewById(id);
      if (useMediaInfo == null) {
        break missingId;
      }

      id = R.id.vacuity;
      TextView vacuity = rootView.findViewById(id);
      if (vacuity == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every id in this method was found.
      id = R.id.vacuity_seek;
      SeekBar vacuitySeek = rootView.findViewById(id);
      if (vacuitySeek == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root that is not a RelativeLayout
      // throws ClassCastException even when every child view exists; the argument order mirrors
      // the constructor's parameter list.
      return new FragmentPreferenceBinding((RelativeLayout) rootView, autoScanStorageSwitch,
          autoScanStorageSwitchLayout, autoTrailerOrAudioIcon, autoTrailerOrAudioSubtitle,
          autoTrailerOrAudioTitle, autoUpdateSourceSwitch, backdropSwitch, backdropSwitchLayout,
          displayCollectionYear, displayGridFloat, displayRatingTomatoes, dynamicBackgroundAdjust,
          filterSwitch, gridLayoutPlayAudioLayout, gridLayoutPlayAudioSwitch, localImageSwitch, nfo,
          nfoSetting, nfoTitle, parseMediaInfo, posterDetailInIcon, posterDetailInSubtitle,
          posterDetailInTitle, rating, ratingProgress, ratingSetting, ratingTitle, recentlyAdded,
          recentlyAddedIcon, recentlyAddedSortSetting, recentlyAddedTitle, rlAutoTrailerOrAudio,
          rlDisplayCollectionYear, rlDisplayGridFloat, rlPosterDetailIn, rlScanFilter, rlSortFilter,
          rlTrailerTime, scrap, scrapSetting, scrapSettingTv, scrapTitle, scrapTitleTv, scrapTv,
          scrollView, setNfo, setRating, setScrap, setScrapTv, shade, shadeSeek, sortFilterIcon,
          sortFilterSubtitle, sortFilterTitle, sortScanIcon, sortScanSubtitle, sortScanTitle,
          trailerAudioSwitch, trailerAudioSwitchLayout, trailerOnlyLocalSwitch,
          trailerOnlyLocalSwitchLayout, trailerSwitch, trailerSwitchLayout, trailerTimeIcon,
          trailerTimeSubtitle, trailerTimeTitle, useMediaInfo, vacuity, vacuitySeek);
    }
    // Reached only through a break, with id holding the value set just before the failed lookup;
    // getResourceName turns that number into its full name in the form package:type/entry, so a
    // missing R.id.vacuity_seek is reported with a name ending in id/vacuity_seek.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and both inflate methods never
    // receive a partly filled binding; since bind depends on nothing from earlier calls, the same
    // tree fails the same way every time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
