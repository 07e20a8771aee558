/*
 * Each subclass keeps the arguments of one adapter notice and, in doOption, passes them unchanged
 * to the matching CardTransact method, so a queued list can be replayed in order later. Change
 * holds nothing and maps to refresh; Insert and Remove hold a start and a count; Update holds one
 * position; Move and Exchange hold a from and a to position.
 */
package org.garrotec.widget.card;

/**
 * One recorded adapter change, replayed onto a CardTransact.
 */
public abstract class CardOption {

	/**
	 * Package-private, so options can be replayed only by code in this package.
	 */
	abstract void doOption(CardTransact transact);

	public static class Change extends CardOption {
		@Override
		void doOption(CardTransact transact) {
			transact.refresh();
		}
	}

	public static class Insert extends CardOption {
		private int positionStart;
		private int itemCount;

		public Insert(int positionStart, int itemCount) {
			this.positionStart = positionStart;
			this.itemCount = itemCount;
		}

		@Override
		void doOption(CardTransact transact) {
			transact.insert(positionStart, itemCount);
		}
	}

	public static class Remove extends CardOption {
		private int positionStart;
		private int itemCount;

		public Remove(int positionStart, int itemCount) {
			this.positionStart = positionStart;
			this.itemCount = itemCount;
		}

		@Override
		void doOption(CardTransact transact) {
			transact.remove(positionStart, itemCount);
		}
	}

	public static class Update extends CardOption {
		private int position;

		public Update(int position) {
			this.position = position;
		}

		@Override
		void doOption(CardTransact transact) {
			transact.update(position);
		}
	}

	public static class Move extends CardOption {
		private int fromPosition;
		private int toPosition;

		public Move(int fromPosition, int toPosition) {
			this.fromPosition = fromPosition;
			this.toPosition = toPosition;
		}

		@Override
		void doOption(CardTransact transact) {
			transact.move(fromPosition, toPosition);
		}
	}

	/**
	 * Holds the same two positions as Move, but replay calls exchange instead of move.
	 */
	public static class Exchange extends CardOption {
		private int fromPosition;
		private int toPosition;

		public Exchange(int fromPosition, int toPosition) {
			this.fromPosition = fromPosition;
			this.toPosition = toPosition;
		}

		@Override
		void doOption(CardTransact transact) {
			transact.exchange(fromPosition, toPosition);
		}
	}
}
