/*
 * Keeps an ordered list of string resource ids and shows each as one text row; addReminds appends
 * only ids not yet stored, while setRemind replaces everything with a single id.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;

import java.util.ArrayList;

public class RemindsAdapter extends RecyclerView.Adapter<RemindsAdapter.RemindsViewHolder> {
    /**
     * Holds resource ids rather than text; onBindViewHolder passes each one to setText as a string
     * resource.
     */
    private ArrayList<Integer> reminds = new ArrayList<>();

    public void addReminds(int... nameId) {
        // Each id is checked only against the stored list, so addReminds(a, a) with a absent adds
        // a twice, while a later addReminds(a) adds nothing.
        ArrayList<Integer> uniqueReminds = new ArrayList<>();
        for (int i : nameId) {
            boolean exist = false;
            for (int nameRes : reminds) {
                if (nameRes == i) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                uniqueReminds.add(i);
            }
        }
        for (int i : uniqueReminds) {
            reminds.add(i);
            // The index is read after each add, so with two stored ids and two new ones the
            // insertions are reported at positions 2 and then 3.
            notifyItemInserted(reminds.size() - 1);
        }
    }

    public void setRemind(int nameId) {
        reminds.clear();
        reminds.add(nameId);
        // A full refresh is used because the whole list was replaced at once.
        notifyDataSetChanged();
    }

    @Override
    public RemindsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new RemindsViewHolder(layoutInflater.inflate(R.layout.item_reminds, parent, false));
    }

    @Override
    public void onBindViewHolder(RemindsViewHolder holder, int position) {
        holder.name.setText(reminds.get(position));
    }

    @Override
    public int getItemCount() {
        return reminds.size();
    }

    class RemindsViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;

        private RemindsViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
