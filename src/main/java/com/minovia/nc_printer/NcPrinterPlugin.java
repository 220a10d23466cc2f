/*
 * Bridges Flutter method-channel calls to a brand-specific PrinterInterface and streams discovery
 * results to Dart over an event channel. onAttachedToEngine creates both channels.
 * onAttachedToActivity binds the activity, registers the permission and activity-result listeners,
 * initialises the shared CommonBluetoothScanner and installs a default printer. setPrinterBrand
 * then swaps in another printer class. Its constructor needs the activity, so it must run after
 * attachment. connectPrint pairs unbonded Bluetooth addresses before handing them to the printer.
 * Calls that need permissions go through ensurePermissions. It either runs its callback at once or
 * parks it until onRequestPermissionsResult delivers the user's answer.
 */
package com.minovia.nc_printer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.wandersnail.bluetooth.BTManager;
import cn.wandersnail.bluetooth.ConnectCallback;
import cn.wandersnail.bluetooth.Connection;
import cn.wandersnail.commons.util.ToastUtils;

import com.minovia.nc_printer.barnd.PrinterInterface;
import com.minovia.nc_printer.barnd.hanyin.HYPrinter;
import com.minovia.nc_printer.barnd.idata.IDataPrinter;
import com.minovia.nc_printer.barnd.kuaimai.KMPrinter;
import com.minovia.nc_printer.barnd.talnovia.TALNOVIAPrinter;
import com.minovia.nc_printer.barnd.zbar.ZebraPrinter;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Objects;
import java.util.Set;

