// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): the label size in millimetres.
package com.printer.psdk.tspl.args;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class TPage {
    private final int width;
    private final int height;
}
