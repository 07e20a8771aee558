/*
 * Shows a list of files with a checkmark each and lets the user toggle a file by clicking it. The
 * caller passes the files together with a parallel boolean array. Toggles are written straight
 * into that array, so the caller sees the same state. getSelectedFileNames collects the names
 * whose flag is set. Focus changes drive alpha animations through a shared animation manager.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.R;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.tool.ViewAnimationManager;

import java.io.File;
import java.util.ArrayList;

public class FileSelectAdapter extends RecyclerView.Adapter<FileSelectAdapter.FileHolder> {
    /**
     * Indexed like files. It must be at least as long as files, since binding and
     * getSelectedFileNames read selected[i] for every file index.
     */
    private boolean[] selected;
    private File[] files;
    private ViewAnimationManager animatorManager = new ViewAnimationManager();

    public FileSelectAdapter(File[] files, boolean[] selected) {
        this.files = files;
        this.selected = selected;
    }

    /**
     * Walks the files in order, so names come back in display order. Returns an empty list when
     * nothing is selected.
     */
    public ArrayList<String> getSelectedFileNames() {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            if (selected[i]) {
                names.add(files[i].getName());
            }
        }
        return names;
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        // The listener captures the position at bind time. The row is rebound through
        // notifyItemChanged after each toggle.
        FileClickListener listener = new FileClickListener(position);
        holder.itemView.setOnFocusChangeListener(listener);
        holder.itemView.setOnClickListener(listener);
        holder.title.setText(files[position].getName());
        holder.checkmark.setVisibility(selected[position] ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(parent.getContext())
                .inflate(2131558563, parent, false));
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    class FileHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final View checkmark;

        FileHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(2131362494);
            this.checkmark = itemView.findViewById(2131362731);
        }
    }

    private class FileClickListener implements View.OnClickListener, View.OnFocusChangeListener {
        int position;

        private FileClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Flips the flag, then rebinds only this row so its checkmark visibility follows the
            // new value.
            selected[position] = !selected[position];
            notifyItemChanged(position);
        }

        @Override
        public void onFocusChange(View itemView, boolean hasFocus) {
            // Casts the row root to a RelativeLayout and marks its first two children selected
            // with focus.
            RelativeLayout layout = (RelativeLayout) itemView;
            layout.getChildAt(0).setSelected(hasFocus);
            layout.getChildAt(1).setSelected(hasFocus);
            if (hasFocus) {
                animatorManager.startAnimation(itemView.findViewById(R.id.background), 200, "alpha", new float[]{1f});
                animatorManager.startAnimation(layout, 300, "alpha", new float[]{0.24f, 1f});
            } else {
                animatorManager.startAnimation(itemView.findViewById(R.id.background), 100, "alpha", new float[]{0f});
                // Stops any running fade and forces full opacity, so the row is not left partly
                // transparent after focus leaves.
                animatorManager.cancel(layout);
                layout.setAlpha(1f);
            }
        }
    }
}
