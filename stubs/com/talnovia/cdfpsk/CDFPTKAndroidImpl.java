// Stand-in for the missing implementation of the Postek label printer SDK, com.talnovia.cdfpsk.CDFPTKAndroidImpl
// (the vendor SDK is not served; the printer is a device these machines lack). Over a TCP socket to the printer
// (PTK_SocketConnect) the calls the app makes write the printer's text commands: N (clear the buffer), H (darkness),
// S (speed), Z (direction), Q / q (label height and gap / width, in dots), GW (a 1-bit graphic), P (print) and GK
// (delete a stored graphic); each answers 0 when sent, E_NOT_CONNECTED / E_WRITE / E_PARAMETER otherwise. The other
// methods of the SDK's interface are not called by the app: they send nothing and answer E_NOT_SUPPORTED (or
// false / null).
package com.talnovia.cdfpsk;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class CDFPTKAndroidImpl implements CDFPTKAndroid<Object> {
    public static final int E_NOT_CONNECTED = -1;
    public static final int E_WRITE = -2;
    public static final int E_PARAMETER = -3;
    public static final int E_NOT_SUPPORTED = -4;

    private final Context context;
    private Socket socket;

    public CDFPTKAndroidImpl(Context context) {
        this.context = context;
    }

    private int command(String line) {
        return send((line + "\r\n").getBytes(StandardCharsets.US_ASCII));
    }

    private synchronized int send(byte[] bytes) {
        if (socket == null) return E_NOT_CONNECTED;
        try {
            socket.getOutputStream().write(bytes);
            socket.getOutputStream().flush();
            return 0;
        } catch (IOException e) {
            return E_WRITE;
        }
    }

    @Override
    public int PTK_AdvancedRest() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_BinGraphicsDel(String name) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_BinGraphicsDownload(String name, int width, int height, byte[] data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_BinGraphicsList() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_BmpGraphicsDownload(String name, Bitmap bitmap, int mode) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_CLEAN() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_ChangePrinterBLName(String name) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_ChangePrinterPIN(int pin) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_ChantgeBaud(int baud) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_ClearBuffer() {
        return command("N");
    }

    @Override
    public int PTK_CloseAt() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public void PTK_CloseConnectWiFi() {
    }

    @Override
    public int PTK_ConfigPrinter(int option1, int option2, int option3, int option4, int option5, int option6, String option7, String option8, int option9, int option10, int option11, int option12, int option13, int option14, int option15, int option16, int option17, String option18, String option19, String option20, int option21, int option22, int option23, int option24, int option25, int option26, int option27, String option28, int option29, int option30, String option31) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public void PTK_ConfigTearoffOffset(int offset) {
    }

    @Override
    public int PTK_ConfigWIFI(int mode, String ssid, int encryption, int keyIndex, String password, int dhcp, String ip, String mask, String gateway) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public void PTK_ConnectBle(String address) {
    }

    @Override
    public int PTK_ConnectBluetooth(String address) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public boolean PTK_ConnectWiFi(String ip, int port) {
        return false;
    }

    @Override
    public int PTK_CutPage(int page) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_CutPageEx(int page) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DefineCounter(int id, int maxNum, char order, String step, String comment) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DefineVariable(int id, int maxNum, char order, String comment) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public void PTK_DisConnectBle() {
    }

    @Override
    public int PTK_DisableBackFeed() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DisableErrorReport() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DisableFLASH() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public void PTK_DisconnectBluetooth() {
    }

    @Override
    public int PTK_Download() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DownloadFont(String name, byte[] data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DownloadInitVar(String data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawAndroidText(int x, int y, float fontSize, int rotation, String fontName, String text, int style, String charset) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawAndroidText(int x, int y, float fontSize, int rotation, String fontName, String text, String charset) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawAndroidTextEx(int x, int y, float fontSize, int rotation, String fontName, String text, String charset) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawAndroidTextExs(int x, int y, int width, float fontSize, int rotation, String fontName, String text) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawBar2D_DATAMATRIX(int x, int y, int width, int height, int cellWidth, int rotation, String data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawBar2D_HANXIN(int x, int y, int width, int height, int rotation, int moduleSize, int version, int errorLevel, int mask, String data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawBar2D_MaxiCode(int x, int y, int mode, int rotation, String data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawBar2D_Pdf417(int x, int y, int width, int height, int rotation, int moduleWidth, int rowHeight, int securityLevel, int dataColumns, int dataRows, int truncated, int compression, String data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawBar2D_QR(int x, int y, int width, int height, int rotation, int moduleSize, int mode, int errorLevel, int mask, String data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawBar2D_QREx(int x, int y, int moduleSize, int errorLevel, String data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawBarcode(int x, int y, int rotation, String type, int narrowWidth, int wideWidth, int height, char humanReadable, String data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawBinGraphics(int x, int y, int width, int height, byte[] data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawDiagonal(int x, int y, int thickness, int endX, int endY) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawLineOr(int x, int y, int width, int height) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawLineXor(int x, int y, int width, int height) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawMultiLinText(int x, int y, float fontSize, float lineSpacing, String fontName, int rotation, int weight, boolean italic, boolean underline, boolean strikeout, int width, int height, float charSpacing, float wordSpacing, String text, String charset) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawPcxGraphics(int x, int y, String name) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawRectangle(int x, int y, int thickness, int endX, int endY) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawText(int x, int y, int rotation, char font, int xMultiplier, int yMultiplier, char reverse, String text) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawText_TrueType(int x, int y, float height, float width, float spacing, String fontName, int rotation, int weight, boolean italic, boolean underline, boolean strikeout, String name, String text) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawText_TrueType(int x, int y, float height, float width, String fontName, int rotation, int weight, boolean italic, boolean underline, boolean strikeout, String text) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawText_TrueType(int x, int y, float height, String fontName, int rotation, int weight, boolean italic, boolean underline, boolean strikeout, String name, String text) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_DrawWhiteLine(int x, int y, int width, int height) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_EnableBackFeed() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_EnableErrorReport() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_EnableFLASH() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_ExecForm(String name) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_FeedBack() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_FeedMedia() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_FormDel(String name) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_FormDownload(String name) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_FormEnd() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_FormList() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public String PTK_GetConfig() {
        return null;
    }

    @Override
    public String PTK_GetPPrinterPIN() {
        return null;
    }

    @Override
    public String PTK_GetPrinterBLBaud() {
        return null;
    }

    @Override
    public String PTK_GetPrinterBLName() {
        return null;
    }

    @Override
    public int PTK_GetPrinterStatus() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_GetPrinterStatusBySocket() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_GetPrinterStatusFromUSB() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_HFDecrypt(int group, String key) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public boolean PTK_Init(BluetoothGatt gatt) {
        return false;
    }

    @Override
    public int PTK_LockHFLabel(int type, int length, String data, String uid) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_MediaDetect() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public boolean PTK_OpenAtEngine() {
        return false;
    }

    @Override
    public int PTK_OutputByOrder(String order) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_PcxGraphicsDel(String name) {
        return command("GK\"" + name + "\"");
    }

    @Override
    public int PTK_PcxGraphicsDownload(String name, byte[] data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_PcxGraphicsList() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_Print() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_Print203DpiDemo() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_Print300DpiDemo() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_PrintAndCallback() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_PrintBMP(int x, int y, String name, Bitmap bitmap, int mode) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_PrintCallback() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_PrintConfiguration() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_PrintGraphics(int x, int y, Bitmap bitmap, float scale, int mode) {
        if (bitmap == null || scale <= 0) return E_PARAMETER;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        int widthBytes = (width + 7) / 8;
        byte[] data = new byte[widthBytes * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int pixel = bitmap.getPixel(Math.min(bitmap.getWidth() - 1, (int) (col / scale)),
                        Math.min(bitmap.getHeight() - 1, (int) (row / scale)));
                int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                // mode is the gray threshold: darker pixels print (bit 0), the rest stay blank (bit 1)
                if (Color.alpha(pixel) < 128 || gray >= mode) data[row * widthBytes + col / 8] |= (byte) (0x80 >> (col % 8));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = ("GW" + x + "," + y + "," + widthBytes + "," + height + ",").getBytes(StandardCharsets.US_ASCII);
        out.write(head, 0, head.length);
        out.write(data, 0, data.length);
        out.write('\r');
        out.write('\n');
        return send(out.toByteArray());
    }

    @Override
    public int PTK_PrintLabel(int sets, int copies) {
        if (sets <= 0 || copies <= 0) return E_PARAMETER;
        return command("P" + sets + "," + copies);
    }

    @Override
    public int PTK_PrintLabelAuto(int sets, int copies) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_PrintLabelCallback(int copies, boolean waitResult) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public String PTK_PrintLabelFeedback() {
        return null;
    }

    @Override
    public int PTK_PrintMultipleLinesOfText(int x, int y, int rotation, int width, int lineSpacing, char font, int xMultiplier, int yMultiplier, char reverse, int lineCount, String text) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_PrintPCX(int x, int y, String name, byte[] data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_RFIDCalibration() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public String PTK_RFIDEndPrintLabelFeedBack() {
        return null;
    }

    @Override
    public int PTK_RWHFLabel(char operation, int length, int type, String data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_RWRFIDLabel(int rwMode, int dataFormat, int startBlock, int wordCount, int area, String data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_RWRFIDLabelEx(int rwMode, int dataFormat, int startBlock, int wordCount, int area, String data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public String PTK_ReadHFLabeUID(int length, char type) {
        return null;
    }

    @Override
    public String PTK_ReadHFLabelData(int length, int blockCount, int startBlock, char type) {
        return null;
    }

    @Override
    public String PTK_ReadRFDataCOM(int area, int startBlock, int wordCount) {
        return null;
    }

    @Override
    public String PTK_ReadRFDataUSB(int area, int startBlock, int wordCount) {
        return null;
    }

    @Override
    public int PTK_ReadRFIDSetting(int mode, String password, String reserved, String data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public String PTK_ReadUHFData(int area, int startBlock, int wordCount) {
        return null;
    }

    @Override
    public String PTK_ReadUHFData(int area, int startBlock, int wordCount, String password, String epc, String tid) {
        return null;
    }

    @Override
    public int PTK_Reboot() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_RecallBinGraphics(int x, int y, String name) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_RenameDownloadFont(int storage, char fontId, String name) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_Reset() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_SAVEUPdata() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_SendCommands(byte[] data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_SetCalibrationLength(int length) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_SetCharSets(int bits, char language, String charset) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_SetCoordinateOrigin(int x, int y) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_SetDarkness(int darkness) {
        if (darkness < 0 || darkness > 20) return E_PARAMETER;
        return command("H" + darkness);
    }

    @Override
    public int PTK_SetDirection(String direction) {
        if (!"T".equals(direction) && !"B".equals(direction)) return E_PARAMETER;
        return command("Z" + direction);
    }

    @Override
    public int PTK_SetFeedbackPort(int port) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_SetFontGap(int gap) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_SetHFAFI(int afi) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_SetHFDSFID(int dsfid) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_SetHFEAS(char mode) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_SetHFRFID(char type, int blockSize, int blockCount) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_SetLabelHeight(int height, int gap, int offset, boolean blackMark) {
        if (height <= 0 || gap < 0) return E_PARAMETER;
        return command("Q" + height + "," + (blackMark ? "B" : "") + gap + (offset != 0 ? "+" + offset : ""));
    }

    @Override
    public int PTK_SetLabelHeightAuto(int mode) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_SetLabelWidth(int width) {
        if (width <= 0) return E_PARAMETER;
        return command("q" + width);
    }

    @Override
    public int PTK_SetNetworkFeedbackParameter(int mode, String ip, int port) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_SetPrintSpeed(int speed) {
        if (speed <= 0) return E_PARAMETER;
        return command("S" + speed);
    }

    @Override
    public int PTK_SetPrinterState(char state) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_SetPrinterState(String state) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_SetRFID(int type, int retry, int errorLimit, int power, int offset) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_SetRFLabelPWAndLockRFLabel(int operation, int lockArea, String password) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public void PTK_SocketClose() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
    }

    @Override
    public boolean PTK_SocketConnect(String ip, int port, int timeout) {
        PTK_SocketClose();
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(ip, port), timeout);
            socket = s;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int PTK_SoftFontDel(char fontId) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_SoftFontList() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public void PTK_StartScan() {
    }

    @Override
    public void PTK_StopScan() {
    }

    @Override
    public int PTK_UsbDeviceConnect(UsbManager usbManager, UsbDevice usbDevice) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public void PTK_UsbDeviceDisConnect() {
    }

    @Override
    public int PTK_UserBackFeed(int length) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_UserFeed(int length) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public boolean PTK_WIFIIsConnect() {
        return false;
    }

    @Override
    public int PTK_mmToDots() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_sendByteByUSB(byte[] data) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int PTK_textLength(int fontHeight, int fontWidth, int spacing, String text) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public int connectBle(String address) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    @Override
    public String getException() {
        return null;
    }

    @Override
    public int getPrinterStatus() {
        return E_NOT_SUPPORTED;
    }

    @Override
    public String getRFIDData() {
        return null;
    }

    @Override
    public int openDevice(UsbInterface usbInterface, UsbManager usbManager, UsbDevice usbDevice) {
        return E_NOT_SUPPORTED;
    }

    @Override
    public String readData() {
        return null;
    }

    @Override
    public void setCallbacks(bleCallback callback) {
    }

    @Override
    public void setException(String exception) {
    }

    @Override
    public void setPrinterStatus(int status) {
    }

    @Override
    public void setRFIDData(String data) {
    }
}
