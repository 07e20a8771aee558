/*
 * A thread that reflectively invokes one method on a target and reports to a TaskListener through
 * onResult, onError or onCancelled. Delivery to the listener is serialized under LOCK. A result or
 * error is dropped once the volatile cancel flag is set. Whichever way run ends, the thread
 * removes itself from its TaskList and marks itself loaded.
 */
package org.garrotec.mvp.async;

import java.lang.reflect.Method;

import org.garrotec.mvp.Mvp;

public class MethodThread extends Thread{
	
	private final Object LOCK = new Object();
	private boolean loaded = false;
	private volatile boolean cancel = false;
	private Object base;
	private Method method;
	private Object[] args;
	private TaskListener listener;
	private TaskList taskList;
	private int key;

	public MethodThread(Object base, Method method, Object[] args, TaskList taskList, TaskListener listener) {
		super();
		this.base = base;
		this.method = method;
		this.args = args;
		this.taskList = taskList;
		this.listener = listener;
	}
	
	public void cancel(){
		try{
			if(!cancel){
				cancel = true;
				// The interrupt wakes the invoked method if it is blocked.
				this.interrupt();
			}
			// onCancelled runs on every cancel() call, including repeated ones.
			synchronized (LOCK) {
				if(listener != null){
					listener.onCancelled();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public int getKey() {
		// Zero means the key has not been computed yet, so a hash that is exactly 0 is recomputed
		// on each call.
		if(key == 0){
			// Tasks for the same method signature share a key whatever their target or arguments,
			// and TaskList.cancel matches on this.
			key = Mvp.getMethodKey(method).hashCode();
		}
		return key;
	}

	@Override
	public void run() {
		try{
			if(cancel){
				return;
			}
			Object obj = method.invoke(base, args);
			if(!cancel){
				synchronized (LOCK) {
					// The re-check under the lock suppresses a result when cancel arrived while
					// the method was running.
					if(!cancel && listener != null){
						listener.onResult(obj);
					}
				}
			}
		}catch(Exception e){
			if(!cancel){
				synchronized (LOCK) {
					if(listener != null){
						listener.onError(e);
					}
				}
			}
		}finally{
			// Runs on success, error and early return alike, so finished tasks never stay in the
			// list.
			taskList.remove(this);
			loaded = true;
		}
	}

	public boolean isCancel() {
		return cancel;
	}
	
	public boolean isLoaded() {
		return loaded;
	}
}
