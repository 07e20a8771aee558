/*
 * Gives typed access to the views of the dialog_sort layout: six RadioButtons, a RadioGroup and a
 * title, under a LinearLayout root. inflate builds the layout and delegates to bind. bind looks up
 * the eight IDs in order and builds the binding only when all are present; otherwise it throws
 * with the name of the first missing one.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * sort0 through sort5 map one-to-one to IDs sort_0 to sort_5 with no array, so adding an option
   * means a new field, a constructor parameter and a lookup in bind.
   */
  @NonNull
  public final RadioButton sort0;

  @NonNull
  public final RadioButton sort1;

  @NonNull
  public final RadioButton sort2;

  @NonNull
  public final RadioButton sort3;

  @NonNull
  public final RadioButton sort4;

  @NonNull
  public final RadioButton sort5;

  /**
   * Looked up by its own ID, independently of the six buttons, and required by bind just like
   * them.
   */
  @NonNull
  public final RadioGroup sortGroup;

  @NonNull
  public final TextView title;

  private DialogSortBinding(@NonNull LinearLayout rootView, @NonNull RadioButton sort0,
      @NonNull RadioButton sort1, @NonNull RadioButton sort2, @NonNull RadioButton sort3,
      @NonNull RadioButton sort4, @NonNull RadioButton sort5, @NonNull RadioGroup sortGroup,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.sort0 = sort0;
    this.sort1 = sort1;
    this.sort2 = sort2;
    this.sort3 = sort3;
    this.sort4 = sort4;
    this.sort5 = sort5;
    this.sortGroup = sortGroup;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root; a given parent only supplies layout params,
    // and attaching on the next lines needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortBinding bind(@NonNull View rootView) {
    // Worked case: if sort_3 is absent, sort_0 to sort_2 resolve, id becomes R.id.sort_3, the null
    // check breaks out, and the thrown message names sort_3.
    int id;
    missingId: {
      id = R.id.sort_0;
      RadioButton sort0 = (RadioButton) rootView.findViewById(id);
      if (sort0 == null) {
        break missingId;
      }

      id = R.id.sort_1;
      RadioButton sort1 = (RadioButton) rootView.findViewById(id);
      if (sort1 == null) {
        break missingId;
      }

      id = R.id.sort_2;
      RadioButton sort2 = (RadioButton) rootView.findViewById(id);
      if (sort2 == null) {
        break missingId;
      }

      id = R.id.sort_3;
      RadioButton sort3 = (RadioButton) rootView.findViewById(id);
      if (sort3 == null) {
        break missingId;
      }

      id = R.id.sort_4;
      RadioButton sort4 = (RadioButton) rootView.findViewById(id);
      if (sort4 == null) {
        break missingId;
      }

      id = R.id.sort_5;
      RadioButton sort5 = (RadioButton) rootView.findViewById(id);
      if (sort5 == null) {
        break missingId;
      }

      id = R.id.sort_group;
      RadioGroup sortGroup = (RadioGroup) rootView.findViewById(id);
      if (sortGroup == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views; casting rootView to LinearLayout fails
      // with ClassCastException if the layout's root is another class.
      return new DialogSortBinding((LinearLayout) rootView, sort0, sort1, sort2, sort3, sort4,
          sort5, sortGroup, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
