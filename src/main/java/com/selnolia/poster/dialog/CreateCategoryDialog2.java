/*
 * Asks for a new category name in a dialog and passes it to the caller's callback, using
 * HomeCustomCategoryTools2 for the optional duplicate check. It uses the same layout resource as
 * CreateCategoryDialog but replaces the title text in onCreate. The layout is set in each
 * constructor, so onCreate can find the title, name field and buttons. Pressing OK validates the
 * name and then calls back and dismisses. Pressing cancel, or any other view with this listener,
 * only dismisses.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools2;
import com.selnolia.poster.tool.PosterUtils;

import org.garrotec.api.R;

public class CreateCategoryDialog2 extends BaseDialog implements View.OnClickListener {


    /**
     * Null when the two-argument constructor is used, and in that case names are never checked for
     * duplicates.
     */
    private HomeCustomCategoryTools2 mHomeCustomCategoryTools;
    private OnCollectionCreateCallback mCallback;

    public CreateCategoryDialog2(Context context, OnCollectionCreateCallback mCallback) {
        super(context, R.style.BaseDialog);
        this.mCallback = mCallback;
        setContentView(2131558473);
    }

    public CreateCategoryDialog2(Context context,
                                 HomeCustomCategoryTools2 homeCustomCategoryTools,
                                 OnCollectionCreateCallback callback) {
        super(context, R.style.BaseDialog);
        mCallback = callback;
        mHomeCustomCategoryTools = homeCustomCategoryTools;
        setContentView(2131558473);
    }

    private void createNewCollection() {
        TextView textView = findViewById(R.id.name);
        String nName = textView.getText().toString();
        // The existence check comes first, so an empty field is offered to isExist before the
        // empty-name toast can appear.
        if (mHomeCustomCategoryTools != null) {
            if(mHomeCustomCategoryTools.isExist(nName)){
                PosterUtils.toast(getContext(), R.string.text119);
                return;
            }
        }
        // No trimming is done: only a zero-length string fails, so a field holding a name of
        // spaces is accepted.
        if (nName.isEmpty()) {
            PosterUtils.toast(getContext(), R.string.dialog_new_theater_summary);
            return;
        }
        // Only reached after both checks pass; the dialog closes right after the callback returns.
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
        // The layout is shared with the other category dialog, so the title is replaced here to
        // give this dialog its own wording.
        TextView tw = this.findViewById(R.id.title);
        tw.setText(R.string.text90);
        EditText nameText = findViewById(R.id.name);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(nameText.getWindowToken(), 0);
        }
        this.findViewById(R.id.button_ok).setOnClickListener(this);
        View btn = this.findViewById(R.id.button_cancel);
        btn.setOnClickListener(this);
        // The cancel button takes the focus, so the name field does not start focused and the
        // keyboard stays hidden.
        btn.requestFocus();
    }

    public interface OnCollectionCreateCallback {
        void onCreate(String name);
    }
}
