/*
 * Shows a fixed array of SettingItem objects as a list of names and hands the clicked item to an
 * OnSettingItemListener. Each bound row gets its own listener, which reads the holder's current
 * adapter position when clicked. Focus changes only toggle the selected state of the name text.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.bean.SettingItem;
import com.selnolia.poster.tool.OnSettingItemListener;

public class SettingItemAdapter extends RecyclerView.Adapter<SettingItemAdapter.SettingItemViewHolder> {
    /**
     * Kept as given and never changed here; getItemCount reads its length on each call, so it must
     * be non-null before the list is laid out.
     */
    private SettingItem[] settingItems;
    /**
     * Null until set, and while null, clicks do nothing.
     */
    private OnSettingItemListener onSettingItemListener = null;
    public SettingItemAdapter(SettingItem[] settingItems) {
        this.settingItems = settingItems;
    }

    public void setOnSettingItemListener(OnSettingItemListener onSettingItemListener) {
        this.onSettingItemListener = onSettingItemListener;
    }

    @Override
    public SettingItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SettingItemViewHolder holder, int position) {
        // A new listener is created per bind because it keeps the holder to look up the position
        // at click time.
        ItemListener itemListener = new ItemListener(holder);
        holder.itemView.setOnClickListener(itemListener);
        holder.itemView.setOnFocusChangeListener(itemListener);
        holder.name.setText(settingItems[position].getName());
    }

    @Override
    public int getItemCount() {
        return settingItems.length;
    }
    class SettingItemViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        SettingItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }

    private class ItemListener implements View.OnClickListener, View.OnFocusChangeListener {
        private SettingItemViewHolder holder;
        ItemListener(SettingItemViewHolder holder) {
            this.holder = holder;
        }
        @Override
        public void onClick(View v) {
            if(onSettingItemListener != null){
                // Passes the array element itself rather than its index.
                onSettingItemListener.onSettingItem(settingItems[holder.getAdapterPosition()]);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only the text's selected state follows focus; the row view itself is not marked.
            holder.name.setSelected(hasFocus);
        }
    }
}
