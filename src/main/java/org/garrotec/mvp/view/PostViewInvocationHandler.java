package org.garrotec.mvp.view;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Posts each view call to the main thread, so presenter threads can update views safely. The
 * caller does not wait for it.
 */
public class PostViewInvocationHandler extends ViewInvocationHandler {
	public PostViewInvocationHandler(ViewList viewList) {
		super(viewList);
	}

	@Override
	public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					PostViewInvocationHandler.super.invoke(proxy, method, args);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}
}
