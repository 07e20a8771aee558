/*
 * Shows a full-window action menu for one source and reveals only the buttons its state allows.
 * Each click starts the matching action and then closes the menu. Clear and delete first ask for
 * confirmation in a ConformDialog whose left button runs the SourcePresenter call. Scan and
 * synchronize open their own dialogs, and edit is handed to the optional listener. Focusing the
 * synchronize button fades a reminder in, and losing focus fades it out.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.source.SourcePresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;

import org.garrotec.api.R;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.anim.AnimationHelper;

public class SourceMenuDialog extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener {

    private RelativeLayout mReminds;
    private SourceInfo mSource;
    private final OnEditSourceListener mEditSourceListener;

    public SourceMenuDialog(@NonNull Context context, @NonNull SourceInfo source) {
        this(context, source, null);
    }

    public SourceMenuDialog(@NonNull Context context, @NonNull SourceInfo source, OnEditSourceListener listener) {
        super(context, 2131820759);
        setContentView(2131558507);
        mSource = source;
        mEditSourceListener = listener;
    }

    /**
     * Makes a button visible and routes its clicks to onClick; it returns the view so a caller can
     * add a focus listener.
     */
    private View setupButton(int id) {
        View view = findViewById(id);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131361998:
                new ConformDialog(getContext()).setTip(2131756057)
                        .setMessage(2131755186).setLeftClickListener(
                        dialog -> new SourcePresenter(HomeTheater.getTheater()).clear(mSource)).show();
                break;
            case 2131362698:
                new ScanDialog(getContext(), mSource).show();
                break;
            case 2131362004:
                new SourceSynchronizeDialog(getContext(), mSource).show();
                break;
            case 2131362110:
                // The edit button is revealed only when the listener is non-null, so this call
                // relies on that check in onCreate.
                mEditSourceListener.onEditSource(mSource);
                break;
            case 2131362053:
                new ConformDialog(getContext()).setTip(2131756058).setMessage(2131755238)
                        .setLeftClickListener(dialog -> new SourcePresenter(HomeTheater.getTheater()).delete(mSource)).show();
                break;
        }
        // Runs for every button, so the menu closes while any confirm or follow-up dialog it
        // opened stays up.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The window fills the screen, sits at the bottom and lets the layout draw under the
            // navigation bar.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            getWindow().setAttributes(layoutParams);
            Toolc.fullScreen(getWindow().getDecorView());
        }
        ((TextView) findViewById(R.id.title)).setText(mSource.getName());
        // The scan button's label depends on whether isScan(3) holds or the source is changed.
        boolean scanning = mSource.isScan(3) || mSource.isChanged();
        ((Button) findViewById(2131362698)).setText(scanning ? 2131756108 : 2131755834);
        mReminds = findViewById(2131362005);
        // Scan, clear and synchronize are offered only for a source that is connected and exists;
        // delete is offered in every state.
        if (mSource.isConnect() && mSource.isExist()) {
            setupButton(2131362698);
            // Clear appears only when the scan status is non-zero.
            if (mSource.getScanStatus() != 0)
                setupButton(2131361998);
            // Synchronize needs an unchanged source for which isScan(0) or isScan(3) holds.
            if (!mSource.isChanged() && (mSource.isScan(0) || mSource.isScan(3)))
                setupButton(2131362004).setOnFocusChangeListener(this);
        }
        setupButton(2131362053);
        // Edit needs at least one video id and a listener to receive it.
        if (!mSource.getVideoIds().isEmpty() && mEditSourceListener != null)
            setupButton(2131362110);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus it fades in and makes the view visible; on blur it fades to transparent and
        // hides it.
        if (hasFocus)
            AnimationHelper.create(mReminds).ofFloat("alpha", 0F, 1F).autoCancel()
                    .autoVisible().setDuration(500L).start();
        else
            AnimationHelper.create(mReminds).ofFloat("alpha", 0F).autoGone()
                    .autoCancel().setDuration(500L).start();
    }

    public interface OnEditSourceListener {
        void onEditSource(SourceInfo source);
    }

}
