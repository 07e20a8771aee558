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
import com.selnolia.poster.widget.ScrollLinearLayout;

import org.garrotec.widget.other.BlurRelativeLayout;

/**
 * A view binding class for the activity_v2_home.xml layout file.
 */
public final class ActivityV2HomeBinding implements ViewBinding {

  /**
   * The root view of the binding, which is the top-level view of this layout.
   */
  @NonNull
  private final BlurRelativeLayout rootView;

  /**
   * The backdrop_layout view, which represents the layout for the backdrop.
   */
  @NonNull
  public final RelativeLayout backdropLayout;

  /**
   * The iv_filter view, which represents an image used for filtering.
   */
  @NonNull
  public final ImageView ivFilter;

  /**
   * The iv_search view, which represents an image used for searching.
   */
  @NonNull
  public final ImageView ivSearch;

  /**
   * The iv_setting view, which represents an image used for settings.
   */
  @NonNull
  public final ImageView ivSetting;

  /**
   * The iv_source view, which represents an image for the source.
   */
  @NonNull
  public final ImageView ivSource;

  /**
   * The ll_scroll view, which represents a scrollable linear layout.
   */
  @NonNull
  public final ScrollLinearLayout llScroll;

  /**
   * The main_layout view, which is the root container of the layout.
   */
  @NonNull
  public final BlurRelativeLayout mainLayout;

  /**
   * The progress_reminds_layout view, which represents the layout for progress reminders.
   */
  @NonNull
  public final LinearLayout progressRemindsLayout;

  /**
   * The reminds_text view, which represents a text label for reminders.
   */
  @NonNull
  public final TextView remindsText;

  /**
   * Private, so only bind() builds instances, and only once all nine looked-up views were found.
   */
  private ActivityV2HomeBinding(@NonNull BlurRelativeLayout rootView,
      @NonNull RelativeLayout backdropLayout, @NonNull ImageView ivFilter,
      @NonNull ImageView ivSearch, @NonNull ImageView ivSetting, @NonNull ImageView ivSource,
      @NonNull ScrollLinearLayout llScroll, @NonNull BlurRelativeLayout mainLayout,
      @NonNull LinearLayout progressRemindsLayout, @NonNull TextView remindsText) {
    this.rootView = rootView;
    this.backdropLayout = backdropLayout;
    this.ivFilter = ivFilter;
    this.ivSearch = ivSearch;
    this.ivSetting = ivSetting;
    this.ivSource = ivSource;
    this.llScroll = llScroll;
    this.mainLayout = mainLayout;
    this.progressRemindsLayout = progressRemindsLayout;
    this.remindsText = remindsText;
  }

  @Override
  @NonNull
  public BlurRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityV2HomeBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so its XML layout_* attributes are not applied to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityV2HomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which bind() needs. Adding
    // it to parent is done separately below.
    View root = inflater.inflate(R.layout.activity_v2_home, parent, false);
    if (attachToParent) {
      // parent is @Nullable, but attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityV2HomeBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id pointing at the first missing
    // view, in the order checked below.
    missingId: {
      id = R.id.backdrop_layout;
      RelativeLayout backdropLayout = (RelativeLayout) rootView.findViewById(id);
      if (backdropLayout == null) {
        break missingId;
      }

      id = R.id.iv_filter;
      ImageView ivFilter = (ImageView) rootView.findViewById(id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = (ImageView) rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = (ImageView) rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_source;
      ImageView ivSource = (ImageView) rootView.findViewById(id);
      if (ivSource == null) {
        break missingId;
      }

      id = R.id.ll_scroll;
      // A view with id ll_scroll that is not a ScrollLinearLayout makes this cast throw
      // ClassCastException.
      ScrollLinearLayout llScroll = (ScrollLinearLayout) rootView.findViewById(id);
      if (llScroll == null) {
        break missingId;
      }

      // main_layout is the root, so it is taken by cast without findViewById or a null check. It
      // is the same object as rootView.
      BlurRelativeLayout mainLayout = (BlurRelativeLayout) rootView;

      id = R.id.progress_reminds_layout;
      LinearLayout progressRemindsLayout = (LinearLayout) rootView.findViewById(id);
      if (progressRemindsLayout == null) {
        break missingId;
      }

      id = R.id.reminds_text;
      TextView remindsText = (TextView) rootView.findViewById(id);
      if (remindsText == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. The four ImageViews share a type,
      // so swapping them still compiles.
      return new ActivityV2HomeBinding((BlurRelativeLayout) rootView, backdropLayout, ivFilter,
          ivSearch, ivSetting, ivSource, llScroll, mainLayout, progressRemindsLayout, remindsText);
    }
    // getResourceName turns the int id into a "package:id/entry" string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
