/*
 * Binds the item_media_info layout, rooted at a RelativeLayout, to an info text and four further
 * children covering a media image and a sound-track group. The inflate pair and bind form one
 * path: inflate creates the tree, and bind checks that all five ids are present, in order, before
 * building the immutable holder. ItemMediaInfoSmallBinding looks up the same five ids with the
 * same types and casts to the same root type, so a root that satisfies one bind also satisfies the
 * other.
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

public final class ItemMediaInfoBinding implements ViewBinding {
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

  private ItemMediaInfoBinding(@NonNull RelativeLayout rootView, @NonNull TextView info,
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
  public static ItemMediaInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root from the parent's layout
    // parameters while returning the root itself, which bind must receive.
    View root = inflater.inflate(R.layout.item_media_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaInfoBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that could not be found.
    int id;
    // With info and media_info present but sound_track_icon absent, the block is left with id set
    // to R.id.sound_track_icon, and the two later views are never looked up.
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

      id = R.id.sound_track_number;
      ImageView soundTrackNumber = rootView.findViewById(id);
      if (soundTrackNumber == null) {
        break missingId;
      }

      return new ItemMediaInfoBinding((RelativeLayout) rootView, info, mediaInfo, soundTrackIcon,
          soundTrackLayout, soundTrackNumber);
    }
    // Reached only through a break, so id always holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
