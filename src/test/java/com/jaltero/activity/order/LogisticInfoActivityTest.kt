package com.jaltero.activity.order

import android.content.Intent
import android.widget.EditText
import com.jaltero.MockBackendTest
import com.jaltero.newcore.R
import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** O10: logistics of a delivery (the delivery record's "修改物流"): the fields show the record, confirm saves the change. */
@RunWith(RobolectricTestRunner::class)
class LogisticInfoActivityTest : MockBackendTest() {

    @Test
    fun o10_updatesTheLogisticsOfADelivery() {
        val intent = Intent(context, LogisticInfoActivity::class.java).putExtra("title", "修改物流").putExtra("batchId", 21L)
                .putExtra("orderId", 7L).putExtra("deliveryOrderId", "DO-21").putExtra("deliveryCompany", "sf")
                .putExtra("deliveryCompanyName", "顺丰").putExtra("deliveryTime", "2024-03-05").putExtra("logisticsNumber", "SF100")
                .putExtra("update", true)
        answer("GET", "/api/inventoryDelivery/express", """{"sf":"顺丰","ems":"EMS"}""")
        val activity = Robolectric.buildActivity(LogisticInfoActivity::class.java, intent).setup().get()
        val logisticNo = activity.requireViewById<EditText>(R.id.logistic_no_edit)
        assertEquals("SF100", logisticNo.text.toString())
        assertEquals("DO-21", activity.requireViewById<EditText>(R.id.delivery_no_edit).text.toString())

        logisticNo.setText("SF200")
        answer("POST", "/api/inventoryDelivery/updateDelivery", "null")
        shadowOf(activity).clickMenuItem(R.id.confirm)
        idleUntil { requests.any { it.path == "/api/inventoryDelivery/updateDelivery" } }
        val form = HttpUrl.get("http://x/?" + request("POST", "/api/inventoryDelivery/updateDelivery").body.readUtf8())
        assertEquals(listOf("7", "21", "SF200", "sf"),
                listOf("orderId", "batchId", "logisticsNumber", "deliveryCompany").map { form.queryParameter(it) })
    }
}
