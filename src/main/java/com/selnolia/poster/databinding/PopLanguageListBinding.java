/*
 * Wraps the pop_language_list layout, whose only required child is a SnapRecyclerView. inflate
 * builds the tree and passes the root to bind. bind looks up that one id, throws if it is absent,
 * and otherwise wraps the root, which must be a RelativeLayout.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.old.SnapRecyclerView;

public final class PopLanguageListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The list view found by bind. It is non-null once a binding exists.
   */
  @NonNull
  public final SnapRecyclerView languageList;

  private PopLanguageListBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapRecyclerView languageList) {
    this.rootView = rootView;
    this.languageList = languageList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLanguageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLanguageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params for the root only. Attaching happens below when requested, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.pop_language_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLanguageListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.language_list;
      // findViewById casts to SnapRecyclerView, so a view with this id of another class throws
      // ClassCastException here.
      SnapRecyclerView languageList = rootView.findViewById(id);
      if (languageList == null) {
        break missingId;
      }

      return new PopLanguageListBinding((RelativeLayout) rootView, languageList);
    }
    // Only one lookup exists, so a thrown message always names language_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
