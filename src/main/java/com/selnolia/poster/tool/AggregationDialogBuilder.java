/*
 * Builds and shows an AggregationDialog for one Aggregation. create() constructs the dialog at
 * once, and each chained setter forwards one option straight to it and returns the builder. show()
 * opens the dialog. When HomeTheater.sPasswordProtection is set and PosterUtils.checkWriteLock()
 * returns false, a ChildrenLockDialog comes first, and the aggregation dialog opens only from its
 * unlock callback. If a blur layout id was given, that BlurRelativeLayout in the activity is
 * blurred while the dialog is up and unblurred when it is dismissed.
 */
package com.selnolia.poster.tool;

import android.app.Activity;
import android.content.DialogInterface;

import com.selnolia.poster.dialog.AggregationDialog;
import com.selnolia.poster.dialog.ChildrenLockDialog;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;

import java.util.Map;

import org.garrotec.widget.other.BlurRelativeLayout;

/**
 * 媒体列表操作弹窗构建类
 * */
public class AggregationDialogBuilder {

    /**
     * Created in the constructor, so setters may run in any order before show(). The dialog holds
     * every option; the builder keeps only the activity and the blur layout id.
     */
    private AggregationDialog dialog;
    private Activity activity;
    /**
     * -1 means no background blur. Any other value is looked up with findViewById and used without
     * a null check, so it must name a BlurRelativeLayout in the activity's current layout.
     */
    private int blurLayoutId = -1;

    private AggregationDialogBuilder(Activity ac, Aggregation aggregation) {
        this.activity = ac;
        this.dialog = new AggregationDialog(ac, aggregation);
    }

    /**
     * Installed as the dismiss listener by showWithBlur to undo the blur set there. It reads
     * blurLayoutId again at dismiss time.
     */
    private void onDialogDismiss(DialogInterface dialog) {
        if (blurLayoutId != -1) {
            BlurRelativeLayout baseLayout = activity.findViewById(blurLayoutId);
            baseLayout.setBlur(false);
        }
    }

    private void showWithBlur() {
        // The listener is set on every show, so every dismissal, however triggered, clears the
        // blur.
        dialog.setOnDismissListener(this::onDialogDismiss);
        dialog.show();
        //背景模糊
        if (blurLayoutId != -1) {
            BlurRelativeLayout baseLayout = activity.findViewById(blurLayoutId);
            baseLayout.setBlur(true);
        }
    }

    public void show() {
        // If the user never unlocks, showWithBlur is never called, so neither the dialog nor the
        // blur appears.
        if (HomeTheater.sPasswordProtection && !PosterUtils.checkWriteLock()) {
            ChildrenLockDialog pswDialog = new ChildrenLockDialog(activity, true);
            // The unlock callback opens the dialog only after the lock dialog reports success.
            pswDialog.setOnUnLockListener(this::showWithBlur);
            pswDialog.show();
        } else {
            showWithBlur();
        }
    }

    public static AggregationDialogBuilder create(Activity ac, Aggregation aggregation) {
        return new AggregationDialogBuilder(ac, aggregation);
    }

    public AggregationDialogBuilder setAlbum(AlbumInfo album) {
        dialog.setAlbum(album);
        return this;
    }

    public AggregationDialogBuilder setAlbum2(AlbumInfo2 album) {
        dialog.setAlbum2(album);
        return this;
    }

    public AggregationDialogBuilder setAllSelected(boolean allSelected) {
        dialog.setAllSelected(allSelected);
        return this;
    }

    public AggregationDialogBuilder setBluRay(boolean bluRay) {
        dialog.setBluRay(bluRay);
        return this;
    }

    /**
     * Call before show(), because showWithBlur reads the id when it runs.
     */
    public AggregationDialogBuilder setBlurLayoutId(int blurLayoutId) {
        this.blurLayoutId = blurLayoutId;
        return this;
    }

    public AggregationDialogBuilder setDirectoryMode(boolean directoryMode) {
        dialog.setDirectoryMode(directoryMode);
        return this;
    }

    public AggregationDialogBuilder setEditMode(boolean editMode) {
        dialog.setEditMode(editMode);
        return this;
    }

    public AggregationDialogBuilder setEmpty(boolean empty) {
        dialog.setEmpty(empty);
        return this;
    }

    public AggregationDialogBuilder setFavor(boolean favor) {
        dialog.setFavor(favor);
        return this;
    }

    public AggregationDialogBuilder setNavigationInfoType(Map<NavigationInfo.Type, String> type) {
        dialog.setNavigationInfoType(type);
        return this;
    }

    public AggregationDialogBuilder setOnEditListener(AggregationDialog.OnEditListener onEditListener) {
        dialog.setOnEditListener(onEditListener);
        return this;
    }

    public AggregationDialogBuilder setWatchHistory(boolean watchHistory) {
        dialog.setWatchHistory(watchHistory);
        return this;
    }
}
