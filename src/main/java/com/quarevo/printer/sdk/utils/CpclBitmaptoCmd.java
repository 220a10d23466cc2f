/*
 * Builds CPCL printer commands that draw a Bitmap at (x, y). Each pixel is turned to grey and
 * thresholded to '1' for black or '0' for white, each row is padded with white bits to whole
 * bytes, and the bit string is packed 8 bits per byte. A mode or inversion value then picks the
 * command. Value 1 gives an EG line with the data passed through HexUtils.byteTobyteStr, 0 gives a
 * CG header followed by the raw bytes, and 3 gives a CG header, the zlib-compressed length and the
 * compressed bytes. All text is GBK-encoded and each command ends with CRLF.
 */
package com.quarevo.printer.sdk.utils;

import android.graphics.Bitmap;

public class CpclBitmaptoCmd {

    /**
     * CPCL BITMAP 打印图片
     * asd==1 时按像素倒序取值（图片旋转180度）
     */
    public static byte[] cpcl_imgToInstruct(int x, int y, int mode, int asd, Bitmap mBitmap) throws Exception{

        int iWidth = mBitmap.getWidth();
        //图片高度
        int iHeight = mBitmap.getHeight();
        int add = 0;
        // A 10-pixel-wide image gets add 6, so mWidth, the byte count per row written into the
        // command, is 2.
        if (iWidth % 8 != 0) {
            add = 8 - iWidth % 8;
        }
        int mWidth = (iWidth + add) / 8;
        int mHeight = (iHeight + add) / 8;
        //获取图像像素信息
        int[] pixels = new int[iWidth * iHeight];
        mBitmap.getPixels(pixels, 0, iWidth, 0, 0, iWidth, iHeight);
        int  threshold= HexUtils.getThreshold(pixels);
        System.out.println("int threshold ---"+threshold);
        int index = 0;
        int grey;
        int pixel = 0;
        int alpha;
        int red = 0;
        int green = 0;
        int blue = 0;
        StringBuilder sb=new StringBuilder();

        for (int i = 0; i < iHeight; i++) {
            for (int j = 0; j < iWidth; j++) {
                // Reading from the far end of the array reverses both row and column order; in a
                // 2x2 image, i=0, j=0 reads pixels[3], the bottom-right pixel.
                if (asd==1){
                    pixel = pixels[(iHeight*iWidth-1)-(iWidth * i + j)];
                }else{
                    pixel = pixels[index];

                }

                // 得到透明通道
                alpha = ((pixel & 0xFF000000) >> 24);
                // The shift is signed, so any alpha of 0x80 or more gives a negative number; only
                // a fully transparent pixel yields 0 and is forced to opaque white.
                if (alpha == 0) {
                    pixel = 0xFFFFFFFF;
                }
                // 得到像素的RGB值
                red = ((pixel & 0x00FF0000) >> 16);
                green = ((pixel & 0x0000FF00) >> 8);
                blue = (pixel & 0x000000FF);
                // 用公式X = 0.3×R+0.59×G+0.11×B计算灰度
                grey = (int)((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                // Weighted grey example: pure red (255, 0, 0) gives 76, which is not above 128, so
                // it prints black.
                if (grey > 128) {
                    // 白色
                    sb.append("0");
                } else {
                    // 黑色
                    sb.append("1");
                }
                index++;
            }
            // Padding bits are '0', which is the white value here.
            for(int g = 0;g < add;g++){
                sb.append("0");
            }
        }
        String strs=sb.toString();

        byte buffer [] = new byte[strs.length() / 8];
        // Packs each 8 characters into one byte, high nibble first: "11110000" becomes 0xF0.
        for (int i = 0; i < strs.length(); i+=8) {
            String tmp = strs.substring(i, i+4);
            String tmp2 = strs.substring(i+4, i+8);
            Byte digit01 = Byte.parseByte(tmp, 2);
            Byte digit02 = Byte.parseByte(tmp2, 2);
            buffer[i / 8] =  (byte) (digit02 | (byte) (digit01 << 4));
        }
        byte[] bytes = new byte[0];

        if (mode==1){
            String s1=String.format("EG %d %d %d %d %s\r\n",mWidth, iHeight, x, y,HexUtils.byteTobyteStr(buffer));
            bytes=s1.getBytes("gbk");

        }else if (mode==0){
            // The raw bytes follow the space after the header as they are: a 16x5 image gives "CG
            // 2 5 x y " plus 10 bytes, then CRLF.
            String head=String.format("CG %d %d %d %d ", mWidth, iHeight, x, y);
            byte[] head_byte=head.getBytes("gbk");
            System.out.println(head);
            System.out.println(buffer.length);
            byte[] data=HexUtils.byteMerger(head_byte,buffer);
            byte[] tail_byte=HexUtils.byteMerger(data,"\r\n".getBytes("gbk"));
            bytes=tail_byte;

        }else  if (mode==3){
            String head=String.format("CG %d %d %d %d,", mWidth, iHeight, x, y);
            byte[] head_byte=head.getBytes("gbk");
            byte[] buffer_zlib=ZLibUtils.compress(buffer);
            // The compressed length sits as decimal text between two commas before the binary
            // data, e.g. "CG 2 5 0 0,37," for 37 compressed bytes.
            byte[] data=HexUtils.byteMerger(head_byte,(buffer_zlib.length+",").getBytes("gbk"));
            data=HexUtils.byteMerger(data,buffer_zlib);
            byte[] tail_byte=HexUtils.byteMerger(data,"\r\n".getBytes("gbk"));
            bytes=tail_byte;

        }


        return bytes;

    }


    /**
     * CPCL BITMAP 打印图片
     */
    public static byte[] cpcl_imgToInstruct(int x, int y,  Bitmap mBitmap) throws Exception{
      // Resolves to the overload with four int-and-Bitmap arguments and inversion 0, so it
      // produces the CG raw-bytes form.
      return  cpcl_imgToInstruct(x,y,0,mBitmap);

    }
    /**
     * Same conversion as the five-argument version, without rotation. The inversion parameter
     * chooses the command form with the same 1, 0 and 3 meanings; it does not invert pixels.
     */
    public static byte[] cpcl_imgToInstruct(int x, int y, int inversion, Bitmap mBitmap) throws Exception {
        //图片宽度
        int iWidth = mBitmap.getWidth();
        //图片高度
        int iHeight = mBitmap.getHeight();
        int add = 0;
        if (iWidth % 8 != 0) {
            add = 8 - iWidth % 8;
        }
        int mWidth = (iWidth + add) / 8;


        //获取图像像素信息
        int[] pixels = new int[iWidth * iHeight];
        mBitmap.getPixels(pixels, 0, iWidth, 0, 0, iWidth, iHeight);
        int index = 0;
        int grey;
        int pixel = 0;
        int alpha;
        int red = 0;
        int green = 0;
        int blue = 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < iHeight; i++) {
            for (int j = 0; j < iWidth; j++) {
                pixel = pixels[index];
                // 得到透明通道
                alpha = ((pixel & 0xFF000000) >> 24);
                if (alpha == 0) {
                    pixel = 0xFFFFFFFF;
                }
                // 得到像素的RGB值
                red = ((pixel & 0x00FF0000) >> 16);
                green = ((pixel & 0x0000FF00) >> 8);
                blue = (pixel & 0x000000FF);
                // 用公式X = 0.3×R+0.59×G+0.11×B计算灰度
                grey = (int)((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                // ">=" makes a grey of exactly 128 white here, whereas the five-argument version's
                // strict ">" makes it black.
                if (grey >= 128) {
                    // 白色
                    sb.append("0");
                } else {
                    // 黑色
                    sb.append("1");
                }
                index++;
            }
            for (int g = 0; g < add; g++) {
                sb.append("0");
            }
        }
        String strs=sb.toString();
        System.out.println(strs);

        byte buffer [] = new byte[strs.length() / 8];
        for (int i = 0; i < strs.length(); i+=8) {
            String tmp = strs.substring(i, i+4);
            String tmp2 = strs.substring(i+4, i+8);
            Byte digit01 = Byte.parseByte(tmp, 2);
            Byte digit02 = Byte.parseByte(tmp2, 2);
            buffer[i / 8] =  (byte) (digit02 | (byte) (digit01 << 4));
        }

        byte[] bytes = new byte[0];


        // Any value other than 1, 0 or 3 returns the empty array created above.
        if (inversion==1){
            String s1=String.format("EG %d %d %d %d %s\r\n",mWidth, iHeight, x, y,HexUtils.byteTobyteStr(buffer));
            bytes=s1.getBytes("gbk");

        }else if(inversion==0){
            String head=String.format("CG %d %d %d %d ", mWidth, iHeight, x, y);
            byte[] head_byte=head.getBytes("gbk");
            bytes=HexUtils.byteMerger(head_byte,buffer);
            byte[] tail_byte=HexUtils.byteMerger(bytes,"\r\n".getBytes("gbk"));
            bytes=tail_byte;

        }else  if(inversion==3){
            String head=String.format("CG %d %d %d %d,", mWidth, iHeight, x, y);
            byte[] head_byte=head.getBytes("gbk");
            byte[] buffer_zlib=ZLibUtils.compress(buffer);
            byte[] data=HexUtils.byteMerger(head_byte,(buffer_zlib.length+",").getBytes("gbk"));
            data=HexUtils.byteMerger(data,buffer_zlib);
            byte[] tail_byte=HexUtils.byteMerger(data,"\r\n".getBytes("gbk"));
            bytes=tail_byte;

        }


        return bytes;

    }


}
