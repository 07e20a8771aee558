/*
 * Binds the episode_cut_popupwindow layout: three SnapRecyclerView lists and a LinearLayout under
 * a RelativeLayout root. inflate builds the tree and hands its root to bind. bind resolves each id
 * in order and throws a NullPointerException naming the first missing view, so a returned binding
 * never holds a null field.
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

public final class EpisodeCutPopupwindowBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so getRoot returns that type rather than a plain View.
   */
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

  private EpisodeCutPopupwindowBinding(@NonNull RelativeLayout rootView,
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
  public static EpisodeCutPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is created without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodeCutPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays false here so the call returns the layout's root; the parent, if given,
    // only shapes the root's layout params.
    View root = inflater.inflate(R.layout.episode_cut_popupwindow, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeCutPopupwindowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If agg_episode_list resolves but cut_list does not, the block exits with id equal to
    // R.id.cut_list and the last two lookups are skipped.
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

      // A root that is not a RelativeLayout fails here with ClassCastException.
      return new EpisodeCutPopupwindowBinding((RelativeLayout) rootView, aggEpisodeList, cutList,
          episodeLayout, episodeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
