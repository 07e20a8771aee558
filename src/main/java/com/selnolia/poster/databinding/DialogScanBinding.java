/*
 * Connects the dialog_scan layout to typed fields under a LinearLayout root: inflate builds the
 * tree from the layout resource, bind looks up twenty-three views in a fixed order, and the
 * private constructor stores them as public final fields. Five groups share a name stem (filter,
 * nfo, scanType, scrap, scrapTv), each with two TextViews, a RelativeLayout and an ImageView.
 * localImageSwitch, scan and title stand alone. The nesting of these views is set only by the
 * layout, not here.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogScanBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root. The cast runs only after all twenty-three
   * lookups succeed, so a wrong root class with correct children fails with ClassCastException
   * rather than the missing-view message.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView filter;

  @NonNull
  public final RelativeLayout filterSetting;

  @NonNull
  public final TextView filterTitle;

  /**
   * findViewById's result is cast to each field's type on assignment. If the layout element here
   * is a class that does not extend android.widget.Switch, bind throws ClassCastException; the
   * same holds for every other field.
   */
  @NonNull
  public final Switch localImageSwitch;

  @NonNull
  public final TextView nfo;

  @NonNull
  public final RelativeLayout nfoSetting;

  @NonNull
  public final TextView nfoTitle;

  @NonNull
  public final Button scan;

  @NonNull
  public final TextView scanType;

  @NonNull
  public final RelativeLayout scanTypeSetting;

  @NonNull
  public final TextView scanTypeTitle;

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

  @NonNull
  public final ImageView setFilter;

  @NonNull
  public final ImageView setNfo;

  @NonNull
  public final ImageView setScanType;

  @NonNull
  public final ImageView setScrap;

  @NonNull
  public final ImageView setScrapTv;

  @NonNull
  public final TextView title;

  /**
   * Takes the root plus the twenty-three views in bind's lookup order. Many neighbouring
   * parameters share a type, so reordering them would still compile and silently swap fields.
   */
  private DialogScanBinding(@NonNull LinearLayout rootView, @NonNull TextView filter,
      @NonNull RelativeLayout filterSetting, @NonNull TextView filterTitle,
      @NonNull Switch localImageSwitch, @NonNull TextView nfo, @NonNull RelativeLayout nfoSetting,
      @NonNull TextView nfoTitle, @NonNull Button scan, @NonNull TextView scanType,
      @NonNull RelativeLayout scanTypeSetting, @NonNull TextView scanTypeTitle,
      @NonNull TextView scrap, @NonNull RelativeLayout scrapSetting,
      @NonNull RelativeLayout scrapSettingTv, @NonNull TextView scrapTitle,
      @NonNull TextView scrapTitleTv, @NonNull TextView scrapTv, @NonNull ImageView setFilter,
      @NonNull ImageView setNfo, @NonNull ImageView setScanType, @NonNull ImageView setScrap,
      @NonNull ImageView setScrapTv, @NonNull TextView title) {
    this.rootView = rootView;
    this.filter = filter;
    this.filterSetting = filterSetting;
    this.filterTitle = filterTitle;
    this.localImageSwitch = localImageSwitch;
    this.nfo = nfo;
    this.nfoSetting = nfoSetting;
    this.nfoTitle = nfoTitle;
    this.scan = scan;
    this.scanType = scanType;
    this.scanTypeSetting = scanTypeSetting;
    this.scanTypeTitle = scanTypeTitle;
    this.scrap = scrap;
    this.scrapSetting = scrapSetting;
    this.scrapSettingTv = scrapSettingTv;
    this.scrapTitle = scrapTitle;
    this.scrapTitleTv = scrapTitleTv;
    this.scrapTv = scrapTv;
    this.setFilter = setFilter;
    this.setNfo = setNfo;
    this.setScanType = setScanType;
    this.setScrap = setScrap;
    this.setScrapTv = setScrapTv;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root's layout_ attributes produce no layout params until
    // the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always returns the layout root because attachToRoot is false; a given parent only shapes the
    // layout params.
    View root = inflater.inflate(R.layout.dialog_scan, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanBinding bind(@NonNull View rootView) {
    // Any missing view breaks out and is reported by its resource name.
    int id;
    missingId: {
      // Example: if filter, filter_setting and filter_title exist but local_image_switch does not,
      // the fourth assignment leaves id at R.id.local_image_switch and the break skips the
      // remaining nineteen checks.
      id = R.id.filter;
      TextView filter = rootView.findViewById(id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.filter_setting;
      RelativeLayout filterSetting = rootView.findViewById(id);
      if (filterSetting == null) {
        break missingId;
      }

      id = R.id.filter_title;
      TextView filterTitle = rootView.findViewById(id);
      if (filterTitle == null) {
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

      id = R.id.scan;
      Button scan = rootView.findViewById(id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.scan_type;
      TextView scanType = rootView.findViewById(id);
      if (scanType == null) {
        break missingId;
      }

      id = R.id.scan_type_setting;
      RelativeLayout scanTypeSetting = rootView.findViewById(id);
      if (scanTypeSetting == null) {
        break missingId;
      }

      id = R.id.scan_type_title;
      TextView scanTypeTitle = rootView.findViewById(id);
      if (scanTypeTitle == null) {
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

      id = R.id.set_filter;
      ImageView setFilter = rootView.findViewById(id);
      if (setFilter == null) {
        break missingId;
      }

      id = R.id.set_nfo;
      ImageView setNfo = rootView.findViewById(id);
      if (setNfo == null) {
        break missingId;
      }

      id = R.id.set_scan_type;
      ImageView setScanType = rootView.findViewById(id);
      if (setScanType == null) {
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

      // title is checked last, so it is reported only when all twenty-two earlier views were
      // found.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view; the arguments follow the constructor's
      // parameter order exactly.
      return new DialogScanBinding((LinearLayout) rootView, filter, filterSetting, filterTitle,
          localImageSwitch, nfo, nfoSetting, nfoTitle, scan, scanType, scanTypeSetting,
          scanTypeTitle, scrap, scrapSetting, scrapSettingTv, scrapTitle, scrapTitleTv, scrapTv,
          setFilter, setNfo, setScanType, setScrap, setScrapTv, title);
    }
    // getResourceName yields the package:type/entry name, which is computed only on this failure
    // path; the NullPointerException it builds is unchecked, so no caller is forced to handle it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
