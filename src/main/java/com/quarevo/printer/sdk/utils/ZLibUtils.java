/*
 * Provides in-memory zlib compression and decompression built on java.util.zip. The byte-array
 * methods drive a Deflater or Inflater in a loop through a 1 KB buffer into a
 * ByteArrayOutputStream. The stream methods wrap the given stream in a DeflaterOutputStream or
 * InflaterInputStream. Errors are printed rather than thrown, and the byte-array methods then
 * return their input unchanged.
 */
package com.quarevo.printer.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class ZLibUtils {

    /** 压缩 */
    public static byte[] compress(byte[] data) {
        byte[] output = new byte[0];
        // Uses the default compression level with a zlib header. The end() call below frees the
        // native state and must run after the loop.
        Deflater compresser = new Deflater();
        compresser.reset();
        compresser.setInput(data);
        compresser.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);

        try {
            byte[] buf = new byte[1024];
            // Because finish() was called above, deflate keeps emitting until all input and the
            // trailer are out and finished() becomes true.
            while (!compresser.finished()) { // 压缩
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            output = bos.toByteArray();
        } catch (Exception e) {
            output = data;
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        compresser.end();
        return output;
    }

    /**
     * Writes data through a DeflaterOutputStream, and finish() adds the trailer. The wrapper is
     * not closed, so os stays open for the caller.
     */
    public static void compress(byte[] data,OutputStream os){
        DeflaterOutputStream dos = new DeflaterOutputStream(os);
        try{
            dos.write(data,0,data.length);
            dos.finish();
            dos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 解压 */
    public static byte[] decompress(byte[] data) {
        byte[] output = new byte[0];
        Inflater	decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(data);
        ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);

        try {
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) { // 解压
                int i = decompresser.inflate(buf);
                // Stops instead of spinning when the input is truncated or needs a preset
                // dictionary; output then holds what was inflated so far.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    break;
                }
                o.write(buf, 0, i);
            }
            output = o.toByteArray();
        } catch (Exception e) {
            // A corrupt stream raises DataFormatException, and the compressed input is returned as
            // is.
            output = data;
            e.printStackTrace();
        } finally {
            try {
                o.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        decompresser.end();
        return output;
    }

    /**
     * Reads to the end of the stream. i doubles as the request length, so after a short read each
     * later read asks for no more than the previous one returned. An IOException ends the loop,
     * and the bytes read so far are returned.
     */
    public static byte[] decompress(InputStream is) {

        InflaterInputStream iis = new InflaterInputStream(is);
        ByteArrayOutputStream o = new ByteArrayOutputStream(1024);
        try {
            int i = 1024;
            byte[] buf = new byte[i];

            while ((i = iis.read(buf, 0, i)) > 0) {
                o.write(buf, 0, i);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return o.toByteArray();
    }
}
