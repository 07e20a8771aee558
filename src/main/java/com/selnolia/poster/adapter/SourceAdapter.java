/*
 * Lists media sources with a name, a matched/total count and a path, using BaseRecyclerAdapter for
 * the item list. PathTool, built once from the context, turns each source into its path text.
 * Focus marks the path as selected and fades a focus view in or out through one ViewFadeAnimator
 * shared by every row.
 */
package com.selnolia.poster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.tool.ViewFadeAnimator;

import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class SourceAdapter extends BaseRecyclerAdapter<SourceInfo, SourceAdapter.SourceViewHolder> {


    private PathTool pathTool;

    public SourceAdapter(Context context, List<SourceInfo> list) {
        super(list);
        this.pathTool = new PathTool(context);
    }

    @Override
    protected void onItemFocusChange(View v, SourceViewHolder holder, boolean hasFocus) {
        super.onItemFocusChange(v, holder, hasFocus);
        // The path text's selected state follows focus. The shared animator fades the focus view
        // in or out.
        holder.pathView.setSelected(hasFocus);
        animator.anim(holder.focusView,hasFocus);
    }

    private ViewFadeAnimator animator = new ViewFadeAnimator();
    @Override
    public void onBindViewHolder(@NonNull SourceViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SourceInfo info = getItem(position);
        holder.nameView.setText(info.getName());
        // Shows matched videos over all video ids, for example 3 matched of 10 gives "3/10".
        holder.countView.setText(String.format("%s/%s", info.getMatchedCount(),info.getVideoIds().size()));
        holder.pathView.setText(pathTool.getSourcePath(info));
        // The path is enabled only when the source is both connected and present, so any other
        // source is shown in its disabled state.
        holder.pathView.setEnabled(info.isConnect()&&info.isExist());
    }

    @NonNull
    @Override
    public SourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558596, parent, false);
        return new SourceViewHolder(view);
    }

    class SourceViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView countView;
        private TextView pathView;
        private View focusView;

        SourceViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(2131362494);
            this.countView = itemView.findViewById(2131362963);
            this.pathView = itemView.findViewById(2131362557);
            this.focusView = itemView.findViewById(2131362164);
        }
    }


}
