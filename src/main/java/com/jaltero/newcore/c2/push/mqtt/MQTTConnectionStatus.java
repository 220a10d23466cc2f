package com.jaltero.newcore.c2.push.mqtt;

/**
 * Codes are grouped by hundreds: 1xx connection, 2xx subscription, 3xx publish. Entries built with
 * only a code return null from getDesc.
 */
public enum MQTTConnectionStatus {
    CONNECT_SUCCESS(100),
    CONNECT_FAIL(101),
    CONNECTION_LOST(102, "连接断开"),
    SUBSCRIBE_SUCCESS(200, "订阅成功"),
    SUBSCRIBE_FAIL(201, "订阅失败"),
    UNSUBSCRIBE_SUCCESS(202, "解除订阅成功"),
    UNSUBSCRIBE_FAIL(203, "解除订阅失败"),
    PUBLISH_SUCCESS(300),
    PUBLISH_FAIL(301);

    private int code;

    private String desc;

    MQTTConnectionStatus(int code) {
        this.code = code;
    }

    MQTTConnectionStatus(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getCode() {
        return code;
    }

}
