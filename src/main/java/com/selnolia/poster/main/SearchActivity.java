/*
 * Implements a search screen that finds videos by title as the user types on an on-screen letter
 * keyboard or a phone-style keypad with a direction popup. Each change to the key restarts a
 * background SearchTask, which matches titles, sorts them and splits them into all, movie, TV and
 * collection lists. The SearchResultSetRunnable it posts updates the four tab counts and calls
 * filter(), which starts a FilterComparatorTask to diff the old and new grid contents by id. The
 * resulting FilterResultSetRunnable applies the change to the adapter on the main thread. A
 * loading dialog is scheduled when a search starts and is hidden at the end of every path,
 * including cancellation and failure.
 */
package com.selnolia.poster.main;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.AggregationAdapter5;
import com.selnolia.poster.dialog.LoadDialog;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.Function;
import com.selnolia.poster.scrap.tool.UpdateTool;
import com.selnolia.poster.tool.AggregationDialogBuilder;
import com.selnolia.poster.tool.PosterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

import org.garrotec.mvp.Mvp;
import org.garrotec.tool.compare.PinyinCompareTool;
import org.garrotec.tool.match.KeyArray;
import org.garrotec.tool.match.KeyMatcher;
import org.garrotec.tool.match.KeyName;
import org.garrotec.tool.match.MatchOptional;
import org.garrotec.widget.other.BlurRelativeLayout;

import app.videoinfo.VideoInfoInsertTool;

public class SearchActivity extends FullScreenActivity implements View.OnClickListener, AggregationAdapter5.SearchItemListener, View.OnKeyListener {

	/**
	 * Created with the activity, so it is bound to the main looper; result runnables posted from
	 * worker threads through it run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	private AggregationAdapter5 mAdapter;
	/**
	 * Holds only the most recent search thread; search() cancels it before starting a replacement,
	 * so a stale result set is not posted.
	 */
	private SearchTask mSearchTask = null;
	/**
	 * Holds only the most recent diff thread; filter() cancels it before starting a new one.
	 */
	private FilterComparatorTask mFilter = null;
	private SearchResults mResults;
	/**
	 * Adapter position of the last focused grid item, or null after each new result set so that
	 * requestItemFocus() falls back to the index it is given.
	 */
	private Integer mFocusPosition = null;
	private RecyclerView mList;
	private Button[] mResultButtons = new Button[4];
	/**
	 * mKey is the query the search runs on; tempKey is the last value the text watcher searched
	 * for and keeps it from searching twice for the same text.
	 */
	private String mKey = "";
	private String tempKey = "";
	/**
	 * Selected tab, which is also the index into mResultButtons: 0 all, 1 movies, 2 TV, 3
	 * collections.
	 */
	private int mResultType = 0;
	private EditText mSearchTextView;
	private TextView mNoReminds;
	private LinearLayout mResultLayout;
	private LoadDialog mLoadDialog = null;
	/**
	 * Unfiltered, sorted matches of the latest search; tab clicks rebuild the grid from this list
	 * without searching again.
	 */
	private final List<MatchOptional<MainVideoInfo>> allList = new ArrayList<>();

