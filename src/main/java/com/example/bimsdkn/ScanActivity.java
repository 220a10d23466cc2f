/*
 * Lists the bonded Bluetooth devices on creation and, once the button is pressed, runs a discovery
 * that adds to a second list only unbonded devices whose address equals the single entry of
 * AdressStr. Tapping a row in either list cancels discovery, takes the last 17 characters of the
 * row text as the device address, returns it under EXTRA_DEVICE_ADDRESS with RESULT_OK and
 * finishes. One receiver, registered in onCreate for found and discovery-finished broadcasts and
 * unregistered in onDestroy, fills the new-device list. noDeviceFlag is shared by that receiver
 * and the new-device click listener, and marks when that list holds only the "no device" message,
 * so tapping that row finishes without a result.
 */
package com.example.bimsdkn;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wellerio.bluetooth.MResource;

import java.util.ArrayList;
import java.util.Set;

public class ScanActivity extends Activity {
	
	/**
	 * Extra key under which both click listeners put the chosen address in the result intent.
	 */
	public static String EXTRA_DEVICE_ADDRESS = "device_address";
	
	public final static int REQUEST_CONNECT_DEVICE = 2;
	
	public final static int REQUEST_ENABLE_BT = 1;
	
	// Only unpaired devices with this address are listed during discovery.
	private static String[] AdressStr = {"DC:2C:26:27:D2:0A"};
	
	private BluetoothAdapter bluetoothAdapter;
	
	private ArrayAdapter<String> pairedDevicesAdapter;
    
    private ArrayAdapter<String> newDevicesAdapter;
   
    private ListView paireDeviceList;
    
    private ListView newDeviceList;
    
    /**
     * Backing list of newDevicesAdapter, so each adapter add also lands here.
     */
    private ArrayList<String> newDevices = new ArrayList<String>();
    
    /**
     * 1 only after discovery finished with no match and the placeholder row was added; 0
     * otherwise.
     */
    private int noDeviceFlag = 0;
    
    private Button mButton;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(MResource.getIdByName(this.getApplication(), "layout", "scanitem"));
		
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		 
		mButton = (Button)findViewById(MResource.getIdByName(this.getApplication(), "id", "bluetooth_connect"));
		// The button hides itself after starting discovery, so a scan is started from it only
		// once.
		mButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				doDiscovery();
                v.setVisibility(View.GONE);
			}
		});
		
		newDeviceList = (ListView)findViewById(MResource.getIdByName(this.getApplication(), "id", "Device_List"));
		newDevicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, newDevices);
		newDeviceList.setAdapter(newDevicesAdapter);
		newDeviceList.setOnItemClickListener(mNewDeviceClickListener);
		
		paireDeviceList = (ListView)findViewById(MResource.getIdByName(this.getApplication(), "id", "paire_List"));
		pairedDevicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		paireDeviceList.setAdapter(pairedDevicesAdapter);
		paireDeviceList.setOnItemClickListener(mDeviceClickListener);
		
		// The same receiver is registered for both actions, and the single unregisterReceiver in
		// onDestroy removes both registrations.
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		this.registerReceiver(mReceiver, filter);
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.registerReceiver(mReceiver, filter);
		
		// Rows are "name\naddress" with the address last, which the click listeners rely on when
		// they cut off the final 17 characters.
		if(pairedDevices.size() > 0){
			for(BluetoothDevice device : pairedDevices){
				pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
			}
		}
	}
	
	private void doDiscovery(){
		setProgressBarIndeterminateVisibility(true);
		setTitle("Searching...");
		// Cancelling a running scan first makes startDiscovery begin a fresh one.
		if(bluetoothAdapter.isDiscovering()){
			bluetoothAdapter.cancelDiscovery();
		}
		bluetoothAdapter.startDiscovery();
	}
	
	private final BroadcastReceiver mReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(BluetoothDevice.ACTION_FOUND.equals(action)){
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Any found device clears the flag, even one that is filtered out below.
				noDeviceFlag = 0;
				// Bonded devices are already shown in the paired list, so only unbonded ones with
				// the matching address are added.
				if(device.getBondState() != BluetoothDevice.BOND_BONDED){
					if(device.getAddress().equals(AdressStr[0])){
						newDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
					}
				}
			} else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
				setProgressBarIndeterminateVisibility(false);
				setTitle(getResources().getText(MResource.getIdByName(getApplication(), "string", "select_paire")).toString());
				// No match after a full scan adds a message row instead of a device; for example,
				// zero rows gives one message row and flag 1.
				if(newDevicesAdapter.getCount() == 0){
					newDevicesAdapter.add(getResources().getText(MResource.getIdByName(getApplication(), "string", "round_no_blue")).toString());
					noDeviceFlag = 1;
				} else {
					noDeviceFlag = 0;
				}
			}
		}
	};
	
	private AdapterView.OnItemClickListener mNewDeviceClickListener = new AdapterView.OnItemClickListener() {
		
		public void onItemClick(AdapterView<?> parent, View v, int arg2,
				long arg3) {
			bluetoothAdapter.cancelDiscovery();
			// When the tapped row is the message row, no result is set, so the caller gets the
			// default RESULT_CANCELED.
			if(0 == noDeviceFlag){
				String info = ((TextView) v).getText().toString();
				// A colon-separated MAC address is 17 characters; for "Printer\nAA:BB:CC:DD:EE:FF"
				// (length 25) this is substring(8), the bare address.
				String address = info.substring(info.length() - 17);
				
				Intent intent = new Intent();
				intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
				
				setResult(Activity.RESULT_OK, intent);
			}
			
			finish();
		}
	};
	
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		
		public void onItemClick(AdapterView<?> parent, View v, int arg2,
				long arg3) {
			
			// Discovery is stopped before returning, because a running scan keeps going after this
			// screen closes.
			bluetoothAdapter.cancelDiscovery();

            String info = ((TextView) v).getText().toString();
           
            String address = info.substring(info.length() - 17);
                       
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
            
            setResult(Activity.RESULT_OK, intent);
            finish();
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Any scan still running is cancelled before the receiver is removed.
		if(null != bluetoothAdapter){
			bluetoothAdapter.cancelDiscovery();
		}
		
		this.unregisterReceiver(mReceiver);
	}
}
