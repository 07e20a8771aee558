/*
 * Shows up to eight media-info labels in a RecyclerView, each as either an icon image or plain
 * text. A caller passes the list through setIcons, which replaces the whole list and redraws every
 * row; until then the adapter reports no items. Each bound row shows exactly one of its two views
 * and hides the other.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.bean.MediaInfoIcon;

import java.util.Collections;
import java.util.List;

public class MediaLabelAdapter extends RecyclerView.Adapter<MediaLabelAdapter.MediaLabelViewHolder> {
    /**
     * Starts as an immutable empty list so getItemCount works before setIcons is called; the list
     * passed in is stored by reference.
     */
    private List<MediaInfoIcon> icons;

    public MediaLabelAdapter() {
        this.icons = Collections.emptyList();
    }

    public void setIcons(List<MediaInfoIcon> icons) {
        this.icons = icons;
        // A full refresh is used because the new list may differ from the old one in both size and
        // content.
        notifyDataSetChanged();
    }

    static class MediaLabelViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mediaInfo;
        private final TextView info;

        public MediaLabelViewHolder(View itemView) {
            super(itemView);
            mediaInfo = (ImageView) itemView.findViewById(R.id.media_info);
            info = (TextView) itemView.findViewById(R.id.info);
        }
    }

    @Override
    public MediaLabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaLabelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_label, parent, false));
    }

    @Override
    public void onBindViewHolder(MediaLabelViewHolder mediaInfoViewHolder, int position) {
        MediaInfoIcon mediaInfoIcon = icons.get(position);
        // The row falls back to text only when both icon and subIcon are -1; any other combination
        // sets the image from getIcon, and subIcon is not used beyond this test.
        if (mediaInfoIcon.getIcon() == -1 && mediaInfoIcon.getSubIcon() == -1) {
            mediaInfoViewHolder.info.setText(mediaInfoIcon.getInfo());
            mediaInfoViewHolder.mediaInfo.setVisibility(View.GONE);
            mediaInfoViewHolder.info.setVisibility(View.VISIBLE);
        } else {
            mediaInfoViewHolder.mediaInfo.setImageResource(mediaInfoIcon.getIcon());
            mediaInfoViewHolder.mediaInfo.setVisibility(View.VISIBLE);
            mediaInfoViewHolder.info.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the rows at eight: a list of 12 icons shows only the first 8, while a list of 5
        // shows all 5.
        return Math.min(icons.size(),8);
    }
}
