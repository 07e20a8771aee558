/*
 * Gives typed access to the views of the activity_person layout: text views, two SnapRecyclerView
 * lists, a profile image, a CardView and a splitter image. Callers either inflate the layout
 * through one of the two inflate overloads or pass an existing tree to bind. Every path ends in
 * bind, which resolves each view by ID and throws on the first one not found. The root view is
 * stored twice, as rootView behind getRoot and as the public mainLayout field, so both refer to
 * the same object.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.old.SnapRecyclerView;

public final class ActivityPersonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView biography;

  @NonNull
  public final TextView biographyTitle;

  @NonNull
  public final SnapRecyclerView creditList;

  @NonNull
  public final SnapRecyclerView imageList;

  @NonNull
  public final TextView imagesTitle;

  @NonNull
  public final LinearLayout infoLayout;

  /**
   * Same object as rootView; bind takes it from the root it is given, not from an ID lookup.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView moviesAndTvShows;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView profile;

  @NonNull
  public final CardView profileCard;

  @NonNull
  public final ImageView splitter;

  /**
   * Private, so instances come only from bind, after every lookup has passed its null check.
   */
  private ActivityPersonBinding(@NonNull RelativeLayout rootView, @NonNull TextView biography,
      @NonNull TextView biographyTitle, @NonNull SnapRecyclerView creditList,
      @NonNull SnapRecyclerView imageList, @NonNull TextView imagesTitle,
      @NonNull LinearLayout infoLayout, @NonNull RelativeLayout mainLayout,
      @NonNull TextView moviesAndTvShows, @NonNull TextView name, @NonNull ImageView profile,
      @NonNull CardView profileCard, @NonNull ImageView splitter) {
    this.rootView = rootView;
    this.biography = biography;
    this.biographyTitle = biographyTitle;
    this.creditList = creditList;
    this.imageList = imageList;
    this.imagesTitle = imagesTitle;
    this.infoLayout = infoLayout;
    this.mainLayout = mainLayout;
    this.moviesAndTvShows = moviesAndTvShows;
    this.name = name;
    this.profile = profile;
    this.profileCard = profileCard;
    this.splitter = splitter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; parent serves only to give the root fitting layout params. The
    // attaching is done by addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, with id holding the
    // last ID tried. For example, if credit_list and splitter are both absent, the lookups stop at
    // credit_list and the exception names it.
    missingId: {
      id = R.id.biography;
      TextView biography = (TextView) rootView.findViewById(id);
      if (biography == null) {
        break missingId;
      }

      id = R.id.biography_title;
      TextView biographyTitle = (TextView) rootView.findViewById(id);
      if (biographyTitle == null) {
        break missingId;
      }

      id = R.id.credit_list;
      // findViewById searches the root and its descendants. The cast needs the found view to be a
      // SnapRecyclerView or a subclass of it; otherwise it throws ClassCastException, not the
      // missing-view error.
      SnapRecyclerView creditList = (SnapRecyclerView) rootView.findViewById(id);
      if (creditList == null) {
        break missingId;
      }

      id = R.id.image_list;
      SnapRecyclerView imageList = (SnapRecyclerView) rootView.findViewById(id);
      if (imageList == null) {
        break missingId;
      }

      id = R.id.images_title;
      TextView imagesTitle = (TextView) rootView.findViewById(id);
      if (imagesTitle == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = (LinearLayout) rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps its last value and the root itself becomes mainLayout.
      // A root that is not a RelativeLayout fails with ClassCastException at this cast.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.movies_and_tv_shows;
      TextView moviesAndTvShows = (TextView) rootView.findViewById(id);
      if (moviesAndTvShows == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profile;
      ImageView profile = (ImageView) rootView.findViewById(id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.profile_card;
      CardView profileCard = (CardView) rootView.findViewById(id);
      if (profileCard == null) {
        break missingId;
      }

      id = R.id.splitter;
      ImageView splitter = (ImageView) rootView.findViewById(id);
      if (splitter == null) {
        break missingId;
      }

      // rootView and mainLayout are passed as the same object.
      return new ActivityPersonBinding((RelativeLayout) rootView, biography, biographyTitle,
          creditList, imageList, imagesTitle, infoLayout, mainLayout, moviesAndTvShows, name,
          profile, profileCard, splitter);
    }
    // getResourceName turns the integer ID into its package:type/entry name, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
