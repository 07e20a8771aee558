/*
 * Shows a fixed array of SettingInfo rows, each with an icon and a name, and tracks one selected
 * position. Focusing or clicking a row makes it the selected one. The old and new rows are then
 * rebound so their selected state is redrawn, and onSetting fires only when the selection actually
 * changes. Focus and key events are forwarded to the SettingListener when one is set.
 */
package com.selnolia.poster.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.bean.SettingInfo;

import org.garrotec.api.R;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder> {
    private SettingInfo[] settings;
    /**
     * Starts at 0, so the first row is selected before any focus or click.
     */
    private int selectedPosition = 0;
    private SettingListener listener;

    public SettingAdapter(SettingInfo[] settings) {
        this.settings = settings;
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        SettingInfo info = settings[position];
        // The handler keeps the position it was bound with, not a live adapter position.
        SettingItemHandler handler = new SettingItemHandler(position);
        holder.itemView.setOnClickListener(handler);
        holder.itemView.setOnFocusChangeListener(handler);
        holder.itemView.setOnKeyListener(handler);
        // The row's selected state comes from selectedPosition, not from focus.
        holder.itemView.setSelected(position == selectedPosition);
        holder.iconView.setImageResource(info.getIcon());
        holder.nameView.setText(info.getName());
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(2131558599, parent, false));
    }

    @Override
    public int getItemCount() {
        return settings.length;
    }

    class SettingViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameView;

        SettingViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(2131362494);
        }

    }

    private class SettingItemHandler implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
        private int position;

        public SettingItemHandler(int position) {
            this.position = position;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The row view must be a LinearLayout whose first two children are the icon and the
            // name.
            LinearLayout layout = (LinearLayout) v;
            // Combines the row's selected state with focus, so the selected row keeps its icon and
            // name selected after focus leaves. An unselected row clears them on blur.
            boolean selected = v.isSelected() | hasFocus;
            layout.getChildAt(0).setSelected(selected);
            layout.getChildAt(1).setSelected(selected);
            if (listener != null) {
                listener.onFocus(v, hasFocus);
            }
            if (hasFocus) {
                selectItem();
            }
        }

        private void selectItem() {
            // Refocusing or clicking the already selected row changes nothing and does not call
            // onSetting again.
            if (selectedPosition != position) {
                // The old row is notified before selectedPosition changes, so its rebind sees that
                // it is no longer selected.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
                if (listener != null) {
                    listener.onSetting(settings[position]);
                }
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (listener != null) {
                // With no listener set, keys are never consumed.
                return listener.onSettingKey(v, position, keyCode, event);
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            selectItem();
        }
    }

    public interface SettingListener {
        void onSetting(SettingInfo setting);

        void onFocus(View v, boolean hasFocus);

        boolean onSettingKey(View v, int position, int keyCode, KeyEvent event);
    }

    public void setListener(SettingListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        // Only sets the field and sends no notification; rows show the change on their next bind.
        selectedPosition = position;
    }
}
