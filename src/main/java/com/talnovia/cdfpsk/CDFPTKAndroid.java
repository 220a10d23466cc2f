/*
 * Declares the operations a printer driver object exposes. Their parameters cover connections
 * (BluetoothGatt, Bluetooth and BLE address strings, IP and port, UsbManager and UsbDevice), label
 * layout and drawing, stored graphics, fonts and forms, RFID and HF tag access, configuration, and
 * status. Most methods return an int, connection checks return boolean, and read-back methods
 * return String. A few setters pair with getters of the same name, so a value written through one
 * can be read through the other.
 */
package com.talnovia.cdfpsk;

import android.bluetooth.BluetoothGatt;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

public interface CDFPTKAndroid<T> {
    /**
     * Interface fields are implicitly public static final. PrinterStatus is a constant here,
     * separate from the getPrinterStatus and setPrinterStatus methods.
     */
    int PTK_MSG_WHAT_WIFICONNECT = 1;
    int PTK_MSG_WHAT_READRFIDMSG = 2;
    int PrinterStatus = 0;

    int PTK_AdvancedRest();

    int PTK_BinGraphicsDel(String name);

    /**
     * Raw graphics are passed as width, height and a byte array, the same shape that
     * PTK_DrawBinGraphics takes.
     */
    int PTK_BinGraphicsDownload(String name, int width, int height, byte[] data);

    int PTK_BinGraphicsList();

    int PTK_BmpGraphicsDownload(String name, Bitmap bitmap, int mode);

    int PTK_CLEAN();

    int PTK_ChangePrinterBLName(String name);

    int PTK_ChangePrinterPIN(int pin);

    int PTK_ChantgeBaud(int baud);

    int PTK_ClearBuffer();

    int PTK_CloseAt();

    void PTK_CloseConnectWiFi();

    /**
     * Takes 31 positional options named only option1 to option31, in a mix of int and String.
     * Swapping two adjacent ints still compiles, so callers must keep to the exact order.
     */
    int PTK_ConfigPrinter(int option1, int option2, int option3, int option4, int option5, int option6,
            String option7, String option8, int option9, int option10, int option11, int option12, int option13,
            int option14, int option15, int option16, int option17, String option18, String option19,
            String option20, int option21, int option22, int option23, int option24, int option25, int option26,
            int option27, String option28, int option29, int option30, String option31);

    void PTK_ConfigTearoffOffset(int offset);

    /**
     * Network addresses (ip, mask, gateway) are passed as Strings, and the mode, encryption, key
     * index and dhcp options as ints.
     */
    int PTK_ConfigWIFI(int mode, String ssid, int encryption, int keyIndex, String password, int dhcp, String ip,
            String mask, String gateway);

    void PTK_ConnectBle(String address);

    int PTK_ConnectBluetooth(String address);

    boolean PTK_ConnectWiFi(String ip, int port);

    int PTK_CutPage(int page);

    int PTK_CutPageEx(int page);

    /**
     * Same parameters as PTK_DefineVariable, plus a String step placed before the comment.
     */
    int PTK_DefineCounter(int id, int maxNum, char order, String step, String comment);

    int PTK_DefineVariable(int id, int maxNum, char order, String comment);

    void PTK_DisConnectBle();

    int PTK_DisableBackFeed();

    int PTK_DisableErrorReport();

    int PTK_DisableFLASH();

    void PTK_DisconnectBluetooth();

    int PTK_Download();

    int PTK_DownloadFont(String name, byte[] data);

    int PTK_DownloadInitVar(String data);

    /**
     * The two PTK_DrawAndroidText overloads differ only in the int style before charset; leaving
     * out the style selects the seven-argument form.
     */
    int PTK_DrawAndroidText(int x, int y, float fontSize, int rotation, String fontName, String text, int style,
            String charset);

    int PTK_DrawAndroidText(int x, int y, float fontSize, int rotation, String fontName, String text,
            String charset);

    int PTK_DrawAndroidTextEx(int x, int y, float fontSize, int rotation, String fontName, String text,
            String charset);

    int PTK_DrawAndroidTextExs(int x, int y, int width, float fontSize, int rotation, String fontName, String text);

    int PTK_DrawBar2D_DATAMATRIX(int x, int y, int width, int height, int cellWidth, int rotation, String data);

    int PTK_DrawBar2D_HANXIN(int x, int y, int width, int height, int rotation, int moduleSize, int version,
            int errorLevel, int mask, String data);

    int PTK_DrawBar2D_MaxiCode(int x, int y, int mode, int rotation, String data);

