/*
 * Binds the views of the dialog_display_help layout to typed final fields: a LinearLayout root
 * holding four TextView and LinearLayout pairs. Either inflate overload builds the view tree and
 * passes it to bind. Callers that already hold an inflated tree can call bind directly. bind looks
 * up all eight children by resource ID and builds the object only when every one is found, so each
 * field of a returned instance refers to a view inside the same tree.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogDisplayHelpBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is the same object that was passed to bind, and it is exposed only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView displayCustom;

  @NonNull
  public final LinearLayout displayCustomExamples;

  @NonNull
  public final TextView displayExtension;

  @NonNull
  public final LinearLayout displayExtensionExamples;

  @NonNull
  public final TextView displayPart;

  @NonNull
  public final LinearLayout displayPartExamples;

  @NonNull
  public final TextView displayType;

  @NonNull
  public final LinearLayout displayTypeExamples;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogDisplayHelpBinding(@NonNull LinearLayout rootView, @NonNull TextView displayCustom,
      @NonNull LinearLayout displayCustomExamples, @NonNull TextView displayExtension,
      @NonNull LinearLayout displayExtensionExamples, @NonNull TextView displayPart,
      @NonNull LinearLayout displayPartExamples, @NonNull TextView displayType,
      @NonNull LinearLayout displayTypeExamples) {
    this.rootView = rootView;
    this.displayCustom = displayCustom;
    this.displayCustomExamples = displayCustomExamples;
    this.displayExtension = displayExtension;
    this.displayExtensionExamples = displayExtensionExamples;
    this.displayPart = displayPart;
    this.displayPartExamples = displayPartExamples;
    this.displayType = displayType;
    this.displayTypeExamples = displayTypeExamples;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDisplayHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build LayoutParams for the root. The root's layout_
    // attributes therefore take effect only when whoever adds the view supplies params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDisplayHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand afterwards. This makes inflate
    // return the layout's own root rather than the parent, which bind needs in order to search and
    // cast it. A non-null parent is still used to create the root's LayoutParams.
    View root = inflater.inflate(R.layout.dialog_display_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDisplayHelpBinding bind(@NonNull View rootView) {
    // Leaves the labeled block at the first missing view; id then holds its resource ID.
    int id;
    missingId: {
      // Lookups run in this fixed order, so only the first absent view is reported. For example,
      // if display_custom is found but display_custom_examples is not, id holds
      // R.id.display_custom_examples when the block is left.
      id = R.id.display_custom;
      TextView displayCustom = rootView.findViewById(id);
      if (displayCustom == null) {
        break missingId;
      }

      id = R.id.display_custom_examples;
      LinearLayout displayCustomExamples = rootView.findViewById(id);
      if (displayCustomExamples == null) {
        break missingId;
      }

      id = R.id.display_extension;
      TextView displayExtension = rootView.findViewById(id);
      if (displayExtension == null) {
        break missingId;
      }

      id = R.id.display_extension_examples;
      LinearLayout displayExtensionExamples = rootView.findViewById(id);
      if (displayExtensionExamples == null) {
        break missingId;
      }

      id = R.id.display_part;
      TextView displayPart = rootView.findViewById(id);
      if (displayPart == null) {
        break missingId;
      }

      id = R.id.display_part_examples;
      LinearLayout displayPartExamples = rootView.findViewById(id);
      if (displayPartExamples == null) {
        break missingId;
      }

      id = R.id.display_type;
      TextView displayType = rootView.findViewById(id);
      if (displayType == null) {
        break missingId;
      }

      id = R.id.display_type_examples;
      LinearLayout displayTypeExamples = rootView.findViewById(id);
      if (displayTypeExamples == null) {
        break missingId;
      }

      // The cast requires the layout's root itself to be a LinearLayout; any other root type fails
      // here with ClassCastException.
      return new DialogDisplayHelpBinding((LinearLayout) rootView, displayCustom,
          displayCustomExamples, displayExtension, displayExtensionExamples, displayPart,
          displayPartExamples, displayType, displayTypeExamples);
    }
    // Converts the numeric ID to its package:type/entry name so the message names the missing
    // view. The exception also escapes from both inflate overloads.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
