/*
 * A text view that shows one compound drawable, from layout attributes or setDrawable, on the side
 * chosen by mLocation, optionally scaled to fit a width and height box. Each setter reruns
 * drawDrawable, which goes through the overridden compound-drawable setters so that drawableLeft
 * follows the current left drawable. When that left drawable exists and gravity is exactly CENTER
 * or CENTER_HORIZONTAL, onDraw paints the icon and text itself as one centered group instead of
 * using the default layout.
 */
package com.selnolia.poster.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.selnolia.poster.R;

public class DrawableTextView extends AppCompatTextView {

    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;

    private Drawable mDrawable;
    private int mLocation;
    private int mWidth;
    private int mHeight;
    private Drawable drawableLeft;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        // Attributes are read by index into the styleable array; width and height default to 0,
        // meaning no resize, and the side defaults to LEFT.
        mWidth = typedArray.getDimensionPixelSize(3, 0);
        mHeight = typedArray.getDimensionPixelSize(0, 0);
        mDrawable = typedArray.getDrawable(2);
        mLocation = typedArray.getInt(1, LEFT);
        typedArray.recycle();
        drawDrawable();
    }

    private void drawDrawable() {
        if (mDrawable != null) {
            // Only a BitmapDrawable is copied; any other drawable type is used as it is.
            Drawable drawable;
            // Resizing happens only when both sizes are nonzero; otherwise a same-size copy of the
            // bitmap, or the drawable itself, is used.
            if (mWidth != 0 && mHeight != 0) {
                drawable = resizeDrawable(mDrawable, mWidth, mHeight);
            } else if (mDrawable instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) mDrawable).getBitmap();
                // Scaling to the bitmap's own size gives a copy with the same dimensions.
                Bitmap bitmap = Bitmap.createScaledBitmap(b, b.getWidth(), b.getHeight(), true);
                drawable = new BitmapDrawable(getResources(), bitmap);
            } else {
                drawable = mDrawable;
            }
            switch (mLocation) {
                case LEFT:
                    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    break;
                case BOTTOM:
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                    break;
                case RIGHT:
                    setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    break;
                case TOP:
                    setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    break;
                // Any other value leaves the compound drawables as they were.
                default:
                    break;
            }
        }else {
            // Clearing also sets drawableLeft to null, which returns onDraw to the default
            // drawing.
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept: a 200x100 bitmap asked for
     * 50x50 is scaled by 0.25 and 0.5.
     */
    public Bitmap getBitmap(Bitmap bitmap, int xSize, int ySize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) xSize / width);
        float scaleHeight = ((float) ySize / height);
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Gravity must equal one of these values exactly; combined flags such as CENTER_HORIZONTAL
        // with TOP fall through to the default drawing.
        if (drawableLeft != null && (getGravity() == Gravity.CENTER || getGravity() == Gravity.CENTER_HORIZONTAL)) {
            TextPaint paint = getPaint();
            paint.setColor(getCurrentTextColor());
            String text = getText().toString();
            int textWidth = (int) paint.measureText(text);
            int ivw = drawableLeft.getIntrinsicWidth();
            int ivh = drawableLeft.getIntrinsicHeight();
            int width = ivw + getCompoundDrawablePadding() + textWidth;
            // Example: a 300-pixel view, a 40-pixel icon, 10 pixels of padding and 150 pixels of
            // text give a group 200 wide, so the icon starts at 50 and the text at 100.
            float ivMarginX = (getWidth() - width) / 2.0f;

            canvas.save();
            // The icon is centered vertically by moving its top to half the view height minus half
            // its own height; its bounds must already be set, as
            // setCompoundDrawablesWithIntrinsicBounds does.
            canvas.translate(ivMarginX, (getHeight() / 2.0f) - ivh / 2.0f);
            drawableLeft.draw(canvas);
            canvas.restore();
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of descent plus ascent puts the middle of the glyph box on the
            // view's vertical center.
            canvas.drawText(text, ivMarginX + ivw + getCompoundDrawablePadding(), (getHeight() / 2.0f) - (fm.descent + fm.ascent) / 2, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    public Drawable resizeDrawable(Drawable drawable, int maxWidth, int maxHeight) {
        if (drawable != null && maxWidth > 0 && maxHeight > 0) {
            int originalWidth = drawable.getIntrinsicWidth();
            // The smaller of the two ratios is used so the result fits the box: an intrinsic
            // 200x100 into 48x48 gives scale 0.24 and a 48x24 bitmap.
            int originalHeight = drawable.getIntrinsicHeight();

            // Calculate scale to maintain aspect ratio
            float scale = Math.min((float) maxWidth / originalWidth,
                    (float) maxHeight / originalHeight);

            // Create a Bitmap with new dimensions
            Bitmap bitmap = Bitmap.createBitmap(
                    Math.round(originalWidth * scale),
                    Math.round(originalHeight * scale),
                    Bitmap.Config.ARGB_8888
            );

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            // Return a BitmapDrawable with the resized bitmap
            return new BitmapDrawable(getResources(), bitmap);
        }


        // Returned unchanged when it is null or either limit is not positive.
        return drawable;
    }

    /**
     * 设置DrawableLeft
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Recording the left drawable here keeps onDraw in step with any caller that sets compound
        // drawables directly.
        this.drawableLeft = left;
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * 设置DrawableLeft
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        this.drawableLeft = left;
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
        drawDrawable();
    }

    public void setLocation(int location) {
        mLocation = location;
        drawDrawable();
    }
}
