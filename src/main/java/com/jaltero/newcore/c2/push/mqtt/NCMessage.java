package com.jaltero.newcore.c2.push.mqtt;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MQTT消息：主题与消息内容，交给 OnMqttMessageListener
 */

public class NCMessage {
    /**
     * Read-only pair. The MqttMessage is handed out as it was given.
     */
    private final String topic;
    private final MqttMessage message;

    public NCMessage(String topic, MqttMessage message) {
        this.topic = topic;
        this.message = message;
    }

    public String getTopic() {
        return topic;
    }

    public MqttMessage getMessage() {
        return message;
    }
}
