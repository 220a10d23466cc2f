/*
 * Callback given the connection result: true when connected, false when it failed.
 */
package com.velberio.io;

public interface IConnection {
	public boolean returnSF(boolean bl);
}
