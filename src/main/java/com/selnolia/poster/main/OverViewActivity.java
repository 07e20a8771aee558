/*
 * Shows an overview text, prefixed by the title line when a title is given, in a scroll view that
 * starts scrolling itself after a delay. A Handler sends itself message 0 for each scroll step;
 * start schedules the first step 15 seconds ahead. Any key press, touch or onStop removes the
 * pending message, which ends the scrolling since nothing restarts it.
 */
package com.selnolia.poster.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import log.Logger;

import org.garrotec.api.R;

public class OverViewActivity extends FullScreenActivity {
	private View mScroll = null;
	private Handler mHandler = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.over_view_dialog);

		View close = findViewById(R.id.close);
        mScroll = findViewById(R.id.scroll);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView textView = findViewById(R.id.overview);
        TextView title = findViewById(R.id.title);
        Intent intent = getIntent();
        if (intent != null) {
            String overview = intent.getStringExtra("overview");
            String titleString = intent.getStringExtra("title");
            // The title is used only when an overview is present; with no overview the text view
            // keeps its layout text.
            if (overview != null) {
                if (!TextUtils.isEmpty(titleString)) {
                    textView.setText(titleString + "\n" + overview);
                } else {
                    textView.setText(overview);
                }
            }
        }
        // Auto-scrolls the text one pixel every 50 ms until the bottom is reached
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Removing pending messages first keeps a single chain of steps running.
                mHandler.removeMessages(0);
                int y = mScroll.getScrollY();
                int height = mScroll.getHeight();
                int measuredHeight = textView.getMeasuredHeight();
                // Scrolling stops once the text's bottom is in view, e.g. text 1000 and view 400
                // pixels high stop at scrollY 600.
                if (measuredHeight <= y + height) {
                    Logger.v("bottome");
                } else {
                    mScroll.setScrollY(y + 1);
                    mHandler.sendEmptyMessageDelayed(0, 50);
                }
            }
        };
        start();
	}

	private void start() {
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 15000);
    }

    private void stop() {
        mHandler.removeMessages(0);
    }

	/**
	 * The exit uses the zoom_out animation and no enter animation.
	 */
	public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.zoom_out);
    }

	 /**
	  * Only key-down stops the scrolling, so the key-up of the same press changes nothing.
	  */
	 public boolean dispatchKeyEvent(KeyEvent event) {
	        if (event.getAction() == KeyEvent.ACTION_DOWN) {
	            stop();
	        }
	        return super.dispatchKeyEvent(event);
	    }

	    public boolean onTouchEvent(MotionEvent event) {
	        stop();
	        return super.onTouchEvent(event);
	    }

	    protected void onStop() {
	        stop();
	        super.onStop();
	    }

}
