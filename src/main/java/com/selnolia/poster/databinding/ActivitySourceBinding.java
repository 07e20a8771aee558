package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.old.SnapRecyclerView;
import org.garrotec.widget.other.BlurRelativeLayout;

/**
 * A view binding class for the activity_source.xml layout file.
 */
public final class ActivitySourceBinding implements ViewBinding {

  /**
   * The root view of the binding, which is the top-level view of this layout.
   */
  @NonNull
  private final BlurRelativeLayout rootView;

  /**
   * The add_source view, a button to add a source.
   */
  @NonNull
  public final Button addSource;

  /**
   * The back view, an image used to navigate back.
   */
  @NonNull
  public final ImageView back;

  /**
   * The main_layout view, which is the root container of the layout.
   */
  @NonNull
  public final BlurRelativeLayout mainLayout;

  /**
   * The reminds view, a text label for reminders.
   */
  @NonNull
  public final TextView reminds;

  /**
   * The source_count view, which represents a text label for the count of sources.
   */
  @NonNull
  public final TextView sourceCount;

  /**
   * The source_list view, which represents a list of sources.
   */
  @NonNull
  public final SnapRecyclerView sourceList;

  /**
   * The title_layout view, which represents the layout for the title bar.
   */
  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Private, so instances come only from bind(), after every required view has been found
   * non-null.
   */
  private ActivitySourceBinding(@NonNull BlurRelativeLayout rootView, @NonNull Button addSource,
      @NonNull ImageView back, @NonNull BlurRelativeLayout mainLayout, @NonNull TextView reminds,
      @NonNull TextView sourceCount, @NonNull SnapRecyclerView sourceList,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.addSource = addSource;
    this.back = back;
    this.mainLayout = mainLayout;
    this.reminds = reminds;
    this.sourceCount = sourceCount;
    this.sourceList = sourceList;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public BlurRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySourceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the root of activity_source are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the inflated root and not the parent.
    // Attaching is done by hand below, and a given parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_source, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySourceBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it holds the first view that was not
    // found.
    missingId: {
      id = R.id.add_source;
      // A view with this id but of another type throws ClassCastException, not the missing-view
      // error.
      Button addSource = (Button) rootView.findViewById(id);
      if (addSource == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = (ImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      // main_layout is the root view itself, so it is cast rather than looked up and needs no null
      // check. mainLayout and getRoot() are the same object.
      BlurRelativeLayout mainLayout = (BlurRelativeLayout) rootView;

      id = R.id.reminds;
      TextView reminds = (TextView) rootView.findViewById(id);
      if (reminds == null) {
        break missingId;
      }

      id = R.id.source_count;
      TextView sourceCount = (TextView) rootView.findViewById(id);
      if (sourceCount == null) {
        break missingId;
      }

      id = R.id.source_list;
      SnapRecyclerView sourceList = (SnapRecyclerView) rootView.findViewById(id);
      if (sourceList == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = (LinearLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      return new ActivitySourceBinding((BlurRelativeLayout) rootView, addSource, back, mainLayout,
          reminds, sourceCount, sourceList, titleLayout);
    }
    // The message uses the full resource name in "package:id/entry" form, ending in ":id/back"
    // when the back view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
