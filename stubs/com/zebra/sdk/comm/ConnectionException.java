// Stand-in for Zebra's Link-OS SDK (com.zebra.sdk; not served, and the printer is a device these machines lack).
package com.zebra.sdk.comm;

public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }
}
