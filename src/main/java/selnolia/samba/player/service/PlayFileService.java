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
	public IBinder onBind(Intent arg0) {
		setIp(arg0.getStringExtra("ip"));
		setUserName(arg0.getStringExtra("name"));
		setPwd(arg0.getStringExtra("pwd"));
		// Clients get no binder; binding only hands over the extras.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// onCreate runs before onBind and onStartCommand, so the setters always find a worker.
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
	public int onStartCommand(Intent arg0, int arg1, int arg2) {
		// A restarted sticky service receives a null intent
		if (arg0 != null) {
			setIp(arg0.getStringExtra("ip"));
			setUserName(arg0.getStringExtra("name"));
			setPwd(arg0.getStringExtra("pwd"));
		}
		return super.onStartCommand(arg0, arg1, arg2);
	}
	
	public void setUserName(String name) {
		// Null or empty names are ignored, keeping the worker's earlier user name; ip and pwd are
		// passed on even when null.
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
