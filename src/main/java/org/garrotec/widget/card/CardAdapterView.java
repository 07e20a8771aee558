/*
 * Shows adapter-backed card views as children of a ViewGroup, each centred on the point that
 * getCenterPoint returns for its position, and animates data changes step by step. Layout runs
 * through layoutChildren, which scraps children outside the visible range into a recycler and
 * creates views for empty visible slots. Adapter notifications reach CardDataObserver, which
 * queues a CardOption in mHelper and invalidates. On each dispatchDraw, transaction() replays the
 * queued options into a fresh CardTransactor, which retargets one CardAction per position and
 * executes them, redrawing until every action reports done. checkSelection then matches the
 * selected child to mTargetPosition, and the selector drawable eases toward the target's centre.
 */
package org.garrotec.widget.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Observable;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import org.garrotec.widget.R;

/**
 * Subclasses supply the visible range, per-child measurement, scrolling and selection; the base
 * getCenterPoint returns the origin unless overridden.
 */
public abstract class CardAdapterView extends ViewGroup {

	protected CardAdapter mAdapter = null;
	/**
	 * drawSelector reads this scroller's final and current offsets, and computeScroll applies its
	 * current offset to the view.
	 */
	protected Scroller mScroller;

	/**
	 * Holds children removed by scrapView so that create can rebind them instead of inflating new
	 * views.
	 */
	private CardRecycler mRecycler = new CardRecycler();

	/**
	 * Queue of pending data-change options, replayed on every dispatchDraw by transaction().
	 */
	protected CardAdapterHelper mHelper = new CardAdapterHelper();
	protected CardDataObserver mObserver = new CardDataObserver();

	protected Drawable mSelector = null;
	protected final static Rect ZERO_BOUNDS_RECT = new Rect();
	/**
	 * Starts as the selector's size, then holds its last eased position relative to the final
	 * scroll offset; mDrawBounds is where it is actually painted.
	 */
	protected Rect mSelectorBounds = new Rect();
	protected Rect mDrawBounds = new Rect();
	/**
	 * True makes the next drawSelector snap straight to the target; it is cleared after that draw,
	 * so later draws ease.
	 */
	protected boolean mRequestDrawSelectorOnTarget = true;
	protected Rect mBorder = new Rect();
	protected boolean mDrawSelectorOnTop;

	/**
	 * Stay -1 when neither the elastic attribute nor its per-side variant is set.
	 */
	protected int mElasticTop = -1;
	protected int mElasticBottom = -1;
	protected int mRowHeight = 60;
	protected int mVerticalSpace = 0;

	protected View mSelectedItem = null;
	/**
	 * The selected position and selected child are set and cleared together, so a valid
	 * mSelectedPosition always comes with a non-null mSelectedItem.
	 */
	protected int mSelectedPosition = -1;
	/**
	 * Where the selection should be; checkLayout clamps it into range, and INVALID_POSITION means
	 * none.
	 */
	protected int mTargetPosition = -1;
	/**
	 * Cached adapter count, refreshed by setAdapter and by the count-changing observer callbacks.
	 */
	protected int mItemCount = 0;

	protected OnItemClickListener mOnClickListener;
	protected OnItemLongClickListener mOnLongClickListener;
	protected OnItemSelectedListener mOnSelectedListener;

	public CardAdapterView(Context context) {
		this(context, null, 0);
	}

