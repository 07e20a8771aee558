/*
 * Binds MenuInfo entries to rows that each show an icon and a title, with the list itself held by
 * BaseRecyclerAdapter.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.bean.MenuInfo;

import java.util.List;

import org.garrotec.api.R;
import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class MenuAdapter extends BaseRecyclerAdapter<MenuInfo, MenuAdapter.MenuViewHolder> {

    public MenuAdapter(List<MenuInfo> data) {
        super(data);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        // The base class binding runs first. The entry is then read through getItem, and its icon
        // resource and name are applied to the row.
        super.onBindViewHolder(holder, position);
        final MenuInfo info = getItem(position);
        holder.icon.setImageResource(info.getIcon());
        holder.title.setText(info.getName());
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558593, parent, false));
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title;

        private MenuViewHolder(View view) {
            super(view);
            icon=view.findViewById(R.id.icon);
            title=view.findViewById(R.id.title);
        }
    }

}
