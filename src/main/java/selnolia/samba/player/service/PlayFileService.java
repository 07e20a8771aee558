/*
 * Runs a SambaServerThread for the lifetime of this Android service: the thread starts in onCreate
 * and is interrupted in onDestroy after its HttpServerList is stopped, closed and cleared. Start
 * and bind intents pass their "ip", "name" and "pwd" extras to the thread.
 */
package selnolia.samba.player.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import server.SambaServerThread;

import app.config.HttpServerList;

public class PlayFileService extends Service {
	private SambaServerThread worker = null;
	@Override
	public IBinder onBind(Intent intent) {
		// The extras only reconfigure the worker, and returning null gives binding clients no
		// interface.
		setIp(intent.getStringExtra("ip"));
		setUserName(intent.getStringExtra("name"));
		setPwd(intent.getStringExtra("pwd"));
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		worker = new SambaServerThread();
		worker.start();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		HttpServerList serverList = worker.getHttpServerList();
		serverList.stop();
		serverList.close();
		serverList.clear();
		worker.interrupt();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restarted sticky service receives a null intent
		if (intent != null) {
			setIp(intent.getStringExtra("ip"));
			setUserName(intent.getStringExtra("name"));
			setPwd(intent.getStringExtra("pwd"));
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	public void setUserName(String name) {
		// A null or empty name is skipped, so the worker keeps its previous one, while ip and pwd
		// are passed through even when null.
		if (!TextUtils.isEmpty(name)) {
			worker.setUserName(name);
		}
	}

	public void setIp(String ip) {
		worker.setBindIP(ip);
	}

	public void setPwd(String pwd) {
		worker.setPwd(pwd);
	}
}