	public CardAdapterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The scroller is built before the attributes are read, because initFromAttributes does
		// not touch it.
		mScroller = new Scroller(getContext(), new DecelerateInterpolator(), true);
		initCardAdapterView();
		initFromAttributes(context, attrs, defStyle);
	}

	private void initCardAdapterView() {
		setClickable(true);
		setFocusable(true);
		// Lets the view draw itself, so the selector drawn in dispatchDraw has a drawing pass to
		// run in.
		setWillNotDraw(false);
		setLongClickable(true);
		setFocusableInTouchMode(true);
		setAlwaysDrawnWithCacheEnabled(false);
	}

	private void initFromAttributes(Context context, AttributeSet attrs, int defStyle) {
		// Each per-side value falls back to the shared one: with bord at 8px and only leftBord set
		// to 0, the border becomes 0, 8, 8, 8.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardAdapterView, defStyle, 0);
		mDrawSelectorOnTop = a.getBoolean(R.styleable.CardAdapterView_drawSelectorOnTop, false);
		setSelector(a.getDrawable(R.styleable.CardAdapterView_selector));
		mRowHeight = a.getDimensionPixelOffset(R.styleable.CardAdapterView_cardHeight, 60);
		mVerticalSpace = a.getDimensionPixelOffset(R.styleable.CardAdapterView_verticalSpace, 0);
		int space = a.getDimensionPixelOffset(R.styleable.CardAdapterView_bord, 0);
		mBorder.left = a.getDimensionPixelOffset(R.styleable.CardAdapterView_leftBord, space);
		mBorder.top = a.getDimensionPixelOffset(R.styleable.CardAdapterView_topBord, space);
		mBorder.right = a.getDimensionPixelOffset(R.styleable.CardAdapterView_rightBord, space);
		mBorder.bottom = a.getDimensionPixelOffset(R.styleable.CardAdapterView_bottomBord, space);
		space = a.getDimensionPixelOffset(R.styleable.CardAdapterView_elastic, -1);
		mElasticTop = a.getDimensionPixelOffset(R.styleable.CardAdapterView_elasticTop, space);
		mElasticBottom = a.getDimensionPixelOffset(R.styleable.CardAdapterView_elasticBottom, space);
		// The TypedArray must be recycled after its values are read.
		a.recycle();
	}

	/**
	 * Called by checkLayout before the target is clamped, so a subclass can react to a new
	 * mItemCount.
	 */
	public abstract void onCheckLayout();

	public abstract void scrollToPosition(int position);

	public abstract int getFirstVisiblePosition();

	public abstract int getLastVisiblePosition();

	public abstract void setSelection(int dest);

	/**
	 * Called from measureItem with the params the child will keep; it must leave the child
	 * measured, because layoutItem centres it by measured size.
	 */
	protected abstract void onMeasureItem(View child, ViewGroup.LayoutParams p);

	/**
	 * Outside touch mode the selector always shows its state; in touch mode it does so only while
	 * the view is pressed, since touchModeDrawsInPressedState returns true.
	 */
	boolean shouldShowSelector() {
		return !isInTouchMode()
				|| (touchModeDrawsInPressedState() && isPressed());
	}

	private boolean touchModeDrawsInPressedState() {
		return true;
	}

	/**
	 * Centres the child on getCenterPoint(location): a point of (100,200) and an 80x40 child give
	 * bounds (60,180,140,220); an odd size loses a pixel to the halving.
	 */
	private void layoutItem(View child, int location) {
		Point point = getCenterPoint(location);
		int left = point.x;
		int top = point.y;
		int childWidthSpce = child.getMeasuredWidth() / 2;
		int childHeightSpce = child.getMeasuredHeight() / 2;
		int l = left - childWidthSpce;
		int t = top - childHeightSpce;
		int r = left + childWidthSpce;
		int b = top + childHeightSpce;
		child.layout(l, t, r, b);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The bounds passed in are ignored; every child is placed by layoutChildren.
		layoutChildren();
	}

	/**
	 * A selection whose position is no longer the target, or whose child has left or been rebound,
	 * is cleared first; the target is then selected only if its child is on screen, otherwise the
	 * selection stays empty.
	 */
	private void checkSelection() {
		// The cast assumes every child carries this class's LayoutParams, which create always
		// sets.
		if (mSelectedPosition != INVALID_POSITION
				&& (mSelectedPosition != mTargetPosition
				|| mSelectedItem.getParent() != this
				|| ((LayoutParams) mSelectedItem.getLayoutParams()).getPosition() != mSelectedPosition)) {
			// Listeners are told about the deselection before the fields are cleared.
			setItemSelection(mSelectedItem, mSelectedPosition, false);
			mSelectedPosition = INVALID_POSITION;
			mSelectedItem = null;
		}
		if (mSelectedItem == null) {
			if (mTargetPosition != INVALID_POSITION) {
				// A linear scan, because children are kept in insertion order, not position order.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					LayoutParams params = (LayoutParams) child
							.getLayoutParams();
					if (params.getPosition() == mTargetPosition) {
						setItemSelection(child, mTargetPosition, true);
						mSelectedPosition = mTargetPosition;
						mSelectedItem = child;
						break;
					}
				}
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Pending options are applied first so that children stand at their new positions before
		// the selection is checked and the selector is drawn under or over them.
		transaction();
		checkSelection();
		if (!mDrawSelectorOnTop) {
			drawSelector(canvas);
			super.dispatchDraw(canvas);
		} else {
			super.dispatchDraw(canvas);
			drawSelector(canvas);
		}
	}

	@Override
	public void computeScroll() {
		// While the scroller runs but has not yet moved off the current offset, invalidate keeps
		// frames coming; scrollTo then calls onScrollChanged, and so layoutChildren, whenever the
		// offset changes.
		mScroller.computeScrollOffset();
		if (mScroller.getCurrX() == getScrollX()
				&& mScroller.getCurrY() == getScrollY() && !mScroller.isFinished()) {
			invalidate();
		}
		scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// mObserver is null only after onDetachedFromWindow, so a reattached view re-registers
		// with a new observer.
		if (mAdapter != null && mObserver == null) {
			mObserver = new CardDataObserver();
			mAdapter.registerDataSetObserver(mObserver);
		}
	}

	/**
	 * Callbacks that change the count refresh mItemCount and clamp the target through checkLayout;
	 * onChanged also empties mHelper before queueing Change. Every callback ends with invalidate,
	 * so the queued option is applied on the next dispatchDraw.
	 */
	public class CardDataObserver {

		public void onChanged() {
			mItemCount = mAdapter.getCount();
			mHelper.reset();
			mHelper.addOption(new CardOption.Change());
			checkLayout();
			invalidate();
		}

		public void onItemRangeInserted(int posStart, int count) {
			mItemCount = mAdapter.getCount();
			mHelper.addOption(new CardOption.Insert(posStart, count));
			checkLayout();
			invalidate();
		}

		public void onItemRangeRemoved(int posStart, int count) {
			mItemCount = mAdapter.getCount();
			mHelper.addOption(new CardOption.Remove(posStart, count));
			checkLayout();
			invalidate();
		}

		/**
		 * Change, move and exchange keep the item count, so they only queue their option.
		 */
		public void onItemChanged(int pos) {
			mHelper.addOption(new CardOption.Update(pos));
			invalidate();
		}

		public void onItemMoved(int fromPosition, int toPosition) {
			mHelper.addOption(new CardOption.Move(fromPosition, toPosition));
			invalidate();
		}

		public void onExchange(int fromPosition, int toPosition) {
			mHelper.addOption(new CardOption.Exchange(fromPosition, toPosition));
			invalidate();
		}

	}

	/**
	 * With a count of 5, a target of 7 becomes 4 and an unset target becomes 0; with a count of 0
	 * the target becomes INVALID_POSITION.
	 */
	public void checkLayout() {
		onCheckLayout();
		if (mItemCount > 0) {
			if (mTargetPosition == INVALID_POSITION) {
				mTargetPosition = 0;
			} else if (mTargetPosition > mItemCount - 1) {
				mTargetPosition = mItemCount - 1;
			}
		} else {
			mTargetPosition = INVALID_POSITION;
		}
	}

	/**
	 * Nothing is drawn without a selector or a target.
	 */
	protected void drawSelector(Canvas canvas) {
		if (mSelector == null || mTargetPosition == INVALID_POSITION)
			return;
		int selectorWidth = mSelectorBounds.width() / 2;
		int selectorHeight = mSelectorBounds.height() / 2;
		Point p = getCenterPoint(mTargetPosition);
		// Subtracting the final scroll offset stores the target relative to where scrolling will
		// end, so a scroll in progress does not by itself pull the stored selector position away
		// from the target.
		int x = p.x - mScroller.getFinalX();
		int y = p.y - mScroller.getFinalY();
		if (mRequestDrawSelectorOnTarget) {
			int left = x - selectorWidth;
			int top = y - selectorHeight;
			int right = x + selectorWidth;
			int bottom = y + selectorHeight;
			mSelectorBounds.set(left, top, right, bottom);
			// On the snap path the selector is painted at the target's content coordinates,
			// unshifted.
			left = p.x - selectorWidth;
			top = p.y - selectorHeight;
			right = p.x + selectorWidth;
			bottom = p.y + selectorHeight;
			mDrawBounds.set(left, top, right, bottom);
			drawSelector(canvas, mSelector, mDrawBounds);
			mRequestDrawSelectorOnTarget = false;
		} else {
			// move the selector 70% of the remaining distance towards the target
			int centerX = mSelectorBounds.centerX();
			int centerY = mSelectorBounds.centerY();
			// Each frame covers 70% of the remaining gap, rounded; from 0 toward 100 the centre
			// goes 70, 91, 97, 99, 100, and because a gap of 1 rounds to a step of 1 it always
			// arrives.
			int newX = centerX + Math.round((x - centerX) * 0.7F);
			int newY = centerY + Math.round((y - centerY) * 0.7F);
			int left = newX - selectorWidth;
			int top = newY - selectorHeight;
			int right = newX + selectorWidth;
			int bottom = newY + selectorHeight;
			mSelectorBounds.set(left, top, right, bottom);
			// Adding the current scroll offset turns the stored position back into content
			// coordinates, so the selector tracks the scroll as it runs.
			int drawX = newX + mScroller.getCurrX();
			int drawY = newY + mScroller.getCurrY();
			left = drawX - selectorWidth;
			top = drawY - selectorHeight;
			right = drawX + selectorWidth;
			bottom = drawY + selectorHeight;
			mDrawBounds.set(left, top, right, bottom);
			drawSelector(canvas, mSelector, mDrawBounds);
			// Frames are requested until the eased position equals the target.
			if (newX != x || newY != y) {
				invalidate();
			}
		}
	}

	private void drawSelector(Canvas canvas, Drawable selector, Rect bounds) {
		selector.setBounds(bounds);
		selector.draw(canvas);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		updateSelectorState();
	}

	/**
	 * Called on every drawable state change; outside shouldShowSelector the selector gets an empty
	 * state.
	 */
	private void updateSelectorState() {
		if (mSelector != null) {
			if (shouldShowSelector()) {
				mSelector.setState(getDrawableState());
			} else {
				mSelector.setState(StateSet.NOTHING);
			}
		}
	}

	void clearScrapView() {
		mRecycler.clear();
	}

	/**
	 * Selection and target are reset, and a new adapter gets checkLayout so the target starts at 0
	 * when it has items.
	 */
	public void setAdapter(CardAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mSelectedPosition = INVALID_POSITION;
		mTargetPosition = INVALID_POSITION;
		mAdapter = adapter;
		if (adapter != null) {
			mItemCount = adapter.getCount();
			adapter.registerDataSetObserver(mObserver);
			checkLayout();
		} else {
			mItemCount = 0;
		}
		requestLayout();
	}

	public CardAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Scrapped views are dropped and the observer is unregistered and nulled, which lets
		// onAttachedToWindow register a new one.
		clearScrapView();
		if (mAdapter != null && mObserver != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
			mObserver = null;
		}
	}

	/**
	 * Layout, animation and the selector all place items through this method, so overriding it
	 * decides where every card appears.
	 */
	protected Point getCenterPoint(int location) {
		return new Point(0, 0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// A scroll changes the visible range, so children are laid out again before the superclass
		// is told.
		layoutChildren();
		super.onScrollChanged(l, t, oldl, oldt);
	}

	protected void layoutChildren() {
		if (null == mAdapter)
			return;
		// The last visible position is clamped to the last item; with visible range 3 to 6,
		// children at 2, 4 and 5 lead to 2 being scrapped and views created for 3 and 6.
		int firstVisiblePosition = getFirstVisiblePosition();
		int lastVisiblePosition = Math.min(getLastVisiblePosition(),
				mItemCount - 1);
		boolean isOut = firstVisiblePosition >= mItemCount;
		// Children are collected first and removed afterwards, because removing while iterating by
		// index would skip the child after each removal.
		ArrayList<View> scrapViews = new ArrayList<View>();
		int positionSize = lastVisiblePosition >= firstVisiblePosition ? lastVisiblePosition
				- firstVisiblePosition + 1
				: 0;
		boolean[] fillPositions = new boolean[positionSize];
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = (LayoutParams) child.getLayoutParams();
			int position = params.getPosition();
			if (position < firstVisiblePosition
					|| position > lastVisiblePosition) {
				CardAction action = params.getAction();
				if (action == null) {
					scrapViews.add(child);
				} else {
					// A child outside the range is kept while its action starts inside the visible
					// range, so it can finish animating.
					if (action.getFromPosition() < firstVisiblePosition
							|| action.getFromPosition() > lastVisiblePosition) {
						scrapViews.add(child);
					}
				}
			} else {
				fillPositions[position - firstVisiblePosition] = true;
			}
		}
		for (View view : scrapViews) {
			scrapView(view);
		}
		// When the first visible position is past the last item, nothing remains to create.
		if (isOut)
			return;
		for (int i = 0; i < fillPositions.length; i++) {
			if (!fillPositions[i]) {
				create(firstVisiblePosition + i);
			}
		}
	}

	View create(int position) {
		return create(position, position);
	}

	/**
	 * The view is bound to data position but centred on the point for location, so an item can
	 * appear at one slot and animate to another.
	 */
	View create(int location, int position) {
		View item = mRecycler.poll();
		if (item == null) {
			item = mAdapter.createView(this);
			item.setLayoutParams(new LayoutParams(position));
		} else {
			// A recycled view may keep an alpha below 1 from earlier use; it is restored and a
			// redraw is requested.
			if (item.getAlpha() != 1f) {
				item.setAlpha(1f);
				invalidate();
			}
		}
		mAdapter.bindView(item, position);
		measureItem(item, position, true);
		layoutItem(item, location);
		// addViewInLayout adds the child without requesting another layout pass.
		addViewInLayout(item, -1, item.getLayoutParams());
		return item;
	}

	/**
	 * With force the child gets fresh LayoutParams for position, dropping any attached CardAction;
	 * without it the existing params, action included, are kept.
	 */
	protected void measureItem(View item, int position, boolean force) {
		ViewGroup.LayoutParams params;
		if (force) {
			params = new LayoutParams(position);
		} else {
			params = item.getLayoutParams();
		}
		onMeasureItem(item, params);
		item.setLayoutParams(params);
	}

	/**
	 * The child is removed before it is offered, so the recycler compares its size with the
	 * reduced child count.
	 */
	void scrapView(View item) {
		removeViewInLayout(item);
		mRecycler.offer(item);
	}

	/**
	 * Returns the first child bound to position, or null when none is on screen.
	 */
	public View getItem(int position) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LayoutParams params = (LayoutParams) child.getLayoutParams();
			if (params.getPosition() == position) {
				return child;
			}
		}
		return null;
	}

	public int getSelectedPosition() {
		return mSelectedPosition;
	}

	public View getSelectedItem() {
		return mSelectedItem;
	}

	@Override
	public void getFocusedRect(Rect r) {
		View view = getItem(mSelectedPosition);
		if (view != null && view.getParent() == this) {
			view.getFocusedRect(r);
			offsetDescendantRectToMyCoords(view, r);
		} else {
			super.getFocusedRect(r);
		}
	}

	private void setItemSelection(View item, int position, boolean selected) {
		item.setSelected(selected);
		if (mOnSelectedListener != null) {
			mOnSelectedListener.onItemSelected(this, item, position, selected);
		}
	}

	public void setSelector(int resID) {
		setSelector(getResources().getDrawable(resID));
	}

	/**
	 * The previous selector is detached and unscheduled so it no longer calls back into this view.
	 */
	public void setSelector(Drawable sel) {
		if (mSelector != null) {
			mSelector.setCallback(null);
			unscheduleDrawable(mSelector);
		}
		mSelector = sel;
		if (sel != null) {
			// Bounds already set on the drawable win, then its intrinsic size; a drawable without
			// a size gets an empty rect.
			Rect bounds = sel.getBounds();
			if (bounds.width() > 0 && bounds.height() > 0) {
				mSelectorBounds = new Rect(bounds);
			} else {
				int width = sel.getIntrinsicWidth();
				int height = sel.getIntrinsicHeight();
				if (width > 0 && height > 0) {
					mSelectorBounds = new Rect(0, 0, width, height);
				} else {
					mSelectorBounds = new Rect();
				}
			}
		}
	}

	@Override
	public boolean performClick() {
		if (mOnClickListener != null) {
			View item = getItem(mSelectedPosition);
			if (item != null) {
				mOnClickListener.onItemClick(this, item, mSelectedPosition);
			}
		}
		return super.performClick();
	}

	@Override
	public boolean performLongClick() {
		if (mOnLongClickListener != null) {
			View item = getItem(mSelectedPosition);
			if (item == null)
				return super.performLongClick();
			mOnLongClickListener.onItemLongClick(this, item, mSelectedPosition);
			return true;
		} else {
			return super.performLongClick();
		}
	}

	/**
	 * A new transactor is built on every draw, so options still in mHelper are replayed from the
	 * children's current actions each frame; commit returning true means some action is
	 * unfinished, and the invalidate repeats the cycle.
	 */
	private void transaction() {
		CardTransactor transactor = new CardTransactor();
		transactor.beginTransaction();
		List<CardOption> options = mHelper.getOptions();
		for (CardOption option : options) {
			option.doOption(transactor);
		}
		if (transactor.commit()) {
			invalidate();
		}
	}

	/**
	 * Keeps the visible range and one CardAction per position. The option methods retarget
	 * existing actions and add actions for visible gaps; the ActionDirector methods are the
	 * operations open to each action, which receives this transactor in execute.
	 */
	private class CardTransactor implements CardTransact, ActionDirector {

		private int firstVisiblePosition;
		private int lastVisiblePosition;
		private List<CardAction> actions = new ArrayList<CardAction>();
		private boolean[] existPositions = null;

		/**
		 * One array per transaction, sized to the visible range (0 when empty) and cleared on
		 * every later call.
		 */
		private boolean[] getExistPositions() {
			if (existPositions == null) {
				existPositions = new boolean[lastVisiblePosition >= firstVisiblePosition ? lastVisiblePosition
						- firstVisiblePosition + 1
						: 0];
			} else {
				Arrays.fill(existPositions, false);
			}
			return existPositions;
		}

		/**
		 * Returns the action already targeting dest, or adds a new one.
		 */
		private CardAction obtainAction(int dest) {
			for (CardAction action : actions) {
				if (action.getPosition() == dest) {
					return action;
				}
			}
			CardAction action = new CardAction(dest);
			actions.add(action);
			return action;
		}

		/**
		 * Must run before the options are replayed: it fixes the visible range and gives each
		 * child without an action a new one for its current position.
		 */
		void beginTransaction() {
			firstVisiblePosition = getFirstVisiblePosition();
			lastVisiblePosition = Math.min(getLastVisiblePosition(),
					mItemCount - 1);
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				LayoutParams params = (LayoutParams) child.getLayoutParams();
				CardAction action = params.getAction();
				if (action == null) {
					action = new CardAction(child, params.getPosition());
				}
				actions.add(action);
			}
		}

		/**
		 * Every action is executed even after one reports false, so all items advance by one step
		 * each frame.
		 */
		boolean commit() {
			boolean ret = false;
			for (CardAction action : actions) {
				if (!action.execute(this)) {
					ret = true;
				}
			}
			return ret;
		}

		private boolean isValid(int position) {
			return position >= firstVisiblePosition
					&& position <= lastVisiblePosition;
		}

		@Override
		public View createItem(int location, int dest) {
			// A destination outside the data gives null; a location of -1 creates the view
			// directly at dest.
			if (dest >= 0 && dest < mItemCount) {
				return location == -1 ? create(dest) : create(location, dest);
			}
			return null;
		}

		@Override
		public void removeItem(View item) {
			scrapView(item);
		}

		/**
		 * Steps 15% of the remaining distance, at least 1px, and snaps once under 1px: from 0
		 * toward 100 it goes to 15, then 27.75, which moveItemTo truncates to 27.
		 */
		private float translationTo(float start, float stop) {
			float sub = stop - start;
			float len = Math.abs(sub);
			if (len < 1) {
				return stop;
			}
			float vel = len * 0.15f;
			vel = Math.max(vel, 1);
			return sub > 0 ? start + vel : start - vel;
		}

		@Override
		public boolean moveItemTo(View item, int dest) {
			Point point = getCenterPoint(dest);
			int x = point.x;
			int y = point.y;
			int childWidthSpce = item.getMeasuredWidth() / 2;
			int childHeightSpce = item.getMeasuredHeight() / 2;
			float froX = item.getX() + childWidthSpce;
			float froY = item.getY() + childHeightSpce;
			int toX = (int) translationTo(froX, x);
			int toY = (int) translationTo(froY, y);
			int l = toX - childWidthSpce;
			int t = toY - childHeightSpce;
			int r = toX + childWidthSpce;
			int b = toY + childHeightSpce;
			item.layout(l, t, r, b);
			boolean ret = toX == x && toY == y;
			if (ret) {
				if (!isValid(dest)) {
					scrapView(item);
				}
			}
			return ret;
		}

		@Override
		public void updateItem(View item, int dest) {
			mAdapter.bindView(item, dest);
			measureItem(item, dest, false);
			layoutItem(item, dest);
		}

		@Override
		public void update(int dest) {
			if (isValid(dest)) {
				CardAction action = obtainAction(dest);
				action.update();
			}
		}

		@Override
		public void refresh() {
			boolean[] existPositions = getExistPositions();
			for (CardAction action : actions) {
				int dest = action.getPosition();
				if (isValid(dest)) {
					existPositions[dest - firstVisiblePosition] = true;
					action.update();
				} else {
					action.remove();
				}
			}
			for (int i = 0; i < existPositions.length; i++) {
				if (!existPositions[i]) {
					actions.add(CardAction.obtain(firstVisiblePosition + i)
							.create());
				}
			}
		}

		@Override
		public void exchange(int fromPosition, int toPosition) {
			if (isValid(fromPosition) || isValid(toPosition)) {
				boolean fromContain = false;
				boolean toContain = false;
				for (CardAction action : actions) {
					int dest = action.getPosition();
					if (dest == fromPosition) {
						action.moveTo(toPosition);
						fromContain = true;
					} else if (dest == toPosition) {
						action.moveTo(fromPosition);
						toContain = true;
					}
				}
				if (!toContain) {
					actions.add(CardAction.obtain(toPosition).moveTo(
							fromPosition));
				}
				if (!fromContain) {
					actions.add(CardAction.obtain(fromPosition).moveTo(
							toPosition));
				}
			}
		}

		@Override
		public void move(int fromPosition, int toPosition) {
			if (fromPosition == toPosition) {
				return;
			}
			if (isValid(fromPosition) || isValid(toPosition)) {
				boolean[] existPositions = getExistPositions();
				if (fromPosition < toPosition) {
					for (CardAction action : actions) {
						int pos = action.getPosition();
						if (pos == fromPosition) {
							action.moveTo(toPosition);
						} else if (pos > fromPosition && pos <= toPosition) {
							action.moveTo(pos - 1);
						}
						if (isValid(action.getPosition())) {
							existPositions[action.getPosition()
									- firstVisiblePosition] = true;
						}
					}
					for (int i = 0; i < existPositions.length; i++) {
						if (!existPositions[i]) {
							int dest = firstVisiblePosition + i;
							if (dest == toPosition) {
								actions.add(CardAction.obtain(fromPosition)
										.moveTo(toPosition));
							} else if (dest >= fromPosition && dest < toPosition) {
								actions.add(CardAction.obtain(dest + 1)
										.moveTo(dest));
							}
						}
					}
				} else {
					for (CardAction action : actions) {
						int pos = action.getPosition();
						if (pos == fromPosition) {
							action.moveTo(toPosition);
						} else if (pos >= toPosition && pos < fromPosition) {
							action.moveTo(pos + 1);
						}
						if (isValid(action.getPosition())) {
							existPositions[action.getPosition()
									- firstVisiblePosition] = true;
						}
					}
					for (int i = 0; i < existPositions.length; i++) {
						if (!existPositions[i]) {
							int dest = firstVisiblePosition + i;
							if (dest == toPosition) {
								actions.add(CardAction.obtain(fromPosition)
										.moveTo(toPosition));
							} else if (dest > toPosition && dest <= fromPosition) {
								actions.add(CardAction.obtain(dest - 1)
										.moveTo(dest));
							}
						}
					}
				}

			}
		}

		@Override
		public void remove(int positionStart, int itemCount) {
			int positionEnd = positionStart + itemCount - 1;
			boolean[] existPositions = getExistPositions();
			for (CardAction action : actions) {
				int pos = action.getPosition();
				if (pos > positionEnd) {
					pos -= itemCount;
					action.moveTo(pos);
					if (isValid(pos)) {
						existPositions[pos - firstVisiblePosition] = true;
					}
				} else if (pos >= positionStart) {
					action.remove();
				} else {
					if (isValid(pos)) {
						existPositions[pos - firstVisiblePosition] = true;
					}
				}
			}
			for (int i = 0; i < existPositions.length; i++) {
				if (!existPositions[i]) {
					int dest = firstVisiblePosition + i;
					if (dest >= positionStart) {
						actions.add(CardAction.obtain(dest + itemCount)
								.moveTo(dest));
					} else {
						actions.add(CardAction.obtain(dest).create());
					}
				}
			}
		}

		@Override
		public void insert(int positionStart, int itemCount) {
			// Only an insert starting at or before the last visible position changes what is shown;
			// one entirely past it leaves every visible item in place.
			int positionEnd = positionStart + itemCount - 1;
			if (positionStart <= lastVisiblePosition) {
				boolean[] existPositions = getExistPositions();
				for (CardAction action : actions) {
					int pos = action.getPosition();
					if (pos >= positionStart) {
						pos += itemCount;
						action.moveTo(pos);
						if (isValid(pos)) {
							existPositions[pos - firstVisiblePosition] = true;
						}
					} else {
						if (isValid(pos)) {
							existPositions[pos - firstVisiblePosition] = true;
						}
					}
				}
				for (int pos = positionStart; pos <= positionEnd; pos++) {
					if (isValid(pos)) {
						actions.add(CardAction.obtain(pos).create());
						existPositions[pos - firstVisiblePosition] = true;
					}
				}
				for (int i = 0; i < existPositions.length; i++) {
					if (!existPositions[i]) {
						int dest = firstVisiblePosition + i;
						if (dest >= positionStart) {
							actions.add(CardAction.obtain(dest - itemCount)
									.moveTo(dest));
						} else {
							actions.add(CardAction.obtain(dest).create());
						}
					}
				}
			}
		}

	}

	/**
	 * A FIFO queue that never holds more views than the view has children; views offered beyond
	 * that are dropped.
	 */
	class CardRecycler {

		private Queue<View> scrapViews = new LinkedBlockingDeque<View>();

		void offer(View view) {
			if (scrapViews.size() < getChildCount()) {
				scrapViews.offer(view);
			}
		}

		void clear() {
			scrapViews.clear();
		}

		View poll() {
			return scrapViews.poll();
		}

	}

	/**
	 * Observers are called from last to first, so one that unregisters itself during its callback
	 * does not shift observers not yet called.
	 */
	static class CardDataObservable extends Observable<CardDataObserver> {

		public void notifyChanged() {
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				mObservers.get(i).onChanged();
			}
		}

		public void notifyItemRangeInserted(int positionStart, int itemCount) {
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
			}
		}

		public void notifyItemRangeRemoved(int positionStart, int itemCount) {
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				mObservers.get(i).onItemRangeRemoved(positionStart, itemCount);
			}
		}

		public void notifyItemChanged(int position) {
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				mObservers.get(i).onItemChanged(position);
			}
		}

		public void notifyItemMoved(int fromPosition, int toPosition) {
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				mObservers.get(i).onItemMoved(fromPosition, toPosition);
			}
		}

		public void notifyExchanged(int fromPosition, int toPosition) {
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				mObservers.get(i).onExchange(fromPosition, toPosition);
			}
		}

		public boolean hasObservers() {
			return !mObservers.isEmpty();
		}
	}

	/**
	 * position is the data position the child is bound to, and action is the CardAction the child
	 * carries, or null; size is always WRAP_CONTENT until onMeasureItem changes it.
	 */
	public class LayoutParams extends ViewGroup.LayoutParams {

		private int position;
		private CardAction action;

		public LayoutParams(int position) {
			super(WRAP_CONTENT, WRAP_CONTENT);
			this.position = position;
		}

		public CardAction getAction() {
			return action;
		}

		public int getPosition() {
			return position;
		}

		public void setAction(CardAction action) {
			this.action = action;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}

	/**
	 * Serves as none for both mSelectedPosition and mTargetPosition.
	 */
	protected static final int INVALID_POSITION = -1;

	public interface OnItemClickListener {

		void onItemClick(CardAdapterView parent, View view, int position);
	}

	public interface OnItemLongClickListener {

		void onItemLongClick(CardAdapterView parent, View view,
				int position);
	}

	/**
	 * Called with true when the child at the target position becomes selected, and with false just
	 * before a selection is dropped.
	 */
	public interface OnItemSelectedListener {

		void onItemSelected(CardAdapterView parent, View view, int position,
				boolean selected);
	}
}
