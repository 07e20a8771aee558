/*
 * Shows a list of match rules to choose from. onCreate loads one pair of string arrays, names and
 * values, depending on whether the dialog is for a movie, and gives them to a MatchRuleAdapter.
 * The dialog listens to that adapter. A pick reaches onRule, which passes name, value and rule to
 * the listener set by setOnMatchRuleListener, if there is one, and then closes the dialog.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.adapter.MatchRuleAdapter;
import com.selnolia.poster.tool.OnRuleListener;

public class MatchRuleDialog extends BaseDialog implements OnRuleListener {
	private OnRuleListener mOnMatchRuleListener;
	private boolean mIsMovie;
	/**
	 * Passed to the adapter unchanged; this class never reads it otherwise.
	 */
	private int mRule;
	public MatchRuleDialog(Context context, boolean isMovie, int rule) {
		super(context, 2131820714);
		setContentView(2131558491);
		mIsMovie = isMovie;
		this.mRule = rule;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RecyclerView recyclerView = findViewById(2131362392);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
		String[] names;
		String[] values;
		if (mIsMovie) {
			names = getContext().getResources().getStringArray(2130903054);
			values = getContext().getResources().getStringArray(2130903055);
		} else {
			names = getContext().getResources().getStringArray(2130903058);
			values = getContext().getResources().getStringArray(2130903059);
		}
		final MatchRuleAdapter adapter = new MatchRuleAdapter(names, values,mRule);
		adapter.setOnMatchRuleListener(this);
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			// Evaluated once: 4 dp converted to pixels and truncated, so density 2.75 gives 11 px.
			final int space = (int) (4 * getContext().getResources().getDisplayMetrics().density);
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				// The gap is added above and below every item, so neighbouring rows end up 8 dp
				// apart.
				outRect.set(0,space,0,space);
			}
		});
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onRule(String name, String value, int rule) {
		if (mOnMatchRuleListener != null) {
			mOnMatchRuleListener.onRule(name,value,rule);
		}
		// Closes the dialog even when no listener is set.
		dismiss();
	}

	public void setOnMatchRuleListener(OnRuleListener onMatchRuleListener) {
		this.mOnMatchRuleListener = onMatchRuleListener;
	}
}
