/*
 * Wraps the dialog_conform layout's two Buttons and two TextViews behind final fields. A root
 * reaches bind either from inflate or directly. bind requires all four ids and raises a
 * NullPointerException carrying the resource name of the first missing one.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogConformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final TextView title;

  private DialogConformBinding(@NonNull LinearLayout rootView, @NonNull Button leftButton,
      @NonNull TextView message, @NonNull Button rightButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.message = message;
    this.rightButton = rightButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConformBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that neither gives the inflater a parent nor attaches the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_conform, parent, false);
    // addView is called on parent only when asked; with attachToParent true and parent null this
    // line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConformBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.left_button;
      // Checks run in the order left_button, message, right_button, title, and that order decides
      // which id is reported.
      Button leftButton = rootView.findViewById(id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.right_button;
      Button rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's top-level view is a LinearLayout.
      return new DialogConformBinding((LinearLayout) rootView, leftButton, message, rightButton,
          title);
    }
    // Example: if only message is missing, left_button was found first and the thrown message
    // names message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
