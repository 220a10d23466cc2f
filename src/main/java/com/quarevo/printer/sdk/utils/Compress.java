/*
 * Turns an Android Bitmap into text for printing. Each pixel becomes '0' for dark or '1' for
 * light, and each row is padded with light bits to whole bytes. compressA then scans that bit
 * string one byte at a time. It replaces runs of all-dark or all-light bytes with markers such as
 * (05) or (112), and writes the other bytes as uppercase hex through getByteArrayFromString and
 * byteToHex.
 */
package com.quarevo.printer.sdk.utils;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.TreeMap;

public class Compress {

    /**
     * 获取图片黑白数据
     */
    public static String getGrayString(Bitmap mBitmap){
        //图片宽度
        int iWidth = mBitmap.getWidth();
        //图片高度
        int iHeight = mBitmap.getHeight();
        //存储字符串
        StringBuilder mStringBuilder = new StringBuilder();
        // 补位
        int add = 0;
        // Pads each row to a multiple of 8 bits: a 10-pixel row gets 6 extra bits and becomes 2
        // bytes.
        if(iWidth%8 != 0){
            add = 8 - iWidth%8;
        }
        for (int y = 0; y < iHeight; y++) {
            for (int x = 0; x < iWidth; x++) {
                // 获得Pixel的RGB值
                int color = mBitmap.getPixel(x, y);
                int[] rgb = new int[3];
                rgb[0] = (color & 0xff0000) >> 16;
                rgb[1] = (color & 0xff00) >> 8;
                rgb[2] = (color & 0xff);
                int c=(rgb[0]+rgb[1]+rgb[2])/3;
                // The plain average of R, G and B is compared with 200, so mid-greys such as 150
                // count as dark; alpha is ignored.
                if (c < 200) {
                    // 黑色
                    mStringBuilder.append("0");
                } else {
                    // 白色
                    mStringBuilder.append("1");
                }
            }
            // Padding bits are '1', the light value, so they print as blank.
            for(int i = 0;i < add;i++){
                mStringBuilder.append("1");
            }
        }
        return mStringBuilder.toString();
    }


    /**
     * 压缩图片黑白数据，连续的全0或全1字节记为(0n)/(1n)
     */
    public static String compressA(Bitmap mBitmap) {
        int[] rgb = new int[3];
        //图片宽度
        int iWidth = mBitmap.getWidth();
        //图片高度
        int iHeight = mBitmap.getHeight();
        // 补位
        int add = 0;
        if(iWidth%8 != 0){
            add = 8 - iWidth%8;
        }
        //字节位数
        int iBinaryByte = (iWidth+add)/8;
        //存储字符串
        StringBuilder mStringBuilder = new StringBuilder();

        for (int y = 0; y < iHeight; y++) {
            for (int x = 0; x < iWidth; x++) {
                // 获得Pixel的RGB值
                int color = mBitmap.getPixel(x, y);
                rgb[0] = (color & 0xff0000) >> 16;
                rgb[1] = (color & 0xff00) >> 8;
                rgb[2] = (color & 0xff);
                int c=(rgb[0]+rgb[1]+rgb[2])/3;
                if (c < 200) {
                    // 黑色
                    mStringBuilder.append("0");
                } else {
                    // 白色
                    mStringBuilder.append("1");
                }
            }
            for(int i = 0;i < add;i++){
                mStringBuilder.append("1");
            }

        }
        String s1 = mStringBuilder.toString();
        System.out.println("s1:"+s1);
        System.out.println("s1length:"+s1.length());
        // A TreeMap keeps run start positions in ascending order, which the rebuild loop below
        // needs in order to walk the string from front to back.
        Map<Integer,String> statisMap = new TreeMap<Integer,String>();
        int index = 0;
        //首先统计出重复的字符串信息
        while (index < s1.length())
        {
            //当前重复的字符的长度
            int currlength = 0;
            // Every row is padded, so s1's length is a multiple of 8 and each 8-character
            // substring taken here is a full byte.
            if(s1.substring(index,index+8).equals("00000000")){
                //保存重复字符的信息  开始-长度
                while(index+8*(currlength+1)<s1.length()&& s1.substring(index+8*(currlength+1),index+8*(currlength+2)).equals("00000000"))
                {
                    //保存重复字符
                    ++currlength;
                }
                // The count is in bytes, not bits: 24 dark bits starting at index 0 give the entry
                // 0 -> "(03)".
                statisMap.put(index, "(0"+Integer.toString(currlength + 1)+")");
            }else if(s1.substring(index,index+8).equals("11111111")){
                //保存重复字符的信息  开始-长度
                while(index+8*(currlength+1)<s1.length()&& s1.substring(index+8*(currlength+1),index+8*(currlength+2)).equals("11111111"))
                {
                    //保存重复字符
                    ++currlength;
                }
                statisMap.put(index, "(1"+Integer.toString(currlength + 1)+")");
            }else{
                index += 8;
                continue;
            }
            index= index + (currlength + 1)*8;
        }
        StringBuilder returnStr = new StringBuilder();
        //依次遍历字典
        int bIndex = 0;
        // Walks the runs in order. For each run it emits the hex of the bytes between the previous
        // run's end and this run's start, then the marker. bIndex then jumps past the run by
        // reading the count back from the marker text after its two-character prefix. For example,
        // s1 "1010001111111111" stores 8 -> "(11)" and yields "A3(11)".
        for (Integer key : statisMap.keySet())
        {
            //字典存储的开始位置
            int iIndex = key.intValue();
            //取出原始串中重复位置前的字符
            String beforeintercept = s1.substring(bIndex,iIndex);
            //未重复的字符转为十六进制
            if(beforeintercept.length()>0){
                returnStr.append(byteToHex(getByteArrayFromString(beforeintercept)));
            }
            //追加重复字符信息
            returnStr.append(statisMap.get(iIndex));
            //移到被处理字符之后的位置
            bIndex = (iIndex + Integer.parseInt(statisMap.get(iIndex).substring(2,statisMap.get(iIndex).length()-1))*8);
        }
        // Bytes after the last run, or the whole string when there is no run, are emitted as hex.
        if (bIndex < s1.length())
        {
            //补全剩余字符串
            returnStr.append(byteToHex(getByteArrayFromString(s1.substring(bIndex, s1.length()))));
        }
        System.out.println("压缩前length:"+s1.length());
        System.out.println("压缩后length:"+returnStr.toString().length());
        return returnStr.toString();
    }

    /**
     * 字串转换为二进制
     */
    public static byte[] getByteArrayFromString(String v) {
        byte buffer [] = new byte[v.length() / 8];
        for (int i = 0; i < v.length(); i+=8) {
            String tmp = v.substring(i, i+4);
            String tmp2 = v.substring(i+4, i+8);
            Byte digit = Byte.parseByte(tmp, 2);
            Byte digit2 = Byte.parseByte(tmp2, 2);
            // Each 8-character group is split into two 4-bit halves: "10100011" gives 10 and 3,
            // which combine to 0xA3. A string whose length is not a multiple of 8 fails in
            // substring.
            buffer[i / 8] =  (byte) (digit2 | (byte) (digit << 4));
        }

        return buffer;
    }

    /**
     * byte转换为十六进制
     */
    public static String byteToHex(byte[] b) {
        if (b == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < b.length; i++) {
            // Adding 0x100 forces three hex digits, so dropping the first one keeps a leading
            // zero: 0x0A becomes "10a", then "0a", and is returned as "0A".
            sb.append(Integer.toString((b[i] & 0xff) + 0x100,16).substring(1));
        }
        return sb.toString().toUpperCase();
    }

    public void file(){
    }
}
