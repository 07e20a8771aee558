/*
 * Maps adapter rows to ranges of episode indices. While no page is expanded, row r covers indices
 * r*100 up to r*100+99. When page E is expanded, rows E to E+9 become its sub-ranges of ten, and
 * rows after them show page row - 9. pageCount holds the current number of rows, and expand
 * rebuilds it. The click, bind, getVideoIndex and findPage methods all repeat this same mapping,
 * so a change to it must be made in all of them together.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.bean.EpisodeVideo;

import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

/**
 * Groups episodes into pages of 100; the expanded page is followed by its sub-ranges of 10.
 */
public class EpisodeRangeAdapter extends BaseRecyclerAdapter<Integer, EpisodeRangeAdapter.EpisodeRangeViewHolder> {
    private List<EpisodeVideo> episodes;
    private int selectedPosition = 0;
    /**
     * -1 means that no page is expanded.
     */
    private int expandedPage;
    private int pageCount;

    public EpisodeRangeAdapter(List<EpisodeVideo> episodes) {
        expandedPage = -1;
        this.episodes = episodes;
        // Number of pages with nothing expanded. For example, 250 episodes give ceil(2.5) = 3
        // rows, and an empty list gives 0.
        float ceil = (float) Math.ceil((double) (((float) episodes.size()) / 100.0F));
        this.pageCount = (int) ceil;
    }

    private void bindExpandedRange(@NonNull EpisodeRangeViewHolder holder, int position) {
        // For expanded page 2 at row 4, start = 200 + 2*10 = 220, and the end is capped at the
        // episode count.
        int start = this.expandedPage * 100 + (position - this.expandedPage) * 10;
        this.setRangeLabel(holder, start, Math.min(start + 10, this.episodes.size()), true);
    }

    private void bindPageRange(@NonNull EpisodeRangeViewHolder holder, int position) {
        int start = position * 100;
        // For row 1, the range is 100 up to min(200, size). The last page can be shorter.
        this.setRangeLabel(holder, start, Math.min(start + 100, this.episodes.size()), false);
    }

    private void setRangeLabel(@NonNull EpisodeRangeViewHolder holder, int start, int end, boolean isExpanded) {
        CharSequence label;
        // A range holding one episode shows that episode's number alone. Otherwise the label is
        // "first - last" using episode numbers, not list indices.
        if (start + 1 == end) {
            label = "" + this.episodes.get(start).getEpisodeNumber();
        } else {
            String firstNumber = String.valueOf(this.episodes.get(start).getEpisodeNumber());
            label = String.format("%s - %s", firstNumber, this.episodes.get(end - 1).getEpisodeNumber());
        }
        // Only whole-page rows get the "< >" markers. Sub-range rows do not.
        if (!isExpanded) {
            label = "< " + label + " >";
        }
        holder.label.setText(label);
    }

    @Override
    protected void onItemClick(View view, EpisodeRangeAdapter.EpisodeRangeViewHolder holder) {
        // -1 is RecyclerView's NO_POSITION for a holder that is no longer bound, and such clicks
        // are ignored.
        int position = holder.getAdapterPosition();
        if (position != -1) {
            if (this.expandedPage == -1) {
                this.expand(position);
            } else if (position < this.expandedPage) {
                this.expand(position);
            } else if (position < this.expandedPage + 10) {
                super.onItemClick(view, holder);
            } else {
                // Page rows after the expanded block sit nine rows later than their page number.
                // For example, with page 1 expanded, row 12 expands page 3.
                this.expand(position - 10 + 1);
            }

        }
    }

    public void expand(int page) {
        if (this.expandedPage != page) {
            // Collapses the old page first. Its row is rebound, and the rows after it are removed,
            // at most nine. With 250 episodes and page 2 expanded, oldCount is 7 and 7 - 2 - 1 = 4
            // rows are removed.
            if (this.expandedPage != -1) {
                this.notifyItemChanged(this.expandedPage);
                int oldPage = this.expandedPage;
                int oldCount = this.pageCount;
                this.notifyItemRangeRemoved(oldPage + 1, Math.min(9, oldCount - this.expandedPage - 1));
            }

            this.expandedPage = page;
            // Resets the count to the collapsed page count before adding the new sub-ranges.
            // Calling expand(-1) collapses everything and stops here.
            int pages = (int) Math.ceil((double) (this.episodes.size() / 100F));
            this.pageCount = pages;
            if (this.expandedPage != -1) {
                int rangeCount = 10;
                // The last page may hold fewer than ten sub-ranges. A remainder of 50 gives 5, and
                // a remainder of 0 means the page is full and keeps 10.
                if (this.expandedPage == pages - 1) {
                    int remainder = this.episodes.size() % 100;
                    if (remainder > 0) {
                        rangeCount = (int) Math.ceil((double) (remainder / 10F));
                    }
                }

                // The expanded page's own row becomes its first sub-range, so only rangeCount - 1
                // rows are added.
                this.pageCount += rangeCount - 1;
                this.notifyItemChanged(this.expandedPage);
                this.notifyItemRangeInserted(this.expandedPage + 1, rangeCount - 1);
            }

        }
    }

    /**
     * Returns the row that holds a given episode index under the current expansion. With page 1
     * expanded, index 250 maps to page 2 and then row 2 + 9 = 11. Index 150 maps to row 1 + 50/10
     * = 6.
     */
    public int findPage(int videoIndex) {
        int page = videoIndex / 100;
        if (this.expandedPage == -1 || page < this.expandedPage) {
            return page;
        } else {
            if (page > this.expandedPage) {
                return page + 10 - 1;
            }

            // This evaluates as page + ((videoIndex % 100) / 10), which picks the sub-range row
            // inside the expanded block.
            return page + videoIndex % 100 / 10;
        }
    }

    @Override
    public void onBindViewHolder(EpisodeRangeViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (this.expandedPage == -1) {
            this.bindPageRange(holder, position);
        } else if (position < this.expandedPage) {
            this.bindPageRange(holder, position);
        } else if (position < this.expandedPage + 10) {
            this.bindExpandedRange(holder, position);
        } else {
            // Page rows after the expanded block shift back by nine to find their page.
            this.bindPageRange(holder, position - 10 + 1);
        }

    }

    @Override
    public EpisodeRangeAdapter.EpisodeRangeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EpisodeRangeViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558560, parent, false));
    }

    @Override
    public int getItemCount() {
        // This is the row count, including any sub-range rows, and not just the number of pages.
        return this.pageCount;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Returns the first episode index covered by a row, which is the reverse of findPage. With
     * page 1 expanded, row 6 gives 100 + 5*10 = 150.
     */
    public int getVideoIndex(int position) {
        int videoIndex;
        if (this.expandedPage == -1) {
            videoIndex = position * 100;
        } else if (position < this.expandedPage) {
            videoIndex = position * 100;
        } else if (position < this.expandedPage + 10) {
            videoIndex = this.expandedPage * 100 + (position - this.expandedPage) * 10;
        } else {
            videoIndex = (position - 10 + 1) * 100;
        }
        return videoIndex;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the value. No rows are rebound.
        this.selectedPosition = selectedPosition;
    }

    static class EpisodeRangeViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;

        EpisodeRangeViewHolder(View itemView) {
            super(itemView);
            this.label = itemView.findViewById(2131362494);
        }
    }

}
