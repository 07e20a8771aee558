/*
 * Wraps the over_view_ac layout in a typed holder. inflate builds the tree and passes its root to
 * bind. bind checks four required children in order and calls the private constructor only when
 * all are present. Otherwise it throws and names the first missing id. The root must be a
 * RelativeLayout, because bind casts it.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class OverViewAcBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Typed as ScrollView, so callers can use scroll methods directly. bind rejects a view of
   * another type with this id through a ClassCastException.
   */
  @NonNull
  public final ScrollView detailScrollView;

  @NonNull
  public final TextView overviewTitle;

  @NonNull
  public final TextView title;

  private OverViewAcBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ScrollView detailScrollView, @NonNull TextView overviewTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.detailScrollView = detailScrollView;
    this.overviewTitle = overviewTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverViewAcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverViewAcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to create layout params for the root. Attaching is done by hand below
    // when requested, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.over_view_ac, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverViewAcBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in the order back, detail_scroll_view, overview_title, title. A missing view
      // is reported only when every earlier one was found.
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.detail_scroll_view;
      ScrollView detailScrollView = rootView.findViewById(id);
      if (detailScrollView == null) {
        break missingId;
      }

      id = R.id.overview_title;
      TextView overviewTitle = rootView.findViewById(id);
      if (overviewTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // All four children were found. The cast still throws ClassCastException if the root is not
      // a RelativeLayout.
      return new OverViewAcBinding((RelativeLayout) rootView, back, detailScrollView, overviewTitle,
          title);
    }
    // Example: if overview_title is missing, back and detail_scroll_view are found, the third
    // check breaks out, and the message names overview_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
