/*
 * Gives typed access to the eight required views of the dialog_movie_management layout, including
 * two Buttons, two TextViews, two ImageViews, a nested LinearLayout and a SnapRecyclerView under a
 * LinearLayout root. Both inflate overloads create the tree and delegate to bind. bind resolves
 * each ID in turn and stops at the first one not found. It reports that ID's resource name in a
 * NullPointerException, so a returned binding has every field set.
 */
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

public final class DialogMovieManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView collectionName;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout iconLayout;

  @NonNull
  public final SnapRecyclerView list;

  @NonNull
  public final Button ok;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleLine;

  /**
   * Private, so construction happens only in bind after each view has been checked against null.
   */
  private DialogMovieManagementBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull TextView collectionName, @NonNull ImageView icon,
      @NonNull LinearLayout iconLayout, @NonNull SnapRecyclerView list, @NonNull Button ok,
      @NonNull TextView title, @NonNull ImageView titleLine) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.collectionName = collectionName;
    this.icon = icon;
    this.iconLayout = iconLayout;
    this.list = list;
    this.ok = ok;
    this.title = title;
    this.titleLine = titleLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMovieManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMovieManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root rather than the parent, which bind
    // needs. The parent still influences the root's layout parameters.
    View root = inflater.inflate(R.layout.dialog_movie_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMovieManagementBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      // For example, if cancel, collection_name and icon resolve but icon_layout does not, id ends
      // as R.id.icon_layout and list, ok, title and title_line are never searched.
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.collection_name;
      TextView collectionName = rootView.findViewById(id);
      if (collectionName == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      LinearLayout iconLayout = rootView.findViewById(id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.list;
      // The ID list is also bound as a plain RecyclerView in DialogMatchRuleBinding. Here the
      // assignment expects a SnapRecyclerView and throws ClassCastException if the found view is
      // another type.
      SnapRecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_line;
      ImageView titleLine = rootView.findViewById(id);
      if (titleLine == null) {
        break missingId;
      }

      // Reached only when all eight views were found. The root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new DialogMovieManagementBinding((LinearLayout) rootView, cancel, collectionName, icon,
          iconLayout, list, ok, title, titleLine);
    }
    // getResourceName turns the missing numeric ID into a readable name for the message, and
    // throws Resources.NotFoundException if the ID has none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
