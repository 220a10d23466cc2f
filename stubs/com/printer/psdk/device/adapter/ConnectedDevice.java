// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): a printer connection commands are written to and answers read from.
package com.printer.psdk.device.adapter;

import com.printer.psdk.device.adapter.types.ConnectionState;

import java.io.IOException;

public interface ConnectedDevice {
    ConnectionState connectionState();

    void write(byte[] data) throws IOException;

    /** The bytes the printer sent within the options' timeout, or null when it sent none. */
    byte[] read(ReadOptions options) throws IOException;
}
