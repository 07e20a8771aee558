/*
 * Shows the child videos of one aggregation, sorted by name, in an 8-column grid, with a list
 * filter chosen from the launching intent's "itf" extra. Focus changes drive a row-based page
 * indicator that fades out two seconds after the last update, and scrolling fades the toolbar in
 * as the first row moves up. On Android P and below, a circular diffuse enter animation runs
 * first, and all key, touch and generic motion input is swallowed until it completes. Rematch
 * results remove entries from the adapter, and when none remain a dialog is shown whose dismissal
 * finishes the activity.
 */
package com.selnolia.poster.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;

import com.bumptech.glide.RequestBuilder;
import com.selnolia.poster.R;
import com.selnolia.poster.adapter.VideoListAdapter;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.AggregationComparator;
import com.selnolia.poster.scrap.tool.DataParcelTool;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.UpdateTool;
import com.selnolia.poster.tool.AggregationDialogBuilder;
import com.selnolia.poster.tool.ViewAnimationManager;
import app.database.DatabaseManager;
import app.poster.PosterRequests;
import app.poster.ScrapRequest;
import app.filter.ListFilter;

import java.util.ArrayList;
import java.util.Collections;

import org.garrotec.mvp.Mvp;
import org.garrotec.widget.adw.AnimationView;
import org.garrotec.widget.adw.CircularDiffuseDrawer;
import org.garrotec.widget.other.BlurRelativeLayout;

