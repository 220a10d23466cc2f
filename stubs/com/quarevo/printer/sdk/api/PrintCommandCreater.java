// Stand-in for an abstract command builder of the KuaiMai printer SDK (com.quarevo.printer.sdk.api; the vendor
// SDK is not served): it declares the commands that the builder in the tree implements.
package com.quarevo.printer.sdk.api;

public abstract class PrintCommandCreater {
    public abstract byte[] crtiGetProfile();

    public abstract byte[] crtiGetPrintConf();

    public abstract byte[] crtiSetPrintConf(byte[] printquality);

    public abstract byte[] crtiGetNetworkConf();

    public abstract byte[] crtiGetBluetoothConf();
}
