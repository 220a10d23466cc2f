// Stand-in for the Feasycom Bluetooth SDK's ConnectType (com.brinovia.common.bean; the SDK is not served here), a
// type of the Postek SDK's BLE callback, which the app does not use (it prints over TCP).
package com.brinovia.common.bean;

public enum ConnectType {
    BLE, SPP
}
