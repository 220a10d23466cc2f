// Stand-in for MResource of the Bluetooth barcode-scanner SDK (com.wellerio/com.velberio, not served): the SDK
// ships as a library without its own R, so its screens look their resources up by type and name in the app.
package com.wellerio.bluetooth;

import android.content.Context;

public class MResource {
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
