/*
 * Binds NameVideo items to episode rows that show a name and a focus view. Binding and focus
 * handling first run the BaseRecyclerAdapter versions, then set the title and drive an
 * ItemFocusAnimator on the focus view.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.bean.NameVideo;
import com.selnolia.poster.tool.ItemFocusAnimator;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class HmdEpisodeAdapter extends BaseRecyclerAdapter<NameVideo, HmdEpisodeAdapter.HmdEpisodeViewHolder>{

    private ItemFocusAnimator animator = new ItemFocusAnimator();

    @NonNull
    @Override
    public HmdEpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new HmdEpisodeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hmd_episode, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HmdEpisodeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // getItem is inherited from the base adapter; this class keeps no list of its own.
        holder.name.setText(getItem(position).getName());
    }

    @Override
    protected void onItemFocusChange(View v, HmdEpisodeViewHolder holder, boolean hasFocus) {
        super.onItemFocusChange(v, holder, hasFocus);
        // One animator serves every row, and the name's selected state follows focus.
        animator.anim(holder.focus, hasFocus);
        holder.name.setSelected(hasFocus);
    }

    static class HmdEpisodeViewHolder extends RecyclerView.ViewHolder{
        private final TextView name;
        private final View focus;
        HmdEpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            focus = itemView.findViewById(R.id.focus);
        }
    }
}
