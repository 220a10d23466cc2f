// Stand-in for the Flutter engine's io.flutter.plugin.platform.PlatformView (Flutter engine host not available): a
// native view that a Flutter page shows.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    /** Called when the Flutter page that holds the view shows it. */
    default void onFlutterViewAttached(View flutterView) {
    }

    default void onFlutterViewDetached() {
    }

    void dispose();
}
