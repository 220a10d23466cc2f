// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): how long a read waits for the printer's bytes.
package com.printer.psdk.device.adapter;

public class ReadOptions {
    private final long timeoutMillis;

    public ReadOptions(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public static ReadOptions def() {
        return new ReadOptions(1000);
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }
}
