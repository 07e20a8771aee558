/*
 * Displays search results as MatchOptional<Aggregation> rows, colouring the matched parts of each
 * name and loading a poster, an others image or a fixed video icon. The list is replaced through
 * setAggregations, changed in place by updateAggregation and updateRating, and read back either
 * wrapped or unwrapped. Clicks, long clicks and focus changes on each row's focus view go to an
 * AggregationListener. That listener finds the current item by adapter position and passes it to
 * the single OnSearchListener, if one is set.
 */
package com.selnolia.poster.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.selnolia.poster.R;
import app.poster.ScrapRequest;
import com.selnolia.poster.image.AppGlideOptions;
import app.poster.ImageLoader;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.tool.UpdateTool;

import java.util.ArrayList;
import java.util.Stack;

import org.garrotec.tool.match.KeyArray;
import org.garrotec.tool.match.KeyName;
import org.garrotec.tool.match.MatchOptional;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {
    /**
     * Built once in the constructor with the default poster drawable and reused for every row that
     * is neither an others collection nor a video.
     */
    private RequestBuilder<Bitmap> posterRequest;
    /**
     * Same setup but with the others drawable, used for others collections that have a poster
     * path.
     */
    private RequestBuilder<Bitmap> othersRequest;
    private ArrayList<MatchOptional<Aggregation>> aggregations = new ArrayList<>();
    private OnSearchListener listener = null;

    public SearchAdapter(Activity activity) {
        posterRequest = AppGlideOptions.posterRequest(activity, R.drawable.ic_default_poster_middle, 6);
        othersRequest = AppGlideOptions.posterRequest(activity, R.drawable.ic_others_middle, 6);
    }

    public void setAggregations(ArrayList<MatchOptional<Aggregation>> aggregations, ArrayList<Integer> removed, ArrayList<Integer> inserted, boolean isMulti) {
        // Fine-grained notifications are used only for a multi update onto a non-empty list. The
        // list is replaced first, then each removed and each inserted position is reported in the
        // order given, so callers must pass positions that stay valid in that sequence. An empty
        // current list or isMulti false falls back to a full refresh.
        if (isMulti && this.aggregations.size() > 0) {
            this.aggregations = aggregations;
            for (int position : removed) {
                notifyItemRemoved(position);
            }
            for (int position : inserted) {
                notifyItemInserted(position);
            }
        } else {
            this.aggregations = aggregations;
            notifyDataSetChanged();
        }
    }

    public void setAggregations(ArrayList<MatchOptional<Aggregation>> aggregations) {
        this.aggregations = aggregations;
        notifyDataSetChanged();
    }

    public void updateAggregation(Aggregation aggregation, UpdateTool.AggregationUpdate aggregationUpdate) {
        for (int i = 0; i < aggregations.size(); i++) {
            MatchOptional<Aggregation> ma = aggregations.get(i);
            Aggregation update = ma.getResult();
            // Ids are compared by long value, so two distinct Long objects holding the same number
            // still match.
            if (update.getId().longValue() == aggregation.getId().longValue()) {
                // The update is applied to the stored instance, using the passed one as input;
                // only the first matching row is changed and redrawn, and nothing is notified if
                // no id matches.
                aggregationUpdate.update(update, aggregation);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void updateRating() {
        for (MatchOptional<Aggregation> aggregation : aggregations) {
            // Every stored result's rating is reset, then one full refresh redraws all rows, since
            // any of them may change.
            aggregation.getResult().resetRating();
        }
        notifyDataSetChanged();
    }

    public ArrayList<MatchOptional<Aggregation>> getSearchedAggregations() {
        return aggregations;
    }

    /**
     * Builds a new list of the unwrapped results in the same order, while getSearchedAggregations
     * returns the stored list itself.
     */
    public ArrayList<Aggregation> getAggregations() {
        ArrayList<Aggregation> result = new ArrayList<>();
        for (MatchOptional<Aggregation> aggregation : aggregations) {
            result.add(aggregation.getResult());
        }
        return result;
    }

    public void setListener(OnSearchListener listener) {
        this.listener = listener;
    }

    private class AggregationListener implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {
        private SearchViewHolder holder;

        AggregationListener(SearchViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The position is read when the event fires, so a row that moved still reports its
            // current item; NO_POSITION means the holder is not bound to an item, and the click is
            // then ignored.
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onSearchItemClick(v, aggregations.get(position).getResult());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            holder.name.setSelected(hasFocus);
            if (listener != null) {
                // Unlike click and long click, focus is passed on even when the position is
                // NO_POSITION.
                listener.onSearchItemFocus(v, holder.getAdapterPosition(), hasFocus);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = holder.getAdapterPosition();
            // Returns false, leaving the long press unconsumed, when there is no listener or no
            // valid position, or when the listener declines it.
            return listener != null && position != RecyclerView.NO_POSITION && listener.onSearchItemLongClick(aggregations.get(position).getResult());
        }
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new SearchViewHolder(layoutInflater.inflate(R.layout.item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        MatchOptional<Aggregation> aggregation = aggregations.get(position);
        Aggregation result = aggregation.getResult();
        holder.name.setText(toSpan(result.getName(), aggregation.getKeyName()));
        // A fresh listener is attached on every bind, replacing the one set for the holder's
        // previous item.
        AggregationListener listener = new AggregationListener(holder);
        holder.focus.setOnClickListener(listener);
        holder.focus.setOnFocusChangeListener(listener);
        holder.focus.setOnLongClickListener(listener);
        // The default poster is set first, so a reused row does not keep showing its previous
        // item's image while the new one loads.
        holder.icon.setImageResource(R.drawable.ic_poster_default);
        if (result.isOtherCollection()) {
            if (result.getPosterPath() == null) {
                // Clears any request the image loader holds for this view before the fixed icon is
                // set, so a load started for this holder's earlier item does not replace it.
                ImageLoader.with(holder.icon).clear(holder.icon);
                holder.icon.setImageResource(R.drawable.ic_others_middle);
            } else {
                othersRequest.load(new ScrapRequest(result, true)).into(holder.icon);
            }
        } else {
            // A video always shows the fixed video icon instead of loading a poster.
            if (result.getType() == Aggregation.TYPE_VIDEO) {
                ImageLoader.with(holder.icon).clear(holder.icon);
                holder.icon.setImageResource(R.drawable.ic_poster_video);
            } else {
                posterRequest.load(new ScrapRequest(result, true)).into(holder.icon);
            }
        }
    }

    private SpannableString toSpan(String string, KeyName keyName) {
        SpannableString spannableString = new SpannableString(string);
        Stack<KeyArray> keyArrays = keyName.getKeyArrays();
        if (keyArrays != null) {
            for (KeyArray keyArray : keyArrays) {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#29a73b"));
                // Each KeyArray colours count characters from start, so start 2 and count 3
                // colours characters 2 to 4; if there are no key arrays, the plain name is
                // returned.
                spannableString.setSpan(span, keyArray.getStart(), keyArray.getStart() + keyArray.getCount(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    @Override
    public int getItemCount() {
        return aggregations.size();
    }

    /**
     * Callbacks supplied through setListener; the long-click result decides whether the long press
     * is consumed.
     */
    public interface OnSearchListener {
        void onSearchItemFocus(View v, int position, boolean hasFocus);

        void onSearchItemClick(View v, Aggregation aggregation);

        boolean onSearchItemLongClick(Aggregation aggregation);
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;
        private final View focus;

        SearchViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            focus = itemView.findViewById(R.id.focus);
        }
    }
}
