/*
 * Navigation list of characters in which the focused entry stays highlighted after focus leaves
 * it. Focus changes and setSelectedCharacter both move selectedIndex. Binding highlights only the
 * row at that index, so refreshing the old row is enough to clear its highlight. The item list and
 * its access are handled by BaseRecyclerAdapter.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.bean.CharacterNavigation;

import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class CharacterNavigationAdapter extends BaseRecyclerAdapter<CharacterNavigation, CharacterNavigationAdapter.CharacterViewHolder> {

    /**
     * The starting value -1 means no row is highlighted.
     */
    private int selectedIndex = -1;

    public CharacterNavigationAdapter(List<CharacterNavigation> list) {
        super(list);
    }

    public CharacterNavigationAdapter() {

    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    @Override
    protected void onItemFocusChange(View v, CharacterViewHolder holder, boolean hasFocus) {
        super.onItemFocusChange(v, holder, hasFocus);
        // Losing focus changes nothing, so the highlight stays on the last focused row. On gaining
        // focus, the old row is rebound, which clears its highlight. The new row is marked
        // directly, with no rebind.
        if (hasFocus) {
            int position = holder.getAdapterPosition();
            if (position >= 0 && position < getItemCount() && position != selectedIndex) {
                notifyItemChanged(selectedIndex);
                holder.nameView.setSelected(true);
                selectedIndex = position;
            }
        }
    }

    /**
     * Linear search that returns the first index holding the character, or -1 if none does. With
     * duplicate characters, the earlier one wins.
     */
    public int findCharacter(char character) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).getCharacter() == character) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedCharacter(char character) {
        int selected = -1;
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).getCharacter() ==  character) {
                selected = i;
                break;
            }
        }
        // The call does nothing if the character is absent or already selected. Otherwise both the
        // old and new rows are rebound so that bind moves the highlight.
        if (selected !=  - 1 && selected != selectedIndex) {
            notifyItemChanged(selectedIndex);
           selectedIndex = selected;
            notifyItemChanged(selectedIndex);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CharacterViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CharacterNavigation item = getItem(position);
        holder.nameView.setText(item.getName());
        holder.nameView.setSelected(position == selectedIndex);
    }

    @NonNull
    @Override
    public CharacterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558544, parent, false);
        return new CharacterViewHolder(view);
    }


    static class CharacterViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;

        private CharacterViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(2131362494);
        }
    }
}
