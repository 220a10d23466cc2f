/*
 * Static label helpers that turn layout calls into command bytes from CpclCreater, and in one
 * method from TsplCreater, and write them at once to the Kmbluetooth singleton. A print job runs
 * in order: a prn_Init overload opens the adapter and connects, prn_PageSetup sends the page
 * header, each prn_Draw call sends one element, and prn_PagePrint closes the form and prints. The
 * query methods instead call writeAndback and read the reply from byte 5 on, so they need a reply
 * at least that long. The class holds no fields, so the only thing calls share is the Kmbluetooth
 * connection.
 */
package com.quarevo.printer.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.quarevo.printer.sdk.impl.CpclCreater;
import com.quarevo.printer.sdk.impl.TsplCreater;
import com.quarevo.printer.sdk.km_bluetooth.Kmbluetooth;

public class DPHelper {
	
	public static boolean prn_Init(){
		return false;
		
	}
	
	public static void prn_DeInit(){
		
	}
	
	/**
	 * Opens the adapter with the given Activity, then connects to the device named by ip; only a 0
	 * result from getConnectedBlutooth counts as success, and any other code gives false.
	 */
	public static boolean prn_Init(String ip,Activity a){
		Kmbluetooth.getInstance().openBluetoothAdapter(a);
		
		int ret = Kmbluetooth.getInstance().getConnectedBlutooth(ip);
		
		if(ret == 0){
			return true;
		}else{
			return false;		
		}
		
	}
	
	/**
	 * Same as the Activity overload, but the adapter is opened without one.
	 */
	public static boolean prn_Init(String ip){
		
		Kmbluetooth.getInstance().openBluetoothAdapter();
		
		int ret = Kmbluetooth.getInstance().getConnectedBlutooth(ip);
		
		if(ret == 0){
			return true;
		}else{
			return false;		
		}
				
	}
	
	public static void prn_PageClear(){
		
		
	}
	
	/**
	 * Sends three commands in a fixed order: page init with the fixed arguments 0, 200, 200 and 1
	 * around iHeight, then the unit "IN-DOTS", then the page width, so later coordinates are in
	 * dots and iWidth reaches only the width command.
	 */
	public static void prn_PageSetup(int iWidth,int iHeight){
		
		CpclCreater cpcl = new CpclCreater();
		
		byte[] tmp = {};
		tmp = cpcl.crtiPageInit(0, 200, 200, iHeight, 1);
		Kmbluetooth.getInstance().writeData(tmp,null);
		
		tmp = cpcl.critUnit("IN-DOTS");
		Kmbluetooth.getInstance().writeData(tmp,null);
		
		tmp = cpcl.crtiPW(iWidth);
		
		Kmbluetooth.getInstance().writeData(tmp,null);
		
		
	}
	
	/**
	 * Type 0 follows the form command with the creator's print command, and any other Type sends
	 * the POPRINT text instead; 0 is returned whatever the writes do.
	 */
	public static int prn_PagePrint(int Type){
		
		CpclCreater cpcl = new CpclCreater();		
		byte[] tmp = {};		 
		tmp = cpcl.crtiForm();
			
		Kmbluetooth.getInstance().writeData(tmp,null);
		if(Type == 0){
			tmp = cpcl.crtiPrint();
			Kmbluetooth.getInstance().writeData(tmp,null);			
		}else{
			tmp = HexUtils.hexgetBytes("POPRINT\r\n");
			Kmbluetooth.getInstance().writeData(tmp,null);
		}
 		return 0; 			
	}
	
	/**
	 * CpclCreater takes the line width last, so iWidth moves from the first to the last argument
	 * here.
	 */
	public static void prn_DrawLine(int iWidth, int iXstart, int iYstart, int iXend, int iYend){		
		byte[] tmp = {};
		CpclCreater cpcl = new CpclCreater();		 
		tmp = cpcl.crtiLine(iXstart, iYstart, iXend, iYend, iWidth);
		
		Kmbluetooth.getInstance().writeData(tmp,null);
				
	}
	
