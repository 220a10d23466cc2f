/*
 * Implements the BLE central callbacks so that every scan, connection, data, AT-command and OTA
 * event is accepted and ignored. No state is kept, so this object has no effect other than
 * existing as a registered callback. hashCode and finalize only pass through to the parent class.
 */
package com.talnovia.cdfpsk;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.brinovia.ble.controler.FscBleCentralCallbacksImp;
import com.brinovia.common.bean.ConnectType;
import com.brinovia.common.bean.FscDevice;

import java.util.List;

public class bleCallback extends FscBleCentralCallbacksImp {

    /**
     * Passes straight to the parent, so hashing behaves exactly as inherited.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Empty: neither the start nor the stop of a scan triggers any action.
     */
    @Override
    public void startScan() {
    }

    @Override
    public void stopScan() {
    }

    /**
     * Found devices, their signal strength and their scan record are all discarded, so nothing is
     * listed or connected from here.
     */
    @Override
    public void blePeripheralFound(FscDevice fscDevice, int rssi, byte[] scanRecord) {
    }

    /**
     * Connection and disconnection events are dropped, and no gatt or address is kept for later
     * use.
     */
    @Override
    public void blePeripheralConnected(BluetoothGatt gatt, String address, ConnectType connectType) {
    }

    @Override
    public void blePeripheralDisconnected(BluetoothGatt gatt, String address, int status) {
    }

    /**
     * Discovered services and characteristics are not stored, so no characteristic is picked for
     * reading or writing here.
     */
    @Override
    public void servicesFound(BluetoothGatt gatt, String address, List<BluetoothGattService> gattServices) {
    }

    @Override
    public void characteristicForService(BluetoothGatt gatt, String address, BluetoothGattService Service, BluetoothGattCharacteristic characteristic) {
    }

    /**
     * Incoming packets, including both the decoded value string and the raw bytes, are ignored.
     */
    @Override
    public void packetReceived(String uuid, String name, String value, byte[] data) {
    }

    @Override
    public void packetSend(String uuid, String name, byte[] data) {
    }

    @Override
    public void readResponse(String address, BluetoothGattCharacteristic characteristic, String name, String value, byte[] data) {
    }


    @Override
    public void readModuleVersion(String version) {
    }

    @Override
    public void readModuleModel(String model) {
    }

    /**
     * AT-command start, end and results all pass without any effect.
     */
    @Override
    public void startATCommand() {
    }

    @Override
    public void endATCommand() {
    }

    @Override
    public void atCommandCallBack(String cmd, String value, int status, int type) {
    }

    @Override
    public void otaProgressUpdate(String address, int value, int type) {
    }

    /**
     * MTU changes are not tracked, so any packet sizing is left to other code.
     */
    @Override
    public void bleMtuChanged(int i, int i1) {
    }

    @Override
    public void onReadRemoteRssi(int i) {
    }

    /**
     * Send progress is reported per address, but it is not recorded anywhere.
     */
    @Override
    public void sendPacketProgress(String address, int progress, byte[] data) {

    }
}
