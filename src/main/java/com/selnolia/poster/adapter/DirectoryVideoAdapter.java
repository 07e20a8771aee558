/*
 * Shows directory entries, backups and video files, with a short format label in the icon and a
 * checkbox in edit mode. Selection flags exist only in edit mode. They are reallocated whenever
 * the mode or the list changes, so they always match the current positions. getSelectedItems reads
 * them in list order.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.bean.DirectoryVideo;
import com.selnolia.poster.tool.ViewFadeAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.garrotec.api.R;
import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class DirectoryVideoAdapter extends BaseRecyclerAdapter<DirectoryVideo, DirectoryVideoAdapter.VideoHolder> {

    private ViewFadeAnimator animator = new ViewFadeAnimator();
    /**
     * Sized to the item count in edit mode and empty outside it; index i refers to position i of
     * the current list.
     */
    private boolean[] selected = new boolean[0];
    private boolean editMode = false;

    @Override
    protected void onItemFocusChange(View view, VideoHolder holder, boolean has) {
        super.onItemFocusChange(view, holder, has);
        holder.nameView.setSelected(has);
        holder.iconView.setSelected(has);
        holder.badgeView.setSelected(has);
        animator.anim(holder.rootView, has);
    }

    /**
     * Outside edit mode nothing counts as selected.
     */
    public List<DirectoryVideo> getSelectedItems() {
        if (!editMode) {
            return Collections.emptyList();
        }
        List<DirectoryVideo> videos = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            if (selected[i]) {
                videos.add(getItem(i));
            }
        }
        return videos;
    }

    /**
     * Valid only in edit mode with a position below the item count, since the array is empty
     * otherwise.
     */
    public void select(int position) {
        selected[position] = !selected[position];
        notifyItemChanged(position);
    }

    public void setAllSelect(boolean selected) {
        Arrays.fill(this.selected, selected);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Switching mode in either direction discards selections: entering allocates all-false
        // flags and leaving drops them.
        this.selected = new boolean[editMode ? getItemCount() : 0];
        notifyDataSetChanged();
    }

    @Override
    public void setList(List<DirectoryVideo> list) {
        if (editMode) {
            // A new list in edit mode clears every selection, because the old flags point at old
            // positions.
            this.selected = new boolean[list.size()];
        }
        super.setList(list);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DirectoryVideo video = getItem(position);
        String name = video.getName();
        String format;
        // Every branch sets the icon text and badge visibility because holders are recycled
        // between items.
        if (video.isBackup()) {
            holder.iconView.setBackgroundResource(2131231494);
            holder.iconView.setText("");
            holder.badgeView.setVisibility(View.INVISIBLE);
        } else if (video.isDirectory()) {
            holder.iconView.setBackgroundResource(2131231539);
            holder.iconView.setText("");
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.INVISIBLE);
            holder.iconView.setBackgroundResource(2131231533);
            // With bit 0x1 of the types set, the label is Blu-ray and only an .iso extension is
            // stripped, ignoring case: Disc.ISO shows as Disc, while Disc.m2ts keeps its full
            // name.
            if ((video.getVideo().getTypes() & 0x1) != 0) {
                format = "Blu-ray";
                int index = name.lastIndexOf(".");
                if (index != -1 && name.substring(index + 1).equalsIgnoreCase("iso")) {
                    name = name.substring(0, index);
                }
            } else {
                // Otherwise the text after the last dot becomes the label: movie.mkv shows mkv and
                // the name movie, a name without a dot gets the label N, and .hidden gives the
                // label hidden and an empty name.
                int index = name.lastIndexOf('.');
                if (index == -1) {
                    format = "N";
                } else {
                    format = name.substring(index + 1);
                    name = name.substring(0, index);
                }
            }
            holder.iconView.setText(format);
        }
        holder.nameView.setText(name);

        // Edit mode hides the badge even on directories and shows the checkbox from the flags;
        // outside edit mode the checkbox takes no space.
        if (editMode) {
            holder.badgeView.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(selected[position]);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(parent.getContext())
                .inflate(2131558556, parent, false));
    }

    public boolean isEditMode() {
        return editMode;
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView nameView;
        private TextView iconView;
        private View badgeView;
        private CheckBox checkBox;

        VideoHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root);
            nameView = itemView.findViewById(R.id.item_name);
            iconView = itemView.findViewById(R.id.icon);
            badgeView = itemView.findViewById(R.id.badge);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
}
