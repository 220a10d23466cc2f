package standin.flutter

import android.os.Looper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.StandardMethodCodec
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the Flutter page host with the app's plugins and returns its engine. */
fun startHost(): FlutterEngine = Robolectric.buildActivity(FlutterHostExample.HostActivity::class.java).setup().get().flutterEngine

/** The Dart side calls [method] on [channel]; waits (running the main looper) for the reply. */
fun FlutterEngine.callAndWait(channel: String, method: String, args: Any? = null, millis: Long = 5000): FlutterHostExample.Reply {
    val reply = FlutterHostExample.call(this, channel, method, args)
    val end = System.currentTimeMillis() + millis
    // The main looper is idled between short waits, since the reply may be posted to it; after
    // millis the reply is returned whether or not it came.
    while (!reply.await(10) && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
    return reply
}

/** Method calls the plugins send to the Dart side on [channel], as "method arguments". */
fun FlutterEngine.dartCalls(channel: String): MutableList<String> {
    val calls = mutableListOf<String>()
    dartExecutor.dartSide.setMessageHandler(channel) { message, reply ->
        val call = StandardMethodCodec.INSTANCE.decodeMethodCall(message)
        calls.add("${call.method} ${call.arguments}")
        // Each call is answered with null, so the plugin side is not left waiting; registering the
        // channel again replaces this handler and its list.
        reply.reply(null)
    }
    return calls
}
