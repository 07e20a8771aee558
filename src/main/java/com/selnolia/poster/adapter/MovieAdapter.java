/*
 * Lists episodes by name in a RecyclerView, with an optional trailing help entry and one
 * highlighted selected row. Rows below getList().size() are episodes of view type 0; when
 * displayed is false, one extra row of type 1 is appended, inflated from the help layout and
 * labelled "?". The stored selection index and item focus both drive the selected state of the
 * name view.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.bean.NameVideo;

import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class MovieAdapter extends BaseRecyclerAdapter<NameVideo,MovieAdapter.MovieViewHolder> {
    private boolean displayed;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    public MovieAdapter(List<NameVideo> list,boolean displayed) {
        super(list);
        this.displayed = displayed;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Both the previously selected row and the new one are redrawn so the old highlight
        // clears: moving the selection from 2 to 5 refreshes rows 2 and 5, while moving it from -1
        // refreshes only the new row.
        int pos = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        if(pos!=-1){
            notifyItemChanged(pos);
        }
        notifyItemChanged(selectedPosition);
    }
    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        // The extra help row exists only when displayed is false, so 10 episodes give 11 rows in
        // that case and 10 otherwise.
        return displayed?getList().size():getList().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position<getList().size()?0:1;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int id = viewType==0?R.layout.item_episode:R.layout.item_display_help;
        return new MovieViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(id,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(MovieViewHolder movieViewHolder, int position) {
        super.onBindViewHolder(movieViewHolder, position);
        if(position<getList().size()){
            movieViewHolder.name.setText(getItem(position).getName());
            // At bind time the highlight follows selectedPosition; later focus changes override it
            // through onItemFocusChange.
            movieViewHolder.name.setSelected(position == selectedPosition);
        }else{
            movieViewHolder.name.setText("?");
        }
    }

    @Override
    protected void onItemFocusChange(View view, MovieViewHolder movieViewHolder, boolean b) {
        super.onItemFocusChange(view, movieViewHolder, b);
        // Focus sets the selected state directly, so losing focus clears the highlight even on the
        // selected row until that row is rebound.
        movieViewHolder.name.setSelected(b);
    }

    class MovieViewHolder extends RecyclerView.ViewHolder{
        private final TextView name;
        private MovieViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