public class UnMatchVideosActivity extends FullScreenActivity
		implements VideoListAdapter.OnVideoListener {
	
	private RecyclerView mList;
	private VideoListAdapter mAdapter;
	private TextView mPage;
	private TextView tvCount;
	
	/**
	 * Runs both the enter-animation retries and the delayed page hide on the main thread.
	 */
	private Handler mHandler = new Handler();
	private ViewAnimationManager mAnimatorManager = new ViewAnimationManager();
	
	/**
	 * Set only in onCreate on SDK <= P and cleared in onDrawComplete; while true, the dispatch
	 * overrides consume every input event.
	 */
	private boolean mIsAnimating = false;
	/**
	 * Tracks whether mPage is shown or fading in, so repeated focus changes do not restart the
	 * show or hide animation.
	 */
	private boolean mIsPageShow = false;
	private ListFilter mFilter;
	
	/**
	 * Reposts itself every 8 ms until the animation view has a non-zero size, then diffuses from
	 * the intent's centerX/centerY. If either extra is missing (-1) it falls back to 640x360 dp;
	 * for example, density 1.5 gives 960x540 px.
	 */
	private Runnable START_ENTER_ANIMATION = new Runnable() {
		@Override
		public void run() {
			AnimationView v = findViewById(R.id.animationView);
			v.setAlpha(1);
			if (v.getWidth() > 0 && v.getHeight() > 0) {
				CircularDiffuseDrawer drawer = new CircularDiffuseDrawer();
				v.startAnimation(drawer);
				Intent intent = getIntent();
				int x = intent.getIntExtra("centerX", -1);
				int y = intent.getIntExtra("centerY", -1);
				if (x != -1 && y != -1) {
					drawer.diffuse(x, y);
				} else {
					final float scale = Resources.getSystem().getDisplayMetrics().density;
					drawer.diffuse(640 * scale, 360 * scale);
				}
				drawer.setOnDiffuseListener(new CircularDiffuseDrawer.OnDiffuseListener() {
					@Override
					public void onDrawComplete() {
						mIsAnimating = false;
					}
				});
			}else {
				// Not laid out yet, try again shortly
				mHandler.postDelayed(START_ENTER_ANIMATION, 8);
			}
		}
	};
	
	/**
	 * Fades mPage out only if it is shown, so running it while hidden does nothing.
	 */
	private final Runnable HIDE_PAGE = new Runnable() {
		@Override
		public void run() {
			if (mIsPageShow) {
				mIsPageShow = false;
				mAnimatorManager.startHideAnimation(mPage, "alpha", 0f);
			}
		}
	};
	
	@Override
	public void onVideoClick(Aggregation aggregation) {
		openAggregation(aggregation);
	}
	
	@Override
	public void onVideoLongClick(Aggregation aggregation) {
		showAggregationMenu(aggregation);
	}
	
	/**
	 * Each call pushes the hide time to 2000 ms from now, so the indicator stays visible while
	 * focus keeps moving.
	 */
	private void showPage() {
		mHandler.removeCallbacks(HIDE_PAGE);
		mHandler.postAtTime(HIDE_PAGE, SystemClock.uptimeMillis() + 2000);
		if (!mIsPageShow) {
			mIsPageShow = true;
			mAnimatorManager.startShowAnimation(mPage, "alpha", 0f, 1f);
		}
	}
	
	private void showPosterMenu() {
		RecyclerView mList = findViewById(R.id.list);
		View focus = mList.findFocus();
		if (focus != null) {
			// Assumes the focused view sits two levels below the grid item view;
			// getChildAdapterPosition returns -1 when that view is not bound to an adapter
			// position.
			int position = mList.getChildAdapterPosition((View) focus.getParent().getParent());
			if (position != -1) {
				showAggregationMenu(mAdapter.getAggregation(position));
			}
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While the enter animation runs, every key event is consumed, including Back.
		if (mIsAnimating) return true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_F12:
				case KeyEvent.KEYCODE_INFO:
					showPosterMenu();
					return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	private void showAggregationMenu(Aggregation a) {
		AggregationDialogBuilder.create(this, a)
				.setBlurLayoutId(R.id.wallpaper).show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Mvp.unBind(this);
	}
	
	public void updateAggregations() {
	
	}
	
	public void updateAggregationLock(Aggregation aggregation) {
		// Updates the grid cell first, then passes the adapter's own list to UpdateTool so the
		// lock change reaches the other videos.
		mAdapter.updateAggregation(aggregation, UpdateTool.CHILDREN_LOCK_UPDATE);
		mList.getLayoutManager().setMeasurementCacheEnabled(false);
		UpdateTool.updateChildrenLock(aggregation, mAdapter.getVideos());
	}
	
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev) {
		return mIsAnimating || super.dispatchGenericMotionEvent(ev);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return mIsAnimating || super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in, R.anim.out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_un_match_videos);
		setWallpaper(R.id.wallpaper);
		// The aggregation is handed over through DataParcelTool under the int key "dpi" instead of
		// being parcelled into the intent.
		Aggregation aggregation = (Aggregation) DataParcelTool.getData(
				getIntent().getIntExtra("dpi", -1));
		final RequestBuilder builder = PosterRequests.backdropRequest(this);
		Intent intent = getIntent();
		// A value of 1 indexes NavigationInfo.Type by "navigation", 3 uses a serialized SourceInfo
		// plus "videoType", and anything else builds the filter from the aggregation alone.
		switch (intent.getIntExtra("itf", 0)) {
			case 1: {
				final int navigationId = intent.getIntExtra("navigation", 0);
				mFilter = ScrapTool.getOthersFilter(NavigationInfo.Type.values()[navigationId], aggregation);
				break;
			}
			case 3: {
				SourceInfo info = (SourceInfo) intent.getSerializableExtra("source");
				int videoType = intent.getIntExtra("videoType", -1);
				mFilter = ScrapTool.getOthersFilter(info, videoType, aggregation);
				break;
			}
			default:
				mFilter = ScrapTool.getOthersFilter(aggregation);
				break;
		}
		mPage = findViewById(R.id.page);
		tvCount = findViewById(R.id.tv_count);
		ArrayList<Aggregation> aggregations = aggregation.getAggregations();
		// Sorts in place the list returned by getAggregations, which the adapter then holds and
		// later mutates in onRematchInfo.
		Collections.sort(aggregations, AggregationComparator.NAME_COMPARATOR);
		mAdapter = new VideoListAdapter(aggregations);
		mAdapter.setOnVideoListener(this);
		mList = findViewById(R.id.list);
		// The 8 columns must match the literal 8 used in onVideoFocus and VideoItemDecoration.
		mList.setLayoutManager(new GridLayoutManager(this, 8));
		mList.setAdapter(mAdapter);
		mList.addItemDecoration(new VideoItemDecoration(this));
		mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				// Fade the tool bar in as the first row scrolls up under it
				float scale;
				if (mAdapter.getItemCount() > 0) {
					View view = recyclerView.getLayoutManager().findViewByPosition(0);
					if (view != null) {
						int top = view.getTop();
						final float offset = 102 * UnMatchVideosActivity.this.getResources().getDisplayMetrics().density;
						final float toolOffset = 10 * UnMatchVideosActivity.this.getResources().getDisplayMetrics().density;
						if (top < toolOffset) {
							scale = 1;
						} else {
							scale = (offset - top) / (offset - toolOffset);
						}
					} else {
						scale = 1;
					}
				} else {
					scale = 0;
				}
				findViewById(R.id.tool).setAlpha(scale);
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvCount.setText(String.valueOf(aggregations.size()));
		final ImageView wallpaper = findViewById(R.id.backdrop);
		builder.load(new ScrapRequest(aggregation, false))
				.transition(BitmapTransitionOptions.withCrossFade(800))
				.into(wallpaper);
		Mvp.bind(this);
		// On newer versions the animation view is left untouched and input is never blocked.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
			findViewById(R.id.animationView).setAlpha(0);
			mIsAnimating = true;
			// Posted rather than run directly because the view has not been laid out yet in
			// onCreate.
			mHandler.post(START_ENTER_ANIMATION);
		}
	}
	
	@Override
	public void onVideoFocus(View view, int position, boolean hasFocus) {
		if (hasFocus) {
			// Page numbers count rows of 8. With 20 items, focusing position 13 gives start 13/8+1
			// = 2 and last 19/8+1 = 3, shown as "2 / 3". The indicator appears only beyond two
			// full rows and past the first row.
			if (mAdapter.getItemCount() > 16 && position >= 8) {
				StringBuilder builder = new StringBuilder();
				int start = position / 8 + 1;
				int last = ((mAdapter.getItemCount() - 1) / 8) + 1;
				builder.append(start)
						.append(" / ")
						.append(last);
				mPage.setText(builder.toString());
				showPage();
			} else {
				// Cancels the pending timed hide before hiding at once, so it cannot fire again
				// later.
				mHandler.removeCallbacks(HIDE_PAGE);
				HIDE_PAGE.run();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears any blur left on the layout that showAggregationMenu passes to the dialog builder
		// as its blur layout.
		BlurRelativeLayout blurRelativeLayout = findViewById(R.id.wallpaper);
		if (blurRelativeLayout != null) {
			blurRelativeLayout.setBlur(false);
		}
	}
	
	/**
	 * Reloads the aggregation from the database. If its parent is still the "others" collection it
	 * stays listed; otherwise the first adapter entry with the same id is removed.
	 */
	public void onRematchInfo(Aggregation parginAggregation, Aggregation target,
			Aggregation oldAggregation, Aggregation aggregation) {
		Aggregation others = HomeTheater.getTheater().getConfig().getOthers();
		Aggregation lastData = DatabaseManager.getSession()
				.getAggregationDao().load(aggregation.getId());
		if (lastData.getParentCollection() == others.getId()) {
		} else {
			for (Aggregation data : mAdapter.getVideos()) {
				if (data.getId().equals(lastData.getId())) {
					// Breaking right after the remove keeps the for-each loop from advancing over
					// the modified list, which would throw ConcurrentModificationException.
					mAdapter.getVideos().remove(data);
					break;
				}
			}
		}
		mAdapter.notifyDataSetChanged();
		if (mAdapter.getVideos().isEmpty()) {
			// The dialog is shown only while the activity is alive, because showing one for a
			// finishing or destroyed activity fails.
			if (!isFinishing() && !isDestroyed()) {
				ConformDialog dialog = new ConformDialog(UnMatchVideosActivity.this)
						.setTip(R.string.success)
						.setMessage(R.string.all_match_done);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						UnMatchVideosActivity.this.finish();
					}
				});
				dialog.setCancelable(false);
				// Non-cancelable and single-button; whether it is dismissed by the user or by the
				// timer, the listener finishes the activity.
				dialog.autoDismiss(9)
						.setSingle().show();
			}
		} else {
			// getChildAt(0) is the first attached child view, which is not necessarily adapter
			// position 0 after scrolling.
			mList.getChildAt(0).requestFocus();
		}
		tvCount.setText(String.valueOf(mAdapter.getVideos().size()));
	}

	// Spacing for an 8-column grid: larger gap above the first row and below the last
	private class VideoItemDecoration extends RecyclerView.ItemDecoration {
		private final int top;
		private final int bottom;
		private final int space;
		
		
		/**
		 * Sizes are dp values converted to pixels and truncated; the 102 dp top gap equals the
		 * offset used by the toolbar fade in onCreate.
		 */
		private VideoItemDecoration(Context context) {
			float scale = context.getResources().getDisplayMetrics().density;
			top = (int) (102 * scale);
			space = (int) (6 * scale);
			bottom = (int) (24 * scale);
		}
		
		@Override
		public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
			// The first 8 positions get the large top gap and the last row the 24 dp bottom gap.
			// With 20 items the last row is (20-1)/8 = 2, so positions 16 to 19 get it; with 8 or
			// fewer items, one row gets both.
			int position = parent.getChildAdapterPosition(view);
			outRect.set(0, position < 8 ? this.top : space, 0,
					position / 8 == ((state.getItemCount() - 1) / 8) ? bottom : space);
		}
	}
}
