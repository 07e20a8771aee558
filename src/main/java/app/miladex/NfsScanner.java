/*
 * Scans the 256 addresses that share the device's own address up to its last dot, running the
 * probe command for each on a 16-thread pool. start looks up the local address on a separate
 * thread, resets the counters and queues one ProbeTask per address. Each task arms a 500 ms
 * main-thread canceller, and its result reaches onProbeFinished once. That method counts results,
 * reports found devices and progress, and completes with type 1 after the 256th result. The
 * stopped flag gates both the queueing loop and the reporting.
 */
package app.miladex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.net.NetUtils;
import selnolia.nfs.NfsDevice;

public class NfsScanner extends MilaDexBase {

	private class ProbeCanceller implements Runnable {

		ProbeTask task;

		ProbeCanceller(ProbeTask task) {
			this.task = task;
		}

		@Override
		public void run() {
			task.cancel();
		}

	}

	private class ProbeTask extends Thread {

		String address;

		Process process = null;

		boolean finished = false;

		ProbeTask(String address) {
			this.address = address;
		}

		/**
		 * The finished flag makes the process exit and the canceller report only once per task,
		 * whichever comes first.
		 */
		synchronized void finish(boolean reachable) {
			if (!finished) {
				onProbeFinished(address, reachable);
				finished = true;
			}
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
			// The 500 ms limit counts from when the task starts on a pool thread, not from when it
			// was queued.
			handler2.postDelayed(new ProbeCanceller(this), delayMs);
			boolean reachable = true;
			int exit = -1;
			try {
				String[] cmd = { "/system/bin/nfsprobe", "-e", address };
				process = Runtime.getRuntime().exec(cmd);
				exit = process.waitFor();
				process.exitValue();
				process.destroy();
				process = null;
				reachable = (exit == 0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				finish(exit == 0 && reachable);
			}
		}

	}

	private Context context;

	private final int delayMs = 500;

	private ExecutorService executor = Executors.newFixedThreadPool(16);

	private Handler handler2  = new Handler(Looper.getMainLooper());

	private int scannedCount = 0;

	private boolean found = false;

	private boolean stopped = true;

	public NfsScanner(Context context) {
		this.context = context;
	}

	@Override
	public boolean isScanning() {
		return !stopped;
	}

	synchronized void onProbeFinished(String address, boolean reachable) {
		if (!stopped) {
			if (reachable) {
				NfsDevice device = new NfsDevice(address);
				found = true;
				notifyDeviceAdded(device);
			}
			notifyProgress(++scannedCount);
			// Completion needs all 256 results to arrive while not stopped, because after stop no
			// result is counted.
			if (scannedCount == 256) {
				stopped = true;
				notifyComplete(1, found);
			}
		}
	}

	@Override
	public void start() {
		if (executor.isShutdown()) {
			executor = Executors.newFixedThreadPool(16);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String addr = NetUtils.getSelfAddress(context);
				if (TextUtils.isEmpty(addr)) {
					// Without a local address the scan completes as not found and no start event
					// is ever sent.
					notifyComplete(1, false);
					return;
				}
				synchronized (NfsScanner.this) {
					scannedCount = 0;
					found = false;
				}
				stopped = false;
				notifyStart(1);
				String subnet = addr.substring(0,
						addr.lastIndexOf(".") + 1);
				for (int i = 0; !stopped && i < 256; i++) {
					String target = subnet + i;
					executor.execute(new ProbeTask(target));
				}
			}
		}).start();
	}

	@Override
	public void stop() {
		stopped = true;
		executor.shutdown();
		executor.shutdownNow();
	}

	@Override
	void notifyProgress(int progress) {
		// Maps a count of 0 to 256 onto a percentage, e.g. 64 results give 64*100/256 = 25.
		super.notifyProgress(progress * 100 / 256);
	}
}
