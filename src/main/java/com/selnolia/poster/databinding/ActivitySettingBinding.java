/*
 * Gives typed access to the views of the activity_setting layout: a back image, a title inside a
 * title row, a settings RecyclerView, an info FrameLayout and a wallpaper image. Either inflate
 * overload inflates the layout and hands it to bind, which also accepts a tree inflated elsewhere.
 * bind looks up the IDs in a fixed order and throws on the first missing one. The root
 * RelativeLayout is returned by getRoot and is also exposed as mainLayout.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout infoLayout;

  /**
   * Same object as rootView; it is taken from the root passed to bind, not looked up by ID.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final RecyclerView settingList;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final ImageView wallpaper;

  /**
   * Private, so instances come only from bind, after every lookup has been null-checked.
   */
  private ActivitySettingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull FrameLayout infoLayout, @NonNull RelativeLayout mainLayout,
      @NonNull RecyclerView settingList, @NonNull TextView title,
      @NonNull LinearLayout titleLayout, @NonNull ImageView wallpaper) {
    this.rootView = rootView;
    this.back = back;
    this.infoLayout = infoLayout;
    this.mainLayout = mainLayout;
    this.settingList = settingList;
    this.title = title;
    this.titleLayout = titleLayout;
    this.wallpaper = wallpaper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; parent only supplies fitting layout params for the root. addView
    // below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out to the throw below, with id holding the ID that was not found.
    // For example, if back and wallpaper are both absent, lookup stops at back, the first ID, and
    // the message names it.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.info_layout;
      FrameLayout infoLayout = (FrameLayout) rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      // No lookup here, so id keeps its previous value. The root itself is cast and kept as
      // mainLayout, and a non-RelativeLayout root throws ClassCastException.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.setting_list;
      RecyclerView settingList = (RecyclerView) rootView.findViewById(id);
      if (settingList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = (LinearLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.wallpaper;
      ImageView wallpaper = (ImageView) rootView.findViewById(id);
      if (wallpaper == null) {
        break missingId;
      }

      return new ActivitySettingBinding((RelativeLayout) rootView, back, infoLayout, mainLayout,
          settingList, title, titleLayout, wallpaper);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
