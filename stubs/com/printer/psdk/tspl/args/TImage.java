// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): an image to print at (x, y) in dots, given as encoded
// image bytes (PNG, JPEG). The TSPL BITMAP command carries it 1 bit a dot, 0 for a printed dot. Compression is an
// option of the vendor's printers that this stand-in does not use: it always sends the plain BITMAP.
package com.printer.psdk.tspl.args;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.algorithm.android.image.AndroidImageAlgorithmTypes;
import com.printer.psdk.algorithm.common.image.impls.AbstractGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class TImage {
    private int x;
    private int y;
    private byte[] image;
    private boolean compress;

    /** The BITMAP command of the image. */
    public byte[] clause() {
        if (image == null) throw new IllegalStateException("no image set");
        AbstractGenericGrayBinaryImageAlgorithm.BinaryImage binary;
        try {
            binary = new AndroidGenericGrayBinaryImageAlgorithm().process(
                    new OriginImageInput<>(image, AndroidImageAlgorithmTypes.GrayBinaryImageConfig.builder().build()));
        } catch (AlgorithmException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = ("BITMAP " + x + "," + y + "," + (binary.width + 7) / 8 + "," + binary.height + ",0,")
                .getBytes(StandardCharsets.US_ASCII);
        out.write(head, 0, head.length);
        for (byte b : binary.data) out.write(~b);
        out.write('\r');
        out.write('\n');
        return out.toByteArray();
    }
}
