/*
 * Base presenter that wires three proxies. Calls through async() go to PresenterInvocationHandler
 * along with this presenter's TaskList. views and postViews forward view-interface calls to the
 * attached views through ViewInvocationHandler and PostViewInvocationHandler.
 */
package org.garrotec.mvp.present;

import org.garrotec.mvp.Mvp;
import org.garrotec.mvp.async.TaskList;
import org.garrotec.mvp.view.PostViewInvocationHandler;
import org.garrotec.mvp.view.ViewInvocationHandler;
import org.garrotec.mvp.view.ViewList;

public class AbstractPresenter<V, P> {
	
	/**
	 * This list is separate from the global one in Mvp.
	 */
	private ViewList viewList = new ViewList();
	private V views;
	private V postViews;
	private TaskList taskList = new TaskList();
	private P presenter;
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public AbstractPresenter(Class<V> viewClass, Class<P> presenterClass){
		presenter = Mvp.newProxy(presenterClass, new PresenterInvocationHandler(this, taskList));
		views = Mvp.newProxy(viewClass, new ViewInvocationHandler(viewList));
		postViews = Mvp.newProxy(viewClass, new PostViewInvocationHandler(viewList));
	}
	public P async(){
		return presenter;
	}
	
	protected V getViews(){
		return views;
	}
	
	public V postViews(){
		return postViews;
	}
	
	/**
	 * Cancels only the tasks started through this presenter's async proxy.
	 */
	public void cancelAll(){
		taskList.cancelAll();;
	}
	
	public void attach(Object view) {
		viewList.attach(view);
	}

	public void detach(Object view) {
		viewList.detach(view);
	}
	 
}
