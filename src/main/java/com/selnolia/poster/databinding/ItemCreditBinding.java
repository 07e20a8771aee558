/*
 * Binds the item_credit layout to typed fields. The inflate methods build the view tree and pass
 * its root to bind, which finds the credit, focus, icon and name children by ID and wraps them
 * with the root in one object with final fields. Callers either inflate fresh views or call bind
 * on a root inflated elsewhere, then reach the children through the fields instead of looking them
 * up again.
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

public final class ItemCreditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView credit;

  @NonNull
  public final RelativeLayout focus;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  private ItemCreditBinding(@NonNull RelativeLayout rootView, @NonNull TextView credit,
      @NonNull RelativeLayout focus, @NonNull ImageView icon, @NonNull TextView name) {
    this.rootView = rootView;
    this.credit = credit;
    this.focus = focus;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent but false lets the root take layout params from that parent
    // without being attached, so attaching stays under the caller's flag below.
    View root = inflater.inflate(R.layout.item_credit, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreditBinding bind(@NonNull View rootView) {
    // id always holds the ID of the latest lookup, so after a break it names the first missing
    // view: if credit is found but focus is not, the message names focus.
    int id;
    missingId: {
      id = R.id.credit;
      TextView credit = rootView.findViewById(id);
      if (credit == null) {
        break missingId;
      }

      id = R.id.focus;
      RelativeLayout focus = rootView.findViewById(id);
      if (focus == null) {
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

      // The cast throws ClassCastException if the given root is not a RelativeLayout, even when
      // all four children were found.
      return new ItemCreditBinding((RelativeLayout) rootView, credit, focus, icon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
