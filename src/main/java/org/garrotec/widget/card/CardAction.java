/*
 * Records pending operations on one card as a bit set of CREATE, UPDATE, MOVE and REMOVE and
 * carries them out through an ActionDirector. Callers add actions with create, update, moveTo and
 * remove, then call execute again and again. Each call moves the work forward and fades the view
 * in or out over 300 ms. Until every action has finished, the action stays stored in the view's
 * layout params.
 */
package org.garrotec.widget.card;

import android.animation.ObjectAnimator;
import android.view.View;

public class CardAction {

	/** 创建一个新的视图 */
	public static final int CREATE = 1;
	/** 更新现有的视图 */
	public static final int UPDATE = 2;
	/** 需要移动 */
	public static final int MOVE = 4;
	/** 需要移除 */
	public static final int REMOVE = 8;
	/** 不动作。 */
	public static final int INACTIVE = 0;

	/** 实施动作的视图。如果null， 将创建一个新的 */
	private View view = null;

	/** 动作内容 */
	private int actions = 0;

	/** 在未布置前，View所在的最新位置. -1: 已移除。 */
	private int position;

	/** <p>在未布置前，View所在的最旧位置.</p> 
	 * <p>当相应View没有被创建时，用它来代表被创建的起始位置。</p> 
	 * */
	private int fromPosition;
	
	/** <p>最新的布置位置，用于创建、更新和移动View。</p>
	 *  */
	private int layoutPosition;


	private ObjectAnimator showAnimator = null;
	private ObjectAnimator hideAnimator = null;


	public CardAction(View view, int position) {
		this.view = view;
		this.position = position;
		this.fromPosition = position;
		this.layoutPosition = position;
	}

	public CardAction(int position) {
		this.position = position;
		this.fromPosition = position;
		this.layoutPosition = position;
	}

	/**
	 * True when any bit of the mask is set: actions 6 (UPDATE|MOVE) with MOVE 4 gives 6&4=4, so
	 * true.
	 */
	private boolean hasAction(int action) {
		return (actions & action) != 0;
	}

	/**
	 * 执行CardBoard的动作。
	 * 
	 * @param director
	 * @return 是否完成了所有动作
	 */
	public boolean execute(ActionDirector director) {
		boolean isActionOk = true;
		// With nothing pending, the view's layout params are left untouched.
		if (actions == INACTIVE) return true;

		if (view == null) {
			// The new view is built at layoutPosition from fromPosition, and UPDATE is not run on
			// this pass.
			view = director.createItem(fromPosition, layoutPosition);	//创建View
			if (view == null) {
				// 创建失败，不记录到LayoutParams
				return true;
			}
			// MOVE stays set, so the next call moves the new view through the else branch.
			if (hasAction(MOVE)) {
				// 要同时进行创建和移动的动画，需要记录下初始位置 
				isActionOk = false;
			}
			
		} else {

			if (hasAction(UPDATE)) {
				director.updateItem(view, layoutPosition);
				removeAction(UPDATE);
			}

			if (hasAction(MOVE)) {
				if (director.moveItemTo(view, layoutPosition)) {
					removeAction(MOVE);
				} else {
					// 移动未能完成
					isActionOk = false;
				}
			}

		}


		if (hasAction(CREATE)) {
			// 创建动画
			if (showAnimator == null) {
				// The first call starts the fade-in, and later calls only poll it, clearing CREATE
				// once it stops running.
				showAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
				showAnimator.setDuration(300).start();
				isActionOk = false;
			} else {
				if (!showAnimator.isRunning()) {
					removeAction(CREATE);
				} else {
					// 未完成创建
					isActionOk = false;
				}
			}

		}

		if (hasAction(REMOVE)) {
			// 移除动画
			if (hideAnimator == null) {
				// The view fades from its current alpha to 0, and once that stops the director
				// removes it while the REMOVE bit stays set.
				hideAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f);
				hideAnimator.setDuration(300).start();
				isActionOk = false;
			} else {
				if (!hideAnimator.isRunning()) {
					director.removeItem(view);
				} else {
					// 未完成移除
					isActionOk = false;
				}
			}

		}



		// 更新LayoutParams
		CardAdapterView.LayoutParams lp = (CardAdapterView.LayoutParams)view.getLayoutParams();
		lp.setPosition(position);
		// An unfinished action stays linked to the view so it can be run again, while a finished
		// one clears the link.
		lp.setAction(isActionOk? null : this);
		return isActionOk;
	}

	/**
	 * <p>移动到新的位置</p>
	 * <p>添加移动动作，并指定新的位置</p>
	 * 
	 * @param newPosition
	 * @return this
	 */
	public CardAction moveTo(int newPosition) {
		actions |= MOVE;
		position = newPosition;
		layoutPosition = newPosition;
		return this;
	}

	public CardAction update() {
		actions |= UPDATE;
		return this;
	}

	public CardAction create() {
		actions |= CREATE;
		return this;
	}

	public CardAction remove() {
		position = -1;
		// A card removed before its view was ever created clears every bit, so a later execute
		// returns true at once.
		if (view == null && hasAction(CREATE)) {
			// 从创建到移除，都不需要记录 
			actions = 0;
			return this;
		}
		actions |= REMOVE;
		return this;
	}

	public static CardAction obtain(int position) {
		return new CardAction(position);
	}

	private void removeAction(int action) {
		// Clears only the given bits: 6 & ~4 leaves 2, which is UPDATE.
		actions = actions & (~action);
	}
	
	public int getPosition(){ return this.position;}
	public int getFromPosition(){ return this.fromPosition;}
}
