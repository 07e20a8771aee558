/*
 * Binds the pop_trailer_and_audio_help layout, whose LinearLayout root holds a single TextView,
 * text_tip. Either inflate overload ends in bind, and bind is the only path to the private
 * constructor. That keeps the root and the tip view non-null for the binding's whole life.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class PopTrailerAndAudioHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTip;

  private PopTrailerAndAudioHelpBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textTip) {
    this.rootView = rootView;
    this.textTip = textTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopTrailerAndAudioHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopTrailerAndAudioHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then adding the view by hand gives the same tree as
    // letting the inflater attach it. Here, though, the returned root is always the layout's own
    // top view.
    View root = inflater.inflate(R.layout.pop_trailer_and_audio_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopTrailerAndAudioHelpBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its ID in id.
    int id;
    missingId: {
      // text_tip is the only required child, so there is exactly one way for bind to fail.
      id = R.id.text_tip;
      TextView textTip = rootView.findViewById(id);
      if (textTip == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type raises a ClassCastException here, not
      // the missing-view error.
      return new PopTrailerAndAudioHelpBinding((LinearLayout) rootView, textTip);
    }
    // This line is reached only through a break, and id then holds the ID whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
