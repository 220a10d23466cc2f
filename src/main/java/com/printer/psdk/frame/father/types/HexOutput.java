/*
 * Renders byte arrays as hex text. The factory methods choose whether the output is reshaped,
 * whether pairs are separated by spaces, and how many pairs fit on a line before a newline (32 by
 * default).
 */
package com.printer.psdk.frame.father.types;

import com.printer.psdk.frame.toolkit.PHexKit;
import lombok.Builder;
import lombok.Data;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
public class HexOutput {

  private boolean format;
  private boolean spacing;
  @Builder.Default private int maxLengthOfLine = 32;

  public static HexOutput def() {
    return HexOutput.builder()
        .format(false)
        .spacing(false)
        .build();
  }

  public static HexOutput simple() {
    return HexOutput.simple(true);
  }

  public static HexOutput simple(boolean format) {
    return HexOutput.builder()
        .format(format)
        .spacing(true)
        .build();
  }

  /**
   * Lengths below 1 are raised to 1, which gives one pair per line.
   */
  public static HexOutput formatWithMaxLength(int maxLength) {
    if (maxLength < 1) {
      maxLength = 1;
    }
    return HexOutput.builder()
        .format(true)
        .spacing(true)
        .maxLengthOfLine(maxLength)
        .build();
  }

  public String format(byte[] binary) {
    String rs = PHexKit.toHex(binary);
    if (!this.format) {
      return rs;
    }

    StringBuilder builder = new StringBuilder();

    int length = rs.length();

    int lineLength = 0;
    for (int i = 0; i < length; i++) {
      char c = rs.charAt(i);
      builder.append(c);
      int j = i + 1;
      // Every second character ends a pair. With spacing, each pair except the last is counted and
      // followed by a space unless the line is full. Without spacing the count never grows, so no
      // newlines are added.
      if (j % 2 == 0) {
        if (this.spacing && j < length) {
          lineLength += 1;
          if (lineLength < this.maxLengthOfLine) builder.append(' ');
        }
      }

      // With maxLengthOfLine 2, AABBCC becomes AA BB, then a newline, then CC.
      if (lineLength >= this.maxLengthOfLine) {
        builder.append('\n');
        lineLength = 0;
      }

    }

    return builder.toString();
  }

}
