/*
 * Shows a reminder message with an OK button that counts down and then closes the dialog on its
 * own. A self-reposting runnable ticks once a second, lowers the remaining seconds and writes them
 * into the button label. It dismisses the dialog when the count reaches zero. Every dismissal
 * reports the checkbox state to an optional listener before the dialog closes. The setters return
 * the dialog for chaining and are read when onCreate runs.
 */
package com.selnolia.poster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.garrotec.api.R;

public class RemindDialog extends BaseDialog {

    private Handler handler;
    private OnRemindListener onRemindListener;
    /**
     * -1 means no message id was given, and the layout's own text is kept.
     */
    private int msg;
    /**
     * -1 turns the countdown off; any other value is the number of one-second ticks before
     * closing.
     */
    private int dismissDelaySeconds;

    public RemindDialog(Context context) {
        super(context, 2131820713);
        this.handler = new Handler();
        this.onRemindListener = null;
        this.msg = -1;
        this.dismissDelaySeconds = 6;
        this.AUTO_DISMISS = new Runnable() {
            public void run() {
                RemindDialog remindDialog = RemindDialog.this;
                // Worked example with the default 6: the first tick, 1 s after onCreate, lowers it
                // to 5 and shows "(5)". The sixth tick reaches 0 and dismisses, about 6 s after
                // onCreate. A value of 0 closes the dialog on the first tick.
                remindDialog.dismissDelaySeconds = remindDialog.dismissDelaySeconds - 1;
                if (RemindDialog.this.dismissDelaySeconds <= 0) {
                    RemindDialog.this.dismiss();
                    return;
                }
                Button button = (Button) RemindDialog.this.findViewById(R.id.btn_ok);
                button.setText(RemindDialog.this.getContext().getString(2131755709) + " (" + RemindDialog.this.dismissDelaySeconds + ")");
                // Reposts itself for the next second only while the count is still positive.
                RemindDialog.this.handler.postDelayed(this, 1000);
            }
        };
        setContentView(2131558498);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message must be set before show(), because it is applied only here.
        if (this.msg != -1) {
            ((TextView) findViewById(R.id.message)).setText(this.msg);
        }
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() { 
            public void onClick(View v) {
                // Pending ticks are cancelled before closing, so the countdown cannot fire again
                // after a manual OK.
                RemindDialog.this.handler.removeCallbacks(RemindDialog.this.AUTO_DISMISS);
                RemindDialog.this.dismiss();
            }
        });
        // Whether the countdown starts is decided once, here; calling setDismissDelaySeconds(-1)
        // after show() does not cancel a tick that is already queued.
        if (this.dismissDelaySeconds != -1) {
            this.handler.postDelayed(this.AUTO_DISMISS, 1000);
        }
    }

    public void onDetachedFromWindow() {
        // Drops any queued tick when the window goes away, so the runnable does not touch views
        // that are gone.
        this.handler.removeCallbacks(this.AUTO_DISMISS);
        super.onDetachedFromWindow();
    }

    public void dismiss() {
        // The listener sees the checkbox state on every path that reaches this method: the OK
        // click, the countdown, or an outside call to dismiss().
        if (this.onRemindListener != null) {
            CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox);
            this.onRemindListener.onRemind(this, checkBox.isChecked());
        }
        super.dismiss();
    }

    public RemindDialog setMessage(int message) {
        this.msg = message;
        return this;
    }

    /**
     * Assigned in the constructor, because as an anonymous inner class it refers to the dialog's
     * own fields and handler.
     */
    private final Runnable AUTO_DISMISS;

    public interface OnRemindListener {
        void onRemind(Dialog dialog, boolean checked);
    }

    public RemindDialog setOnRemindListener(OnRemindListener onRemindListener) {
        this.onRemindListener = onRemindListener;
        return this;
    }

    public RemindDialog setDismissDelaySeconds(int dismissDelaySeconds) {
        this.dismissDelaySeconds = dismissDelaySeconds;
        return this;
    }
}
