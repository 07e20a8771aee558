/*
 * Every constructor calls setOval(true) after the base one, so RoundedImageView clips the image to
 * an oval, which is a circle when the view is square.
 */
package com.selnolia.poster.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * An image cropped to a circle, such as a person's photo.
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        super(context);
        setOval(true);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        // Coming after super, this overrides any oval setting read from attrs.
        super(context, attrs);
        setOval(true);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOval(true);
    }
}
