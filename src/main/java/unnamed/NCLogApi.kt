package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec

/**
 * The logging API the Flutter side calls (generated-API form): one message channel per method,
 * "dev.flutter.pigeon.NCLogApi.<method>", carrying the list of arguments; the reply is [null] when the call
 * succeeded, else [error class, message, details].
 */
interface NCLogApi {
  fun initConfig(appKey: String, secret: String, tlogRsaSecret: String, appVersion: String, channel: String, nick: String)
  fun updateNick(nick: String)
  fun logV(model: String, tag: String, message: String)
  fun logI(model: String, tag: String, message: String)
  fun logD(model: String, tag: String, message: String)
  fun logW(model: String, tag: String, message: String)
  fun logE(model: String, tag: String, message: String)
  fun positiveUploadTlog(comment: String)
  fun updateAppVersion(appVersion: String)

  companion object {
    /** Sets up (or with a null api tears down) the channels of the API on [binaryMessenger]. */
    fun setUp(binaryMessenger: BinaryMessenger, api: NCLogApi?) {
      fun channel(method: String, call: (NCLogApi, List<String>) -> Unit) {
        val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.NCLogApi.$method", StandardMessageCodec.INSTANCE)
        // A null api clears each channel's handler, so the channels stop reaching an earlier api.
        if (api == null) {
          channel.setMessageHandler(null)
          return
        }
        channel.setMessageHandler { message, reply ->
          val wrapped: List<Any?> = try {
            // Arguments are read as strings in declaration order. A short list throws
            // IndexOutOfBoundsException, which goes back as an error reply instead of crashing.
            @Suppress("UNCHECKED_CAST")
            call(api, message as List<String>)
            // A one-element list holding null is the success reply.
            listOf(null)
          } catch (e: Throwable) {
            // Error reply: exception class name, message, then the cause and stack trace as
            // details.
            listOf(e.javaClass.simpleName, e.toString(), "Cause: " + e.cause + ", Stacktrace: " + android.util.Log.getStackTraceString(e))
          }
          reply.reply(wrapped)
        }
      }
      // Six strings in order: appKey, secret, tlogRsaSecret, appVersion, channel, nick.
      channel("initConfig") { a, args -> a.initConfig(args[0], args[1], args[2], args[3], args[4], args[5]) }
      channel("updateNick") { a, args -> a.updateNick(args[0]) }
      channel("logV") { a, args -> a.logV(args[0], args[1], args[2]) }
      channel("logI") { a, args -> a.logI(args[0], args[1], args[2]) }
      channel("logD") { a, args -> a.logD(args[0], args[1], args[2]) }
      channel("logW") { a, args -> a.logW(args[0], args[1], args[2]) }
      channel("logE") { a, args -> a.logE(args[0], args[1], args[2]) }
      channel("positiveUploadTlog") { a, args -> a.positiveUploadTlog(args[0]) }
      channel("updateAppVersion") { a, args -> a.updateAppVersion(args[0]) }
    }
  }
}
