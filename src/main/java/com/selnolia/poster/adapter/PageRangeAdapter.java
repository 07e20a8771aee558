/*
 * Splits a list of named videos into pages of 40 and shows one row per page, labelled with the
 * first and last names on that page. Each row's position is its page index, and each name in the
 * label is cut at its first hyphen.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.bean.NameVideo;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class PageRangeAdapter extends BaseRecyclerAdapter<NameVideo, PageRangeAdapter.PageRangeHolder> {

    /**
     * Keeps the part before the first hyphen, trimmed. A name with no hyphen is returned whole,
     * untrimmed.
     */
    private String titleAt(int position) {
        String title = getItem(position).getName();
        int index = title.indexOf("-");
        if (index != -1) {
            title = title.substring(0, index).trim();
        }
        return title;
    }

    // Each item covers a page of 40 entries, labelled with its first and last title.
    @Override
    public void onBindViewHolder(PageRangeHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int start = position * 40;
        // The end is clamped to the final element. For example, with 95 entries, page 2 spans
        // indexes 80 to 94.
        int end = Math.min((position * 40) + 39, getList().size() - 1);
        // For example, names "Alpha - x" and "Omega" produce the label "Alpha - Omega".
        holder.title.setText(String.format("%s - %s", titleAt(start), titleAt(end)));
    }

    @Override
    public PageRangeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PageRangeHolder(LayoutInflater.from(parent.getContext())
                .inflate(2131558588, parent, false));
    }

    @Override
    public int getItemCount() {
        // Integer division rounded up, e.g. 95 entries give 3 pages and 80 entries give 2.
        return (getList().size() + 39) / 40;
    }

    static class PageRangeHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        PageRangeHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(2131362494);
        }
    }
}
