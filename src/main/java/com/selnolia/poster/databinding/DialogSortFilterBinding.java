/*
 * Binds the dialog_sort_filter layout: an ImageButton, a SnapRecyclerView list and a title, all
 * under a LinearLayout root. inflate creates the views and passes the root to bind. bind finds the
 * three IDs in order and, if any lookup returns null, throws an exception naming the first absent
 * ID.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.old.SnapRecyclerView;

public final class DialogSortFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton add;

  /**
   * Typed as SnapRecyclerView, so the view with ID item_list must be that class or a subclass, or
   * the cast in bind throws ClassCastException.
   */
  @NonNull
  public final SnapRecyclerView itemList;

  @NonNull
  public final TextView title;

  private DialogSortFilterBinding(@NonNull LinearLayout rootView, @NonNull ImageButton add,
      @NonNull SnapRecyclerView itemList, @NonNull TextView title) {
    this.rootView = rootView;
    this.add = add;
    this.itemList = itemList;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout's own root; attaching is then done manually
    // and requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_sort_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add;
      ImageButton add = (ImageButton) rootView.findViewById(id);
      if (add == null) {
        break missingId;
      }

      id = R.id.item_list;
      SnapRecyclerView itemList = (SnapRecyclerView) rootView.findViewById(id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new DialogSortFilterBinding((LinearLayout) rootView, add, itemList, title);
    }
    // id still holds the ID of the lookup that failed, and it is turned into its
    // package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
