/*
 * Converts Android bitmaps to ESC/POS image commands, either GS v 0 raster blocks or ESC * column
 * images, and some methods write the result straight to the Kmbluetooth connection instead of
 * returning it. The raster paths threshold each pixel by gray level, treat transparent pixels as
 * white, pad every row to a multiple of 8 pixels, parse the built text in 8-character base-2
 * groups into bytes, and put an 8-byte header in front giving mode, row bytes and row count as low
 * and high bytes. esc_imgToInstruct and esc1_imgToInstruct split the image into 80-row bands, each
 * with its own header. esc1_imgToInstruct, write and singleThreshold send to the printer and give
 * back no bytes.
 */
package com.quarevo.printer.sdk.utils;

import android.graphics.Bitmap;

import com.quarevo.printer.sdk.km_bluetooth.Kmbluetooth;

public class EscBitmaptoCmd {
	
	/**
	 * Puts the whole image under one header; D1 and D2 are the row count's low and high bytes, so
	 * height 300 gives D1 44 and D2 1, and width 50 rounds up to 56 with rowBytes 7.
	 */
	public static byte[] esc_imgToInstructAll(int model,Bitmap Bitmap) throws Exception{
		int D2 = Bitmap.getHeight()/256;	
		int D1 = Bitmap.getHeight()%256;
		int width = Bitmap.getWidth();
		int color = 1;
		int targetWidth = width%8 == 0 ? width : ( width + (8-width%8) );
		int targetHeight = Bitmap.getHeight();
		int rowBytes = (targetWidth /8)*color ;
		int[] pixels = new int[width * targetHeight];
		// Pixels are read at the true width; padding exists only in the emitted rows.
		Bitmap.getPixels(pixels, 0, width, 0, 0, width, targetHeight);
		
		StringBuilder sb = new StringBuilder();
		for (int y = 0; y < targetHeight; y++) {		
			for (int x = 0; x < width; x++) {
				int color1 = pixels[y * width + x];
				int redValue = ((color1 & 0x00FF0000 ) >> 16);
				int greenValue = ((color1 & 0x0000FF00 ) >> 8);
				int blueValue = (color1 & 0x000000FF);
				int alpha = ((color1>>24) &0x000000FF);
				// Alpha 0 counts as white; otherwise gray is 0.3R+0.59G+0.11B, and 128 or more is
				// white.
				if(alpha != 0){
					color = (int) (0.3 * redValue + 0.59 * greenValue + 0.11 * blueValue);
					color = color >= 128 ? 255 : 0;
					
				} else{
					color = 255;
				}
				if (color == 255) {
					sb.append("");
				} else {
					sb.append("");
				}				
			}		
			// Pads each row out to targetWidth so every row fills whole bytes.
			for (int i = 0; i < targetWidth - width; i++) {
				sb.append("");
			}			
		}
	
		String printContent = sb.toString();
		byte[] bsContent = new byte[printContent.length() / 8];
		// Each 8-character group is parsed as two base-2 halves, with the high half shifted left
		// 4; the loop's i++ plus i += 7 advances 8 per step.
		for (int i = 0; i < printContent.length(); i++) {
			String bsTmp = printContent.substring(i, i + 4);
			String strTmp = printContent.substring(i + 4, i + 8);
			byte high = Byte.parseByte(bsTmp, 2);
			byte low = Byte.parseByte(strTmp, 2);
			high = (byte) (high << 4);
			bsContent[i / 8] = (byte) (low | high);
			i += 7;
		}
		
		// The header is GS v 0, then mode, then width in bytes with its high byte fixed at 0, then
		// row count low and high.
		byte[] head = new byte[]{0x1D,0x76,0x30,(byte) model,(byte) rowBytes,0x00,(byte) D1,(byte) D2};		
		byte[] result = HexUtils.byteMerger(head, bsContent);
			
		return result;		
	}
	
	
	/**
	 * Returns 1 for a dark pixel (gray under 128) and 0 for a light one or for coordinates outside
	 * the bitmap, which lets the band loop read past the bottom edge.
	 */
	public static byte px2Byte(int x, int y, Bitmap bit)  
    {  
        if (x < bit.getWidth() && y < bit.getHeight())  
        {  
            byte b;  
            int pixel = bit.getPixel(x, y);  
            int red = (pixel & 0x00ff0000) >> 16;
            int green = (pixel & 0x0000ff00) >> 8;
            int blue = pixel & 0x000000ff;
            int gray = RGB2Gray(red, green, blue);  
            if (gray < 128)  
            {  
                b = 1;  
            }  
            else 
            {  
                b = 0;  
            }  
            return b;  
        }  
        return 0;  
    }  
   
