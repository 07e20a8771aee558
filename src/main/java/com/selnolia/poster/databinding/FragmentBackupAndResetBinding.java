/*
 * Binds the fragment_backup_and_reset layout: four Buttons and two TextViews under a
 * RelativeLayout root. Both inflate overloads finish in bind, which resolves the six ids in a
 * fixed order and passes the views to the private constructor. The first id it cannot find raises
 * a NullPointerException with that id's resource name, so no binding is ever returned with a
 * missing view.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class FragmentBackupAndResetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button backup;

  @NonNull
  public final TextView backupPath;

  @NonNull
  public final Button clearAllData;

  @NonNull
  public final Button exportNfo;

  @NonNull
  public final Button reset;

  @NonNull
  public final TextView resetPath;

  /**
   * Private and reached only through bind, so each final field is set once from a checked lookup.
   */
  private FragmentBackupAndResetBinding(@NonNull RelativeLayout rootView, @NonNull Button backup,
      @NonNull TextView backupPath, @NonNull Button clearAllData, @NonNull Button exportNfo,
      @NonNull Button reset, @NonNull TextView resetPath) {
    this.rootView = rootView;
    this.backup = backup;
    this.backupPath = backupPath;
    this.clearAllData = clearAllData;
    this.exportNfo = exportNfo;
    this.reset = reset;
    this.resetPath = resetPath;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackupAndResetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout attributes are not resolved into layout params
    // until it is attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackupAndResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's root, which bind then
    // casts.
    View root = inflater.inflate(R.layout.fragment_backup_and_reset, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackupAndResetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // With backup and backup_path present but clear_all_data missing, id is R.id.clear_all_data
    // when the block is left, and the message names that resource.
    missingId: {
      id = R.id.backup;
      Button backup = rootView.findViewById(id);
      if (backup == null) {
        break missingId;
      }

      id = R.id.backup_path;
      TextView backupPath = rootView.findViewById(id);
      if (backupPath == null) {
        break missingId;
      }

      id = R.id.clear_all_data;
      Button clearAllData = rootView.findViewById(id);
      if (clearAllData == null) {
        break missingId;
      }

      id = R.id.export_nfo;
      Button exportNfo = rootView.findViewById(id);
      if (exportNfo == null) {
        break missingId;
      }

      id = R.id.reset;
      Button reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.reset_path;
      TextView resetPath = rootView.findViewById(id);
      if (resetPath == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentBackupAndResetBinding((RelativeLayout) rootView, backup, backupPath,
          clearAllData, exportNfo, reset, resetPath);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
