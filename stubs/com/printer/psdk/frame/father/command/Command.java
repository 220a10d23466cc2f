// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): the command bytes built so far.
package com.printer.psdk.frame.father.command;

import java.nio.charset.Charset;

public class Command {
    private final byte[] binary;
    private final Charset charset;

    public Command(byte[] binary, Charset charset) {
        this.binary = binary;
        this.charset = charset;
    }

    public byte[] binary() {
        return binary;
    }

    public String string() {
        return new String(binary, charset);
    }
}
