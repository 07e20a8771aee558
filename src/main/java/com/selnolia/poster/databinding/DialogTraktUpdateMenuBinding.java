/*
 * Holds typed references to the eleven views of the dialog_trakt_update_menu layout, whose root is
 * a LinearLayout. The inflate overloads build the view tree and pass its root to bind. bind looks
 * each view up by id and hands them all to the private constructor, so every instance comes from
 * bind. A missing view stops binding with a NullPointerException that names the id, so callers
 * never get an instance with a null field.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogTraktUpdateMenuBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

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
  public final LinearLayout llUpdate;

  @NonNull
  public final LinearLayout llUpload;

  @NonNull
  public final TextView tip;

  @NonNull
  public final Button update;

  @NonNull
  public final Button upload;

  /**
   * Private, so bind is the only path that fills these fields; each field is final and set once
   * here.
   */
  private DialogTraktUpdateMenuBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull CheckBox cbUpdateHistory, @NonNull CheckBox cbUpdateWatched,
      @NonNull CheckBox cbUploadCollected, @NonNull CheckBox cbUploadHistory,
      @NonNull CheckBox cbUploadWatched, @NonNull LinearLayout llUpdate,
      @NonNull LinearLayout llUpload, @NonNull TextView tip, @NonNull Button update,
      @NonNull Button upload) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cbUpdateHistory = cbUpdateHistory;
    this.cbUpdateWatched = cbUpdateWatched;
    this.cbUploadCollected = cbUploadCollected;
    this.cbUploadHistory = cbUploadHistory;
    this.cbUploadWatched = cbUploadWatched;
    this.llUpdate = llUpdate;
    this.llUpload = llUpload;
    this.tip = tip;
    this.update = update;
    this.upload = upload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with a null parent the inflater builds no layout
   * params for the root, so its layout_ attributes have no effect until it is added to a parent.
   */
  @NonNull
  public static DialogTraktUpdateMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTraktUpdateMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root rather than the parent;
    // the parent is used only to build the root's layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.dialog_trakt_update_menu, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in a fixed order and stops at the first one findViewById cannot find in
   * rootView or its descendants.
   */
  @NonNull
  public static DialogTraktUpdateMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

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

      id = R.id.tip;
      TextView tip = rootView.findViewById(id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.update;
      Button update = rootView.findViewById(id);
      if (update == null) {
        break missingId;
      }

      id = R.id.upload;
      Button upload = rootView.findViewById(id);
      if (upload == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // here.
      return new DialogTraktUpdateMenuBinding((LinearLayout) rootView, cancel, cbUpdateHistory,
          cbUpdateWatched, cbUploadCollected, cbUploadHistory, cbUploadWatched, llUpdate, llUpload,
          tip, update, upload);
    }
    // Reached only by a break, with id set to the view that failed. For example, if cancel and
    // cb_update_history are found but cb_update_watched is not, id is R.id.cb_update_watched and
    // the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
