package com.jaltero.newcore.c2.push.mqtt

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import org.eclipse.paho.android.service.MqttService
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.nio.file.Files
import java.util.Properties
import java.util.concurrent.CopyOnWriteArrayList

/** X1: MQTTManager on Paho's Android service against a broker on this machine (moquette). */
@RunWith(RobolectricTestRunner::class)
class MQTTManagerTest {
    private val broker = Server()
    /**
     * A port the OS reported free a moment ago; the broker binds it in setUp.
     */
    private val port = freePort()
    private var stopped = false
    private val statuses = CopyOnWriteArrayList<MQTTConnectionStatus>()
    private val received = CopyOnWriteArrayList<Pair<String, NCMessage?>>()

    /**
     * Binding port 0 lets the OS pick an unused port, which is released again at once. A port from
     * here that nothing then binds gives a URI whose connect fails.
     */
    private fun freePort() = ServerSocket(0).use { it.localPort }

    /**
     * Paho hands its results to the main looper, so that looper is drained until the condition
     * holds or 10 s pass. The timeout message lists what had arrived so far.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out: $statuses $received")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // the service the client binds to, as the system would start it from the manifest
        val service = Robolectric.buildService(MqttService::class.java).create().get()
        // bindService for MqttService gets the binder of this service, since Robolectric starts no
        // service from the manifest.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MqttService::class.java), service.onBind(Intent()))
        broker.startServer(MemoryConfig(Properties().apply {
            setProperty("host", "127.0.0.1"); setProperty("port", port.toString())
            setProperty("allow_anonymous", "true"); setProperty("persistence_enabled", "false")
            setProperty("telemetry_enabled", "false")
            // Each run gets its own empty temporary data directory.
            setProperty("data_path", Files.createTempDirectory("moquette").toString() + "/")
        }))
    }

    @After
    fun tearDown() {
        // The test may already have stopped the broker, so it is not stopped a second time.
        if (!stopped) broker.stopServer()
    }

    @Test
    fun x1_connectSubscribeReceive_andReportFailureAndLoss() {
        // no broker behind the URI: the connect fails
        MQTTManager.init(RuntimeEnvironment.getApplication(), "tcp://127.0.0.1:${freePort()}")
        val manager = MQTTManager.getInstance()
        // Neither init nor this client has a broker behind its port.
        manager.initClient("tcp://127.0.0.1:${freePort()}")
        manager.connect { statuses.add(it) }
        idleUntil { MQTTConnectionStatus.CONNECT_FAIL in statuses }
        assertEquals(false, manager.isConnected)

        manager.initClient("tcp://127.0.0.1:$port")
        manager.connect { statuses.add(it) }
        idleUntil { MQTTConnectionStatus.CONNECT_SUCCESS in statuses }
        manager.subscribe("nc/task", QoSConstant.AT_LEAST_ONCE, { topic, msg -> received.add(topic to msg) }, { statuses.add(it) })
        idleUntil { MQTTConnectionStatus.SUBSCRIBE_SUCCESS in statuses }

        MqttClient("tcp://127.0.0.1:$port", "sender", MemoryPersistence()).apply {
            // A separate plain Paho client publishes at QoS 1 and leaves; the manager's
            // subscription must deliver it.
            connect(); publish("nc/task", "新任务".toByteArray(), 1, false); disconnect(); close()
        }
        idleUntil { received.isNotEmpty() }
        assertEquals("nc/task", received[0].second!!.topic)
        assertEquals("新任务", String(received[0].second!!.message.payload))

        // the broker goes away: listeners hear "connect_lost"
        broker.stopServer(); stopped = true
        idleUntil { received.any { it.first == "connect_lost" } }
        // The loss is reported as topic "connect_lost" with no message.
        assertNull(received.last().second)
    }
}
