/*
 * Shows a fixed header row at adapter position 0, followed by one row per CollectionWrap. List
 * index i therefore sits at adapter position i + 1: getItemCount adds one, onBindViewHolder
 * subtracts one and findCharacterPosition adds one. Each title's colour comes from the wrap's
 * type, and type 2 titles get their matched words coloured green. A left compound icon is chosen
 * from the aggregation's type. On focus a background view fades in, and it fades out again on
 * blur, through one shared ViewAnimationManager.
 */
package com.selnolia.poster.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.R;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.bean.CollectionWrap;
import com.selnolia.poster.scrap.tool.WordMatcher;
import com.selnolia.poster.tool.ViewAnimationManager;

import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class CollectionAdapter extends BaseRecyclerAdapter<CollectionWrap, CollectionAdapter
        .CollectionViewHolder> {

    /**
     * One animator instance serves every row's focus fade.
     */
    private ViewAnimationManager animator = new ViewAnimationManager();

    public CollectionAdapter(List<CollectionWrap> list) {
        super(list);
    }

    /**
     * Each word colours the characters from start up to start + count, exclusive. For example,
     * start 4 and count 3 colour characters 4, 5 and 6. With INCLUSIVE_EXCLUSIVE, text inserted at
     * a span's start takes the colour and text inserted at its end does not.
     */
    private SpannableString buildHighlightedTitle(String title, List<WordMatcher.Word> words) {
        SpannableString spannableString = new SpannableString(title);
        for (WordMatcher.Word word : words) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#29a73b")),
                    word.start(), word.start() + word.count(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    protected void onItemFocusChange(View view, CollectionViewHolder holder, boolean hasFocus) {
        super.onItemFocusChange(view, holder, hasFocus);
        holder.backgroundView.setSelected(hasFocus);
        holder.titleView.setSelected(hasFocus);
        if (hasFocus) {
            // On focus the background fades from 0.12 to full opacity over 200 ms. On blur it
            // fades from its current alpha to 0 over 100 ms.
            animator.startAnimation(holder.backgroundView, 200,
                    "alpha", new float[]{0.12f, 1f});
        } else {
            animator.startAnimation(holder.backgroundView, 100,
                    "alpha", new float[]{0.0f});
        }
    }

    // Adapter positions are shifted by one for the header item
    public int findCharacterPosition(char c) {
        // '#' maps straight to the header row.
        if (c == '#') return 0;
        // A character that matches no item also returns 0, so it lands on the header too.
        int position = 0;
        List<CollectionWrap> list = getList();
        // The scan stops at the first item whose character matches.
        for (int i = 0; i < list.size(); i++) {
            CollectionWrap wrap = list.get(i);
            if (wrap.getCharacter() == c) {
                position = i + 1;
                break;
            }
        }
        return position;
    }

    @Override
    public void onBindViewHolder(CollectionViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int iconId;
        // The header row reads no list item; it uses fixed text, white colour and its own icon.
        if (position == 0) {
            holder.titleView.setTextColor(Color.WHITE);
            holder.titleView.setText(2131755216);
            iconId = 2131230952;
        } else {
            CollectionWrap wrap = getItem(position - 1);
            Aggregation aggregation = wrap.getCollection();
            // A type outside 0 to 3 sets no colour, so a recycled view keeps whatever colour it
            // last had.
            switch (wrap.getType()) {
                case 0:
                    holder.titleView.setTextColor(0xffffc66d);
                    break;
                case 1:
                    holder.titleView.setTextColor(0xffc490bf);
                    break;
                case 2:
                    holder.titleView.setTextColor(0xffffffff);
                    break;
                case 3:
                    holder.titleView.setTextColor(0xffaaaaaa);
            }
            // Only type 2 rows use the wrap's matched words; other types show the plain name.
            if (wrap.getType() == 2) {
                holder.titleView.setText(buildHighlightedTitle(aggregation.getName(), wrap.getWords()
                        .getWords()));
            } else {
                holder.titleView.setText(aggregation.getName());
            }
            // A movie collection and any unlisted type share one icon.
            switch (aggregation.getType()) {
                case Aggregation.TYPE_MOVIE_COLLECTION:
                    iconId = 2131230951;
                    break;
                case Aggregation.TYPE_TV_SHOW:
                    iconId = 2131230957;
                    break;
                case Aggregation.TYPE_COLLECTION:
                    iconId = 2131230958;
                    break;
                default:
                    iconId = 2131230951;
            }
        }
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first. If the drawable is null, the view keeps its previous icon.
        Drawable drawable = holder.itemView.getContext().getDrawable(iconId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.titleView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectionViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(2131558545, parent, false));
    }

    @Override
    public int getItemCount() {
        // Plus one for the header row.
        return getList().size() + 1;
    }

    static class CollectionViewHolder extends RecyclerView.ViewHolder {
        private final View backgroundView;
        private final TextView titleView;

        private CollectionViewHolder(View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.background);
            titleView = itemView.findViewById(2131362494);
        }
    }
}
