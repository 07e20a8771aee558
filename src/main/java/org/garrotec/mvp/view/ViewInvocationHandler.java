package org.garrotec.mvp.view;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.garrotec.mvp.Mvp;

/**
 * Calls the view method at once, on the calling thread, on the presenter's attached views and on
 * the views bound through Mvp.
 */
public class ViewInvocationHandler implements InvocationHandler {
	private ViewList viewList;

	public ViewInvocationHandler(ViewList viewList) {
		this.viewList = viewList;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		viewList.invoke(method, args);
		Mvp.getInstance().invoke(method, args);
		return null;
	}
}