    /**
     * Builds an ESC * column image: ESC 3 0 sets line spacing to 0, then each 24-row band gets ESC
     * * 33 with the width as low and high bytes, three bytes per column, and a line feed; the
     * whole buffer is returned.
     */
    public static byte[] esc_imgToInstruct1(int model,Bitmap Bitmap){
		
	   	// Sizes the buffer per band as 3 bytes per column plus 6 header and feed bytes, plus 1000
	   	// extra.
	   	byte printStr[ ] = new byte[(Bitmap.getHeight()+23)/24*(Bitmap.getWidth()*3+6)+1000];
	
		int printStrIndex = 0;
		
		printStr[printStrIndex++] = 0x1B;
		printStr[printStrIndex++] = 0x33;
		printStr[printStrIndex++] = 0x00;

		// Float division counts a partial last band, so height 50 gives 2.08 and bands 0, 1 and 2
		// run.
		for(int num1 = 0; num1 < Bitmap.getHeight()/24.0f; num1++){
			printStr[printStrIndex++] = 0x1B;
			printStr[printStrIndex++] = 0x2A;
			printStr[printStrIndex++] = 0x21;
			printStr[printStrIndex++] = (byte) (Bitmap.getWidth()%256);
			printStr[printStrIndex++] = (byte) (Bitmap.getWidth()/256);
						
			for(int num=0;num<Bitmap.getWidth();num++){				
				for(int rate=0; rate < 3; rate++){
					for(int row=0; row < 8; row++){
						byte value = px2Byte(num,num1 * 24 + rate * 8 + row, Bitmap);
						// Adds the byte to itself plus the bit, doubling it each time, so after 8
						// rows the topmost pixel sits in bit 7.
						printStr[printStrIndex] += printStr[printStrIndex] + value;
					}
					printStrIndex++;
				}
			}
			printStr[printStrIndex++] = 0x0A;
						
		}
		
		return printStr;
    }
    
