/*
 * Shows a list of MenuInfo entries as rows with an icon and a label, reading each entry through
 * the base adapter's getItem and filling the views held by a small per-row holder.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.bean.MenuInfo;

import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class PosterMenuAdapter extends BaseRecyclerAdapter<MenuInfo, PosterMenuAdapter.PosterMenuViewHolder> {

    public PosterMenuAdapter(List<MenuInfo> items) {
        super(items);
    }

    @Override
    public PosterMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent's layout params still apply to it.
        return new PosterMenuViewHolder(layoutInflater.inflate(R.layout.item_poster_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(PosterMenuViewHolder holder, int position) {
        // The base binding runs first; only then are this row's icon and label filled from the
        // item at the same position.
        super.onBindViewHolder(holder, position);
        MenuInfo menuInfo = getItem(position);
        holder.icon.setImageResource(menuInfo.getIcon());
        holder.name.setText(menuInfo.getName());
    }

    /**
     * Looks up the icon and label views once per inflated row, so each later bind reuses them.
     */
    class PosterMenuViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;

        private PosterMenuViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
        }
    }
}
