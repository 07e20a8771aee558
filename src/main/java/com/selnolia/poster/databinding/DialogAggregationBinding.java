/*
 * Inflates dialog_aggregation, or binds an existing view, and resolves nine required child views.
 * They are a RelativeLayout, a LinearLayout, three SnapRecyclerView lists, an ImageView, a
 * CardView and two TextViews, exposed beside the RelativeLayout root. The work happens once in
 * bind; afterwards the fields are read directly and never change, since all are final. Every
 * inflate call goes through bind, so a layout missing any of the ids fails when the binding is
 * created, not when a field is first used.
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

public final class DialogAggregationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout characterLayout;

  @NonNull
  public final SnapRecyclerView characterNavigationList;

  @NonNull
  public final SnapRecyclerView collectionList;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final SnapRecyclerView menuList;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final CardView posterCard;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView videoPath;

  private DialogAggregationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout characterLayout,
      @NonNull SnapRecyclerView characterNavigationList,
      @NonNull SnapRecyclerView collectionList, @NonNull LinearLayout menuLayout,
      @NonNull SnapRecyclerView menuList, @NonNull ImageView poster,
      @NonNull CardView posterCard, @NonNull TextView title, @NonNull TextView videoPath) {
    this.rootView = rootView;
    this.characterLayout = characterLayout;
    this.characterNavigationList = characterNavigationList;
    this.collectionList = collectionList;
    this.menuLayout = menuLayout;
    this.menuList = menuList;
    this.poster = poster;
    this.posterCard = posterCard;
    this.title = title;
    this.videoPath = videoPath;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAggregationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attaching. The root then has no
    // layout parameters from a container until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAggregationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_aggregation, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. In that case parent must be non-null despite its
      // @Nullable mark, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAggregationBinding bind(@NonNull View rootView) {
    int id;
    // On success, the return inside the block exits the method. The code after the block runs only
    // through a break.
    missingId: {
      id = R.id.character_layout;
      RelativeLayout characterLayout = rootView.findViewById(id);
      if (characterLayout == null) {
        break missingId;
      }

      id = R.id.character_navigation_list;
      SnapRecyclerView characterNavigationList = rootView.findViewById(id);
      if (characterNavigationList == null) {
        break missingId;
      }

      id = R.id.collection_list;
      SnapRecyclerView collectionList = rootView.findViewById(id);
      if (collectionList == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      LinearLayout menuLayout = rootView.findViewById(id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.menu_list;
      SnapRecyclerView menuList = rootView.findViewById(id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.poster;
      ImageView poster = rootView.findViewById(id);
      if (poster == null) {
        break missingId;
      }

      // poster_card is checked after poster, so a layout lacking both reports poster.
      id = R.id.poster_card;
      CardView posterCard = rootView.findViewById(id);
      if (posterCard == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_path;
      TextView videoPath = rootView.findViewById(id);
      if (videoPath == null) {
        break missingId;
      }

      // bind accepts any View but succeeds only on a RelativeLayout. A view of another type throws
      // ClassCastException here, after all nine lookups have succeeded.
      return new DialogAggregationBinding((RelativeLayout) rootView, characterLayout,
          characterNavigationList, collectionList, menuLayout, menuList, poster, posterCard, title,
          videoPath);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
