// Stand-in for Huawei HMS ScanKit's com.huawei.hms.ml.scan.HmsScanAnalyzerOptions (ScanKit is not served here);
// the app passes none (null): every format.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
}
