/*
 * A RecyclerView with no added behavior: each of its three constructors only forwards its
 * arguments to the matching base constructor.
 */
package com.selnolia.poster.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row of episodes on the detail screen.
 */
public class EpisodeListView extends RecyclerView {

    public EpisodeListView(Context context) {
        super(context);
    }

    /**
     * The layout inflater calls this form when the view appears in XML.
     */
    public EpisodeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
