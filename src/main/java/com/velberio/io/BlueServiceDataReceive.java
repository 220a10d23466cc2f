/*
 * Callback contract for handing a received string to a listener.
 */
package com.velberio.io;

public interface BlueServiceDataReceive {
	public void BlueServiceDataReceive(String str);
}
