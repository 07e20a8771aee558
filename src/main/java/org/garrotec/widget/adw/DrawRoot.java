package org.garrotec.widget.adw;

/**
 * The view an AnimationDrawer paints into: its size, and a way to ask for the next frame.
 */
public interface DrawRoot {
	int getWidth();

	int getHeight();

	void invalidate();
}
