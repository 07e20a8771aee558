/*
 * Handle over a MethodThread that exposes only cancellation and status queries.
 */
package org.garrotec.mvp.async;

public class MethodTask {
	private MethodThread thread;

	public MethodTask(MethodThread thread) {
		this.thread = thread;
	}

	public boolean isCancel() {
		return thread.isCancel();
	}

	public void cancel() {
		thread.cancel();
	}
	
	public boolean isLoaded() {
		return thread.isLoaded();
	}
}
