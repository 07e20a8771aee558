/*
 * Binds AudioSubtitleInfo items to rows that show a title and a check view. The check is visible
 * only on the one selected position. setSelectPosition moves the selection by notifying the old
 * and new rows with payload 1. The payload overload of onBindViewHolder then refreshes just the
 * check view and leaves the title alone. Focus changes are copied into the title's selected state.
 */
package com.selnolia.poster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.bean.AudioSubtitleInfo;

import java.util.List;

import org.garrotec.api.R;
import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class AudioSubtitleAdapter extends BaseRecyclerAdapter<AudioSubtitleInfo, AudioSubtitleAdapter.AudioSubtitleViewHolder> {
    private Context context;
    /**
     * -1 means no row is selected yet, so the first setSelectPosition call has no old row to
     * refresh.
     */
    private int selectedPosition = -1;

    public AudioSubtitleAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected void onItemFocusChange(View v, AudioSubtitleViewHolder holder, boolean hasFocus) {
        super.onItemFocusChange(v, holder, hasFocus);
        // Copies focus into the title's selected state, so any selected-state styling on the title
        // follows focus.
        holder.titleView.setSelected(hasFocus);
    }

    public void setSelectPosition(int position){
        // Example: with row 2 selected, setSelectPosition(5) refreshes row 2, which now hides its
        // check, then row 5, which shows it.
        if (selectedPosition != -1){
            notifyItemChanged(selectedPosition, 1);
        }
        selectedPosition = position;
        notifyItemChanged(selectedPosition, 1);
    }

    @Override
    public AudioSubtitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudioSubtitleViewHolder(LayoutInflater.from(context)
                .inflate(2131558591, parent, false));
    }

    @Override
    public void onBindViewHolder(AudioSubtitleViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AudioSubtitleInfo info = getItem(position);
        holder.titleView.setText(info.getTitle());
        // INVISIBLE rather than GONE keeps the check's layout space reserved on unselected rows.
        holder.checkView.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
    }

    // Payload 1 only refreshes the check mark
    @Override
    public void onBindViewHolder(AudioSubtitleViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // An empty payload list means a full rebind was requested, so the title is set again as
        // well.
        if (payloads.isEmpty()){
            onBindViewHolder(holder, position);
        }else {
            // Each payload is read as an Integer; only the value 1 is acted on and any other value
            // is ignored.
            for(Integer payload : (List<Integer>)(List)payloads){
                if (payload == 1){
                    holder.checkView.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }

    static class AudioSubtitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView checkView;

        public AudioSubtitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            checkView = itemView.findViewById(2131361990);
        }

    }
}
