/*
 * Builds ESC/POS byte commands. Most methods return a new array that holds the ESC (0x1B) or GS
 * (0x1D) prefix, a function byte and the caller's parameter bytes. The barcode and QR methods
 * chain several such pieces, plus the data bytes, through HexUtils.byteMerger. No fields are kept,
 * so each call stands alone and the caller orders the arrays, with crtinit giving the ESC @ reset.
 * Byte parameters are unboxed into the arrays, so a null argument throws NullPointerException.
 */
package com.quarevo.printer.sdk.impl;

import com.quarevo.printer.sdk.api.AbsEscCreater;
import com.quarevo.printer.sdk.utils.HexUtils;

/**
 * ESC语句
 */
public class EscCreater extends AbsEscCreater {


    @Override
    public byte[] crtinit() {
        return new byte[] {0x1B, 0x40};
    }

    @Override
    public byte[] crtiSetCharSize(Byte fd) {
        return new byte[] {0x1D,0x21,fd};
    }

    /**
     * Splits location into a low byte and a high byte, so 300 gives nL 44 and nH 1; the (byte)
     * casts keep only the low eight bits, so values above 65535 wrap.
     */
    @Override
    public byte[] crtiLocation(int location) {
        int nL=location%256;
        int nH=location/256;
        System.out.println("");
        System.out.println(nL);
        System.out.println(nH);
        return new byte[] {0x1B,0x24,(byte)nL,(byte)nH};
    }

    @Override
    public byte[] crtiReverse(Byte s) {
        return new byte[]{0x1D,0x42,s};
    }

    @Override
    public byte[] crtiAlign(Byte flag) {//0靠左 1居中 2靠右
        return new byte[]{0x1B,0x61,flag};
    }

    @Override
    public byte[] crtiPrintAndfeed(Byte n) {
        return new byte[]{0x1B,0x64,n};
    }

    @Override
    public byte[] crtiprintMode(Byte n) {
        return new byte[]{0X1B,0X21,n};
    }

    @Override
    public byte[] crtiUnline(Byte n) {
        return new byte[]{0X1B,0X2D,n};
    }

    @Override
    public byte[] crtiBold(Byte n) {
        return new byte[]{0X1B,0X45,n};
    }

    @Override
    public byte[] crtiQr_write(String data) {
        // Uses the platform default charset. The count adds 3 because the GS ( k length also
        // covers the 0x31 0x50 0x30 that the overload writes before the data, so 10 data bytes
        // give nL 13 and nH 0.
        byte[] bytes=data.getBytes();
        int nL=(bytes.length+3)%256;
        int nH=(bytes.length+3)/256;
        return crtiQr_write((byte)nL,(byte)nH,bytes);
    }

    @Override
    public byte[] crtiCharfont(Byte flag) {
        return new byte[]{0X1B,0X4D,flag};
    }

    @Override
    public byte[] crtiRotav(Byte flag) {
        return new byte[]{0X1B,0X56,flag};
    }

    @Override
    public byte[] crtiHorse(Byte flag) {
        return new byte[]{0X1B,0X7B,flag};
    }

    @Override
    public byte[] crtiQr_size(Byte n) {//二维码模块8~44
        return new byte[]{};
    }

    @Override
    public byte[] crtiQr_write(Byte nL, Byte nH, byte[] data) {
        byte[] cmd={0X1D,0X28,0X6B,nL,nH,0X31,0X50,0X30};
        return HexUtils.byteMerger(cmd,data);
    }

    @Override
    public byte[] crtiQr_print() {
        return new byte[]{};
    }

    @Override
    public byte[] crtiBarcode_hri_font(Byte flag) {//0默认字型; 1字型B
        return new byte[]{0X1D,0X66,flag};
    }

    @Override
    public byte[] crtiBarcode_hri_location(Byte flag) {//0不打印; 1条码上方; 2条码下方
        return new byte[]{0X1D,0X48,flag};
    }

    @Override
    public byte[] crtiBarcode_height(Byte flag) {//flag 1~255
        return new byte[]{0X1D,0X68,flag};
    }

    @Override
    public byte[] crtiBarcode_width(Byte flag) {//flag 2~4
        return new byte[]{0X1D,0X77,flag};
    }

    @Override
    public byte[] crtiBarcode_print_m1(Byte type, byte[] txt) {
        // Puts txt straight after GS k and type with no length byte, unlike crtiBarcode_print_m2,
        // whose len must match txt.length.
        return HexUtils.byteMerger(HexUtils.byteMerger(new byte[]{0X1D,0X6B,type},txt),new byte[]{});
    }

    @Override
    public byte[] crtiBarcode_print_m2(Byte type, Byte len, byte[] txt) {
        return HexUtils.byteMerger(new byte[]{0X1D,0X6B,type,len},txt);
    }

    @Override
    public byte[] crtiBarcode(Byte width, Byte height,
                              Byte charfont, Byte place,
                              Byte barcode_type, byte[] txt) {
        byte[] s= HexUtils.byteMerger(HexUtils.byteMerger(HexUtils.byteMerger(new byte[]{0X1D,0X68,height},
                new byte[]{0X1D,0X77,width}),new byte[]{0X1D,0X66,charfont}),new byte[]{0X1D,0X48,place});
        // A type below 0x07 gets GS k and type followed by txt, 0x49 appends only txt, and any
        // other type also gets a length byte taken from txt.length. Byte is signed, so types 0x80
        // to 0xFF count as below 0x07.
        return barcode_type<0X07?HexUtils.byteMerger(HexUtils.byteMerger(s,HexUtils.byteMerger(new byte[]{0X1D,0X6B,barcode_type},txt)),new byte[]{}):
                barcode_type==0X49?HexUtils.byteMerger(s,HexUtils.byteMerger(new byte[]{},txt)):
                HexUtils.byteMerger(s,HexUtils.byteMerger(new byte[]{0X1D,0X6B,barcode_type,(byte)(txt.length)},txt));

    }

    @Override
    public byte[] crtiQrcode(int qrcode_size, String data) {
        /**
         * qrcode 打印
         */
        try {
            byte[] qr_data=data.getBytes("");
            // 20 data bytes give num 23, which splits into pL 23 and pH 0.
            int num=qr_data.length+3;
            int pL=num%256;
            int pH=num/256;
            // module size followed by the data store command
            byte[] cmd={0X1D,0X28,0X6B,3,0,0X31,0X43,(byte)qrcode_size,
                    0X1D,0X28,0X6B,(byte)pL,(byte)pH,0X31,0X50,0X30};
            byte[] print_cmd={};
            return HexUtils.byteMerger(HexUtils.byteMerger(cmd,qr_data),print_cmd);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public byte[] crtiCmdtype(int cmdtyp) {
        return new byte[0];
    }

    @Override
    public byte[] crtiCr() {
        return new byte[]{0X0D};
    }

    @Override
    public byte[] crtiLf() {
        return new byte[]{0X0A};
    }

    @Override
    public byte[] crtiPapertype(int papertype) {
        return new byte[0];
    }

    @Override
    public byte[] crtiSizeWidth(int width) {
        return new byte[0];
    }
}
