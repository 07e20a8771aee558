/*
 * Shows one poster image per Aggregation, loaded through the RequestBuilder given to the
 * constructor with a ScrapRequest built from the item. setAggregations applies a ListChangeResult
 * either as separate row notifications or as a full list replacement. updatePoster and
 * updateRating change items in place and then rebind the rows they affect.
 */
package com.selnolia.poster.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;

import app.filter.ListChangeResult;
import app.poster.ScrapRequest;

import com.selnolia.poster.scrap.aggregation.Aggregation;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.garrotec.api.R;
import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class PosterAdapter extends BaseRecyclerAdapter<Aggregation, PosterAdapter.PosterViewHolder> {
    /**
     * A single builder is used for every row's load.
     */
    private RequestBuilder<Bitmap> requestBuilder;

    public PosterAdapter(RequestBuilder<Bitmap> requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    public void setAggregations(ListChangeResult<Aggregation> changes) {
        List<Aggregation> aggregations = this.getList();
        // Row-by-row notifications are used only when the change asks for animation and rows are
        // already shown. Otherwise the whole list is replaced.
        if (changes.isDoAnimation() && aggregations.size() > 0) {
            // The new list is installed first, so the notifications below describe changes the
            // list already holds.
            this.setListWithoutRefresh(changes.getList());
            // A single insert at position 4 also refreshes the item before it
            if (changes.getRemovedPositions().size() == 0 && changes.getInsertPositions().size() == 1 && changes.getInsertPositions().get(0) == 4) {
                // Rebinds row 3 and then reports the insert at 4.
                this.notifyItemChanged(3);
                this.notifyItemInserted(4);
            } else {
                Iterator<Integer> iterator = changes.getRemovedPositions().iterator();

                // All removals are reported before any insert, each in the order ListChangeResult
                // gives. RecyclerView applies every notification against the state left by the
                // previous one, so the positions must already allow for that.
                while (iterator.hasNext()) {
                    int removed = iterator.next();
                    this.notifyItemRemoved(removed);
                }

                iterator = changes.getInsertPositions().iterator();

                while (iterator.hasNext()) {
                    int added = iterator.next();
                    this.notifyItemInserted(added);
                }
            }
        } else {
            this.setList(changes.getList());
        }

    }

    /**
     * Matches by id alone and copies the new poster path into the stored item. Only the first
     * match is updated and rebound.
     */
    public void updatePoster(Aggregation update) {
        List<Aggregation> aggregations = this.getList();

        for (int i = 0; i < aggregations.size(); i++) {
            Aggregation aggregation = aggregations.get(i);
            if (Objects.equals(aggregation.getId(), update.getId())) {
                aggregation.setPosterPath(update.getPosterPath());
                this.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Resets the rating of every item, then rebinds every row.
     */
    public void updateRating() {
        Iterator<Aggregation> iterator = this.getList().iterator();

        while (iterator.hasNext()) {
            Aggregation aggregation = iterator.next();
            aggregation.resetRating();
        }

        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PosterAdapter.PosterViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Aggregation aggregation = this.getItem(position);
        // The load targets the row's poster view. Glide's into() replaces any earlier request on
        // that view, so a recycled row does not show a stale image.
        this.requestBuilder.load(new ScrapRequest(aggregation, true)).into(holder.poster);
    }

    @NonNull
    @Override
    public PosterAdapter.PosterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PosterAdapter.PosterViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558562, parent, false));
    }

    public List<Aggregation> getAggregations() {
        return this.getList();
    }

    /**
     * Caches the poster image view for each row.
     */
    static class PosterViewHolder extends RecyclerView.ViewHolder {
        private final ImageView poster;

        PosterViewHolder(View itemView) {
            super(itemView);
            this.poster = itemView.findViewById(R.id.icon);
        }
    }

}
