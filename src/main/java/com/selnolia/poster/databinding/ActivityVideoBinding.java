package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.adw.AnimationView;
import org.garrotec.widget.old.SnapRecyclerView;
import org.garrotec.widget.other.BlurRelativeLayout;

/**
 * A view binding class for the activity_video.xml layout file.
 */
public final class ActivityVideoBinding implements ViewBinding {

  /**
   * The root view of the binding, which is the top-level view of this layout.
   */
  @NonNull
  private final AnimationView rootView;

  /**
   * The back view, an image used to navigate back.
   */
  @NonNull
  public final ImageView back;

  /**
   * The backdrop view, which represents an image used as a backdrop for the layout.
   */
  @NonNull
  public final ImageView backdrop;

  /**
   * The count view, which represents a text label for the video count.
   */
  @NonNull
  public final TextView count;

  /**
   * The main_layout view, which represents the main container of the layout.
   */
  @NonNull
  public final BlurRelativeLayout mainLayout;

  /**
   * The page view, which represents a text label for the current page of videos.
   */
  @NonNull
  public final TextView page;

  /**
   * The root view, which is the top-level view of the layout.
   */
  @NonNull
  public final AnimationView root;

  /**
   * The target view, an image of the layout.
   */
  @NonNull
  public final ImageView target;

  /**
   * The title_layout view, which represents the layout for the title bar.
   */
  @NonNull
  public final LinearLayout titleLayout;

  /**
   * The title_shade view, which represents a shade effect for the title bar.
   */
  @NonNull
  public final ImageView titleShade;

  /**
   * The video_list view, which represents a list of videos, implemented using SnapRecyclerView.
   */
  @NonNull
  public final SnapRecyclerView videoList;

  /**
   * Private, so every instance comes from bind(), after the ten looked-up views were all found.
   */
  private ActivityVideoBinding(@NonNull AnimationView rootView, @NonNull ImageView back,
      @NonNull ImageView backdrop, @NonNull TextView count,
      @NonNull BlurRelativeLayout mainLayout, @NonNull TextView page,
      @NonNull AnimationView root, @NonNull ImageView target, @NonNull LinearLayout titleLayout,
      @NonNull ImageView titleShade, @NonNull SnapRecyclerView videoList) {
    this.rootView = rootView;
    this.back = back;
    this.backdrop = backdrop;
    this.count = count;
    this.mainLayout = mainLayout;
    this.page = page;
    this.root = root;
    this.target = target;
    this.titleLayout = titleLayout;
    this.titleShade = titleShade;
    this.videoList = videoList;
  }

  @Override
  @NonNull
  public AnimationView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_* attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns this layout's root and not the parent.
    // Any attaching happens below.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it names the first view in this order
    // that was not found.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.backdrop;
      ImageView backdrop = (ImageView) rootView.findViewById(id);
      if (backdrop == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = (TextView) rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      // Here main_layout is a descendant, not the root, so it is looked up and null-checked like
      // the other views.
      id = R.id.main_layout;
      BlurRelativeLayout mainLayout = (BlurRelativeLayout) rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.page;
      TextView page = (TextView) rootView.findViewById(id);
      if (page == null) {
        break missingId;
      }

      // The layout root is an AnimationView, taken by cast with no lookup. The public root field
      // and getRoot() return the same object.
      AnimationView root = (AnimationView) rootView;

      id = R.id.target;
      ImageView target = (ImageView) rootView.findViewById(id);
      if (target == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = (LinearLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_shade;
      ImageView titleShade = (ImageView) rootView.findViewById(id);
      if (titleShade == null) {
        break missingId;
      }

      id = R.id.video_list;
      SnapRecyclerView videoList = (SnapRecyclerView) rootView.findViewById(id);
      if (videoList == null) {
        break missingId;
      }

      // Argument order must match the constructor. back, backdrop, target and titleShade are all
      // ImageViews, so a swap would still compile.
      return new ActivityVideoBinding((AnimationView) rootView, back, backdrop, count, mainLayout,
          page, root, target, titleLayout, titleShade, videoList);
    }
    // Resolves the missing id to its "package:id/entry" name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
