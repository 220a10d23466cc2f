package com.minovia.nc_printer;

/** Answer of NcPrinterPlugin.ensurePermissions: whether the Bluetooth / location permissions are granted. */
public interface EnsurePermissionsCallback {
    /**
     * A single boolean, so the caller cannot tell which permission was refused.
     */
    void onResult(boolean granted);
}
