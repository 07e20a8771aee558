/*
 * Shows a text-edit dialog whose title, initial text and hint are set through chained setters
 * before it is shown, because onCreate reads them once. Pressing OK hands the text, along with the
 * object given at construction, to OnEditListener. The listener's return value decides whether the
 * dialog stays open.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.garrotec.api.R;

public class EditDialog<T> extends BaseDialog implements View.OnClickListener {


    /**
     * Returning true keeps the dialog open; returning false lets it dismiss.
     */
    public interface OnEditListener<T>{
        boolean onEdit(String text, T obj);
    }

    /**
     * A value of 0 means no title resource, since onCreate only applies ids greater than 0. The
     * same rule holds for hint.
     */
    private int title = 0;
    private String name = null;
    private int hint = 0;

    private OnEditListener<T> onEditListener = null;
    private T obj;

    public EditDialog(Context context) {
        super(context, R.style.From_TopToBottom);
        setContentView(R.layout.edit_dlg);
    }

    public EditDialog(Context context, T obj) {
        this(context);
        this.obj = obj;
    }

    public EditDialog<T> setHint(int hint) {
        this.hint = hint;
        return this;
    }

    public EditDialog<T> setName(String name) {
        this.name = name;
        return this;
    }

    public EditDialog<T> setOnEditListener(OnEditListener<T> onEditListener) {
        this.onEditListener = onEditListener;
        return this;
    }

    public EditDialog<T> setTitleRes(int title) {
        this.title = title;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The dialog stays open only when OK is pressed and a listener returns true. Cancel, OK
        // without a listener, and a false return all fall through to dismiss.
        if (v.getId() == R.id.ok){
            if (onEditListener != null) {
                EditText edit = findViewById(R.id.edit);
                if (onEditListener.onEdit(edit.getText().toString(), obj)) {
                    return;
                }
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (title > 0)
            ((TextView) findViewById(org.garrotec.api.R.id.title)).setText(title);
        EditText textEdit = findViewById(R.id.edit);
        if (name != null)
        textEdit.setText(name);
        if (hint > 0)
            textEdit.setHint(hint);
        findViewById(R.id.ok).setOnClickListener(this);
        View cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        // When prefilled text exists, focus moves to Cancel rather than to the edit field.
        if (name != null)
        cancel.requestFocus();
        // Hides the soft keyboard; a null service is skipped.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(textEdit.getWindowToken(), 0);
        }
    }
}
