/*
 * Async source presenter with one operation: adding a FileIdentifier under a given name using a
 * Context, returning MethodTask.
 */
package com.selnolia.poster.scrap.mvp.present;

import android.content.Context;

import org.garrotec.mvp.async.MethodTask;
import org.garrotec.mvp.present.AsyncPresenter;

import selnolia.browse.FileIdentifier;

public interface AsyncSourcePresenter extends AsyncPresenter<AsyncSourcePresenter> {
    MethodTask add(Context context, FileIdentifier fileIdentifier, String name);
}
