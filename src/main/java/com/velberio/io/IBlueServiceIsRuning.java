/*
 * Callback told whether BluetoothService is bound (true) or lost (false).
 */
package com.velberio.io;

public interface IBlueServiceIsRuning {
	/*
	 * 蓝牙是否开启回调
	 */
	public void BlueServiceIsRuning(boolean bl);
}
