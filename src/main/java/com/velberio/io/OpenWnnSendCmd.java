/*
 * Sends one command through the bound BluetoothService on its own thread, only when the service
 * reports a live connection; any exception is printed and the command is dropped.
 */
package com.velberio.io;

import com.velberio.command.ATCommandOutput;

public class OpenWnnSendCmd extends Thread {
	ATServiceConnection serviceConn = null;
	ATCommandOutput cmd;

	public OpenWnnSendCmd(ATCommandOutput cmd, ATServiceConnection serviceConn) {
		this.cmd = cmd;
		this.serviceConn = serviceConn;;
	}

	@Override
	public void run() {
		super.run();
		try {
			if (serviceConn.isRunning())
				serviceConn.getService().Sends(cmd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
