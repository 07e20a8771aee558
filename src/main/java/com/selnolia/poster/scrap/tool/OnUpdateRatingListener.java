/*
 * Receives notifications of a rating update's start, float progress and completion.
 */
package com.selnolia.poster.scrap.tool;

public interface OnUpdateRatingListener {
	void onUpdateStart();
	void onUpdateProgress(float progress);
	void onUpdateComplete();
}
