/*
 * Holds reminders shown as a title with an optional icon. addReminds appends only entries whose id
 * is not already present and sends one insert notification per appended entry. setRemind replaces
 * the whole list with a single entry.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.bean.RemindsBean;

import java.util.ArrayList;

public class RemindAdapter extends RecyclerView.Adapter<RemindAdapter.RemindViewHolder> {


    private ArrayList<RemindsBean> reminds = new ArrayList<>();


    public void addReminds(RemindsBean... reminds) {
        ArrayList<RemindsBean> temps = new ArrayList<>();
        // Each new entry is checked only against the existing list, not against the other
        // arguments. So two new entries with the same id in one call are both added.
        for (RemindsBean remind : reminds) {
            boolean exist = false;
            for (RemindsBean bean : this.reminds) {
                if (bean.getRemindId() == remind.getRemindId()) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                temps.add(remind);
            }
        }
        for (RemindsBean remind : temps) {
            this.reminds.add(remind);
            // Each entry is appended at the end, so its index is the size minus one at that
            // moment.
            notifyItemInserted(this.reminds.size() - 1);
        }
    }

    public void setRemind(RemindsBean remind) {
        this.reminds.clear();
        this.reminds.add(remind);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RemindViewHolder holder, int position) {
        RemindsBean remind = reminds.get(position);
        // If getRemindId returns an int, this setText overload treats it as a string resource id.
        holder.titleView.setText(remind.getRemindId());
        // An icon id of 0 means no icon. Both branches set the visibility, so a recycled row does
        // not keep the previous icon state.
        if (remind.getIconId() != 0) {
            holder.iconView.setImageResource(remind.getIconId());
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RemindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558595, parent, false);
        return new RemindViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return reminds.size();
    }

    class RemindViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final ImageView iconView;

        private RemindViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(2131362494);
            this.iconView = itemView.findViewById(2131362285);
        }
    }

}
