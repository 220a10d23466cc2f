// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): a command set bound to a connected printer.
package com.printer.psdk.frame.father;

import com.printer.psdk.device.adapter.ConnectedDevice;

public interface PSDK {
    ConnectedDevice connectedDevice();
}
