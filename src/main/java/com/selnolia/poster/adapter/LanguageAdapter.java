/*
 * Lists the locales returned by ScrapTool as rows, each showing the locale's display name and
 * reporting clicks through OnLanguageListener. Focus changes toggle the selected state of a row's
 * first two children and run alpha animations on them through one shared AnimatorManager.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.AnimatorManager;

import java.util.Locale;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>{
    /**
     * Fetched once in the constructor; its length is the item count.
     */
    private Locale[] locales;
    private AnimatorManager animatorManager = new AnimatorManager();
    private OnLanguageListener onLanguageListener;
    private int itemLayoutId;

    public LanguageAdapter(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
        locales = ScrapTool.getLocales();
    }

    public void setOnLanguageListener(OnLanguageListener onLanguageListener) {
        this.onLanguageListener = onLanguageListener;
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext())
                                        .inflate(itemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        Locale locale = locales[position];
        // A fresh listener per bind holds the locale itself rather than the position.
        ItemListener listener = new ItemListener(locale);
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setOnFocusChangeListener(listener);
        holder.name.setText(ScrapTool.getLocaleDisplayName(locale));
    }

    @Override
    public int getItemCount() {
        return locales.length;
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private LanguageViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }

    private class ItemListener implements View.OnClickListener, View.OnFocusChangeListener {
        private Locale locale;

        public ItemListener(Locale locale) {
            this.locale = locale;
        }

        @Override
        public void onClick(View v) {
            if (onLanguageListener != null) {
                onLanguageListener.onLanguage(locale);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Requires the row view to be a RelativeLayout with at least two children. Gaining
            // focus animates child 0's alpha to 1 with duration 200, and child 1's alpha from 0.36
            // to 1 with duration 300. Losing focus animates child 0's alpha to 0 with duration 100
            // and leaves child 1 as it is.
            RelativeLayout layout = (RelativeLayout) v;
            layout.getChildAt(0).setSelected(hasFocus);
            layout.getChildAt(1).setSelected(hasFocus);
            if (hasFocus) {
                animatorManager.startAnimation(layout.getChildAt(0), 200, "alpha", new float[]{1f});
                animatorManager.startAnimation(layout.getChildAt(1), 300, "alpha", new float[]{0.36f, 1f});
            } else {
                animatorManager.startAnimation(layout.getChildAt(0), 100, "alpha", new float[]{0f});
            }
        }
    }

    public interface OnLanguageListener {
        void onLanguage(Locale locale);
    }
}
