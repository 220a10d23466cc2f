/*
 * Polls a connected device on a background thread about every 50 ms and passes each non-null read
 * to the matching listener actions. Byte-sequence mappings are tried first, then two-byte
 * status-flag mappings, each in list order. The loop runs until stop clears the running flag, the
 * device leaves the CONNECTED state, or twenty IOExceptions happen in a row.
 */
package com.printer.psdk.frame.father.listener;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;
import com.printer.psdk.frame.logger.PLog;
import com.printer.psdk.frame.toolkit.PHexKit;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DataListenerRunner {

  private Thread thread;

  private final ConnectedDevice connectedDevice;

  private final List<PListenerMapping> listeners;
  private final List<PFlagMapping> flags;
  private final ReadOptions options;

  private boolean running;

  public DataListenerRunner(ConnectedDevice connectedDevice,
                            List<PListenerMapping> listeners, List<PFlagMapping> flags,
                            ReadOptions options) {
    this.connectedDevice = connectedDevice;
    this.listeners = listeners;
    this.flags = flags;
    this.options = options;

    this.running = false;
  }


  protected void start() {
    this.running = true;

    this.thread = new Thread(new Runnable() {
      @Override
      public void run() {
        DataListenerRunner.this.runner();
      }
    });
    this.thread.start();
  }

  /**
   * Does not interrupt the thread: the loop exits only when it next checks running, which may come
   * after a pending sleep and read.
   */
  public void stop() {
    this.running = false;
    this.thread = null;
  }

  private void runner() {
    int readWrongCount = 0;
    // Counts consecutive read failures; reaching 20, with a 10 s pause after each failure, ends
    // the loop.
    int readWrongMaxCount = 20;

    while (this.running) {
      if (this.connectedDevice.connectionState() != ConnectionState.CONNECTED) {
        PLog.warn("The connection is closed. stop this listener");
        break; // If the parent connect is stopped, the listener will also be automatically terminated
      }
      // control read error too many times
      if (readWrongCount >= readWrongMaxCount) {
        PLog.warn("Wrong too many times, stop read thread");
        break;
      }
      // pause this thread
      try {
        TimeUnit.MILLISECONDS.sleep(50);
      } catch (InterruptedException e) {
      }

      try {
        ReadOptions options = this.options;
        if (options == null) {
          options = ReadOptions.def();
        }

        byte[] data = this.connectedDevice.read(options);
        // A null read skips dispatch and leaves the failure count unchanged.
        if (data == null) {
          continue;
        }

        // listeners
        for (PListenerMapping mapping : this.listeners) {
          byte[] binary = mapping.getBinary();
          if (binary == null) {
            this.safeRunListenAction(mapping.getAction(), data);
          } else {
            if (Arrays.equals(binary, data)) {
              this.safeRunListenAction(mapping.getAction(), data);
            } else {
              PLog.debug("Not listen action for {}", PHexKit.toHex(data));
            }
          }
        }

        // flags
        for (PFlagMapping mapping : this.flags) {

          // Only two-byte frames starting with 0xFF count as status frames; any other read logs at
          // debug once for every flag mapping.
          if (data.length == 2 && data[0] == (byte)0xFF) {
            int flag = mapping.getFlag();
            // A zero mask accepts every status frame.
            if (flag == 0) {
              this.safeRunListenAction(mapping.getAction(), data);
              continue;
            }
            // Every bit of the mask must be set: mask 0x06 matches data[1] 0x07 (0x07 & 0x06 =
            // 0x06) but not 0x04.
            if (flag == (data[1] & flag)) {
              this.safeRunListenAction(mapping.getAction(), data);
              continue;
            }
          }

          PLog.debug("Not listen action for {}", PHexKit.toHex(data));
        }

        // then reset wrong number
        readWrongCount = 0;

      } catch (IOException e) {
        readWrongCount += 1;
        PLog.error("Can not read data from device", e);
        try {
          TimeUnit.SECONDS.sleep(10); // sleep 10s, come back 10s later.
        } catch (InterruptedException e1) {
        }
      }

    } // while end

  }

  /**
   * Catches any exception from an action, so one failing listener neither stops the others nor
   * counts as a read failure.
   */
  private void safeRunListenAction(ListenAction action, byte[] data) {
    try {
      action.action(data);
    } catch (Exception e) {
      PLog.error(e.getMessage(), e);
    }
  }

}
