/*
 * Binds the dialog_export_nfo_confirm layout: an export Button, two CheckBoxes and a title
 * TextView under a LinearLayout root. The inflate overloads inflate the layout and delegate to
 * bind. bind fetches each child by ID in a fixed order and either returns an instance whose every
 * field is set or throws at the first missing view.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogExportNfoConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button export;

  @NonNull
  public final CheckBox exportImages;

  @NonNull
  public final CheckBox overrideOldFiles;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only caller, and it passes views it has already confirmed to be non-null.
   */
  private DialogExportNfoConfirmBinding(@NonNull LinearLayout rootView, @NonNull Button export,
      @NonNull CheckBox exportImages, @NonNull CheckBox overrideOldFiles, @NonNull TextView title) {
    this.rootView = rootView;
    this.export = export;
    this.exportImages = exportImages;
    this.overrideOldFiles = overrideOldFiles;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExportNfoConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root receives no LayoutParams from a container at this
    // point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportNfoConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root instead of the parent. That is
    // the view bind must search and cast.
    View root = inflater.inflate(R.layout.dialog_export_nfo_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportNfoConfirmBinding bind(@NonNull View rootView) {
    // Leaves the labeled block at the first missing view; id then holds its resource ID.
    int id;
    missingId: {
      // Checks run export, export_images, override_old_files, title. With export_images missing,
      // id equals R.id.export_images at the break, and the later checks never run.
      id = R.id.export;
      Button export = rootView.findViewById(id);
      if (export == null) {
        break missingId;
      }

      id = R.id.export_images;
      CheckBox exportImages = rootView.findViewById(id);
      if (exportImages == null) {
        break missingId;
      }

      id = R.id.override_old_files;
      CheckBox overrideOldFiles = rootView.findViewById(id);
      if (overrideOldFiles == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Requires the layout root itself to be a LinearLayout; otherwise a ClassCastException is
      // thrown here.
      return new DialogExportNfoConfirmBinding((LinearLayout) rootView, export, exportImages,
          overrideOldFiles, title);
    }
    // getResourceName turns the stored ID into its package:type/entry form for the message. The
    // same NullPointerException also surfaces from both inflate overloads.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
