/*
 * Plain holder of two public pixel limits for an image, with no logic.
 */
package com.quarevo.printer.sdk.utils;

public class BitmapLimitSizeBean {
   

    /**
     * 图片可以接受的最大宽度 px
     */
    public int limitWidth;

    /**
     * 图片可以接受的最大高度 px
     */
   @Deprecated
    public int limitHeight;

}