	/**
	 * Wires the grid as four columns, the two keyboards, the tab buttons and the back button. It
	 * then binds this screen with Mvp and, if the intent carries a keyword, puts it in the text
	 * field so the text watcher starts the first search.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		setWallpaper(R.id.wallpaper);
		mAdapter = new AggregationAdapter5(this);
		mAdapter.setListener(this);
		mList = findViewById(R.id.list);
		mList.setLayoutManager(new GridLayoutManager(this, 4));
		mList.setAdapter(mAdapter);
		mList.addItemDecoration(new SearchItemDecoration());
		mList.setFocusable(false);
		mSearchTextView = findViewById(R.id.search_text);
		mSearchTextView.addTextChangedListener(onTextWatcher);
		mNoReminds = findViewById(R.id.no_reminds);
		mResultLayout = findViewById(R.id.result_layout);
		// Letter and digit keys on the full keyboard type the first character of their tag; the
		// reduced and del keys clear or delete instead.
		setClickListeners(R.id.q, R.id.w, R.id.e, R.id.r, R.id.t, R.id.y,
				R.id.u, R.id.i, R.id.o, R.id.p, R.id.a, R.id.s, R.id.d,
				R.id.f, R.id.g, R.id.h, R.id.j, R.id.k, R.id.l,
				R.id.z, R.id.x, R.id.c, R.id.v, R.id.b, R.id.n, R.id.m,
				R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5,
				R.id.num6, R.id.num7, R.id.num8, R.id.num9, R.id.num0,
				R.id.reduced, R.id.del);
		RadioGroup rg = findViewById(R.id.group);
		// The stored keyboard mode picks which keyboard is visible and where focus starts, and
		// checks the matching radio button so the listener below agrees with it.
		if(TheaterConfig.getInstance().getKeyboardMode()){
			findViewById(R.id.keyboard).setVisibility(View.GONE);
			findViewById(R.id.keypad).setVisibility(View.VISIBLE);
			findViewById(R.id.key1_layout).requestFocus();
			RadioButton num_keyboard = findViewById(R.id.num_keyboard);
			num_keyboard.setChecked(true);
		}else{
			findViewById(R.id.keyboard).setVisibility(View.VISIBLE);
			findViewById(R.id.keypad).setVisibility(View.GONE);
			findViewById(R.id.q).requestFocus();
			RadioButton key_keyboard = findViewById(R.id.key_keyboard);
			key_keyboard.setChecked(true);
		}
		// Switching keyboards only swaps visibility and saves the choice through HomeTheater; the
		// current query is left as it is.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.num_keyboard){
					findViewById(R.id.keyboard).setVisibility(View.GONE);
					findViewById(R.id.keypad).setVisibility(View.VISIBLE);
					HomeTheater.setKeyboard(true);
				}else if(checkedId == R.id.key_keyboard){
					findViewById(R.id.keyboard).setVisibility(View.VISIBLE);
					findViewById(R.id.keypad).setVisibility(View.GONE);
					HomeTheater.setKeyboard(false);
				}

			}
		});
		// Array order must match the mResultType numbers, because select() and onClick() index
		// this array with the type.
		mResultButtons[0] = findViewById(R.id.all);
		mResultButtons[1] = findViewById(R.id.movies);
		mResultButtons[2] = findViewById(R.id.tvs);
		mResultButtons[3] = findViewById(R.id.collections);
		for(Button button : mResultButtons) {
			button.setOnClickListener(this);
			button.setOnKeyListener(this);
		}
		select(mResultButtons[0], true);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		setupKeyboard();
		Mvp.bind(this);
		// setText goes through onTextWatcher, so a non-empty keyword starts a search without a
		// direct call.
		String key = getIntent().getStringExtra("search_keyword");
		if(!TextUtils.isEmpty(key)){
			mSearchTextView.setText(key);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.no_anim, R.anim.slide_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Mvp.unBind(this);
		hideLoadDialog();
	}

	/**
	 * Runs every time the field's text is set, including by search() itself. The tempKey check
	 * ends that loop: typing "a" makes search() set "a", the watcher sees it differs from tempKey
	 * and searches again, and the second setText finds tempKey already "a" and stops.
	 */
	TextWatcher onTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			mKey = s.toString();
			// An empty string also passes this check after clear(), and the resulting SearchTask
			// returns at once without posting, which leaves the cleared grid as it is.
			if (!tempKey.equals(mKey)) {
				tempKey = mKey;
				search(false);
			}
		}
	};

	/**
	 * Gives each listed view one shared kind of handler that tells the keys apart by id; every id
	 * passed must exist in the layout.
	 */
	private void setClickListeners(int... ids) {
		for(int id : ids) {
			findViewById(id).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.reduced) {
						clear();
					} else if (v.getId() == R.id.del) {
						backspace();
					} else {
						// Character keys rely on a non-empty String tag; only its first character
						// is typed.
						String k = (String) v.getTag();
						char c = k.toCharArray()[0];
						input(c);
					}
				}
			});
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				// Menu, info and F12 open the same menu on key down. Up events and all other keys
				// pass through.
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_INFO:
				case KeyEvent.KEYCODE_F12:
					showPosterMenu();
					return true;
				default:
					break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Opens the aggregation menu for the grid item that holds focus, if any. The aggregation is
	 * loaded asynchronously, and a null result is ignored.
	 */
	private void showPosterMenu() {
		View focusView = mList.findFocus();
		if (focusView != null) {
			// The focused view is taken to be a direct child of the item view, so its parent is
			// what the RecyclerView can map to an adapter position.
			int position = mList.getChildAdapterPosition((View) focusView.getParent());
			if (position != RecyclerView.NO_POSITION) {
				long id = mAdapter.getSearchedAggregations().get(position).getResult().getAggregationId();
				Function<Aggregation> function = new Function<Aggregation>() {
					@Override
					public void invoke(Aggregation aggregation) {
						if (aggregation == null) {
							return;
						}
						showAggregationMenu(aggregation);
					}
				};
				HomeTheater.getTheater().getDataPresenter().getAggregationAsync(id, function);
			}
		}
	}

	/**
	 * Resets the screen to its starting state: empty query, the all tab selected, the typing
	 * prompt shown, the result tabs hidden and an empty grid.
	 */
	private void clear() {
		mKey = "";
		if(this.mResultType != 0) {
			Button oldROB = this.mResultButtons[this.mResultType];
			this.select(oldROB, false);
			Button newROB = this.mResultButtons[0];
			this.select(newROB, true);
			this.mResultType = 0;
		}
		showReminds(1);
		// Setting the empty text goes through the text watcher, which starts an empty search; that
		// task returns at once but still cancels any search still running.
		mSearchTextView.setText(mKey);
		mResultLayout.setVisibility(View.INVISIBLE);
		mAdapter.setAggregations(new ArrayList<MatchOptional<MainVideoInfo>>());
	}

	/**
	 * Appends one character and searches with animation off, so the grid scrolls back to the top
	 * when the results arrive.
	 */
	private void input(char c) {
		this.mKey = this.mKey + c;
		search(false);
	}

	public void updateAggregations() {
		search(true);
	}

	/**
	 * Does nothing on an empty query. Removing the last character goes through clear() so the
	 * prompt and empty grid come back instead of a search on "".
	 */
	private void backspace() {
		if(this.mKey.length() > 0) {
			mKey = this.mKey.substring(0, this.mKey.length() - 1);
			if(mKey.length() == 0) {
				clear();
			} else {
				search(false);
			}
		}
	}

	/**
	 * Shows the key in the field with the cursor at its end, then replaces the running SearchTask.
	 * update=true is passed on as doAnimation, so the adapter animates the changes instead of
	 * resetting the list and scrolling to the top.
	 */
	private void search(boolean update) {
		mSearchTextView.setText(mKey);
		mSearchTextView.setSelection(mKey.length());
		// Cancelling first keeps an older, slower search from posting its results over this one.
		SearchTask oldTask = this.mSearchTask;
		if(oldTask != null) {
			oldTask.cancel();
		}

		this.mSearchTask = new SearchTask(this.mKey, update);
		this.mSearchTask.start();
	}

	public void updatePlayInfo(Aggregation aggregation) {

	}

	/**
	 * Updates the row in the adapter, updates the adapter's list through UpdateTool, and turns off
	 * the layout manager's measurement cache so rows are measured again.
	 */
	public void updateAggregationLock(Aggregation aggregation) {
		this.mAdapter.updateAggregation(aggregation, UpdateTool.CHILDREN_LOCK_UPDATE);
		UpdateTool.updateChildrenLock(aggregation, this.mAdapter.getAggregations());
		mList.getLayoutManager().setMeasurementCacheEnabled(false);
	}

	public void updatePoster(Aggregation aggregation) {
		this.mAdapter.updateAggregation(aggregation, UpdateTool.POSTER_UPDATE);
		UpdateTool.updatePoster(aggregation, this.mAdapter.getAggregations());
	}

	/**
	 * This method and updateAggregation() only hand the adapter's list to UpdateTool; neither
	 * calls the adapter here.
	 */
	public void updateBackdrop(Aggregation aggregation) {
		UpdateTool.updateBackdrop(aggregation, this.mAdapter.getAggregations());
	}

	public void updateAggregation(Aggregation aggregation) {
		UpdateTool.updateAggregation(aggregation, this.mAdapter.getAggregations());
	}

	public void onRatingChanged() {
		mAdapter.updateRating();
	}

	public void onRatingChanged(Aggregation aggregation) {
		mAdapter.updateAggregation(aggregation, UpdateTool.RATING_UPDATE);
	}

	/**
	 * Maps the clicked tab to a result type, with any other id treated as 0. If the type changed,
	 * it rebuilds the grid from allList synchronously instead of through FilterComparatorTask, so
	 * no change animation is run.
	 */
	@Override
	public void onClick(View v) {
		int type;
		switch(v.getId()) {
			case R.id.movies:
				type = 1;
				break;
			case R.id.tvs:
				type = 2;
				break;
			case R.id.collections:
				type = 3;
				break;
			default:
				type = 0;
				break;
		}
		try{
			if(mResultType != type) {
				Button old = mResultButtons[mResultType];
				select(old, false);
				mResultType = type;
				select(mResultButtons[type], true);
				// The adapter's current list is emptied before setAggregations() is given the new
				// one.
				mAdapter.getList().clear();
				ArrayList<MatchOptional<MainVideoInfo>> list = new ArrayList<>();
				for (MatchOptional<MainVideoInfo> datum : allList) {
					if(type == 0){
						list.add(datum);
					}else if(type == 1){
						if(datum.getResult().getVideoType() == VideoInfoInsertTool.TYPE_MOVIE){
							list.add(datum);
						}
					}else if(type == 2){
						if(datum.getResult().getVideoType() == VideoInfoInsertTool.TYPE_TV){
							list.add(datum);
						}
					}else{
						// The collections tab takes any match with children, whatever its video
						// type, so one title can appear under both movies and collections.
						if(datum.getResult().getChildSize() > 0){
							list.add(datum);
						}
					}
				}
				if (list.isEmpty()) {
					showReminds(2);
				} else {
					showReminds(0);
				}
				mAdapter.setAggregations(list);
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void select(Button button, boolean select) {
		if(select) {
			button.setSelected(true);
			button.setTypeface(button.getTypeface(), Typeface.BOLD);
		} else {
			button.setSelected(false);
			button.setTypeface(button.getTypeface(), Typeface.NORMAL);
		}
	}

	/**
	 * Moves focus into the results. With no results, focus 0 goes to the selected tab button and
	 * any other value goes to key3_layout. Otherwise the remembered position wins; without one,
	 * focus is clamped to the last item, so asking for 3 with only 2 items focuses item 1. It
	 * returns false if that item is not laid out yet.
	 */
	private boolean requestItemFocus(int focus) {
		if(mAdapter.getItemCount() == 0) {
			// Returns true when no tab is selected, so the key is consumed anyway.
			if(focus == 0) {
				int i;
				for(i = 0; i < mResultButtons.length; ++i) {
					if(mResultButtons[i].isSelected()) {
						return mResultButtons[i].requestFocus();
					}
				}
				return true;
			} else {
				findViewById(R.id.key3_layout).requestFocus();
				return true;
			}
		} else {
			if(mFocusPosition == null) {
				focus = Math.min(this.mAdapter.getItemCount() - 1, focus);
				View itemView = this.mList.getLayoutManager().findViewByPosition(focus);
				return itemView != null && itemView.requestFocus();
			}
			View itemView = this.mList.getLayoutManager().findViewByPosition(mFocusPosition);
			return itemView != null && itemView.requestFocus();
		}
	}

	/**
	 * Handles key-down events for the tab buttons and keypad keys; returning false lets the system
	 * move focus as usual.
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			switch(keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					return keyUp(view);
				case KeyEvent.KEYCODE_DPAD_DOWN:
					return this.keyDown(view);
				case KeyEvent.KEYCODE_DPAD_LEFT:
					return this.keyLeft(view);
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					return this.keyRight(view);
			}
		}
		return false;
	}

	/**
	 * Left from any tab jumps to grid index 3. On the keypad, tags 1, 4 and 7 consume the key, so
	 * focus stays on them.
	 */
	private boolean keyLeft(View view) {
		switch(view.getId()) {
			case R.id.all:
			case R.id.movies:
			case R.id.tvs:
			case R.id.collections:
				return requestItemFocus(3);
			case R.id.key_item:{
				int tag = (Integer) view.getTag();
				return tag == 1 || tag == 4 || tag == 7;
			}
		}
		return false;
	}

	/**
	 * Right on a tab is always consumed. On the keypad, tags 3, 6, 9 and 11 move focus to the
	 * results with requestItemFocus(0); other keys are left to default focus search.
	 */
	private boolean keyRight(View view) {
		switch(view.getId()) {
			case R.id.all:
			case R.id.movies:
			case R.id.tvs:
			case R.id.collections:
				return true;
			case R.id.key_item:{
				int tag = (Integer) view.getTag();
				return (tag == 3 || tag == 6 || tag == 9 || tag == 11) && requestItemFocus(0);
			}
		}
		return false;
	}

	/**
	 * Up is consumed only on the first tab and down only on the last, so focus stops at the ends
	 * of the tab column.
	 */
	private boolean keyUp(View view) {
		return view.getId() == R.id.all;
	}

	private boolean keyDown(View view) {
		return view.getId() == R.id.collections;
	}

	/**
	 * Remembers the focused position so that returning from the tabs or keypad restores focus to
	 * the same item.
	 */
	@Override
	public void onSearchItemFocus(View view, int position, boolean hasFocus) {
		if(hasFocus) {
			mFocusPosition = position;
			Rect rct = new Rect();
			mList.getWindowVisibleDisplayFrame(rct);
		}
	}

	/**
	 * Loads the full aggregation by id in the background and opens it from the clicked view; a
	 * null result does nothing.
	 */
	@Override
	public void onSearchItemClick(View view, MainVideoInfo item) {
		Function<Aggregation> function = new Function<Aggregation>() {
			@Override
			public void invoke(Aggregation aggregation) {
				if (aggregation == null) {
					return;
				}
				openAggregation(view, aggregation);
			}
		};
		HomeTheater.getTheater().getDataPresenter().getAggregationAsync(item.getAggregationId(), function);
	}

	@Override
	public boolean onSearchItemLongClick(MainVideoInfo item) {
		Function<Aggregation> function = new Function<Aggregation>() {
			@Override
			public void invoke(Aggregation aggregation) {
				if (aggregation == null) {
					return;
				}
				showAggregationMenu(aggregation);
			}
		};
		HomeTheater.getTheater().getDataPresenter().getAggregationAsync(item.getAggregationId(), function);
		return true;
	}

	private void showAggregationMenu(Aggregation aggregation) {
		AggregationDialogBuilder.create(this, aggregation).setBlurLayoutId(R.id.wallpaper).show();
	}

	/**
	 * Shows the loading dialog only if hideLoadDialog() has not removed the runnable within 500
	 * ms, so a search that finishes in 300 ms never shows it.
	 */
	public void delayShowDialog() {
		mHandler.postDelayed(SHOW_LOAD_DIALOG, 500);
	}

	/**
	 * Can be called from worker threads. Off the main thread, the work is posted to the main
	 * looper so the dialog is touched only on the UI thread.
	 */
	public void hideLoadDialog() {
		if (Looper.getMainLooper() != Looper.myLooper()) { // 是否在主线程
			Looper looper = Looper.getMainLooper();
			Handler handler = new Handler(looper);
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Removing the pending show first keeps a dialog that was scheduled but not
					// yet shown from appearing after the work is done.
					mHandler.removeCallbacks(SHOW_LOAD_DIALOG);
					if (mLoadDialog != null) {
						mLoadDialog.dismiss();
					}
				}
			});
		} else {
			mHandler.removeCallbacks(SHOW_LOAD_DIALOG);
			if (mLoadDialog != null) {
				mLoadDialog.dismiss();
			}
		}
	}

	/**
	 * Turns blur off on the wallpaper layout whenever the screen comes back to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		BlurRelativeLayout wallpaper = findViewById(R.id.wallpaper);
		if(wallpaper != null){
			wallpaper.setBlur(false);
		}
	}

	/**
	 * Creates the dialog on first use and reuses it afterwards; it is not shown while the activity
	 * is finishing or destroyed.
	 */
	private final Runnable SHOW_LOAD_DIALOG = () -> {
		if (mLoadDialog == null) {
			mLoadDialog = new LoadDialog(SearchActivity.this);
			mLoadDialog.setMessage(R.string.processing);
			mLoadDialog.setCancellableDelayTime(-1);
		}
		if (!mLoadDialog.isShowing() && !isFinishing() && !isDestroyed()) {
			mLoadDialog.show();
		}
	};

	/**
	 * 0 hides the message; 1 shows the typing prompt aligned to the start; 2 shows the empty-tab
	 * message and 3 the no-results message, both centred. Other values change nothing.
	 */
	private void showReminds(int type) {
		switch (type){
			case 0:{
				mNoReminds.setVisibility(View.GONE);
				break;
			}
			case 1:{
				mNoReminds.setVisibility(View.VISIBLE);
				mNoReminds.setText(R.string.search_remind);
				mNoReminds.setGravity(Gravity.START);
				break;
			}
			case 2:{
				mNoReminds.setVisibility(View.VISIBLE);
				mNoReminds.setText(R.string.search_remind_empty);
				mNoReminds.setGravity(Gravity.CENTER);
				break;
			}
			case 3:{
				mNoReminds.setVisibility(View.VISIBLE);
				mNoReminds.setText(R.string.search_noresults);
				mNoReminds.setGravity(Gravity.CENTER);
				break;
			}
		}
	}

	/**
	 * Runs on the main thread with a finished SearchResults and replaces mResults and allList
	 * before deciding what to show.
	 */
	private class SearchResultSetRunnable implements Runnable {
		private SearchResults results;
		private boolean doAnimation;

		private SearchResultSetRunnable(SearchResults results, boolean doAnimation) {
			this.results = results;
			this.doAnimation = doAnimation;
		}

		public void run() {
			SearchActivity.this.mResults = results;
			SearchActivity.this.allList.clear();
			SearchActivity.this.allList.addAll(results.all);
			// With no matches, filter() is not run, so the dialog is hidden here instead of by
			// FilterResultSetRunnable.
			if (SearchActivity.this.mResults.all.isEmpty()) {
				SearchActivity.this.mAdapter.setAggregations(new ArrayList<MatchOptional<MainVideoInfo>>());
				mResultLayout.setVisibility(View.INVISIBLE);
				showReminds(3);
				hideLoadDialog();
			} else {
				SearchActivity.this.mResultButtons[0].setText(getString(R.string.search_all, SearchActivity.this.mResults.all.size()));
				SearchActivity.this.mResultButtons[1].setText(getString(R.string.search_movies, SearchActivity.this.mResults.movies.size()));
				SearchActivity.this.mResultButtons[2].setText(getString(R.string.search_tvs, SearchActivity.this.mResults.tvs.size()));
				SearchActivity.this.mResultButtons[3].setText(getString(R.string.search_collections, SearchActivity.this.mResults.collections.size()));
				mResultLayout.setVisibility(View.VISIBLE);
				SearchActivity.this.filter(doAnimation);
			}

		}
	}

	/**
	 * Picks the list for the selected tab from mResults and diffs it against what the adapter
	 * shows now on a new FilterComparatorTask.
	 */
	private void filter(boolean doAnimation) {
		ArrayList<MatchOptional<MainVideoInfo>> newList = null;
		switch(mResultType) {
			case 0:
				newList = mResults.all;
				break;
			case 1:
				newList = mResults.movies;
				break;
			case 2:
				newList = mResults.tvs;
				break;
			case 3:
				newList = mResults.collections;
		}
		// Only the latest diff may post; an older one is cancelled because its old list may no
		// longer match the adapter.
		FilterComparatorTask oldFilter = this.mFilter;
		if(oldFilter != null) {
			oldFilter.cancel();
		}
		this.mFilter = new FilterComparatorTask(this.mAdapter.getSearchedAggregations(), newList, doAnimation);
		this.mFilter.start();
	}

	/**
	 * Worker thread for one query. It schedules the loading dialog, fetches candidates from
	 * VideoInfoInsertTool, keeps the titles that match, sorts them, and then posts the split
	 * result lists unless it was cancelled.
	 */
	private class SearchTask extends Thread {
		private String key;
		private boolean doAnimation;
		/**
		 * Volatile so that cancel() on the main thread is seen by the worker when it checks before
		 * posting.
		 */
		private volatile boolean stop = false;

		private SearchTask(String key, boolean doAnimation) {
			this.key = key;
			this.doAnimation = doAnimation;
		}

		/**
		 * Sets the stop flag and interrupts; the worker only checks the flag after matching and
		 * sorting, just before it posts.
		 */
		void cancel() {
			stop = true;
			try{
				interrupt();
			}catch (Exception e){
				e.printStackTrace();
			}

		}

		public void run() {
			// An empty key posts nothing and leaves the dialog unscheduled.
			if (TextUtils.isEmpty(key)) {
				return;
			}
			Looper looper = Looper.getMainLooper();
			Handler handler = new Handler(looper);
			// The dialog is scheduled through the main looper, so the 500 ms delay starts on the
			// UI thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					delayShowDialog();
				}
			});
			ArrayList<MatchOptional<MainVideoInfo>> allList = new ArrayList<>();
			ArrayList<MatchOptional<MainVideoInfo>> movies = new ArrayList<>();
			ArrayList<MatchOptional<MainVideoInfo>> tvs = new ArrayList<>();
			ArrayList<MatchOptional<MainVideoInfo>> collections = new ArrayList<>();
			try {
				List<MainVideoInfo> list = VideoInfoInsertTool.getInstance().searchWithNameTag(key);
				boolean keyIsChinese = VideoInfoInsertTool.containsChinese(key);
				if (keyIsChinese) {
					for (int i = 0; i < list.size(); i++) {
						MainVideoInfo info = list.get(i);
						HashSet<Integer> hashSet = new HashSet<>(); // 去重
						Stack<KeyArray> stack = new Stack<>();
						String title = info.getTitle();
						for (int j = 0; j < key.length(); j++) {
							//去每个字符match
							for (int k = 0; k < title.length(); k++) {
								if (key.charAt(j) == title.charAt(k) && !hashSet.contains(k)) {
									stack.add(new KeyArray(k, 1));
									hashSet.add(k);
								}
							}
						}
						// For a Chinese key, a title matches if any of its characters appears in
						// the key, and each title position is recorded once. For key "山水" and
						// title "水山水", the first key character adds position 1, and the second
						// adds 0 and 2. start comes from the first entry pushed, here the one for
						// position 1, not from the leftmost match.
						if (!stack.isEmpty()) {
							int start = stack.get(0).getStart();
							KeyName keyName = new KeyName(title, stack, start, title.length());
							MatchOptional<MainVideoInfo> matchOptional = new MatchOptional<>(keyName, info);
							allList.add(matchOptional);
						}
					}
				} else {
					for (int i = 0; i < list.size(); i++) {
						MainVideoInfo info = list.get(i);
						KeyMatcher keyMatcher = new KeyMatcher();
						// Other keys are upper-cased and matched by KeyMatcher; a null KeyName
						// drops the title.
						KeyName keyName = keyMatcher.match(info.getTitle(), key.toUpperCase());
						if (keyName != null) {
							MatchOptional<MainVideoInfo> matchOptional = new MatchOptional<>(keyName, info);
							allList.add(matchOptional);
						}
					}
				}
				//按大小进行排序
				Collections.sort(allList, new Comparator<MatchOptional<MainVideoInfo>>() {
					// Orders by match quality first, then by title. The comparator is used only on
					// this worker's local list.
					@Override
					public int compare(MatchOptional<MainVideoInfo> o1, MatchOptional<MainVideoInfo> o2) {
						KeyName keyName1 = o1.getKeyName();
						KeyName keyName2 = o2.getKeyName();
						int compare = compareKeyName(keyName1, keyName2);
						if (compare != 0) { //匹配规则不同则按完整度先排序
							return compare;
						}
						// 匹配规则相同按标题排序
						String title1 = o1.getResult().getTitle();
						String title2 = o2.getResult().getTitle();
						return compareTitle(title1, title2);
					}

					// Compares match start, then key count, then filtered-name length, each in
					// ascending order; a match with start 0 sorts before one with start 2.
					private int compareKeyName(KeyName name, KeyName name2) {
						int size = name.getStart() - name2.getStart();
						if (size != 0) {
							return size;
						}
						size = name.getKeyNumber() - name2.getKeyNumber();
						if (size != 0) {
							return size;
						}
						size = name.getFilterName().length() - name2.getFilterName().length();
						if (size != 0) {
							return size;
						}
						return 0;
					}

					// Titles with equal match quality sort shortest first, so "AB" comes before
					// "ABC"; titles of equal length fall back to pinyin order.
					private int compareTitle(String title, String title2) {
						int size = title.length() - title2.length();
						if (size != 0) {
							return size;
						}
						return PinyinCompareTool.compareCharSequence(title, title2);
					}
				});
				// Splits the sorted list into the tab lists, which keeps the sorted order. Movie
				// and TV are exclusive by video type, while collection membership depends only on
				// child count.
				for(MatchOptional matchOptional : allList) {
					MainVideoInfo agg = (MainVideoInfo) matchOptional.getResult();
					if(agg.getVideoType() == VideoInfoInsertTool.TYPE_MOVIE) {
						movies.add(matchOptional);
					} else if(agg.getVideoType() == VideoInfoInsertTool.TYPE_TV) {
						tvs.add(matchOptional);
					}

					if(agg.getChildSize() > 0) {
						collections.add(matchOptional);
					}
				}
				// A cancelled search still hides the dialog, because its successor may already
				// have removed or be about to show it.
				if (!stop) {
					SearchActivity.this.mHandler.post(new SearchResultSetRunnable(new SearchResults(allList, movies, tvs, collections), doAnimation));
				}else{
					hideLoadDialog();
				}
			}catch (Exception e){
				Log.i("error", "run: "+e.toString());
				hideLoadDialog();
			}
		}
	}

	/**
	 * Applies one computed diff to the adapter on the main thread and ends the loading state.
	 */
	private class FilterResultSetRunnable implements Runnable {
		private ArrayList<MatchOptional<MainVideoInfo>> aggregations;
		private ArrayList<Integer> removedPositions;
		private ArrayList<Integer> insertPositions;
		private boolean doAnimation;

		private FilterResultSetRunnable(ArrayList<MatchOptional<MainVideoInfo>> aggregations, ArrayList<Integer> removedPositions, ArrayList<Integer> insertPositions, boolean doAnimation) {
			this.aggregations = aggregations;
			this.removedPositions = removedPositions;
			this.insertPositions = insertPositions;
			this.doAnimation = doAnimation;
		}

		public void run() {
			mAdapter.setAggregations(aggregations, this.removedPositions, this.insertPositions, this.doAnimation);
			showReminds(aggregations.isEmpty() ? 2 : 0);
			// A new list makes the remembered position meaningless, so requestItemFocus() falls
			// back to the index it is given.
			mFocusPosition = null;
			if (!this.doAnimation) {
				mList.scrollToPosition(0);
			}
			// The measurement cache is turned off only when an animated update actually inserts or
			// removes rows.
			boolean useCache = !this.doAnimation || this.removedPositions.isEmpty() && this.insertPositions.isEmpty();
			RecyclerView.LayoutManager layoutManager = mList.getLayoutManager();
			if (layoutManager != null) {
				layoutManager.setMeasurementCacheEnabled(useCache);
			}
			hideLoadDialog();
		}
	}

	/**
	 * Computes the insert and remove positions that turn the adapter's current list into the new
	 * one, matching rows by id. It works on the lists it was given, and the adapter applies the
	 * result later on the main thread.
	 */
	private class FilterComparatorTask extends Thread {
		private ArrayList<MatchOptional<MainVideoInfo>> oldAggregations;
		private ArrayList<MatchOptional<MainVideoInfo>> newAggregations;
		private boolean doAnimation;
		private boolean cancel = false;

		private FilterComparatorTask(ArrayList<MatchOptional<MainVideoInfo>> oldAggregations, ArrayList<MatchOptional<MainVideoInfo>> newAggregations, boolean doAnimation) {
			this.oldAggregations = oldAggregations;
			this.newAggregations = newAggregations;
			this.doAnimation = doAnimation;
		}

		private void cancel() {
			try{
				cancel = true;
				interrupt();
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		public void run() {
			int i;
			// Maps each old id to its index; if an id appears twice, the later index is the one
			// kept.
			LongSparseArray<Integer> sparseArray = new LongSparseArray<>();
			for(i = 0; i < this.oldAggregations.size(); ++i) {
				MainVideoInfo aggregation = this.oldAggregations.get(i).getResult();
				sparseArray.put(aggregation.getId(), i);
			}

			ArrayList<Integer> insertPositions = new ArrayList<>();
			for(i = 0; i < this.newAggregations.size(); ++i) {
				MainVideoInfo aggregation = this.newAggregations.get(i).getResult();
				long id = aggregation.getId();
				// Ids found in both lists are removed from the map, so only old rows that are gone
				// remain. For old ids [5,7,9] and new [7,9,11], this gives inserts [2] and removes
				// [0].
				int position = sparseArray.indexOfKey(id);
				if(position < 0) {
					insertPositions.add(i);
				} else {
					sparseArray.removeAt(position);
				}
			}

			// Removes are old-list indexes and inserts are new-list indexes, so the two lists
			// refer to different lists.
			ArrayList<Integer> removedPositions = new ArrayList<>();
			for(i = 0; i < sparseArray.size(); ++i) {
				removedPositions.add(sparseArray.valueAt(i));
			}

			// Removes are sorted in descending order so that deleting the highest index first
			// keeps the lower indexes valid, while inserts are sorted in ascending order.
			Collections.sort(removedPositions, new Comparator<Integer>() {
				public int compare(Integer o1, Integer o2) {
					return o2 - o1;
				}
			});
			Collections.sort(insertPositions);
			if(!cancel){
				SearchActivity.this.mHandler.post(new FilterResultSetRunnable(this.newAggregations, removedPositions, insertPositions, this.doAnimation));
			}else{
				hideLoadDialog();
			}
		}
	}

	/**
	 * Immutable bundle of one search's four sorted lists, passed from the worker to the main
	 * thread.
	 */
	private class SearchResults {
		private ArrayList<MatchOptional<MainVideoInfo>> all;
		private ArrayList<MatchOptional<MainVideoInfo>> movies;
		private ArrayList<MatchOptional<MainVideoInfo>> tvs;
		private ArrayList<MatchOptional<MainVideoInfo>> collections;

		private SearchResults(ArrayList<MatchOptional<MainVideoInfo>> all, ArrayList<MatchOptional<MainVideoInfo>> movies, ArrayList<MatchOptional<MainVideoInfo>> tvs, ArrayList<MatchOptional<MainVideoInfo>> collections) {
			this.all = all;
			this.movies = movies;
			this.tvs = tvs;
			this.collections = collections;
		}
	}

	/**
	 * Handles the direction popup for one keypad key. The center types the digit and each side
	 * types one letter, by clicking it or by pressing the matching d-pad direction.
	 */
	private class SearchKeyboardListener implements View.OnKeyListener, View.OnClickListener {
		String key;
		PopupWindow popupWindow;
		SearchKeyboardListener(PopupWindow popupWindow,String key) {
			this.key = key;
			this.popupWindow = popupWindow;
		}

		/**
		 * The character comes from the Character tag set by keySet().
		 */
		@Override
		public void onClick(View v) {
			char tag = (char) v.getTag();
			input(tag);
			popupWindow.dismiss();
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch (keyCode){
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:{
					key(R.id.center,event);
					break;
				}
				case KeyEvent.KEYCODE_DPAD_LEFT:{
					key(R.id.left,event);
					break;
				}
				case KeyEvent.KEYCODE_DPAD_UP:{
					key(R.id.up,event);
					break;
				}
				case KeyEvent.KEYCODE_DPAD_RIGHT:{
					key(R.id.right,event);
					break;
				}
				case KeyEvent.KEYCODE_DPAD_DOWN:{
					key(R.id.down,event);
					break;
				}
			}
			// The popup closes after one key press, once the key is released. Center and enter
			// are consumed because key() already typed them; other keys go to normal handling.
			if(event.getAction() == KeyEvent.ACTION_UP){
				popupWindow.dismiss();
			}
			return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
		}

		/**
		 * Marks the side's view as pressed on key down, and on key up types that view's character,
		 * so pressing and releasing left types the letter on the left.
		 */
		private void key(int key, KeyEvent event) {
			View viewById = popupWindow.getContentView().findViewById(key);
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				viewById.setPressed(true);
			}else if(event.getAction() == KeyEvent.ACTION_UP) {
				viewById.setPressed(true);
				char tag = (char) viewById.getTag();
				input(tag);
			}
		}
	}

	/**
	 * Handles the keypad keys that have no popup: 0 and 1 type their digit, 10 clears and 11
	 * deletes one character. Any other number does nothing.
	 */
	private class NumberListener implements View.OnClickListener {

		private int number;
		private NumberListener(int number) {
			this.number = number;
		}

		@Override
		public void onClick(View v) {
			switch (number){
				case 0:{
					input('0');
					break;
				}
				case 1:{
					input('1');
					break;
				}
				case 10:{
					clear();
					break;
				}
				case 11:{
					backspace();
					break;
				}
			}
		}
	}

	/**
	 * Carries the digit followed by its letters, such as "2ABC", to the popup.
	 */
	private class KeyboardListener implements View.OnClickListener {
		private String key;
		private KeyboardListener(String key) {
			this.key = key;
		}

		@Override
		public void onClick(View v) {
			showKeyboardPopWindow(v,key);
		}
	}


	/**
	 * Sets up the twelve keypad cells. Keys 2–9 get letter groups, while 0, 1, 10 and 11 take null
	 * and are handled by NumberListener.
	 */
	private void setupKeyboard() {
		setupKeyboard(1,findViewById(R.id.key1_layout),null);
		setupKeyboard(2,findViewById(R.id.key2_layout),"ABC");
		setupKeyboard(3,findViewById(R.id.key3_layout),"DEF");
		setupKeyboard(4,findViewById(R.id.key4_layout),"GHI");
		setupKeyboard(5,findViewById(R.id.key5_layout),"JKL");
		setupKeyboard(6,findViewById(R.id.key6_layout),"MNO");
		setupKeyboard(7,findViewById(R.id.key7_layout),"PQRS");
		setupKeyboard(8,findViewById(R.id.key8_layout),"TUV");
		setupKeyboard(9,findViewById(R.id.key9_layout),"WXYZ");
		setupKeyboard(10,findViewById(R.id.key10_layout),null);
		setupKeyboard(0,findViewById(R.id.key0_layout),null);
		setupKeyboard(11,findViewById(R.id.key11_layout),null);
	}


	/**
	 * Fills one keypad cell and decides whether pressing it types directly or opens the popup.
	 */
	private void setupKeyboard(int position,View view,String key) {
		RelativeLayout key_item = view.findViewById(R.id.key_item);
		TextView item_title = key_item.findViewById(R.id.item_title);
		TextView item_content = key_item.findViewById(R.id.item_content);
		ImageView item_icon = key_item.findViewById(R.id.item_icon);
		key_item.setOnKeyListener(this);
		// The tag is the position number that keyLeft() and keyRight() read to decide where focus
		// may leave the keypad.
		key_item.setTag(position);
		switch (position){
			case 0:
			case 1:{
				item_title.setText(String.valueOf(position));
				item_content.setVisibility(View.GONE);
				key_item.setOnClickListener(new NumberListener(position));
				break;
			}
			case 10:{
				item_title.setText("C");
				item_content.setVisibility(View.GONE);
				key_item.setOnClickListener(new NumberListener(position));
				break;
			}
			case 11:{
				item_title.setText("");
				item_content.setVisibility(View.GONE);
				key_item.setOnClickListener(new NumberListener(position));
				break;
			}
			default:{
				item_title.setText(String.valueOf(position));
				item_content.setText(key);
				item_content.setVisibility(View.VISIBLE);
				key_item.setOnClickListener(new KeyboardListener(position+key));
				break;
			}
		}
		// Only key 11, the delete key, shows its icon; its title is empty.
		item_icon.setVisibility(position == 11?View.VISIBLE:View.GONE);
	}


	/**
	 * Lays out the digit and letters of one key around the popup's center. A five-character string
	 * such as "7PQRS" puts 7 in the center, P on the left, Q up, R down and S right. A
	 * four-character string such as "2ABC" puts 2 in the center, A on the left and C on the right.
	 */
	private void showKeyboardPopWindow(View key_item,String key) {
		PopupWindow popupWindow = new PopupWindow(this);
		View popupView = LayoutInflater.from(this).inflate(R.layout.layout_key_popwindow, null);
		popupWindow.setContentView(popupView);
		SearchKeyboardListener listener = new SearchKeyboardListener(popupWindow,key);
		if(key.length() > 4){
			keySet(popupView, R.id.center, key.charAt(0), listener);
			keySet(popupView, R.id.left, key.charAt(1), listener);
			keySet(popupView, R.id.up, key.charAt(2), listener);
			keySet(popupView, R.id.down, key.charAt(3), listener);
			keySet(popupView, R.id.right, key.charAt(4), listener);
		}else{
			keySet(popupView, R.id.center, key.charAt(0), listener);
			keySet(popupView, R.id.left, key.charAt(1), listener);
			keySet(popupView, R.id.up, key.charAt(2), listener);
			keySet(popupView, R.id.down, key.charAt(2), listener);
			keySet(popupView, R.id.right, key.charAt(3), listener);
		}
		popupWindow.setWidth(PosterUtils.dp2px(this,260f));
		popupWindow.setHeight(PosterUtils.dp2px(this,260f));
		// Focusable, so the popup receives the d-pad events that SearchKeyboardListener turns into
		// typed characters.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		int xoffSet = getResources().getDimensionPixelOffset(R.dimen.key_item_width);
		int yoffSet = getResources().getDimensionPixelOffset(R.dimen.key_item_height);
		// Centre the popup over the pressed key
		popupWindow.showAsDropDown(key_item,-(xoffSet-yoffSet)/2,-(yoffSet+xoffSet)/2);
	}


	private void keySet(View view, int id, char c, SearchKeyboardListener listener) {
		TextView textView = view.findViewById(id);
		textView.setTag(c);
		textView.setText(String.valueOf(c));
		textView.setOnClickListener(listener);
		textView.setOnKeyListener(listener);
	}

	/**
	 * Adds vertical spacing to the four-column grid, converting dp values with the system density:
	 * 100 dp above the first row, 24 dp below the last row and 12 dp between rows.
	 */
	private static class SearchItemDecoration extends RecyclerView.ItemDecoration {
		private final int top, space, bottom;
		SearchItemDecoration() {
			final float density = Resources.getSystem().getDisplayMetrics().density;
			top = (int)(100f * density);
			space = (int)(12f * density);
			bottom = (int)(24f * density);
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			final int index = parent.getChildAdapterPosition(view);
			// Indexes 0–3 form the first row, which has its own top margin.
			if(index < 4) {
				outRect.set(0, top, 0, space);
			} else if(index / 4 == (parent.getAdapter().getItemCount() - 1) / 4) {
				outRect.set(0, space, 0, bottom);
			} else {
				outRect.set(0, space, 0, space);
			}
		}
	}
}
