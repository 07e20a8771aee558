/*
 * Binds the dialog_focus_pop layout, a RelativeLayout root with ten children: TextViews, two
 * ImageViews and a RecyclerView. The inflate overloads produce the tree and delegate to bind,
 * which can also be called on an existing tree. bind resolves every child by ID and returns an
 * instance only when all ten are present. Otherwise it throws, naming the first ID that returned
 * null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogFocusPopBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout-rooted dialogs, this root is a RelativeLayout, and getRoot returns
   * that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each child field below is public, final and non-null for the life of the instance.
   */
  @NonNull
  public final TextView certification;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView iconTomatoes;

  @NonNull
  public final ImageView iconVote;

  @NonNull
  public final TextView infos;

  @NonNull
  public final RecyclerView mediaInfoList;

  @NonNull
  public final TextView ratingTomatoes;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView vote;

  @NonNull
  public final TextView year;

  /**
   * Private; bind is the only caller and has checked all ten arguments first.
   */
  private DialogFocusPopBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView certification, @NonNull TextView duration,
      @NonNull ImageView iconTomatoes, @NonNull ImageView iconVote, @NonNull TextView infos,
      @NonNull RecyclerView mediaInfoList, @NonNull TextView ratingTomatoes,
      @NonNull TextView title, @NonNull TextView vote, @NonNull TextView year) {
    this.rootView = rootView;
    this.certification = certification;
    this.duration = duration;
    this.iconTomatoes = iconTomatoes;
    this.iconVote = iconVote;
    this.infos = infos;
    this.mediaInfoList = mediaInfoList;
    this.ratingTomatoes = ratingTomatoes;
    this.title = title;
    this.vote = vote;
    this.year = year;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFocusPopBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFocusPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps the return value at this layout's root. A given parent
    // still supplies the root's LayoutParams, and the explicit addView below attaches it.
    View root = inflater.inflate(R.layout.dialog_focus_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFocusPopBinding bind(@NonNull View rootView) {
    // Leaves the labeled block at the first missing view; id then holds its resource ID.
    int id;
    missingId: {
      // The ten checks run in this order. If certification is found but duration is not, the block
      // exits with id set to R.id.duration, and no later view is looked up.
      id = R.id.certification;
      TextView certification = rootView.findViewById(id);
      if (certification == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = rootView.findViewById(id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.icon_tomatoes;
      ImageView iconTomatoes = rootView.findViewById(id);
      if (iconTomatoes == null) {
        break missingId;
      }

      id = R.id.icon_vote;
      ImageView iconVote = rootView.findViewById(id);
      if (iconVote == null) {
        break missingId;
      }

      id = R.id.infos;
      TextView infos = rootView.findViewById(id);
      if (infos == null) {
        break missingId;
      }

      // The RecyclerView under this ID is cast on assignment. A view of another class here throws
      // ClassCastException before the null check.
      id = R.id.mediaInfoList;
      RecyclerView mediaInfoList = rootView.findViewById(id);
      if (mediaInfoList == null) {
        break missingId;
      }

      id = R.id.rating_tomatoes;
      TextView ratingTomatoes = rootView.findViewById(id);
      if (ratingTomatoes == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vote;
      TextView vote = rootView.findViewById(id);
      if (vote == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = rootView.findViewById(id);
      if (year == null) {
        break missingId;
      }

      // The cast succeeds only if the layout root itself is a RelativeLayout.
      return new DialogFocusPopBinding((RelativeLayout) rootView, certification, duration,
          iconTomatoes, iconVote, infos, mediaInfoList, ratingTomatoes, title, vote, year);
    }
    // Reached only by a break, so id is the ID of the lookup that returned null. Its
    // package:type/entry name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
