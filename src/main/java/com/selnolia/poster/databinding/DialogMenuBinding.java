/*
 * Wraps the dialog_menu layout: four required ImageButtons with IDs device_btn, filter_btn,
 * search_btn and setting_btn under a LinearLayout root. inflate produces the tree and passes its
 * root to bind. bind checks the buttons in that order and throws a NullPointerException naming the
 * first one missing.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton deviceBtn;

  @NonNull
  public final ImageButton filterBtn;

  @NonNull
  public final ImageButton searchBtn;

  @NonNull
  public final ImageButton settingBtn;

  /**
   * Private, so every instance comes from bind with all four buttons already verified non-null.
   */
  private DialogMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageButton deviceBtn,
      @NonNull ImageButton filterBtn, @NonNull ImageButton searchBtn,
      @NonNull ImageButton settingBtn) {
    this.rootView = rootView;
    this.deviceBtn = deviceBtn;
    this.filterBtn = filterBtn;
    this.searchBtn = searchBtn;
    this.settingBtn = settingBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root. attachToParent true then needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMenuBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup so the failure path can report exactly which button is
    // absent.
    int id;
    missingId: {
      // If device_btn resolves but filter_btn does not, the block exits with id equal to
      // R.id.filter_btn, and search_btn and setting_btn are never searched.
      id = R.id.device_btn;
      ImageButton deviceBtn = rootView.findViewById(id);
      if (deviceBtn == null) {
        break missingId;
      }

      id = R.id.filter_btn;
      ImageButton filterBtn = rootView.findViewById(id);
      if (filterBtn == null) {
        break missingId;
      }

      id = R.id.search_btn;
      ImageButton searchBtn = rootView.findViewById(id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.setting_btn;
      ImageButton settingBtn = rootView.findViewById(id);
      if (settingBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException for any other root type.
      return new DialogMenuBinding((LinearLayout) rootView, deviceBtn, filterBtn, searchBtn,
          settingBtn);
    }
    // Only a break reaches this point; the resource name makes the exception message readable
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
