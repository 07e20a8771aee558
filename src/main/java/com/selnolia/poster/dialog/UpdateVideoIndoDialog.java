/*
 * Shows a full-screen progress panel for a data update that can't be closed by touching outside or
 * by pressing back; callers push UpdateDataMsgBean snapshots into updateDataInfo, which refreshes
 * the bar, page counter, message and time text.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.bean.UpdateDataMsgBean;

import app.ui.detail.ProgressInfoViewBinding;

import org.garrotec.tool.Toolc;

public class UpdateVideoIndoDialog extends BaseDialog {
    /**
     * Field initializers run before the constructor body, so the binding already exists when
     * setContentView uses its root.
     */
    private final ProgressInfoViewBinding binding = ProgressInfoViewBinding.inflate(getLayoutInflater());

    public UpdateVideoIndoDialog(Context context) {
        super(context, R.style.AppTheme_Dialog);
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            Toolc.fullScreen(window.getDecorView());
        }
    }

    public void updateDataInfo(UpdateDataMsgBean data) {
        // A negative progress leaves the bar at its last value, so snapshots without progress
        // don't reset it.
        if (data.getProgress() >= 0) {
            binding.progressBar.setProgress(data.getProgress());
        }
        // Both page numbers are turned into strings before formatting and are always written, even
        // when zero.
        String page = String.format(getContext().getString(R.string.update_data_page),
                data.getCurrentPage() + "", data.getPageCount() + "");
        binding.tvPage.setText(page);
        if (!TextUtils.isEmpty(data.getMsg())) {
            binding.tvMsg.setText(data.getMsg());
        }
        if (!TextUtils.isEmpty(data.getTime())) {
            // The time text is itself a format taking the localized unit
            binding.tvTime.setText(getContext().getString(R.string.update_data_time) +
                    String.format(data.getTime(), getContext().getString(R.string.update_data_second)));
        }
    }
}
