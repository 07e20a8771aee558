/*
 * Supplies rows for a list-style widget from a fixed array of navigation entries, each shown as an
 * icon and a name. getView follows the view-holder pattern: it inflates a row only when no
 * recycled view is offered, stores the holder as the view's tag, and reuses the holder on later
 * calls.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolia.poster.scrap.bean.NavigationInfo;

import org.garrotec.api.R;

public class NavigationAdapter extends BaseAdapter {
    private NavigationInfo[] items;

    public NavigationAdapter(NavigationInfo[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public NavigationInfo getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id identifies an entry only while the array stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(2131558585, parent, false);
            holder = new NavigationHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view was created in the branch above, so its tag holds a
            // NavigationHolder.
            holder = (NavigationHolder) convertView.getTag();
        }
        NavigationInfo info = items[position];
        // Each bind sets both the icon and the text, so nothing from a recycled row's previous
        // entry remains visible.
        holder.icon.setImageResource(info.getIcon());
        holder.title.setText(info.getName());
        return convertView;
    }

    private class NavigationHolder {
        private final ImageView icon;
        private final TextView title;

        NavigationHolder(View itemView) {
            this.icon = itemView.findViewById(R.id.icon);
            this.title = itemView.findViewById(2131362494);
        }
    }
}
