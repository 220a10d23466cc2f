// Stand-in for Zebra's Link-OS SDK (com.zebra.sdk; not served, and the printer is a device these machines lack): a link to the printer that ZPL is written to and answers read from.
package com.zebra.sdk.comm;

public interface Connection {
    void open() throws ConnectionException;

    void close() throws ConnectionException;

    boolean isConnected();

    void write(byte[] data) throws ConnectionException;

    /** The bytes the printer sent within {@code timeoutMillis} (empty when none). */
    byte[] read(long timeoutMillis) throws ConnectionException;
}
