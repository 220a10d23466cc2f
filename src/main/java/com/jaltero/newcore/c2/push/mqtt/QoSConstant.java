package com.jaltero.newcore.c2.push.mqtt;

/**
 * MQTT QoS常量
 */

public class QoSConstant {

    /**
     * The values below match MQTT QoS levels 0, 1 and 2.
     */
    public @interface QoS {}

    /**
     * 至多一次
     */
    public static final int AT_MOST_ONCE=0;
    /**
     * 最少一次
     */
    public static final int AT_LEAST_ONCE = 1;
    /**
     * 只一次
     */
    public static final int EXACTLY_ONCE=2;
}
