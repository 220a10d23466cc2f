/*
 * Binds a BluetoothService, keeps a reference to it, and reports each connect and disconnect to
 * the single static IBlueServiceIsRuning listener. isRunning asks the bound service whether its
 * connection thread is alive, and returns false when the service is absent or throws.
 */
package com.velberio.io;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ATServiceConnection implements ServiceConnection {

	Context openWnn = null;
	private BluetoothService service = null;
	static IBlueServiceIsRuning mBSIsRuning;

	public ATServiceConnection(Context openWnn) {
		super();
		this.openWnn = openWnn;
	}

	/**
	 * One static slot shared by all instances, and a later call replaces it. It must be set before
	 * the service binds, since both callbacks call it without a null check.
	 */
	public static void addIsRunListener(IBlueServiceIsRuning mIBlueServiceIsRuning) {
		mBSIsRuning = mIBlueServiceIsRuning;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {

		service = ((BluetoothService.ATServiceBinder) binder).getService();
		mBSIsRuning.BlueServiceIsRuning(true);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
		mBSIsRuning.BlueServiceIsRuning(false);
	}

	public BluetoothService getService() {
		return service;
	}

	public boolean isRunning() {
		try {
			if (service == null) {
				return false;
			} else
				return this.service.isRunning();
		} catch (Exception e) {
			return false;
		}
	}
}
