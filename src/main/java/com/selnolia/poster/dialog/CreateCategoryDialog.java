/*
 * Shows a name-entry dialog with OK and cancel buttons and hands a new category name to the
 * caller's callback. Each constructor sets the layout, so the views already exist when onCreate
 * looks them up and wires the buttons. OK runs createNewCollection, which reads the field and
 * shows a toast instead of proceeding if the optional tools object reports the name as existing or
 * if it is empty; otherwise it calls the callback and closes. Any other clicked view only
 * dismisses.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools;
import com.selnolia.poster.tool.PosterUtils;

import org.garrotec.api.R;

public class CreateCategoryDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Stays null when the two-argument constructor is used, which switches off the duplicate-name
     * check.
     */
    private HomeCustomCategoryTools mHomeCustomCategoryTools;
    private OnCollectionCreateCallback mCallback;

    public CreateCategoryDialog(Context context, OnCollectionCreateCallback mCallback) {
        super(context, R.style.BaseDialog);
        this.mCallback = mCallback;
        setContentView(2131558473);
    }

    public CreateCategoryDialog(Context context,
                                HomeCustomCategoryTools homeCustomCategoryTools,
                                OnCollectionCreateCallback callback) {
        super(context, R.style.BaseDialog);
        mCallback = callback;
        mHomeCustomCategoryTools = homeCustomCategoryTools;
        setContentView(2131558473);
    }

    private void createNewCollection() {
        TextView textView = findViewById(R.id.name);
        String nName = textView.getText().toString();
        // The duplicate check runs before the empty check, so an empty field is first passed to
        // isExist and may get the duplicate toast instead of the empty-name one.
        if (mHomeCustomCategoryTools != null) {
            if(mHomeCustomCategoryTools.isExist(nName)){
                PosterUtils.toast(getContext(), R.string.text119);
                return;
            }
        }
        // The text is not trimmed, so only a zero-length field is rejected here; a name of spaces
        // goes on to the callback unchanged.
        if (nName.isEmpty()) {
            PosterUtils.toast(getContext(), R.string.dialog_new_theater_summary);
            return;
        }
        // The callback runs before dismiss, and only with a name that passed both checks.
        mCallback.onCreate(nName);
        dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_ok) {
            createNewCollection();
        } else {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText nameText = findViewById(R.id.name);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(nameText.getWindowToken(), 0);
        }
        this.findViewById(R.id.button_ok).setOnClickListener(this);
        View btn = this.findViewById(R.id.button_cancel);
        btn.setOnClickListener(this);
        // Together with hiding the soft keyboard above, this puts the initial focus on the cancel
        // button rather than on the name field.
        btn.requestFocus();
    }

    public interface OnCollectionCreateCallback {
        void onCreate(String name);
    }
}
