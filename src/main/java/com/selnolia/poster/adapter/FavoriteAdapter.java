/*
 * Shows favorite aggregations as poster images loaded through a shared Glide request builder. A
 * list update either replaces everything or, when the filter result asks for animation and rows
 * are already shown, swaps the data silently. In that case it sends the filter's removal and
 * insertion positions as individual notifications. Poster and rating updates modify the held items
 * in place and refresh only the affected rows, or all rows.
 */
package com.selnolia.poster.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.selnolia.poster.R;
import app.poster.ScrapRequest;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.filter.FilterResult;

import java.util.List;
import java.util.Objects;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class FavoriteAdapter extends BaseRecyclerAdapter<Aggregation, FavoriteAdapter.FavoriteViewHolder> {

    private RequestBuilder<Bitmap> requestBuilder;

    public FavoriteAdapter(RequestBuilder<Bitmap> requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    public void setAggregations(FilterResult<Aggregation> result) {
        List<Aggregation> data = getList();
        if(result.isDoAnimation() && data.size() > 0) {
            setListWithoutRefresh(result.getList());
            // A lone insertion at position 4 with no removals also rebinds position 3, so that
            // neighbouring row is redrawn along with the new one.
            if(result.getRemovedPositions().size() == 0 && result.getInsertPositions().size() == 1 && result.getInsertPositions().get(0) == 4) {
                notifyItemChanged(3);
                notifyItemInserted(4);
            } else {
                // RecyclerView applies these events in order, so every insert position is read
                // against the list as it stands after all removals.
                for (int position : result.getRemovedPositions()) { notifyItemRemoved(position); }
                for (int position : result.getInsertPositions()) { notifyItemInserted(position); }
            }
        } else {
            // This branch is also taken when the adapter is empty, since there is no shown list to
            // animate from.
            setList(result.getList());
        }
    }

    public void updatePoster(Aggregation aggregation) {
        List<Aggregation> data = getList();
        for (int i = 0; i < data.size(); i++) {
            Aggregation agg = data.get(i);
            // Objects.equals also matches when both ids are null. Only the first match gets the
            // new poster path, and its other fields are kept.
            if(Objects.equals(agg.getId(), aggregation.getId())) {
                agg.setPosterPath(aggregation.getPosterPath());
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void updateRating() {
        List<Aggregation> data = getList();
        for (Aggregation aggregation : data) {
            // Every item is reset, so the whole list is rebound rather than single rows.
            aggregation.resetRating();
        }
        notifyDataSetChanged();
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavoriteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false));
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Aggregation aggregation = getItem(position);
        // Each bind starts a new load into the row's ImageView; Glide cancels any earlier request
        // on that view, so a recycled row drops its previous load.
        requestBuilder.load(new ScrapRequest(aggregation, true)).into(holder.icon);
    }

    public List<Aggregation> getAggregations() {
        return getList();
    }

    static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;

        FavoriteViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.icon);
        }
    }
}
