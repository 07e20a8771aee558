/*
 * Binds the fragment_abort layout: an ImageView and three TextViews under a RelativeLayout root.
 * The inflate overloads feed the inflated root to bind, which fetches each view by id. A missing
 * view raises a NullPointerException naming it, so every field of a returned binding is set.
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

public final class FragmentAbortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView url;

  @NonNull
  public final TextView version;

  private FragmentAbortBinding(@NonNull RelativeLayout rootView, @NonNull ImageView qrCode,
      @NonNull TextView title, @NonNull TextView url, @NonNull TextView version) {
    this.rootView = rootView;
    this.qrCode = qrCode;
    this.title = title;
    this.url = url;
    this.version = version;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbortBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false so the layout's root, not the parent, comes back for bind.
    View root = inflater.inflate(R.layout.fragment_abort, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbortBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookup order is qr_code, title, url, version; if only version is absent, id ends as
    // R.id.version after the other three were found.
    missingId: {
      id = R.id.qr_code;
      ImageView qrCode = rootView.findViewById(id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.url;
      TextView url = rootView.findViewById(id);
      if (url == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // ClassCastException if the root view is not a RelativeLayout.
      return new FragmentAbortBinding((RelativeLayout) rootView, qrCode, title, url, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
