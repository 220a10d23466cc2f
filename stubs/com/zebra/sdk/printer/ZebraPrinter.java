// Stand-in for Zebra's Link-OS SDK (com.zebra.sdk; not served, and the printer is a device these machines lack): a printer that speaks ZPL over a connection.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.ZebraImageI;

public interface ZebraPrinter {
    /** The status the printer answers to ~HS, null when it does not answer. */
    PrinterStatus getCurrentStatus() throws ConnectionException;

    /** Prints the image at (x, y), scaled to width x height dots (its own size where those are 0). */
    void printImage(ZebraImageI image, int x, int y, int width, int height, boolean insideFormat) throws ConnectionException;
}
