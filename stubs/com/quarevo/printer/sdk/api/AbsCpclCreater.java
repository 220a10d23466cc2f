// Stand-in for an abstract command builder of the KuaiMai printer SDK (com.quarevo.printer.sdk.api; the vendor
// SDK is not served): it declares the commands that the builder in the tree implements.
package com.quarevo.printer.sdk.api;

public abstract class AbsCpclCreater {
    public abstract byte[] crtiContrast(int contrast);

    public abstract byte[] crtiTone(int tone);

    public abstract byte[] crtiAlign(int align, int t);

    public abstract byte[] crtiPW(int pw);

    public abstract byte[] crtiPace(int pace);

    public abstract byte[] crtiWait(int wait);

    public abstract byte[] crtiRewind(boolean rewind);

    public abstract byte[] crtiTension(int tension, int pre);

    public abstract byte[] crtiSetSP(int setsp);

    public abstract byte[] crtiUnderline(boolean underline);

    public abstract byte[] crtiPrefeed(int prefeed);

    public abstract byte[] crtiPostfeed(int ortfeed);

    public abstract byte[] crtiPresentAt(int x, int y);

    public abstract byte[] crtiCountry(String coutry);

    public abstract byte[] crtiDF(String filename, String filedata);

    public abstract byte[] crtiUF(String filename, String filedata);

    public abstract byte[] crtiLine(int x1, int y1, int x2, int y2, int width);

    public abstract byte[] critPattern(int patternNumber);

    public abstract byte[] critReverse(int x1, int y1, int x2, int y2, int percent);

    public abstract byte[] critFG(int pieces, String scale);

    public abstract byte[] critConcat(boolean vertical, int x, int y, String data);

    public abstract byte[] critML(int font, boolean isTextBlock, String isHoriz, int writeso, int maxlines, int charSpacing, String data);

    public abstract byte[] critCount(int section);

    public abstract byte[] critSetMag(int hormag, int vertmag);

    public abstract byte[] critSetBold(int dotwidth);

    public abstract byte[] critST(boolean isFont, String index, int width, int height, int scalex, int scaley, String data);

    public abstract byte[] critSTF(boolean isFont, String index, int width, int height, int scalex, int scaley, String data);

    public abstract byte[] critSC(boolean vertical,int width, int height, String data);

    public abstract byte[] critRotate(int degree);

    public abstract byte[] critBT(String data, int X, int Y);

    public abstract byte[] critRSSBarcode(boolean vertical, int x, int y, int min_length, int max_length, int security, int segment, int type, String data);

    public abstract byte[] critPDF417(boolean vertical,int x, int y, int width, int columns, int security, int xFactor, String data);

    public abstract byte[] critMaxicode(int mode, int symbol, String data);

    public abstract byte[] crtiBox(int x, int y, int widht, int height, int itle);

    public abstract byte[] crtiDensity(String desnsity);

    public abstract byte[] crtiSpeed(String speed);

    public abstract byte[] crtiPageInit(int offset, int offset1, int size, int len, int num);

    public abstract byte[] crtiPrint();

    public abstract byte[] crtiForm();

    public abstract byte[] crtiText(String font, String hirzont, String ver, int x, int y, String txt);

    public abstract byte[] crtiBarcode(boolean vertical, String type, int width, String h, int x, int y, int hri, String txt);

    public abstract byte[] crtiQrcode(boolean vertical,String cmdName, int model, int x, int y, int size, String region, String align2, String content);

    public abstract byte[] critUnit(String unit);
}
