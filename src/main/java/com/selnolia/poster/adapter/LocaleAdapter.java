/*
 * Lists the locales from ScrapTool.getLocales by display name in a caller-supplied item layout.
 * Clicking a row reports its Locale to OnLanguageListener, and focus changes animate the row's
 * first two children.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.ViewAnimationManager;

import java.util.Locale;

public class LocaleAdapter extends RecyclerView.Adapter<LocaleAdapter.LocaleHolder> {

    private Locale[] locales;
    private ViewAnimationManager animator = new ViewAnimationManager();
    private int layoutId;
    private OnLanguageListener listener;

    public LocaleAdapter(int layoutId) {
        this.layoutId = layoutId;
        // The array is read once here and never reassigned, so the item count and order stay as
        // they were at construction.
        locales = ScrapTool.getLocales();
    }

    @Override
    public void onBindViewHolder(LocaleHolder holder, int position) {
        Locale locale = locales[position];
        // The listener captures the Locale bound now, and a click reports that locale.
        LocaleClickListener clickListener = new LocaleClickListener(locale);
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnFocusChangeListener(clickListener);
        holder.nameView.setText(ScrapTool.getLocaleDisplayName(locale));
    }

    @Override
    public LocaleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocaleHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public int getItemCount() {
        return locales.length;
    }

    class LocaleHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        private LocaleHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(2131362494);
        }
    }

    private class LocaleClickListener implements View.OnClickListener, View.OnFocusChangeListener {

        private Locale locale;

        public LocaleClickListener(Locale locale) {
            this.locale = locale;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onLanguage(locale);
            }
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The layout given to the constructor must be a RelativeLayout with at least two
            // children and must contain the view LocaleHolder looks up.
            RelativeLayout container = (RelativeLayout) view;
            container.getChildAt(0).setSelected(hasFocus);
            container.getChildAt(1).setSelected(hasFocus);
            // On focus child 0 fades in over 200 ms and child 1 fades from 0.36 to full alpha over
            // 300 ms; on losing focus child 0 fades out over 100 ms.
            if (hasFocus) {
                animator.startAnimation(container.getChildAt(0), 200, "alpha", 1.0f);
                animator.startAnimation(container.getChildAt(1), 300, "alpha", 0.36f, 1.0f);
            } else {
                animator.startAnimation(container.getChildAt(0), 100, "alpha", 0.0f);
            }
        }
    }

    public void setOnLanguageListener(OnLanguageListener listener) {
        this.listener = listener;
    }

    public interface OnLanguageListener {
        void onLanguage(Locale locale);
    }
}
