/*
 * Asks the user to name a new collection for a given aggregation, filling the field in advance
 * with a name derived from the aggregation's own name. onCreate writes that guess into the field,
 * hides the soft keyboard and wires the buttons. OK rejects an empty field with a toast; otherwise
 * it passes the text to the callback and closes. Cancel only dismisses.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.tool.PosterUtils;

import org.garrotec.api.R;

public class CreateCollectionDialog extends BaseDialog implements View.OnClickListener {

    private Aggregation mAggregation;
    private OnCollectionCreateCallback mCallback;

    public CreateCollectionDialog(Context context, Aggregation aggregation, OnCollectionCreateCallback callback) {
        super(context, R.style.BaseDialog);
        mCallback = callback;
        mAggregation = aggregation;
        setContentView(R.layout.dialog_create_collection);
    }

    /**
     * No duplicate check is made here; the only rule is that the field is not zero-length.
     */
    private void createNewCollection() {
        TextView textView = findViewById(R.id.name);
        String nName = textView.getText().toString();
        if (nName.isEmpty()) {
            PosterUtils.toast(getContext(), R.string.dialog_create_collection_name);
            return;
        }
        mCallback.onCreate(nName);
        dismiss();
    }

    /**
     * Example: "Alien 2: Resurrection" has no characters in the ideograph range, contains a colon
     * with text on both sides, is cut at the first colon to "Alien 2", and becomes "Alien 2
     * Collection".
     */
    private String guessCollectionName() {
        String name = mAggregation.getName();
        if (name.matches("[^\u4e00-\u9fa5]*")) {
            // Matches only when at least one character comes before a colon and at least one after
            // it; the cut then falls at the first colon in the string.
            if (name.matches(".+\\d{0,2}:.+")) {
                name = name.substring(0, name.indexOf(':'));
            }
            name = name + " Collection";
        } else {
            // This branch looks for the full-width colon instead of the ASCII one, then appends
            // the full-width-bracketed suffix with no leading space.
            if (name.matches(".+\\d{0,2}：.+")) {
                name = name.substring(0, name.indexOf('：'));
            }
            name = name + "（系列）";
        }
        return name;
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
        // The guess goes into the field before the buttons are wired, so the user sees it at once
        // and can edit or accept it.
        nameText.setText(guessCollectionName());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(nameText.getWindowToken(), 0);
        }
        this.findViewById(R.id.button_ok).setOnClickListener(this);
        View btn = this.findViewById(R.id.button_cancel);
        btn.setOnClickListener(this);
        btn.requestFocus();
    }

    public interface OnCollectionCreateCallback {
        void onCreate(String name);
    }
}
