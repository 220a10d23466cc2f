package com.minovia.nclamp

import android.content.pm.PackageManager
import org.robolectric.RuntimeEnvironment
import cn.wch.ch34xuartdriver.CH34xUARTDriver
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.flutter.callAndWait
import standin.flutter.startHost
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class NclampPluginTest {
    private val lamp = ByteArrayOutputStream()

    /**
     * The attached device is static in the driver, so it is removed after each test.
     */
    @After
    fun unplug() = CH34xUARTDriver.attachDevice(null)

    private fun openLamp() = startHost().apply {
        // init only succeeds when the device reports USB host support.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setSystemFeature(PackageManager.FEATURE_USB_HOST, true)
        CH34xUARTDriver.attachDevice(lamp)
        assertEquals("success true", callAndWait("nclamp", "init").toString())
        assertEquals("success true", callAndWait("nclamp", "open").toString())
    }

    // F4: init / open / operation / close over the CH34x driver
    @Test
    fun f4_operationWritesCommandToLamp() {
        val engine = openLamp()
        assertEquals("success true", engine.callAndWait("nclamp", "operation", mapOf("args_command" to "A0 01 01 A2")).toString())
        // The hex text becomes 4 raw bytes on the wire.
        assertArrayEquals(byteArrayOf(0xA0.toByte(), 1, 1, 0xA2.toByte()), lamp.toByteArray())
        assertEquals("success", engine.callAndWait("nclamp", "close").toString())
        // After close, operation reports false.
        assertEquals("success false", engine.callAndWait("nclamp", "operation", mapOf("args_command" to "A0")).toString())
    }

    // F4 rule: hex command parsing: spaces ignored, any case, an odd last digit padded with 0
    @Test
    fun f4_hexCommandParsing() {
        val engine = openLamp()
        engine.callAndWait("nclamp", "operation", mapOf("args_command" to "a0ff 1"))
        // "a0ff 1" loses its space to become "a0ff1". The odd last digit becomes 10, giving A0 FF
        // 10.
        assertArrayEquals(byteArrayOf(0xA0.toByte(), 0xFF.toByte(), 0x10), lamp.toByteArray())
    }
}
