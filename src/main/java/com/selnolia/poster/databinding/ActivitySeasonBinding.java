/*
 * Holds typed references to the four views of the activity_season layout. It uses the same IDs and
 * view types as ActivityMovieCollectionBinding but a different layout resource. Both inflate
 * overloads end in bind, which resolves each view by ID and throws on the first one missing, so no
 * field of a returned binding is null.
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

public final class ActivitySeasonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backdrop;

  @NonNull
  public final RelativeLayout backdropLayout;

  @NonNull
  public final RecyclerView movieList;

  @NonNull
  public final TextView title;

  private ActivitySeasonBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backdrop,
      @NonNull RelativeLayout backdropLayout, @NonNull RecyclerView movieList,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.backdrop = backdrop;
    this.backdropLayout = backdropLayout;
    this.movieList = movieList;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeasonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, with parent used only for the root's layout
    // params. addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_season, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeasonBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw below, with id holding the missing ID. Order is fixed,
    // so if movie_list and title are both absent, the message names movie_list.
    missingId: {
      id = R.id.backdrop;
      ImageView backdrop = (ImageView) rootView.findViewById(id);
      if (backdrop == null) {
        break missingId;
      }

      id = R.id.backdrop_layout;
      RelativeLayout backdropLayout = (RelativeLayout) rootView.findViewById(id);
      if (backdropLayout == null) {
        break missingId;
      }

      id = R.id.movie_list;
      RecyclerView movieList = (RecyclerView) rootView.findViewById(id);
      if (movieList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a root of another type throws ClassCastException,
      // not the missing-view error.
      return new ActivitySeasonBinding((RelativeLayout) rootView, backdrop, backdropLayout,
          movieList, title);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
