/*
 * Groups the payloads given to write callbacks: DataWrite carries the bytes and the currentTimes
 * and totalTimes counters, and DataWrote reuses them for success.
 */
package com.printer.psdk.frame.father.types.callback;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

public class CallbackData {

  @Data
  @SuperBuilder
  public static class DataWrite {

    private byte[] binary;
    private int currentTimes;
    private int totalTimes;

  }

  @Getter
  @Setter
  @SuperBuilder
  public static class DataWrote extends DataWrite {

  }

}