    /**
     * Does the same conversion as esc_imgToInstructAll, but emits the image in 80-row bands.
     */
    public static byte[] esc_imgToInstruct(int model,Bitmap Bitmap) throws Exception{
		int D2 = Bitmap.getHeight()/256;	
		int D1 = Bitmap.getHeight()%256;
		int width = Bitmap.getWidth();
		int color = 1;
		int targetWidth = width%8 == 0 ? width : ( width + (8-width%8) );
		int targetHeight = Bitmap.getHeight();
		int rowBytes = (targetWidth /8)*color ;
		int[] pixels = new int[width * targetHeight];
		Bitmap.getPixels(pixels, 0, width, 0, 0, width, targetHeight);
		
		StringBuilder sb = new StringBuilder();
		for (int y = 0; y < targetHeight; y++) {		
			for (int x = 0; x < width; x++) {
				int color1 = pixels[y * width + x];
				int redValue = ((color1 & 0x00FF0000 ) >> 16);
				int greenValue = ((color1 & 0x0000FF00 ) >> 8);
				int blueValue = (color1 & 0x000000FF);
				int alpha = ((color1>>24) &0x000000FF);
				if(alpha != 0){
					color = (int) (0.3 * redValue + 0.59 * greenValue + 0.11 * blueValue);
					color = color >= 128 ? 255 : 0;
					
				} else{
					color = 255;
				}
				if (color == 255) {
					sb.append("");
				} else {
					sb.append("");
				}				
			}		
			for (int i = 0; i < targetWidth - width; i++) {
				sb.append("");
			}			
		}
		
		String printContent = sb.toString();
		byte[] bsContent = new byte[printContent.length() / 8];
		for (int i = 0; i < printContent.length(); i++) {
			String bsTmp = printContent.substring(i, i + 4);
			String strTmp = printContent.substring(i + 4, i + 8);
			byte high = Byte.parseByte(bsTmp, 2);
			byte low = Byte.parseByte(strTmp, 2);
			high = (byte) (high << 4);
			bsContent[i / 8] = (byte) (low | high);
			i += 7;
		}
		
		// Split the image into blocks of 80 rows, each with its own header
		int D3 = targetHeight%80;
		// Rounds the band count up, so height 200 gives 3 bands of 80, 80 and 40 rows.
		int D4 = D3 != 0? (int) (targetHeight/80 + 1) : (int) (targetHeight/80);
		
		byte[] result = new byte[]{};
		for(int i=0; i<D4; i++){
			byte[] sing = new byte[]{};
			// The last band takes whatever bytes remain rather than a full 80 rows.
			if(i==D4-1){
				sing = HexUtils.subByte(bsContent, i*rowBytes*80, bsContent.length - i*rowBytes*80);
			} else {
				sing = HexUtils.subByte(bsContent, i*rowBytes*80, 80*rowBytes);
			}
			
			// Each header's row count comes from the band's own length, bytes divided by rowBytes.
			byte[] subHead = new byte[]{0x1D,0x76,0x30,(byte) model,(byte) rowBytes,0x00,(byte) (sing.length/rowBytes%256),
					(byte) (sing.length/rowBytes/256)};
			byte[] subAdd = HexUtils.byteMerger(subHead, sing);
			
			result = HexUtils.byteMerger(result, subAdd);
		}
			
		return result;
	}
    /**
     * Streams the image instead of building one buffer: gray here is the plain average of R, G and
     * B, and every 80 rows or at the last row, write sends one headed band; the method returns
     * null.
     */
    public static byte[] esc1_imgToInstruct(int model,Bitmap mBitmap) throws Exception {
		byte[]cmd =HexUtils.hexStr2ByteArr("");
		Kmbluetooth.getInstance().writeData(cmd,null);
		int[] data = new int[3];
        int w = mBitmap.getWidth(), h = mBitmap.getHeight();
        int pixel = 0;
        // offset is the number of padding pixels per row, so width 50 gives offset 6 and wMod 7
        // bytes.
        int offset = w % 8 == 0 ? 0 : 8 - w % 8; 
       
        int wMod = (w + offset) / 8;
        StringBuilder sb = new StringBuilder();

        for (int y = 0; y < h; ++y) { 
        	for (int x = 0; x < w; x++) {
                pixel = mBitmap.getPixel(x, y);
                data[0] = (pixel & 0x00FF0000) >> 16;
                data[1] = (pixel & 0x0000FF00) >> 8;
                data[2] = (pixel & 0x000000FF);
                sb.append(((pixel >> 24) & 0xff) != 0 ? (((data[0] + data[1] + data[2]) / 3 < 128)? "" : ""): "");
            }

           for (int i = 0; i < offset; ++i) {
               sb.append("");
           }
           
           // Send every 80 rows and the remaining rows at the end
           if((y + 1) % 80 == 0 || y + 1 == h){
            	write(sb,wMod,model);
            	// Starts a fresh builder after each send, so each write sees only its own band's
            	// rows.
            	sb = new StringBuilder();
            }
        }	       
		byte[] flashImgCMD = "".getBytes();
		
		Kmbluetooth.getInstance().writeData(flashImgCMD,null);
		return null;
	}
    
