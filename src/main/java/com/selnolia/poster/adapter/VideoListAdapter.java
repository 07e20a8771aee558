/*
 * Shows aggregations as a list of title rows in a RecyclerView and reports click, long click and
 * focus to OnVideoListener. setAggregations either rebinds everything or replays removals and
 * inserts from a ListChangeResult. updateAggregation and remove find items by id and notify just
 * that row.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.tool.UpdateTool;

import app.filter.ListChangeResult;

import java.util.ArrayList;
import java.util.List;

import org.garrotec.api.R;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    /**
     * Held by reference from the constructor or from setAggregations; remove changes it in place.
     */
    private List<Aggregation> videos;
    private OnVideoListener videoListener = null;

    public interface OnVideoListener {
        void onVideoClick(Aggregation video);

        void onVideoLongClick(Aggregation video);

        void onVideoFocus(View view, int position, boolean hasFocus);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private final View itemRoot;
        private final TextView titleText;

        private VideoViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.root);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Created per bind; each handler reads the holder's position when the event happens.
     */
    private class VideoClickListener implements View.OnClickListener, View.OnLongClickListener ,View.OnFocusChangeListener{

        private VideoViewHolder holder;

        VideoClickListener(VideoViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int position = holder.getAdapterPosition();
            // NO_POSITION means the holder is being removed, so the click is ignored.
            if (videoListener != null && position != RecyclerView.NO_POSITION) {
                videoListener.onVideoClick(videos.get(position));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = holder.getAdapterPosition();
            if (videoListener != null && position != RecyclerView.NO_POSITION) {
                videoListener.onVideoLongClick(videos.get(position));
                return true;
            }
            return false;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            holder.titleText.setSelected(hasFocus);
            if (videoListener != null) {
                // Unlike click, focus is reported even when the position is NO_POSITION (-1).
                videoListener.onVideoFocus(v, holder.getAdapterPosition(), hasFocus);
            }
        }
    }

    public VideoListAdapter(ArrayList<Aggregation> videoInfos) {
        videos = videoInfos;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558611, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        VideoClickListener listener = new VideoClickListener(holder);
        holder.itemRoot.setOnClickListener(listener);
        holder.itemRoot.setOnLongClickListener(listener);
        holder.itemRoot.setOnFocusChangeListener(listener);

        holder.titleText.setText(videos.get(position).getName());
    }
    public Aggregation getAggregation(int position){
        return videos.get(position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public List<Aggregation> getVideos() {
        return videos;
    }

    public void setOnVideoListener(OnVideoListener listener) {
        this.videoListener = listener;

    }

    /**
     * Finds the first item with the same id, applies videoUpdate to it in place, then rebinds only
     * that row.
     */
    public void updateAggregation(Aggregation aggregation, UpdateTool.AggregationUpdate videoUpdate) {
        for (int index = 0; index < videos.size(); ++index) {
            Aggregation src = videos.get(index);
            if (src.getId().longValue() == aggregation.getId().longValue()) {
                videoUpdate.update(src, aggregation);
                notifyItemChanged(index);
                break;
            }
        }
    }

    public void setAggregations(ListChangeResult<Aggregation> result) {

        // Animation is skipped when not requested or when the current list is empty, since an
        // empty list has nothing to animate from.
        if (!result.isDoAnimation() || videos.size() <= 0) {
            videos = result.getList();
            notifyDataSetChanged();
        } else {
            videos = result.getList();

            // All removals are notified before the inserts, using the positions exactly as the
            // result lists them.
            for (Integer index : result.getRemovedPositions()) {
                notifyItemRemoved(index.intValue());
            }

            for (Integer index : result.getInsertPositions()) {
                notifyItemInserted(index.intValue());
            }

        }
    }

    /**
     * The aggregation must be present, because position stays -1 otherwise and List.remove(-1)
     * throws.
     */
    public void remove(Aggregation aggregation) {
        int position = -1;

        for (int i = 0; i < videos.size(); ++i) {
            Aggregation video = videos.get(i);
            if (video.getId().longValue() == aggregation.getId().longValue()) {
                position = i;
                break;
            }
        }

        // Removes from the held list in place, so it must be mutable and the caller's list changes
        // too.
        videos.remove(position);
        notifyItemRemoved(position);
    }


}
