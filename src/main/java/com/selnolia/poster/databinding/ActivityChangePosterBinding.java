/*
 * Wraps the change-poster screen's inflated layout and keeps a typed reference to each view it
 * needs, including the poster and backdrop images, their lists and the reminder texts. The inflate
 * overloads create the view tree and always finish in bind. bind checks each required id in a
 * fixed order and throws on the first one it cannot find. Only when all lookups succeed does bind
 * call the private constructor, so a returned binding has every field set. The layout root must be
 * a BlurRelativeLayout, because bind casts it and stores it both as the private root and as
 * mainLayout.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.image.RoundedImageView;
import org.garrotec.widget.old.SnapRecyclerView;
import org.garrotec.widget.other.BlurRelativeLayout;

/**
 * A view binding implementation of {@link com.selnolia.poster.R.layout#activity_change_poster}.
 */
public final class ActivityChangePosterBinding implements ViewBinding {
  /**
   * getRoot returns this field; it refers to the same object as mainLayout.
   */
  @NonNull
  private final BlurRelativeLayout rootView;

  @NonNull
  public final Button addBackdrop;

  @NonNull
  public final Button addPoster;

  @NonNull
  public final RoundedImageView backdrop;

  @NonNull
  public final SnapRecyclerView backdropList;

  @NonNull
  public final TextView backdropTxt;

  @NonNull
  public final ImageView line;

  /**
   * Taken from the root view by a cast, with no id lookup, so it has no missing-view check and is
   * identical to getRoot().
   */
  @NonNull
  public final BlurRelativeLayout mainLayout;

  @NonNull
  public final TextView noBackdrop;

  @NonNull
  public final TextView noPoster;

  @NonNull
  public final RoundedImageView poster;

  @NonNull
  public final RelativeLayout posterLayout;

  @NonNull
  public final SnapRecyclerView posterList;

  @NonNull
  public final TextView posterTxt;

  @NonNull
  public final LinearLayout previewLayout;

  @NonNull
  public final LinearLayout remindsLayout;

  @NonNull
  public final TextView remindsText;

  /**
   * Reached only from bind after all sixteen lookups have returned non-null views; the order of
   * its parameters fixes which argument fills which field.
   */
  private ActivityChangePosterBinding(@NonNull BlurRelativeLayout rootView,
      @NonNull Button addBackdrop, @NonNull Button addPoster, @NonNull RoundedImageView backdrop,
      @NonNull SnapRecyclerView backdropList, @NonNull TextView backdropTxt, @NonNull ImageView line,
      @NonNull BlurRelativeLayout mainLayout, @NonNull TextView noBackdrop,
      @NonNull TextView noPoster, @NonNull RoundedImageView poster,
      @NonNull RelativeLayout posterLayout, @NonNull SnapRecyclerView posterList,
      @NonNull TextView posterTxt, @NonNull LinearLayout previewLayout,
      @NonNull LinearLayout remindsLayout, @NonNull TextView remindsText) {
    this.rootView = rootView;
    this.addBackdrop = addBackdrop;
    this.addPoster = addPoster;
    this.backdrop = backdrop;
    this.backdropList = backdropList;
    this.backdropTxt = backdropTxt;
    this.line = line;
    this.mainLayout = mainLayout;
    this.noBackdrop = noBackdrop;
    this.noPoster = noPoster;
    this.poster = poster;
    this.posterLayout = posterLayout;
    this.posterList = posterList;
    this.posterTxt = posterTxt;
    this.previewLayout = previewLayout;
    this.remindsLayout = remindsLayout;
    this.remindsText = remindsText;
  }

  @Override
  @NonNull
  public BlurRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePosterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent: the view is not attached, and
    // its root layout parameters are left unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself; with true it would
    // return the parent, and bind would then search the parent's tree instead.
    View root = inflater.inflate(R.layout.activity_change_poster, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePosterBinding bind(@NonNull View rootView) {
    // Overwritten before each lookup, so when a lookup fails it holds exactly the id that failed.
    int id;
    // A null lookup result breaks out of this labeled block, bypassing the constructor and falling
    // to the error after it; if both no_backdrop and poster were absent, no_backdrop would be
    // reported because it is checked first.
    missingId: {
      id = R.id.add_backdrop;
      Button addBackdrop = rootView.findViewById(id);
      if (addBackdrop == null) {
        break missingId;
      }

      id = R.id.add_poster;
      Button addPoster = rootView.findViewById(id);
      if (addPoster == null) {
        break missingId;
      }

      id = R.id.backdrop;
      RoundedImageView backdrop = rootView.findViewById(id);
      if (backdrop == null) {
        break missingId;
      }

      id = R.id.backdrop_list;
      SnapRecyclerView backdropList = rootView.findViewById(id);
      if (backdropList == null) {
        break missingId;
      }

      id = R.id.backdrop_txt;
      TextView backdropTxt = rootView.findViewById(id);
      if (backdropTxt == null) {
        break missingId;
      }

      id = R.id.line;
      ImageView line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // A root of any other type makes this cast throw ClassCastException before the remaining
      // lookups run.
      BlurRelativeLayout mainLayout = (BlurRelativeLayout) rootView;

      id = R.id.no_backdrop;
      TextView noBackdrop = rootView.findViewById(id);
      if (noBackdrop == null) {
        break missingId;
      }

      id = R.id.no_poster;
      TextView noPoster = rootView.findViewById(id);
      if (noPoster == null) {
        break missingId;
      }

      id = R.id.poster;
      RoundedImageView poster = rootView.findViewById(id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.poster_layout;
      RelativeLayout posterLayout = rootView.findViewById(id);
      if (posterLayout == null) {
        break missingId;
      }

      id = R.id.poster_list;
      SnapRecyclerView posterList = rootView.findViewById(id);
      if (posterList == null) {
        break missingId;
      }

      id = R.id.poster_txt;
      TextView posterTxt = rootView.findViewById(id);
      if (posterTxt == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      LinearLayout previewLayout = rootView.findViewById(id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.reminds_layout;
      LinearLayout remindsLayout = rootView.findViewById(id);
      if (remindsLayout == null) {
        break missingId;
      }

      id = R.id.reminds_text;
      TextView remindsText = rootView.findViewById(id);
      if (remindsText == null) {
        break missingId;
      }

      // Many arguments share a type, such as the TextViews, Buttons and SnapRecyclerViews, so
      // swapping two would compile yet wire the wrong view; keep this order aligned with the
      // constructor.
      return new ActivityChangePosterBinding((BlurRelativeLayout) rootView, addBackdrop, addPoster,
          backdrop, backdropList, backdropTxt, line, mainLayout, noBackdrop, noPoster, poster,
          posterLayout, posterList, posterTxt, previewLayout, remindsLayout, remindsText);
    }
    // The error carries the resource's qualified name in package:id/name form, taken from the id
    // left behind by the failed lookup, and is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