    int PTK_DrawBar2D_Pdf417(int x, int y, int width, int height, int rotation, int moduleWidth, int rowHeight,
            int securityLevel, int dataColumns, int dataRows, int truncated, int compression, String data);

    int PTK_DrawBar2D_QR(int x, int y, int width, int height, int rotation, int moduleSize, int mode,
            int errorLevel, int mask, String data);

    int PTK_DrawBar2D_QREx(int x, int y, int moduleSize, int errorLevel, String data);

    int PTK_DrawBarcode(int x, int y, int rotation, String type, int narrowWidth, int wideWidth, int height,
            char humanReadable, String data);

    int PTK_DrawBinGraphics(int x, int y, int width, int height, byte[] data);

    int PTK_DrawDiagonal(int x, int y, int thickness, int endX, int endY);

    int PTK_DrawLineOr(int x, int y, int width, int height);

    int PTK_DrawLineXor(int x, int y, int width, int height);

    int PTK_DrawMultiLinText(int x, int y, float fontSize, float lineSpacing, String fontName, int rotation,
            int weight, boolean italic, boolean underline, boolean strikeout, int width, int height,
            float charSpacing, float wordSpacing, String text, String charset);

    int PTK_DrawPcxGraphics(int x, int y, String name);

    int PTK_DrawRectangle(int x, int y, int thickness, int endX, int endY);

    int PTK_DrawText(int x, int y, int rotation, char font, int xMultiplier, int yMultiplier, char reverse,
            String text);

    /**
     * The three TrueType overloads take 13, 11 and 11 arguments. The two 11-argument forms differ
     * in their fourth parameter: a float width selects the first, a String font name selects the
     * second. So (x, y, 24f, "Arial", ...) resolves to the form that also takes a name.
     */
    int PTK_DrawText_TrueType(int x, int y, float height, float width, float spacing, String fontName,
            int rotation, int weight, boolean italic, boolean underline, boolean strikeout, String name,
            String text);

    int PTK_DrawText_TrueType(int x, int y, float height, float width, String fontName, int rotation, int weight,
            boolean italic, boolean underline, boolean strikeout, String text);

    int PTK_DrawText_TrueType(int x, int y, float height, String fontName, int rotation, int weight,
            boolean italic, boolean underline, boolean strikeout, String name, String text);

    int PTK_DrawWhiteLine(int x, int y, int width, int height);

    int PTK_EnableBackFeed();

    int PTK_EnableErrorReport();

    int PTK_EnableFLASH();

    int PTK_ExecForm(String name);

    int PTK_FeedBack();

    int PTK_FeedMedia();

    int PTK_FormDel(String name);

    int PTK_FormDownload(String name);

    int PTK_FormEnd();

    int PTK_FormList();

    String PTK_GetConfig();

    String PTK_GetPPrinterPIN();

    String PTK_GetPrinterBLBaud();

    String PTK_GetPrinterBLName();

    int PTK_GetPrinterStatus();

    int PTK_GetPrinterStatusBySocket();

    int PTK_GetPrinterStatusFromUSB();

    int PTK_HFDecrypt(int group, String key);

    /**
     * Takes a BluetoothGatt, unlike the address-based Bluetooth and BLE connect methods.
     */
    boolean PTK_Init(BluetoothGatt gatt);

    int PTK_LockHFLabel(int type, int length, String data, String uid);

    int PTK_MediaDetect();

    boolean PTK_OpenAtEngine();

    int PTK_OutputByOrder(String order);

    int PTK_PcxGraphicsDel(String name);

    int PTK_PcxGraphicsDownload(String name, byte[] data);

    int PTK_PcxGraphicsList();

    int PTK_Print();

    int PTK_Print203DpiDemo();

    int PTK_Print300DpiDemo();

    int PTK_PrintAndCallback();

    int PTK_PrintBMP(int x, int y, String name, Bitmap bitmap, int mode);

    int PTK_PrintCallback();

    int PTK_PrintConfiguration();

    int PTK_PrintGraphics(int x, int y, Bitmap bitmap, float scale, int mode);

    /**
     * The label print variants: PTK_PrintLabel and PTK_PrintLabelAuto take sets and copies, while
     * PTK_PrintLabelCallback takes copies and a wait flag.
     */
    int PTK_PrintLabel(int sets, int copies);

    int PTK_PrintLabelAuto(int sets, int copies);

    int PTK_PrintLabelCallback(int copies, boolean waitResult);

    String PTK_PrintLabelFeedback();

    int PTK_PrintMultipleLinesOfText(int x, int y, int rotation, int width, int lineSpacing, char font,
            int xMultiplier, int yMultiplier, char reverse, int lineCount, String text);

