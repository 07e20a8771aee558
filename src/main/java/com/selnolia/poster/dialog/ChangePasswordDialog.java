/*
 * Changes the theater's password from an old, a new and a confirm field when its button is
 * pressed. A new password that is non-empty and matches its confirmation goes to the config's
 * changePassword. Success resets HomeTheater's lock fields and closes the dialog; failure only
 * shows a toast.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.tool.PosterUtils;

public class ChangePasswordDialog extends BaseDialog {

    public ChangePasswordDialog(Context context) {
        super(context, 2131820714);
        setContentView(2131558469);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(2131362534).setOnClickListener(v -> changePassword());
        // the layout's field and OK of the fragment's password reset are not this dialog's
        findViewById(R.id.change_password_new_password).setVisibility(View.GONE);
        findViewById(R.id.change_password_ok).setVisibility(View.GONE);
    }

    private void changePassword() {
        Context context = getContext();
        EditText oldEdit = findViewById(2131362535);
        EditText newEdit = findViewById(2131362502);
        EditText confirmEdit = findViewById(2131362013);
        String oldPwd = oldEdit.getText().toString();
        String newPwd = newEdit.getText().toString();
        String confirmPwd = confirmEdit.getText().toString();
        // Only the new password must be non-empty; the old one is passed on as typed, even when
        // blank.
        if (TextUtils.isEmpty(newPwd)) {
            PosterUtils.toast(context, 2131755676);
            return;
        }
        // The match test runs only after the empty test, so a blank pair gets the empty-password
        // toast.
        if (!newPwd.equals(confirmPwd)) {
            PosterUtils.toast(context, 2131755753);
            return;
        }
        boolean success = HomeTheater.getTheater().getConfig().changePassword(oldPwd, newPwd);
        if (success) {
            // Undoes what a successful ChildrenLockDialog unlock sets, the read flag and the write
            // timestamp, so the new password must be entered again.
            HomeTheater.sReadLock = false;
            HomeTheater.sWriteLock = 0L;
            PosterUtils.toast(context, 2131755749);
            dismiss();
        } else {
            PosterUtils.toast(context, 2131755752);
        }
    }
}
