/*
 * Connects the dialog_setting_items layout to typed fields: inflate builds the tree, bind looks up
 * item_list and title under a LinearLayout root, and the private constructor stores them for
 * callers to read.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogSettingItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView title;

  private DialogSettingItemsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView itemList, @NonNull TextView title) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettingItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes yield no layout params until the
    // caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettingItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens below and needs a non-null parent when
    // requested.
    View root = inflater.inflate(R.layout.dialog_setting_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettingItemsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out and is reported by its resource name.
    int id;
    missingId: {
      // item_list is checked first, so when both views are absent the exception names item_list,
      // not title.
      id = R.id.item_list;
      RecyclerView itemList = rootView.findViewById(id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast runs only after both lookups pass; a root that is not a LinearLayout fails
      // with ClassCastException instead of the missing-view message.
      return new DialogSettingItemsBinding((LinearLayout) rootView, itemList, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
