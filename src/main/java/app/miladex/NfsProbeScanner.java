/*
 * Checks one fixed address by running an external probe command on a worker thread. It reports
 * start, then a found device if the probe succeeds, progress 100, and completion, all with type 2.
 * An 8-second main-thread timeout cancels the probe. Whichever of the process exit or the timeout
 * reaches finish first does the reporting, because finish acts only while idle is false and then
 * sets it.
 */
package app.miladex;

import android.os.Handler;
import android.os.Looper;

import selnolia.nfs.NfsDevice;

public class NfsProbeScanner extends MilaDexBase {

	private class ProbeThread extends Thread {

		String address;

		Process process = null;

		ProbeThread(String address) {
			this.address = address;
		}

		void cancel() {
			try {
				Process running = process;
				if (running != null) {
					running.destroy();
				}
				interrupt();
				finish(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void run() {
			boolean reachable = true;
			int exit = -1;
			try {
				String[] cmd = { "/system/bin/nfsprobe", "-e", address };
				process = Runtime.getRuntime().exec(cmd);
				exit = process.waitFor();
				process.exitValue();
				process.destroy();
				process = null;
				// Exit code 0 is the only success. An exception before this line leaves exit at
				// -1, so finish reports the address as unreachable.
				reachable = (exit == 0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				finish(exit == 0 && reachable);
			}
		}
	}

	private class ProbeTimeout implements Runnable {
		ProbeThread probe;

		ProbeTimeout(ProbeThread probe) {
			this.probe = probe;
		}

		@Override
		public void run() {
			probe.cancel();
		}
	}

	String address;

	boolean idle = true;

	private final Handler hander = new Handler(Looper.getMainLooper());

	public NfsProbeScanner(String address) {
		this.address = address;
	}

	@Override
	public boolean isScanning() {
		return !idle;
	}

	synchronized void finish(boolean reachable) {
		if (!idle) {
			if (reachable) {
				NfsDevice device = new NfsDevice(address);
				notifyDeviceAdded(device);
			}
			notifyProgress(100);
			idle = true;
			notifyComplete(2, reachable);
		}
	}

	@Override
	public void start() {
		idle = false;
		notifyStart(2);
		ProbeThread probe = new ProbeThread(address);
		// Clears any timeout left from an earlier start so that it cannot cancel this probe.
		hander.removeCallbacksAndMessages(null);
		hander.postDelayed(new ProbeTimeout(probe), 8000L);
		probe.start();
	}

	@Override
	public void stop() {
		// With idle set, a later finish from the probe or the timeout reports nothing.
		idle = true;
	}
}
