/*
 * Implements every KmUsbListener callback as an empty method, so a subclass overrides only the
 * ones it needs.
 */
package com.quarevo.printer.sdk.km_usb;

public class KmUsbAdapter implements KmUsb.KmUsbListener {
    @Override
    public void connectSuccess() {

    }

    @Override
    public void writeSuccess() {

    }

    @Override
    public void writeFail(String des) {

    }

    @Override
    public void read(byte[] data) {

    }
}
