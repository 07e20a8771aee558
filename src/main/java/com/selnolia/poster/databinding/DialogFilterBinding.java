/*
 * Binds the dialog_filter layout, a LinearLayout root with seven SnapRecyclerView children, to
 * final fields of one object. Callers obtain it through inflate, which inflates the layout and
 * passes the tree to bind, or through bind on a tree they already have. bind searches the tree for
 * each child by ID in declaration order and constructs the object only after all seven are found.
 * A missing child instead produces a NullPointerException naming its resource.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.old.SnapRecyclerView;

public final class DialogFilterBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the same view bind received, after the cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each list field below is fixed at construction and is never null once an instance exists.
   */
  @NonNull
  public final SnapRecyclerView aggregationTypeList;

  @NonNull
  public final SnapRecyclerView areaList;

  @NonNull
  public final SnapRecyclerView genreList;

  @NonNull
  public final SnapRecyclerView sortList;

  @NonNull
  public final SnapRecyclerView sourceList;

  @NonNull
  public final SnapRecyclerView videoTypeList;

  @NonNull
  public final SnapRecyclerView yearList;

  /**
   * Private, so bind's full set of null checks always runs before an instance exists.
   */
  private DialogFilterBinding(@NonNull LinearLayout rootView,
      @NonNull SnapRecyclerView aggregationTypeList, @NonNull SnapRecyclerView areaList,
      @NonNull SnapRecyclerView genreList, @NonNull SnapRecyclerView sortList,
      @NonNull SnapRecyclerView sourceList, @NonNull SnapRecyclerView videoTypeList,
      @NonNull SnapRecyclerView yearList) {
    this.rootView = rootView;
    this.aggregationTypeList = aggregationTypeList;
    this.areaList = areaList;
    this.genreList = genreList;
    this.sortList = sortList;
    this.sourceList = sourceList;
    this.videoTypeList = videoTypeList;
    this.yearList = yearList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching; the caller must add getRoot to a container and give it
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root, and parent serves only to build
    // its LayoutParams. Attaching, if requested, is done explicitly afterwards.
    View root = inflater.inflate(R.layout.dialog_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterBinding bind(@NonNull View rootView) {
    // Leaves the labeled block at the first missing view; id then holds its resource ID.
    int id;
    missingId: {
      // The generic findViewById casts on assignment. A view under this ID that is not a
      // SnapRecyclerView fails with ClassCastException, not with the missing-view message.
      id = R.id.aggregation_type_list;
      SnapRecyclerView aggregationTypeList = rootView.findViewById(id);
      if (aggregationTypeList == null) {
        break missingId;
      }

      id = R.id.area_list;
      SnapRecyclerView areaList = rootView.findViewById(id);
      if (areaList == null) {
        break missingId;
      }

      id = R.id.genre_list;
      SnapRecyclerView genreList = rootView.findViewById(id);
      if (genreList == null) {
        break missingId;
      }

      // Order matters only for reporting: if sort_list and year_list are both absent, the message
      // names sort_list because the block exits at the first null.
      id = R.id.sort_list;
      SnapRecyclerView sortList = rootView.findViewById(id);
      if (sortList == null) {
        break missingId;
      }

      id = R.id.source_list;
      SnapRecyclerView sourceList = rootView.findViewById(id);
      if (sourceList == null) {
        break missingId;
      }

      id = R.id.video_type_list;
      SnapRecyclerView videoTypeList = rootView.findViewById(id);
      if (videoTypeList == null) {
        break missingId;
      }

      id = R.id.year_list;
      SnapRecyclerView yearList = rootView.findViewById(id);
      if (yearList == null) {
        break missingId;
      }

      // All seven lookups succeeded. The root must still be a LinearLayout for this cast.
      return new DialogFilterBinding((LinearLayout) rootView, aggregationTypeList, areaList,
          genreList, sortList, sourceList, videoTypeList, yearList);
    }
    // id holds the ID of the failed lookup, and its resource name is put into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
