// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): collects TSPL commands for a connected printer;
// write() sends them and starts a new command list.
package com.printer.psdk.tspl;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.frame.father.PSDK;
import com.printer.psdk.frame.father.command.Command;
import com.printer.psdk.frame.father.types.write.WroteReporter;
import com.printer.psdk.tspl.args.TDirection;
import com.printer.psdk.tspl.args.TImage;
import com.printer.psdk.tspl.args.TPage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class GenericTSPL implements PSDK {
    private static final Charset GBK = Charset.forName("GBK");
    private final ConnectedDevice connectedDevice;
    private ByteArrayOutputStream commands = new ByteArrayOutputStream();

    GenericTSPL(ConnectedDevice connectedDevice) {
        this.connectedDevice = connectedDevice;
    }

    @Override
    public ConnectedDevice connectedDevice() {
        return connectedDevice;
    }

    private GenericTSPL append(byte[] bytes) {
        commands.write(bytes, 0, bytes.length);
        return this;
    }

    private GenericTSPL line(String text) {
        return append((text + "\r\n").getBytes(GBK));
    }

    public GenericTSPL page(TPage page) {
        return line("SIZE " + page.getWidth() + " mm," + page.getHeight() + " mm");
    }

    /** Label paper, with gaps between the labels. */
    public GenericTSPL label() {
        return line("GAP 2 mm,0 mm");
    }

    public GenericTSPL direction(TDirection direction) {
        return line(direction.clause());
    }

    public GenericTSPL cut(boolean cut) {
        return line("SET CUTTER " + (cut ? "1" : "OFF"));
    }

    public GenericTSPL cls() {
        return line("CLS");
    }

    public GenericTSPL image(TImage image) {
        return append(image.clause());
    }

    /** Prints the label {@code copies} times. */
    public GenericTSPL print(int copies) {
        return line("PRINT 1," + copies);
    }

    /** Asks for the status byte (ESC ! ?). */
    public GenericTSPL status() {
        return append(new byte[]{0x1B, '!', '?'});
    }

    public Command command() {
        return new Command(commands.toByteArray(), GBK);
    }

    public WroteReporter write() {
        byte[] bytes = commands.toByteArray();
        commands = new ByteArrayOutputStream();
        try {
            connectedDevice.write(bytes);
            return new WroteReporter(true, null);
        } catch (IOException e) {
            return new WroteReporter(false, e);
        }
    }
}
