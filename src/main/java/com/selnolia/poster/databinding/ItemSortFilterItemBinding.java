/*
 * Binds the item_sort_filter_item layout: a RelativeLayout root with an ImageButton, delete, and a
 * TextView, name, which bind resolves once and holds in final fields. inflate creates the tree and
 * passes it straight to bind.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ItemSortFilterItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final TextView name;

  /**
   * Reached only from bind, so both children are non-null in every instance.
   */
  private ItemSortFilterItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton delete, @NonNull TextView name) {
    this.rootView = rootView;
    this.delete = delete;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSortFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSortFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. bind must receive the inflated root rather than
    // the parent, so attaching is done separately below.
    View root = inflater.inflate(R.layout.item_sort_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSortFilterItemBinding bind(@NonNull View rootView) {
    int id;
    // delete is checked before name, so when both are missing the error names delete.
    missingId: {
      id = R.id.delete;
      ImageButton delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new ItemSortFilterItemBinding((RelativeLayout) rootView, delete, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
