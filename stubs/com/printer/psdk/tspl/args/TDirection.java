// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): the print direction and mirroring (TSPL DIRECTION).
package com.printer.psdk.tspl.args;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class TDirection {
    @Builder.Default
    private final Direction direction = Direction.UP_OUT;
    @Builder.Default
    private final Mirror mirror = Mirror.NO_MIRROR;

    public enum Direction {
        UP_OUT(0), DOWN_OUT(1);

        final int value;

        Direction(int value) {
            this.value = value;
        }
    }

    public enum Mirror {
        NO_MIRROR(0), MIRROR(1);

        final int value;

        Mirror(int value) {
            this.value = value;
        }
    }

    public String clause() {
        return "DIRECTION " + direction.value + "," + mirror.value;
    }
}
