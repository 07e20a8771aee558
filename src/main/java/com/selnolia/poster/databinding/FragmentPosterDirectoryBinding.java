/*
 * Gives typed access to the views of the poster directory layout: a Button, a TextView, a
 * RadioGroup and four RadioButtons. inflate builds the tree from
 * R.layout.fragment_poster_directory and passes its root to bind. bind looks up each view by ID
 * and stops at the first missing one with a NullPointerException that names it. The root must be a
 * LinearLayout, or bind's final cast fails.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class FragmentPosterDirectoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button change;

  @NonNull
  public final RadioButton close;

  @NonNull
  public final RadioGroup group;

  @NonNull
  public final TextView path;

  @NonNull
  public final RadioButton priority;

  @NonNull
  public final RadioButton spare;

  @NonNull
  public final RadioButton special;

  /**
   * Stores the arguments as given. Only bind calls it, after every lookup has succeeded.
   */
  private FragmentPosterDirectoryBinding(@NonNull LinearLayout rootView, @NonNull Button change,
      @NonNull RadioButton close, @NonNull RadioGroup group, @NonNull TextView path,
      @NonNull RadioButton priority, @NonNull RadioButton spare, @NonNull RadioButton special) {
    this.rootView = rootView;
    this.change = change;
    this.close = close;
    this.group = group;
    this.path = path;
    this.priority = priority;
    this.spare = spare;
    this.special = special;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPosterDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPosterDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root. A given parent only
    // supplies LayoutParams, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_poster_directory, parent, false);
    // Passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the seven views in declaration order, and findViewById searches the whole subtree under
   * rootView.
   */
  @NonNull
  public static FragmentPosterDirectoryBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that view's ID, which skips the return.
    missingId: {
      id = R.id.change;
      Button change = rootView.findViewById(id);
      if (change == null) {
        break missingId;
      }

      id = R.id.close;
      RadioButton close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.group;
      RadioGroup group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = R.id.path;
      TextView path = rootView.findViewById(id);
      if (path == null) {
        break missingId;
      }

      id = R.id.priority;
      RadioButton priority = rootView.findViewById(id);
      if (priority == null) {
        break missingId;
      }

      id = R.id.spare;
      RadioButton spare = rootView.findViewById(id);
      if (spare == null) {
        break missingId;
      }

      id = R.id.special;
      RadioButton special = rootView.findViewById(id);
      if (special == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all seven views were found, so a root of the wrong
      // type surfaces as ClassCastException, not as a missing-view error.
      return new FragmentPosterDirectoryBinding((LinearLayout) rootView, change, close, group, path,
          priority, spare, special);
    }
    // getResourceName converts the numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
