/*
 * Keeps a growing list of detail rows shown as text labels, where each added row is appended and a
 * new duration row replaces any earlier duration rows. addInfo is the only way rows enter, and it
 * picks either an insertion notice or a full refresh; clear empties the list. Binding sets the
 * title and gives certification rows their own background.
 */
package com.selnolia.poster.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.garrotec.api.R;
import com.selnolia.poster.bean.DetailInfoItemBean;

import java.util.ArrayList;
import java.util.List;

public class DetailInfoAdapter extends RecyclerView.Adapter<DetailInfoAdapter.DetailInfoViewHolder> {
   class DetailInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        private DetailInfoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Row list owned by the adapter. It is swapped for a filtered copy when a duration is
     * replaced, and is otherwise changed in place.
     */
    private List<DetailInfoItemBean> infos = new ArrayList<>(4);

    public void addInfo(DetailInfoItemBean info) {
        // Rows with an empty or null title are dropped without any notification.
        if (!TextUtils.isEmpty(info.getTitle())) {
            List<DetailInfoItemBean> infoList = new ArrayList<>();
            boolean isReplace = false;
            // Only a duration row triggers the filter, which leaves every existing duration row
            // out of infoList. For example, [A, D1, B] plus D2 gives infoList [A, B], and then [A,
            // B, D2].
            if (info.getType() == DetailInfoItemBean.DetailInfoItemType.DURATION) {
                for (int i = 0; i < infos.size(); i++) {
                    if (infos.get(i).getType() != DetailInfoItemBean.DetailInfoItemType.DURATION) {
                        infoList.add(infos.get(i));
                    } else {
                        isReplace = true;
                    }
                }
            }
            // When no earlier duration was found, the copy is discarded and the new row goes onto
            // the original list.
            if (isReplace) {
                infos = infoList;
            }
            infos.add(info);
            // When a duration was replaced, the rows after it move up, so every row is rebound.
            // Otherwise the new entry is reported as an insertion.
            if (isReplace) {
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

    @Override
    public void onBindViewHolder(@NonNull DetailInfoViewHolder holder, int position) {
        holder.titleView.setText(infos.get(position).getTitle());
        if (infos.get(position).getType() == DetailInfoItemBean.DetailInfoItemType.CERTIFICATION) {
            holder.titleView.setBackgroundResource(R.drawable.bg_certification);
        } else {
            // Holders are recycled, so other rows must clear a background left behind by an
            // earlier certification row.
            holder.titleView.setBackground(null);
        }
    }

    @NonNull
    @Override
    public DetailInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailInfoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_info, parent, false));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }
}
