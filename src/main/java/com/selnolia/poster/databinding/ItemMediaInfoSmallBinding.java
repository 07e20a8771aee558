/*
 * Gives typed access to the five named children of the item_media_info_small layout, whose root
 * must be a RelativeLayout. Inflating through either inflate method ends in bind, which resolves
 * every id before constructing the holder, so a returned instance has all fields non-null. Field
 * names, types and lookup order are the same as in ItemMediaInfoBinding; only the inflated layout
 * resource differs.
 */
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

public final class ItemMediaInfoSmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView info;

  @NonNull
  public final ImageView mediaInfo;

  @NonNull
  public final ImageView soundTrackIcon;

  @NonNull
  public final LinearLayout soundTrackLayout;

  @NonNull
  public final ImageView soundTrackNumber;

  /**
   * Private so that only bind, after every lookup succeeds, can create an instance; three
   * parameters share the ImageView type, so their order must match the call in bind or views would
   * be silently swapped.
   */
  private ItemMediaInfoSmallBinding(@NonNull RelativeLayout rootView, @NonNull TextView info,
      @NonNull ImageView mediaInfo, @NonNull ImageView soundTrackIcon,
      @NonNull LinearLayout soundTrackLayout, @NonNull ImageView soundTrackNumber) {
    this.rootView = rootView;
    this.info = info;
    this.mediaInfo = mediaInfo;
    this.soundTrackIcon = soundTrackIcon;
    this.soundTrackLayout = soundTrackLayout;
    this.soundTrackNumber = soundTrackNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaInfoSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaInfoSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_media_info_small, parent, false);
    // Adding here rather than through the inflater leaves root pointing at the layout's own root
    // view; with true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaInfoSmallBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that could not be found.
    int id;
    missingId: {
      id = R.id.info;
      TextView info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = R.id.media_info;
      ImageView mediaInfo = rootView.findViewById(id);
      if (mediaInfo == null) {
        break missingId;
      }

      id = R.id.sound_track_icon;
      ImageView soundTrackIcon = rootView.findViewById(id);
      if (soundTrackIcon == null) {
        break missingId;
      }

      id = R.id.sound_track_layout;
      LinearLayout soundTrackLayout = rootView.findViewById(id);
      if (soundTrackLayout == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor below means all five ids resolved, otherwise id
      // names the first gap, for example R.id.sound_track_number when only that view is absent.
      id = R.id.sound_track_number;
      ImageView soundTrackNumber = rootView.findViewById(id);
      if (soundTrackNumber == null) {
        break missingId;
      }

      return new ItemMediaInfoSmallBinding((RelativeLayout) rootView, info, mediaInfo,
          soundTrackIcon, soundTrackLayout, soundTrackNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
