/*
 * Shows search match candidates as a list with at most one selected row, each row showing a title,
 * a type tag, a year and a thumbnail. Results enter through setResults or are cleared by reset,
 * and both clear the selection. Clicking a row moves the selection, redraws the old and new rows,
 * and reports the candidate to OnResultListener. Focus changes toggle the row's selected state,
 * fade its background and are reported with the row's position, while key events go to an optional
 * View.OnKeyListener.
 */
package com.selnolia.poster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.poster.ImageLoader;
import app.poster.ScrapRequest;
import com.bumptech.glide.request.RequestOptions;
import com.selnolia.poster.scrap.rematch.MatchCandidate;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.ViewFadeAnimator;

import java.util.ArrayList;
import java.util.List;

import org.garrotec.api.R;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {

    private com.bumptech.glide.RequestManager glideRequests;
    private OnResultListener listener;
    /**
     * One animator is shared by every row's focus changes.
     */
    private ViewFadeAnimator focusAnimator = new ViewFadeAnimator();
    private View.OnKeyListener keyListener;
    /**
     * 缩略图固定尺寸（px），由构造函数初始化
     */
    private int posterWidth;
    private int posterHeight;

    public interface OnResultListener {
        void onResult(MatchCandidate bean);
        void onSearchResultFocus(View view, boolean hasFocus, int position) ;
    }

    /**
     * A value of -1 means nothing is selected. reset() and setResults() both restore it.
     */
    private int selectedPosition = -1;
    /**
     * setResults stores the caller's list itself, so a later reset clears that list.
     */
    private List<MatchCandidate> results = new ArrayList<>();

    public SearchResultAdapter(Context context) {
        this.glideRequests = ImageLoader.with(context);
        // 固定缩略图尺寸：24dp × 36dp（比例 2:3）
        float density = context.getResources().getDisplayMetrics().density;
        // At density 1.5, 24 dp and 36 dp give 36 px and 54 px; the int cast drops any fraction.
        this.posterWidth = (int) (24 * density);  // 宽
        this.posterHeight = (int) (36 * density); // 高
    }

    /**
     * 将日期字符串提取为四位数字年份（截断月日及后续内容）。
     * 无法识别时原样返回。
     */
    private String extractYear(String dateStr) {
        // "2019-05-01" gives "2019", while "May 2019" does not start with four digits and is
        // returned unchanged; null stays null and hides the year view.
        if (dateStr != null && dateStr.matches("\\d{4}.*")) {
            return dateStr.substring(0, 4);
        }
        return dateStr;
    }

    public MatchCandidate getSelectedSearchResult() {
        if (selectedPosition != -1) {
            // Returns null when nothing is selected.
            return results.get(selectedPosition);
        }
        return null;
    }

    public void reset() {
        selectedPosition = -1;
        results.clear();
        notifyDataSetChanged();
    }

    public void setResults(List<MatchCandidate> results) {
        selectedPosition = -1;
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558598, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        MatchCandidate bean = results.get(position);
        holder.titleView.setText(bean.getName());
        // Candidates of unknown type are treated as movies for the type tag and the default image.
        boolean isMovie = bean.isUnknownType() || bean.isMovie();
        holder.typeLabel.setVisibility(isMovie ? View.GONE : View.VISIBLE);
        String year = extractYear(bean.getReleaseDate());
        if (year != null) {
            holder.yearView.setVisibility(View.VISIBLE);
            holder.yearView.setText(year);
        } else {
            holder.yearView.setVisibility(View.GONE);
        }
        String icon = bean.getIcon();
        // There are three cases: a usable icon is loaded, an unknown type with no icon hides the
        // image, and any other type with no icon shows the default drawable.
        if (!ScrapTool.isInvalidImage(icon)) {
            // 有图片，加载
            holder.iconView.setVisibility(View.VISIBLE);
            int defRes = isMovie ? 2131231663 : 2131231664;
            // The same drawable serves as placeholder and error image, and the load is resized to
            // the fixed thumbnail size and center-cropped.
            glideRequests.load(new ScrapRequest(icon))
                    .apply(new RequestOptions()
                            .placeholder(defRes)
                            .error(defRes)
                            .override(posterWidth, posterHeight)
                            .centerCrop())
                    .into(holder.iconView);
        } else if (bean.isUnknownType()) {
            // 无图片，未知类型直接隐藏图片占位
            holder.iconView.setVisibility(View.GONE);
        } else {
            // 其他类型显示默认占位图
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(isMovie ? 2131231663 : 2131231664);
        }
        // Rows that are not selected get their background and check mark reset explicitly, because
        // recycled views may carry the previous highlight.
        if (position == selectedPosition) {
            holder.itemView.setBackgroundResource(2131231234);
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            holder.checkView.setVisibility(View.GONE);
        }
        // A fresh listener per bind resolves the row's position when the event fires.
        SearchItemListener itemListener = new SearchItemListener(holder);
        holder.itemView.setOnClickListener(itemListener);
        holder.itemView.setOnFocusChangeListener(itemListener);
        holder.itemView.setOnKeyListener(itemListener);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    public MatchCandidate getResult(int position) {
        return results.get(position);
    }

    public void setItemKeyListener(View.OnKeyListener listener) {
        keyListener = listener;
    }

    static class SearchResultViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView titleView;
        private final TextView typeLabel;
        private final TextView yearView;
        private final ImageView checkView;
        private final View backgroundView;

        SearchResultViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.col_title);
            typeLabel = itemView.findViewById(R.id.tag_tv);
            yearView = itemView.findViewById(R.id.title_view);
            checkView = itemView.findViewById(R.id.download_img);
            // This view is used only as the target of the focus fade.
            backgroundView = itemView.findViewById(androidx.leanback.R.id.background);
        }
    }

    private class SearchItemListener implements View.OnClickListener,
            View.OnFocusChangeListener, View.OnKeyListener {

        private SearchResultViewHolder holder;

        private SearchItemListener(SearchResultViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The position is taken at click time so it is still correct after the list changes.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Clicking the row that is already selected skips the redraw but still reports the
            // result.
            if (selectedPosition != position) {
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
            }
            if (listener != null) {
                listener.onResult(results.get(position));
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The row's selected state follows focus, separately from the click selection tracked
            // in selectedPosition.
            v.setSelected(hasFocus);
            if (listener != null) {
                listener.onSearchResultFocus(v, hasFocus, holder.getAdapterPosition());
            }
            focusAnimator.anim(holder.backgroundView, hasFocus);
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyListener != null) {
                // Rows have no key handling of their own; when no listener is set, the event is
                // left unhandled.
                return keyListener.onKey(v, keyCode, event);
            }
            return false;
        }
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }
}
