/*
 * Groups episodes into pages of 40 and labels each page with the range of episode numbers it
 * covers. Each label is built from the first and last episode names in the page's slice of the
 * list, each cut down by getNumber.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.bean.NameVideo;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class PageEpisodeAdapter extends BaseRecyclerAdapter<NameVideo, PageEpisodeAdapter.PageEpisodeViewHolder> {
    static class PageEpisodeViewHolder extends RecyclerView.ViewHolder{
        private final TextView name;
        PageEpisodeViewHolder(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById(R.id.name);
        }
    }
    @Override
    public PageEpisodeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PageEpisodeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_page_episode,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(PageEpisodeViewHolder pageEpisodeViewHolder, int position) {
        super.onBindViewHolder(pageEpisodeViewHolder, position);
        // Page p covers indices 40p to 40p + 39, clipped to the last index, so with 95 episodes
        // page 2 spans indices 80 to 94.
        int start = position * 40;
        int end = Math.min(start + 39,getList().size()-1);
        pageEpisodeViewHolder.name.setText(String.format("%s - %s",getNumber(start),getNumber(end)));
    }

    // Takes the part of the episode name before the first "-"
    private String getNumber(int position){
        String numberString = getItem(position).getName();
        int space = numberString.indexOf("-");
        if(space == -1){
            return numberString;
        }
        // For example, "12 - Pilot" gives "12", while a name with no hyphen is returned whole.
        return numberString.substring(0,space).trim();
    }

    // One page per 40 episodes
    @Override
    public int getItemCount() {
        // The division rounds up: 95 episodes give (95 + 39) / 40 = 3 pages, 80 give 2, and an
        // empty list gives 0.
        return (getList().size() + 39)/40;
    }
}
