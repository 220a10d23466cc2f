// Stand-in for the Flutter engine's io.flutter.plugin.common.PluginRegistry (Flutter engine host not available):
// the old (v1) plugin registration, where a plugin's registerWith(Registrar) is all it has, and the activity
// result / permission result listeners.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    interface Registrar {
        BinaryMessenger messenger();

        Context context();

        Activity activity();
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
