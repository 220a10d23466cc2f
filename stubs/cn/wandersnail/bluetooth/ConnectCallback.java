// Stand-in for the wandersnail Bluetooth library's cn.wandersnail.bluetooth.ConnectCallback (not served here).
package cn.wandersnail.bluetooth;

public interface ConnectCallback {
    void onSuccess();

    void onFail(String errMsg, Throwable e);
}
