/*
 * Subclasses give the card count, build an empty card view for the parent and fill a view for a
 * position. Every notify method passes straight to one observable owned by the adapter, and
 * observers registered here hear of changes only through it.
 */
package org.garrotec.widget.card;

import android.view.View;

/**
 * Supplies the cards of a CardAdapterView and tells it of changes through the notify methods.
 */
public abstract class CardAdapter {
	private final CardAdapterView.CardDataObservable mObservable = new CardAdapterView.CardDataObservable();

	public abstract int getCount();

	/**
	 * Receives no position, so what a card shows is left to bindView.
	 */
	public abstract View createView(CardAdapterView parent);

	public abstract void bindView(View view, int position);

	public void registerDataSetObserver(CardAdapterView.CardDataObserver observer) {
		mObservable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(CardAdapterView.CardDataObserver observer) {
		mObservable.unregisterObserver(observer);
	}

	public void notifyDataSetChanged() {
		mObservable.notifyChanged();
	}

	public void notifyItemRangeInserted(int positionStart, int itemCount) {
		mObservable.notifyItemRangeInserted(positionStart, itemCount);
	}

	public void notifyItemRangeRemoved(int positionStart, int itemCount) {
		mObservable.notifyItemRangeRemoved(positionStart, itemCount);
	}

	public void notifyItemChanged(int position) {
		mObservable.notifyItemChanged(position);
	}

	public void notifyItemMoved(int fromPosition, int toPosition) {
		mObservable.notifyItemMoved(fromPosition, toPosition);
	}

	/**
	 * Sent as its own exchange notice, apart from notifyItemMoved, for the same pair of positions.
	 */
	public void notifyExchanged(int fromPosition, int toPosition) {
		mObservable.notifyExchanged(fromPosition, toPosition);
	}
}
