package org.garrotec.widget.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The toolkit's rounded image view: the one of the roundedimageview library, under this name.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
