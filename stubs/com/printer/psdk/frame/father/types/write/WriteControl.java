// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): whether a write in parts goes on after a part was written.
package com.printer.psdk.frame.father.types.write;

public enum WriteControl {
    CONTINUE, STOP
}
