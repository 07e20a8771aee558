/*
 * Binds the episode_cut_popupwindow_hori layout, using the same ids and view types as
 * EpisodeCutPopupwindowBinding: three SnapRecyclerView lists and a LinearLayout under a
 * RelativeLayout root. Each inflate overload calls bind, which looks the four ids up in order. A
 * missing view raises a NullPointerException with that id's resource name, so a binding exists
 * only when all four views were found.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.old.SnapRecyclerView;

public final class EpisodeCutPopupwindowHoriBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapRecyclerView aggEpisodeList;

  @NonNull
  public final SnapRecyclerView cutList;

  @NonNull
  public final LinearLayout episodeLayout;

  @NonNull
  public final SnapRecyclerView episodeList;

  /**
   * Only reachable from bind, which has already rejected nulls for every argument.
   */
  private EpisodeCutPopupwindowHoriBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapRecyclerView aggEpisodeList, @NonNull SnapRecyclerView cutList,
      @NonNull LinearLayout episodeLayout, @NonNull SnapRecyclerView episodeList) {
    this.rootView = rootView;
    this.aggEpisodeList = aggEpisodeList;
    this.cutList = cutList;
    this.episodeLayout = episodeLayout;
    this.episodeList = episodeList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeCutPopupwindowHoriBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes are not resolved into layout
    // params yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodeCutPopupwindowHoriBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching and makes it return the layout's root; attaching, if
    // asked, happens next.
    View root = inflater.inflate(R.layout.episode_cut_popupwindow_hori, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeCutPopupwindowHoriBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // findViewById searches rootView and its descendants. With agg_episode_list, cut_list and
    // episode_layout present but episode_list absent, id ends as R.id.episode_list.
    missingId: {
      id = R.id.agg_episode_list;
      SnapRecyclerView aggEpisodeList = rootView.findViewById(id);
      if (aggEpisodeList == null) {
        break missingId;
      }

      id = R.id.cut_list;
      SnapRecyclerView cutList = rootView.findViewById(id);
      if (cutList == null) {
        break missingId;
      }

      id = R.id.episode_layout;
      LinearLayout episodeLayout = rootView.findViewById(id);
      if (episodeLayout == null) {
        break missingId;
      }

      id = R.id.episode_list;
      SnapRecyclerView episodeList = rootView.findViewById(id);
      if (episodeList == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a RelativeLayout.
      return new EpisodeCutPopupwindowHoriBinding((RelativeLayout) rootView, aggEpisodeList, cutList,
          episodeLayout, episodeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