	public static void prn_DrawText(int j,int i,String value,String font, int fontSize,int fontColor,int fontBold, int fontOblique,int underline){
	
		CpclCreater cpcl = new CpclCreater();		
		int paramFon = 4; 
		int paramMag = 1;
		int paramSize = 32;
		
		// fontSize is bucketed into a font number, a magnification and paramSize, the offset used
		// to place the underline; for example, 45 falls in the under-50 band and gives font 1,
		// magnification 2 and paramSize 48.
		if(fontSize<29){
			paramFon = 1;
			paramMag = 1;
			paramSize = 24;
		}else if(fontSize<40){
			paramFon = 4;
			paramMag = 1;
			paramSize = 32;				
		}else if(fontSize<50){
			paramFon = 1;
			paramMag = 2;
			paramSize = 48;				
		}else if(fontSize<60){
			paramFon = 4;
			paramMag = 2;
			paramSize = 64;			
		}else if(fontSize<70){
			paramFon = 1;
			paramMag = 3;
			paramSize = 72;
		}else {
			paramFon = 4;
			paramMag = 3;
			paramSize = 96;			
		}
		
		String fext = "";
		if(fontBold == 1) fext = "";
		if(fontBold == 2) fext = "";
		if(fontBold == 3) fext = "";
		
		// The magnification goes out as its own command ahead of the text command, so it comes
		// first in the stream.
		byte[] mag = cpcl.critSetMag(paramMag, paramMag);
		Kmbluetooth.getInstance().writeData(mag,null);
		byte[] tmp = cpcl.crtiText(fext, String.valueOf(paramFon), "0", j, i, value);
		
		
		System.out.println(new String(mag));
		System.out.println(new String(tmp));
		
		
		Kmbluetooth.getInstance().writeData(tmp,null);	
		// The underline length is the byte count of value times half of paramSize: 4 bytes at
		// paramSize 48 gives 96, and if the encoding call throws, the default 50 is kept.
		int fontWidth = 50;
		try {
			fontWidth = value.getBytes("").length *(paramSize/2) ;
		}catch (Exception e){}
		
		// Only underline 1 draws a 2-dot line paramSize below i, running from j to j+fontWidth.
		if(underline==1){
			tmp = cpcl.crtiLine(j, i + paramSize, j+fontWidth, i + paramSize, 2);
			Kmbluetooth.getInstance().writeData(tmp,null);			
		}				
						
	}
	
	/**
	 * The symbology argument is the fixed text "128", barLineWidth also supplies the leading flag
	 * (true when nonzero), and barRatioBS is passed as text.
	 */
	public static void prn_DrawBarcode(int i, int j,String value,int barType,int barLineWidth,int barRatioBS,int barHeight){
		
		CpclCreater cpcl = new CpclCreater();		
		byte[] tmp = {};		
		tmp = cpcl.crtiBarcode(barLineWidth != 0, "128", barLineWidth, String.valueOf(barRatioBS), barHeight, i, j, value);
		Kmbluetooth.getInstance().writeData(tmp,null);	
			
	}
	
	/**
	 * Returns byte 5 of the writeAndback reply as a signed Java byte, so reply values of 0x80 and
	 * up come back negative.
	 */
	public static int prn_PrinterStatus(){
		
		 byte[] status = {};		 
		 byte[] sendData = {};
		
		 status = Kmbluetooth.getInstance().writeAndback(sendData);
		 
		 int high = status[5];
		 
		return  high;
		
	}
	
	
	/**
	 * Copies reply bytes 5 and 6 into a two-character string; if decoding throws, res keeps its
	 * initial value.
	 */
	public static String InitializePrintDevice(){
		
		byte[] sendData = {};
		byte[] status = {};		
		status = Kmbluetooth.getInstance().writeAndback(sendData);

		byte[] real =new byte[2] ;
		System.arraycopy(status, 5,real, 0, 2);
		
		String res = "";
		try {
			res = new String(real,"");
			System.out.println(new String(real,""));
		}catch (Exception e){
			
		}
		
		return res; 
		
	}		
	
	/**
	 * Any nonzero rotation sets the first flag; the fixed value 2 sits between the coordinates and
	 * locat.
	 */
	public static void prn_DrawQR(int i,int j,String value, int locat,String level,int rotation ){
		
		boolean model = false;
		if(rotation != 0) model = true;
		byte[] tmp = {};
		CpclCreater cpcl = new CpclCreater();		
		tmp = cpcl.crtiQrcode(model, "", i, j, 2, locat, level, "", value);		 
		Kmbluetooth.getInstance().writeData(tmp,null);	
		 		
	}
	

	/**
	 * Sends three writes in order: the formatted command line, the raw image bytes, then CRLF; any
	 * exception from encoding or writing is caught and dropped.
	 */
	public static void prn_DrawBitmap(byte[] value, int i,int j,int Width,int height, int rotation){		
		String cmd = String.format("", Integer.valueOf(i), Integer.valueOf(j), Integer.valueOf(Width),
				Integer.valueOf(height));
		try{
			Kmbluetooth.getInstance().writeData(cmd.getBytes(""),null);
			Kmbluetooth.getInstance().writeData(value,null);
			Kmbluetooth.getInstance().writeData("\r\n".getBytes(""),null);
		}catch (Exception e){
			
		}
				
	}
	
