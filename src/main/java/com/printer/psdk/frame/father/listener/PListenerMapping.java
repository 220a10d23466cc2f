/*
 * Pairs an exact byte sequence with its action; a null sequence matches every read.
 */
package com.printer.psdk.frame.father.listener;

import lombok.Getter;

@Getter
public class PListenerMapping {

  private final byte[] binary;
  private final ListenAction action;

  public PListenerMapping(byte[] binary, ListenAction action) {
    this.binary = binary;
    this.action = action;
  }

}
