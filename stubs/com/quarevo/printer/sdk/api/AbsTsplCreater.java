// Stand-in for an abstract command builder of the KuaiMai printer SDK (com.quarevo.printer.sdk.api; the vendor
// SDK is not served): it declares the commands that the builder in the tree implements.
package com.quarevo.printer.sdk.api;

public abstract class AbsTsplCreater {
    public abstract byte[] crtiBold(int delayTime);

    public abstract byte[] crtiBline(float height, float offset);

    public abstract byte[] crtiOffset(float offset);

    public abstract byte[] crtiQRCode(int x, int y, String eccLeve, int cellWidth, String mode, int rotation, String model, String mask, String data);

    public abstract byte[] crtiBarcode(int x, int y, String type, int height, int readable, int rotation, int narrow, int wide, int checkDigit, String data);

    public abstract byte[] crtiSelftest(String mode);

    public abstract byte[] crtiDelay(int delayTime);

    public abstract byte[] crtiCut();

    public abstract byte[] crtiSound(int level, int interval);

    public abstract byte[] crtiDirection(int direction,int mode);

    public abstract byte[] crtiGap(int gap, int offset);

    public abstract byte[] crtiReference(int x, int y);

    public abstract byte[] crtiShift(int shift);

    public abstract byte[] crtiSpeed(String speed);

    public abstract byte[] crtiClear();

    public abstract byte[] crtiFeed(int len);

    public abstract byte[] crtiFormFeed();

    public abstract byte[] crtiBackFeed(int len);

    public abstract byte[] crtiBackup(int len);

    public abstract byte[] crtiSize(int w, int h);

    public abstract byte[] crtiPrint(int count,int num);

    public abstract byte[] crtiBar(int x, int y, int w, int h);

    public abstract byte[] crtiBox(int x1, int y1, int x2, int y2, int lt, int radius);

    public abstract byte[] crtiDensity(String value);

    public abstract byte[] crtiCircle(int x, int y, int d, int w);

    public abstract byte[] crtiEllipse(int x, int y, int xd, int yd, int w);

    public abstract byte[] crtiErase(int x, int y, int w, int h);

    public abstract byte[] crtiReverse(int x, int y, int w, int h);

    public abstract byte[] crtiBlock(int x, int y,int w,int h, String font, int size, int space, int align, int line,int rotation, String content);

    public abstract byte[] critGetDevStat();

    public abstract byte[] critRestart();

    public abstract byte[] critReset();

    public abstract byte[] crtiWaterMark(String topic);

    public abstract byte[] crtiText(int x, int y, String font, int rotation, int xm, int ym, int bold, String content);

    public abstract byte[] crtiBitmap(int x, int y, int width, int height, int mode, String fname, byte[] data);

    public abstract byte[] crtiInitPage(int mmWidth, int mmHeight, int offsetWidth, int offsetHeight, boolean mirror, boolean reverse, int printSpeed, int deepSpeed, boolean del);
}
