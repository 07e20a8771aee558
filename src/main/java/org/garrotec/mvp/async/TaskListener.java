package org.garrotec.mvp.async;

/**
 * Told how a MethodThread ended: its return value, the exception it threw, or its cancellation.
 */
public interface TaskListener {
	void onResult(Object result);

	void onError(Exception e);

	void onCancelled();
}
