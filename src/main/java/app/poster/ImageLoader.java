/*
 * Static pass-throughs to Glide's singleton. They cover cache-directory lookups, get, init and
 * tearDown for replacing or clearing the global instance, and the with overloads that start a
 * request scoped to a Context, Activity, Fragment or View.
 */
package app.poster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.selnolia.poster.image.GlideRequests;

import java.io.File;

public final class ImageLoader {

    public static File getPhotoCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    public static void init(Glide glide) {
        // Replaces the global Glide instance that later get and with calls use.
        Glide.init(glide);
    }

    public static GlideRequests with(Context context) {
        // Each with overload casts Glide's request manager to GlideRequests, so a
        // ClassCastException follows if Glide is set up to return any other manager type.
        return (GlideRequests) Glide.with(context);
    }

    public static File getPhotoCacheDir(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @SuppressLint("VisibleForTests")
    public static void init(Context context, GlideBuilder builder) {
        Glide.init(context, builder);
    }

    public static GlideRequests with(Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @Deprecated
    public static GlideRequests with(android.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }

    public static Glide get(Context context) {
        return Glide.get(context);
    }

    @SuppressLint("VisibleForTests")
    public static void tearDown() {
        Glide.tearDown();
    }
}
