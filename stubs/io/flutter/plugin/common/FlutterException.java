// Stand-in for the Flutter engine's io.flutter.plugin.common.FlutterException (Flutter engine host not available):
// an error reply decoded from a channel.
package io.flutter.plugin.common;

public class FlutterException extends RuntimeException {
    public final String code;
    public final Object details;

    public FlutterException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