    /**
     * Packs one band's text and sends it under its own GS v 0 header; the row count is total bytes
     * over mWidth, so 560 bytes at width 7 gives 80 rows.
     */
    public static void write(StringBuilder sb, int mWidth ,int model){
    	String content = sb.toString();
        int len = content.length();
        int byteSum = len / 8;
        String bsContent = content;
        byte[] bsContents = new byte[bsContent.length() / 8];
        // The step of 8 sits in the loop body here, not split between i++ and i += 7.
        for (int i = 0; i < bsContent.length();) {
            String bsTmp = bsContent.substring(i, i + 4);
            String strTmp = bsContent.substring(i + 4, i + 8);
            byte high = Byte.parseByte(bsTmp, 2);
            byte low = Byte.parseByte(strTmp, 2);
            high = (byte) (high << 4);
            bsContents[i / 8] = (byte) (low | high);
            i += 8;
        }

        Integer Number = (int) (byteSum / mWidth) ;
        int high1 = Number/256;	
		int low1 = Number%256;
        
        byte[] head = new byte[]{0x1D, 0x76, 0x30, (byte) model,(byte) mWidth, 0x00, (byte)low1, (byte)high1};
		
		byte[] result = HexUtils.byteMerger(head, bsContents);
		
		Kmbluetooth.getInstance().writeData(result,null);


    }
    /**
     * Works like esc_imgToInstructAll, but sends one prefix command and then the single headed
     * image to the connection, returning nothing.
     */
    public static void singleThreshold(Bitmap src,int model) {
		byte[]cmd =HexUtils.hexStr2ByteArr("");
		Kmbluetooth.getInstance().writeData(cmd, null);
		
		int width = src.getWidth();
		int color = 1;
		int targetWidth = width%8 == 0 ? width : ( width + (8-width%8) );
		int targetHeight = src.getHeight();
		int rowBytes = (targetWidth /8)*color ;
		int[] pixels = new int[width * targetHeight];
		src.getPixels(pixels, 0, width, 0, 0, width, targetHeight);
		System.out.println(""+width+""+targetHeight);
		StringBuilder sb = new StringBuilder();
		for (int y = 0; y < targetHeight; y++) {		
			for (int x = 0; x < width; x++) {
				int color1 = pixels[y * width + x];
				int redValue = ((color1 & 0x00FF0000 ) >> 16);
				int greenValue = ((color1 & 0x0000FF00 ) >> 8);
				int blueValue = (color1 & 0x000000FF);
				int alpha = ((color1>>24) &0x000000FF);
				if(alpha != 0){
					color = (int) (0.3 * redValue + 0.59 * greenValue + 0.11 * blueValue);
					color = color >= 128 ? 255 : 0;
					
				} else{
					color = 255;
				}
				if (color == 255) {
					sb.append("");
				} else {
					sb.append("");
				}				
			}		
			for (int i = 0; i < targetWidth - width; i++) {
				sb.append("");
			}			
		}
		System.out.println("");
		String printContent = sb.toString();
		System.out.println(""+printContent.length());
		byte[] bsContent = new byte[printContent.length() / 8];
		for (int i = 0; i < printContent.length(); i++) {
			String bsTmp = printContent.substring(i, i + 4);
			String strTmp = printContent.substring(i + 4, i + 8);
			byte high = Byte.parseByte(bsTmp, 2);
			byte low = Byte.parseByte(strTmp, 2);
			high = (byte) (high << 4);
			bsContent[i / 8] = (byte) (low | high);
			i += 7;
		}
		
		byte[] head = new byte[]{0x1D,0x76,0x30,(byte) model,(byte) rowBytes,0x00,(byte) (targetHeight%256),
				(byte) (targetHeight/256)};
		
		byte[] result = HexUtils.byteMerger(head, bsContent);
			
		Kmbluetooth.getInstance().writeData(result,null);	
			
		
		
	}

    /**
     * Weights R, G and B by the standard luma factors; only px2Byte calls it.
     */
    private static int RGB2Gray(int r, int g, int b) {
        return (int) (r * 0.299 + g * 0.587 + b * 0.114);
    }

 }
