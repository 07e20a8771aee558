package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;

import com.selnolia.poster.databinding.DialogMovieAdjustBinding;

import org.garrotec.api.R;

/**
 * Asks what to do with one video of a movie being rematched: save keeps it with the movie
 * (operate 1), ignore moves it to the unmatched videos (operate -1). The choice goes to the
 * callback with the caller's position, then the dialog closes.
 */
public class MovieAdjustDialog extends BaseDialog {
    private final int mPosition;
    private final OnMovieAdjustCallback mCallback;

    MovieAdjustDialog(Context context, int position, OnMovieAdjustCallback callback) {
        super(context, R.style.Theme_MyApp_Dialog_NoShadow);
        mPosition = position;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogMovieAdjustBinding binding = DialogMovieAdjustBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.save.setOnClickListener(v -> adjust(1));
        binding.ignore.setOnClickListener(v -> adjust(-1));
        binding.save.requestFocus();
    }

    private void adjust(int operate) {
        mCallback.onMovieAdjust(mPosition, operate);
        dismiss();
    }

    public interface OnMovieAdjustCallback {
        void onMovieAdjust(int position, int operate);
    }
}
