/*
 * Merges every view interface in this package plus IDetailView into one type, so a single
 * implementer answers them all. Methods with identical signatures across these interfaces collapse
 * into one method.
 */
package com.selnolia.poster.mvp.view;

import com.selnolia.poster.present.IDetailView;

public interface Views extends IDetailView, HorizontalPosterFragmentView,UnMatchVideosActivityView, ChangePosterActivityView, SourceActivityView, GridPosterFragmentView,
        DirectoryActivityView, SearchActivityView, CategoryActivityView, ListPosterFragmentView,
        ChildrenLockFragmentView,TraktFragmentView,BpoViewView, HomeActivityV2View, RematchDialogView, DetailViewView, CollectionActivityView {
}
