/*
 * Inflates or binds the item_keyboard layout and exposes its RelativeLayout root with five
 * required children: the character and number TextViews, a delete ImageView, and the focus and
 * textLayout containers. inflate delegates to bind, which resolves those children in that order
 * and throws a NullPointerException naming the first one that cannot be found.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ItemKeyboardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView character;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final RelativeLayout focus;

  @NonNull
  public final TextView number;

  @NonNull
  public final RelativeLayout textLayout;

  private ItemKeyboardBinding(@NonNull RelativeLayout rootView, @NonNull TextView character,
      @NonNull ImageView delete, @NonNull RelativeLayout focus, @NonNull TextView number,
      @NonNull RelativeLayout textLayout) {
    this.rootView = rootView;
    this.character = character;
    this.delete = delete;
    this.focus = focus;
    this.number = number;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for its layout params but never attached by the
    // inflater. addView attaches it when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeyboardBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // id tracks the current lookup so the code after this block can name the missing view. For
    // example, if delete and number are both absent, the second lookup breaks first and only
    // delete is reported.
    missingId: {
      id = R.id.character;
      TextView character = rootView.findViewById(id);
      if (character == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.focus;
      RelativeLayout focus = rootView.findViewById(id);
      if (focus == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.text_layout;
      RelativeLayout textLayout = rootView.findViewById(id);
      if (textLayout == null) {
        break missingId;
      }

      // All five children are non-null by this point, which matches the @NonNull fields.
      return new ItemKeyboardBinding((RelativeLayout) rootView, character, delete, focus, number,
          textLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
