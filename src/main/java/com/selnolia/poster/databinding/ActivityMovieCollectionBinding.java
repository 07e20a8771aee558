/*
 * Holds typed references to the four views of the activity_movie_collection layout. A binding is
 * built either by inflating that layout or by binding a view tree that was inflated elsewhere.
 * Both inflate overloads end in bind, which looks up each required view by ID under the root and
 * throws on the first one that is absent, so a returned binding never has a null field.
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

public final class ActivityMovieCollectionBinding implements ViewBinding {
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

  /**
   * Private, so a binding can come only from bind, which passes every view after its null check.
   */
  private ActivityMovieCollectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backdrop, @NonNull RelativeLayout backdropLayout,
      @NonNull RecyclerView movieList, @NonNull TextView title) {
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
  public static ActivityMovieCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMovieCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached. Passing parent only lets the inflater give the
    // root layout params that suit parent, and addView below does the attaching, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_movie_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMovieCollectionBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the single throw below, and id still holds the ID that was not
    // found. Lookups run in a fixed order, so if backdrop and title are both absent, the message
    // names backdrop.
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

      // The root itself is cast to RelativeLayout, so a root of another type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityMovieCollectionBinding((RelativeLayout) rootView, backdrop,
          backdropLayout, movieList, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
