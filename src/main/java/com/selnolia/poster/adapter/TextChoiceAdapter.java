/*
 * Shows a list of text choices on top of BaseRecyclerAdapter and marks the entry whose text equals
 * the chosen string with an icon. Focus changes also set the selected state of the title.
 */
package com.selnolia.poster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.garrotec.api.R;
import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class TextChoiceAdapter extends BaseRecyclerAdapter<String, TextChoiceAdapter.TextChoiceViewHolder> {

    private Context context;

    /**
     * Compared by equals with each item's text, so every item with matching text shows the
     * selected icon.
     */
    private String selectedText;

    public TextChoiceAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected void onItemFocusChange(View v, TextChoiceViewHolder holder, boolean isFocus) {
        super.onItemFocusChange(v, holder, isFocus);
        // The base handling runs first, then the title's selected state follows focus.
        holder.titleView.setSelected(isFocus);
    }

    /**
     * Takes the chosen text itself and not an index, then redraws every row so that only matching
     * rows show the icon.
     */
    public void setSelectPosition(String selectPosition) {
        this.selectedText = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TextChoiceViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        String title = getItem(position);
        holder.titleView.setText(title);
        // equals is called on selectedText, so it must be set before rows bind. INVISIBLE keeps
        // the icon's space, which keeps every row's title lined up.
        holder.selectedIcon.setVisibility(selectedText.equals(title) ? View.VISIBLE : View.INVISIBLE);
    }

    @NonNull
    @Override
    public TextChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131558591, parent, false);
        return new TextChoiceViewHolder(view);
    }

    static class TextChoiceViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private ImageView selectedIcon;

        public TextChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            selectedIcon = itemView.findViewById(R.id.selected);
        }
    }
}
