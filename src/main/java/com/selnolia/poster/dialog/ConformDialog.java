/*
 * Builder-style confirmation dialog. Its setters store a title, a message, the left button's text,
 * click listeners, single-button mode and an auto-dismiss countdown, and onCreate applies them, so
 * they must be called before the first show. Both buttons share one click handler that runs the
 * matching listener and then always dismisses. With autoDismiss, a runnable ticks once a second,
 * shows the remaining seconds on the left button and closes the dialog when the count reaches
 * zero.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.garrotec.api.R;

public class ConformDialog extends BaseDialog {
    private String title;
    private String message;
    private View.OnClickListener leftClickListener = null;
    private View.OnClickListener rightClickListener = null;
    private Context mContext;
    private Handler handler = null;
    /**
     * Here and in the next two fields, -1 means not set.
     */
    private int msg = -1;
    private int leftButton = -1;
    private int dismissDelaySeconds = -1;
    /**
     * The context is kept so that setTip(int) can resolve its string at once.
     */
    public ConformDialog(Context context) {
        super(context, 2131820713);
        setContentView(2131558472);
        mContext = context;
    }

    private boolean single = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(title);

        // A resource message takes precedence over a string message when both are set.
        if (msg != -1) {
            ((TextView) findViewById(R.id.message)).setText(msg);
        } else if (message != null) {
            ((TextView) findViewById(R.id.message)).setText(message);
        }

        if (leftButton != -1) {
            ((Button)findViewById(2131362386)).setText(leftButton);
        }

        // The left id runs the left listener; any other view runs the right listener. The dialog
        // closes after either click, even when no listener is set.
        View.OnClickListener clickListener = (View v) -> {
            if (v.getId() == 2131362386) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
            } else if (rightClickListener != null) {
                rightClickListener.onClick(v);
            }
            dismiss();
        };

        findViewById(2131362386).setOnClickListener(clickListener);
        Button right = (Button) findViewById(2131362652);
        right.setOnClickListener(clickListener);
        // The right button gets the initial focus; single mode then hides it.
        right.requestFocus();
        if (single) {
            findViewById(2131362652).setVisibility(View.GONE);
        }

        if (dismissDelaySeconds != -1) {
            handler = new Handler();
            // The first tick comes one second after creation.
            handler.postDelayed(AUTO_DISMISS, 1000);
        }
    }

    public ConformDialog setMessage(int message) {
        msg =  message;
        return this;
    }

    public ConformDialog setTip(int t) {
        title =  mContext.getString(t);
        return this;
    }

    public ConformDialog setMessage(String message) {
        this.message =  message;
        return this;
    }

    public ConformDialog setTip(String t) {
        title =  t;
        return this;
    }

    public ConformDialog autoDismiss(int timer) {
        dismissDelaySeconds =  timer;
        return this;
    }

    public ConformDialog setLeftButton(int btn) {
        leftButton= btn;
        return this;
    }

    public ConformDialog setLeftClickListener(View.OnClickListener l) {
        leftClickListener = l;
        return this;
    }

    public ConformDialog setRightClickListener(View.OnClickListener l) {
        rightClickListener = l;
        return this;
    }

    public ConformDialog setSingle() {
        single = true;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            // A tick that is still queued is removed, so the countdown cannot run after the dialog
            // has closed.
            handler.removeCallbacks(AUTO_DISMISS);
        }
    }

    private final Runnable AUTO_DISMISS = new Runnable() {
        @Override
        public void run() {
            // Counts down one step per second: autoDismiss(3) shows "(2)" after one second, "(1)"
            // after two and dismisses after three, so the label never shows the starting value.
            dismissDelaySeconds--;
            if (dismissDelaySeconds <= 0) {
                // Dismisses only while the dialog is still showing and its decor view, if there is
                // a window, is attached.
                if (isShowing()
                        && (getWindow() == null || getWindow().getDecorView().isAttachedToWindow())) {
                    dismiss();
                }
            } else {
                // The label uses the custom left-button text when one was set, otherwise a default
                // string, followed by the seconds left.
                String left =
                        getContext().getString(leftButton == -1 ? 2131755709 : leftButton)
                                + " (" + dismissDelaySeconds + ")";
                ((Button) findViewById(2131362386)).setText(left);
                handler.postDelayed(this, 1000);
            }
        }
    };
}
