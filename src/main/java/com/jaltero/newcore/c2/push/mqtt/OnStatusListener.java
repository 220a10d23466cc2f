package com.jaltero.newcore.c2.push.mqtt;

/**
 * MQTT 状态监听
 */

public interface OnStatusListener {

    /**
     * Called once for each connect, subscribe or unsubscribe outcome.
     */
    void onChange(MQTTConnectionStatus status);
}
