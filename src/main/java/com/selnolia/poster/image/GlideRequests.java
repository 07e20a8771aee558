/*
 * Request manager that hands out GlideRequest builders instead of plain RequestBuilders and keeps
 * its default options as GlideOptions. Builders are created in as, and the asBitmap, asGif,
 * asDrawable, load and download shortcuts cast the superclass result back, which relies on the
 * superclass building through as. setRequestOptions wraps any default options that are not already
 * GlideOptions.
 */
package com.selnolia.poster.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        // Arguments go straight to RequestManager, which ties this manager's requests to the given
        // lifecycle.
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Each GlideRequest is created here with this manager and its context; a builder made any
        // other way would make the casts below fail at run time.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(RequestOptions requestOptions){
        // Merges into the current defaults, whereas setDefaultRequestOptions below replaces them.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override
    public synchronized GlideRequests setDefaultRequestOptions(RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequest<Drawable> load(Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @Override
    public GlideRequest<Drawable> load(Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @Override
    public GlideRequest<Drawable> load(String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Override
    public GlideRequest<Drawable> load(Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @Override
    public GlideRequest<Drawable> load(File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @Override
    public GlideRequest<Drawable> load(Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @Override
    @Deprecated
    public GlideRequest<Drawable> load(URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @Override
    public GlideRequest<Drawable> load(byte[] bytes) {
        return (GlideRequest<Drawable>) super.load(bytes);
    }

    @SuppressWarnings("deprecation")
    @Override
    public GlideRequest<Drawable> load(Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    public GlideRequest<File> downloadOnly() {
        // Returns a File request whose model is supplied later; download below sets the model at
        // once.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @Override
    public GlideRequest<File> download(Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // GlideOptions are stored as they are; any other RequestOptions, and also null, take the
        // branch that copies the settings into a new GlideOptions through apply.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
