/*
 * Holds the Android-specific configuration types, where the image config adds width and height to
 * the generic gray/binary settings.
 */
package com.printer.psdk.algorithm.android.image;

import com.printer.psdk.algorithm.common.image.types.GenericSpecialTypes;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

public class AndroidImageAlgorithmTypes {

    /**
     * SuperBuilder lets this builder also set the fields inherited from the generic config.
     */
    @Data
    @SuperBuilder
    @AllArgsConstructor
    @NoArgsConstructor
    public static class GrayBinaryImageConfig extends GenericSpecialTypes.GrayBinaryImageConfig {
        private int width; // Width
        private int height; // Height
    }

}
