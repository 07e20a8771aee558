/*
 * Lists the entries of a scanned directory as focusable rows, each showing a name and an icon
 * badge that marks a back-up entry, a folder, or a file labelled with its extension or "Blu-ray".
 * An edit mode adds a checkbox to every row. Selection state lives in a boolean array parallel to
 * the item list. The array is reallocated whenever edit mode is switched or a new list arrives
 * while editing, so selections never survive either change. Focus changes highlight the row's
 * views and drive a focus animation.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.bean.DirectoryVideo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.tool.ItemFocusAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

/**
 * 扫描目录文件
 */
public class DirectoryAdapter extends BaseRecyclerAdapter<DirectoryVideo, DirectoryAdapter.DirectoryViewHolder> {

    private ItemFocusAnimator animator = new ItemFocusAnimator();
    /**
     * Indexed by adapter position and sized to the item count only while in edit mode; outside
     * edit mode the array has length zero.
     */
    private boolean[] selections = new boolean[0];
    private boolean isEditMode = false;

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        // A fresh array clears every earlier selection, and leaving edit mode drops the array to
        // length zero.
        this.selections = new boolean[isEditMode ? getItemCount() : 0];
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void select(int position) {
        // Toggles rather than sets, so pressing the same row twice deselects it; only that row is
        // rebound.
        selections[position] = !selections[position];
        notifyItemChanged(position);
    }

    public List<DirectoryVideo> getSelectedItems() {
        // Collections.emptyList is immutable, so callers must not add to the result they get
        // outside edit mode.
        if(!isEditMode) {
            return Collections.emptyList();
        }
        List<DirectoryVideo> videos = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            if(selections[i]) {
                videos.add(getItem(i));
            }
        }
        return videos;
    }

    public void setAllSelect(boolean selected) {
        // Fills every slot of the current array; when not editing the array is empty, and this
        // only triggers a refresh.
        Arrays.fill(selections, selected);
        notifyDataSetChanged();
    }

    @Override
    public void setList(List<DirectoryVideo> list) {
        // Resizing before super.setList keeps the array in step with the new list during the
        // rebind that follows, and the new array starts with nothing selected.
        if(isEditMode) {
            selections = new boolean[list.size()];
        }
        super.setList(list);
    }

    @Override
    public DirectoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new DirectoryViewHolder(inflater.inflate(R.layout.item_directory,parent,false));
    }

    @Override
    public void onBindViewHolder(DirectoryViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DirectoryVideo directoryVideo = getItem(position);
        String name = directoryVideo.getName();
        // 设置ICON
        if(directoryVideo.isBackup()) {
            // 回退
            holder.icon.setBackgroundResource(R.drawable.st_back_up);
            // Every branch sets the badge text and the arrow visibility, because recycled holders
            // keep the values of the row they showed before.
            holder.icon.setText("");
            holder.arrow.setVisibility(View.INVISIBLE);
        } else if (directoryVideo.isDirectory()) {
            // 文件夹
            holder.icon.setBackgroundResource(R.drawable.st_folder);
            holder.icon.setText("");
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            // 文件
            holder.arrow.setVisibility(View.INVISIBLE);
            holder.icon.setBackgroundResource(R.drawable.st_extension_circle);
            String extension;
            VideoInfo video = directoryVideo.getVideo();
            // 蓝光
            if((video.getTypes() & 1) != 0) {
                // When the lowest bit of getTypes() is set, the badge reads Blu-ray and only a
                // trailing "iso" extension in any case is stripped. So "Movie.ISO" shows as
                // "Movie", while other extensions stay in the name.
                extension = "Blu-ray";
                int index = name.lastIndexOf(".");
                // 去掉iso后缀
                if(index != -1 && name.substring(index + 1).equalsIgnoreCase("iso")) {
                    name = name.substring(0, index);
                }
            } else {
                // Splits at the last dot: "clip.final.mkv" gives the name "clip.final" and the
                // badge "mkv". A name without a dot keeps its full text and gets the badge "N",
                // and ".nomedia" leaves an empty name.
                int index = name.lastIndexOf('.');
                if(index == -1) {
                    extension = "N";
                } else {
                    extension = name.substring(index + 1);
                    // 去掉后缀
                    name = name.substring(0, index);
                }
            }
            holder.icon.setText(extension);
        }
        holder.name.setText(name);
        // Edit mode hides the arrow even for folders, overriding the branch above, and shows the
        // checkbox state from the selection array.
        if(isEditMode) {
            holder.arrow.setVisibility(View.INVISIBLE);
            holder.selection.setVisibility(View.VISIBLE);
            holder.selection.setChecked(selections[position]);
        } else {
            // GONE rather than INVISIBLE, so the checkbox takes no space outside edit mode.
            holder.selection.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemFocusChange(View itemView, DirectoryViewHolder viewHolder, boolean hasFocus) {
        super.onItemFocusChange(itemView, viewHolder, hasFocus);
        // Mirrors focus into the selected state of the name, badge and arrow, and animates the
        // separate focus view.
        viewHolder.name.setSelected(hasFocus);
        viewHolder.icon.setSelected(hasFocus);
        viewHolder.arrow.setSelected(hasFocus);
        animator.anim(viewHolder.focus, hasFocus);
    }

    class DirectoryViewHolder extends RecyclerView.ViewHolder {
        private View focus;
        private TextView name;
        private TextView icon;
        private View arrow;
        private CheckBox selection;

        DirectoryViewHolder(View itemView) {
            super(itemView);
            focus = itemView.findViewById(R.id.focus);
            name = itemView.findViewById(R.id.name);
            icon = itemView.findViewById(R.id.icon);
            arrow = itemView.findViewById(R.id.arrow);
            selection = itemView.findViewById(R.id.selection);
        }
    }

}
