package com.minovia.nc_printer

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.graphics.Bitmap
import com.minovia.nc_printer.barnd.kuaimai.km_model.FastCase
import com.quarevo.printer.sdk.impl.EscCreater
import com.quarevo.printer.sdk.impl.TsplCreater
import com.quarevo.printer.sdk.utils.DPHelper
import com.quarevo.printer.sdk.utils.EscBitmaptoCmd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.flutter.callAndWait
import standin.flutter.startHost
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class NcPrinterPluginTest {
    private val m = "nc_printer/methods"
    private val server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
    private val received = ByteArrayOutputStream()
    private val printer = thread { server.accept().use { it.getInputStream().copyTo(received) } }
    private val address = "http://127.0.0.1:${server.localPort}"

    private val kmAddress = "00:11:22:33:AA:BB"

    private fun kmSocket() = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(kmAddress)
        .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))

    private fun png(): String = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB), "png", it)
    }.let { Base64.getEncoder().encodeToString(it.toByteArray()) }

    // F3: a TALNOVIA network printer gets the label size in dots (mm x 12), the image and one label per copy
    @Test
    fun f3_talnoviaPrintsOverTcp() {
        val engine = startHost()
        assertEquals("success true", engine.callAndWait(m, "isBluetoothAvailable").toString())
        assertEquals("success true", engine.callAndWait(m, "setPrinterBrand", mapOf("brand" to "TALNOVIA")).toString())
        assertEquals("success true", engine.callAndWait(m, "connectPrint", mapOf("bluetoothAddress" to address)).toString())
        val print = mapOf("brand" to "TALNOVIA", "printWidth" to 40, "printHeight" to 30, "printCount" to 2, "imageBase64" to png())
        assertEquals("success 打印成功", engine.callAndWait(m, "printImage", print).toString())
        assertEquals("success true", engine.callAndWait(m, "disconnectPrint").toString())
        printer.join(5000)
        val commands = String(received.toByteArray(), Charsets.ISO_8859_1)
        assertEquals("N\r\nH12\r\nS35\r\nZB\r\nQ360,B24\r\nq480\r\nGW10,10,60,360,", commands.substring(0, 48))
        assertEquals(2, commands.split("P1,1\r\n").size - 1)
        assertEquals(2, commands.split("GW10,10,60,360,").size - 1)
    }

    // F3 rule: brand selection and address forms: only TALNOVIA takes "http://host:port"; others read it as a Bluetooth MAC
    @Test
    fun f3_addressFormDependsOnBrand() {
        val engine = startHost()
        assertEquals("error print_exception: 打印时发生未知异常",
            engine.callAndWait(m, "connectPrint", mapOf("bluetoothAddress" to address)).toString())
        engine.callAndWait(m, "setPrinterBrand", mapOf("brand" to "TALNOVIA"))
        assertEquals("success false", engine.callAndWait(m, "connectPrint", mapOf("bluetoothAddress" to "usb:KM01")).toString())
        assertEquals("not implemented", engine.callAndWait(m, "print").toString())
        server.close()
    }

    // F3 rule: a KuaiMai TSPL job: CLS, SIZE in mm, the image 1 bit a dot (1 = blank), PRINT 1,copies (PRINT 1 for one copy);
    // a TsplCreater bitmap gives its width in bytes, its height in dots and the mode before the rows
    @Test
    fun f3_kuaimaiJobSizeImageAndCount() {
        val bitmap = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888)
        val job = String(FastCase().addCls().addSize(40, 30).addBitmap(0, 0, 0, bitmap).addPrint(1, 3).printCmd, Charsets.ISO_8859_1)
        assertEquals("CLS\r\nSIZE 40mm,30mm\r\nBITMAP 0,0,2,8,0," + "\u00FF".repeat(16) + "\r\nPRINT 1,3\r\n", job)
        assertTrue(String(FastCase().addPrint(1, 1).printCmd).endsWith("PRINT 1\r\n"))
        val logo = String(TsplCreater().crtiBitmap_a1(5, 6, "LOGO", Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888)))
        assertEquals("BITMAP 5,6,13,20,0," + "FF".repeat(13 * 20) + "\r\n", logo)
        server.close()
    }

    // F3 rule: the KuaiMai ESC QR store command counts the bytes it sends (pL pH = 3 + data bytes), also for Chinese text
    @Test
    fun f3_escQrStoreLengthCountsBytes() {
        val cmd = EscCreater().crtiQr_write("订单A1")
        assertEquals(cmd.size - 5, (cmd[3].toInt() and 0xff) + (cmd[4].toInt() and 0xff) * 256)
        server.close()
    }

    // F3 rule: a full-width ESC image whose height is no multiple of 24 ends with a padded 24-dot band and its line feed
    @Test
    fun f3_escImageLastBandPadded() {
        val cmd = EscBitmaptoCmd.esc_imgToInstruct1(0, Bitmap.createBitmap(576, 25, Bitmap.Config.ARGB_8888))
        assertEquals(0x0A, cmd[3 + 2 * (5 + 576 * 3) + 1].toInt())
        server.close()
    }

    // F3 rule: KuaiMai CPCL text with underline gets a thin line under the text, not a bar over it; a bitmap goes to
    // the position asked, a barcode keeps its bar width and ratio
    @Test
    fun f3_dpHelperDrawsWhereAndAsAsked() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        assertTrue(DPHelper.prn_Init(kmAddress))
        DPHelper.prn_DrawText(10, 100, "AB", "", 24, 0, 0, 0, 1)
        DPHelper.prn_DrawBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 30, 40, 8, 8, 0)
        DPHelper.prn_DrawBarcode(10, 20, "A1", 0, 2, 3, 50)
        val sink = shadowOf(kmSocket()).outputStreamSink
        val sent = String(ByteArray(sink.available()).also { sink.read(it) }).split("\r\n")
        assertEquals("LINE 10 124 60 124 2", sent[sent.size - 4])
        assertTrue(sent[sent.size - 3].startsWith("EG 1 8 30 40 "))
        assertEquals(" 128 2 3 50 10 20 A1", sent[sent.size - 2])
        server.close()
    }

    // F3 rule: asking a KuaiMai printer whether it is connected leaves the data it sent unread, and a failed connect
    // reads as not connected
    @Test
    fun f3_kuaimaiConnectStatusLeavesDataAndFailedConnect() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val engine = startHost()
        engine.callAndWait(m, "setPrinterBrand", mapOf("brand" to "kuaimai"))
        assertTrue(DPHelper.prn_Init(kmAddress))
        shadowOf(kmSocket()).inputStreamFeeder.write(0x12)
        assertEquals("success true", engine.callAndWait(m, "connectStatus").toString())
        assertEquals(1, kmSocket().inputStream.available())
        shadowOf(kmSocket()).setConnectException(IOException("refused"))
        assertFalse(DPHelper.prn_Init(kmAddress))
        assertEquals("success false", engine.callAndWait(m, "connectStatus").toString())
        server.close()
    }
}
