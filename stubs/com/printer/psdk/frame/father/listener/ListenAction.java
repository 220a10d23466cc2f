// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): what a DataListener does with the bytes the printer sends.
package com.printer.psdk.frame.father.listener;

public interface ListenAction {
    void action(byte[] data);
}
