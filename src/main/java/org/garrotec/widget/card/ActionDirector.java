package org.garrotec.widget.card;

import android.view.View;

/**
 * Carries out the steps of a CardAction on the views of a CardAdapterView.
 */
public interface ActionDirector {
	/**
	 * Creates and lays out the item for position dest, placed at location first; -1 places it at
	 * dest. Null when dest is not an adapter position.
	 */
	View createItem(int location, int dest);

	void removeItem(View item);

	/**
	 * Moves the item one step towards dest; true once it has arrived.
	 */
	boolean moveItemTo(View item, int dest);

	void updateItem(View item, int dest);
}
