/*
 * Shows a fixed array of files as rows that can be picked, and reports the picked names. The files
 * and selects arrays are index-aligned: row i shows files[i] and marks it by selects[i]. A click
 * flips that flag in place and rebinds the row, and getSelectedFileNames reads the same array
 * back. Focus changes drive alpha animations through one AnimatorManager shared by all rows.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.tool.AnimatorManager;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {
    private File[] files;
    /**
     * Held by reference, not copied, so toggles here reach whoever passed the array in; it must be
     * at least as long as files.
     */
    private boolean[] selects;
    private AnimatorManager animatorManager = new AnimatorManager();
    public FileListAdapter(File[] files, boolean[] selects) {
        this.files = files;
        this.selects = selects;
    }
    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new FileViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_file, viewGroup, false));
    }

    /**
     * Walks files in order and keeps each name whose flag is set, e.g. files a, b, c with flags
     * false, true, true give [b, c]; nothing picked gives an empty list.
     */
    public ArrayList<String> getSelectedFileNames(){
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            if(selects[i]){
                names.add(files[i].getName());
            }
        }
        return names;
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder fileViewHolder, int position) {
        // The listener captures this position; the rebind after a click creates a fresh one.
        FileItemListener listener = new FileItemListener(position);
        fileViewHolder.itemView.setOnFocusChangeListener(listener);
        fileViewHolder.itemView.setOnClickListener(listener);
        fileViewHolder.name.setText(files[position].getName());
        // INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether or not
        // a row is picked.
        fileViewHolder.select.setVisibility(selects[position] ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final View select;
        FileViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            select = itemView.findViewById(R.id.select);
        }
    }

    private class FileItemListener implements View.OnClickListener, View.OnFocusChangeListener{

        int position;
        private FileItemListener(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            selects[position] = !selects[position];
            // Rebinding only this row refreshes its mark from the toggled flag.
            notifyItemChanged(position);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            RelativeLayout layout = (RelativeLayout) v;
            layout.getChildAt(0).setSelected(hasFocus);
            layout.getChildAt(1).setSelected(hasFocus);
            if (hasFocus) {
                animatorManager.startAnimation(v.findViewById(R.id.background), 200, "alpha", 1f);
                animatorManager.startAnimation(layout, 300, "alpha", 0.24f, 1f);
            } else {
                animatorManager.startAnimation(v.findViewById(R.id.background), 100, "alpha", 0f);
                // Stopping the pulse and forcing alpha 1 keeps a row that loses focus mid-fade
                // from staying dim.
                animatorManager.cancel(layout);
                layout.setAlpha(1f);
            }
        }
    }

}
