package org.garrotec.widget.card;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of the adapter changes not yet applied to the cards.
 */
public class CardAdapterHelper {
	private List<CardOption> options = new ArrayList<CardOption>();

	public void addOption(CardOption option) {
		options.add(option);
	}

	public void reset() {
		options.clear();
	}

	/**
	 * Hands over the queued options in the order they came and empties the queue, so each is
	 * applied once.
	 */
	public List<CardOption> getOptions() {
		List<CardOption> result = options;
		options = new ArrayList<CardOption>();
		return result;
	}
}
