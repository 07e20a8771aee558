/*
 * Base for canvas painters that report whether an animation is still running and keep a DrawRoot
 * reference for subclasses.
 */
package org.garrotec.widget.adw;

import android.graphics.Canvas;

public abstract class AnimationDrawer {


	protected DrawRoot drawRoot;
	
	
	public void setDrawRoot(DrawRoot drawRoot){ this.drawRoot = drawRoot;}
	
	abstract public void draw(Canvas canvas);
	abstract public  boolean isAnimating();
}
