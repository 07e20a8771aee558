/*
 * Progress dialog that the user cannot cancel, with an optional message. onCreate turns off
 * cancelling and gives the progress bar focus.
 */
package com.selnolia.poster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, 2131820714);
		setContentView(2131558489);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		((ProgressBar) findViewById(2131362596)).requestFocus();
	}

	/**
	 * Can be called before show, because the constructor already set the content view.
	 */
	public void setMessage(String message) {
		TextView textView = findViewById(2131362873);
		textView.setVisibility(View.VISIBLE);
		textView.setText(message);
	}

}
