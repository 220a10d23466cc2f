// The host's part of the Flutter pages (the Flutter engine and the pages' Dart side are not part of this project):
// an activity that registers the plugins on the stand-in engine the way the Flutter page host does, and the Dart
// side's calls on their channels. run() is the README example: it calls a method on each plugin's channel and
// prints the replies.
package standin.flutter;


import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

public class FlutterHostExample {

    /** A Flutter page host with the app's plugins. */
    public static class HostActivity extends FlutterActivity {
        @Override
        public void configureFlutterEngine(FlutterEngine engine) {
            GeneratedPluginRegistrant.registerWith(engine);
        }
    }

    /** What a method call on a channel answered. */
    public static final class Reply implements MethodChannel.Result {
        private final CountDownLatch done = new CountDownLatch(1);
        public volatile String kind = "no reply";
        public volatile Object value;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
            done.countDown();
        }

        @Override
        public void error(String code, String message, Object details) {
            kind = "error";
            value = code + ": " + message;
            done.countDown();
        }

        @Override
        public void notImplemented() {
            kind = "not implemented";
            done.countDown();
        }

        public boolean await(long millis) throws InterruptedException {
            return done.await(millis, TimeUnit.MILLISECONDS);
        }

        @Override
        public String toString() {
            return kind + (value != null ? " " + value : "");
        }
    }

    /** The Dart side calls {@code method} on {@code channel}. */
    public static Reply call(FlutterEngine engine, String channel, String method, Object arguments) {
        Reply reply = new Reply();
        new MethodChannel(engine.getDartExecutor().getDartSide(), channel).invokeMethod(method, arguments, reply);
        return reply;
    }

    public static void run(HostActivity activity, PrintStream out) throws InterruptedException {
        FlutterEngine engine = activity.getFlutterEngine();
        Object[][] calls = {
                {"nc_platform_service", "getPlatformVersion", null},
                {"com.jaltero.flutter.plugin/pda/scanner", "PDAEnable", null},
                {"nc_printer/methods", "isBluetoothAvailable", null},
                {"nclamp", "init", null},
                {"appupdate", "getPackageInfo", null},
                {"filebrower_platform_widget", "getPlatformVersion", null},
                {"ncf_base", "getPlatformVersion", null},
                {"ncf_ui", "getPlatformVersion", null},
        };
        for (Object[] c : calls) {
            Reply reply = call(engine, (String) c[0], (String) c[1], c[2]);
            reply.await(3000);
            out.println(c[0] + " " + c[1] + " -> " + reply);
        }
        CountDownLatch logged = new CountDownLatch(1);
        Object[] logReply = new Object[1];
        new BasicMessageChannel<>(engine.getDartExecutor().getDartSide(), "dev.flutter.pigeon.NCLogApi.logI",
                StandardMessageCodec.INSTANCE).send(Arrays.asList("example", "host", "hello"), r -> {
                    logReply[0] = r;
                    logged.countDown();
                });
        logged.await(3, TimeUnit.SECONDS);
        out.println("dev.flutter.pigeon.NCLogApi.logI -> " + logReply[0]);
    }

    private FlutterHostExample() {
    }
}
