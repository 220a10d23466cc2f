// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack).
package com.printer.psdk.device.adapter.types;

public enum ConnectionState {
    CONNECTED, DISCONNECTED
}
