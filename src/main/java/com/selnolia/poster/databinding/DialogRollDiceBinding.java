/*
 * Connects the dialog_roll_dice layout to typed fields: inflate turns the layout resource into a
 * view tree, and bind looks up seven views under a RelativeLayout root and hands them to the
 * private constructor. Callers use the public final fields and getRoot. A missing ID stops binding
 * with an exception naming that ID.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogRollDiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button dice;

  @NonNull
  public final ImageView ivBt;

  @NonNull
  public final ImageView ivSound;

  @NonNull
  public final TextView name1;

  @NonNull
  public final TextView name2;

  @NonNull
  public final Button ok;

  @NonNull
  public final ImageView poster;

  private DialogRollDiceBinding(@NonNull RelativeLayout rootView, @NonNull Button dice,
      @NonNull ImageView ivBt, @NonNull ImageView ivSound, @NonNull TextView name1,
      @NonNull TextView name2, @NonNull Button ok, @NonNull ImageView poster) {
    this.rootView = rootView;
    this.dice = dice;
    this.ivBt = ivBt;
    this.ivSound = ivSound;
    this.name1 = name1;
    this.name2 = name2;
    this.ok = ok;
    this.poster = poster;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRollDiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root's layout_ attributes get no parent-made layout
    // params, and the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRollDiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_roll_dice, parent, false);
    // Needs a non-null parent when true; attaching happens by hand because the inflate call above
    // always returns the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRollDiceBinding bind(@NonNull View rootView) {
    // Any missing view breaks out and is reported by its resource name.
    int id;
    missingId: {
      // The shared id variable is overwritten before each lookup, so after a break it holds
      // exactly the ID that returned null, and the checks after it are skipped.
      id = R.id.dice;
      Button dice = rootView.findViewById(id);
      if (dice == null) {
        break missingId;
      }

      id = R.id.iv_bt;
      ImageView ivBt = rootView.findViewById(id);
      if (ivBt == null) {
        break missingId;
      }

      id = R.id.iv_sound;
      ImageView ivSound = rootView.findViewById(id);
      if (ivSound == null) {
        break missingId;
      }

      id = R.id.name1;
      TextView name1 = rootView.findViewById(id);
      if (name1 == null) {
        break missingId;
      }

      id = R.id.name2;
      TextView name2 = rootView.findViewById(id);
      if (name2 == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.poster;
      ImageView poster = rootView.findViewById(id);
      if (poster == null) {
        break missingId;
      }

      return new DialogRollDiceBinding((RelativeLayout) rootView, dice, ivBt, ivSound, name1,
          name2, ok, poster);
    }
    // Builds the message from the resource entry name; for example, a layout with no name2 view
    // gives a message ending in id/name2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
