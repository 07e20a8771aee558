/*
 * Progress dialog with a fixed layout. How it can be cancelled depends on cancellableDelayTime,
 * which onCreate reads once. Call setCancellableDelayTime before the dialog is first shown.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import org.garrotec.api.R;

public class LoadDialog extends BaseDialog {
	private int cancellableDelayTime = 0;
	private Handler handler = new Handler();

	public LoadDialog(Context context) {
		super(context, 2131820714);
		setContentView(2131558488);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A value of -1 makes the dialog never cancelable. A positive value blocks cancelling and
		// then allows it after that many milliseconds. Zero or any other negative value leaves the
		// default setting unchanged.
		if (cancellableDelayTime == -1) {
			setCancelable(false);
		} else if (cancellableDelayTime > 0) {
			setCancelable(false);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setCancelable(true);
				}
			}, cancellableDelayTime);
		}
	}

	/**
	 * 设置多久朝后加载进度框可以取消
	 *
	 * @param cancellableDelayTime -1无法取消
	 */
	public void setCancellableDelayTime(int cancellableDelayTime) {
		this.cancellableDelayTime = cancellableDelayTime;
	}

	public void setMessage(int messageId) {
		((TextView) findViewById(R.id.message)).setText(messageId);
	}
	
}
