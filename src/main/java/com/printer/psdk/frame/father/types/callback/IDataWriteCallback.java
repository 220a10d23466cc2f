/*
 * Write callback base class that leaves success abstract and by default handles failure by
 * printing the exception message to standard error.
 */
package com.printer.psdk.frame.father.types.callback;

import com.printer.psdk.frame.father.types.write.WriteControl;

public abstract class IDataWriteCallback implements _IDataWriteCallback {

  @Override
  public void failed(CallbackData.DataWrite dataWrite, Exception e) {
    System.err.println("Write data failed: " + e.getMessage());
  }

  @Override
  public abstract WriteControl success(CallbackData.DataWrote dataWrote);
}