public class NcPrinterPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler,
        PluginRegistry.RequestPermissionsResultListener, PluginRegistry.ActivityResultListener {

    private static final String PLUGIN_NAMESPACE = "nc_printer";
    /**
     * These codes decide which pending work a system callback completes. Only the permission code
     * is ever passed to requestPermissions here; the two activity codes are only matched in
     * onActivityResult.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 1337;
    private static final int REQUEST_DISCOVERABLE_BLUETOOTH = 2137;
    private static final int REQUEST_COARSE_LOCATION_PERMISSIONS = 1451;

    private static final String TAG = "NcPrinterPlugin";
    /**
     * Stays null until Dart listens on the discovery channel. startDiscovery passes the printer
     * whatever this holds at that moment.
     */
    private EventChannel.EventSink discoverySink;
    private MethodChannel methodChannel;
    private EventChannel discoveryChannel;
    private ActivityPluginBinding activityBinding;

    // 结果监听器，点亮蓝牙，设置可发现性
    private Result pendingResultForActivityResult = null;
    /**
     * Holds a single callback: a second ensurePermissions request made before the first answer
     * arrives replaces it. It is cleared once invoked.
     */
    EnsurePermissionsCallback pendingPermissionsEnsureCallbacks;

    /**
     * Every printer-related method call is delegated to this object. It is set to HYPrinter when
     * an activity attaches and replaced by setPrinterBrand.
     */
    PrinterInterface printer;

    // 品牌
    String brandKey;
    /**
     * Defaults to true, but setPrinterBrand sets it to false unless the argument is exactly
     * Boolean true. The value is passed to printImage.
     */
    boolean isTSPLPrinter = true;
    /**
     * Shared with the printer implementations. Its adapter being null makes onMethodCall reject
     * almost every call.
     */
    CommonBluetoothScanner bluetoothScanner = new CommonBluetoothScanner();

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        Log.d(TAG, "onAttachedToEngine  触发");
        // The channel names become "nc_printer/methods" and "nc_printer/discovery". The Dart side
        // must use the same strings.
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), PLUGIN_NAMESPACE + "/methods");
        methodChannel.setMethodCallHandler(this);
        discoveryChannel = new EventChannel(binding.getBinaryMessenger(), PLUGIN_NAMESPACE + "/discovery");

        discoveryStreamHandler = new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object o, EventChannel.EventSink eventSink) {
                discoverySink = eventSink;
            }

            @Override
            public void onCancel(Object o) {
                Log.d(TAG, "Canceling discovery (stream closed)");
                // Stops discovery on the shared scanner directly, bypassing the printer's own
                // cancelDiscovery method.
                bluetoothScanner.cancelDiscovery();
            }
        };
        discoveryChannel.setStreamHandler(discoveryStreamHandler);
    }

    private EventChannel.StreamHandler discoveryStreamHandler;

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        methodChannel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, @NonNull Result result) {
        Log.d(TAG, "onMethodCall: " + call.method);

        // With no Bluetooth adapter, isBluetoothAvailable answers false and every other method
        // errors, including USB or http printing calls.
        if (bluetoothScanner.bluetoothAdapter == null) {
            if ("isBluetoothAvailable".equals(call.method)) {
                result.success(false);
            } else {
                result.error("bluetooth_unavailable", "bluetooth is not available", null);
            }
            return;
        }

        // Exceptions thrown synchronously in a branch become a "print_exception" error, and only
        // the stack trace is logged. Callbacks that run later, such as connect callbacks or
        // deferred permission callbacks, are outside this try.
        try {
            switch (call.method) {
                case "isBluetoothAvailable":
                    result.success(true);
                    break;

                case "isBluetoothOn":
                    result.success(bluetoothScanner.bluetoothAdapter.isEnabled());
                    break;

                case "setPrinterBrand":
                    String brand = call.argument("brand");
                    // Boolean.TRUE.equals turns a missing or null argument into false instead of
                    // throwing on unboxing.
                    boolean usbModel = Boolean.TRUE.equals(call.argument("usbModel"));
                    Log.d(TAG, "当前打印机品牌：" + brand);
                    isTSPLPrinter = Boolean.TRUE.equals(call.argument("isTSPLPrinter"));

                    brandKey = brand;
                    // The first test reads brand and the rest read brandKey, which hold the same
                    // value. A null or unrecognised brand falls through to HYPrinter. For example,
                    // "kuaimai" with usbModel true builds KMPrinter(activity, true).
                    if (Objects.equals(brand, "TALNOVIA")) {
                        printer = new TALNOVIAPrinter(activityBinding.getActivity());
                    } else if (Objects.equals(brandKey, "kuaimai")) {
                        printer = new KMPrinter(activityBinding.getActivity(), usbModel);
                    } else if (Objects.equals(brandKey, "iData")) {
                        printer = new IDataPrinter(activityBinding.getActivity(), bluetoothScanner);
                    } else if (Objects.equals(brandKey, "zebra")) {
                        printer = new ZebraPrinter(activityBinding.getActivity(), bluetoothScanner, usbModel);
                    } else {
                        printer = new HYPrinter(bluetoothScanner);
                    }
                    result.success(true);
                    break;

                case "connectPrint":
                    String bluetoothAddress = call.argument("bluetoothAddress");
                    Log.w(TAG, "connectPrint bluetoothAddress:" + bluetoothAddress);
                    // Routing is by address prefix. "http:" is direct only under the TALNOVIA
                    // brand key, and "usb:" is direct for any brand, matching UsbHelper's "usb:" +
                    // serial format. Anything else is treated as a Bluetooth address.
                    if (Objects.equals(brandKey, "TALNOVIA") && bluetoothAddress.startsWith("http:")) {
                        printer.connectPrint(bluetoothAddress, result);
                    } else if (bluetoothAddress != null && bluetoothAddress.startsWith("usb:")) {

                        printer.connectPrint(bluetoothAddress, result);
                    } else {
                        // Matching uses an exact string comparison against each bonded device's
                        // address, so case must match what Android reports.
                        Set<BluetoothDevice> deviceSet = bluetoothScanner.bluetoothAdapter.getBondedDevices();
                        BluetoothDevice bindedDevice = null;
                        for (BluetoothDevice device : deviceSet) {
                            Log.w(TAG, "device.getType():" + device.getType() + "  对比值：" + BluetoothDevice.DEVICE_TYPE_CLASSIC);
                            if (bluetoothAddress.equals(device.getAddress())) {
                                bindedDevice = device;
                                break;
                            }
                        }
                        // 未配对设备，先进行预连接，然后进行断开
                        if (bindedDevice != null) {
                            Log.d(TAG, "已配对设备 直接连接");
                            printer.connectPrint(bluetoothAddress, result);
                        } else {
                            // 经典蓝牙 使用默认 uuid
                            // 未配对 先进行配对连接  再直接断开
                            Log.w(TAG, "开始配对连接");
                            // This connection uses the scanner's shared UUID. Exactly one path
                            // answers the result: the printer's connectPrint after a successful
                            // connect, or false on failure.
                            Connection connection = BTManager.getInstance().createConnection(bluetoothAddress, null);
                            connection.connect(CommonBluetoothScanner.uuid, new ConnectCallback() {
                                @Override
                                public void onSuccess() {
                                    // The temporary link is closed before printer.connectPrint
                                    // opens its own connection.
                                    connection.disconnect();
                                    Log.w(TAG, "connection onSuccess 配对连接成功");
                                    printer.connectPrint(bluetoothAddress, result);
                                }

                                @Override
                                public void onFail(String s, Throwable throwable) {
                                    Log.e(TAG, "connection onFail 配对连接失败");
                                    connection.disconnect();
                                    result.success(false);
                                }
                            });
                        }
                    }
                    break;

                case "disconnectPrint":
                    // The printer's boolean result is forwarded unchanged to Dart.
                    boolean PortClose = printer.disconnectPrint();
                    Log.d(TAG, "call disconnectPrint  PortClose res:" + PortClose);
                    result.success(PortClose);
                    break;

                case "connectStatus":
                    boolean isConnected = printer.isConnected();
                    Log.d(TAG, "call connectStatus  isConnected:" + isConnected);
                    result.success(isConnected);
                    break;

                case "getPrinterStatus":
                    String statusStr = printer.getPrinterStatus();
                    Log.d(TAG, "call getPrinterStatus  statusStr:" + statusStr);
                    result.success(statusStr);
                    break;

                case "printImage":
                    // The printer receives the Result and is responsible for answering it.
                    printer.printImage(call, result, isTSPLPrinter);
                    break;

                case "startDiscovery":
                    boolean startDiscoveryusbModel = Boolean.TRUE.equals(call.argument("usbModel"));
                    // ensurePermissions may run this lambda immediately or later, after the user
                    // answers. The usbModel flag was therefore read beforehand.
                    ensurePermissions((granted) -> {
                        // 获取定位权限失败返回 直接提示失败
                        if (!granted) {
                            // On denial, a non-cancelable dialog offers the app's settings page or
                            // a toast. The call still answers null, just as the success path does.
                            Activity context = activityBinding.getActivity();
                            AlertDialog alertDialog = new AlertDialog.Builder(context)
                                    .setTitle("位置信息权限已禁止")
                                    .setCancelable(false)
                                    .setMessage("无法进行蓝牙扫描，请前往设置页开启位置信息权限!\n开启后请重新进入当前页面扫描蓝牙")
                                    .setNegativeButton("前往开启", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.setData(Uri.fromParts("package", activityBinding.getActivity().getPackageName(), null));
                                            activityBinding.getActivity().startActivity(intent);
                                        }
                                    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ToastUtils.showLong("位置信息权限未开启！无法扫描出蓝牙！！！");
                                            dialog.dismiss();
                                        }
                                    }).create();
                            alertDialog.show();
                            result.success(null);
                            return;
                        }

                        // 重置 连接

                        printer.disconnectPrint();
                        // 重置连接结束
                        printer.startDiscovery(discoverySink, activityBinding.getActivity(), startDiscoveryusbModel);
                        // The reply carries no devices. Any found devices reach Dart through the
                        // sink passed to startDiscovery.
                        result.success(null);
                    });
                    break;

                case "cancelDiscovery":
                    boolean cancelDiscoveryusbModel = Boolean.TRUE.equals(call.argument("usbModel"));
                    Log.d(TAG, "Canceling discovery");
                    printer.cancelDiscovery(cancelDiscoveryusbModel);
                    result.success(null);
                    break;

                case "getBondedDevices":
                    // Unlike startDiscovery, a denial here becomes a "no_permissions" error rather
                    // than a dialog.
                    ensurePermissions((granted) -> {
                        if (!granted) {
                            result.error("no_permissions", "discovering other devices requires location access permission", null);
                            return;
                        }
                        result.success(bluetoothScanner.getBondedList());
                    });
                    break;

                default:
                    result.notImplemented();
                    break;
            }
        } catch (Exception err) {
            // Only a fixed message is returned to Dart; the exception itself is just printed.
            result.error("print_exception", "打印时发生未知异常", null);
            err.printStackTrace();
        }
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activityBinding = binding;
        binding.addRequestPermissionsResultListener(this);
        binding.addActivityResultListener(this);
        bluetoothScanner.init(binding.getActivity());

        // Each full attach resets the printer to HYPrinter. brandKey and isTSPLPrinter keep their
        // earlier values.
        printer = new HYPrinter(bluetoothScanner);
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activityBinding = binding;
        binding.addRequestPermissionsResultListener(this);
        binding.addActivityResultListener(this);
        // A configuration-change reattach keeps the current printer and brand, only rebinding
        // listeners and the scanner to the new activity.
        bluetoothScanner.init(binding.getActivity());
    }

    @Override
    public void onDetachedFromActivity() {
        activityBinding.removeActivityResultListener(this);
        activityBinding.removeRequestPermissionsResultListener(this);
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; that case is ignored.
            activityBinding.getActivity().unregisterReceiver(bluetoothScanner.discoveryReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // The scanner's receiver is left registered here, unlike in onDetachedFromActivity.
        activityBinding.removeActivityResultListener(this);
        activityBinding.removeRequestPermissionsResultListener(this);
    }

    private void ensurePermissions(EnsurePermissionsCallback callbacks) {
        // From Android 12, three Bluetooth runtime permissions join both location permissions;
        // earlier versions check only location. If any permission in the set is missing, the whole
        // set is requested again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android version >= 12 uses new permission model for bluetooth
            if (
                    ContextCompat.checkSelfPermission(activityBinding.getActivity(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                            &&
                            ContextCompat.checkSelfPermission(activityBinding.getActivity(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                            &&
                            ContextCompat.checkSelfPermission(activityBinding.getActivity(), Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED
                            &&
                            ContextCompat.checkSelfPermission(activityBinding.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            &&
                            ContextCompat.checkSelfPermission(activityBinding.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            ) {
                // All permissions are granted
                callbacks.onResult(true);

            } else {
                // Permissions are denied
                ActivityCompat.requestPermissions(
                        activityBinding.getActivity(),
                        new String[]{
                                Manifest.permission.BLUETOOTH_SCAN,
                                Manifest.permission.BLUETOOTH_CONNECT,
                                Manifest.permission.BLUETOOTH_ADVERTISE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        },
                        REQUEST_COARSE_LOCATION_PERMISSIONS);
                // The callback is stored after the request call, since the answer arrives later
                // through onRequestPermissionsResult.
                pendingPermissionsEnsureCallbacks = callbacks;
            }
        } else {
            if (ContextCompat.checkSelfPermission(activityBinding.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    &&
                    ContextCompat.checkSelfPermission(activityBinding.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            ) {
                callbacks.onResult(true);
            } else {
                ActivityCompat.requestPermissions(
                        activityBinding.getActivity(),
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        }, REQUEST_COARSE_LOCATION_PERMISSIONS);
                pendingPermissionsEnsureCallbacks = callbacks;
            }
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        boolean finished = false;
        // Only this plugin's request code is handled. With an empty grantResults array, the stored
        // callback is neither run nor cleared, and false is returned.
        if (grantResults.length > 0 && requestCode == REQUEST_COARSE_LOCATION_PERMISSIONS) {
            boolean permissionGranted = true;
            // Every entry must be granted. For example, [GRANTED, DENIED] yields false.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                }
            }
            pendingPermissionsEnsureCallbacks.onResult(permissionGranted);

            pendingPermissionsEnsureCallbacks = null;
            finished = true;
        }
        return finished;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        switch (requestCode) {
            case REQUEST_ENABLE_BLUETOOTH:
                // Any nonzero result code (RESULT_CANCELED is 0) is reported as true.
                pendingResultForActivityResult.success(resultCode != 0);
                handled = true;
                break;

            case REQUEST_DISCOVERABLE_BLUETOOTH:
                // For the discoverable request, a result code of 0 is reported as -1 and any other
                // code is passed through, so 300 stays 300.
                pendingResultForActivityResult.success(resultCode == 0 ? -1 : resultCode);
                handled = true;
                break;

            default:
                break;
        }

        return handled;
    }

}
