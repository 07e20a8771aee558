/*
 * Gives typed access to the children of the fragment_trakt layout, including a WLoadingView from
 * the custom widget package alongside platform buttons, check boxes, text views and image views.
 * Either inflate method builds the tree and passes its root to bind. bind checks twenty-one IDs in
 * order and constructs the binding only if none is missing. Otherwise it throws a
 * NullPointerException naming the first absent ID.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.custom.widget.WLoadingView;
import com.selnolia.poster.R;

public final class FragmentTraktBinding implements ViewBinding {
  /**
   * Root view of the layout, set from the cast in bind and exposed through getRoot; unlike the
   * child fields it is private.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbUpdateHistory;

  @NonNull
  public final CheckBox cbUpdateWatched;

  @NonNull
  public final CheckBox cbUploadCollected;

  @NonNull
  public final CheckBox cbUploadHistory;

  @NonNull
  public final CheckBox cbUploadWatched;

  @NonNull
  public final TextView code;

  @NonNull
  public final LinearLayout llLoginTraktCode;

  @NonNull
  public final LinearLayout llOperate;

  @NonNull
  public final LinearLayout llSetting;

  @NonNull
  public final LinearLayout llUpdate;

  @NonNull
  public final LinearLayout llUpload;

  /**
   * The layout must declare this custom class, or a subclass, under R.id.loading_view. bind looks
   * it up exactly like the platform widgets, and an element of another class fails the implicit
   * cast.
   */
  @NonNull
  public final WLoadingView loadingView;

  @NonNull
  public final Button login;

  @NonNull
  public final Button logout;

  @NonNull
  public final TextView progressCount;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final ImageView traktIcon;

  @NonNull
  public final Button update;

  @NonNull
  public final LinearLayout updateProgress;

  @NonNull
  public final Button upload;

  @NonNull
  public final TextView url;

  private FragmentTraktBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox cbUpdateHistory, @NonNull CheckBox cbUpdateWatched,
      @NonNull CheckBox cbUploadCollected, @NonNull CheckBox cbUploadHistory,
      @NonNull CheckBox cbUploadWatched, @NonNull TextView code,
      @NonNull LinearLayout llLoginTraktCode, @NonNull LinearLayout llOperate,
      @NonNull LinearLayout llSetting, @NonNull LinearLayout llUpdate, @NonNull LinearLayout llUpload,
      @NonNull WLoadingView loadingView, @NonNull Button login, @NonNull Button logout,
      @NonNull TextView progressCount, @NonNull ImageView qrCode, @NonNull ImageView traktIcon,
      @NonNull Button update, @NonNull LinearLayout updateProgress, @NonNull Button upload,
      @NonNull TextView url) {
    this.rootView = rootView;
    this.cbUpdateHistory = cbUpdateHistory;
    this.cbUpdateWatched = cbUpdateWatched;
    this.cbUploadCollected = cbUploadCollected;
    this.cbUploadHistory = cbUploadHistory;
    this.cbUploadWatched = cbUploadWatched;
    this.code = code;
    this.llLoginTraktCode = llLoginTraktCode;
    this.llOperate = llOperate;
    this.llSetting = llSetting;
    this.llUpdate = llUpdate;
    this.llUpload = llUpload;
    this.loadingView = loadingView;
    this.login = login;
    this.logout = logout;
    this.progressCount = progressCount;
    this.qrCode = qrCode;
    this.traktIcon = traktIcon;
    this.update = update;
    this.updateProgress = updateProgress;
    this.upload = upload;
    this.url = url;
  }

  /**
   * Returns the same root object on every call, typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root comes back detached and the XML root's layout
   * attributes are not turned into LayoutParams.
   */
  @NonNull
  public static FragmentTraktBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTraktBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the new root rather than parent.
    // parent is still passed so the root gets LayoutParams that match it.
    View root = inflater.inflate(R.layout.fragment_trakt, parent, false);
    // When true, parent must be non-null, since addView is called on it directly. A bind failure
    // afterwards leaves the root already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree inflated from this layout. Lookups run in the order below and stop at the
   * first null, so a layout lacking both R.id.login and R.id.url reports only login.
   */
  @NonNull
  public static FragmentTraktBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this block with id still set to the failed lookup, skipping the
    // constructor and reaching the error path below.
    missingId: {
      id = R.id.cb_update_history;
      CheckBox cbUpdateHistory = rootView.findViewById(id);
      if (cbUpdateHistory == null) {
        break missingId;
      }

      id = R.id.cb_update_watched;
      CheckBox cbUpdateWatched = rootView.findViewById(id);
      if (cbUpdateWatched == null) {
        break missingId;
      }

      id = R.id.cb_upload_collected;
      CheckBox cbUploadCollected = rootView.findViewById(id);
      if (cbUploadCollected == null) {
        break missingId;
      }

      id = R.id.cb_upload_history;
      CheckBox cbUploadHistory = rootView.findViewById(id);
      if (cbUploadHistory == null) {
        break missingId;
      }

      id = R.id.cb_upload_watched;
      CheckBox cbUploadWatched = rootView.findViewById(id);
      if (cbUploadWatched == null) {
        break missingId;
      }

      id = R.id.code;
      TextView code = rootView.findViewById(id);
      if (code == null) {
        break missingId;
      }

      id = R.id.ll_login_trakt_code;
      LinearLayout llLoginTraktCode = rootView.findViewById(id);
      if (llLoginTraktCode == null) {
        break missingId;
      }

      id = R.id.ll_operate;
      LinearLayout llOperate = rootView.findViewById(id);
      if (llOperate == null) {
        break missingId;
      }

      id = R.id.ll_setting;
      LinearLayout llSetting = rootView.findViewById(id);
      if (llSetting == null) {
        break missingId;
      }

      id = R.id.ll_update;
      LinearLayout llUpdate = rootView.findViewById(id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.ll_upload;
      LinearLayout llUpload = rootView.findViewById(id);
      if (llUpload == null) {
        break missingId;
      }

      id = R.id.loading_view;
      WLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.logout;
      Button logout = rootView.findViewById(id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.progress_count;
      TextView progressCount = rootView.findViewById(id);
      if (progressCount == null) {
        break missingId;
      }

      id = R.id.qr_code;
      ImageView qrCode = rootView.findViewById(id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.trakt_icon;
      ImageView traktIcon = rootView.findViewById(id);
      if (traktIcon == null) {
        break missingId;
      }

      id = R.id.update;
      Button update = rootView.findViewById(id);
      if (update == null) {
        break missingId;
      }

      id = R.id.update_progress;
      LinearLayout updateProgress = rootView.findViewById(id);
      if (updateProgress == null) {
        break missingId;
      }

      id = R.id.upload;
      Button upload = rootView.findViewById(id);
      if (upload == null) {
        break missingId;
      }

      id = R.id.url;
      TextView url = rootView.findViewById(id);
      if (url == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the cast throws ClassCastException if
      // the root element is not a RelativeLayout.
      return new FragmentTraktBinding((RelativeLayout) rootView, cbUpdateHistory, cbUpdateWatched,
          cbUploadCollected, cbUploadHistory, cbUploadWatched, code, llLoginTraktCode, llOperate,
          llSetting, llUpdate, llUpload, loadingView, login, logout, progressCount, qrCode,
          traktIcon, update, updateProgress, upload, url);
    }
    // Converts the failing numeric ID into its readable resource name for the exception message.
    // Throwing a NullPointerException with that message replaces a null return, so the result
    // never needs a null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
