package com.selnolia.poster.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.bean.DetailInfoItemBean;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.InfoViewHolder> {
    private List<DetailInfoItemBean> infos = new ArrayList<>(4);

    /**
     * Adds one info row. Items with an empty title are ignored. A DURATION item takes the place of
     * existing DURATION rows instead of adding to them.
     */
    public void addInfo(DetailInfoItemBean info) {
        if (!TextUtils.isEmpty(info.getTitle())) {
            List<DetailInfoItemBean> infosTemp = new ArrayList<>();
            boolean notifyPosition = false;
            // Only a DURATION item starts the filtering. infosTemp keeps every row that is not a
            // DURATION.
            if (info.getType() == DetailInfoItemBean.DetailInfoItemType.DURATION) {
                for (int i = 0; i < infos.size(); i++) {
                    if (infos.get(i).getType() != DetailInfoItemBean.DetailInfoItemType.DURATION) {
                        infosTemp.add(infos.get(i));
                    } else {
                        notifyPosition = true;
                    }
                }
            }
            // The filtered list is used only when a DURATION row was dropped. Otherwise the new
            // item is added to the existing list as it is.
            if (notifyPosition) {
                infos = infosTemp;
            }
            infos.add(info);
            // When a DURATION row was dropped, the rows after it move up, so every row is rebound.
            // Example: [YEAR, DURATION, GENRE] plus a DURATION gives [YEAR, GENRE, DURATION].
            if (notifyPosition) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(infos.size() - 1);
            }
        }
    }

    public void clear() {
        infos.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {
        holder.name.setText(infos.get(position).getTitle());
        // CERTIFICATION rows get an outlined background. Other rows clear it, because a recycled
        // view may still carry the stroke from an earlier bind.
        if (infos.get(position).getType() == DetailInfoItemBean.DetailInfoItemType.CERTIFICATION) {
            holder.name.setBackgroundResource(R.drawable.stroke_shape);
        } else {
            holder.name.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    class InfoViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        private InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
