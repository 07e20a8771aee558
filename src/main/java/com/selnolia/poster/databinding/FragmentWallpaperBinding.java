/*
 * Holds typed references to the views of the fragment_wallpaper layout, so callers can reach them
 * without doing their own lookups. Callers either inflate the layout through one of the two
 * inflate overloads, which both end in bind, or pass an already inflated tree straight to bind.
 * bind looks up nineteen child views by id in a fixed order and builds the instance only when all
 * of them are found. Otherwise it throws, naming the first id it could not find. The root must be
 * a RelativeLayout, because bind casts it to that type for getRoot.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

/**
 * Instances are immutable holders. Each field is final and is set once by the private constructor,
 * and only bind calls that constructor, so an instance exists only after every required view was
 * found.
 */
public final class FragmentWallpaperBinding implements ViewBinding {
  /**
   * The root is kept private and is handed out by getRoot as the RelativeLayout that bind cast it
   * to.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field can be marked NonNull because bind refuses to build the binding when
   * any of these views is missing.
   */
  @NonNull
  public final Button browse;

  @NonNull
  public final RadioButton checkboxCustom;

  @NonNull
  public final RadioButton checkboxDefault;

  @NonNull
  public final RadioButton checkboxSystem;

  @NonNull
  public final RelativeLayout customWallpaperBord;

  @NonNull
  public final LinearLayout customWallpaperLayout;

  @NonNull
  public final RelativeLayout defaultWallpaperBord;

  @NonNull
  public final RelativeLayout defaultWallpaperLayout;

  @NonNull
  public final LinearLayout seekLayout;

  @NonNull
  public final TextView shade;

  @NonNull
  public final SeekBar shadeSeek;

  @NonNull
  public final RelativeLayout systemWallpaperBord;

  @NonNull
  public final RelativeLayout systemWallpaperLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView vacuity;

  @NonNull
  public final SeekBar vacuitySeek;

  @NonNull
  public final ImageView wallpaperCustom;

  @NonNull
  public final ImageView wallpaperDefault;

  @NonNull
  public final ImageView wallpaperSystem;

  /**
   * Only stores the references and does no lookups or checks, relying on bind to pass non-null
   * views in the declared parameter order. Adding a view means adding a field, a parameter here
   * and a lookup in bind, all kept in step.
   */
  private FragmentWallpaperBinding(@NonNull RelativeLayout rootView, @NonNull Button browse,
      @NonNull RadioButton checkboxCustom, @NonNull RadioButton checkboxDefault,
      @NonNull RadioButton checkboxSystem, @NonNull RelativeLayout customWallpaperBord,
      @NonNull LinearLayout customWallpaperLayout, @NonNull RelativeLayout defaultWallpaperBord,
      @NonNull RelativeLayout defaultWallpaperLayout, @NonNull LinearLayout seekLayout,
      @NonNull TextView shade, @NonNull SeekBar shadeSeek,
      @NonNull RelativeLayout systemWallpaperBord, @NonNull RelativeLayout systemWallpaperLayout,
      @NonNull TextView title, @NonNull TextView vacuity, @NonNull SeekBar vacuitySeek,
      @NonNull ImageView wallpaperCustom, @NonNull ImageView wallpaperDefault,
      @NonNull ImageView wallpaperSystem) {
    this.rootView = rootView;
    this.browse = browse;
    this.checkboxCustom = checkboxCustom;
    this.checkboxDefault = checkboxDefault;
    this.checkboxSystem = checkboxSystem;
    this.customWallpaperBord = customWallpaperBord;
    this.customWallpaperLayout = customWallpaperLayout;
    this.defaultWallpaperBord = defaultWallpaperBord;
    this.defaultWallpaperLayout = defaultWallpaperLayout;
    this.seekLayout = seekLayout;
    this.shade = shade;
    this.shadeSeek = shadeSeek;
    this.systemWallpaperBord = systemWallpaperBord;
    this.systemWallpaperLayout = systemWallpaperLayout;
    this.title = title;
    this.vacuity = vacuity;
    this.vacuitySeek = vacuitySeek;
    this.wallpaperCustom = wallpaperCustom;
    this.wallpaperDefault = wallpaperDefault;
    this.wallpaperSystem = wallpaperSystem;
  }

