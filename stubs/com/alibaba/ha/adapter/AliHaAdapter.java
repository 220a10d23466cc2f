// Stand-in for Aliyun EMAS HA's com.alibaba.ha.adapter.AliHaAdapter (the Aliyun remote-logging service is not
// served here): keeps the started configuration, user nick and app version; TLogService logs only once it started.
package com.alibaba.ha.adapter;

import android.util.Log;

import java.util.EnumSet;
import java.util.Set;

public class AliHaAdapter {
    private static final AliHaAdapter INSTANCE = new AliHaAdapter();

    private final Set<Plugin> plugins = EnumSet.noneOf(Plugin.class);
    private AliHaConfig config;

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    public synchronized void addPlugin(Plugin plugin) {
        plugins.add(plugin);
    }

    public synchronized void start(AliHaConfig config) {
        if (config.appKey == null || config.appSecret == null || config.application == null) {
            throw new IllegalArgumentException("appKey, appSecret and application are required");
        }
        this.config = config;
        Log.i("AliHaAdapter", "started " + config.appKey + " " + config.appVersion + " " + config.channel + " " + config.userNick);
    }

    public synchronized void updateUserNick(String nick) {
        if (config != null) config.userNick = nick;
    }

    public synchronized void updateVersion(String appVersion) {
        if (config != null) config.appVersion = appVersion;
    }

    /** The started configuration when TLog is turned on, else null. */
    public synchronized AliHaConfig tlogConfig() {
        return plugins.contains(Plugin.tlog) ? config : null;
    }
}
