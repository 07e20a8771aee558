/*
 * Shows theme styles as cards with an icon and a name, marking the styles whose bean is flagged
 * selected. Each bind creates one ThemeItemListener that handles click, focus and key events for
 * the card. Focus lights the focus background and selects the mark, while click and key events go
 * to an optional OnThemeItemKeyListener along with the bind-time position. Selection lives in the
 * beans, which getList exposes.
 */
package com.selnolia.poster.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.garrotec.api.R;
import com.selnolia.poster.scrap.bean.ThemeStyleBean;
import com.selnolia.poster.tool.ViewAnimationManager;

import java.util.ArrayList;
import java.util.List;

public class ThemeStyleAdapter extends RecyclerView.Adapter<ThemeStyleAdapter.ThemeStyleViewHolder> {
    public static class ThemeStyleViewHolder extends RecyclerView.ViewHolder {

        private final ImageView styleIcon;
        private final TextView styleName;
        private final ImageView selectedMark;
        private final View focusBackground;

        ThemeStyleViewHolder(View view) {
            super(view);
            selectedMark = view.findViewById(R.id.selected_mark);
            styleIcon = view.findViewById(org.garrotec.api.R.id.icon);
            styleName = view.findViewById(R.id.name);
            focusBackground = view.findViewById(androidx.leanback.R.id.background);
        }
    }

    /**
     * Host callbacks; onKey also receives the holder so the host can reach its views.
     */
    public interface OnThemeItemKeyListener {
        boolean onKey(View v, int position, ThemeStyleViewHolder holder, int keyCode, KeyEvent event);

        void onItemClick(int position, ThemeStyleBean bean);
    }

    /**
     * The constructor replaces this empty list with the caller's list, which is held by reference.
     */
    private List<ThemeStyleBean> themes = new ArrayList<>();
    private OnThemeItemKeyListener listener;
    private ViewAnimationManager selectionHelper = new ViewAnimationManager();

    public ThemeStyleAdapter(List<ThemeStyleBean> themes) {
        this.themes = themes;
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeStyleViewHolder holder, int position) {
        ThemeStyleBean bean = themes.get(position);
        holder.styleIcon.setImageResource(bean.getStyleIconResId());
        holder.styleName.setText(bean.getStyleName());

        // One listener object per bind carries this bind's bean, position and holder, and the next
        // bind replaces it.
        ThemeItemListener itemListener = new ThemeItemListener(bean, position, holder);
        holder.itemView.setOnClickListener(itemListener);
        holder.itemView.setOnFocusChangeListener(itemListener);
        holder.itemView.setOnKeyListener(itemListener);

        // The mark's visibility follows the bean's selected flag, while its selected state follows
        // focus in onFocusChange.
        if (bean.isSelected()) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }
    }


    @NonNull
    @Override
    public ThemeStyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeStyleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_theme_style, parent, false));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * Returns the adapter's own list, so changes to the beans' flags show on the next bind.
     */
    public List<ThemeStyleBean> getList(){
        return themes;
    }

    public void setItemKeyListener(OnThemeItemKeyListener l) {
        listener = l;
    }

    /**
     * Fields are fixed at construction, so position is not updated if the item moves without a
     * rebind.
     */
    private class ThemeItemListener implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
        private int position;
        private ThemeStyleViewHolder holder;
        private ThemeStyleBean bean;

        ThemeItemListener(ThemeStyleBean bean, int position, ThemeStyleViewHolder holder) {
            this.position = position;
            this.holder = holder;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onItemClick(position, bean);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus shows the focus background at full opacity, and losing it makes the
            // background fully transparent.
            if (hasFocus) {
                holder.selectedMark.setSelected(true);
                holder.focusBackground.setAlpha(1.0f);
            } else {
                holder.selectedMark.setSelected(false);
                holder.focusBackground.setAlpha(0.0f);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (null != listener) {
                return listener.onKey(v, position, holder, keyCode, event);
            }
            // With no listener the key event is not consumed.
            return false;
        }

    }
}
