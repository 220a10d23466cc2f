/*
 * Pairs a status bit mask with the action the runner calls when that mask matches.
 */
package com.printer.psdk.frame.father.listener;

import lombok.Getter;

@Getter
public class PFlagMapping {

  private final int flag;
  private final ListenAction action;

  public PFlagMapping(int flag, ListenAction action) {
    this.flag = flag;
    this.action = action;
  }

}
