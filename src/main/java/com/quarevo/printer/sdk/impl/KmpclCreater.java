/*
 * Each method returns bytes that HexUtils.hexStr2ByteArr makes from a constant string.
 * crtiSetPrintConf also appends the caller's printquality bytes after those through
 * HexUtils.byteMerger, and nothing is stored between calls.
 */
package com.quarevo.printer.sdk.impl;

import com.quarevo.printer.sdk.api.PrintCommandCreater;
import com.quarevo.printer.sdk.utils.HexUtils;

/**
 * NPRT
 */
public class KmpclCreater extends PrintCommandCreater {

    @Override
    public byte[] crtiGetProfile() {
        return HexUtils.hexStr2ByteArr("");
    }

    @Override
    public byte[] crtiGetPrintConf() {
        return HexUtils.hexStr2ByteArr("");
    }

    @Override
    public byte[] crtiSetPrintConf(byte[] printquality) {
        return HexUtils.byteMerger(HexUtils.hexStr2ByteArr(""),printquality);
    }

    @Override
    public byte[] crtiGetNetworkConf() {
        return HexUtils.hexStr2ByteArr("");
    }

    @Override
    public byte[] crtiGetBluetoothConf() {
        return HexUtils.hexStr2ByteArr("");
    }
}
