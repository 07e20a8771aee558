/*
 * Set of running MethodThreads guarded by the set's own monitor. cancel stops tasks by method key,
 * and cancelAll stops every task and empties the set.
 */
package org.garrotec.mvp.async;

import java.util.HashSet;
import java.util.Iterator;

public class TaskList {
	
	private final HashSet<MethodThread> tasks = new HashSet<MethodThread>();

	public void add(MethodThread task) {
		synchronized (tasks) {
			tasks.add(task);
		}
	}

	public void cancel(MethodThread task) {
		synchronized (tasks) {
			for (Iterator<MethodThread> itr = tasks.iterator(); itr.hasNext(); ) {
				MethodThread checkTask = itr.next();
				// Matching by key stops every running invocation of the same method signature, not
				// just the given task.
				if(checkTask.getKey() == task.getKey()){
					itr.remove();
					checkTask.cancel();
				}
			}
		}
	}

	public void cancelAll() {
		synchronized (tasks) {
			for (MethodThread task : tasks) {
				task.cancel();
			}
			tasks.clear();
		}
	}

	public void remove(MethodThread task) {
		synchronized (tasks) {
			tasks.remove(task);
		}
	}

}
