/*
 * Sends ZPL command strings to a USB label printer and reads back a status byte. openPort claims
 * the device's first interface and stores its IN and OUT endpoints in static fields, so all
 * instances share one connection. sendToPrinter, printersStatus and closePort all depend on
 * openPort having run first. The helper methods build print commands as text, each ending in a
 * newline, and each command is written as a single bulk transfer.
 */
package com.minovia.nc_printer.barnd.zbar;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

public class ZTsplPrinter {
	private String TAG = "ZTsplPrinter";
	private UsbInterface mUsbIntf = null;  //一个UsbInterface（端口设备接口）

	/**
	 * Because these fields are static, one open connection serves every instance, and closePort on
	 * any instance nulls it for all of them.
	 */
	private static UsbDeviceConnection mUsbConnection = null;  //端口设备连接对象
	private static UsbEndpoint mUsbendpoint;  // 标签打印机的数据端点
	private static UsbEndpoint usbEndpointIn;
	private static UsbEndpoint usbEndpointOut;
	/**
	 * Shared reply buffer. printersStatus reads only its first byte after the IN transfer fills
	 * it.
	 */
	private static byte mReadBuffer[] = new byte[1024]; // 读取返回数据缓冲区

	public UsbDevice mUsbDevice = null;//端口设备
	public UsbManager mUsbManager = null; //端口管理对象

	/*端口连接超时时间*/
	private int mTIMEOUT = 100;
	private static PendingIntent mPermissionIntent;
	private int response = 0;

