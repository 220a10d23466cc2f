// Stand-in for the missing class of the HPRT (Hanyin) TSPL printer SDK, tspl.HPRTPrinterHelper (not served; the
// printer is a device these machines lack). It opens an RFCOMM (serial port profile) socket to "Bluetooth,<mac>",
// writes the TSPL commands the callers ask for (SIZE, CLS, BITMAP, PRINT) and reads the printer's status byte in
// answer to ESC ! ?. The printer at the other end of the socket is the peer.
package tspl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

@SuppressWarnings("MissingPermission")
public class HPRTPrinterHelper {
    private static final UUID SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final long STATUS_TIMEOUT_MS = 2000;
    private static BluetoothSocket socket;

    /** Opens "Bluetooth,<mac>": 0 when connected, -1 otherwise. */
    public static synchronized int PortOpen(String portSetting) {
        PortClose();
        String[] parts = portSetting.split(",", 2);
        if (parts.length != 2 || !"Bluetooth".equalsIgnoreCase(parts[0].trim())) return -1;
        try {
            BluetoothSocket s = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(parts[1].trim())
                    .createRfcommSocketToServiceRecord(SPP);
            s.connect();
            socket = s;
            return 0;
        } catch (IOException | IllegalArgumentException e) {
            return -1;
        }
    }

    public static synchronized boolean IsOpened() {
        return socket != null;
    }

    public static synchronized boolean PortClose() {
        if (socket == null) return true;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
        return true;
    }

    /** 0 ready, 1 cover open, 2 out of paper, 3 error / overheated, 4 printing, -1 not connected, -2 no answer. */
    public static synchronized int getPrinterStatus() {
        if (socket == null) return -1;
        try {
            InputStream in = socket.getInputStream();
            while (in.available() > 0) in.read();
            write(new byte[]{0x1B, '!', '?'});
            long end = System.currentTimeMillis() + STATUS_TIMEOUT_MS;
            while (in.available() <= 0) {
                if (System.currentTimeMillis() > end) return -2;
                Thread.sleep(20);
            }
            int status = in.read();
            if (status < 0) return -1;
            if (status == 0) return 0;
            if ((status & 0x01) != 0) return 1;
            if ((status & 0x04) != 0) return 2;
            if ((status & 0x80) != 0) return 3;
            if ((status & 0x20) != 0) return 4;
            return 3;
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -2;
        }
    }

    /** SIZE in millimetres: 1 when sent. */
    public static int printAreaSize(String width, String height) throws IOException {
        return command("SIZE " + Integer.parseInt(width.trim()) + " mm," + Integer.parseInt(height.trim()) + " mm");
    }

    public static int CLS() throws IOException {
        return command("CLS");
    }

    /** BITMAP at (x, y) in dots: the bitmap as 1 bit a dot, 0 printing (dark pixels) and 1 blank. */
    public static int printImage(String x, String y, Bitmap bitmap, boolean blackWhite) throws IOException {
        int width = bitmap.getWidth(), height = bitmap.getHeight(), widthBytes = (width + 7) / 8;
        byte[] data = new byte[widthBytes * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int pixel = bitmap.getPixel(col, row);
                int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                boolean blank = Color.alpha(pixel) < 128 || gray >= 128;
                if (blank) data[row * widthBytes + col / 8] |= (byte) (0x80 >> (col % 8));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(("BITMAP " + x + "," + y + "," + widthBytes + "," + height + ",0,").getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(new byte[]{'\r', '\n'});
        write(out.toByteArray());
        return 1;
    }

    /** PRINT sets,copies: 1 when sent. */
    public static int Print(String sets, String copies) throws IOException {
        return command("PRINT " + Integer.parseInt(sets.trim()) + "," + Integer.parseInt(copies.trim()));
    }

    private static int command(String line) throws IOException {
        write((line + "\r\n").getBytes(StandardCharsets.US_ASCII));
        return 1;
    }

    private static synchronized void write(byte[] bytes) throws IOException {
        if (socket == null) throw new IOException("printer not connected");
        socket.getOutputStream().write(bytes);
        socket.getOutputStream().flush();
    }
}
