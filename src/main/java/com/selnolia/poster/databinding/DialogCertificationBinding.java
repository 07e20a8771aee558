/*
 * Gives typed access to the views of the dialog_certification layout. Both inflate methods inflate
 * that layout and pass its root to bind, which can also be called on a view inflated elsewhere.
 * bind looks up the seven child views by id and constructs the instance only when every one is
 * found. Otherwise it throws with the name of the first id it could not find.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogCertificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView certification;

  @NonNull
  public final RelativeLayout certificationLayout;

  @NonNull
  public final RecyclerView certificationList;

  @NonNull
  public final TextView meaning;

  @NonNull
  public final TextView noCertification;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title;

  private DialogCertificationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView certification, @NonNull RelativeLayout certificationLayout,
      @NonNull RecyclerView certificationList, @NonNull TextView meaning,
      @NonNull TextView noCertification, @NonNull ScrollView scrollView, @NonNull TextView title) {
    this.rootView = rootView;
    this.certification = certification;
    this.certificationLayout = certificationLayout;
    this.certificationList = certificationList;
    this.meaning = meaning;
    this.noCertification = noCertification;
    this.scrollView = scrollView;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCertificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout params, so the root's layout_ attributes
    // are dropped until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the call returns the layout root itself rather than
    // parent, and parent only supplies layout params. Attaching is then done by hand, so a true
    // flag with a null parent throws.
    View root = inflater.inflate(R.layout.dialog_certification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCertificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.certification;
      // findViewById searches rootView and its whole subtree, so each id may sit at any depth.
      TextView certification = rootView.findViewById(id);
      if (certification == null) {
        break missingId;
      }

      id = R.id.certification_layout;
      RelativeLayout certificationLayout = rootView.findViewById(id);
      if (certificationLayout == null) {
        break missingId;
      }

      id = R.id.certification_list;
      RecyclerView certificationList = rootView.findViewById(id);
      if (certificationList == null) {
        break missingId;
      }

      id = R.id.meaning;
      TextView meaning = rootView.findViewById(id);
      if (meaning == null) {
        break missingId;
      }

      id = R.id.no_certification;
      TextView noCertification = rootView.findViewById(id);
      if (noCertification == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new DialogCertificationBinding((RelativeLayout) rootView, certification,
          certificationLayout, certificationList, meaning, noCertification, scrollView, title);
    }
    // Example: if certification_list is absent, id still holds R.id.certification_list and the
    // meaning, no_certification, scrollView and title lookups never run. The message then carries
    // the id's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
