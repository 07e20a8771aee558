/*
 * Shows search results as a list of poster rows, each with a title whose matched keyword ranges
 * are tinted green and a poster chosen from the stored aggregation record. The caller supplies the
 * result list through either setAggregations overload, and the adapter keeps that list without
 * copying it. The getters hand back that same live list. Binding builds the highlighted title,
 * attaches one handler object for click, long-click and focus, and then picks a poster. The
 * handler reads the row's current adapter position when an event arrives, so a moved row reports
 * the item it now shows. Events go to the listener only if one has been set.
 */
package com.selnolia.poster.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.UpdateTool;

import app.database.DatabaseManager;
import app.poster.ImageLoader;
import app.poster.PosterRequests;
import app.poster.ScrapRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.garrotec.api.R;
import org.garrotec.tool.match.KeyArray;
import org.garrotec.tool.match.KeyName;
import org.garrotec.tool.match.MatchOptional;

public class AggregationAdapter5 extends RecyclerView.Adapter<AggregationAdapter5.SearchViewHolder> {
    private ArrayList<MatchOptional<MainVideoInfo>> aggregations = new ArrayList<>();
    private RequestBuilder<Bitmap> posterRequest,otherCollectionRequest;
    private SearchItemListener listener = null;

    public AggregationAdapter5(Activity activity) {
        posterRequest = PosterRequests.posterRequest(activity,2131230973,6);
    }

    /**
     * Each KeyArray marks start and count characters, so a key at start 2 with count 3 tints
     * characters 2 to 4. If a range runs past the title, setSpan throws. The catch then returns
     * the string with only the spans set before that point.
     */
    private SpannableString highlightKeywords(String title, KeyName keyName) {
        SpannableString spannableString = new SpannableString(title);
        try {
            Stack<KeyArray> keyArrays = keyName.getKeyArrays();
            if(keyArrays!=null) {
                for (KeyArray keyArray : keyArrays) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#29a73b")), keyArray.getStart(), keyArray.getStart() + keyArray.getCount(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }catch (Exception e){}
        return spannableString;
    }

    public void setAggregations(ArrayList<MatchOptional<MainVideoInfo>> aggregations,
                                ArrayList<Integer> removes, ArrayList<Integer> inserts, boolean isAnimator) {
        // Animated updates are sent only when rows are already showing; an empty adapter always
        // gets a full refresh. Removals are sent before insertions, one at a time, so RecyclerView
        // reads each index against the list as changed by the notifications before it.
        if (isAnimator && !this.aggregations.isEmpty()) {
            this.aggregations = aggregations;
            for (Integer remove : removes) {
                notifyItemRemoved(remove);
            }
            for (Integer insert : inserts) {
                notifyItemInserted(insert);
            }
        } else {
            this.aggregations = aggregations;
            notifyDataSetChanged();
        }
    }
    /**
     * A row matches only when both the aggregation id and the type are equal. Only the first
     * matching row is refreshed. The null payload makes RecyclerView rebind the whole row.
     */
    public void updateAggregation(Aggregation aggregation, UpdateTool.AggregationUpdate action){
        for (int i = 0; i< aggregations.size(); i++){
            MainVideoInfo info = aggregations.get(i).getResult();
            if(info.getAggregationId().longValue()==aggregation.getId().longValue()&&info.getType()==aggregation.getType()){
                notifyItemChanged(i,null);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        MatchOptional<MainVideoInfo> optional = aggregations.get(position);
        MainVideoInfo info = optional.getResult();
        holder.titleView.setText(highlightKeywords(info.getTitle(), optional.getKeyName()));
        SearchItemHandler handler = new SearchItemHandler(holder);
        holder.rootView.setOnClickListener(handler);
        holder.rootView.setOnFocusChangeListener(handler);
        holder.rootView.setOnLongClickListener(handler);
        // Any pending poster load is cancelled and a placeholder is shown first. Without this, a
        // recycled view could show the previous row's poster or get it late from an older request.
        ImageLoader.with(holder.posterView).clear(holder.posterView);
        holder.posterView.setImageResource(2131231079);
        // The record is read from the database on every bind and passed to the data presenter for
        // each row bound, including a null record. When the record is null, the placeholder set
        // above stays.
        Aggregation aggregation = DatabaseManager.getSession().getAggregationDao().load(info.getAggregationId());
        HomeTheater.getTheater().getDataPresenter().setAggregationData(aggregation);
        if(aggregation!=null) {
            // For other collections with no poster path, a fixed image replaces the placeholder;
            // otherwise the poster request loads it.
            if(aggregation.isOtherCollection()){
                if(aggregation.getPosterPath()==null) {
                    ImageLoader.with(holder.posterView).clear(holder.posterView);
                    holder.posterView.setImageResource(2131231065);
                }else {
                    posterRequest.load(new ScrapRequest(aggregation,true)).into(holder.posterView);
                }
            }else {
                // A video always shows a fixed image; other types load the poster.
                if (aggregation.getType() == Aggregation.TYPE_VIDEO) {
                    ImageLoader.with(holder.posterView).clear(holder.posterView);
                    holder.posterView.setImageResource(2131231083);
                } else {
                    posterRequest.load(new ScrapRequest(aggregation, true)).into(holder.posterView);
                }
            }
        }
    }


    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558597, parent, false);
        return new SearchViewHolder(view);
    }


    public void setAggregations(ArrayList<MatchOptional<MainVideoInfo>> aggregations) {
        this.aggregations = aggregations;
        notifyDataSetChanged();
    }

    public ArrayList<Aggregation> getAggregations() {
        return new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return aggregations.size();
    }

    /**
     * These three getters return the adapter's own list. A caller that changes it must also send a
     * notify call so the rows match the data.
     */
    public List<MatchOptional<MainVideoInfo>> getList() {
        return aggregations;
    }
    public List<MatchOptional<MainVideoInfo>> getAllList(){
        return aggregations;
    }

    public ArrayList<MatchOptional<MainVideoInfo>> getSearchedAggregations() {
        return aggregations;
    }


    public void setListener(SearchItemListener listener) {
        this.listener = listener;
    }

    public void updateRating() {
        notifyDataSetChanged();
    }


    public interface SearchItemListener {

        void onSearchItemClick(View v, MainVideoInfo info);

        boolean onSearchItemLongClick(MainVideoInfo info);

        void onSearchItemFocus(View v, int position, boolean hasFocus);

    }

    class SearchViewHolder extends RecyclerView.ViewHolder {

        private final ImageView posterView;
        private final TextView titleView;
        private final View rootView;

        SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            posterView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(2131362494);
            rootView = itemView.findViewById(2131362164);
        }
    }

    private class SearchItemHandler implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {

        private SearchViewHolder holder;

        SearchItemHandler(SearchViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Clicks that arrive after the row was removed have NO_POSITION and are ignored, so
            // the list is never indexed with -1.
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onSearchItemClick(v, aggregations.get(position).getResult());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The title's selected state follows focus. The focus position is passed straight from
            // getAdapterPosition.
            holder.titleView.setSelected(hasFocus);
            if (listener != null) {
                listener.onSearchItemFocus(v, holder.getAdapterPosition(), hasFocus);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long click is consumed only if a listener exists, the row still has a position,
            // and the listener returns true.
            return listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION
                    && listener.onSearchItemLongClick(aggregations.get(holder.getAdapterPosition()).getResult());
        }
    }
}
