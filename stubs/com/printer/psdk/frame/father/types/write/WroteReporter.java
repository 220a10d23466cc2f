// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): the outcome of writing the commands to the printer.
package com.printer.psdk.frame.father.types.write;

public class WroteReporter {
    private final boolean ok;
    private final Exception exception;

    public WroteReporter(boolean ok, Exception exception) {
        this.ok = ok;
        this.exception = exception;
    }

    public boolean isOk() {
        return ok;
    }

    public Exception getException() {
        return exception;
    }
}
