// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): an encoded image (PNG, JPEG) and the settings of its conversion.
package com.printer.psdk.algorithm.common.image.types;

public class OriginImageInput<T> {
    private final byte[] image;
    private final T config;

    public OriginImageInput(byte[] image, T config) {
        this.image = image;
        this.config = config;
    }

    public byte[] getImage() {
        return image;
    }

    public T getConfig() {
        return config;
    }
}
