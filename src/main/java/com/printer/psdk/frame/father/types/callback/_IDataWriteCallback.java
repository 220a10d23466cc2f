/*
 * Write callback contract: failed receives the attempted data and the exception, and success
 * returns a WriteControl.
 */
package com.printer.psdk.frame.father.types.callback;

import com.printer.psdk.frame.father.types.write.WriteControl;

public interface _IDataWriteCallback {

  void failed(CallbackData.DataWrite dataWrite, Exception e);
  WriteControl success(CallbackData.DataWrote dataWrote);

}
