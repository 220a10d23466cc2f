package com.minovia.nc_printer.barnd.kuaimai.km_model;

import android.graphics.Bitmap;

import com.quarevo.printer.sdk.impl.CpclCreater;
import com.quarevo.printer.sdk.impl.TsplCreater;
import com.quarevo.printer.sdk.utils.CpclBitmaptoCmd;
import com.quarevo.printer.sdk.utils.HexUtils;
import com.quarevo.printer.sdk.utils.TscBitmaptoCmd;

/**
 * Builds one print job for a KuaiMai printer, command after command, in TSPL (add*) or CPCL (cpcl_*); the bytes to
 * send are in {@link #printCmd}.
 */
public class FastCase {
    /**
     * Starts empty and only grows. Each add replaces it with a new merged array, so read it after
     * the last command.
     */
    public byte[] printCmd = new byte[0];
    private final TsplCreater tspl = new TsplCreater();
    private final CpclCreater cpcl = new CpclCreater();

    /**
     * Commands are appended in call order, and the printer runs them in that order.
     */
    private FastCase add(byte[] command) {
        printCmd = HexUtils.byteMerger(printCmd, command);
        return this;
    }

    public FastCase addCls() {
        return add(tspl.crtiClear());
    }

    /** Label size in millimetres. */
    public FastCase addSize(int width, int height) {
        return add(tspl.crtiSize(width, height));
    }

    /** The bitmap at (x, y) in dots; mirror 1 prints it turned over. */
    public FastCase addBitmap(int x, int y, int mirror, Bitmap bitmap) {
        try {
            return add(TscBitmaptoCmd.imgToInstruct(x, y, 0, mirror, bitmap));
        } catch (Exception e) {
            // The failure is wrapped so the chain keeps plain return types. printCmd stays as it
            // was, because add never ran.
            throw new IllegalStateException("bitmap command failed", e);
        }
    }

    /** {@code sets} label sets of {@code copies} copies each. */
    public FastCase addPrint(int sets, int copies) {
        return add(tspl.crtiPrint(sets, copies));
    }

    /** Page of {@code height} dots, {@code count} copies. */
    public FastCase cpcl_addInit(int height, int count) {
        // The first three arguments are fixed. Only the page height and the copy count vary per
        // job.
        return add(cpcl.crtiPageInit(0, 200, 200, height, count));
    }

    public FastCase cpcl_addUnit(String unit) {
        return add(cpcl.critUnit(unit));
    }

    public FastCase cpcl_addWidth(int width) {
        // Written as raw CPCL text ending in CRLF. For example, width 576 gives "PAGE-WIDTH
        // 576\r\n".
        return add(HexUtils.hexgetBytes("PAGE-WIDTH " + width + "\r\n"));
    }

    public FastCase cpcl_addBitmap(int x, int y, int inversion, Bitmap bitmap) {
        try {
            return add(CpclBitmaptoCmd.cpcl_imgToInstruct(x, y, inversion, bitmap));
        } catch (Exception e) {
            throw new IllegalStateException("bitmap command failed", e);
        }
    }

    /**
     * FORM then PRINT close the CPCL page that cpcl_addInit opened.
     */
    public FastCase cpcl_form() {
        return add(cpcl.crtiForm());
    }

    public FastCase cpcl_print() {
        return add(cpcl.crtiPrint());
    }
}
