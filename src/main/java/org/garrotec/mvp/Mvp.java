/*
 * Process-wide singleton that holds one ViewList, plus static helpers for a reflective method key
 * and a typed Proxy factory. bind and unBind add views to and remove them from that shared list.
 * invoke forwards a method call to the registered views.
 */
package org.garrotec.mvp;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import org.garrotec.mvp.view.ViewList;

public class Mvp {
	private static Mvp instance;
	private ViewList viewList = new ViewList();

	private Mvp() {

	}

	public static Mvp getInstance() {
		if (instance == null) {
			// Created on the first call, with no synchronization around the check.
			instance = new Mvp();
		}
		return instance;
	}

	/**
	 * foo(int, List<String>) gives "foo-int-java.util.List<java.lang.String>". Generic types use
	 * their toString, so overloads get distinct keys.
	 */
	public static String getMethodKey(Method method) {
		StringBuilder sb = new StringBuilder(method.getName());
		for (Type type : method.getGenericParameterTypes()) {
			if (type instanceof Class) {
				sb.append("-");
				sb.append(((Class<?>) type).getName());
			}else{
				sb.append("-");
				sb.append(type);
			}
		}
		return sb.toString();
	}

	public static <T> T newProxy(final Class<T> viewClass, InvocationHandler handler) {
		// The proxy uses the interface's own class loader.
		return viewClass
				.cast(Proxy.newProxyInstance(
						viewClass.getClassLoader(), 
						new Class<?>[] { viewClass }, 
						handler));
	}

	public static void bind(Object view) {
		getInstance().attach(view);
	}

	public static void unBind(Object view) {
		getInstance().detach(view);
	}

	public void invoke(Method method, Object... params) {
		viewList.invoke(method, params);
	}

	public void attach(Object view) {
		viewList.attach(view);
	}

	public void detach(Object view) {
		viewList.detach(view);
	}

}
