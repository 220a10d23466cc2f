// Stand-in for the Flutter engine's io.flutter.app.FlutterApplication (the Flutter host is not part of this
// project): a plain Application.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