	/**
	 * Uses interface 0 only. The loop assigns each IN endpoint to usbEndpointIn and every other
	 * endpoint to usbEndpointOut, with the last of each winning. An OUT endpoint, when found,
	 * replaces endpoint 0 as the write target. Returns whether the interface claim succeeded.
	 */
	public boolean openPort(UsbManager usbManager,UsbDevice intf) {
		mUsbIntf = intf.getInterface(0);//获取UsbDevice对象中的一个UsbInterface（端口设备接口）
		//得到的mUsbIntf 的Endpoint数量若为0，说明此端口设备没有数据端点。
		//在mUsbIntf.getEndpoint(0)中，0表示数据端点的排序位置，若有2个数据端点，可以取1；
		mUsbendpoint = mUsbIntf.getEndpoint(0);//获取数据端点的方法，此处为数据端点0
		mUsbConnection = usbManager.openDevice(intf);//打开端口设备，返回一个端口连接对象mUsbConnection
		boolean ifClaim = mUsbConnection.claimInterface(mUsbIntf, true);//向端口申请使用该端口，ifClaim为true表示申请成功。


		for(int i=0;i<mUsbIntf.getEndpointCount();i++) {
			UsbEndpoint mEndpoint=mUsbIntf.getEndpoint(i);
			if(mEndpoint.getDirection() == UsbConstants.USB_DIR_IN) {
				usbEndpointIn = mEndpoint;
			}else{
				usbEndpointOut  = mEndpoint;
			}
		}
		if (usbEndpointOut != null) {
			mUsbendpoint = usbEndpointOut;
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (ifClaim) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检查端口h连接状态
	 */
	public boolean isOpen() {

		if (mUsbConnection == null) {
			return false;
		} else {
		return true;
		}
	}

	/**
	 * 关闭端口
	 */
	public boolean closePort() {
		if (mUsbConnection == null) {
			return false;
		} else {
			try {
				mUsbConnection.close();//关闭端口连接对象
				mUsbConnection.releaseInterface(mUsbIntf);//将自身mUsbIntf归还系统
				mUsbConnection = null;
				mUsbendpoint = null;
				mUsbManager = null;
				mUsbDevice = null;
				mUsbIntf = null;
				return true;
			} catch (Exception e) {
				return false;
			}
		}

	}


	/**
	 * 查询Printer的打印机状态
	 */
	public String printersStatus(int ms) {
		// Writes the query on one thread and waits for it, then reads on a second thread for at
		// most ms milliseconds. Returns "-1" when no port is open, when the reader is still
		// running after ms, or when it read nothing; otherwise it maps the first reply byte to
		// text.
		if (mUsbConnection == null) {
			return "-1";
		}
		final byte[] message = new byte[]{(byte)0x10, (byte)0x48, (byte)0x53};

		//发送状态查询指令
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				mUsbConnection.bulkTransfer(mUsbendpoint, message, message.length, mTIMEOUT);
			}
		});
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}


		//接收返回数据
		Thread thread1 = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				int status = mUsbConnection.bulkTransfer(usbEndpointIn, mReadBuffer, mReadBuffer.length, 300);
				if (status > 0) {
					response = 0;
				} else {
					response = 1;
				}
			}
		});
		// Preset to failure before the reader starts, so a read still unfinished when the join
		// times out counts as a failure.
		response = 1;
		thread1.start();


		try {
			// The reader sleeps 100 ms and then waits up to 300 ms, so an ms below about 400 can
			// return "-1" before a slow reply arrives.
			thread1.join(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (thread1.isAlive() || response != 0) {
			return "-1";
		}

		// A byte of 0 gives the normal-status text, and each listed code returns its two-digit hex
		// text. 0x80 is compared unsigned because Java bytes are signed. Any other value returns
		// an empty string.
		return 	mReadBuffer[0]==0?"打印机正常":
				mReadBuffer[0]==0x1?"01":
				mReadBuffer[0]==0x2?"02":
				mReadBuffer[0]==0x03?"03":
				mReadBuffer[0]==0x04?"04":
				mReadBuffer[0]==0x05?"05":
				mReadBuffer[0]==0x08?"08":
				mReadBuffer[0]==0x09?"09":
				mReadBuffer[0]==0x0a?"0A":
				mReadBuffer[0]==0x0b?"0B":
				mReadBuffer[0]==0x0c?"0C":
				mReadBuffer[0]==0x0d?"0D":
				mReadBuffer[0]==0x10?"10":
				mReadBuffer[0]==0x20?"20":
				(mReadBuffer[0] & 0xFF)==0x80?"80":"";

	}

	/**
	 * 根据打印data数据信息进行打印
	 */
	public boolean printImage(String imageBase64,
							  int  printWidth, // 打印图片宽度（单位毫米）
							  int  printHeight, // 打印图片高度（单位毫米）
							  int  printCount, // 打印份数
							  int  printSpeed , // 打印速度
							  int dpi
	) {

		// The converted image string is sent first, followed by one ^XA...^XZ format that sets
		// width, length, speed and quantity and recalls the graphic R:ZLOGO.GRF. Any failure, such
		// as bad Base64 input, is rethrown as a RuntimeException.
		try {
			byte[] imgInfo =  Base64.decode(imageBase64, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(imgInfo, 0, imgInfo.length);
            Log.e(TAG, "开始转换bitmap");
			long start = SystemClock.currentThreadTimeMillis();


            String printCmd = ZplImage.getHexByChange2bit(bitmap);
			long endTime = SystemClock.currentThreadTimeMillis();
            Log.e(TAG,"转换bitmap结束" + "  耗时:" + (endTime - start));


			StringBuilder cmd = new StringBuilder();
			cmd.append(printCmd);
			cmd.append("^XA");
			cmd.append(printWidth(printWidth)).append(printHeight(printHeight)).append(printSpeed(printSpeed)).append(printCount(printCount));
			cmd.append("^XGR:ZLOGO.GRF,1,1^XZ");
			return sendToPrinter(cmd.toString().getBytes());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * 获取标签机状态
	 */
	public boolean printerStats() {
		return sendToPrinter(queryStatus().getBytes());
	}


	/**
	 * 设置打印纸的宽度
	 */
	String printWidth(int Width) {
		// Multiplies by 8, so a width of 50 becomes "^PW400\n". printHeight and printStart scale
		// the same way.
		Width = Width * 8;
		StringBuilder cmd = new StringBuilder();

		cmd.append("^PW").append(Width);
		return cmdRN(cmd.toString());
	}

	/**
	 * 设置打印纸的长度
	 */
	String printHeight(int Height) {

		StringBuilder cmd = new StringBuilder();

		cmd.append("^LL").append(Height * 8);
		return cmdRN(cmd.toString());
	}

	/**
	 * 设置打印纸的打印速度
	 */
	String printSpeed(int Speed) {

		StringBuilder cmd = new StringBuilder();

		cmd.append("^PR").append(Speed);
		return cmdRN(cmd.toString());
	}

	/**
	 * 设置打印纸的打印的份数
	 */
	String printCount(int Count) {
		StringBuilder cmd = new StringBuilder();

		// A count of 2 yields "^PQ2,0,1,Y\n"; the trailing fields are fixed.
		cmd.append("^PQ").append(Count).append(",").append(0).append(",").append(1).append(",").append("Y");
		return cmdRN(cmd.toString());
	}

	/**
	 * 打印纸上面写的字
	 */
	String textCmd(String textStr) {
		StringBuilder cmd = new StringBuilder();

		cmd.append("^ADN,36,20").append("^FD").append(textStr).append("^FS");
		return cmdRN(cmd.toString());

	}

	/**
	 * 开始打印
	 */
	String printStart(int xAxis,int yAxis) {
		StringBuilder cmd = new StringBuilder();
		xAxis = xAxis * 8;
		yAxis = yAxis * 8;
		cmd.append("^FO").append(xAxis).append(",").append(yAxis);

		return cmdRN(cmd.toString());
	}

	/**
	 * 查询打印机状态
	 */
	String queryStatus() {
		StringBuilder cmd = new StringBuilder();

		cmd.append("~HQES");
		return cmdRN(cmd.toString());
	}
	/**
	 * 设置标签为倒立
	 */
	String reversePrint() {
		StringBuilder cmd = new StringBuilder();

		cmd.append("^POI");
		return cmdRN(cmd.toString());
	}

	// 打印的指令
	String begin() {
		StringBuilder cmd = new StringBuilder();
		cmd.append("^XA");
		return cmdRN(cmd.toString());
	}
	// 打印的指令
	String end() {
		StringBuilder cmd = new StringBuilder();
		cmd.append("^XZ");
		return cmdRN(cmd.toString());
	}

	String lastPrintCmd;
	/**
	 * Wraps cmdStr between ^XA and ^XZ, with ^POI placed first, keeps the full string in
	 * lastPrintCmd, then sends it.
	 */
	boolean sendCommand(final String cmdStr) {

		lastPrintCmd=begin()+ reversePrint()+cmdStr+end();
		return sendToPrinter(lastPrintCmd.getBytes());

	}

	String cmdRN(final String cmdStr) {
		return cmdStr + "\n";
	}

	/**
	 * 将数据流数据发送打印
	 */
	public boolean sendToPrinter(final byte[] cmdBuffer) {
		// Returns false without sending when no port is open. Otherwise it waits 100 ms, writes
		// the whole buffer in one bulk transfer on a thread that is joined at once, and waits 50
		// ms. Success means every byte was accepted.
		if (mUsbConnection == null) {
            return false;
        }
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		// A one-element array lets the inner Runnable hand the transfer count back to this method.
		final int[] sent = {-1};
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				sent[0] = mUsbConnection.bulkTransfer(mUsbendpoint,
						cmdBuffer, cmdBuffer.length, mTIMEOUT);
			}
		});
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
		}
		return sent[0] == cmdBuffer.length;

	}

}
