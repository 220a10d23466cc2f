/*
 * Converts an Android bitmap into a ZPL ~DG download-graphic command string. Each row becomes hex
 * digits holding one bit per pixel, padded to whole bytes, and the hex text is then run-length
 * compressed with letter count codes. getHexByChange2bit drives the flow and change2hex weights
 * each pixel. initCompressCode must fill the shared static tables before compressLz77 and
 * convertNumber read them.
 */
package com.minovia.nc_printer.barnd.zbar;

import android.graphics.Bitmap;
import android.util.Log;

public class ZplImage {

    private static final String TAG = "ZplImage";
    /**
     * Parallel tables: codes G to Y stand for counts 1 to 19, and g to z for 20, 40 and so on up
     * to 400.
     */
    private static String[] compressDictionary = new String[39];
    private static int[] dictionary = new int[39];

    private static void initCompressCode() {
        for (int i = 0; i < 19; i++) {
            dictionary[i] = i + 1;
            compressDictionary[i] = String.valueOf((char) (i + 71));
            Log.d(TAG, "InitCompressCode: " + compressDictionary[i]);
        }

        for (int i = 0; i < 20; i++) {
            dictionary[i + 19] = (i + 1) * 20;
            compressDictionary[i + 19] = String.valueOf((char) (i + 71 + 32));
        }
    }

    public static String getHexByChange2bit(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Log.d(TAG, "getHexByChange2bit: 实际的宽度:" + width + "高度:" + height);

        // Bytes per row are rounded up and zw holds the pad bits. For example, width 10 gives 2
        // bytes and 6 pad bits, so height 3 gives length 6.
        int zjwidth = (bmp.getWidth() / 8) + (bmp.getWidth() % 8 == 0 ? 0 : 1);
        int zw = (bmp.getWidth() % 8 == 0 ? 0 : (8 - bmp.getWidth() % 8));
        Log.d(TAG, "getHexByChange2bit: 换算后的字节宽度:" + zjwidth + "补位:" + zw);
        int length = zjwidth * height;

        String header = "~DGR:ZLOGO.GRF," + length + "," + zjwidth + ",";

        StringBuilder data = new StringBuilder();

        int tmpint = 0;// 用2的次方算，而不是用移位
        for (int y = 0; y < height; y++) {

            for (int x = 0; x < width; x++) {
                int color = bmp.getPixel(x, y);// -10000,000
                // Opaque dark pixels have large negative ARGB values: black, -16777216, sets the
                // bit, while white, -1, and transparent, 0, leave it clear.
                if (color <= -10000000) {
                    // The first three pixels of each group of four get weights 8, 4 and 2, and the
                    // fourth gets weight 1 through step 0.
                    tmpint += change2hex((x + 1) % 4, 1);
                } else {
                    tmpint += change2hex((x + 1) % 4, 0);
                }
                if ((x + 1) % 4 == 0) {// 2进制转16进制
                    data.append(Integer.toHexString(tmpint));
                    tmpint = 0;
                }
                // Flushes the partial digit at the row end; for width 10 the last two pixels form
                // a third digit.
                if (x == width - 1 && zw != 0) {
                    data.append(Integer.toHexString(tmpint));
                    tmpint = 0;
                }

            }
            // More than four pad bits leave a whole zero digit, so each row of width 10 ends with
            // 4 hex digits, which is 2 bytes.
            if (zw > 4) {
                data.append("0");
            }
        }

        // The tables are filled here, before compressing, because convertNumber reads them.
        initCompressCode();
        Log.d(TAG, "getHexByChange2bit初始化完成");
        String lz77 = compressLz77(data.toString());

        Log.d(TAG, "getHexByChange2bit:计算出来的长度" + length);
        Log.d(TAG, "getHexByChange2bit:压缩后hex长度" + (lz77.length() / 2));

//      压缩版的
        Log.d(TAG, "getHexByChange2bit: 完整版" + header + lz77);

        String result = header + lz77;
        return result;
    }

    private static String compressLz77(String input) {
        StringBuilder result = new StringBuilder();
        char[] cArray = input.toCharArray();
        int cCount = 1;
        for (int index = 1; index < input.length(); index++) {
            // Runs of equal characters become a count code followed by the character, and a single
            // character gets no code. For example, 45 F characters become hKF.
            if (cArray[index - 1] == cArray[index]) {
                cCount++;
            } else {
                String sCount = convertNumber(cCount);
                result.append(sCount).append(cArray[index - 1]);
                cCount = 1;
            }

            if (index == input.length() - 1) {
                String sCount = convertNumber(cCount);
                result.append(sCount).append(cArray[index]);
            }
        }

        return result.toString();
    }


    private static String convertNumber(int source) {
        String result = "";
        int temp = source;

        // Picks the largest fitting code first: 45 takes 40 (h) and then 5 (K), and counts above
        // 400 repeat z.
        if (source > 1) {
            while (temp > 0) {
                for (int index = dictionary.length - 1; index >= 0; index--) {
                    if (temp >= dictionary[index]) {
                        result += compressDictionary[index];
                        temp -= dictionary[index];
                        break;
                    }
                }
            }
        }
        return result;
    }


    /**
     * 按像素在四位中的位置换算成对应的十六进制位权值
     *
     * @param step  位置 1~3，其余值按最低位处理
     * @param color 0~1
     * @return 8、4、2 或 1 倍的 color
     */
    public static int change2hex(int step, int color) {
        // getHexByChange2bit passes 0 for the fourth pixel; no case matches it, so color comes
        // back unchanged, the same as case 4.
        switch (step) {
            case 1:
                color = (8 * color);
                break;
            case 2:
                color = (4 * color);
                break;
            case 3:
                color = (2 * color);
                break;
            case 4:
                color = (1 * color);
                break;
        }
        return color;

    }

}
