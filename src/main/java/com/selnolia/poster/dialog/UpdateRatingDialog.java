/*
 * Shows rating-update progress in a dialog: on creation it registers itself with the
 * RatingPresenter singleton and asks it to update ratings for HomeTheater.getTheater(). The
 * presenter's start, progress and complete callbacks each hand a fraction from 0 to 1 to an inner
 * Handler, which applies it to the progress bar and percentage text and, at 1, switches to the
 * finished title and button text. Clicking the background view stops further posts and dismisses,
 * and dismissal unregisters the listener.
 */
package com.selnolia.poster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.scrape.match.RatingPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.OnUpdateRatingListener;

public class UpdateRatingDialog extends BaseDialog implements OnUpdateRatingListener {
    private UpdateHandler mHandler;

    public UpdateRatingDialog(Context context) {
        super(context, R.style.AppTheme_Dialog);
        setContentView(R.layout.dialog_update);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        RatingPresenter.getInstance().unregisterListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callbacks dereference mHandler, so it is created before the listener is registered
        // and the update is started.
        mHandler = new UpdateHandler(this);
        RatingPresenter presenter = RatingPresenter.getInstance();
        presenter.registerListener(this);
        presenter.updateRating(HomeTheater.getTheater());

        findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting stop first means callbacks that arrive before dismiss unregisters the
                // listener post nothing more.
                mHandler.stop();
                dismiss();
            }
        });
    }

    @Override
    public void onUpdateComplete() {
        mHandler.notifyProgressChanged(1);
    }

    @Override
    public void onUpdateProgress(float v) {
        mHandler.notifyProgressChanged(v);
    }

    @Override
    public void onUpdateStart() {
        mHandler.notifyProgressChanged(0);
    }

    private static class UpdateHandler extends Handler {
        private boolean stop = false;
        private TextView progressText;
        private ProgressBar progressBar;
        private TextView title;
        private Button button;

        UpdateHandler(Dialog textView) {
            title = textView.findViewById(R.id.title);
            progressText = textView.findViewById(R.id.update_progress);
            progressBar = textView.findViewById(R.id.progress);
            button = textView.findViewById(R.id.background);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj holds the Float autoboxed in notifyProgressChanged, so the cast unboxes it.
            float progress = (float) msg.obj;
            // The fraction is scaled to the bar's own maximum; for example, max 100 and progress
            // 0.37 give 37.
            progressBar.setProgress((int) (progressBar.getMax() * progress));
            progressText.setText(String.format("%s%%", (int) (progress * 100)));
            // Exact equality matches the 1 sent by onUpdateComplete, and also a progress callback
            // that reports exactly 1.
            if (progress == 1) {
                title.setText(R.string.update_ok);
                button.setText(R.string.iknow);
            }
            super.handleMessage(msg);
        }

        void notifyProgressChanged(float progress) {
            if (!stop) {
                // The message uses what 0 and carries the boxed fraction; it is handled on the
                // looper the handler was built on in onCreate.
                obtainMessage(0, progress).sendToTarget();
            }
        }

        void stop() {
            this.stop = true;
        }
    }
}
