/*
 * Holds typed references to the views of the directory screen layout. The inflate methods inflate
 * that layout and pass its root to bind. bind looks up each required child by id in a fixed order
 * and builds an instance only when all of them are present; otherwise it throws a
 * NullPointerException that names the first missing id. The root must be a BlurRelativeLayout, and
 * it is stored both as the root and as mainLayout.
 */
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

import org.garrotec.widget.old.SnapRecyclerView;
import org.garrotec.widget.other.BlurRelativeLayout;

public final class ActivityDirectoryBinding implements ViewBinding {
  @NonNull
  private final BlurRelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout infoLayout;

  /**
   * Declared as a plain View, so bind accepts a view of any class with this id; every other lookup
   * requires its own widget type.
   */
  @NonNull
  public final View line;

  @NonNull
  public final SnapRecyclerView list;

  /**
   * The same object as rootView; bind takes it by casting the root, not by an id lookup.
   */
  @NonNull
  public final BlurRelativeLayout mainLayout;

  @NonNull
  public final TextView noVideos;

  @NonNull
  public final TextView page;

  @NonNull
  public final TextView path;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final LinearLayout previewLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Called only from bind after every lookup succeeded, so no field is ever null; the arguments
   * are matched by position.
   */
  private ActivityDirectoryBinding(@NonNull BlurRelativeLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout infoLayout, @NonNull View line, @NonNull SnapRecyclerView list,
      @NonNull BlurRelativeLayout mainLayout, @NonNull TextView noVideos, @NonNull TextView page,
      @NonNull TextView path, @NonNull ImageView poster, @NonNull LinearLayout previewLayout,
      @NonNull TextView title, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.back = back;
    this.infoLayout = infoLayout;
    this.line = line;
    this.list = list;
    this.mainLayout = mainLayout;
    this.noVideos = noVideos;
    this.page = page;
    this.path = path;
    this.poster = poster;
    this.previewLayout = previewLayout;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public BlurRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation. Attaching happens afterwards
   * through addView, so the binding's root is the inflated view, and parent must be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static ActivityDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_directory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDirectoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its id before its lookup, so a break leaves id at the view that failed.
    // For example, if back and info_layout exist but line does not, id is R.id.line and the later
    // lookups never run.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.list;
      SnapRecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // Casts the root itself and throws ClassCastException if the root is not a
      // BlurRelativeLayout.
      BlurRelativeLayout mainLayout = (BlurRelativeLayout) rootView;

      id = R.id.no_videos;
      TextView noVideos = rootView.findViewById(id);
      if (noVideos == null) {
        break missingId;
      }

      id = R.id.page;
      TextView page = rootView.findViewById(id);
      if (page == null) {
        break missingId;
      }

      id = R.id.path;
      TextView path = rootView.findViewById(id);
      if (path == null) {
        break missingId;
      }

      id = R.id.poster;
      ImageView poster = rootView.findViewById(id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      LinearLayout previewLayout = rootView.findViewById(id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      return new ActivityDirectoryBinding((BlurRelativeLayout) rootView, back, infoLayout, line,
          list, mainLayout, noVideos, page, path, poster, previewLayout, title, titleLayout);
    }
    // Reached only through a break; the failing id is turned into its resource name so that the
    // exception message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
