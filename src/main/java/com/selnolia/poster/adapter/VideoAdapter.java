/*
 * Shows videos from a list with a name, a URI and a checkbox on top of BaseRecyclerAdapter. Each
 * checkbox starts from whether the video is in a separate checked list, and a click flips the
 * checkbox before the base class handles the click.
 */
package com.selnolia.poster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.tool.ViewFadeAnimator;

import java.util.List;

import org.garrotec.api.R;
import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class VideoAdapter extends BaseRecyclerAdapter<VideoInfo, VideoAdapter.VideoViewHolder> {

    private ViewFadeAnimator helper = new ViewFadeAnimator();
    /**
     * Only read here: a row is checked when this list contains its video by equals, and toggling a
     * checkbox does not add to it or remove from it.
     */
    private List<VideoInfo> checkedItems;
    private PathTool pathTool;

    public VideoAdapter(Context context, List<VideoInfo> videos, List<VideoInfo> checkedItems) {
        super(videos);
        this.checkedItems = checkedItems;
        pathTool = new PathTool(context);
    }

    @Override
    protected void onItemClick(View view, VideoAdapter.VideoViewHolder holder) {
        // Toggled before the base click handling runs, so anything the base class calls already
        // sees the new checked state.
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
        super.onItemClick(view, holder);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        VideoInfo video = getItem(position);
        holder.titleView.setText(video.getName());
        holder.subtitleView.setText(video.getUri());
        // Set on every bind, so a recycled row takes its state from checkedItems and not from its
        // last checkbox state.
        holder.checkBox.setChecked(checkedItems.contains(video));
    }
    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558614, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    protected void onItemFocusChange(View v, VideoViewHolder holder, boolean isFocus) {
        super.onItemFocusChange(v, holder, isFocus);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private CheckBox checkBox;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.name);
            subtitleView = itemView.findViewById(2131362447);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

    public void refreshList(List<VideoInfo> checkedItems) {
        // Only replaces the reference; rows show the new list the next time they are bound.
        this.checkedItems = checkedItems;
    }
}
