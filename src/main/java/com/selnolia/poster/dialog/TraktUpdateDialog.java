/*
 * Dialog that asks the user to upload, update or cancel a sync, and reports the choice through
 * OnUpdateListener. Five checkboxes load their state from TheaterConfig and write each change
 * straight back to it. Moving focus between the three buttons changes the tip text and shows
 * either the upload options, the update options or neither. Any of the three buttons calls the
 * listener and then closes the dialog.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolia.poster.scrap.theater.TheaterConfig;

import org.garrotec.api.R;

public class TraktUpdateDialog extends BaseDialog implements View.OnClickListener {

    private OnUpdateListener onUpdateListener;
    private TextView mTip;
    private CheckBox cb_upload_collected,cb_upload_history,cb_upload_watched;
    private CheckBox cb_update_history,cb_update_watched;
    private LinearLayout ll_upload,ll_update;

    public TraktUpdateDialog(Context context, OnUpdateListener onUpdateListener) {
        // The theme and layout are given as fixed resource ids, and the layout is set here in the
        // constructor.
        super(context, 2131820727);
        setContentView(2131558511);
        this.onUpdateListener = onUpdateListener;


    }

    @Override
    public void onBackPressed() {
        // Back is reported as cancel, the same as pressing the cancel button.
        onUpdateListener.cancel();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Clicks sent to this method close the dialog, except for a view with the one listed id,
        // which is left open.
        switch (v.getId()) {
            case 2131362534:
                break;
            default:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.update).setOnClickListener(onClickListener);
        findViewById(R.id.upload).setOnClickListener(onClickListener);
        findViewById(R.id.cancel).setOnClickListener(onClickListener);
        findViewById(R.id.update).setOnFocusChangeListener(onFocusChangeListener);
        findViewById(R.id.upload).setOnFocusChangeListener(onFocusChangeListener);
        findViewById(R.id.cancel).setOnFocusChangeListener(onFocusChangeListener);
        cb_upload_collected=findViewById(R.id.cb_upload_collected);
        cb_upload_history=findViewById(R.id.cb_upload_history);
        cb_upload_watched=findViewById(R.id.cb_upload_watched);
        cb_update_history=findViewById(R.id.cb_update_history);
        cb_update_watched=findViewById(R.id.cb_update_watched);
        // The checkboxes get their stored values before the change listener is attached, so this
        // first setup does not write back to TheaterConfig.
        cb_upload_collected.setChecked(TheaterConfig.getInstance().getIsUploadCollected());
        cb_upload_history.setChecked(TheaterConfig.getInstance().getIsUploadHistory());
        cb_upload_watched.setChecked(TheaterConfig.getInstance().getIsUploadWatched());
        cb_update_history.setChecked(TheaterConfig.getInstance().getIsUpdateHistory());
        cb_update_watched.setChecked(TheaterConfig.getInstance().getIsUpdateWatched());
        cb_upload_collected.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_upload_history.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_upload_watched.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_update_history.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_update_watched.setOnCheckedChangeListener(onCheckedChangeListener);
        mTip=findViewById(R.id.tip);
        ll_upload=findViewById(R.id.ll_upload);
        ll_update=findViewById(R.id.ll_update);
    }

    /**
     * Saves every checkbox change to TheaterConfig at once, so the choices are kept even if the
     * dialog is cancelled.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_upload_collected:
                    TheaterConfig.getInstance().setIsUploadCollected(isChecked);
                    break;
                case R.id.cb_upload_history:
                    TheaterConfig.getInstance().setIsUploadHistory(isChecked);
                    break;
                case R.id.cb_upload_watched:
                    TheaterConfig.getInstance().setIsUploadWatched(isChecked);
                    break;
                case R.id.cb_update_history:
                    TheaterConfig.getInstance().setIsUpdateHistory(isChecked);
                    break;
                case R.id.cb_update_watched:
                    TheaterConfig.getInstance().setIsUpdateWatched(isChecked);
                    break;
            }
        }
    };

    /**
     * hasFocus is not checked, so a button that loses focus also sets the tip and the panels; the
     * last callback that runs decides what stays on screen.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.upload) {
                mTip.setText(2131756090);
                ll_upload.setVisibility(View.VISIBLE);
                ll_update.setVisibility(View.GONE);
            }else if (v.getId() == R.id.update) {
                mTip.setText(2131756089);
                ll_upload.setVisibility(View.GONE);
                ll_update.setVisibility(View.VISIBLE);
            }else if (v.getId() == R.id.cancel) {
                mTip.setText(2131756082);
                ll_upload.setVisibility(View.GONE);
                ll_update.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Each button first reports its choice and then dismisses, so the listener runs while the
     * dialog is still showing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.upload) {
               onUpdateListener.upload();
            }else if (v.getId() == R.id.update) {
                onUpdateListener.update();
            }else if (v.getId() == R.id.cancel) {
                onUpdateListener.cancel();
            }
            dismiss();
        }
    };


    /**
     * Exactly one of these is called for each button press, and cancel is also called on back.
     */
    public interface OnUpdateListener{
        void update();
        void upload();
        void cancel();
    }

}
