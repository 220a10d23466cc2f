// Stand-in for Zebra's Link-OS SDK (com.zebra.sdk; not served, and the printer is a device these machines lack): a connection over a pair of streams.
package com.zebra.sdk.comm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

abstract class StreamConnection implements Connection {
    protected InputStream in;
    protected OutputStream out;

    @Override
    public boolean isConnected() {
        return out != null;
    }

    @Override
    public void write(byte[] data) throws ConnectionException {
        if (out == null) throw new ConnectionException("not connected");
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
    }

    @Override
    public byte[] read(long timeoutMillis) throws ConnectionException {
        if (in == null) throw new ConnectionException("not connected");
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (System.currentTimeMillis() < end) {
                if (in.available() > 0) {
                    byte[] buffer = new byte[in.available()];
                    received.write(buffer, 0, Math.max(0, in.read(buffer)));
                    end = System.currentTimeMillis() + 100;
                } else {
                    Thread.sleep(10);
                }
            }
        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return received.toByteArray();
    }
}
