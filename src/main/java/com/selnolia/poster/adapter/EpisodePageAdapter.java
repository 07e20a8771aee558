/*
 * Groups a season's episodes into pages of 100, shown as items like "< 1 - 100 >", and lets one
 * page at a time expand in place into up to ten child items of ten episodes each. The expanded
 * page's own item is replaced by its children, so later pages shift down by the number of children
 * minus one. findPage, getVideoIndex, binding and clicks all apply this same position mapping, and
 * expand keeps count and the RecyclerView notifications in step with it. Clicking a page item
 * expands that page; clicking a child goes to the base click handling.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.bean.EpisodeVideo;

import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class EpisodePageAdapter extends BaseRecyclerAdapter<Integer, EpisodePageAdapter.EpisodePageViewHolder> {

    private int selectedPosition = 0;
    private List<EpisodeVideo> episodeVideos;
    private int count;
    /**
     * Index of the page currently expanded, or -1 when none; it is also the adapter position of
     * that page's first child.
     */
    private int expandPage = -1;

    public EpisodePageAdapter(List<EpisodeVideo> episodeVideos) {
        this.episodeVideos = episodeVideos;
        // Number of 100-episode pages, rounded up: 250 episodes give 3.
        this.count = (int) Math.ceil(episodeVideos.size() / 100F);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Maps an episode index to the adapter position that shows it. With 250 episodes and page 1
     * expanded, index 40 maps to 0, index 155 maps to 1 + 5 = 6 (the child for 151–160), and index
     * 210 maps to 2 + 9 = 11.
     */
    public int findPage(int position) {
        int newPosition;
        int page = position / 100;
        if(expandPage == -1 || page < expandPage) {
            newPosition = page;
        } else if(page > expandPage){
            // A page after the expanded one sits nine positions further down, because the expanded
            // item became ten children.
            newPosition = (page + 10) - 1;
        } else {
            newPosition = (position % 100 / 10) + page;
        }
        return newPosition;
    }

    public void expand(int position) {
        if(this.expandPage != position) {
            // Collapses the old expansion first: its position is rebound as a page item and its
            // extra children are removed. At most nine are removed, fewer when the last page was
            // open.
            if(this.expandPage != -1) {
                notifyItemChanged(this.expandPage);
                notifyItemRangeRemoved(this.expandPage + 1, Math.min(9, this.count - this.expandPage - 1));
            }
            this.expandPage = position;
            // count is reset to the plain page count before the new page's children are added.
            this.count = (int) Math.ceil(episodeVideos.size() / 100.0F);
            if(this.expandPage != -1) {
                int total = 10;
                // Only the last page can hold fewer than 100 episodes. With 250 episodes and page
                // 2 expanded, ceil(50 / 10) = 5 children, so count becomes 3 + 4 = 7.
                if(this.expandPage == this.count - 1) {
                    int len = episodeVideos.size() % 100;
                    if(len > 0) {
                        total = (int) Math.ceil(len / 10.0F);
                    }
                }
                this.count += total - 1;
                // The first child reuses the page's own position, so that position is marked
                // changed and only the remaining children are inserted.
                notifyItemChanged(this.expandPage);
                notifyItemRangeInserted(this.expandPage + 1, total - 1);
            }
        }
    }

    /**
     * Returns the first episode index shown at a position. With page 1 expanded, position 3 gives
     * 2 * 10 + 100 = 120, and position 11 gives 200.
     */
    public int getVideoIndex(int position) {
        int index;
        if(expandPage == -1) {
            index = position * 100;
        } else {
            if(position < expandPage) {
                index = position * 100;
            } else if(position < expandPage + 10){
                index = (position - expandPage) * 10 + (expandPage * 100);
            } else {
                index = ((position - 10) + 1) * 100;
            }
        }
        return index;
    }

    @Override
    public EpisodePageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpisodePageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode_page, parent, false));
    }

    @Override
    public void onBindViewHolder(EpisodePageViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if(this.expandPage == -1) {
            bindItem(holder, position);
        } else {
            if(position < this.expandPage) {
                bindItem(holder, position);
            } else {
                if(position < this.expandPage + 10) {
                    bindChild(holder, position);
                } else {
                    // Positions after the children map back to page numbers by undoing the
                    // nine-position shift.
                    bindItem(holder, (position - 10) + 1);
                }
            }
        }

    }

    private void bindItem(EpisodePageViewHolder holder, int page) {
        int start = page * 100;
        int end = start + 100;
        if(end > episodeVideos.size()) { end = episodeVideos.size(); }
        bindItem(holder, start, end, false);
    }

    private void bindChild(EpisodePageViewHolder holder, int position) {
        // For example, with page 1 expanded, position 6 covers indices 150–159; on the last page
        // the end is clipped to the list size.
        int start = (position - this.expandPage) * 10 + this.expandPage * 100;
        int end = start + 10;
        if(end > episodeVideos.size()) { end = episodeVideos.size(); }
        bindItem(holder, start, end, true);
    }

    private void bindItem(EpisodePageViewHolder holder, int start, int end, boolean isChild) {
        String name;
        // A one-episode range shows a single number, otherwise "start+1 - end" in 1-based
        // numbering. Child labels are bare, while page labels are wrapped in angle brackets.
        if(start + 1 == end)
            name = String.valueOf(start + 1);
        else
            name = String.format("%s - %s", start + 1, end);
        holder.name.setText(isChild ? name : "< " + name + " >");
    }

    @Override
    protected void onItemClick(View itemView, EpisodePageViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, reported for a holder that is no longer bound; such
        // clicks are ignored.
        if(position != -1) {
            if(this.expandPage == -1) {
                expand(position);
            } else {
                if(position < this.expandPage) {
                    expand(position);
                } else {
                    if(position < this.expandPage + 10) {
                        // Only child items reach the base click handling, while page items just
                        // expand.
                        super.onItemClick(itemView, viewHolder);
                    } else {
                        expand((position - 10) + 1);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    static class EpisodePageViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;

        EpisodePageViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
