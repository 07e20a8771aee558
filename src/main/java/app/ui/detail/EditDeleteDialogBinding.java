/*
 * Gives typed access to the edit_delete_dialog layout: a FocusEditText and three TextViews under a
 * FrameLayout root. Both inflate overloads end in bind, which either returns an instance with
 * every field set or throws, so no half-bound object escapes.
 */
package app.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolia.poster.widget.FocusEditText;

import org.garrotec.api.R;

public final class EditDeleteDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FocusEditText etName;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvUpdate;

  private EditDeleteDialogBinding(@NonNull FrameLayout rootView, @NonNull FocusEditText etName,
      @NonNull TextView title, @NonNull TextView tvDelete, @NonNull TextView tvUpdate) {
    this.rootView = rootView;
    this.etName = etName;
    this.title = title;
    this.tvDelete = tvDelete;
    this.tvUpdate = tvUpdate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditDeleteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditDeleteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is always done by addView below, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.edit_delete_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditDeleteDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it names the first missing view in
    // lookup order; with both tv_delete and tv_update absent, the message cites tv_delete.
    missingId: {
      id = R.id.et_name;
      FocusEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout; any other type throws ClassCastException even when
      // all four children were found.
      return new EditDeleteDialogBinding((FrameLayout) rootView, etName, title, tvDelete, tvUpdate);
    }
    // getResourceName turns the numeric id into its package:type/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
