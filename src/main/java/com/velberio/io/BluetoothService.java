/*
 * Android service that owns one ATConnectThread per connection and routes its events through a
 * static Handler. startService checks the adapter, then a worker thread starts the connection
 * thread, shows an ongoing notification, waits for that thread to end and stops the service. The
 * connect and reader threads post messages to the handler. The handler shows toasts and dialogs,
 * tells IConnection the connect result and passes received bytes to OnDataReceive. The static
 * fields set in onCreate are what the handler uses, so onCreate must run before any message
 * arrives.
 */
package com.velberio.io;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.velberio.cmds.MyCMDOperate;
import com.velberio.command.ATCommandInput;
import com.velberio.command.ATCommandOutput;
import com.wellerio.bluetooth.BluetoothConnect;
import com.wellerio.bluetooth.MResource;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Service that manages the Bluetooth connection to a device through an
 * ATConnectThread and forwards received data to the registered listener.
 */
public class BluetoothService extends Service {

	public static final int CONNECT_ERROR_NOTIFY = 3;
	public static final int COMMAND_ERROR_NOTIFY = 2;

	// define binder
	private final IBinder binder = new ATServiceBinder();
	public ATConnectThread connectThread = null;
	private Intent notificationIntent = null;
	private static Context context;
	private static PendingIntent contentIntent;
	private static NotificationManager notifyMan;
	static BluetoothService myBluetoothService;
	static OnDataReceive mDataReceive;
	static IConnection mIConnection;
	public static int connfig = 1;
	static MyCMDOperate myCMDOperate = new MyCMDOperate();
	private static String cmdDataStr = "";
	static AlertDialog progressDialog = null;
	public static final int HANDLER_INPUT_CMD = 8;
	public static final int HANDLER_OUTPUT_CREATEIALOG = 6;
	public static final int HANDLER_OUTPUT_CLOSEDIALOG = 7;
	/**
	 * A message code, while OBD_SERVICE_RUNNING_NOTIFY is a notification id; both are 4 but are
	 * never compared with each other.
	 */
	public static final int HANDLER_INPUT_STR = 4;
	public static final int OBD_SERVICE_RUNNING_NOTIFY = 4;
	public static final int OBD_SERVICE_ERROR_NOTIFY = 5;
	@Override
	public void onCreate() {
		super.onCreate();
		myBluetoothService = this;
		notifyMan = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		context = getApplicationContext();
		notificationIntent = new Intent(this, BluetoothService.class);
		contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
				0);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the connection and waits for its thread to end before the service goes away.
		stopService();
		stopSelf();
	}

	/**
	 * Define your own binder
	 */
	public class ATServiceBinder extends Binder {
		/**
		 * Returned by onBind and cast by ATServiceConnection to reach this service.
		 */
		BluetoothService getService() {
			return BluetoothService.this;
		}
	}
	public class ObdReaderServiceBinder extends Binder {
		BluetoothService getService() {
			return BluetoothService.this;
		}
	}
	
	public String cleanDataMap(){
		return null;
	}

	public boolean isRunning() {
		if (this.connectThread == null) {
			return false;
		} else {
			return this.connectThread.isAlive();
		}
	}

	public boolean startService(BluetoothDevice dev) {
		// While a connection is alive, dev is ignored and no new connection starts.
		if (this.connectThread != null && this.connectThread.isAlive()) {
			return true;
		}

		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();

		if (mBluetoothAdapter == null) {
			Toast.makeText(context, "This device does not support bluetooth", Toast.LENGTH_SHORT)
					.show();
			this.stopSelf();
			return false;
		}

		else if (!mBluetoothAdapter.isEnabled()) {
			Toast.makeText(context, "Bluetooth is not open", Toast.LENGTH_SHORT).show();
			this.stopSelf();
			return false;
		}

		this.connectThread = new ATConnectThread(dev, this);
		// Runs on a worker thread so startService returns at once.
		new ObdReaderServiceWorkerThread(this.connectThread).start();
		return true;

	}

	/**
	 * Starts the connect thread, shows an ongoing notification and stops the
	 * service once the connect thread ends.
	 */
	private class ObdReaderServiceWorkerThread extends Thread {
		ATConnectThread t = null;

		public ObdReaderServiceWorkerThread(ATConnectThread t) {
			this.t = t;
		}

		@Override
		public void run() {
			try {
				t.start();
				long when = System.currentTimeMillis();
				Notification n = new Notification(
						MResource.getIdByName(context, "drawable", "cand_up_press"), "Get data from blue",
						when);
				n.setLatestEventInfo(context, "blueing", "", contentIntent);
				n.flags |= Notification.FLAG_NO_CLEAR;
				n.flags |= Notification.FLAG_ONGOING_EVENT;
				// Uses id OBD_SERVICE_RUNNING_NOTIFY; message 5 later replaces this notification
				// under the same id.
				notifyMan.notify(OBD_SERVICE_RUNNING_NOTIFY, n);
				// Waits for the whole session to end.
				t.join();
			} catch (Exception e) {

			} finally {
				// Runs even if start or notify throws, so the flag is cleared, the notification
				// removed and the service stopped.
				ATConnectThread.CONNECT_BLUETOOTH_SUCCESS = false;
				notifyMan.cancel(OBD_SERVICE_RUNNING_NOTIFY);
				BluetoothService.this.stopSelf();
			}
		}
	}

	public boolean stopService() {
		if (connectThread == null) {
			return true;
		}
		// Repeats cancel plus a 300 ms join until the thread dies. Each interrupt posts an error
		// notification with the stack trace, and the loop goes on.
		while (connectThread.isAlive()) {
			try {
				connectThread.cancel();
				connectThread.join(300);
			} catch (InterruptedException e) {
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				this.notifyMessage(e.getMessage(), sw.toString(),
						OBD_SERVICE_ERROR_NOTIFY);
			}
		}
		this.connectThread.close();
		return true;

	}

	public void notifyMessage(String title, String content, int notifyId) {

		long when = System.currentTimeMillis();
		Notification n = new Notification(android.R.drawable.stat_notify_error,
				title, when);
		n.setLatestEventInfo(context, title, content, contentIntent);
		// Reusing a notifyId replaces that notification.
		notifyMan.notify(notifyId, n);
	}

	public void Sends(ATCommandOutput cmd) {
		// The command is dropped when no connection thread is alive.
		if (connectThread != null && connectThread.isAlive())
			connectThread.Sends(cmd);
	}

	/*
	 * 蓝牙动作响应回调
	 */
	public static void addListener(OnDataReceive mOnDataReceive) {
		// Single static slot; a later registration replaces the earlier one.
		mDataReceive = mOnDataReceive;
	}

	/*
	 * 蓝牙连接响应回调
	 */
	public static void addConnListener(IConnection mIConn) {
		mIConnection = mIConn;
	}

	/**
	 * The Handler that gets information back from the ATConnect
	 */
	public static Handler handler = new Handler() {
		@Override
		public synchronized void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// connection result, state in arg1
			case 10:
				// arg1 comes from ATConnectThread.run: 1 only shows a toast, 2 means connected, 3
				// means failed. mIConnection must be registered before connecting.
				if (msg.arg1==1) {
					Toast.makeText(context,MResource.getIdByName(context, "string", "textView_con_3"), Toast.LENGTH_LONG).show();
				}else if(msg.arg1==2){
					boolean bl = mIConnection.returnSF(true);
					Toast.makeText(context,MResource.getIdByName(context, "string", "textView_con_4"), Toast.LENGTH_LONG).show();
				}else if(msg.arg1==3){
					boolean bl = mIConnection.returnSF(false);
					Toast.makeText(context,MResource.getIdByName(context, "string", "textView_con_5") , Toast.LENGTH_LONG).show();
				}
				break;
			case HANDLER_INPUT_CMD:

				if (progressDialog != null)
					progressDialog.dismiss();
				// The dialog is shown only when export returns one, and "{GB200}" is then sent
				// through BluetoothConnect.
				Dialog mView = myCMDOperate.export(cmdDataStr, myBluetoothService);

				if (mView != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					mView.show();
					BluetoothConnect.BluetoothSend("{GB200}");
				}
				break;
			case HANDLER_OUTPUT_CREATEIALOG:
				// Stored statically so the close-dialog and input-command cases can dismiss it.
				progressDialog = Util.getProgressDialog(myBluetoothService);
				progressDialog.show();
				break;
			case HANDLER_OUTPUT_CLOSEDIALOG:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					// Sent only when a dialog was actually showing and got dismissed.
					BluetoothConnect.BluetoothSend("{GB200}");
				}
				break;
			case HANDLER_INPUT_STR:
				String str = (String) msg.obj;
				// The listener gets the raw bytes in ATCommandInput.cdata rather than the decoded
				// string in msg.obj; mDataReceive must be registered first.
				mDataReceive.DataReceive(ATCommandInput.cdata);
				break;
			// connected: show the ongoing notification
			case 5:
				// Posted by ATConnectThread after connecting; the same id swaps the worker's
				// notification for a "connected" one.
				long when = System.currentTimeMillis();
				Notification n = new Notification(MResource.getIdByName(context, "drawable", "icon"),
						"Get data from blue", when);
				n.setLatestEventInfo(context, "connected", "", contentIntent);
				n.flags |= Notification.FLAG_NO_CLEAR;
				n.flags |= Notification.FLAG_ONGOING_EVENT;
				notifyMan.notify(OBD_SERVICE_RUNNING_NOTIFY, n);
				break;
			default:
				break;
			}
		}
	};
}
