/*
 * Turns printer settings, drawing and barcode parameters into CPCL command text. Each method joins
 * its arguments with single spaces into one line, or into a few lines for block commands. It ends
 * each line with CR LF and returns whatever HexUtils.hexgetBytes gives for that string. The class
 * keeps no fields, so calls are independent and the caller sends the results in the order the
 * printer must see them. A page opens with the "!" header built by crtiPageInit, and the PRINT
 * line from crtiPrint prints it. Index-based methods look up their keyword in a small array, so an
 * index outside that array throws ArrayIndexOutOfBoundsException.
 */
package com.quarevo.printer.sdk.impl;

import com.quarevo.printer.sdk.api.AbsCpclCreater;
import com.quarevo.printer.sdk.utils.HexUtils;

/**
 * CPCL
 */
public class CpclCreater extends AbsCpclCreater {
    @Override
    public byte[] crtiContrast(int contrast) {
        return HexUtils.hexgetBytes("CONTRAST "+contrast+"\r\n");
    }

    @Override
    public byte[] crtiTone(int tone) {
        return HexUtils.hexgetBytes("TONE "+tone+"\r\n");
    }

    /**
     * align 0, 1 or 2 picks LEFT, CENTER or RIGHT, and a t of 0 leaves the number off. So align 1
     * with t 0 gives "CENTER \r\n", and with t 200 it gives "CENTER 200\r\n".
     */
    @Override
    public byte[] crtiAlign(int align, int t) {
        String a[]={"LEFT ","CENTER ","RIGHT "};
        if(t ==0){
            return HexUtils.hexgetBytes(a[align]+"\r\n");
        }
        return HexUtils.hexgetBytes(a[align]+t+"\r\n");
    }

    @Override
    public byte[] crtiPW(int pw) {
        // The output is only the number and CR LF, so pw 576 gives "576\r\n".
        return HexUtils.hexgetBytes(pw+""+"\r\n");
    }

    /**
     * pace counts from one: 1 gives PACE, 2 gives AUTO-PACE and 3 gives NO-PACE; 0 or 4 fall
     * outside the array and throw.
     */
    @Override
    public byte[] crtiPace(int pace) {
        String p[]={"PACE\r\n","AUTO-PACE\r\n","NO-PACE\r\n"};
        return HexUtils.hexgetBytes(p[pace-1]);
    }

    @Override
    public byte[] crtiWait(int wait) {
        return HexUtils.hexgetBytes("WAIT "+wait+"\r\n");
    }

    @Override
    public byte[] crtiRewind(boolean rewind) {
        String s=rewind?"REWIND-ON":"REWIND-OFF";
        return HexUtils.hexgetBytes(s+"\r\n");
    }

    @Override
    public byte[] crtiTension(int tension, int pre) {
        // tension 0 selects PRE-TENSION and 1 selects POST-TENSION, with pre after it, so (1, 50)
        // gives "POST-TENSION 50\r\n".
        String t[]={"PRE-TENSION ","POST-TENSION "};
        return HexUtils.hexgetBytes(t[tension]+pre+"\r\n");
    }

    @Override
    public byte[] crtiSetSP(int setsp) {
        return HexUtils.hexgetBytes("SETSP "+setsp+"\r\n");
    }

    @Override
    public byte[] crtiUnderline(boolean underline) {
        // true leaves the word after UNDERLINE empty and gives "UNDERLINE \r\n" with a trailing
        // space, while false gives "UNDERLINE OFF\r\n".
        String u="UNDERLINE "+(underline?"":"OFF")+"\r\n";
        return HexUtils.hexgetBytes(u);
    }



    @Override
    public byte[] crtiPrefeed(int prefeed) {
        return HexUtils.hexgetBytes("PREFEED "+prefeed+"\r\n");
    }

    @Override
    public byte[] crtiPostfeed(int ortfeed) {
        return HexUtils.hexgetBytes("POSTFEED "+ortfeed+"\r\n");
    }

