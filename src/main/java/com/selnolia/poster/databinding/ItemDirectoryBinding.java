/*
 * Binds the item_directory layout: a FrameLayout root with five required children: arrow
 * (ImageView), focus (plain View), icon and name (TextViews) and selection (CheckBox). inflate
 * creates the tree and optionally attaches it, then bind resolves the children in that order. The
 * binding is built only when all five exist, and the first missing one is named in the exception.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ItemDirectoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final View focus;

  @NonNull
  public final TextView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final CheckBox selection;

  private ItemDirectoryBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrow,
      @NonNull View focus, @NonNull TextView icon, @NonNull TextView name,
      @NonNull CheckBox selection) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.focus = focus;
    this.icon = icon;
    this.name = name;
    this.selection = selection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the FrameLayout root that bind casts, not the
    // parent.
    View root = inflater.inflate(R.layout.item_directory, parent, false);
    // parent must be non-null when this flag is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDirectoryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id at the failing view: if arrow and focus are
    // found but icon is not, the message names icon.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.focus;
      View focus = rootView.findViewById(id);
      if (focus == null) {
        break missingId;
      }

      id = R.id.icon;
      TextView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.selection;
      // Typed as CheckBox, so the ID must refer to a CheckBox or subclass in the layout, otherwise
      // the assignment throws ClassCastException.
      CheckBox selection = rootView.findViewById(id);
      if (selection == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, even when all children were
      // found.
      return new ItemDirectoryBinding((FrameLayout) rootView, arrow, focus, icon, name, selection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
