/*
 * Binds the four views of the dialog_tv_adjust layout (two SnapRecyclerView lists, a
 * SlitherRelativeLayout and a TextView) under a LinearLayout root. Either inflate overload builds
 * the tree and then calls bind. bind resolves each id in turn and throws a NullPointerException
 * naming the first missing one, so a returned binding has no null fields.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;
import com.selnolia.poster.widget.SlitherRelativeLayout;

import org.garrotec.widget.old.SnapRecyclerView;

public final class DialogTvAdjustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlitherRelativeLayout episodeLayout;

  @NonNull
  public final SnapRecyclerView episodeNumberList;

  @NonNull
  public final TextView reminds;

  @NonNull
  public final SnapRecyclerView seasonNumberList;

  private DialogTvAdjustBinding(@NonNull LinearLayout rootView,
      @NonNull SlitherRelativeLayout episodeLayout,
      @NonNull SnapRecyclerView episodeNumberList, @NonNull TextView reminds,
      @NonNull SnapRecyclerView seasonNumberList) {
    this.rootView = rootView;
    this.episodeLayout = episodeLayout;
    this.episodeNumberList = episodeNumberList;
    this.reminds = reminds;
    this.seasonNumberList = seasonNumberList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTvAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent until it is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTvAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the check below, so the
    // layout's root is returned rather than the parent.
    View root = inflater.inflate(R.layout.dialog_tv_adjust, parent, false);
    // A true flag with a null parent fails with a NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTvAdjustBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in field order. If episode_layout and episode_number_list resolve but reminds
    // does not, the block exits with id equal to R.id.reminds and the remaining lookup is skipped.
    missingId: {
      id = R.id.episode_layout;
      SlitherRelativeLayout episodeLayout = rootView.findViewById(id);
      if (episodeLayout == null) {
        break missingId;
      }

      id = R.id.episode_number_list;
      SnapRecyclerView episodeNumberList = rootView.findViewById(id);
      if (episodeNumberList == null) {
        break missingId;
      }

      id = R.id.reminds;
      TextView reminds = rootView.findViewById(id);
      if (reminds == null) {
        break missingId;
      }

      id = R.id.season_number_list;
      SnapRecyclerView seasonNumberList = rootView.findViewById(id);
      if (seasonNumberList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the bound tree is not a LinearLayout.
      return new DialogTvAdjustBinding((LinearLayout) rootView, episodeLayout, episodeNumberList,
          reminds, seasonNumberList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
