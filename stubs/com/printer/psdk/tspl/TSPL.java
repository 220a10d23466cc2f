// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): the TSPL command sets.
package com.printer.psdk.tspl;

import com.printer.psdk.device.adapter.ConnectedDevice;

public class TSPL {
    public static GenericTSPL generic(ConnectedDevice connectedDevice) {
        return new GenericTSPL(connectedDevice);
    }
}
