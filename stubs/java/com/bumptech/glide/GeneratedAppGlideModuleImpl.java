// Stand-in for the class that Glide's annotation processor generates for an app that uses Glide's
// generated API (com.selnolia.poster.image.GlideRequests, GlideRequest, GlideOptions and
// app.poster.ImageLoader's with(..)): Glide finds it by name and takes from it the factory of the
// app's RequestManager, so that Glide.with(..) gives a GlideRequests, and the components that the
// app's module (com.selnolia.poster.image.PosterGlideModule) registers.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.selnolia.poster.image.GlideRequests;
import com.selnolia.poster.image.PosterGlideModule;

import java.util.Collections;
import java.util.Set;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final PosterGlideModule appGlideModule = new PosterGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