    @Override
    public byte[] crtiPresentAt(int x, int y) {
        return HexUtils.hexgetBytes("PRESENT-AT "+x+" "+y+"\r\n");
    }

    @Override
    public byte[] crtiCountry(String coutry) {
        return HexUtils.hexgetBytes("COUNTRY "+coutry+"\r\n");
    }

    /**
     * Puts filename alone on the first line and filedata on the second, each closed by CR LF;
     * crtiUF builds the same two lines.
     */
    @Override
    public byte[] crtiDF(String filename, String filedata) {
        return HexUtils.hexgetBytes(filename+"\r\n"+filedata+"\r\n");
    }

    @Override
    public byte[] crtiUF(String filename, String filedata) {
        return HexUtils.hexgetBytes(filename+"\r\n"+filedata+"\r\n");
    }

    @Override
    public byte[] crtiLine(int x1, int y1, int x2, int y2, int width) {
        return HexUtils.hexgetBytes("LINE "+x1+" "+y1+" "+x2+" "+y2+" "+width+"\r\n");
    }

    @Override
    public byte[] critPattern(int patternNumber) {
        return HexUtils.hexgetBytes("PATTERN "+patternNumber+"\r\n");
    }

    @Override
    public byte[] critReverse(int x1, int y1, int x2, int y2, int percent) {
        // The five numbers come out space-separated with no leading word, so (0, 0, 100, 50, 20)
        // gives "0 0 100 50 20\r\n".
        return HexUtils.hexgetBytes(x1+" "+y1+" "+x2+" "+y2+" "+percent+"\r\n");
    }

    @Override
    public byte[] critFG(int pieces, String scale) {
        return HexUtils.hexgetBytes(pieces+" "+scale+"\r\n");
    }

    @Override
    public byte[] critConcat(boolean vertical, int x, int y, String data) {
        // The header line carries x and y, data follows on its own line, and ENDCONCAT closes the
        // block; vertical only switches CONCAT to VCONCAT.
        return HexUtils.hexgetBytes((vertical?"VCONCAT ":"CONCAT ")+x+" "+y+"\r\n"+data+"\r\nENDCONCAT\r\n");
    }

    @Override
    public byte[] critML(int font, boolean isTextBlock, String isHoriz, int writeso, int maxlines, int charSpacing, String data) {
        // font goes on a line by itself before the TEXT or VTEXT line, and data goes on the line
        // after, so the result spans three lines that each end in CR LF.
        return HexUtils.hexgetBytes(""+font+"\r\n"+(isTextBlock?"VTEXT ":"TEXT ")+isHoriz+" "+writeso+" "+maxlines+" "+charSpacing+"\r\n"+data+"\r\n");
    }

    @Override
    public byte[] critCount(int section) {
        return HexUtils.hexgetBytes("COUNT "+section+"\r\n");
    }

    @Override
    public byte[] critSetMag(int hormag, int vertmag) {
        return HexUtils.hexgetBytes("SETMAG "+hormag+" "+vertmag+"\r\n");
    }

    @Override
    public byte[] critSetBold(int dotwidth) {
        return HexUtils.hexgetBytes("SETBOLD "+dotwidth+"\r\n");
    }

    @Override
    public byte[] critST(boolean isFont, String index, int width, int height, int scalex, int scaley, String data) {
        // The line starts with index, followed by width, height, scalex, scaley and data; critSTF
        // builds the identical line.
        return HexUtils.hexgetBytes((isFont?"":"")+index+" "+width+" "+height+" "+scalex+" "+scaley+" "+data+"\r\n");
    }

    @Override
    public byte[] critSTF(boolean isFont, String index, int width, int height, int scalex, int scaley, String data) {
        return HexUtils.hexgetBytes((isFont?"":"")+index+" "+width+" "+height+" "+scalex+" "+scaley+" "+data+"\r\n");
    }

    @Override
    public byte[] critSC(boolean vertical,int width, int height, String data) {
        // Uses the same block layout as critConcat, with width and height in the header and a
        // space before its CR LF.
        return HexUtils.hexgetBytes((vertical?"VCONCAT ":"CONCAT ")+width+" "+height+" \r\n"+data+"\r\nENDCONCAT\r\n");
    }

