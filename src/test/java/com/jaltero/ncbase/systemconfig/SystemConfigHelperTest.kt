package com.jaltero.ncbase.systemconfig

import android.os.Looper
import com.jaltero.ncbase.network.initRetrofit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The system configuration loaded from the server decides the permissions (PermissionEnum checks) and the
 * number formats of every screen.
 */
@RunWith(RobolectricTestRunner::class)
class SystemConfigHelperTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        initRetrofit(RuntimeEnvironment.getApplication(), server.url("/").toString())
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun loadConfigAppliesTheServersSettings() {
        // The 1/0 flags are read as booleans, so negativeInventory 0 gives
        // negativeInventoryConfirm false.
        server.enqueue(MockResponse().setBody("""{"ret":true,"data":{"permissions":[10301001,374],
            "lengthOfQuantity":2,"multiCurrency":1,"useInventoryBatch":1,"showImageUrl":0,
            "negativeInventory":0,"operateInventoryTypes":[1,3]}}"""))

        SystemConfigHelper.loadConfig()
        // takeRequest returns once the request arrives, but the answer is applied later on the
        // main looper. The loop waits until lengthOfQuantity reads 2, which shows the answer was
        // applied.
        val request = server.takeRequest()
        val deadline = System.currentTimeMillis() + 10_000
        while (SystemConfigHelper.lengthOfQuantity != 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals("/api/user-center/system-config", request.path)
        assertEquals(2, SystemConfigHelper.lengthOfQuantity)
        // Permission ids from the server are kept as numbers in authorities.
        assertTrue(SystemConfigHelper.authorities.contains(PermissionEnum.PROCUREMENT_PRICE_IMPORT.value))
        assertEquals(true, SystemConfigHelper.multiCurrency)
        assertEquals(true, SystemConfigHelper.useInventoryBatch)
        assertEquals(false, SystemConfigHelper.negativeInventoryConfirm)
        assertEquals(listOf(1, 3), SystemConfigHelper.operateInventoryTypes)
    }
}
