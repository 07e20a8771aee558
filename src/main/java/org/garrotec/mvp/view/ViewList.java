package org.garrotec.mvp.view;

import java.lang.reflect.Method;
import java.util.HashSet;

public class ViewList {
	
	private HashSet<Object> views = new HashSet<Object>();
	private boolean attached = false;
	
	/**
	 * getDeclaredMethod sees only methods declared on the view's own class, not inherited ones.
	 * Views without a match are skipped.
	 */
	public void invoke(Method method, Object... params) {
		for (Object view : getViews()) {
			try {
				Class<?> clss = view.getClass();
				Method viewMethod = clss.getDeclaredMethod(method.getName(), method.getParameterTypes());
				// Views are often private inner classes, whose public methods the JVM (unlike ART)
				// refuses to reflect into without this.
				viewMethod.setAccessible(true);
				viewMethod.invoke(view, params);
			} catch (NoSuchMethodException e) {
				// don't post the method for the view which hasn't the method 
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void attach(Object view) {
		// Copy-on-write: a new set replaces the old, so an invoke loop already running keeps
		// iterating its own snapshot.
		HashSet<Object> oldViews = getViews();
		HashSet<Object> newViews = new HashSet<Object>(oldViews);
		newViews.add(view);
		setViews(newViews);
		// attached stays true even after every view is detached.
		attached = true;
	}

	public void detach(Object view) {
		HashSet<Object> newViews = new HashSet<Object>();
		for (Object v : getViews()) {
			// Removal uses equals, so every view equal to the argument is dropped.
			if(!v.equals(view)){
				newViews.add(v);
			}
		}
		setViews(newViews);
	}

	public HashSet<Object> getViews() {
		return views;
	}

	public void setViews(HashSet<Object> views) {
		this.views = views;
	}

	public boolean isAttached() {
		return attached;
	}
}
