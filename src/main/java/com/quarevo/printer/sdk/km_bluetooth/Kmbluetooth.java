/*
 * Wraps Android classic Bluetooth for a printer as one shared singleton that scans for devices,
 * opens RFCOMM sockets, writes print bytes and queries printer state.
 * openBluetoothAdapter(Activity) has to run first, because most methods use kmBluetoothAdapter and
 * scanning and location checks use the stored activity. kmSocket and currentDevice form the shared
 * connection used by writeData(byte[]), read, getPrinterStatus, geStatus and writeAndback, and
 * several of these open a socket to currentDevice when kmSocket is null. getConnectDevice also
 * records each device and socket in connectModels for the device-specific writeData. writeObject
 * connects by address, checks an accessToken through dataWith, then writes Base64-decoded instruct
 * entries to kmSocket.
 */
package com.quarevo.printer.sdk.km_bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.util.Base64;

import androidx.core.app.ActivityCompat;

import com.quarevo.printer.sdk.utils.HexUtils;
import com.quarevo.printer.sdk.utils.ZLibUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class Kmbluetooth {
    /**
     * Callbacks that report scan, connect and write results; findDevice is fired from the
     * discovery receiver, the others from the thread that called the connecting or writing method.
     */
    public interface KmbluetoothListener {
        void findDevice(BluetoothDevice device);
        void connectSuccess();
        void connectSuccess(BluetoothSocket device);
        void connectFailed(String message);
        void writeSuccess();
        void writeFail(String message);
    }
    /**
     * Devices reported during the current scan, in the order found; cleared at the start of every
     * scan and searched by getConnectedBlutoothtoCheck.
     */
    public ArrayList<BluetoothDevice> bluetoothDevices =  new ArrayList<>();
    /**
     * Service UUID given to every RFCOMM socket this class creates, secure and insecure alike.
     */
    private final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    BluetoothAdapter  kmBluetoothAdapter ;
    /**
     * Main shared socket; replaced by the connect methods, created on demand by the write and
     * status methods when null, and closed by closeBluetoothAdapter.
     */
    BluetoothSocket  kmSocket ;
    /**
     * Device the shared socket belongs to; set on connect, cleared by closeBluetoothAdapter and at
     * the start of a reconnect in getConnectDeviceOnly.
     */
    public BluetoothDevice currentDevice ;
    KmbluetoothAdapter readLister;

    /**
     * Set only by matchDate, which copies currentDevice when the token date equals today;
     * writeObject writes nothing while it is null, and nothing here clears it.
     */
    public BluetoothDevice kmDevice ;

    BluetoothSocket  currentSocket ;
    Activity activity ;

    BroadcastReceiver kmReceiver ;
    /**
     * One entry per successful getConnectDevice call, pairing a device with its socket for
     * writeData(BluetoothDevice, ...); entries are never removed, so reconnecting the same device
     * appends another.
     */
    public ArrayList<KmConnectModel> connectModels =  new ArrayList<>();

    /**
     * Holds the decompressed token from the last dataWith call.
     */
    byte[] kmData;
    byte[] data3;

    private Kmbluetooth() {}

    /**
     * Holder idiom: the JVM creates the instance once, on first access to SingletonHolder, so
     * every caller shares the same sockets, device lists and listener state.
     */
    public static Kmbluetooth getInstance() {
        return Kmbluetooth.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final Kmbluetooth instance = new Kmbluetooth();
    }

    public void openBluetoothAdapter() {
        // Sets only the adapter and no Activity; writeObject uses this overload, so scanning and
        // isLocationOpen still need the Activity overload to have run at some point.
        kmBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void openBluetoothAdapter(Activity activity) {
        this.activity = activity;
        this.kmBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth; the Activity is stored either way.
        if(kmBluetoothAdapter == null) {
            return;
        }
        System.out.println("打开------");

    }
    /**
     * 获取权限方法
     */
    private void requestPermission(Activity activity) {
        // Android 12 (S) Bluetooth permissions are added only on S and later, while location and
        // storage permissions are added on every version; the result arrives in the activity's
        // onRequestPermissionsResult with request code 1001.
        List<String> mPermissionList = new ArrayList<>();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPermissionList.add(Manifest.permission.BLUETOOTH_SCAN);
            mPermissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            mPermissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        mPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (mPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(activity, mPermissionList.toArray(new String[0]), 1001);
        }
    }

    public void printDevice() {
            // Needs kmBluetoothAdapter set first; it only logs the names of bonded devices and
            // neither connects to nor returns them.
            Set<BluetoothDevice> boundedDevices = kmBluetoothAdapter.getBondedDevices();
            if (boundedDevices.size() > 0) {
                Iterator<BluetoothDevice> it = boundedDevices.iterator();
                while (it.hasNext()) {
                    BluetoothDevice device = it.next();
                    System.out.println("已配对--" + device.getName());
                }
            } else {
                System.out.println("没有已配对--");
            }
    }

    public void startBluetoothDevicesDiscovery1(KmbluetoothListener listener) {
        // Resets scan state by clearing results, unregistering the receiver and stopping a running
        // discovery, without starting a new one; the listener is not called.
        System.out.println("扫描");
        bluetoothDevices.clear();
        if (kmReceiver != null) {
            activity.unregisterReceiver(kmReceiver);
            kmReceiver = null;
        }
        System.out.println(kmBluetoothAdapter);
        if (kmBluetoothAdapter.isDiscovering()) {
            kmBluetoothAdapter.cancelDiscovery();
        }
    }
    // 开始搜索设备
    public void startBluetoothDevicesDiscovery(KmbluetoothListener listener) {
        // Requires openBluetoothAdapter(Activity) first, since the receiver is registered on the
        // stored activity. Any earlier receiver and discovery are torn down before the new
        // receiver is registered, so at most one receiver from this class is active at a time.
        KmbluetoothListener callback = listener;
        System.out.println("扫描");
        bluetoothDevices.clear();
        if (kmReceiver != null) {
            activity.unregisterReceiver(kmReceiver);
            kmReceiver = null;
        }
        if (kmBluetoothAdapter.isDiscovering()) {
            kmBluetoothAdapter.cancelDiscovery();
        }
        // Blocks the calling thread for one second between cancelling and restarting discovery; on
        // the UI thread this freezes the interface for that time.
        try {
        	//等待缓冲
        	Thread.sleep(1000);
        }catch (Exception e) {
		}
        kmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, android.content.Intent intent) {
                String action = intent.getAction();
                System.out.println(action);
                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // Devices without a name are dropped. List membership relies on
                    // BluetoothDevice equality, which compares addresses, so a device found twice
                    // reaches findDevice only once.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if(device.getName()==null) {
                        return;
                    }
                    System.out.println("address"+device.getAddress()+"class"+device.getBluetoothClass().toString());
                    System.out.println("address"+device.getAddress()+"class"+device.getType());
                    // This Bluetooth class value is only logged and does not affect which devices
                    // are kept.
                    if(device.getBluetoothClass().toString().equals("1f00")) {
                        System.out.println("1f00----------"+device.getAddress());
                    }
                    if(bluetoothDevices.contains(device)){
                        return;
                    }
                    bluetoothDevices.add(device);
                    callback.findDevice(device);
                }
            }
        };
        // Only ACTION_FOUND is acted on; the other actions registered here reach onReceive and are
        // only printed.
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//搜索完成
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);//连接完成
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);//断开连接
        activity.registerReceiver(kmReceiver, intentFilter);
        if (kmBluetoothAdapter != null) {
            kmBluetoothAdapter.startDiscovery();
        }
    }
    //根据已经扫描的设备去连接
    public void getConnectedBlutoothtoCheck(String kmAddress,KmbluetoothListener listener) {
        // Connects only to a device found by the last scan. An address not in bluetoothDevices
        // returns without any callback, and a match goes through getConnectDevice, which also
        // records it in connectModels.
        boolean isadress = false;
        for(int i = 0 ;i<bluetoothDevices.size();i++) {
            if(kmAddress.equals(bluetoothDevices.get(i).getAddress())) {
                currentDevice =  bluetoothDevices.get(i);
                isadress =true;
                break;
            }
        }
        if(!isadress) {
            return ;
        }
        getConnectDevice(currentDevice, listener);
    }
    //获取连接
    public int getConnectedBlutooth(String kmAddress) {
        // getRemoteDevice accepts any valid address without a scan. Returns 0 when the new secure
        // socket reports connected, and -1 if it does not or on any exception; an existing
        // kmSocket is closed first, so this call always drops the current connection.
        currentDevice =  kmBluetoothAdapter.getRemoteDevice(kmAddress);
        try {
            if (kmSocket != null) {
                kmSocket.close();
                kmSocket = null;
                Thread.sleep(200);
            }
            if(kmSocket==null) {
                BluetoothSocket socket =  currentDevice.createRfcommSocketToServiceRecord(MY_UUID);
                // The pauses give the stack time to release the previous link before connect(),
                // which blocks until the connection succeeds or fails.
                Thread.sleep(200);
                socket.connect();
                kmSocket = socket;
            }
        }catch (Exception e) {
            return -1;
        }
        boolean kmConnect = false;
        if(kmSocket != null && kmSocket.isConnected()) {
            kmConnect = true;
        }
        if(!kmConnect) {
            return -1;
        }
        return 0;
    }
    public void getConnectDeviceOnly(BluetoothDevice device,KmbluetoothListener listener){
        // Like getConnectDevice, but replaces kmSocket without adding to connectModels, so
        // writeData(BluetoothDevice, ...) cannot find sockets opened here; any exception is
        // reported through connectFailed.
        KmbluetoothListener callback = listener;
        try {
            // Discovery is cancelled first because an active inquiry slows down or disrupts
            // connect().
            if (kmBluetoothAdapter.isDiscovering()) {
                kmBluetoothAdapter.cancelDiscovery();
                Thread.sleep(200);
            }
            if (this.kmSocket != null) {
                // currentDevice is cleared before closing, so it stays null if the new connect
                // fails.
                currentDevice = null;
                this.kmSocket.close();
                this.kmSocket = null;
                Thread.sleep(200);
            }
            BluetoothSocket bluetoohSocket = device.createInsecureRfcommSocketToServiceRecord(MY_UUID);
            Thread.sleep(200);
            bluetoohSocket.connect();
            currentDevice = device;
            this.kmSocket = bluetoohSocket;
            callback.connectSuccess();
        } catch (Exception e) {
            callback.connectFailed("连接失败");
        }

    }
    //获取打印机状态

    public String getPrinterStatus() {
        // Requires a non-null kmSocket. Sends a fixed status query, then waits up to about three
        // seconds through read(3).
        if (!this.kmSocket.isConnected()) {
            return "打印机已经断开连接";
        } else {
            byte[] cmd = HexUtils.hexStr2ByteArr("1F1A1B1D00");
            try {
                if (this.kmSocket.getOutputStream() != null) {
                    this.kmSocket.getOutputStream().write(cmd);
                } else {
                    return "打印机已经断开连接";
                }
            } catch (Exception e) {
                return " 打印机已断开连接";
            }

            byte[] response = this.read(3);
            // Only a 6-byte reply is accepted, and byte 5 carries the status. Exact values 0, 1, 2
            // and 4 map to normal, cover open, out of paper and overheated. Any other value is
            // tested bit by bit in that order, so cover open takes precedence: 6 has bit 1 clear
            // and bit 2 set and reports out of paper, while 3 reports cover open. A missing reply
            // or one of another length reports a timeout.
            if (response != null && response.length == 6) {
                switch (response[5]) {
                    case 0:
                        return "打印机正常";
                    case 1:
                        return "打印机处于开盖状态";
                    case 2:
                        return "打印机缺纸";
                    case 4:
                        return "打印机过热";
                    default:
                        if ((response[5] & 1) == 1) {
                            return "打印机处于开盖状态";
                        } else if ((response[5] & 2) == 2) {
                            return "打印机缺纸";
                        } else {
                            return (response[5] & 4) == 4 ? "打印机过热" : "未知状态";
                        }
                }
            } else {
                return "查询打印机状态超时";
            }
        }
    }

    //判断连接状态

    public boolean connectStatus() {
        // Checks three levels in order. No device means false. The platform's own connection flag,
        // read through reflection, being true means true. Otherwise a socket whose input stream
        // still answers available() without IOException counts as connected.
        if(currentDevice == null){
            return false;
        }

        if (isConnectClassicBT(currentDevice.getAddress())) {
            System.out.println("确认连接直接返回");
            return true;
        }
        if (this.kmSocket == null) {
            return false;
        }
        try {
            int i=this.kmSocket.getInputStream().available();
            return true;
        }catch (IOException e){
            System.out.println("断开连接");
            return false;
        }
    }
    //断开打印连接(目前等同于断开蓝牙连接)

    public void disconnectPrint() {
        // Same as closeBluetoothAdapter: closes the shared socket and clears currentDevice,
        // leaving the adapter, the receiver and connectModels as they are.
        this.closeBluetoothAdapter();
    }
    //读蓝牙数据

    public byte[] read(int Timeout) {
        // Timeout is in seconds and counts down by 0.1 per 100 ms sleep, so read(3) polls about 30
        // times. Returns the first non-empty batch of available bytes, which may be only part of a
        // reply, or null on timeout or any exception.
        float time = (float) Timeout;

        try {
            while (time > 0.0F) {
                if (this.kmSocket.getInputStream() != null) {
                    InputStream in = this.kmSocket.getInputStream();
                    int readLen = in.available();
                    System.out.println("可读取个数---" + readLen);
                    if (readLen > 0) {
                        byte[] buf = new byte[readLen];
                        // The buffer is sized to available(), so this read returns without waiting
                        // for more data.
                        this.kmSocket.getInputStream().read(buf);
                        return buf;
                    }

                    Thread.sleep(100);
                    time -= 0.1F;
                }
            }

            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public void getConnectDevice(BluetoothDevice device,KmbluetoothListener listener) {
        // Connects with an insecure RFCOMM socket, makes it the shared kmSocket and appends the
        // device and socket pair to connectModels. currentDevice is set before connecting, so it
        // names this device even if connect() throws.
        KmbluetoothListener callback = listener;
        currentDevice = device;
        try {
            if (kmBluetoothAdapter.isDiscovering()) {
                kmBluetoothAdapter.cancelDiscovery();
                Thread.sleep(200);
            }
            BluetoothSocket bluetoohSocket = device.createInsecureRfcommSocketToServiceRecord(MY_UUID);
            Thread.sleep(200);
            bluetoohSocket.connect();
            KmConnectModel connectModel = new KmConnectModel();
            connectModel.setDevice(device);
            connectModel.setSocket(bluetoohSocket);
            this.kmSocket = bluetoohSocket;
            connectModels.add(connectModel);
            callback.connectSuccess();
        } catch (Exception e) {
        }

    }
    public void writeData(BluetoothDevice device,byte[] dataByte,KmbluetoothListener listener) {
        // Writes to the socket recorded for this device in connectModels; with duplicate entries
        // the last match wins. A recorded socket that is no longer connected is replaced by a new
        // secure socket, which is stored back into that entry. The listener must be non-null,
        // because the failure paths call writeFail on it directly.
        KmbluetoothListener callback = listener;
        if (kmBluetoothAdapter.isDiscovering()) {
            kmBluetoothAdapter.cancelDiscovery();
        }
        if(device == null) {
            callback.writeFail("未连接打印机蓝牙");
            return ;
        }
        BluetoothSocket bluetoohSocket = null;
        KmConnectModel connectM = null;
        for(KmConnectModel connectModel : connectModels) {
            if (connectModel.getDevice().equals(device)) {
                bluetoohSocket = connectModel.getSocket();
                connectM = connectModel;
            }
        }
        try {
            if(!bluetoohSocket.isConnected()) {
                bluetoohSocket = device.createRfcommSocketToServiceRecord(MY_UUID);
                bluetoohSocket.connect();
                connectM.setSocket(bluetoohSocket);
            }
            if (bluetoohSocket.getOutputStream() != null) {
               bluetoohSocket.getOutputStream().write(dataByte);
               if(callback != null) {
                   callback.writeSuccess();
               }
            } else {
                callback.writeFail("未连接打印机蓝牙");
            }
        } catch (Exception e) {
            callback.writeFail("操作异常");
        }

    }

    public void readLister( KmbluetoothAdapter listener) {
        readLister = listener;
    }
    public void writeData(byte[] dataByte,KmbluetoothListener listener) {
        // Writes to the shared kmSocket and opens a secure socket to currentDevice when none
        // exists. Without currentDevice it fails at once through writeFail, and the listener must
        // be non-null for the failure paths.
        KmbluetoothListener callback = listener;
        System.out.println(dataByte.length);
        if (kmBluetoothAdapter.isDiscovering()) {
            kmBluetoothAdapter.cancelDiscovery();
        }
        if(currentDevice == null) {
            callback.writeFail("未连接打印机蓝牙");
            return ;
        }
        try {

                if (kmSocket == null) {
                    BluetoothSocket socket = currentDevice.createRfcommSocketToServiceRecord(MY_UUID);

                    socket.connect();
                    kmSocket = socket;
                }
                if (kmSocket.getOutputStream() != null) {
                    kmSocket.getOutputStream().write(dataByte);



                    if (callback != null) {
                        callback.writeSuccess();
                    }
                } else {
                    callback.writeFail("未连接打印机蓝牙");
                }



        } catch (Exception e) {
            callback.writeFail("操作异常");
        }

    }
    public void writeObject(String kmHex, String str, KmbluetoothListener listener) {
        // Order matters here. The adapter is fetched, the address in kmHex is connected through
        // getConnectedBlutooth, which replaces any existing kmSocket, and then the JSON in str is
        // parsed for accessToken and an instruct array. dataWith must return 1, and kmDevice must
        // have been set by a date match, before anything is written.
        KmbluetoothListener callback = listener;
        openBluetoothAdapter();
        int i = getConnectedBlutooth(kmHex);
        if(i !=0){
            callback.writeFail("打印机连接失败请重连");
            return;
        }


        try {

            JSONObject strjson =new JSONObject(str);
            String KmData=strjson.getString("accessToken");
            JSONArray  datas = strjson.getJSONArray("instruct");
            System.out.println(datas);
            String instruct = strjson.getString("instruct");
            if(KmData == null) {
                callback.writeFail("accessToken不能为空!");
                return ;
            }
            if(instruct == null) {
                callback.writeFail("instruct不能为空!");
                return ;
            }
            int status = dataWith(KmData);
            if(status == 0) {
                callback.writeFail("数据错误");
                return;
            }
            if (kmBluetoothAdapter.isDiscovering()) {
                kmBluetoothAdapter.cancelDiscovery();
            }
            // kmDevice is assigned only in matchDate and never cleared, so a match made in an
            // earlier call still satisfies this check.
            if(kmDevice == null) {
                callback.writeFail("accessToken错误");
                return ;
            }
            // kmSocket is normally already open from getConnectedBlutooth; this fallback connects
            // to kmDevice instead.
            if (kmSocket == null) {
                kmSocket = kmDevice.createRfcommSocketToServiceRecord(MY_UUID);
                kmSocket.connect();
            }
            if (kmSocket.getOutputStream() != null) {

                for(int i1 =0 ;i1<datas.length();i1++) {
                    // Each instruct entry is Base64-decoded with NO_PADDING and written as a
                    // separate chunk in array order. A decode or write failure jumps to writeFail
                    // after the earlier chunks have already been sent.
                    byte[] temp = Base64.decode(datas.get(i1).toString(), Base64.NO_PADDING);
                    kmSocket.getOutputStream().write(temp);
                }
                if(callback != null) {
                    callback.writeSuccess();
                }
            }



        }catch (Exception e){
            callback.writeFail("异常处理");
            return;
        }

    }

    public int dataWith(String data) {
        // Returns 1 when the token passes a digit check and 0 when it fails; the date comparison
        // only decides, through matchDate, whether kmDevice is set. Malformed input, such as bad
        // Base64, a decompressed string shorter than 38 characters or non-digits at the positions
        // read, throws instead of returning 0.
        Calendar cal = Calendar.getInstance();
        // Today's date is taken in the GMT+8 zone rather than the device's zone, so near midnight
        // it can differ from the local date.
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));//设置时区

        String toYear = String.valueOf(cal.get(Calendar.YEAR));//获取年
        // Calendar.MONTH is zero-based, hence the +1 to compare against 1 to 12.
        String toMouth = String.valueOf(cal.get(Calendar.MONTH) + 1);//获取月
        String toDay = String.valueOf(cal.get(Calendar.DATE));//获取日

        int thisYear = 0;
        int bmobYear = 0;
        int thisMouth = 0;
        int bmobMouth = 0;
        int thisDay = 0;
        int bmobDay = 0;
        byte[] temp = Base64.decode(data, Base64.NO_PADDING);
        kmData = temp;
        kmData = ZLibUtils.decompress(kmData);
        String datastr = new String(kmData);
        // Year digits come from characters 0, 10, 14 and 18, month digits from 21 and 24, and day
        // digits from 28 and 32. parseInt drops a leading zero, so month characters 0 and 7 give
        // 7, the same as Calendar's unpadded value.
        String year =  datastr.substring(0,1)+datastr.substring(10,11)+datastr.substring(14,15)+datastr.substring(18,19);
        String mouth =  datastr.substring(21,22)+datastr.substring(24,25);
        String day = datastr.substring(28,29)+datastr.substring(32,33);
        bmobYear = Integer.parseInt(year);
        bmobMouth = Integer.parseInt(mouth);
        bmobDay = Integer.parseInt(day);
        thisYear = Integer.parseInt(toYear);
        thisMouth = Integer.parseInt(toMouth);
        thisDay = Integer.parseInt(toDay);

        matchDate(thisYear, thisMouth, thisDay, bmobYear, bmobMouth, bmobDay);
        // The digit at index 37 modulo 5 must equal the digit at index 36: with 3 and 8, 8 % 5 = 3
        // and the method returns 1, while with 3 and 9 it returns 0.
        String check1 = datastr.substring(36,37);
        String check2 = datastr.substring(37,38);
        int v1 = Integer.parseInt(check1);
        int v2 =Integer.parseInt(check2) ;
        if (v2%5 != v1 ){
            return 0;
        }

        return 1;
    }

    /**
     * 匹配日期，相等时记录当前设备
     */
    public void matchDate(int year, int mouth, int day, int bmobYear, int bmobMouth, int bmobDay) {
        // Non-short-circuit & evaluates all three comparisons and gives the same result as &&. On
        // a match kmDevice takes the current value of currentDevice, which writeObject has just
        // set.
        if ((year == bmobYear) & (mouth == bmobMouth) & (day == bmobDay)) {
            kmDevice = currentDevice;
        }
    }
    public int geStatus() {
        // Returns -1 without a device and -2 on any failure. Otherwise it returns the first reply
        // byte as a signed value, so bytes from 0x80 upward come back negative; read() blocks
        // until at least one byte arrives.
        if(currentDevice == null) {
            return -1;
        }
        try {
            if (kmSocket == null) {
                kmSocket = currentDevice.createRfcommSocketToServiceRecord(MY_UUID);
                kmSocket.connect();
            }
            byte[] sl1 = new byte[] {0x1B,0x68};
            if (kmSocket.getOutputStream() != null ) {
                kmSocket.getOutputStream().write(sl1);
                byte[] b = new byte[1];
                kmSocket.getInputStream().read(b);
                System.out.println(HexUtils.byteTobyteStr(b));
                return b[0];
            }
        }catch (Exception e){

            return -2;
        }
        return -2;
    }


    public byte[] writeAndback(byte[] dataByte) {

        // Returns null on any exception, including a null currentDevice when kmSocket is also
        // null.
        try {

            if (kmSocket == null) {
                kmSocket = currentDevice.createRfcommSocketToServiceRecord(MY_UUID);
                kmSocket.connect();
            }

            if (kmSocket.getOutputStream() != null) {
                // Pending input is drained first, so the bytes read below arrived after this
                // write. The 200 ms pause lets the reply come in, and whatever is available at
                // that point is returned, possibly an empty array.
                byte[] b1 = new byte[kmSocket.getInputStream().available()];
                kmSocket.getInputStream().read(b1);
                kmSocket.getOutputStream().write(dataByte);
                Thread.sleep(200);
                byte[] b = new byte[kmSocket.getInputStream().available()];
                kmSocket.getInputStream().read(b);
                return b;
            } else {
                    return null;
            }
        } catch (Exception e) {

        }
        return null;
    }
    /**
     * 是否成功连接到打印机
     */
    public boolean isConnectClassicBT(String address) {
        try {
            // Reads the platform's hidden isConnected method through reflection to get the link
            // state for this address; any failure, such as the method being absent or an invalid
            // address, yields false.
            final BluetoothDevice d = kmBluetoothAdapter.getRemoteDevice(address);
            Method method = BluetoothDevice.class.getDeclaredMethod("isConnected");
            return (Boolean) method.invoke(d);
        } catch (Exception e) {
            // ignore
            return false;
        }
    }

    // 停止搜寻设备
    public void stopBluetoothDevicesDiscovery() {
        System.out.println("-----111");
        // Requires the stored activity whenever a receiver is registered, since it is unregistered
        // there.
        if (kmReceiver != null) {
            activity.unregisterReceiver(kmReceiver);
            kmReceiver = null;
        }
        if (kmBluetoothAdapter == null) {
            return;
        }
        if (kmBluetoothAdapter.isDiscovering()) {
            kmBluetoothAdapter.cancelDiscovery();
        }
    }
    // 关闭蓝牙
    public void closeBluetoothAdapter() {
        // Both branches close the socket and clear kmSocket and currentDevice; if close() throws,
        // both fields keep their values. The adapter itself is never turned off here.
        if (this.kmSocket != null && this.kmSocket.isConnected()) {
            try {
                this.kmSocket.close();
                this.kmSocket = null;
                currentDevice = null;

            } catch (Exception e) {

            }
        } else {
            if (this.kmSocket != null) {
                try {
                    this.kmSocket.close();
                    currentDevice = null;
                    this.kmSocket = null;
                } catch (Exception e) {

                }
            }

        }
    }


    public boolean isLocationOpen() {
        // Requires the stored activity; returns true when either the GPS or the network location
        // provider is enabled.
        LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }


}
