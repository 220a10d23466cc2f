/*
 * Sends a command code to one of three paths by range. Codes below 10 open a list dialog (0
 * config, 1 function, 2 read; others nothing). Codes 11 to 99 are turned into a string by
 * MyCMDOperate and sent through the static BluetoothConnect send. Codes above 100 take the
 * instance send with its timed thread.
 */
package com.wellerio.bluetooth;

import android.content.Context;
import android.util.Log;

import com.velberio.cmds.MyCMDOperate;
import com.velberio.cmds.MyListConfig;
import com.velberio.cmds.MyListFunction;
import com.velberio.cmds.MyListRead;

public class BluetoothSend {

	public static void SendContent(Context context, int commandCode) {
		Log.e("Context arg0,int  arg1;"  ,"  "+commandCode);
		if (commandCode < 10) {
			switch (commandCode) {
			case 0:
				MyListConfig myConfig = new MyListConfig(context);
				myConfig.showSingleChoiceDialog();
				break;
			case 1:
				MyListFunction mylist = new MyListFunction(context);
				mylist.showSingleChoiceDialog();
				break;
			case 2:
				MyListRead read = new MyListRead(context);
				read.showSingleChoiceDialog();
				break;

			default:
				break;
			}

		} else if (10 < commandCode && commandCode < 100) {
			String content = MyCMDOperate.CreateMyCmd(commandCode);
			// A null command string is not sent.
			if (content != null) {
				BluetoothConnect.BluetoothSend(content);
			}

		} else if (commandCode > 100) {
			// For example, 1003 lands here, and a new BluetoothConnect is made per call.
			String content = MyCMDOperate.CreateMyCmd(commandCode);
			if (content != null) {
				BluetoothConnect connect = new BluetoothConnect();
				connect.BluetoothSend(content, true);
			}
		}
	}

}
