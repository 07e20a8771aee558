/*
 * Lists scanned SourceInfo entries with a name, a matched-over-total video count and a location
 * string built by PathTool. When a row's focus changes, the base handling runs first, then the
 * path text's selected state follows the focus and ItemFocusAnimator animates a separate focus
 * view. The Context given to the constructor is used only to create the PathTool.
 */
package com.selnolia.poster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.tool.ItemFocusAnimator;

import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class ScannedSourceAdapter extends BaseRecyclerAdapter<SourceInfo, ScannedSourceAdapter.ScannedSourceViewHolder> {
    /**
     * One animator instance serves every row; each call passes that row's own focus view.
     */
    private ItemFocusAnimator animator = new ItemFocusAnimator();
    private PathTool pathTool;

    public ScannedSourceAdapter(Context context,List<SourceInfo> items) {
        super(items);
        pathTool = new PathTool(context);
    }

    @Override
    public ScannedSourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ScannedSourceViewHolder(layoutInflater.inflate(R.layout.item_scanned_source, parent, false));
    }

    @Override
    public void onBindViewHolder(ScannedSourceViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SourceInfo sourceInfo = getItem(position);
        holder.name.setText(sourceInfo.getName());
        // Shows the matched count over the number of video ids, for example 3 matched of 10 ids
        // gives "3/10".
        holder.video.setText(String.format("%s/%s", sourceInfo.getMatchedCount(), sourceInfo.getVideoIds().size()));
        holder.path.setText(pathTool.getSourcePath(sourceInfo));
        // The path is enabled only when the source is both connected and existing; otherwise it is
        // drawn disabled.
        holder.path.setEnabled(sourceInfo.isConnect() && sourceInfo.isExist());
    }

    @Override
    protected void onItemFocusChange(View v, ScannedSourceViewHolder holder, boolean hasFocus) {
        // The path's selected state and the focus animation both follow the same hasFocus value.
        super.onItemFocusChange(v, holder, hasFocus);
        holder.path.setSelected(hasFocus);
        animator.anim(holder.focus, hasFocus);
    }

    class ScannedSourceViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView video;
        private TextView path;
        private View focus;

        ScannedSourceViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            video = itemView.findViewById(R.id.video_number);
            path = itemView.findViewById(R.id.path);
            focus = itemView.findViewById(R.id.focus);
        }
    }
}
