/*
 * Shows a list of detail rows as text labels, giving each certification row its own background.
 * The whole list is supplied at once through setInfos, which rebinds every row.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.garrotec.api.R;
import com.selnolia.poster.bean.DetailInfoItemBean;

import java.util.ArrayList;
import java.util.List;

public class DetailInfoListAdapter extends RecyclerView.Adapter<DetailInfoListAdapter.DetailInfoListViewHolder> {
    static class DetailInfoListViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        private DetailInfoListViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    private List<DetailInfoItemBean> infos = new ArrayList<>(4);

    public void setInfos(List<DetailInfoItemBean> list) {
        // The caller's list is kept by reference, not copied, so later changes to it appear only
        // after another notification.
        infos = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DetailInfoListViewHolder holder, int position) {
        DetailInfoItemBean bean = infos.get(position);
        holder.titleView.setText(bean.getTitle());
        // A recycled holder may still carry the certification background, so every other row
        // resets it to none.
        if (infos.get(position).getType() == DetailInfoItemBean.DetailInfoItemType.CERTIFICATION) {
            holder.titleView.setBackgroundResource(R.drawable.bg_certification);
        } else {
            holder.titleView.setBackground(null);
        }
    }

    @Override
    public DetailInfoListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailInfoListViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_info_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }
}
