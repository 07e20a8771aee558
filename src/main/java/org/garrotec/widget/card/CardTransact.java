package org.garrotec.widget.card;

/**
 * Turns adapter changes into CardActions on the visible cards.
 */
public interface CardTransact {
	void update(int dest);

	void refresh();

	void exchange(int fromPosition, int toPosition);

	void move(int fromPosition, int toPosition);

	void remove(int positionStart, int itemCount);

	void insert(int positionStart, int itemCount);
}
