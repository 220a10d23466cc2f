// Stand-in for Zebra's Link-OS SDK (com.zebra.sdk; not served, and the printer is a device these machines lack): the printer's state, read from its answer to the ZPL
// host status query ~HS: line 1 "aaa,b,c,dddd,eee,f,g,h,iii,j,k,l" (b paper out, c paused, f receive buffer full,
// l over temperature), line 2 "mmm,n,o,p,..." (o head open, p ribbon out).
package com.zebra.sdk.printer;

public class PrinterStatus {
    public boolean isPaperOut;
    public boolean isPaused;
    public boolean isReceiveBufferFull;
    public boolean isHeadTooHot;
    public boolean isHeadOpen;
    public boolean isRibbonOut;
    public boolean isReadyToPrint;

    PrinterStatus(String answer) {
        String[] lines = answer.replace("\u0002", "").replace("\u0003", "").trim().split("\\s*\\r?\\n\\s*");
        if (lines.length < 2) throw new IllegalArgumentException("not a host status: " + answer);
        String[] first = lines[0].split(","), second = lines[1].split(",");
        if (first.length < 12 || second.length < 4) throw new IllegalArgumentException("not a host status: " + answer);
        isPaperOut = "1".equals(first[1].trim());
        isPaused = "1".equals(first[2].trim());
        isReceiveBufferFull = "1".equals(first[5].trim());
        isHeadTooHot = "1".equals(first[11].trim());
        isHeadOpen = "1".equals(second[2].trim());
        isRibbonOut = "1".equals(second[3].trim());
        isReadyToPrint = !(isPaperOut || isPaused || isReceiveBufferFull || isHeadTooHot || isHeadOpen || isRibbonOut);
    }
}
