/*
 * Collects two NFO export options and hands them on: the export button gets initial focus, and
 * clicking it reads the overwrite and include-actors check boxes, opens ExportNfoDialog with them,
 * and closes this dialog.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import org.garrotec.api.R;

public class ExportNfoConfirmDialog extends BaseDialog implements View.OnClickListener {

    public ExportNfoConfirmDialog(Context context) {
        super(context, 2131820757);
        setContentView(R.layout.dialog_scrape_options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button exportButton = findViewById(R.id.export);
        exportButton.setOnClickListener(this);
        exportButton.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Only the export button is registered with this listener, so any call here starts an
        // export.
        boolean overwriteExisting = ((CheckBox) findViewById(R.id.overwrite_existing_nfo)).isChecked();
        boolean includeActors = ((CheckBox) findViewById(R.id.include_actors_in_nfo)).isChecked();
        new ExportNfoDialog(getContext(), includeActors, overwriteExisting).show();
        dismiss();
    }
}
