/*
 * Holds the item_media_label layout's RelativeLayout root together with its info text and media
 * image, found once by bind so callers need no further lookups. It binds the same first two ids as
 * the media-info bindings, without their sound-track group.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ItemMediaLabelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView info;

  @NonNull
  public final ImageView mediaInfo;

  private ItemMediaLabelBinding(@NonNull RelativeLayout rootView, @NonNull TextView info,
      @NonNull ImageView mediaInfo) {
    this.rootView = rootView;
    this.info = info;
    this.mediaInfo = mediaInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so root is the layout's root for bind; the separate add below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_media_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaLabelBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that could not be found.
    int id;
    missingId: {
      id = R.id.info;
      TextView info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      // Reached only when info was found; if media_info is absent, id now holds its value and the
      // message below names it.
      id = R.id.media_info;
      ImageView mediaInfo = rootView.findViewById(id);
      if (mediaInfo == null) {
        break missingId;
      }

      return new ItemMediaLabelBinding((RelativeLayout) rootView, info, mediaInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
