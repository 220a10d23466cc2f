package com.quarevo.printer.sdk.utils;

/*
 * 图片打印模式
 */
public enum BmpPrintMode {
    /**
     * 单色模式，即一个像素为黑白
     */
    MODE_SINGLE_COLOR,
    /**
     * 多色模式，即将图片分隔使用黑白像素打印处完整图像
     */
    MODE_MULTI_COLOR,

}
