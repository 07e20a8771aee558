/*
 * Binds menu entries, each an icon resource and a name, into RecyclerView rows; the list and the
 * base bind behavior come from BaseRecyclerAdapter.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.garrotec.api.R;
import com.selnolia.poster.bean.CustomMenuInfo;

import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class MenuAdapter2 extends BaseRecyclerAdapter<CustomMenuInfo, MenuAdapter2.MenuViewHolder> {
    class MenuViewHolder extends RecyclerView.ViewHolder {

        private final TextView label;
        private final ImageView icon;

        private MenuViewHolder(View v) {
            super(v);
            icon = v.findViewById(org.garrotec.api.R.id.icon);
            label = v.findViewById(R.id.title);
        }
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        // The base bind runs first, and then the icon and label are set from the item at this
        // position.
        super.onBindViewHolder(holder, position);
        CustomMenuInfo custom = getItem(position);
        // getIcon is used as a drawable resource id.
        holder.icon.setImageResource(custom.getIcon());
        holder.label.setText(custom.getName());
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_menu2, parent, false));
    }

    public MenuAdapter2(List<CustomMenuInfo> list) {
        super(list);
    }
}