    int PTK_PrintPCX(int x, int y, String name, byte[] data);

    int PTK_RFIDCalibration();

    String PTK_RFIDEndPrintLabelFeedBack();

    int PTK_RWHFLabel(char operation, int length, int type, String data);

    /**
     * PTK_RWRFIDLabel and PTK_RWRFIDLabelEx have identical parameter lists, so only the method
     * name chooses between them.
     */
    int PTK_RWRFIDLabel(int rwMode, int dataFormat, int startBlock, int wordCount, int area, String data);

    int PTK_RWRFIDLabelEx(int rwMode, int dataFormat, int startBlock, int wordCount, int area, String data);

    String PTK_ReadHFLabeUID(int length, char type);

    String PTK_ReadHFLabelData(int length, int blockCount, int startBlock, char type);

    /**
     * The area, start-block and word-count reads share one parameter shape and return String. The
     * UHF overload at 451 adds password, epc and tid.
     */
    String PTK_ReadRFDataCOM(int area, int startBlock, int wordCount);

    String PTK_ReadRFDataUSB(int area, int startBlock, int wordCount);

    int PTK_ReadRFIDSetting(int mode, String password, String reserved, String data);

    String PTK_ReadUHFData(int area, int startBlock, int wordCount);

    String PTK_ReadUHFData(int area, int startBlock, int wordCount, String password, String epc, String tid);

    int PTK_Reboot();

    int PTK_RecallBinGraphics(int x, int y, String name);

    int PTK_RenameDownloadFont(int storage, char fontId, String name);

    int PTK_Reset();

    int PTK_SAVEUPdata();

    int PTK_SendCommands(byte[] data);

    int PTK_SetCalibrationLength(int length);

    int PTK_SetCharSets(int bits, char language, String charset);

    int PTK_SetCoordinateOrigin(int x, int y);

    int PTK_SetDarkness(int darkness);

    int PTK_SetDirection(String direction);

    int PTK_SetFeedbackPort(int port);

    int PTK_SetFontGap(int gap);

    int PTK_SetHFAFI(int afi);

    int PTK_SetHFDSFID(int dsfid);

    int PTK_SetHFEAS(char mode);

    int PTK_SetHFRFID(char type, int blockSize, int blockCount);

    int PTK_SetLabelHeight(int height, int gap, int offset, boolean blackMark);

    int PTK_SetLabelHeightAuto(int mode);

    int PTK_SetLabelWidth(int width);

    int PTK_SetNetworkFeedbackParameter(int mode, String ip, int port);

    int PTK_SetPrintSpeed(int speed);

    /**
     * Overloaded on char and String, so 'A' and "A" bind to different methods.
     */
    int PTK_SetPrinterState(char state);

    int PTK_SetPrinterState(String state);

    int PTK_SetRFID(int type, int retry, int errorLimit, int power, int offset);

    int PTK_SetRFLabelPWAndLockRFLabel(int operation, int lockArea, String password);

    void PTK_SocketClose();

    /**
     * Unlike PTK_ConnectWiFi, this connect takes a timeout; both report the outcome as boolean.
     */
    boolean PTK_SocketConnect(String ip, int port, int timeout);

    int PTK_SoftFontDel(char fontId);

    int PTK_SoftFontList();

    void PTK_StartScan();

    void PTK_StopScan();

    int PTK_UsbDeviceConnect(UsbManager usbManager, UsbDevice usbDevice);

    void PTK_UsbDeviceDisConnect();

    int PTK_UserBackFeed(int length);

    int PTK_UserFeed(int length);

    boolean PTK_WIFIIsConnect();

    /**
     * Takes no arguments, so any conversion factor must come from the implementing object's own
     * state.
     */
    int PTK_mmToDots();

    int PTK_sendByteByUSB(byte[] data);

    int PTK_textLength(int fontHeight, int fontWidth, int spacing, String text);

    int connectBle(String address);

    String getDeviceName();

    String getException();

    int getPrinterStatus();

    String getRFIDData();

    /**
     * Takes the UsbInterface in addition to the manager and device that PTK_UsbDeviceConnect
     * takes.
     */
    int openDevice(UsbInterface usbInterface, UsbManager usbManager, UsbDevice usbDevice);

    String readData();

    void setCallbacks(bleCallback callback);

    /**
     * setException, setPrinterStatus and setRFIDData are the write side of getException,
     * getPrinterStatus and getRFIDData.
     */
    void setException(String exception);

    void setPrinterStatus(int status);

    void setRFIDData(String data);
}
