// Stand-in for Aliyun EMAS TLog's com.alibaba.ha.adapter.service.tlog.TLogLevel (Aliyun service not served).
package com.alibaba.ha.adapter.service.tlog;

import android.util.Log;

public enum TLogLevel {
    VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

    final int priority;

    TLogLevel(int priority) {
        this.priority = priority;
    }
}
