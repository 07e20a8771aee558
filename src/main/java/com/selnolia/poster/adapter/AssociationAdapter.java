/*
 * Lists suggested search strings, each with an icon that shows whether selecting it only prepares
 * a search or runs it. setAssociations swaps in a new list and mode and redraws every row.
 * getItemCount reads the list directly, so a list must be set before the adapter is asked for its
 * count. For each bind, one listener handles both click and focus: clicks forward the string to
 * the registered OnAssociationListener according to the mode, and focus shows or hides the icon
 * and runs alpha animations.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.R;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.tool.ViewAnimationManager;

import java.util.List;

public class AssociationAdapter extends RecyclerView.Adapter<AssociationAdapter.AssociationHolder> {
    private List<String> associations;
    /**
     * When true, clicks call onPrepareSearch instead of onSearch, and every row shows the
     * alternative icon.
     */
    private boolean prepareOnly;
    private ViewAnimationManager animatorManager = new ViewAnimationManager();
    private OnAssociationListener listener;

    public void setAssociations(List<String> associations, boolean prepareOnly) {
        this.associations = associations;
        this.prepareOnly = prepareOnly;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AssociationHolder holder, int position) {
        holder.icon.setImageResource(prepareOnly ? 2131230923 : 2131231106);
        // The listener keeps the holder rather than a position, so a click reads the holder's
        // current adapter position.
        AssociationListener listener = new AssociationListener(holder);
        holder.itemView.setOnFocusChangeListener(listener);
        holder.itemView.setOnClickListener(listener);
        holder.title.setText(associations.get(position));
    }

    @Override
    public AssociationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AssociationHolder(LayoutInflater.from(parent.getContext())
                .inflate(2131558540, parent, false));
    }

    @Override
    public int getItemCount() {
        return associations.size();
    }

    public void setOnAssociationListener(OnAssociationListener listener) {
        this.listener = listener;
    }

    class AssociationHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView icon;

        AssociationHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(2131362494);
            this.icon = itemView.findViewById(2131362944);
        }
    }

    /**
     * Receives the clicked string. Which of the two methods fires depends on the prepareOnly flag
     * at click time.
     */
    public interface OnAssociationListener {
        void onSearch(String tag);

        void onPrepareSearch(String tag);
    }

    private class AssociationListener implements View.OnClickListener, View.OnFocusChangeListener {
        private AssociationHolder holder;

        private AssociationListener(AssociationHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition returns a negative value while the holder's position is
                // unknown, for example during removal, so such clicks are dropped.
                int position = holder.getAdapterPosition();
                if (position < 0 || position > associations.size()) {
                    return;
                }
                if (prepareOnly) {
                    listener.onPrepareSearch(associations.get(position));
                } else {
                    listener.onSearch(associations.get(position));
                }
            }
        }

        @Override
        public void onFocusChange(View itemView, boolean hasFocus) {
            holder.icon.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
            holder.icon.setSelected(hasFocus);
            // Casts the row root to a RelativeLayout and marks its first two children selected
            // together with the focus state.
            RelativeLayout layout = (RelativeLayout) itemView;
            layout.getChildAt(0).setSelected(hasFocus);
            layout.getChildAt(1).setSelected(hasFocus);
            if (hasFocus) {
                // On focus, the background fades to full, the whole row fades up from 0.24, and
                // the icon fades up from 0.
                animatorManager.startAnimation(itemView.findViewById(R.id.background), 200, "alpha", new float[]{1f});
                animatorManager.startAnimation(layout, 300, "alpha", new float[]{0.24f, 1f});
                animatorManager.startAnimation(holder.icon, 300, "alpha", new float[]{0f, 1f});
            } else {
                animatorManager.startAnimation(itemView.findViewById(R.id.background), 100, "alpha", new float[]{0f});
                // Cancelling the running fades and resetting alpha to 1 keeps the row fully
                // visible when focus leaves in the middle of an animation.
                animatorManager.cancel(layout);
                animatorManager.cancel(holder.icon);
                layout.setAlpha(1f);
            }
        }
    }
}
