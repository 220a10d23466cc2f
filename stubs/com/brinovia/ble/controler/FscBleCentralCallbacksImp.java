// Stand-in for the Feasycom Bluetooth SDK's BLE callback base com.brinovia.ble.controler.FscBleCentralCallbacksImp
// (the SDK is not served here): the Postek SDK's bleCallback extends it; the app does not use BLE (it prints over
// TCP), so nothing calls these.
package com.brinovia.ble.controler;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.brinovia.common.bean.ConnectType;
import com.brinovia.common.bean.FscDevice;

import java.util.List;

public class FscBleCentralCallbacksImp {
    public void startScan() {
    }

    public void stopScan() {
    }

    public void blePeripheralFound(FscDevice fscDevice, int rssi, byte[] scanRecord) {
    }

    public void blePeripheralConnected(BluetoothGatt gatt, String address, ConnectType connectType) {
    }

    public void blePeripheralDisconnected(BluetoothGatt gatt, String address, int status) {
    }

    public void servicesFound(BluetoothGatt gatt, String address, List<BluetoothGattService> gattServices) {
    }

    public void characteristicForService(BluetoothGatt gatt, String address, BluetoothGattService service,
                                         BluetoothGattCharacteristic characteristic) {
    }

    public void packetReceived(String uuid, String name, String value, byte[] data) {
    }

    public void packetSend(String uuid, String name, byte[] data) {
    }

    public void readResponse(String address, BluetoothGattCharacteristic characteristic, String name, String value,
                             byte[] data) {
    }

    public void readModuleVersion(String version) {
    }

    public void readModuleModel(String model) {
    }

    public void startATCommand() {
    }

    public void endATCommand() {
    }

    public void atCommandCallBack(String cmd, String value, int status, int type) {
    }

    public void otaProgressUpdate(String address, int value, int type) {
    }

    public void bleMtuChanged(int mtu, int status) {
    }

    public void onReadRemoteRssi(int rssi) {
    }

    public void sendPacketProgress(String address, int progress, byte[] data) {
    }
}
