/*
 * Callback receiving each chunk of raw bytes read from the Bluetooth socket.
 */
package com.velberio.io;

public interface OnDataReceive {
	public void DataReceive(byte[] dataString);
}
