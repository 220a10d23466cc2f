/*
 * Static front end to BluetoothService bound through an ATServiceConnection. BindService must run
 * first, because every send, connect and stop call does nothing while serviceConn is null. The
 * listener setters pass their listeners on to static registries in BluetoothService and
 * ATServiceConnection. The instance send with its flag set also starts a Jingtian thread that
 * posts message 6 to the service handler and, 2.2 seconds later, message 7.
 */
package com.wellerio.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.velberio.command.ATCommandOutput;
import com.velberio.io.ATServiceConnection;
import com.velberio.io.BluetoothService;
import com.velberio.io.IBlueServiceIsRuning;
import com.velberio.io.IConnection;
import com.velberio.io.OnDataReceive;

public class BluetoothConnect {
   private static  Intent serviceIntent;

   private static ATServiceConnection serviceConn;

	public static void BindService(Context context)
	{
		// Each call replaces the stored connection, so UnBindService only unbinds the most recent
		// one.
		serviceIntent = new Intent(context, BluetoothService.class);
		serviceConn = new ATServiceConnection(context);
		context.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE);
		
	}
	public static void UnBindService(Context context)
	{
		if(serviceConn != null){
			context.unbindService(serviceConn);
		}
	}
	public static void Connect(BluetoothDevice device)
	{
		if(serviceConn != null){
			serviceConn.getService().startService(device);
		}
	}
	public static void Stop(Context context ){
		if(serviceConn != null){
			serviceConn.getService().stopService();
		}	
	}
	
	public static void BluetoothSend(String  data){
		// The same string is passed for all three constructor arguments.
		ATCommandOutput command = new ATCommandOutput(data, data, data);
		if(serviceConn != null){
			serviceConn.getService().Sends(command);
		}
		
	}
	public static void SetOnDataReceive(OnDataReceive lister){
		BluetoothService.addListener(lister);
	}
	
	public static void SetIConnectionListener(IConnection lister){
		BluetoothService.addConnListener(lister);
	}
	
	public static void SetIBlueServiceIsRuning(IBlueServiceIsRuning lister){
		ATServiceConnection.addIsRunListener(lister);
	}
	
	/**
	 * Each instance holds its own thread, so the isAlive check below only guards repeated calls on
	 * the same instance.
	 */
	Jingtian jingtian = new Jingtian();
	
	// Posts message 6, waits 2.2 s, then posts message 7 to the service handler.
	class Jingtian extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				BluetoothService.handler.obtainMessage(6).sendToTarget();
				sleep(2200);
				BluetoothService.handler.obtainMessage(7).sendToTarget();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			  
		}
	}
	
	/**
	 * With Jingyin true, the command is sent right away and does not wait for the thread's second
	 * message; with false, it is a plain send like the static method.
	 */
	public void BluetoothSend(String  data,boolean Jingyin){
		ATCommandOutput command = new ATCommandOutput(data, data, data);
		if(Jingyin){
			// A finished Thread cannot be started again, so a new one is made for each run.
			if(!jingtian.isAlive()){
				jingtian = new Jingtian();
				jingtian.start();
			}
			if(serviceConn != null){
				serviceConn.getService().Sends(command);
			}
		}else {
			if(serviceConn != null){
				serviceConn.getService().Sends(command);
			}
		}
	}
	
	
}
