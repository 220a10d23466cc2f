/*
 * Collects read listeners before a background read loop is started: byte-sequence mappings go into
 * one list and status-flag mappings into another. Each registration returns the same instance, so
 * calls can be chained. start hands both lists and the read options to a new DataListenerRunner,
 * whose thread begins at once. The runner keeps references to these same lists, not copies of
 * them.
 */
package com.printer.psdk.frame.father.listener;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.frame.father.PSDK;

import java.util.ArrayList;
import java.util.List;

public class DataListener {

  private final ConnectedDevice connectedDevice;

  private final List<PListenerMapping> listeners;
  private final List<PFlagMapping> flags;

  public DataListener(ConnectedDevice connectedDevice) {
    this.connectedDevice = connectedDevice;
    this.listeners = new ArrayList<PListenerMapping>();
    this.flags = new ArrayList<PFlagMapping>();
  }

  public static DataListener with(ConnectedDevice connectedDevice) {
    return new DataListener(connectedDevice);
  }

  public static DataListener with(PSDK psdk) {
    return DataListener.with(psdk.connectedDevice());
  }

  public DataListener listen(final byte[] binary, final ListenAction action) {
    return this.listen(new PListenerMapping(binary, action));
  }

  public DataListener listen(final int flag, final ListenAction action) {
    return this.flag(new PFlagMapping(flag, action));
  }

  /**
   * A null binary makes the runner call this action for every non-null read, whatever its content.
   */
  public DataListener listen(ListenAction action) {
    return this.listen(new PListenerMapping(null, action));
  }

  public DataListener listen(PListenerMapping listener) {
    this.listeners.add(listener);
    return this;
  }

  public DataListener flag(PFlagMapping flag) {
    this.flags.add(flag);
    return this;
  }

  public DataListenerRunner start() {
    return this.start(ReadOptions.def());
  }

  /**
   * Options may be null; the runner then falls back to ReadOptions.def() on each read.
   */
  public DataListenerRunner start(ReadOptions options) {
    DataListenerRunner listenerRunner = new DataListenerRunner(this.connectedDevice, this.listeners, this.flags, options);
    listenerRunner.start();
    return listenerRunner;
  }

}