	/**
	 * CpclBitmaptoCmd builds the whole image command from j, i, rotation and the bitmap, with 1 as
	 * the third argument.
	 */
	public static void prn_DrawBitmap(Bitmap bmp, int j,int i,int width,int height, int rotation){
		try{ 				
			byte[] data = CpclBitmaptoCmd.cpcl_imgToInstruct(j, i, 1, rotation, bmp);
			Kmbluetooth.getInstance().writeData(data,null);	
		}catch (Exception e){
			
		}	
					
	}
	
	/**
	 * Uses the same size bands as prn_DrawText but keeps only the magnification, 1 to 3; times is
	 * 1, so the cast product leaves it unchanged, and the text command is sent between two TSPL
	 * watermark commands built from bpp.
	 */
	public static void prn_Canvas_DrawText(int j,int i,String value,int bpp, int fontSize){
		
		CpclCreater cpcl = new CpclCreater();
		float times = (float) 1;		
		int paramFon = 1;
		int paramSize = 1;
		
		if(fontSize<29){
			paramFon = 1;
			paramSize = 1;
		}else if(fontSize<40){
			paramFon = 4;
			paramSize = 1;				
		}else if(fontSize<50){
			paramFon = 1;
			paramSize = 2;				
		}else if(fontSize<60){
			paramFon = 4;
			paramSize = 2;			
		}else if(fontSize<70){
			paramFon = 1;
			paramSize = 3;
		}else{
			paramFon = 4;
			paramSize = 3;
		}
		TsplCreater tspl = new TsplCreater();
		
		byte[] tmp = {};
		tmp = cpcl.critSetMag((int) (paramSize*times), (int) (paramSize*times));
		Kmbluetooth.getInstance().writeData(tmp,null);
		
		tmp = tspl.crtiWaterMark(bpp+"");
		Kmbluetooth.getInstance().writeData(tmp,null);

		tmp = cpcl.crtiText("", String.valueOf(paramFon),"0", j, i, value);
		Kmbluetooth.getInstance().writeData(tmp,null);		
		
		tmp = tspl.crtiWaterMark(bpp+"");
		Kmbluetooth.getInstance().writeData(tmp,null);
		
	}
	



	/**
	 * Makes two separate exchanges, and in each reply byte 5 is a length with the value starting
	 * at byte 6: a length byte of 4 copies bytes 6 to 9; the two strings are joined with a comma.
	 */
	public static String getDeviceCode() {
		
		byte[] sendData = {};	
		byte[] status = {};		
		status = Kmbluetooth.getInstance().writeAndback(sendData);
		
		byte[] sendData1 = {};
		byte[] status1 = {};		
		status1 = Kmbluetooth.getInstance().writeAndback(sendData1);
		
		
		byte hight= status[5];
		
		byte hightMacn= status1[5];
		
		
		System.out.println(hightMacn);
		
		
		byte[] real =new byte[hight] ;
		System.arraycopy(status, 6,real, 0, hight);
		
		byte[] realMACN =new byte[hightMacn] ;
		System.arraycopy(status1, 6,realMACN, 0, hightMacn);
		
		
		String res = "";
		try {
			res = new String(real,"")+","+new String(realMACN,"");
			System.out.println(res);
		}catch (Exception e){
			
		}
		return res;
	
		
	
		
		
	}
	
	/**
	 * Makes one exchange and reads the same length-prefixed layout as getDeviceCode.
	 */
	public static String getFirmwareVersion() {
		
		byte[] sendData = {};	
		byte[] status = {};		
		status = Kmbluetooth.getInstance().writeAndback(sendData);
		
		byte hight= status[5];
		
		
		
		byte[] real =new byte[hight] ;
		System.arraycopy(status, 6,real, 0, hight);
		
		String res = "";
		try {
			res = new String(real,"");
			System.out.println(res);
		}catch (Exception e){
			
		}
		return res;
	
		
	
		
		
	}
		
	
	/**
	 * Reads the same length-prefixed reply layout as getFirmwareVersion.
	 */
	public static String getDeviceModel() {
		byte[] sendData = {};	
		byte[] status = {};		
		status = Kmbluetooth.getInstance().writeAndback(sendData);
		
		byte hight= status[5];
		
		byte[] real =new byte[hight] ;
		System.arraycopy(status, 6,real, 0, hight);
		String res = "";
		try {
			res = new String(real,"");
			System.out.println(res);
		}catch (Exception e){
			
		}
		return res;
	
		
		
	}

	/**
	 * Returns reply byte 5 as signed decimal text, so 0x5A gives "90".
	 */
	public static String getBatteryCurrent() {
		byte[] sendData = {};	
		byte[] status = {};		
		status = Kmbluetooth.getInstance().writeAndback(sendData);
		byte hight= status[5];
		System.out.println(hight);
		return hight+"";
				
	}

}