  /**
   * Returns the same view that bind received, not a copy, so changes made through it show in the
   * live layout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params built for a
   * parent; the caller adds it to a hierarchy itself.
   */
  @NonNull
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because inflate with true returns the
    // parent instead of the new root, which bind could not use. The parent is still passed so the
    // root's layout params are built for that parent's type.
    View root = inflater.inflate(R.layout.fragment_wallpaper, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWallpaperBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding that view's id.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing the error names the earliest
      // one. For example, with checkbox_default and title both absent, id ends as
      // checkbox_default.
      id = R.id.browse;
      Button browse = rootView.findViewById(id);
      if (browse == null) {
        break missingId;
      }

      id = R.id.checkbox_custom;
      RadioButton checkboxCustom = rootView.findViewById(id);
      if (checkboxCustom == null) {
        break missingId;
      }

      id = R.id.checkbox_default;
      RadioButton checkboxDefault = rootView.findViewById(id);
      if (checkboxDefault == null) {
        break missingId;
      }

      id = R.id.checkbox_system;
      RadioButton checkboxSystem = rootView.findViewById(id);
      if (checkboxSystem == null) {
        break missingId;
      }

      id = R.id.custom_wallpaper_bord;
      RelativeLayout customWallpaperBord = rootView.findViewById(id);
      if (customWallpaperBord == null) {
        break missingId;
      }

      id = R.id.custom_wallpaper_layout;
      LinearLayout customWallpaperLayout = rootView.findViewById(id);
      if (customWallpaperLayout == null) {
        break missingId;
      }

      id = R.id.default_wallpaper_bord;
      RelativeLayout defaultWallpaperBord = rootView.findViewById(id);
      if (defaultWallpaperBord == null) {
        break missingId;
      }

      id = R.id.default_wallpaper_layout;
      RelativeLayout defaultWallpaperLayout = rootView.findViewById(id);
      if (defaultWallpaperLayout == null) {
        break missingId;
      }

      id = R.id.seek_layout;
      LinearLayout seekLayout = rootView.findViewById(id);
      if (seekLayout == null) {
        break missingId;
      }

      id = R.id.shade;
      TextView shade = rootView.findViewById(id);
      if (shade == null) {
        break missingId;
      }

      id = R.id.shade_seek;
      SeekBar shadeSeek = rootView.findViewById(id);
      if (shadeSeek == null) {
        break missingId;
      }

      id = R.id.system_wallpaper_bord;
      RelativeLayout systemWallpaperBord = rootView.findViewById(id);
      if (systemWallpaperBord == null) {
        break missingId;
      }

      id = R.id.system_wallpaper_layout;
      RelativeLayout systemWallpaperLayout = rootView.findViewById(id);
      if (systemWallpaperLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vacuity;
      TextView vacuity = rootView.findViewById(id);
      if (vacuity == null) {
        break missingId;
      }

      id = R.id.vacuity_seek;
      SeekBar vacuitySeek = rootView.findViewById(id);
      if (vacuitySeek == null) {
        break missingId;
      }

      id = R.id.wallpaper_custom;
      ImageView wallpaperCustom = rootView.findViewById(id);
      if (wallpaperCustom == null) {
        break missingId;
      }

      id = R.id.wallpaper_default;
      ImageView wallpaperDefault = rootView.findViewById(id);
      if (wallpaperDefault == null) {
        break missingId;
      }

      id = R.id.wallpaper_system;
      ImageView wallpaperSystem = rootView.findViewById(id);
      if (wallpaperSystem == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The cast throws ClassCastException if
      // the layout's root is not a RelativeLayout.
      return new FragmentWallpaperBinding((RelativeLayout) rootView, browse, checkboxCustom,
          checkboxDefault, checkboxSystem, customWallpaperBord, customWallpaperLayout,
          defaultWallpaperBord, defaultWallpaperLayout, seekLayout, shade, shadeSeek,
          systemWallpaperBord, systemWallpaperLayout, title, vacuity, vacuitySeek, wallpaperCustom,
          wallpaperDefault, wallpaperSystem);
    }
    // Turns the int id of the first missing view into its full resource name in package:id/entry
    // form, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partial binding, so no caller ever holds a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
