package org.garrotec.widget.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.garrotec.tool.Toolc;

/**
 * RelativeLayout that can show itself blurred, e.g. behind a dialog. While blur is on it draws a
 * blurred snapshot of its background and children, taken on the first draw after setBlur(true).
 */
public class BlurRelativeLayout extends RelativeLayout {
	/** The snapshot is taken at 1/SCALE size, which makes the blur both cheaper and wider. */
	private static final int SCALE = 8;
	private static final float RADIUS = 10f;

	private boolean blur = false;
	private Bitmap blurred = null;
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public BlurRelativeLayout(Context context) {
		super(context);
	}

	public BlurRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlurRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setBlur(boolean blur) {
		if (this.blur == blur) {
			return;
		}
		this.blur = blur;
		if (blurred != null) {
			blurred.recycle();
			blurred = null;
		}
		setWillNotDraw(false);
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		int width = getWidth() / SCALE;
		int height = getHeight() / SCALE;
		if (!blur || width == 0 || height == 0) {
			super.draw(canvas);
			return;
		}
		if (blurred == null) {
			Bitmap snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas snapshotCanvas = new Canvas(snapshot);
			snapshotCanvas.scale(1f / SCALE, 1f / SCALE);
			super.draw(snapshotCanvas);
			blurred = Toolc.blurBitmap(getContext(), snapshot, RADIUS);
			snapshot.recycle();
		}
		canvas.save();
		canvas.scale(SCALE, SCALE);
		canvas.drawBitmap(blurred, 0, 0, paint);
		canvas.restore();
	}
}
