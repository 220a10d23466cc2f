package com.jaltero.newcore.c2.push.mqtt;

/**
 * MQTT消息回调接口
 */

public interface OnMqttMessageListener {

    /**
     * msg is null when topic is "connect_lost" after a dropped connection.
     */
    void onReceived(String topic, NCMessage msg);
}
