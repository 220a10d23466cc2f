// Stand-in for Aliyun EMAS HA's com.alibaba.ha.adapter.Plugin (Aliyun service not served): the HA parts an app
// turns on; the app uses TLog only.
package com.alibaba.ha.adapter;

public enum Plugin {
    tlog
}
