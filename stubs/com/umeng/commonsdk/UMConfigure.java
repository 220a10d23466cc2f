// Stand-in for Umeng's analytics SDK (com.umeng.umsdk:common). The served versions (up to 9.8.9) lack
// setCustomDomain(String, String), which the Application calls; analytics are a service that is not rebuilt here,
// so both calls only record what they were given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    static String primaryDomain;
    static String standbyDomain;
    static String appKey;
    static String channel;

    public static void setCustomDomain(String primary, String standby) {
        primaryDomain = primary;
        standbyDomain = standby;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }
}
