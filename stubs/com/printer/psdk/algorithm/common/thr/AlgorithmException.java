// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack).
package com.printer.psdk.algorithm.common.thr;

public class AlgorithmException extends Exception {
    public AlgorithmException(String message) {
        super(message);
    }
}