    @Override
    public byte[] critRotate(int degree) {
        return HexUtils.hexgetBytes("ROTATE "+degree+"\r\n");
    }

    @Override
    public byte[] critBT(String data, int X, int Y) {
        return HexUtils.hexgetBytes(data+" "+X+" "+Y+" \r\n");
    }

    @Override
    public byte[] critRSSBarcode(boolean vertical, int x, int y, int min_length, int max_length, int security, int segment, int type, String data) {
        // All eight values share one line after BARCODE or VBARCODE, with data last.
        return HexUtils.hexgetBytes((vertical?"VBARCODE ":"BARCODE ")+x+" "+y+" "+min_length+" "+max_length+" "+security+" "+segment+" "+type+" "+data+"\r\n");
    }

    @Override
    public byte[] critPDF417(boolean vertical,int x, int y, int width, int columns, int security, int xFactor, String data) {
        return HexUtils.hexgetBytes((vertical?"VBARCODE ":"BARCODE ")+"PDF-417 "+x+" "+y+""+width+""+columns+""+security+""+xFactor+"\r\n"+data+"");
    }

    @Override
    public byte[] critMaxicode(int mode, int symbol, String data) {
        // data sits between the header line and ENDMAXICODE, each on its own line ending in CR LF.
        return HexUtils.hexgetBytes("B MAXICODE "+mode+" "+symbol+"\r\n"+data+"\r\nENDMAXICODE\r\n");
    }

    @Override
    public byte[] crtiBox(int x, int y, int widht, int height, int itle) {
        return HexUtils.hexgetBytes("BOX "+x+" "+y+" "+widht+" "+height+" "+itle+"\r\n");
    }

    @Override
    public byte[] crtiDensity(String desnsity) {
        return HexUtils.hexgetBytes("DENSITY "+desnsity+"\r\n");
    }

    @Override
    public byte[] crtiSpeed(String speed) {
        return HexUtils.hexgetBytes("SPEED "+speed+"\r\n");
    }

    @Override
    public byte[] crtiPageInit(int offset, int offset1, int size, int len, int num) {
        // Emits the "!" header in argument order, so (0, 200, 200, 400, 1) gives "! 0 200 200 400
        // 1\r\n".
        return HexUtils.hexgetBytes("! "+offset+" "+offset1+" "+size+" "+len+" "+num+"\r\n");
    }

    @Override
    public byte[] crtiPrint() {
        return HexUtils.hexgetBytes("PRINT\r\n");
    }

    @Override
    public byte[] crtiForm() {
        return HexUtils.hexgetBytes("FORM\r\n");
    }

    @Override
    public byte[] crtiText(String font, String hirzont, String ver,
                           int x, int y, String txt) {
        // The font string is the first token of the line, followed by hirzont, ver, x, y and txt.
        return HexUtils.hexgetBytes(font+" "+hirzont+" "+ver+" "+x+" "+y+" "+txt+"\r\n");
    }


    @Override
    public byte[] crtiBarcode(boolean vertical, String type, int width, String h, int x, int y,
                              int hri, String txt) {
        // Fields follow a leading space in the order type, width, h, x, y, hri, txt.
        return HexUtils.hexgetBytes((vertical?"":"")+" "+type+" "+width+" "+h+" "+x+
                " "+y+" "+hri+" "+txt+"\r\n");
    }

    @Override
    public byte[] crtiQrcode(boolean vertical,String cmdName, int model, int x, int y, int size, String region, String align2, String content) {
        return HexUtils.hexgetBytes((vertical?"":"")+" "+cmdName+" "+model+" "+x+""+y+""+size+"\r\n"+region+align2+","+content+"");
    }

    @Override
    public byte[] critUnit(String unit) {
        // unit is passed through as the whole line, and only CR LF is added.
        return HexUtils.hexgetBytes(unit+"\r\n");
    }
}
