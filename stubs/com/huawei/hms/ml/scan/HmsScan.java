// Stand-in for Huawei HMS ScanKit's com.huawei.hms.ml.scan.HmsScan (ScanKit is not served here): one decoded code.
package com.huawei.hms.ml.scan;

public class HmsScan {
    /** Every code format. */
    public static final int ALL_SCAN_TYPE = 0;

    public final String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }
}
