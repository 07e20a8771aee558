/*
 * Builds Glide RequestOptions and bitmap requests for poster and backdrop images. Each options
 * builder starts from fresh RequestOptions and may add a placeholder or error image, center crop,
 * or a corner transform when the radius is above 0. Each one also disables hardware bitmaps on API
 * 26 and 27. The request helpers get a bitmap request from ImageLoader.with(...).asBitmap() and
 * apply one of these options. The shorter overloads forward a radius of 0, and centerCrop is false
 * or true depending on the method name.
 */
package com.selnolia.poster.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.poster.CornerTransform;
import app.poster.ImageLoader;

public class AppGlideOptions {

    /**
     * True only on API 26 (O) and 27 (O_MR1), where every builder here calls
     * disallowHardwareConfig.
     */
    private static boolean isNotSupportHardware() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
    }

    public static RequestOptions newOptions() {
        RequestOptions options = new RequestOptions();
        if (isNotSupportHardware()) {
            // Each RequestOptions call's result is assigned back, and the returned object is the
            // one that is kept.
            options = options.disallowHardwareConfig();
        }
        return options;
    }

    public static RequestOptions videoOptions(int roundRadius) {
        RequestOptions options = newOptions();
        if (roundRadius > 0) {
            // A radius of 0 or below adds no corner transform.
            options = options.transform(new CornerTransform(roundRadius));
        }
        return options;
    }

    /**
     * Uses the same resource for both the placeholder and the error image, and caches through
     * DiskCacheStrategy.ALL.
     */
    public static RequestOptions poster(int def, int roundRadius, boolean centerCrop) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(def)
                .error(def);
        if (centerCrop) {
            options = options.centerCrop();
        }
        if (roundRadius > 0) {
            options = options.transform(new CornerTransform(roundRadius));
        }
        if (isNotSupportHardware()) {
            options = options.disallowHardwareConfig();
        }
        return options;
    }

    /**
     * Same as the overload above, except that the placeholder and error resources are separate.
     */
    public static RequestOptions poster(int placeholder, int error, int roundRadius, boolean centerCrop) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .error(error);
        if (centerCrop) {
            options = options.centerCrop();
        }
        if (roundRadius > 0) {
            options = options.transform(new CornerTransform(roundRadius));
        }
        if (isNotSupportHardware()) {
            options = options.disallowHardwareConfig();
        }
        return options;
    }

    public static RequestOptions posterBlur(Context context, int def, int roundRadius, boolean centerCrop) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(def)
                .error(def);
        if (centerCrop) {
            options = options.centerCrop();
        }
        if (roundRadius > 0) {
            // BlurTransform (with 30 and 50) and CornerTransform go in one transform call, so
            // Glide applies them in the order listed, blur first.
            options = options.transform(new BlurTransform(context, 30, 50), new CornerTransform(roundRadius));
        } else {
            options = options.transform(new BlurTransform(context, 30, 50));
        }
        if (isNotSupportHardware()) {
            options = options.disallowHardwareConfig();
        }
        return options;
    }

    /**
     * Drawable variant of the resource-based poster options, with the same drawable used for
     * placeholder and error.
     */
    public static RequestOptions poster(Drawable def, int roundRadius, boolean centerCrop) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(def)
                .error(def);
        if (centerCrop) {
            options = options.centerCrop();
        }
        if (roundRadius > 0) {
            options = options.transform(new CornerTransform(roundRadius));
        }
        if (isNotSupportHardware()) {
            options = options.disallowHardwareConfig();
        }
        return options;
    }

    public static GlideRequest<Bitmap> posterRequest(Activity activity, int def) {
        // A radius of 0 means no corner transform.
        return posterRequest(activity, def, 0);
    }


    public static GlideRequest<Bitmap> centerCropPosterRequest(Activity activity, int def) {
        return centerCropPosterRequest(activity, def, 0);
    }

    public static GlideRequest<Bitmap> centerCropPosterRequest(Context context, int def) {
        return centerCropPosterRequest(context, def, 0);
    }

    public static GlideRequest<Bitmap> posterRequest(Activity activity, int def, int roundRadius) {
        return ImageLoader.with(activity).asBitmap().apply(poster(def, roundRadius, false));
    }

    /**
     * Uses distinct placeholder and error resources, without center crop.
     */
    public static GlideRequest<Bitmap> posterRequest(Activity activity, int placeholder, int error ,int roundRadius) {
        return ImageLoader.with(activity).asBitmap().apply(poster(placeholder, error, roundRadius, false));
    }

    /**
     * Passes the activity as the Context that BlurTransform receives.
     */
    public static GlideRequest<Bitmap> posterBlurRequest(Activity activity, int def, int roundRadius) {
        return ImageLoader.with(activity).asBitmap().apply(posterBlur(activity, def, roundRadius, false));
    }

    public static GlideRequest<Bitmap> posterRequest(Activity activity, Drawable def, int roundRadius) {
        return ImageLoader.with(activity).asBitmap().apply(poster(def, roundRadius, false));
    }

    public static GlideRequest<Bitmap> posterRequest(Context context, int def, int roundRadius) {
        return ImageLoader.with(context).asBitmap().apply(poster(def, roundRadius, false));
    }

    public static GlideRequest<Bitmap> centerCropPosterRequest(Activity activity, int def, int roundRadius) {
        return ImageLoader.with(activity).asBitmap().apply(poster(def, roundRadius, true));
    }

    public static GlideRequest<Bitmap> centerCropPosterRequest(Context context, int def, int roundRadius) {
        return ImageLoader.with(context).asBitmap().apply(poster(def, roundRadius, true));
    }

    public static GlideRequest<Bitmap> backdropRequest(Activity activity) {
        // No placeholder. A failed load shows a transparent ColorDrawable, and the image is
        // center-cropped and cached with DiskCacheStrategy.ALL.
        return ImageLoader.with(activity).asBitmap()
                .error(new ColorDrawable(Color.TRANSPARENT))
                .apply(newOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    /**
     * Has a placeholder but sets no error drawable.
     */
    public static GlideRequest<Bitmap> backdropRequest(Activity activity, int def) {
        return ImageLoader.with(activity).asBitmap()
                .apply(newOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(def));
    }

    /**
     * Blurs instead of center-cropping. alpha and blurRadius are passed unchanged to
     * BlurTransform, and a failed load shows a transparent drawable.
     */
    public static GlideRequest<Bitmap> backdropRequest(Activity activity, int alpha, int blurRadius) {
        return ImageLoader.with(activity).asBitmap()
                .error(new ColorDrawable(Color.TRANSPARENT))
                .apply(newOptions()
                        .transform(new BlurTransform(activity, alpha, blurRadius))
                        .diskCacheStrategy(DiskCacheStrategy.ALL));
    }
}
