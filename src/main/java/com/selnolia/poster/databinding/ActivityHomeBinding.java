/*
 * Holds typed references to the views of the home screen layout. inflate inflates the layout and
 * passes its root to bind, and callers may also call bind on an existing root. bind requires every
 * listed child to be present and otherwise throws a NullPointerException naming the first missing
 * id. The root must be a BlurRelativeLayout and is available both from getRoot and as mainLayout.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.other.BlurRelativeLayout;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final BlurRelativeLayout rootView;

  @NonNull
  public final RelativeLayout backdropLayout;

  @NonNull
  public final Button category;

  @NonNull
  public final Button ivSearch;

  /**
   * Refers to the root view itself, not a separate child, so it is always the object that getRoot
   * returns.
   */
  @NonNull
  public final BlurRelativeLayout mainLayout;

  @NonNull
  public final RelativeLayout navigatorContainer;

  @NonNull
  public final ListView navigatorList;

  @NonNull
  public final FrameLayout posterLayout;

  @NonNull
  public final LinearLayout progressRemindsLayout;

  @NonNull
  public final TextView remindsText;

  /**
   * Only bind calls this, after every lookup returned a view, so all fields are non-null; many
   * parameters share a type, so argument order matters.
   */
  private ActivityHomeBinding(@NonNull BlurRelativeLayout rootView,
      @NonNull RelativeLayout backdropLayout, @NonNull Button category, @NonNull Button ivSearch,
      @NonNull BlurRelativeLayout mainLayout, @NonNull RelativeLayout navigatorContainer,
      @NonNull ListView navigatorList, @NonNull FrameLayout posterLayout,
      @NonNull LinearLayout progressRemindsLayout, @NonNull TextView remindsText) {
    this.rootView = rootView;
    this.backdropLayout = backdropLayout;
    this.category = category;
    this.ivSearch = ivSearch;
    this.mainLayout = mainLayout;
    this.navigatorContainer = navigatorContainer;
    this.navigatorList = navigatorList;
    this.posterLayout = posterLayout;
    this.progressRemindsLayout = progressRemindsLayout;
    this.remindsText = remindsText;
  }

  @Override
  @NonNull
  public BlurRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout parameters of the parent's type for the root;
   * attaching is done here with addView so that the result is the inflated view. parent must not
   * be null when attachToParent is true.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null result at any step breaks out of this block with id still set to that step's id; for
    // example, a missing iv_search leaves id equal to R.id.iv_search and skips the later lookups.
    missingId: {
      id = R.id.backdrop_layout;
      RelativeLayout backdropLayout = rootView.findViewById(id);
      if (backdropLayout == null) {
        break missingId;
      }

      id = R.id.category;
      Button category = rootView.findViewById(id);
      if (category == null) {
        break missingId;
      }

      id = R.id.iv_search;
      Button ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      // No lookup for the main layout: the root itself is cast, which throws ClassCastException if
      // it is not a BlurRelativeLayout.
      BlurRelativeLayout mainLayout = (BlurRelativeLayout) rootView;

      id = R.id.navigator_container;
      RelativeLayout navigatorContainer = rootView.findViewById(id);
      if (navigatorContainer == null) {
        break missingId;
      }

      id = R.id.navigator_list;
      ListView navigatorList = rootView.findViewById(id);
      if (navigatorList == null) {
        break missingId;
      }

      id = R.id.poster_layout;
      FrameLayout posterLayout = rootView.findViewById(id);
      if (posterLayout == null) {
        break missingId;
      }

      id = R.id.progress_reminds_layout;
      LinearLayout progressRemindsLayout = rootView.findViewById(id);
      if (progressRemindsLayout == null) {
        break missingId;
      }

      id = R.id.reminds_text;
      TextView remindsText = rootView.findViewById(id);
      if (remindsText == null) {
        break missingId;
      }

      return new ActivityHomeBinding((BlurRelativeLayout) rootView, backdropLayout, category,
          ivSearch, mainLayout, navigatorContainer, navigatorList, posterLayout,
          progressRemindsLayout, remindsText);
    }
    // Runs only after a break and turns the failing id into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
