/*
 * Offers a choice between skipping a season, skipping across all episodes, or cancelling. Each of
 * the first two options calls the optional listener and then closes the dialog, while cancel only
 * closes it. Focus starts on the all-episodes button.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.garrotec.api.R;

public class TVSkipModeDialog extends BaseDialog implements View.OnClickListener {
    private OnModeSelectListener onModeSelectListener;

    public interface OnModeSelectListener {
        void onSelectSeason();

        void onSelectAllEpisodes();
    }

    public TVSkipModeDialog(Context context) {
        super(context, R.style.Theme_Base_Dialog_NoActionBar);
        setContentView(R.layout.dialog_tv_skip_mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.skip);
        setupButton(R.id.skip_season);
        setupButton(R.id.all_episodes);
        setupButton(R.id.cancel);
        findViewById(R.id.all_episodes).requestFocus();
    }

    /**
     * Wires a button to this click handler and makes its selected state follow its focus.
     */
    private void setupButton(int viewId) {
        Button button = findViewById(viewId);
        button.setOnClickListener(this);
        button.setOnFocusChangeListener((view, hasFocus) -> view.setSelected(hasFocus));
    }

    public void setOnModeSelectListener(OnModeSelectListener listener) {
        this.onModeSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener is called before the dialog closes; without a listener the choice still
        // closes the dialog.
        if (v.getId() == R.id.skip_season) {
            if (onModeSelectListener != null) {
                onModeSelectListener.onSelectSeason();
            }
            dismiss();
            return;
        }
        if (v.getId() == R.id.all_episodes) {
            if (onModeSelectListener != null) {
                onModeSelectListener.onSelectAllEpisodes();
            }
            dismiss();
            return;
        }
        if (v.getId() == R.id.cancel) {
            dismiss();
        }
    }
}
