// Stand-in for Aliyun EMAS HA's com.alibaba.ha.adapter.AliHaConfig (the Aliyun remote-logging service is not
// served here): the settings the app starts the service with.
package com.alibaba.ha.adapter;

import android.app.Application;
import android.content.Context;

public class AliHaConfig {
    public String appKey;
    public String appVersion;
    public String appSecret;
    public String channel;
    public String userNick;
    public Application application;
    public Context context;
    public boolean isAliyunos;
    public String rsaPublicKey;
}
