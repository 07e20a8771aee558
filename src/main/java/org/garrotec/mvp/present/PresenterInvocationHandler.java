package org.garrotec.mvp.present;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.garrotec.mvp.Mvp;
import org.garrotec.mvp.async.Async;
import org.garrotec.mvp.async.MethodTask;
import org.garrotec.mvp.async.MethodThread;
import org.garrotec.mvp.async.TaskList;

/**
 * Runs each call of the async interface as the presenter's public method of the same signature,
 * on a MethodThread registered in the task list, and returns its MethodTask.
 */
public class PresenterInvocationHandler implements InvocationHandler {
	private Object presenter;
	private TaskList taskList;
	private boolean cancelLast;

	public PresenterInvocationHandler(Object presenter, TaskList taskList) {
		this(presenter, taskList, false);
	}

	private PresenterInvocationHandler(Object presenter, TaskList taskList, boolean cancelLast) {
		this.presenter = presenter;
		this.taskList = taskList;
		this.cancelLast = cancelLast;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == AsyncPresenter.class) {
			// cancelLast(): the same interface, over a handler that always cancels first.
			return Mvp.newProxy(proxy.getClass().getInterfaces()[0],
					new PresenterInvocationHandler(presenter, taskList, true));
		}
		Method target = presenter.getClass().getMethod(method.getName(), method.getParameterTypes());
		MethodThread thread = new MethodThread(presenter, target, args, taskList, null);
		Async async = target.getAnnotation(Async.class);
		if (cancelLast || (async != null && async.cancelLast())) {
			taskList.cancel(thread);
		}
		taskList.add(thread);
		thread.start();
		return new MethodTask(thread);
	}
}
