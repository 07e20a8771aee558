/*
 * An AppCompatTextView with no added behavior. Each constructor forwards to the matching base one,
 * so XML attributes and styles apply unchanged.
 */
package com.selnolia.poster.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The title text of a genre card.
 */
public class MagicTextView extends AppCompatTextView {

    public MagicTextView(Context context) {
        super(context);
    }

    /**
     * The layout inflater uses this form.
     */
    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
