// Stand-in for the wandersnail Bluetooth library's cn.wandersnail.bluetooth.EventObserver (not served here): the
// listener of a connection's events; the app passes none.
package cn.wandersnail.bluetooth;

public interface EventObserver {
}
