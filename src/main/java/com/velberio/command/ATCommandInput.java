/*
 * Reads raw bytes from a Bluetooth input stream on its own thread until it is stopped, reaches end
 * of stream or hits an I/O error. Each chunk read is copied into static mydata, copied again into
 * public static cdata, decoded as UTF-8 and posted to BluetoothService.handler as
 * HANDLER_INPUT_STR. The handler then hands cdata to the data listener. The remaining methods turn
 * the buff list into bytes or a trimmed string.
 */
package com.velberio.command;

import com.velberio.io.BluetoothService;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 
 * 解析蓝牙数据的类
 *
 */

public class ATCommandInput extends Thread {
	private String prefix = null;
	private String suffix = null;
	private InputStream in = null;
	protected ArrayList<Byte> buff = null;
	private boolean stop = false;

	/**
	 * Latest chunk read; static, so it is shared by every instance.
	 */
	static byte[] mydata;
	/**
	 * A fresh array is made for each chunk, so an array a listener already holds is not
	 * overwritten by later reads.
	 */
	public static byte[] cdata;

	public ATCommandInput(InputStream in, String prefix, String suffix) {
		this.in = in;
		buff = new ArrayList<Byte>();
		this.prefix = prefix;
		this.suffix = suffix;
	}

	@Override
	public synchronized void run() {
		super.run();
		MyReadResult();
	}

	protected synchronized void MyReadResult() {
        buff.clear();
        // Equal to the buffer size, so read never writes past the buffer.
        int len =1024 ;
        try {
        	while(!stop){
                byte[] buffer = new byte[1024];
                mydata = null;
                int n=0;
        		// read blocks until data arrives. For example, if it returns 5, mydata gets
        		// buffer[0..4]; 0 just loops again.
        		if( (n=in.read(buffer,0,len)) > 0){
        			mydata = new byte[n];
        			for(int i=0;i<n;i++){
        				mydata[i]=buffer[i];
        			}
        			BluetoothService.handler.obtainMessage(BluetoothService.HANDLER_INPUT_STR, getDataReceive()).sendToTarget();
        		} else if (n < 0) {
        			// -1 means the stream has ended.
        			stop = true;
        		}
        	}
		} catch (IOException e) {
			// Also reached when the socket is closed under a blocked read.
			stop =true;
		}
	}

	/**
	 * Only sets the flag, which is checked between reads, so a read already blocked keeps waiting
	 * until data arrives or the stream fails.
	 */
	public void cancle() {
		stop = true;
	}

	/**
	 * 返回解析结果byteArray
	 * 
	 * @return
	 */
	public byte[] getByteArray() {
		byte[] dat = new byte[buff.size()];
		for (int i = 0; i < buff.size(); i++) {
			dat[i] = buff.get(i).byteValue();
		}
		return dat;
	}

	/**
	 * 返回解析结果string
	 * 
	 * @return
	 */
	public String getResult() {
		// Decodes with the platform default charset, unlike the UTF-8 used in getDataReceive.
		return new String(getByteArray());
	}

	/**
	 * 把返回的数据格式化，去掉命令结尾"\r>"
	 * 
	 * @return
	 */
	public String formatResult() {
		// For example, "41 0C\r>" splits to "41 0C" and then becomes "410C"; a result starting
		// with "\r" gives "".
		return getResult().split("\r")[0].replace(" ", "");
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public InputStream getIn() {
		return in;
	}

	public void setIn(InputStream in) {
		this.in = in;
	}

	public ArrayList<Byte> getBuff() {
		return buff;
	}

	public void setBuff(ArrayList<Byte> buff) {
		this.buff = buff;
	}

	private synchronized String getDataReceive() {
		String string_data = null;
		cdata = new byte[mydata.length];
		System.arraycopy(mydata, 0, cdata, 0, mydata.length);

		if (mydata != null) {
			try {
				// A multi-byte character split across two reads decodes as replacement characters
				// in each half.
				string_data = new String(mydata, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return string_data;
	}
}
