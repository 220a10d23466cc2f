// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): settings of the image conversions.
package com.printer.psdk.algorithm.common.image.types;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

public class GenericSpecialTypes {
    @Data
    @SuperBuilder
    @NoArgsConstructor
    public static class GrayBinaryImageConfig {
        /** Gray level (0-255) below which a pixel is a printed dot. */
        @Builder.Default
        private int threshold = 128;
    }
}
