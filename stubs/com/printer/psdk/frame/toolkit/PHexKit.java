// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): bytes as hex digits.
package com.printer.psdk.frame.toolkit;

public class PHexKit {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte[] bytes) {
        if (bytes == null) return "";
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0xF];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0xF];
        }
        return new String(chars);
    }
}
