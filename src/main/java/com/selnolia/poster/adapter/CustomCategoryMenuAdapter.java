/*
 * Binds a list of CustomMenuInfo entries to menu rows made of an icon and a name, leaving list
 * storage and item access to BaseRecyclerAdapter.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.bean.CustomMenuInfo;

import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class CustomCategoryMenuAdapter extends BaseRecyclerAdapter<CustomMenuInfo, CustomCategoryMenuAdapter.CustomCategoryMenuViewHolder> {

    public CustomCategoryMenuAdapter(List<CustomMenuInfo> list) {
        super(list);
    }

    @Override
    public CustomCategoryMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poster_menu, parent, false);
        return new CustomCategoryMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomCategoryMenuViewHolder holder, int position) {
        // The base class binding runs first; then the icon resource and name are read from
        // getItem(position).
        super.onBindViewHolder(holder, position);
        CustomMenuInfo customMenuInfo = getItem(position);
        holder.icon.setImageResource(customMenuInfo.getIcon());
        holder.name.setText(customMenuInfo.getName());
    }
    /**
     * Looks up the icon and name views once, when the row view is created.
     */
    class CustomCategoryMenuViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView name;

        private CustomCategoryMenuViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
        }
    }
}
