/*
 * Password prompt that unlocks HomeTheater's read lock and, when built as a write lock, also
 * records the unlock time in sWriteLock. The confirm button checks the entered text with the
 * config's identify. On success it sets the lock fields, calls the optional listener and closes;
 * otherwise it shows a toast.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.tool.PosterUtils;

public class ChildrenLockDialog extends BaseDialog {
    private OnUnLockListener onUnLockListener = null;
    /**
     * Fixed at construction; the one-argument constructor makes a read-only unlock.
     */
    private boolean isWrite;
    private boolean isPrivate=false;

    public ChildrenLockDialog(Context context) {
        this(context, false);
    }

    public ChildrenLockDialog(Context context, boolean isWriteLock) {
        super(context, 2131820727);
        setContentView(2131558470);
        this.isWrite = isWriteLock;
    }

    public void setOnUnLockListener(OnUnLockListener onUnLockListener) {
        this.onUnLockListener = onUnLockListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(2131362534).setOnClickListener(v -> {
            unlock(getContext());
        });

        EditText editText = findViewById(2131362554);
        TextView private_tips = findViewById(2131362931);
        // Visibility is read only here, so setPrivate must be called before the dialog is first
        // created to take effect.
        private_tips.setVisibility(isPrivate?View.VISIBLE:View.GONE);
    }

    private void unlock(Context context) {
        EditText editText = findViewById(2131362554);
        String passwordText = editText.getText().toString();
        // An empty entry is rejected before identify is called.
        if (TextUtils.isEmpty(passwordText)) {
            PosterUtils.toast(context, 2131755751);
            return;
        }
        if (HomeTheater.getTheater().getConfig().identify(passwordText)) {
            HomeTheater.sReadLock = true;
            if (isWrite) {
                // A write unlock stores the current time in milliseconds; the read flag is set in
                // both modes.
                HomeTheater.sWriteLock = System.currentTimeMillis();
            }
            // The listener is optional and runs before the dialog closes.
            if (onUnLockListener != null) {
                onUnLockListener.onUnLock();
            }
            dismiss();
        } else {
            PosterUtils.toast(context, 2131755752);
        }
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public interface OnUnLockListener {
        void onUnLock();
    }
}
