// Stand-in for an abstract command builder of the KuaiMai printer SDK (com.quarevo.printer.sdk.api; the vendor
// SDK is not served): it declares the commands that the builder in the tree implements.
package com.quarevo.printer.sdk.api;

public abstract class AbsEscCreater {
    public abstract byte[] crtinit();

    public abstract byte[] crtiSetCharSize(Byte fd);

    public abstract byte[] crtiLocation(int location);

    public abstract byte[] crtiReverse(Byte s);

    public abstract byte[] crtiAlign(Byte flag);

    public abstract byte[] crtiPrintAndfeed(Byte n);

    public abstract byte[] crtiprintMode(Byte n);

    public abstract byte[] crtiUnline(Byte n);

    public abstract byte[] crtiBold(Byte n);

    public abstract byte[] crtiQr_write(String data);

    public abstract byte[] crtiCharfont(Byte flag);

    public abstract byte[] crtiRotav(Byte flag);

    public abstract byte[] crtiHorse(Byte flag);

    public abstract byte[] crtiQr_size(Byte n);

    public abstract byte[] crtiQr_write(Byte nL, Byte nH, byte[] data);

    public abstract byte[] crtiQr_print();

    public abstract byte[] crtiBarcode_hri_font(Byte flag);

    public abstract byte[] crtiBarcode_hri_location(Byte flag);

    public abstract byte[] crtiBarcode_height(Byte flag);

    public abstract byte[] crtiBarcode_width(Byte flag);

    public abstract byte[] crtiBarcode_print_m1(Byte type, byte[] txt);

    public abstract byte[] crtiBarcode_print_m2(Byte type, Byte len, byte[] txt);

    public abstract byte[] crtiBarcode(Byte width, Byte height, Byte charfont, Byte place, Byte barcode_type, byte[] txt);

    public abstract byte[] crtiQrcode(int qrcode_size, String data);

    public abstract byte[] crtiCmdtype(int cmdtyp);

    public abstract byte[] crtiCr();

    public abstract byte[] crtiLf();

    public abstract byte[] crtiPapertype(int papertype);

    public abstract byte[] crtiSizeWidth(int width);
}
