/*
 * Opens an RFCOMM socket to one device on its own thread and reports the result to
 * BluetoothService.handler. It then runs an ATCommandInput reader on the socket's input stream
 * until the reader ends. Commands go out through Sends, which starts at most one SenSingerCommand
 * at a time; that thread gives the command the socket output stream and starts it. cancel and
 * close end the session by closing the socket.
 */
package com.velberio.io;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.velberio.command.ATCommandInput;
import com.velberio.command.ATCommandOutput;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class ATConnectThread extends Thread {
	protected final static UUID MY_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	protected BluetoothDevice dev = null;
	protected BluetoothSocket sock = null;
	protected boolean stop = false;
	protected InputStream in = null;
	protected OutputStream out = null;

	public static boolean conflg = false;

	public static boolean CONNECT_BLUETOOTH_SUCCESS = false;
	ATCommandInput cmdInput = null;
	public SenSingerCommand senSingerCommand = null;
	protected Context context;

	public ATConnectThread(BluetoothDevice dev, Context context) {
		this.dev = dev;
		this.context = context;
	}

	public void startDevice() throws IOException, InterruptedException {
		try {
			Method m;
			m = dev.getClass().getMethod("createRfcommSocket",
					new Class[] { int.class });
			// Calls createRfcommSocket(1) by reflection. Failures are only printed and leave sock
			// null, so sock.connect() then throws NullPointerException, which run reports as a
			// failed connection.
			sock = (BluetoothSocket) m.invoke(dev, 1);
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Blocks until connected or throws IOException.
		sock.connect();
		in = sock.getInputStream();
		out = sock.getOutputStream();
	}

	@Override
	public void run() {

		try {
			startDevice();
			conflg = true;
			// 10: connection result, arg1 2 = connected
			BluetoothService.handler.obtainMessage(10, 2, 0).sendToTarget();
			// 5: show the "connected" notification
			BluetoothService.handler.obtainMessage(5).sendToTarget();
		} catch (Exception e) {

			// 10: connection result, arg1 3 = failed
			BluetoothService.handler.obtainMessage(10, 3, 0).sendToTarget();
			return;
		}
		try {
			// runCommandInput sets the same stream again before starting the reader.
			cmdInput = new ATCommandInput(in, "", "");
			runCommandInput(cmdInput);
			// Polls every 500 ms, so the session lasts as long as the reader thread.
			while (cmdInput.isAlive()) {
				sleep(500);
			}
			while (senSingerCommand.isAlive()) {
				sleep(500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the socket however the session ended.
			close();
		}
	}

	public void cancel() {
		stop = true;
		if (cmdInput != null && cmdInput.isAlive()) {
			cmdInput.cancle();
		}
		// Closing the socket is what unblocks a reader stuck in read; the stop flag alone would
		// not.
		close();
		conflg = false;
	}

	public void close() {
		try {
			stop = true;
			// Exceptions are swallowed, so a repeated close, or a close before connect, stays
			// quiet.
			sock.close();
		} catch (Exception e) {
		}
	}

	public static ATCommandOutput getCopy(ATCommandOutput object)
			throws IllegalArgumentException, SecurityException,
			InstantiationException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		// Needs a public constructor taking the object's own runtime class; otherwise
		// NoSuchMethodException is thrown.
		return (ATCommandOutput) object.getClass().getConstructor(
				object.getClass()).newInstance(object);
	}

	public void runCommand(ATCommandOutput cmd) throws InterruptedException {
		cmd.setOut(out);
		// Priority 7, above the sender thread's 6.
		cmd.setPriority(7);
		cmd.start();
	}

	public void runCommandInput(ATCommandInput cmd) throws InterruptedException {
		cmd.setIn(in);
		cmd.start();
	}

	public boolean isRunning() {
		if (senSingerCommand == null)
			return false;
		else
			return senSingerCommand.isAlive();
	}

	public void Sends(ATCommandOutput cmd) {

		// A command passed while the previous sender is still alive is dropped.
		if (senSingerCommand == null || !senSingerCommand.isAlive()) {
			senSingerCommand = new SenSingerCommand(cmd);
			senSingerCommand.setPriority(6);
			senSingerCommand.start();
		}
	}

	public class SenSingerCommand extends Thread {

		ATCommandOutput cmd;

		SenSingerCommand(ATCommandOutput cmd) {
			this.cmd = cmd;
		}

		@Override
		public void run() {
			try {
				// runCommand only starts the command thread, so this thread ends almost at once
				// while the command runs on its own; exceptions are ignored.
				runCommand(cmd);
			} catch (Exception e) {
			}
			super.run();
		}
	}
}
