/*
 * Base for network scanners that reports scan events to one listener on the main thread.
 * Subclasses call the package-private notify methods from any thread. Each of them posts a message
 * to a handler bound to the main looper, whose handleMessage maps the codes 0 to 3 onto the start,
 * device-added, progress and completion callbacks.
 */
package app.miladex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import selnolia.nfs.NfsDevice;
import app.util2.NfsEventListener;

public abstract class MilaDexBase {

	private class MainHandler extends Handler {

		public MainHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// The listener is read when the message is handled, not when it is posted, so any
			// message handled while no listener is set is dropped.
			if (listener != null) {
				switch (msg.what) {
				case 0:
					listener.onMilaDexStart(msg.arg1);
					break;
				case 1:
					listener.OnNFSDeviceAddListener((NfsDevice) msg.obj);
					break;
				case 2:
					listener.onNfsDeveceChangeListener(msg.arg1);
					break;
				case 3:
					listener.onCompleteListener(msg.arg1, (Boolean) msg.obj);
					break;
				}
			}
			super.handleMessage(msg);
		}
	}

	public abstract boolean isScanning();

	private MainHandler handler = new MainHandler(Looper.getMainLooper());

	private NfsEventListener listener = null;

	void notifyDeviceAdded(NfsDevice device) {
		handler.obtainMessage(1, device).sendToTarget();
	}

	void notifyComplete(int type, boolean scanHit) {
		handler.obtainMessage(3, type, 0, Boolean.valueOf(scanHit)).sendToTarget();
	}

	void notifyProgress(int progress) {
		handler.obtainMessage(2, progress, 0).sendToTarget();
	}

	void notifyStart(int type) {
		handler.obtainMessage(0, type, 0).sendToTarget();
	}

	public void setOnNfsSearchListener(NfsEventListener l) {
		listener = l;
	}

	public abstract void start();

	public abstract void stop();

}
