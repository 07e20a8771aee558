/*
 * Inflates dialog_boring_mode, or binds an existing view. Its root is a LinearLayout, unlike the
 * RelativeLayout roots of the other bindings here, and it must hold two LinearLayouts, an
 * ImageView and a TextView. getRoot is typed LinearLayout to match, so callers get the concrete
 * type without casting.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogBoringModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dice;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout random;

  private DialogBoringModeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dice,
      @NonNull ImageView icon, @NonNull TextView name, @NonNull LinearLayout random) {
    this.rootView = rootView;
    this.dice = dice;
    this.icon = icon;
    this.name = name;
    this.random = random;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBoringModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBoringModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build layout parameters of the parent's type for the
    // root. Attaching is left to the check below.
    View root = inflater.inflate(R.layout.dialog_boring_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBoringModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dice;
      LinearLayout dice = rootView.findViewById(id);
      if (dice == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.random;
      LinearLayout random = rootView.findViewById(id);
      if (random == null) {
        break missingId;
      }

      // bind succeeds only on a LinearLayout that holds all four ids. A RelativeLayout root like
      // those of the other bindings would throw ClassCastException at this cast.
      return new DialogBoringModeBinding((LinearLayout) rootView, dice, icon, name, random);
    }
    // Reached only after a break, when id holds whichever of dice, icon, name or random
    // findViewById returned null for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
