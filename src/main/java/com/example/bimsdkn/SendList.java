/*
 * Shows a single-choice dialog of command labels; the tapped position indexes AllConstant, and
 * that code goes to BluetoothSend.SendContent before the dialog is cancelled.
 */
package com.example.bimsdkn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.wellerio.bluetooth.BluetoothSend;

public class SendList {

	private CharSequence items[] = { "功能列表1", "配置列表" ,"读取列表" , 
			"开启扫描","获取密匙","获取硬件ID","设置HID蓝牙名称","设置SPP蓝牙名称",
			"设置前缀字符","设置后缀字符","设置休眠时间"};
	
	/**
	 * Parallel to items by index, both with 11 entries; for example, position 3 gives 11, which
	 * SendContent sends at once, and position 0 gives 1, which opens the function list dialog.
	 */
	private final int[] AllConstant ={1,0,2,11,101,102,1003,1002,1005,1004,1001};
	
	private Context myContext;
	
	public SendList(Context context) {
		myContext = context;
	}
	public void ShowoDialog() {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(myContext);
		mBuilder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BluetoothSend.SendContent(myContext, AllConstant[which]);
				dialog.cancel();
			}
		});
		AlertDialog mDialog = mBuilder.create();
		mDialog.show();
	}
	

}
